/*
 * Shows a Baidu splash ad in a container supplied by the caller and, separately, runs a 4-second
 * countdown that asks the registered callback to move to the next page. The ad is requested as
 * soon as the object is built. The countdown is driven only by the host's onResume, onPause and
 * onDestroy calls, and the ad listener only logs, so it never triggers navigation. The
 * canJumpImmediately flag is shared by the timer and the lifecycle methods so that a jump only
 * happens while the host is resumed.
 */
package com.cytebex.learntodraw.view.ad;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;

public class BDSplashView {

    private static final String TAG = "BDSplashView";
    private SplashLpCloseListener listener;
    private final String adId;
    private Context context;
    private SplashAd splashAd;
    private CountDownTimer countDownTimer;
    private OnBaiDuSplashAdCallback mCallback;
    private static final int SPLASH_STAY_TIME = 4000;

    /**
     * True only between onResume and the next onPause; goNextPage does nothing while it is false.
     */
    private boolean canJumpImmediately = false;


    public BDSplashView(Context context, ViewGroup container) {

        this.context = context;
        // Read from the application context, so the unit id does not depend on the context passed
        // in.
        adId = DrawApplication.getContext().getString(R.string.bd_ad_key_splash_ad_unit_id);
        init(container);
    }

    private void init(ViewGroup container) {
        listener = new SplashLpCloseListener() {

            @Override
            public void onAdDismissed() {
                Log.e(TAG, "onAdDismissed");
            }

            @Override
            public void onAdFailed(String reason) {
                Log.e(TAG, reason);
            }

            @Override
            public void onAdPresent() {
                Log.e(TAG, "onAdPresent");
            }

            @Override
            public void onAdClick() {
                Log.e(TAG, "onAdClick");
            }

            @Override
            public void onLpClosed() {
                Log.e(TAG, "lp页面关闭");
            }
        };
        // Set before loadAd, since the SplashAd is created and requested inside loadAd.
        AdSettings.setSupportHttps(true);
        loadAd(container);
    }

    private void createTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 4000 ms total with 1000 ms ticks; onTick is empty, so only onFinish, about 4 s after
        // start, has any effect.
        countDownTimer = new CountDownTimer(SPLASH_STAY_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                goNextPage();
            }
        };

        countDownTimer.start();
    }

    private void loadAd(ViewGroup container) {
        splashAd = new SplashAd(context, container, listener, adId, true);
    }

    private void goNextPage() {
        // Both the resumed state and a registered callback are needed; without setCallBack the
        // countdown ends silently.
        if (canJumpImmediately && mCallback != null) {
            mCallback.goNextPage();
        }
    }

    public void setCallBack(OnBaiDuSplashAdCallback listener) {
        mCallback = listener;
    }

    public void onPause() {
        cancelTimer();
        canJumpImmediately = false;
    }

    /**
     * Restarts the full 4-second countdown each time. The flag is still false here after an
     * onPause, so the immediate jump only runs when onResume is called twice with no onPause
     * between.
     */
    public void onResume() {
        createTimer();
        if (canJumpImmediately) {
            goNextPage();
        }
        canJumpImmediately = true;
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    public interface OnBaiDuSplashAdCallback {
        void goNextPage();
    }
}
