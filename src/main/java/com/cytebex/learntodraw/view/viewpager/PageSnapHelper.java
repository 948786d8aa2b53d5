/*
 * Turns a fling on a RecyclerView driven by ViewPagerLayoutManager into a move of at most one
 * page. onFling uses the inherited gravity scroller only to project how far the fling would
 * travel. It compares that projection with the layout manager's interval and hands the target
 * position to ScrollHelper, which turns it into a pixel offset and smooth-scrolls.
 */
package com.cytebex.learntodraw.view.viewpager;

import android.support.v7.widget.RecyclerView;

public class PageSnapHelper extends CenterSnapHelper {

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) mRecyclerView.getLayoutManager();
        if(layoutManager == null){
            return false;
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if(adapter == null){
            return false;
        }
        // In a non-infinite layout, a fling that starts exactly at either end offset returns
        // false, so RecyclerView runs its own fling instead of this page snap.
        if(!layoutManager.getInfinite()){
            if(layoutManager.mOffset == layoutManager.getMaxOffset() || layoutManager.mOffset == layoutManager.getMinOffset()){
                return false;
            }
        }
        final int minFlingVelocity = mRecyclerView.getMinFlingVelocity();
        // The fling starts at 0,0 with no bounds, so the final X or Y read below is the signed
        // projected travel from zero.
        mGravityScroller.fling(0, 0, velocityX, velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        if (layoutManager.mOrientation == RecyclerView.VERTICAL && Math.abs(velocityY) > minFlingVelocity){
            int currentPos = layoutManager.getCurrentPositionOffset();
            int endPos;
            // A page is added or taken away only when the projected distance, times the distance
            // ratio, exceeds one interval either way. Anything shorter settles on the current page.
            if (mGravityScroller.getFinalY() * layoutManager.getDistanceRatio() > layoutManager.mInterval){
                endPos = 1;
            } else if (mGravityScroller.getFinalY() * layoutManager.getDistanceRatio() < -layoutManager.mInterval){
                endPos = -1;
            } else {
                endPos = 0;
            }
            // Example: currentPos 3 and endPos 1 target position 4, but with reverse layout both
            // are negated, giving -4.
            ScrollHelper.smoothScrollToPosition(mRecyclerView, layoutManager,
                    layoutManager.getReverseLayout() ? -currentPos - endPos : currentPos + endPos);
            return true;
        }
        else if (layoutManager.mOrientation == RecyclerView.HORIZONTAL && Math.abs(velocityX) > minFlingVelocity){
            int currentPos = layoutManager.getCurrentPositionOffset();
            int endPos;
            // Same threshold rule as the vertical branch, applied to the horizontal projection.
            if (mGravityScroller.getFinalX() * layoutManager.getDistanceRatio() > layoutManager.mInterval){
                endPos = 1;
            } else if (mGravityScroller.getFinalX() * layoutManager.getDistanceRatio() < -layoutManager.mInterval){
                endPos = -1;
            } else {
                endPos = 0;
            }
            ScrollHelper.smoothScrollToPosition(mRecyclerView, layoutManager,
                    layoutManager.getReverseLayout() ? -currentPos - endPos : currentPos + endPos);
            return true;
        }
        // A fling slower than the minimum velocity on the active axis starts no scroll here, yet
        // is still reported as handled.
        return true;
    }


}
