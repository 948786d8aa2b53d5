/*
 * Keeps an SvgView animation looping: each end restarts it. When skipToNextStep is set, it instead
 * resets progress to zero and notifies the view's end listener, if one is set, without restarting.
 */
package com.cytebex.learntodraw.view;

import android.animation.Animator;

public class AnimatorListenerImpl implements Animator.AnimatorListener {

    private SvgView svgView;

    AnimatorListenerImpl(SvgView svgView) {
        this.svgView = svgView;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (svgView.skipToNextStep) {
            svgView.setPercent(0f);
            if (svgView.animatorEndListener != null) {
                svgView.animatorEndListener.animatorEnd();
            }
            return;
        }
        svgView.startAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
