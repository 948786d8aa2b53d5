/*
 * On every frame of the animation it is attached to, checks the SvgAnimator's cancelled flag. When
 * the flag is set, it cancels that animation and resets the animator's svgView drawing percent to
 * zero.
 */
package com.cytebex.learntodraw.view;

import android.animation.ValueAnimator;

public class PathAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private SvgAnimator pathAnimator;

    PathAnimatorUpdateListener(SvgAnimator view) {
        this.pathAnimator = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (pathAnimator.cancelled) {
            animation.cancel();
            pathAnimator.svgView.setPercent(0);
        }
    }
}
