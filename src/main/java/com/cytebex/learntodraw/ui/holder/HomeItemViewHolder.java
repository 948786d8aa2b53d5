/*
 * Binds one drawing tile in a grid and places it with margins rather than padding. The margins are
 * written straight into the layout params of the item view, of the image's parent and of the
 * image, all fetched once in the constructor. bind works out those margins from the item's 1-based
 * place and the list size. It then shows either the saved picture with the SVG drawn over it, or
 * the SVG alone with the overlay hidden. Taps on the image go to the adapter's item listener.
 */
package com.cytebex.learntodraw.ui.holder;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.ui.adapter.HomeTabAdapter;
import com.cytebex.learntodraw.utils.GlideImageLoader2;
import com.cytebex.learntodraw.utils.SafeSvgLoader;
import com.cytebex.learntodraw.utils.WorksFileHelper;
import com.tw.belrovio.util.ScreenUtils;

import java.io.File;

public class HomeItemViewHolder extends BaseHomeViewHolder<HomeTabAdapter> implements View.OnClickListener {

    private int layoutPosition;
    private int position;
    private SvgItemBean item;
    /**
     * These are the views' own params objects, kept so each bind can change margins in place.
     */
    private FrameLayout.LayoutParams frameParams;
    private ConstraintLayout.LayoutParams constraintParams;
    private GridLayoutManager.LayoutParams gridParams;
    private ImageView imageView;
    private ImageView overlayView;

    private int outerMargin;
    private int startMargin;
    private int endMargin;

    /**
     * A saved picture counts only if the entity has a work name and its image file exists.
     */
    private boolean hasLocalImage(SvgItemBean item) {
        if (item == null || item.obj == null) return false;

        SvgEntity svgEntity = (SvgEntity) item.obj;
        if (svgEntity.getWorkName() != null) {
            File file = WorksFileHelper.getImageDir(context, svgEntity.getWorkName());
            return file.exists();
        }
        return false;
    }

    private void applyMargins(SvgItemBean item) {
        int currentPosition = item.itemPosition;
        int total = item.count;
        int rightMargin = 0;
        int leftMargin = 0;
        int innerLeft;
        int innerRight;
        int topMargin = 0;
        int bottomMargin = startMargin;
        // true: outer margin on the left, false: outer margin on the right
        boolean leftSide;
        // itemPosition is 1-based: only the first two items form the top row and get a top margin,
        // and every item gets a bottom margin of startMargin.
        if (currentPosition == 1) {
            //第一个
            leftSide = true;
            topMargin = startMargin;
        } else if (currentPosition == 2 && currentPosition <= total) {
            //第二个
            leftSide = false;
            topMargin = startMargin;
        } else {
            // Otherwise odd places are in the left column and even places in the right; for
            // example, with total 6, place 5 stays left and place 6 goes right, and with total 5
            // the last place, 5, sits left.
            leftSide = currentPosition % 2 == 1;
            if (total % 2 == 0) {
                //------------------------total为偶数------------------
                //倒数第二个 | 最后一个
                if (currentPosition == total - 1) {
                    leftSide = true;
                } else if (currentPosition == total) {
                    leftSide = false;
                }
            } else if (total % 2 == 1 && currentPosition == total) {
                //------------------------total为奇数------------------
                //最后一个
                leftSide = true;
            }
        }
        // The 12 dp outer margin goes on the tile's outer side, startMargin faces that edge and
        // endMargin faces the neighbour column; both are currently 4 dp.
        if (leftSide) {
            leftMargin = outerMargin;
            innerLeft = startMargin;
            innerRight = endMargin;
        } else {
            rightMargin = outerMargin;
            innerLeft = endMargin;
            innerRight = startMargin;
        }
        gridParams.leftMargin = leftMargin;
        gridParams.rightMargin = rightMargin;
        constraintParams.setMargins(innerLeft, topMargin, innerRight, bottomMargin);
        // Setting the image's params again requests a layout, so the margin changes made above on
        // the shared params objects take effect.
        imageView.setLayoutParams(frameParams);
    }


    @Override
    public void bind(Object data) {
        this.layoutPosition = getLayoutPosition();
        this.item = (SvgItemBean) data;
        if (item == null) return;
        applyMargins(item);

        this.position = item.position;

        // With a saved picture, the overlay draws the SVG above it; without one, INVISIBLE rather
        // than GONE keeps the overlay's space.
        if (hasLocalImage(item)) {
            SvgEntity svgEntity = (SvgEntity) item.obj;
            File file = WorksFileHelper.getImageDir(context, svgEntity.getWorkName());
            GlideImageLoader2.loadImage(imageView, file.getAbsolutePath());
            overlayView.setVisibility(View.VISIBLE);
            SafeSvgLoader.loadImage(context, item.svgSrc, overlayView);
        } else {
            SafeSvgLoader.loadImage(context, item.svgSrc, imageView);
            overlayView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null && item != null)
            adapter.itemListener.onItemClick(item, layoutPosition, position);
    }

    /**
     * The item view sits in the grid and holds a frame with the picture. The margins follow the
     * tab holder's 12 dp outer and 4 dp inner spacing.
     */
    public HomeItemViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_view);
        overlayView = itemView.findViewById(R.id.preview);
        // These casts require the item view to sit in a GridLayoutManager list, the image's parent
        // to sit in a ConstraintLayout and the image to sit in a FrameLayout; otherwise
        // construction throws ClassCastException.
        gridParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        constraintParams = (ConstraintLayout.LayoutParams) ((View) imageView.getParent()).getLayoutParams();
        frameParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        imageView.setOnClickListener(this);
        outerMargin = ScreenUtils.dipToPx(12);
        startMargin = ScreenUtils.dipToPx(4);
        endMargin = ScreenUtils.dipToPx(4);
    }
}
