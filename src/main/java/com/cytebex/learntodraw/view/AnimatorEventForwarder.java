/*
 * Relays an Animator's start and end events to the listeners stored on its SvgAnimator owner,
 * reading those fields at each event so later reassignment takes effect; cancel and repeat events
 * do nothing.
 */
package com.cytebex.learntodraw.view;

import android.animation.Animator;

public class AnimatorEventForwarder implements Animator.AnimatorListener {

    private SvgAnimator owner;

    AnimatorEventForwarder(SvgAnimator svgAnimator) {
        this.owner = svgAnimator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (owner.startListener != null) {
            owner.startListener.onCompleted();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (owner.endListener != null) {
            owner.endListener.reset();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
