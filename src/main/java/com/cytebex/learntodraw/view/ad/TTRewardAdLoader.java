/*
 * Loads and shows a rewarded video through the SDK's TTAdNative and reports results to a
 * RewardAdCallback. On error, load records FAIL and calls onFail. On success it keeps the returned
 * ad and attaches interaction and download listeners, and it records SUCCESS once the video is
 * cached. show plays the kept ad in the activity held by a SoftReference and then forgets it.
 * Closing that ad calls load again, so a new ad is fetched after each viewing. Reward verification
 * reports onSuccess, and getLoadedStatus exposes the last recorded state, which starting a new
 * load does not reset.
 */
package com.cytebex.learntodraw.view.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cytebex.learntodraw.config.AdSdkHelper;
import com.cytebex.learntodraw.interfaces.RewardAdConstants;
import com.tw.belrovio.app.BaseApplication;

import java.lang.ref.SoftReference;

/**
 * 视频广告加载器
 */
public class TTRewardAdLoader implements RewardAdConstants.RewardAdController {

    private String codeId;
    /**
     * A SoftReference lets the activity be collected under memory pressure, in which case get()
     * returns null.
     */
    private SoftReference<Activity> activityRef;
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Becomes true on the first download progress report and false when the download goes idle.
     */
    private boolean downloading = false;
    /**
     * Starts at INIT, and only the load listener changes it.
     */
    private RewardAdConstants.LoadedStatus loadStatus = RewardAdConstants.LoadedStatus.INIT;
    private RewardAdConstants.RewardAdCallback callback;

    public TTRewardAdLoader(Activity activity, String codeId, RewardAdConstants.RewardAdCallback callback) {
        this.activityRef = new SoftReference<>(activity);
        this.codeId = codeId;
        this.callback = callback;
    }

    @Override
    public void load() {
        // Each call creates a new TTAdNative from the application context, so loading does not
        // depend on the activity.
        TTAdNative adNative = AdSdkHelper.getAdManager().createAdNative(BaseApplication.getAppContext());
        // The slot requests two ads with a 640x320 image size and a reward of amount 1 under the
        // given name. It allows deep links and passes an empty user id and media extra.
        adNative.loadRewardVideoAd(new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(2)
                        .setImageAcceptedSize(640, 320)
                        .setRewardName("免广告")
                        .setRewardAmount(1)
                        .setOrientation(2)
                        .setUserID("")
                        .setMediaExtra("")
                        .build(),
                new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // The failure is recorded before the callback, so onFail already sees FAIL
                        // through getLoadedStatus.
                        loadStatus = RewardAdConstants.LoadedStatus.FAIL;
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                        // Only the latest ad is kept, so a later load replaces one that was never
                        // shown.
                        rewardVideoAd = ttRewardVideoAd;
                        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdVideoBarClick() {

                            }

                            @Override
                            public void onAdClose() {
                                // Closing the ad loads the next one.
                                load();
                            }

                            @Override
                            public void onVideoComplete() {

                            }

                            @Override
                            public void onVideoError() {

                            }

                            @Override
                            public void onRewardVerify(boolean b, int i, String s) {
                                // The verify event is forwarded as onSuccess without reading its
                                // arguments.
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                        // Download events only update the downloading flag or write debug logs
                        // under the tag DML.
                        rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                downloading = false;
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloading) {
                                    downloading = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                            }
                        });
                    }

                    @Override
                    public void onRewardVideoCached() {
                        // SUCCESS is set when the video is cached, not when onRewardVideoAdLoad
                        // delivers the ad object.
                        loadStatus = RewardAdConstants.LoadedStatus.SUCCESS;
                    }
                });
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public RewardAdConstants.LoadedStatus getLoadedStatus() {
        return loadStatus;
    }

    @Override
    public void show() {
        // Nulling the field after showing makes each loaded ad play once; another show does
        // nothing until the reload from onAdClose delivers a new ad.
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activityRef.get());
            rewardVideoAd = null;
        }
    }

    @Override
    public void destroy() {
        // Only the ad reference is dropped; the activity reference and the callback are kept.
        rewardVideoAd = null;
    }
}
