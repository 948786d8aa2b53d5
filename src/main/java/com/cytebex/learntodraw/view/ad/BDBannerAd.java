/*
 * Places a Baidu AdView banner at the top of a container RelativeLayout supplied by the caller.
 * Nothing happens on the Google channel. The container is collapsed to 0 by 0 when the banner is
 * created and resized to the banner's size on the first onAdShow. The banner is sized to a 20:3
 * strip across the shorter screen side. onDestroy clears the container, detaches the listener and
 * destroys the ad view.
 */
package com.cytebex.learntodraw.view.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.cytebex.learntodraw.app.DrawApplication;

import org.json.JSONObject;

public class BDBannerAd {

    public static final String TAG = "BDBannerAdView";
    private AdView mAdView;
    private Context context;

    private RelativeLayout relativeLayout;

    private ViewGroup.LayoutParams params;
    /**
     * Makes sure the container is resized only on the first onAdShow, not each time an ad rotates.
     */
    private boolean mAdShowed = false;
    /**
     * Set once in init and reused by onAdReady if the ad view has to be added again.
     */
    private RelativeLayout.LayoutParams adLayoutParams;

    public BDBannerAd(@NonNull Context context, RelativeLayout relativeLayout) {
        this.context = context;
        this.relativeLayout = relativeLayout;
        init();
    }

    private static final String AD_PLACE_ID_20_3 = "YOUR_AD_PLACE_ID_20_3";

    private static final String AD_PLACE_ID_2_1 = "YOUR_AD_PLACE_ID_2_1";

    private static final String AD_PLACE_ID_3_2 = "YOUR_AD_PLACE_ID_3_2";

    private static final String AD_PLACE_ID_7_3 = "YOUR_AD_PLACE_ID_7_3";

    private void init() {
        // On this channel every field except context and relativeLayout stays null. onDestroy then
        // only clears the container.
        if (DrawApplication.googleChannel) {
            return;
        }

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics are in pixels for the current orientation, which is why the shorter side is
        // taken below.
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // 20:3 banner sized to the shorter screen side
        final int width = Math.min(screenWidth, screenHeight);
        // Integer arithmetic: a width of 1080 gives a height of 162.
        final int height = width * 3 / 20;

        adLayoutParams = new RelativeLayout.LayoutParams(width, height);
        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Sets the SDK's action bar colour theme before the ad view is created.
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_BLUE_THEME);
        mAdView = new AdView(context, AD_PLACE_ID_20_3);

        mAdView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
                Log.e(TAG, "onAdSwitch");
            }

            @Override
            public void onAdShow(JSONObject arg0) {
                Log.e(TAG, "onAdShow " + arg0.toString());
                if (!mAdShowed && params != null) {
                    mAdShowed = true;
                    // The arguments follow setLayoutParams' height-then-width order, so the
                    // container becomes exactly the banner's size.
                    setLayoutParams(height, width, params);
                }
            }

            @Override
            public void onAdReady(AdView arg0) {
                Log.e(TAG, "onAdReady " + arg0);
                // init has already added the ad view once it was created.
                if (mAdView.getParent() == null) {
                    relativeLayout.addView(mAdView, adLayoutParams);
                }
            }

            @Override
            public void onAdFailed(String arg0) {
                Log.e(TAG, "onAdFailed " + arg0);
            }

            @Override
            public void onAdClick(JSONObject arg0) {
                Log.e(TAG, "onAdClick " + arg0.toString());
            }

            @Override
            public void onAdClose(JSONObject arg0) {
                Log.e(TAG, "onAdClose");
            }
        });

        // The container must already be attached to a LinearLayout, RelativeLayout, FrameLayout or
        // ConstraintLayout, because params is dereferenced in setLayoutParams just below.
        ViewParent viewGroup = relativeLayout.getParent();

        if (viewGroup instanceof LinearLayout) {
            params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        } else if (viewGroup instanceof RelativeLayout) {
            params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        } else if (viewGroup instanceof FrameLayout) {
            params = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
        } else if (viewGroup instanceof ConstraintLayout) {
            params = (ConstraintLayout.LayoutParams) relativeLayout.getLayoutParams();
        }

        // Keeps the container invisible in the layout until an ad is actually shown.
        setLayoutParams(0, 0, params);

        // The ad view is attached right away, so onAdReady adds it only if it has since been
        // detached.
        relativeLayout.addView(mAdView, adLayoutParams);
    }

    private void setLayoutParams(int height, int width, ViewGroup.LayoutParams params) {
        // Mutates the container's own LayoutParams and reapplies them, which requests a new layout
        // pass.
        params.height = height;
        params.width = width;
        relativeLayout.setLayoutParams(params);
    }

    /**
     * Each step is guarded and clears its field, so a second call does nothing. The listener is
     * detached before destroy, so no callback touches the cleared container.
     */
    public void onDestroy() {
        if (context != null) {
            context = null;
        }
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
            relativeLayout = null;
        }
        if (mAdView != null) {
            mAdView.removeAllViews();
            mAdView.setListener(null);
            mAdView.destroy();
            mAdView = null;
        }
    }
}
