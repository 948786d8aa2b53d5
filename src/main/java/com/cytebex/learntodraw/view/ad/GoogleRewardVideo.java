/*
 * Requests one AdMob rewarded ad at construction and polls every 50 ms, for up to 3 seconds, until
 * it has loaded, then shows it in the activity held by a weak reference. The countdown is paused
 * and resumed with the host, resuming from the whole seconds that were left, and stops for good
 * once the ad has been shown. If the 3 seconds run out first, onFinish does nothing, so the ad is
 * only shown if a pause and resume restart the countdown. The reward and show callbacks are empty,
 * so the caller gets no result.
 */
package com.cytebex.learntodraw.view.ad;

import android.app.Activity;
import android.os.CountDownTimer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tw.belrovio.app.BaseApplication;

import java.lang.ref.WeakReference;

/**
 * 使用CountDownTimer来执行倒计时的逻辑，所以注意一定要把CountDownTimer的声明周期和游戏的生命周期绑到一起。
 */

public class GoogleRewardVideo {

    private static final long COUNTER_TIME = 3;

    /**
     * Weak, so the pending timer does not keep a finished activity alive.
     */
    private WeakReference<Activity> mActivity;

    private boolean gamePaused;

    /**
     * Once true, onResume no longer restarts the countdown.
     */
    private boolean mAdShowed = false;

    /**
     * Whole seconds left, rounded up; used as the restart length after a pause.
     */
    private long timeRemaining;

    private RewardedAd rewardVideo;
    private RewardedAd rewardVideoNext;

    private CountDownTimer countDownTimer;

    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";

    public GoogleRewardVideo(Activity gameActivity) {
        this.mActivity = new WeakReference<>(gameActivity);
        // Loaded now; the countdown shows it once it is ready.
        rewardVideo = createAndLoadRewardedAd(ADMOB_AD_UNIT_ID);
        createTimer(COUNTER_TIME);
        gamePaused = false;
    }

    public void onPause() {
        countDownTimer.cancel();
        gamePaused = true;
    }

    public void onResume() {
        if (gamePaused && !mAdShowed) {
            createTimer(timeRemaining);
            gamePaused = false;
        }
    }

    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (rewardVideo != null) {
            rewardVideo = null;
        }
        if (rewardVideoNext != null) {
            rewardVideoNext = null;
        }
    }

    /**
     * Shows the rewarded video if it has loaded.
     */
    private void showRewardedVideo() {
        if (rewardVideo.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // Ad failed to display.
                }
            };
            // Set before the activity is checked, so a cleared reference still ends the countdown
            // for good.
            mAdShowed = true;
            if (mActivity.get() != null) {
                rewardVideo.show(mActivity.get(), adCallback, true);
            }
        }
    }

    private void createTimer(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 50 ms, and each tick doubles as a poll of the ad's load state.
        countDownTimer = new CountDownTimer(time * 1000, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 2950 ms left gives 2 + 1 = 3, and 950 ms gives 0 + 1 = 1, so a
                // resumed countdown is never shorter than the time that was left.
                timeRemaining = (millisUntilFinished / 1000) + 1;
                if (rewardVideo != null && rewardVideo.isLoaded()) {
                    // Stops further ticks so the ad is shown only once.
                    countDownTimer.cancel();
                    showRewardedVideo();
                }
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    private RewardedAd createAndLoadRewardedAd(String adId) {
        RewardedAd rewardedAd = new RewardedAd(BaseApplication.getContext(), adId);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {

            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }
}
