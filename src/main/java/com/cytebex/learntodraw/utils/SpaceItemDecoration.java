/*
 * Spaces RecyclerView grid items by padding each item view: half the space on the left and right,
 * the full space on top, and none at the bottom. Only a GridLayoutManager triggers this, and the
 * Rect offsets stay untouched, so the spacing lies inside each item's own bounds.
 */
package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cytebex.learntodraw.R;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private Context context;
    private final int color;
    private Drawable myDivider = null;

    private int rawOrColumnSum = 0;

    public SpaceItemDecoration(Context context, int space) {
        this.space = space;
        this.context = context;
        this.rawOrColumnSum = 2;
        // Both values come from the same color resource. getDrawable on a color resource yields a
        // ColorDrawable.
        myDivider = context.getResources().getDrawable(R.color.color_F39508);
        color = context.getResources().getColor(R.color.color_F39508);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Other layout managers leave outRect and padding unchanged, so their items get no
        // spacing.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            final int totalSpanCount = layoutManager.getSpanCount();  // 列数
            final int itemPosition = parent.getChildAdapterPosition(view);
            // Example: with 3 spans, positions 0 to 2 form the top row, and position 5 gives 5 % 3
            // == 2, which is the last column.
            final boolean isTopEdgeH = itemPosition < totalSpanCount; // 第一行
            // Every item view must be a ViewGroup whose first child carries
            // ConstraintLayout.LayoutParams. Otherwise a cast throws ClassCastException, and a
            // missing child causes a NullPointerException.
            ViewGroup viewGroup = (ViewGroup)view;
            final View childAt = viewGroup.getChildAt(0);
            final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) childAt.getLayoutParams();
            final int itemCount = state.getItemCount();
            boolean isLeftEdgeW = itemPosition % totalSpanCount == 0; // 第一列
            boolean isRightEdgeW = itemPosition % totalSpanCount == totalSpanCount - 1; // 最后一列
            // Setting the same params again makes the child request a fresh layout.
            childAt.setLayoutParams(lp);
            // Example: space 20 gives padding 10, 20, 10, 0. Two neighbouring items then sit 20
            // apart horizontally, and each row is separated by 20 above it.
            view.setPadding(space / 2, space, space / 2, 0);
        }
    }
}
