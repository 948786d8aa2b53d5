/*
 * Builds a square FrameLayout that requests one AdMob unified native ad when constructed and, once
 * it arrives, replaces its children with an inflated ad layout bound to that ad. Each constructor
 * chains to the three-argument one, which starts the load, so every instance makes its own
 * request. The loaded-ad listener keeps the current ad in nativeAd and destroys the one it
 * replaces. A failed load is ignored and the view stays empty.
 */
package com.cytebex.learntodraw.view.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cytebex.learntodraw.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class GoogleAdNativeView extends FrameLayout {

    private Context context;

    // The native ad currently shown in this view.
    private UnifiedNativeAd nativeAd;

    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";

    public GoogleAdNativeView(@NonNull Context context) {
        this(context, null);
    }

    public GoogleAdNativeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleAdNativeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    private void initView() {
        AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_AD_UNIT_ID);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;

                // Inflated without a parent, so the layout params come from the addView call below
                // rather than from the layout root.
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified_layout, null);
                populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);
                // Clears any previous ad layout so only the newest ad is shown.
                removeAllViews();
                addView(unifiedNativeAdView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        });

        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(0)
                .setImageOrientation(2)
                .build();

        builder.withNativeAdOptions(adOptions);

        // The failure callback is empty: no retry is made and no children are added.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers the media view from the inflated layout on the ad view first and only then hands
     * over the ad, so the SDK can bind the media content to that view; no other asset views are
     * registered here.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setNativeAd(nativeAd);
    }


}
