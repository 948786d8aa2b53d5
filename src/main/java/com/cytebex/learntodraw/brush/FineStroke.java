/*
 * Thin fixed-width brush: no dot for a lone tap, a 1.6dp radius read from resources on each call,
 * and a 1-pixel minimum gap between dots.
 */
package com.cytebex.learntodraw.brush;

import android.graphics.Canvas;

import com.cytebex.learntodraw.R;

public class FineStroke extends StrokeRenderer {

    @Override
    public boolean drawsDot() {
        return false;
    }

    @Override
    public float getRadius() {
        return context.getResources().getDimensionPixelSize(R.dimen.dimen_1_6dp);
    }

    @Override
    public float getMinDistance() {
        return 1f;
    }

    @Override
    public void drawSegments(Canvas canvas) {
        super.drawSegments(canvas);
    }
}
