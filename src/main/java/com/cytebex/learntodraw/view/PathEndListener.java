/*
 * Handles only the end of an animation on an SvgView; the start, cancel and repeat callbacks do
 * nothing. In looping mode it rewinds the drawn percent to zero and runs the view's reset callback
 * if one is set. Otherwise it starts the view's path animation, which is how SvgView moves on from
 * its zoom animation to drawing the step.
 */
package com.cytebex.learntodraw.view;

import android.animation.Animator;

public class PathEndListener implements Animator.AnimatorListener {

    private SvgView view;

    PathEndListener(SvgView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.looping) {
            view.setPercent(0);
            if (view.resetCallback != null) {
                view.resetCallback.reset();
            }
        } else {
            view.startPathAnimation();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
