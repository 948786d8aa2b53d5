/*
 * Fetches and shows a splash ad in the given container as soon as it is constructed. It uses the
 * app id and splash unit id from string resources and passes the logoIcon view to the SDK. Every
 * listener callback has an empty body, so nothing is reported back to the caller. As an
 * OnDoneListener, onDone only drops the SplashAD reference, which is what SplashAdManager.release
 * triggers.
 */
package com.cytebex.learntodraw.view.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.interfaces.OnDoneListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 闪屏广告，（腾讯）
 */

public class GdtSplashAd implements OnDoneListener {

    private static final String TAG = GdtSplashAd.class.getSimpleName();
    private Activity activity;
    private SplashAD splashAd;

    public GdtSplashAd(Activity activity, ViewGroup containerView, View logoIcon) {
        this.activity = activity;
        this.loadSplash(containerView, logoIcon);
    }

    private void loadSplash(ViewGroup containerView, View logoIcon) {
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADDismissed() {

            }

            @Override
            public void onNoAD(AdError adError) {

            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long l) {

            }
        };
        this.splashAd = new SplashAD(this.activity, logoIcon, activity.getString(R.string.gdt_ad_key_appid), activity.getString(R.string.gdt_ad_key_splash_ad_unit_id), listener, 0);
        // fetchAndShowIn runs right after construction and both requests the ad and places it into
        // containerView.
        this.splashAd.fetchAndShowIn(containerView);
    }

    @Override
    public void onDone() {
        if (splashAd != null) {
            splashAd = null;
        }
    }
}
