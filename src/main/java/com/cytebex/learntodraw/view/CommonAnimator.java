package com.cytebex.learntodraw.view;

import android.animation.Animator;

import com.cytebex.learntodraw.a.BaseCanvas;

/**
 * Animator的监听器
 */
public class CommonAnimator implements Animator.AnimatorListener {
    private PercentAnimatorBuilder percentAnimatorBuilder;

    private CommonAnimator(PercentAnimatorBuilder percentAnimatorBuilder) {
        this.percentAnimatorBuilder = percentAnimatorBuilder;
    }

    CommonAnimator(PercentAnimatorBuilder percentAnimatorBuilder, BaseCanvas canvas) {
        this(percentAnimatorBuilder);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (percentAnimatorBuilder.animatorStartListener != null) {
            percentAnimatorBuilder.animatorStartListener.onStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (percentAnimatorBuilder.animatorEndListener != null) {
            percentAnimatorBuilder.animatorEndListener.animatorEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
