/*
 * An update listener that recomputes paintingView's translation and scale on every animation frame
 * from the animator's current value. That value must be a Float. The SvgView passed to the
 * constructor is not stored.
 */
package com.cytebex.learntodraw.view;

import android.animation.ValueAnimator;

/**
 * Moves and scales paintingView linearly with the animated fraction. Both scale axes get
 * startScale + deltaScale * fraction.
 */
public class TransAnimatorUpdateImpl implements ValueAnimator.AnimatorUpdateListener {
    private PaintingView paintingView;
    private float translationX;
    private float deltaX;
    private float translationY;
    private float deltaY;
    private float startScale;
    private float deltaScale;

    TransAnimatorUpdateImpl(SvgView svgView, PaintingView paintingView, float translationX, float deltaX, float translationY, float deltaY, float startScale, float deltaScale) {
        this.paintingView = paintingView;
        this.translationX = translationX;
        this.deltaX = deltaX;
        this.translationY = translationY;
        this.deltaY = deltaY;
        this.startScale = startScale;
        this.deltaScale = deltaScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast throws ClassCastException if the animator produces anything other than floats.
        float fraction = (Float) valueAnimator.getAnimatedValue();
        // With translationX 10, deltaX 100 and fraction 0.5, this gives 60.
        paintingView.setTranslationX(translationX + (deltaX * fraction));
        paintingView.setTranslationY(translationY + (deltaY * fraction));
        // With startScale 1, deltaScale -0.5 and fraction 1, both axes end at 0.5.
        paintingView.setScaleX(startScale + (deltaScale * fraction));
        paintingView.setScaleY(startScale + (deltaScale * fraction));
    }
}
