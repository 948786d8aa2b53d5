/*
 * Image view that holds an animator listener which shows the view when an animation starts and
 * hides it with GONE when the animation is cancelled.
 */
package com.tw.belrovio.widget;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class CSLoadView extends AppCompatImageView {

    public CSLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The repeat and end callbacks do nothing, so visibility changes only on start (VISIBLE) and
     * on cancel (GONE). An animation that finishes normally leaves the view as it is.
     */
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

}
