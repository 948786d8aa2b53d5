/*
 * Decides whether to start a splash ad and enforces a four-second cutoff on it. The constructor
 * creates the splash ad only when AdRewardHelper.shouldShowReward returns true, and keeps it as an
 * OnDoneListener. resume marks the manager active and restarts a 4-second countdown, while pause
 * cancels the countdown and marks the manager inactive. When the countdown ends while the manager
 * is active, the callback receives onSplashDismiss followed by onExit. release cancels the timer,
 * tells the splash ad it is done and requests garbage collection.
 */
package com.cytebex.learntodraw.view.ad;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.interfaces.OnDoneListener;
import com.cytebex.learntodraw.utils.AdRewardHelper;

/**
 * 闪屏广告管理器
 */

public class SplashAdManager {

    private static final String TAG = SplashAdManager.class.getSimpleName();
    private Activity activity;
    private SharedPrefHelper prefHelper;
    private OnDoneListener splashAd;
    private CountDownTimer countdownTimer;
    /**
     * Set only by resume and pause; onTimeout checks it before notifying the callback.
     */
    private boolean active = false;
    private SplashCallback callback;

    public SplashAdManager(Activity activity, ViewGroup adContainer, View skipView) {
        this.activity = activity;
        prefHelper = new SharedPrefHelperFactory().getInstance();
        if (AdRewardHelper.shouldShowReward()) {
            this.initSplash(adContainer, skipView);
        }
    }

    private void initSplash(ViewGroup adContainer, View skipView) {
        //　除百度以外的其它广告平台
        this.splashAd = new GdtSplashAd(this.activity, adContainer, skipView);
    }

    private void startTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Runs 4000 ms with 1000 ms ticks. onTick is empty, so only the finish at four seconds
        // matters, and each resume starts the full four seconds again.
        countdownTimer = new CountDownTimer(4 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                onTimeout();
            }
        };
        countdownTimer.start();
    }

    private void onTimeout() {
        // Without a callback the timeout does nothing, so setCallback must be called before the
        // countdown ends.
        if (active && callback != null) {
            callback.onSplashDismiss();
            callback.onExit();
        }
    }

    public interface SplashCallback {
        void onSplashDismiss();

        void onExit();
    }

    public void setCallback(SplashCallback callback) {
        this.callback = callback;
    }
    private void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public void pause() {
        cancelTimer();
        active = false;
    }

    public void resume() {
        active = true;
        startTimer();
    }

    public void release() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // splashAd stays null when shouldShowReward returned false, and this step is then skipped.
        if (splashAd != null) {
            splashAd.onDone();
        }
        System.gc();
    }
}
