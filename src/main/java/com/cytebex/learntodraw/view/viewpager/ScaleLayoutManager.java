/*
 * Adds size scaling to the pager by recomputing each visible child's scale after every layout and
 * every horizontal scroll. It relies on the page step that the parent records in
 * onLayoutCompleted. Instances come only from ScaleLayoutManagerBuilder, whose scale defaults to
 * 1, which means no shrinking.
 */
package com.cytebex.learntodraw.view.viewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal pager whose pages shrink towards scale as they move one page away from the
 * centre, while scaling is enabled.
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private final float scale;
    private boolean scaleEnabled = true;

    private ScaleLayoutManager(Context context, int space, float scale) {
        super(context, HORIZONTAL, space);
        this.scale = scale;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
        // The scale is reapplied at once, so a toggle shows without waiting for the next scroll;
        // disabling resets every visible child to 1.
        applyScale();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // The parent runs first so that decoratedMeasurement is fresh before the scales are
        // computed.
        super.onLayoutCompleted(state);
        applyScale();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        applyScale();
        return scrolled;
    }

    private void applyScale() {
        int center = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float value = 1f;
            // Before the first layout decoratedMeasurement is 0, so children keep full size
            // instead of dividing by zero.
            if (scaleEnabled && decoratedMeasurement > 0) {
                float distance = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - center);
                // Scale falls linearly from 1 at the centre to scale at one page step away, and is
                // clamped beyond that. Example: scale 0.8, step 400 and distance 200 give 1 - 0.2
                // × 0.5 = 0.9.
                value = 1f - (1f - scale) * Math.min(1f, distance / decoratedMeasurement);
            }
            child.setScaleX(value);
            child.setScaleY(value);
        }
    }

    public static class ScaleLayoutManagerBuilder {
        private final Context context;
        private final int space;
        private float scale = 1f;

        public ScaleLayoutManagerBuilder(Context context, int space) {
            this.context = context;
            this.space = space;
        }

        public ScaleLayoutManagerBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public ScaleLayoutManager build() {
            return new ScaleLayoutManager(context, space, scale);
        }
    }
}
