package com.cytebex.learntodraw.view;

import android.animation.ValueAnimator;

/**
 * Moves paintingView from the given offsets and startScale at fraction 0 to no offset and startScale 1 at
 * fraction 1.
 */
public class WAnimator implements ValueAnimator.AnimatorUpdateListener {
    private SvgView svgView;
    private PaintingView paintingView;
    private float translationX;
    private float translationY;
    private float startScale;

    WAnimator(SvgView svgView, PaintingView paintingView, float translationX, float translationY, float startScale) {

        this.svgView = svgView;
        this.paintingView = paintingView;
        this.translationX = translationX;
        this.translationY = translationY;
        this.startScale = startScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = (Float) valueAnimator.getAnimatedValue();
        paintingView.setTranslationX(translationX - (translationX * fraction));
        paintingView.setTranslationY(translationY - (translationY * fraction));
        // With startScale 0.5 and fraction 0.5, the scale is 0.75. Both axes use startScale, so
        // scaling stays uniform.
        paintingView.setScaleX(startScale + ((1.0f - startScale) * fraction));
        paintingView.setScaleY(startScale + ((1.0f - startScale) * fraction));
    }
}
