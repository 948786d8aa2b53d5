/*
 * Drives an SvgView's percent property from 0 to 1 with an ObjectAnimator, which sets it through
 * SvgView's setPercent. The builder-style setters only store values; start applies them, uses
 * linear timing, attaches a fresh PathAnimatorUpdateListener each run and resets cancelled.
 * setEndListener registers the event forwarder once, so the start and end listeners fire only
 * after it has been called.
 */
package com.cytebex.learntodraw.view;

import android.animation.ObjectAnimator;

public class SvgAnimator {

    private ObjectAnimator animator;
    private int duration = 350;
    private int startDelay = 0;
    public SvgView svgView;
    public boolean cancelled;

    public CompletionListener startListener;
    public ResetCallback endListener;
    private AnimatorEventForwarder animatorListener;

    public SvgAnimator(SvgView svgView) {
        this.svgView = svgView;
        animator = ObjectAnimator.ofFloat(svgView, "percent", 0.0f, 1.0f);
    }

    public SvgAnimator setDuration(int duration) {
        // The stored duration is 1.5 times the requested one, truncated: 300 becomes 450 ms.
        this.duration = (int) (duration * 1.5);
        return this;
    }

    public SvgAnimator setEndListener(ResetCallback endListener) {
        this.endListener = endListener;
        if (animatorListener == null) {
            animatorListener = new AnimatorEventForwarder(this);
            animator.addListener(animatorListener);
        }
        return this;
    }

    public void start() {
        cancelled = false;
        animator.setDuration(duration);
        // A null interpolator makes the animator run linearly.
        animator.setInterpolator(null);
        animator.setStartDelay(startDelay);
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new PathAnimatorUpdateListener(this));
        animator.start();
    }

    public SvgAnimator setStartDelay(int delay) {
        startDelay = delay;
        return this;
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    public void cancel() {
        if (animator.isRunning()) {
            animator.cancel();
        }
        // cancelled is set even when the animator was not running.
        cancelled = true;
    }

}
