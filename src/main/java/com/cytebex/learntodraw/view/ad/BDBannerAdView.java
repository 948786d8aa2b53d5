/*
 * A FrameLayout that is built from XML and hosts an SDK banner AdView sized to the shorter screen
 * edge. The constructor reads the ad unit id from the AdView styleable and creates the ad, unless
 * DrawApplication.firstRun is set, in which case the layout stays empty. initAdView adds the ad at
 * 0x0. The listener then decides what happens to it: onAdShow restores the banner size, and
 * onAdFailed empties and hides the whole view. The screenWidth and adHeight fields are computed in
 * initAdView before the listener is attached, and onAdShow reuses them.
 */
package com.cytebex.learntodraw.view.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.mobads.AppActivity;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;

import org.json.JSONObject;

/**
 * 百度广告视图
 */

public class BDBannerAdView extends FrameLayout {

    private Context context;
    private AdView adView;
    private FrameLayout.LayoutParams adLayoutParams;
    private ViewGroup.LayoutParams containerParams;
    private String adUnitId;
    private String appId;

    public BDBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //避免复用
        removeAllViews();
        // On the first app run no ad is requested, and the view stays empty with every ad field
        // null.
        if (DrawApplication.firstRun) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdView);
        // Styleable indexes 0 and 1 follow the attribute order declared for R.styleable.AdView.
        appId = ta.getString(1);
        adUnitId = ta.getString(0);
        // A missing or empty unit id attribute falls back to the string resource, so the AdView
        // always gets a unit id.
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = context.getString(R.string.bd_ad_key_banner_ad_unit_id_one);
        }
        // Recycling must come after both reads, because a recycled TypedArray may not be read
        // again.
        ta.recycle();
        initAdView();
    }

    private int screenWidth;
    private int adHeight;

    private void initAdView() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Taking the shorter edge gives the same banner width in portrait and landscape; for
        // example, a 1080x1920 display gives 1080.
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        // The height is 3/20 of the width, so 1080 px wide gives 162 px; integer division drops
        // any fraction.
        adHeight = screenWidth * 3 / 20;
        adLayoutParams = new FrameLayout.LayoutParams(screenWidth, adHeight);
        adLayoutParams.gravity = Gravity.CENTER;
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_BLUE_THEME);
        adView = new AdView(context, adUnitId);
        adView.setListener(new AdViewListener() {
            public void onAdReady(AdView adView) {
                Log.e("BDBannerAdView", "onAdReady " + adView);
            }

            public void onAdFailed(String message) {
                Log.e("BDBannerAdView", "onAdFailed " + message);
                // A failed load removes the ad and collapses this view to GONE, so it takes no
                // layout space.
                removeAllViews();
                setVisibility(GONE);
            }

            public void onAdShow(JSONObject info) {
                Log.e("BDBannerAdView", "onAdShow " + info.toString());
                // The shown ad gets the banner size that initAdView collapsed to 0x0.
                containerParams.width = screenWidth;
                containerParams.height = adHeight;
                adView.setLayoutParams(containerParams);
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
        // addView assigns adLayoutParams to the ad, so getLayoutParams returns that same object,
        // and shrinking it to 0x0 keeps the banner invisible until onAdShow.
        addView(adView, adLayoutParams);
        containerParams = adView.getLayoutParams();
        containerParams.height = 0;
        containerParams.width = 0;
        adView.setLayoutParams(containerParams);
    }
}
