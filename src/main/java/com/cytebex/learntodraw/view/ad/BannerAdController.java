/*
 * Manages a banner ad inside a caller-supplied RelativeLayout and replaces it on a timer. The
 * constructor enables HTTPS, and initLayout computes the banner size, captures the container's
 * layout params and calls displayAd. displayAd destroys the previous AdView, builds a new one
 * through createAdView, puts it in the container and starts the refresh timer through onResume.
 * When that timer finishes it calls displayAd(true), so the cycle repeats every
 * refreshIntervalMillis until the timer is cancelled. The listener hides the container on failure
 * when refresh is enabled, and on show makes it visible and animates it. onStart drops the context
 * and container and releases the ad; after that, createAdView returns null.
 */
package com.cytebex.learntodraw.view.ad;

import android.animation.Animator;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AppActivity;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.cytebex.learntodraw.app.DrawApplication;
import com.cytebex.learntodraw.interfaces.LifecycleListener;
import com.cytebex.learntodraw.widget.SimpleAnimatorListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import org.json.JSONObject;

/**
 * 百度广告视图
 */

public class BannerAdController implements LifecycleListener {

    private Context context;
    private AdView adView;
    private RelativeLayout.LayoutParams adLayoutParams;
    private ViewGroup.LayoutParams containerParams;
    private RelativeLayout container;
    private String placementId;
    /**
     * Only one refresh timer exists at a time, because onResume cancels the previous one through
     * onStop before creating another.
     */
    private CountDownTimer refreshTimer;
    /**
     * The 20-second default is always overwritten by the constructor argument.
     */
    private int refreshIntervalMillis = 20 * 1000;
    private boolean refreshEnabled = true;

    public BannerAdController(Context context, RelativeLayout container, String placementId, int refreshIntervalMillis) {
        this(context, container, placementId, refreshIntervalMillis, true);
    }

    /**
     * refreshEnabled controls whether the container is hidden until an ad shows and hidden again
     * when a load fails.
     */
    public BannerAdController(Context context, RelativeLayout container, String placementId, int refreshIntervalMillis, boolean refreshEnabled) {
        this.context = context;
        this.container = container;
        this.placementId = placementId;
        this.refreshIntervalMillis = refreshIntervalMillis;
        this.refreshEnabled = refreshEnabled;
        AdSettings.setSupportHttps(true);
        initLayout();
    }

    /**
     * Plays a one-second BounceInDown entrance, and when it ends starts a 4-second Pulse that
     * repeats indefinitely on the same view.
     */
    private void startPulseAnimation(final View view) {
        YoYo.with(Techniques.BounceInDown)
                .duration(1000)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        YoYo.with(Techniques.Pulse)
                                .duration(4000)
                                .repeat(YoYo.INFINITE)
                                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                                .interpolate(new AccelerateDecelerateInterpolator())
                                .playOn(view);
                    }
                })
                .playOn(view);
    }

    /**
     * When forceDisplay is true (a timer refresh), the container stays visible while the new ad
     * loads. When it is false (the first display) and refresh is enabled, the container is hidden
     * until onAdShow.
     */
    private void displayAd(boolean forceDisplay) {
        // The old AdView is destroyed first, because createAdView overwrites the single adView
        // field.
        releaseAdView();
        AdView newAd = createAdView();
        if (null == newAd) {
            return;
        }
        // Clearing the container leaves the new ad as its only child.
        container.removeAllViews();
        container.addView(newAd, adLayoutParams);
        //允许刷新且非强制显示时先隐藏，等广告展示后再显示
        if (!forceDisplay && refreshEnabled) {
            container.setVisibility(View.GONE);
        }
        // The refresh countdown restarts after every display, so each ad stays up for one full
        // interval.
        onResume();
    }

    private int adWidth;
    private int adHeight;

    private void initLayout() {
        // On the first app run nothing is sized or shown and adLayoutParams stays null; onResume
        // also returns early in that case.
        if (DrawApplication.firstRun) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // The width is the shorter screen edge and the height is 3/20 of it; for example, a
        // 720x1280 display gives a 720x108 banner.
        adWidth = Math.min(dm.widthPixels, dm.heightPixels);
        adHeight = adWidth * 3 / 20;
        adLayoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_BLUE_THEME);
        // containerParams is captured only for these four parent types; with any other parent it
        // stays null.
        ViewParent parent = container.getParent();
        if (parent instanceof LinearLayout) {
            containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        } else if (parent instanceof RelativeLayout) {
            containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        } else if (parent instanceof FrameLayout) {
            containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        } else if (parent instanceof ConstraintLayout) {
            containerParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        }
        displayAd(false);
    }


    /**
     * Returns null once onStart has cleared the context. Otherwise it stores the new AdView in the
     * adView field and returns it.
     */
    private AdView createAdView() {
        if (null == context) {
            return null;
        }
        adView = new AdView(context, placementId);
        adView.setListener(new AdViewListener() {
            public void onAdReady(AdView adView) {
                Log.e("BDBannerAdView", "onAdReady " + adView);
            }

            public void onAdFailed(String message) {
                Log.e("BDBannerAdView", "onAdFailed " + message);
                // With refresh disabled, a failure leaves the container's visibility unchanged.
                if (refreshEnabled) {
                    container.setVisibility(View.GONE);
                }
            }

            public void onAdShow(JSONObject info) {
                Log.e("BDBannerAdView", "onAdShow " + info.toString());
                container.setVisibility(View.VISIBLE);
                // adView here is the outer field, the current banner, not a listener parameter.
                startPulseAnimation(adView);
            }

            public void onAdClick(JSONObject info) {
                Log.e("BDBannerAdView", "onAdClick " + info.toString());
            }

            public void onAdClose(JSONObject info) {
                Log.e("BDBannerAdView", "onAdClose");
            }

            @Override
            public void onAdSwitch() {
                Log.e("BDBannerAdView", "onAdSwitch");
            }
        });

        return adView;
    }

    /**
     * Detaches the ad's children, clears its listener and destroys it, so a replaced banner can no
     * longer call back; does nothing when adView is null.
     */
    private void releaseAdView() {
        if (adView != null) {
            adView.removeAllViews();
            adView.setListener(null);
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Drops the context and container references, cancels the refresh timer and destroys the ad.
     * Any later displayAd stops when createAdView returns null.
     */
    @Override
    public void onStart() {
        if (context != null) {
            context = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        onStop();
        releaseAdView();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        if (DrawApplication.firstRun) {
            return;
        }
        onStop();
        // The 10-second tick interval comes with an empty onTick; only onFinish matters, and it
        // fires after refreshIntervalMillis.
        refreshTimer = new CountDownTimer(refreshIntervalMillis, 10 * 1000) {
            @Override
            public void onFinish() {
                // onStop nulls the finished timer before displayAd starts a new one through
                // onResume.
                onStop();
                displayAd(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        refreshTimer.start();
    }

    @Override
    public void onStop() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
}
