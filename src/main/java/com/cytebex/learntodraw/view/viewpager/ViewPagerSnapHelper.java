/*
 * Gives a RecyclerView driven by ViewPagerLayoutManager page-by-page snapping.
 * attachToRecyclerView registers a scroll listener and this object as the fling listener, then
 * snaps once at once. When a scroll that moved content settles to idle, snapToPage smooth-scrolls
 * by the layout manager's offset to center and reports the selected page. Fast flings become a
 * page count worked out with a Scroller and are handed to SmoothScrollHelper. The layout manager's
 * page-change listener receives every scroll state change and every selection.
 */
package com.cytebex.learntodraw.view.viewpager;

import android.support.v7.widget.RecyclerView;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public class ViewPagerSnapHelper extends RecyclerView.OnFlingListener {

    RecyclerView recyclerView;
    Scroller scroller;

    /**
     * True while a snap scroll started by the idle handler is running; cleared at the next idle or
     * at once when no move is needed.
     */
    private boolean snapping = false;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Set only when content actually moved, so an idle with no movement, such as after a plain
        // tap, starts no snap.
        boolean scrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast assumes a ViewPagerLayoutManager; any other manager throws
            // ClassCastException here.
            ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) recyclerView.getLayoutManager();
            ViewPagerLayoutManager.OnPageChangeListener listener = layoutManager.onPageChangeListener;
            if (listener != null) {
                listener.onPageScrollStateChanged(newState);
            }
            // The snap's own smoothScrollBy ends in a second idle,
            // and the snapping flag makes that idle clear the flag instead of snapping again.
            // Without it, snapping would repeat on every idle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && this.scrolled) {
                this.scrolled = false;
                if (!ViewPagerSnapHelper.this.snapping) {
                    ViewPagerSnapHelper.this.snapping = true;
                    ViewPagerSnapHelper.this.snapToPage(layoutManager, listener);
                } else {
                    ViewPagerSnapHelper.this.snapping = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                this.scrolled = true;
            }
        }
    };

    /**
     * Needs a non-null recyclerView; it is called from attachToRecyclerView only when one is
     * stored.
     */
    void detachFromRecyclerView() {
        this.recyclerView.removeOnScrollListener(this.scrollListener);
        this.recyclerView.setOnFlingListener(null);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Re-attaching the same view does nothing, which avoids the IllegalStateException
        // attachListeners would throw for the fling listener already set.
        if (this.recyclerView == recyclerView) {
            return;
        }

        if (this.recyclerView != null) {
            detachFromRecyclerView();
        }

        this.recyclerView = recyclerView;
        if (this.recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            // With any other layout manager the view is stored but no listeners or Scroller are
            // set up. attachListeners runs first, so if it throws, no Scroller is created.
            if (layoutManager instanceof ViewPagerLayoutManager) {
                attachListeners();
                this.scroller = new Scroller(this.recyclerView.getContext(), new DecelerateInterpolator());
                ViewPagerLayoutManager lm = (ViewPagerLayoutManager) layoutManager;
                // Aligns the current page right after attaching and reports it as selected.
                snapToPage(lm, lm.onPageChangeListener);
            }
        }
    }

    void snapToPage(ViewPagerLayoutManager lm, ViewPagerLayoutManager.OnPageChangeListener listener) {
        // A delta of 0 means the page is already centered, so the flag is cleared so that the next
        // idle after a drag snaps normally.
        int delta = lm.getOffsetToCenter();
        if (delta != 0) {
            if (lm.getOrientation() == RecyclerView.VERTICAL) {
                this.recyclerView.smoothScrollBy(0, delta);
            } else {
                this.recyclerView.smoothScrollBy(delta, 0);
            }
        } else {
            this.snapping = false;
        }
        if (listener != null) {
            // Reported at once in both cases, without waiting for the smooth scroll to finish.
            listener.onPageSelected(lm.getCurrentPosition());
        }
    }

    void attachListeners() {
        // Throws if another fling listener, such as a second snap helper, is already installed.
        if (this.recyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        } else {
            this.recyclerView.addOnScrollListener(this.scrollListener);
            this.recyclerView.setOnFlingListener(this);
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        } else if (this.recyclerView.getAdapter() == null) {
            return false;
        } else if (!layoutManager.isInfinite() && (layoutManager.offset == layoutManager.getMaxOffset() || layoutManager.offset == layoutManager.getMinOffset())) {
            return false;
        } else {
            int minFlingVelocity = this.recyclerView.getMinFlingVelocity();
            // The fling starts at the origin with no bounds and is used only to turn velocity into
            // the final travel read by getFinalX or getFinalY.
            this.scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            if (layoutManager.orientation == RecyclerView.VERTICAL && Math.abs(velocityY) > minFlingVelocity) {
                int currentPosition = layoutManager.getCurrentPositionOffset();
                // number of pages the fling distance covers
                int pages = (int) (this.scroller.getFinalY() / layoutManager.decoratedMeasurement / layoutManager.getDistanceRatio());
                // For example a final Y of 2400, a page size of 800 and a ratio of 1 give 3 pages,
                // truncated toward zero; from offset 5 the target is 8, or -8 with reverse layout.
                SmoothScrollHelper.smoothScrollToPage(this.recyclerView,
                        layoutManager,
                        layoutManager.getReverseLayout()
                                ? -currentPosition - pages
                                : currentPosition + pages);
                return true;
            } else if (layoutManager.orientation == RecyclerView.HORIZONTAL && Math.abs(velocityX) > minFlingVelocity) {
                int currentPosition = layoutManager.getCurrentPositionOffset();
                int pages = (int) (this.scroller.getFinalX() / layoutManager.decoratedMeasurement / layoutManager.getDistanceRatio());
                SmoothScrollHelper.smoothScrollToPage(this.recyclerView,
                        layoutManager,
                        layoutManager.getReverseLayout()
                                ? -currentPosition - pages
                                : currentPosition + pages);
                return true;
            } else {
                // A fling slower than the minimum velocity is consumed without scrolling, so
                // alignment is left to the idle-state snap in the scroll listener.
                return true;
            }
        }
    }
}
