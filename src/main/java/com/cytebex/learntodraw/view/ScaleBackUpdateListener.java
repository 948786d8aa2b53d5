/*
 * Moves the painting view linearly from a given translation and scale back to no offset and scale
 * 1, reaching them when the animated value is 1 and using the same scale on both axes.
 */
package com.cytebex.learntodraw.view;

import android.animation.ValueAnimator;

public class ScaleBackUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private SvgView svgView;
    private PaintingView target;
    private float fromX;
    private float fromY;
    private float fromScale;

    ScaleBackUpdateListener(SvgView svgView, PaintingView paintingView, float fromX,
                            float fromY, float fromScale) {
        this.svgView = svgView;
        target = paintingView;
        this.fromX = fromX;
        this.fromY = fromY;
        this.fromScale = fromScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimation) {
        float percent = (Float) valueAnimation.getAnimatedValue();
        target.setTranslationX(fromX - percent * fromX);
        target.setTranslationY(fromY - percent * fromY);
        // E.g. fromScale 2 at value 0.5 gives 2 + 0.5 × (1 − 2) = 1.5.
        target.setScaleX(fromScale + percent * (1.0f - fromScale));
        target.setScaleY(fromScale + percent * (1.0f - fromScale));
    }
}
