/*
 * Moves and scales the painting view linearly from start values by the given deltas as the
 * animated value grows, applying one scale to both axes.
 */
package com.cytebex.learntodraw.view;

import android.animation.ValueAnimator;

public class TransformUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private PaintingView target;
    private float startX;
    private float deltaX;
    private float startY;
    private float deltaY;
    private float startScale;
    private float deltaScale;

    TransformUpdateListener(SvgView svgView, PaintingView paintingView,
                            float startX, float deltaX, float startY, float deltaY, float startScale,
                            float deltaScale) {
        target = paintingView;
        this.startX = startX;
        this.deltaX = deltaX;
        this.startY = startY;
        this.deltaY = deltaY;
        this.startScale = startScale;
        this.deltaScale = deltaScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimation) {
        float percent = (Float) valueAnimation.getAnimatedValue();
        // At value 1 the view sits at start plus delta; e.g. startX 0 and deltaX -200 at value
        // 0.25 give a translation of -50.
        target.setTranslationX(startX + percent * deltaX);
        target.setTranslationY(startY + percent * deltaY);
        // E.g. startScale 1 and deltaScale 1 at value 0.5 give scale 1.5.
        target.setScaleX(startScale + percent * deltaScale);
        target.setScaleY(startScale + percent * deltaScale);
    }
}
