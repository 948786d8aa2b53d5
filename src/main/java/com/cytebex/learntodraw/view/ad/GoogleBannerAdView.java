/*
 * Wraps an AdMob banner in a FrameLayout that is filled only when DrawApplication.googleChannel is
 * true at construction time. Otherwise it stays empty, and the lifecycle methods do nothing
 * because adView stays null. The ad unit id comes from the AdView styleable attributes, falling
 * back to a string resource, and the banner is loaded at once. Hosts forward onPause, onResume and
 * onDestroy to the banner.
 */
package com.cytebex.learntodraw.view.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import me.jessyan.autosize.internal.CancelAdapt;

public class GoogleBannerAdView extends FrameLayout implements CancelAdapt {

    private Context context;
    private AdView adView;
    private String adSize;
    private String adID;

    public GoogleBannerAdView(@NonNull Context context) {
        this(context,null);
    }

    public GoogleBannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleBannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (DrawApplication.googleChannel) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdView);
            adSize = ta.getString(R.styleable.AdView_adSize);
            adID = ta.getString(R.styleable.AdView_adID);
            // A missing or empty adID attribute falls back to the string resource.
            if(TextUtils.isEmpty(adID)) {
                adID = context.getString(R.string.google_admob_key_banner_adunitid_one);
            }
            // Recycled only after both attributes have been read.
            ta.recycle();
            initView();
        }
    }

    private void initView() {
        adView = new AdView(context);
        adView.setAdUnitId(adID);
        float scale = context.getResources().getDisplayMetrics().density;
        int height = 50;
        // Spans the full screen width with a height of 50 dp.
        adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, height));
        // Clears any children so the banner is the only one.
        removeAllViews();
        addView(adView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(adRequest);
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
