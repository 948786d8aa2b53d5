/*
 * Adds page bookkeeping to LinearLayoutManager. An item decoration splits space around each item,
 * onLayoutCompleted measures the page step from the first child and derives offset, and each
 * scroll adds the distance actually consumed to offset. Centre queries scan the attached children
 * for the one whose decorated centre is nearest the padded middle of the list, and the offset
 * helpers turn that into scroll distances. ScaleLayoutManager reads decoratedMeasurement after
 * calling through to these overrides.
 */
package com.cytebex.learntodraw.view.viewpager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A pager over a linear list: pages are the items, the current page is the one nearest the
 * centre, and offset is the distance scrolled from the first page. decoratedMeasurement is the
 * page step (item size plus space).
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);
    }

    public OnPageChangeListener onPageChangeListener;
    protected int offset;
    protected int orientation;
    protected int decoratedMeasurement;
    protected int space;
    private boolean infinite;

    public ViewPagerLayoutManager(Context context, int orientation, int space) {
        super(context, orientation, false);
        this.orientation = orientation;
        this.space = space;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
                if (orientation == HORIZONTAL) {
                    // An odd space puts the extra pixel after the item, e.g. space 15 gives 7
                    // before and 8 after, so neighbouring items end up exactly space apart.
                    outRect.set(space / 2, 0, space - space / 2, 0);
                } else {
                    outRect.set(0, space / 2, 0, space - space / 2);
                }
            }
        });
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first != null) {
            // All pages are taken to share the first child's size, and the decorated size includes
            // the space insets.
            decoratedMeasurement = orientation == HORIZONTAL ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
            View firstPage = findViewByPosition(0);
            if (firstPage != null) {
                // When page 0 is attached, its leading edge gives offset directly, e.g. a left of
                // -120 means 120 scrolled.
                offset = -(orientation == HORIZONTAL ? getDecoratedLeft(firstPage) : getDecoratedTop(firstPage));
            } else {
                // Otherwise offset is estimated from the first attached child: position 3, step
                // 400 and left -50 give 3 × 400 + 50 = 1250.
                offset = getPosition(first) * decoratedMeasurement
                        - (orientation == HORIZONTAL ? getDecoratedLeft(first) : getDecoratedTop(first));
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // Only the distance the parent actually consumed is added, so at the ends offset does not
        // run past the content.
        offset += scrolled;
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        offset += scrolled;
        return scrolled;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public boolean isInfinite() {
        return infinite;
    }

    private int center() {
        return orientation == HORIZONTAL
                ? (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft()
                : (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
    }

    private int childCenter(View child) {
        return orientation == HORIZONTAL
                ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
                : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
    }

    private View centerChild() {
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCenter(child) - center());
            // Strict less-than keeps the earlier child on a tie, so of two equidistant pages the
            // one first in child order wins.
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    /** Distance to scroll so that the page nearest the centre is centred. */
    public int getOffsetToCenter() {
        View child = centerChild();
        // A positive value means the nearest page sits after the centre and the list must scroll
        // forward by that much. It is 0 when no child is attached.
        return child == null ? 0 : childCenter(child) - center();
    }

    public int getCurrentPosition() {
        View child = centerChild();
        // With no children this returns 0, the same as being on the first page.
        return child == null ? 0 : getPosition(child);
    }

    public int getCurrentPositionOffset() {
        return getCurrentPosition();
    }

    /** Distance to scroll so that the page at position is centred. */
    public int getOffsetToPosition(int position) {
        View child = findViewByPosition(position);
        if (child != null) {
            return childCenter(child) - center();
        }
        // For a page that is not attached, whole page steps from the current page are added to the
        // current page's own distance from centre. Example: position 7 from current 4, with step
        // 400 and centre offset 30, gives 1230.
        return (position - getCurrentPosition()) * decoratedMeasurement + getOffsetToCenter();
    }

    public int getMaxOffset() {
        // This is the offset of the last page, and 0 for an empty or single-item list.
        return Math.max(0, getItemCount() - 1) * decoratedMeasurement;
    }

    public int getMinOffset() {
        return 0;
    }

    public float getDistanceRatio() {
        return 1f;
    }
}
