package com.cytebex.learntodraw.view;

import android.animation.ValueAnimator;

/**
 * Moves and scales paintingView linearly with the animated fraction. Both scale axes get scaleX +
 * scaleY * fraction.
 */
public class TransAnimatorUpdateImpl implements ValueAnimator.AnimatorUpdateListener {
    private PaintingView paintingView;
    private float translationX;
    private float width;
    private float translationY;
    private float height;
    private float scaleX;
    private float scaleY;

    TransAnimatorUpdateImpl(SvgView svgView, PaintingView paintingView, float translationX, float width, float translationY, float height, float scaleX, float scaleY) {
        this.paintingView = paintingView;
        this.translationX = translationX;
        this.width = width;
        this.translationY = translationY;
        this.height = height;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        // With translationX 10, width 100 and fraction 0.5, this gives 60.
        paintingView.setTranslationX(translationX + (width * floatValue));
        paintingView.setTranslationY(translationY + (height * floatValue));
        paintingView.setScaleX(scaleX + (scaleY * floatValue));
        paintingView.setScaleY(scaleX + (scaleY * floatValue));
    }
}
