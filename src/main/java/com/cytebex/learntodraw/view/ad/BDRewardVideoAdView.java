/*
 * A FrameLayout that, on construction, creates a rewarded video ad for a fixed placement, starts
 * loading it, and polls for up to three seconds to show it once it is ready. The view registers
 * itself as the ad listener. Load failures and video download failures both retry loading and
 * share one counter capped at five, and playCompletion calls showAd again. Each successful poll
 * also starts loading the next ad, so the timer, loadAd and the listener callbacks all act on the
 * single rewardVideoAd field.
 */
package com.cytebex.learntodraw.view.ad;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

/**
 * 激励视频
 */

public class BDRewardVideoAdView extends FrameLayout implements RewardVideoAd.RewardVideoAdListener {
    private Context context;
    public RewardVideoAd rewardVideoAd;
    private CountDownTimer timer;

    public BDRewardVideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDRewardVideoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAd();
    }

    /**
     * Polls every 50 ms for up to durationMillis. If the ad is not ready by then, onFinish does
     * nothing and nothing is shown.
     */
    private void waitForReadyAndShow(long durationMillis) {
        // Cancelling any earlier timer keeps at most one poller running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(durationMillis, 50) {
            @Override
            public void onTick(long l) {
                // With a 3000 ms duration and a 50 ms interval, readiness is checked about 60
                // times; the first ready tick shows the ad, starts the next load and stops
                // polling.
                if (isAdReady()) {
                    showAd();
                    loadAd();
                    timer.cancel();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    private void initAd() {
        String placementId = "5925490";
        rewardVideoAd = new RewardVideoAd(context, placementId, this, false);
        // Loading starts before polling, so the 3000 ms window covers the load.
        loadAd();
        waitForReadyAndShow(3000);
    }

    private void loadAd() {
        rewardVideoAd.load();
    }

    public boolean isAdReady() {
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }

    public void showAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
    }

    @Override
    public void onAdShow() {
        Log.e("BDRewardVideoAdView", "onAdShow");
    }

    @Override
    public void onAdClick() {
        Log.e("BDRewardVideoAdView", "onAdClick");
    }

    @Override
    public void onAdClose(float v) {
        Log.e("BDRewardVideoAdView", "onAdClose" + v);
    }

    /**
     * 重试次数
     */
    private final int maxRetryCount = 5;
    /**
     * Counts retries from onAdFailed and onVideoDownloadFailed together and is not reset in this
     * class, so over the view's life there are at most five extra load attempts.
     */
    private int retryCount = 0;

    @Override
    public void onAdFailed(String s) {
        Log.e("BDRewardVideoAdView", "onAdFailed");
        // With maxRetryCount at 5, a retry happens while retryCount is 0 through 4; the sixth
        // failure is only logged.
        if (retryCount < maxRetryCount) {
            retryCount += 1;
            loadAd();
        }
    }

    /// 视频缓存成功
    @Override
    public void onVideoDownloadSuccess() {
        Log.e("BDRewardVideoAdView", "onVideoDownloadSuccess,isReady=" + rewardVideoAd.isReady());
    }

    @Override
    public void onVideoDownloadFailed() {
        Log.e("BDRewardVideoAdView", "onVideoDownloadFailed");
        if (retryCount < maxRetryCount) {
            retryCount += 1;
            loadAd();
        }
    }

    @Override
    public void playCompletion() {
        Log.e("BDRewardVideoAdView", "playCompletion");
        showAd();
    }

}
