/*
 * Smooth-scrolls a RecyclerView laid out by ViewPagerLayoutManager to a page, given either a
 * position or a child view whose layout position is looked up first. Both routes ask the layout
 * manager for the pixel offset to that position and scroll by it along its orientation.
 */
package com.cytebex.learntodraw.view.viewpager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScrollHelper {

    static void smoothScrollToPosition(RecyclerView recyclerView, ViewPagerLayoutManager viewPagerLayoutManager,
                                       int position) {
        int offset = viewPagerLayoutManager.getOffsetToPosition(position);
        if (viewPagerLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
            recyclerView.smoothScrollBy(0, offset);
        } else {
            recyclerView.smoothScrollBy(offset, 0);
        }
    }

    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Any other layout manager is ignored, since the offset lookup needs
        // ViewPagerLayoutManager.
        if (!(layoutManager instanceof ViewPagerLayoutManager)) {
            return;
        }
        ViewPagerLayoutManager viewPagerLayoutManager = (ViewPagerLayoutManager) layoutManager;
        int position = viewPagerLayoutManager.getLayoutPositionOfView(targetView);
        smoothScrollToPosition(recyclerView, viewPagerLayoutManager, position);
    }
}
