// Stand-in for Tencent GDT's SplashAD (not served). Plain: fetchAndShowIn puts a labelled placeholder in the
// container and reports loaded/present/exposure, ticks each second, and reports dismissed after its time
// (SHOW_TIME ms); an empty app or unit id reports onNoAD instead.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    static final long SHOW_TIME = 5000;
    private final Activity activity;
    private final String appId;
    private final String posId;
    private final SplashADListener listener;

    /**
     * skipContainer and fetchDelay are ignored here, whereas GDT uses them as a custom skip view
     * and a fetch timeout.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            Log.i("GdtAdStandIn", "splash: no ad");
            listener.onNoAD(new AdError(4001, "no app or unit id"));
            return;
        }
        // A grey "Ad" label replaces an ad fetched from GDT, and onADClicked is never reported.
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        container.addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Log.i("GdtAdStandIn", "splash shown: " + posId);
        listener.onADLoaded(SystemClock.elapsedRealtime() + SHOW_TIME);
        listener.onADPresent();
        listener.onADExposure();
        new CountDownTimer(SHOW_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onADTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onADDismissed();
            }
        }.start();
    }
}
