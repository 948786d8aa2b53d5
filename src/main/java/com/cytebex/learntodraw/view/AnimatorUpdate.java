/*
 * Checks the builder on each frame of a ValueAnimator. Once the builder's animatorEnd flag is set,
 * the next frame cancels the animation and resets the SvgView's progress to zero.
 */
package com.cytebex.learntodraw.view;

import android.animation.ValueAnimator;

public class AnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {

    private PercentAnimatorBuilder percentAnimatorBuilder;

    AnimatorUpdate(PercentAnimatorBuilder percentAnimatorBuilder) {
        this.percentAnimatorBuilder = percentAnimatorBuilder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (percentAnimatorBuilder.animatorEnd) {
            valueAnimator.cancel();
            percentAnimatorBuilder.svgView.setPercent(0f);
        }
    }

}
