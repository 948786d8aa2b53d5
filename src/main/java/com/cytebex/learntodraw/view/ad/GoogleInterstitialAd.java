/*
 * Holds one AdMob interstitial, tagged with the source type of the last show call, and notifies a
 * listener when it closes. Construction only creates the ad; callers must call loadAd before show
 * can display anything. After each close a new ad is requested, and a failed load is retried right
 * away through loadAd.
 */
package com.cytebex.learntodraw.view.ad;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.interfaces.InterstitialAdSourceType;
import com.cytebex.learntodraw.interfaces.OnInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tw.belrovio.app.BaseApplication;

public class GoogleInterstitialAd {

    private InterstitialAd mIntertitialAd;
    private OnInterstitialListener listener;
    /**
     * Set by show and passed back in onInterstitialClose, so it reflects the most recent show
     * call.
     */
    private InterstitialAdSourceType mType;

    public GoogleInterstitialAd() {
        initIntertitialAd(BaseApplication.getContext().getString(R.string.google_admob_key_inter_adunitid_two));
    }

    private void initIntertitialAd(String adID) {
        mIntertitialAd = new InterstitialAd(BaseApplication.getContext());
        mIntertitialAd.setAdUnitId(adID);
        mIntertitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                loadAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // The listener is told first, then the next ad is requested directly, without the
                // loading check in loadAd.
                if (listener != null) listener.onInterstitialClose(mType);
                AdRequest adRequest = new AdRequest.Builder().build();
                mIntertitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    public void loadAd() {
        // Skips the request while one is pending or an ad is ready, so repeated calls do not start
        // duplicate loads.
        if (!mIntertitialAd.isLoading() && !mIntertitialAd.isLoaded()) {
            AdRequest adRequest =new AdRequest.Builder()
                    .build();
            mIntertitialAd.loadAd(adRequest);
        }
    }

    public boolean isLoaded() {
        return mIntertitialAd != null && mIntertitialAd.isLoaded();
    }

    public void show(InterstitialAdSourceType type) {
        this.mType = type;
        // If nothing is loaded, the type is still recorded, but no ad appears and no close
        // callback follows.
        if (mIntertitialAd != null && mIntertitialAd.isLoaded()) {
            mIntertitialAd.show();
        }
    }

    public void setListener(OnInterstitialListener listener) {
        this.listener = listener;
    }
}
