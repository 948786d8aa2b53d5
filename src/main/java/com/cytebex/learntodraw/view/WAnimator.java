package com.cytebex.learntodraw.view;

import android.animation.ValueAnimator;

/**
 * Moves paintingView from the given offsets and scale at fraction 0 to no offset and scale 1 at
 * fraction 1.
 */
public class WAnimator implements ValueAnimator.AnimatorUpdateListener {
    private SvgView svgView;
    private PaintingView paintingView;
    private float translationX;
    private float translationY;
    private float scaleX;

    WAnimator(SvgView svgView, PaintingView paintingView, float translationX, float translationY, float scaleX) {

        this.svgView = svgView;
        this.paintingView = paintingView;
        this.translationX = translationX;
        this.translationY = translationY;
        this.scaleX = scaleX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        paintingView.setTranslationX(translationX - (translationX * floatValue));
        paintingView.setTranslationY(translationY - (translationY * floatValue));
        // With scaleX 0.5 and fraction 0.5, the scale is 0.75. Both axes use scaleX, so scaling
        // stays uniform.
        paintingView.setScaleX(scaleX + ((1.0f - scaleX) * floatValue));
        paintingView.setScaleY(scaleX + ((1.0f - scaleX) * floatValue));
    }
}
