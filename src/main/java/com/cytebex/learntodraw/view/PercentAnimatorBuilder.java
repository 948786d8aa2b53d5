/*
 * Animates SvgView's "percent" property from 0 to 1 with an ObjectAnimator, which finds the
 * setPercent(float) setter by reflection. The setters store duration, delay and the end listener,
 * and startAnimator applies them and starts a fresh run each time. CommonAnimator and
 * AnimatorUpdate both receive this builder. animatorEnd is cleared on start and set by
 * cancelAnimator.
 */
package com.cytebex.learntodraw.view;

import android.animation.ObjectAnimator;

public class PercentAnimatorBuilder {
    private ObjectAnimator percentAnimator;
    private CommonAnimator commonAnimator;
    /**
     * This 350 ms is used as is until setDurationTime is called.
     */
    private int animatorDuration = 350;
    private int delayTime = 0;
    public AnimatorEndListener animatorEndListener;
    public SvgView svgView;
    public AnimatorStartListener animatorStartListener;
    public boolean animatorEnd;

    public PercentAnimatorBuilder(SvgView svgView) {
        this.svgView = svgView;
        percentAnimator = ObjectAnimator.ofFloat(svgView, "percent", 0, 1);
    }

    public PercentAnimatorBuilder setDurationTime(int duration) {
        // The duration is stretched by 1.5 and truncated, so 400 becomes 600 ms and 333 becomes
        // 499 ms.
        this.animatorDuration = (int) (duration * 1.5);
        return this;
    }

    public PercentAnimatorBuilder setListener(AnimatorEndListener listener) {
        animatorEndListener = listener;
        // The CommonAnimator is attached only once, so later calls just swap the listener without
        // duplicating callbacks.
        if (commonAnimator == null) {
            commonAnimator = new CommonAnimator(this);
            percentAnimator.addListener(commonAnimator);
        }
        return this;
    }

    public void startAnimator() {
        animatorEnd = false;

        percentAnimator.setDuration(animatorDuration);

        // A null interpolator makes ValueAnimator interpolate linearly.
        percentAnimator.setInterpolator(null);

        percentAnimator.setStartDelay(delayTime);

        // Old update listeners are removed first, so repeated starts don't stack duplicate
        // updates.
        percentAnimator.removeAllUpdateListeners();
        percentAnimator.addUpdateListener(new AnimatorUpdate(this));

        percentAnimator.start();
    }

    public PercentAnimatorBuilder setDelayTime(int duration) {
        this.delayTime = duration;
        return this;
    }

    public boolean animatorIsRunning() {
        return percentAnimator.isRunning();
    }

    public void cancelAnimator() {
        if (percentAnimator.isRunning()) {
            percentAnimator.cancel();
        }
        // This is set even when nothing was running.
        animatorEnd = true;
    }
}
