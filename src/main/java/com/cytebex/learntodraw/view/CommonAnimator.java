/*
 * Forwards an Animator's start and end to the PercentAnimatorBuilder's start and end listeners,
 * each only when set, and ignores cancel and repeat. A cancelled Animator still reports end, so a
 * cancel also reaches the end listener.
 */
package com.cytebex.learntodraw.view;

import android.animation.Animator;

/**
 * Animator的监听器
 */
public class CommonAnimator implements Animator.AnimatorListener {
    private PercentAnimatorBuilder percentAnimatorBuilder;

    CommonAnimator(PercentAnimatorBuilder percentAnimatorBuilder) {
        this.percentAnimatorBuilder = percentAnimatorBuilder;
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
