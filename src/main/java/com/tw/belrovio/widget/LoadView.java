/*
 * Image view that spins itself as a loading indicator: startAnimation runs an endless rotation,
 * and cancelAnimation stops it. A listener makes the view VISIBLE when a rotation starts.
 * cancelAnimation removes the listeners before cancelling, so the listener's GONE branch does not
 * run on that path and the view keeps its current visibility.
 */
package com.tw.belrovio.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class LoadView extends AppCompatImageView {

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private Animator.AnimatorListener visibilityListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            setVisibility(View.GONE);
        }
    };

    /**
     * Holds the current rotation. It is set to null when cancelAnimation stops a running rotation.
     */
    ObjectAnimator rotationAnimator;

    /**
     * Acts only when an animator exists and is running. Listeners are removed first, so the cancel
     * never reaches onAnimationCancel and the view is not hidden here.
     */
    public void cancelAnimation() {
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.removeAllListeners();
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    /**
     * Cancels any current rotation first so two animators never drive the rotation property at
     * once. The new rotation turns from 0 to 360 degrees every 700 ms and repeats without end.
     */
    public void startAnimation() {
        cancelAnimation();
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        rotationAnimator.setDuration(700);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.addListener(visibilityListener);
        if (rotationAnimator != null && !rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
    }
}
