/*
 * Wraps a Baidu InterstitialAd for an activity that is held only weakly. The constructor adds a
 * full-size RelativeLayout to viewGroup as a host for video-app mode, reads the ad unit ID and
 * creates the ad. Callers call loadAd, then show once isLoaded is true. After the ad is dismissed
 * the listener gets the source type passed to show, and another load starts, as it also does after
 * a failure. isAdForVideo is only ever false here, so the ordinary full-screen path is the one
 * taken.
 */
package com.cytebex.learntodraw.view.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;
import com.cytebex.learntodraw.interfaces.InterstitialAdSourceType;
import com.cytebex.learntodraw.interfaces.OnInterstitialListener;

import java.lang.ref.WeakReference;

public class BDInterstitialAdView implements InterstitialAdListener {

    private static final String TAG = "BDInterstitialAdView";

    private InterstitialAd mInterAd;

    private boolean isAdForVideo = false;

    private WeakReference<Activity> weakReference;

    private OnInterstitialListener listener;

    private InterstitialAdSourceType mType;

    private String adId;

    private RelativeLayout mVideoAdLayout;

    private RelativeLayout.LayoutParams reLayoutParams;

    public BDInterstitialAdView(Activity activity, ViewGroup viewGroup) {
        // On this channel every field stays null, so isLoaded returns false and loadAd and
        // onDestroy do nothing.
        if (DrawApplication.googleChannel) {
            return;
        }

        this.weakReference = new WeakReference<>(activity);

        mVideoAdLayout = new RelativeLayout(activity);
        reLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewGroup.addView(mVideoAdLayout, reLayoutParams);

        adId = DrawApplication.getContext().getString(R.string.bd_ad_key_inter_ad_unit_id);
        createInterstitialAd();
    }

    private void createInterstitialAd() {
        // Creates the ad at most once, using the activity that was alive at construction.
        if (isAdForVideo || mInterAd != null) {
            return;
        }
        mInterAd = new InterstitialAd(weakReference.get(), adId);
        mInterAd.setListener(this);
    }

    public boolean isLoaded() {
        return mInterAd != null && mInterAd.isAdReady();
    }

    public void onDestroy() {
        if (mInterAd != null) {
            mInterAd.destroy();
            mInterAd = null;
        }
    }

    private void showAd() {
        if (weakReference.get() != null) {
            if (isAdForVideo) {
                mInterAd.showAdInParentForVideoApp(weakReference.get(), mVideoAdLayout);
            } else {
                mInterAd.showAd(weakReference.get());
            }
        }
    }

    public void show(InterstitialAdSourceType type) {
        Activity activity = weakReference.get();
        if (activity == null) {
            return;
        }
        // Stored so that onAdDismissed can report which source closed the ad.
        mType = type;

        // 插屏广告在视频app中播放
        if (isAdForVideo && mInterAd != null && mInterAd.isAdReady()) {
            mInterAd.showAdInParentForVideoApp(activity, mVideoAdLayout);
        } else if (mInterAd != null && mInterAd.isAdReady()) {
            mInterAd.showAd(activity);
        }
    }

    public void loadAd() {

        if (mInterAd != null && isAdForVideo) {
            // Video mode gives the host layout's params the same 600 by 500 size it requests from
            // the SDK.
            reLayoutParams.width = 600;
            reLayoutParams.height = 500;
            mInterAd.loadAdForVideoApp(600, 500);
        } else if (mInterAd != null) {
            mInterAd.loadAd();
        }
    }

    @Override
    public void onAdReady() {
        Log.e(TAG, "onAdReady");
    }

    @Override
    public void onAdPresent() {
        Log.e(TAG, "onAdPresent");
    }

    @Override
    public void onAdClick(InterstitialAd interstitialAd) {
        Log.e(TAG, "onAdClick");
    }

    @Override
    public void onAdDismissed() {
        Log.e(TAG, "onAdDismissed");
        if (listener != null) {
            listener.onInterstitialClose(mType);
        }

        // Reloads right after dismissal so that the next show call has a ready ad.
        loadAd();
    }

    @Override
    public void onAdFailed(String s) {
        Log.e(TAG, "onAdFailed");
        // Each failure starts another load right away.
        loadAd();
    }

    public void setListener(OnInterstitialListener listener) {
        this.listener = listener;
    }
}
