/*
 * A FrameLayout that sends a native feed ad request as soon as it is constructed and holds a
 * full-size, center-cropped ImageView. loadAd builds a NativeCPUManager whose listener keeps each
 * non-empty result list in cpuDataList and logs errors and no-ad responses. On a status change,
 * the listener walks that list comparing the reported string with the package names of download
 * ads. Each request carries a download confirmation policy, a 10-second timeout and the requested
 * ad count.
 */
package com.cytebex.learntodraw.view.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mobads.nativecpu.CPUAdRequest;
import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 接入了百度的信息流广告
 */

public class BDNativeAdView extends FrameLayout {

    private final String TAG = "BDNativeAdView";
    private Context context;
    private boolean loaded = false;
    private boolean loadEnabled = true;
    private ImageView imageView;
    /**
     * Starts as an empty list rather than null; onAdLoaded replaces it only with a non-empty list,
     * so a null or empty result keeps the earlier entries.
     */
    private List<IBasicCPUData> cpuDataList = new ArrayList<>();


    public BDNativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // loadAd is called before the ImageView exists; its listener touches only cpuDataList,
        // never the image view.
        loadAd(1);
        // MATCH_PARENT in both directions combined with CENTER_CROP fills the whole view and crops
        // any image whose aspect ratio differs.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, layoutParams);
    }

    /**
     * adCount is handed to the SDK as the number of ads to request, and the constructor asks for
     * one. Each call creates a new NativeCPUManager with its own listener.
     */
    public void loadAd(int adCount) {
        NativeCPUManager baiduManager = new NativeCPUManager(
                context, "10000004",
                new NativeCPUManager.CPUAdListener() {
                    @Override
                    public void onAdClick() {
                        Log.i(TAG, "onAdClick");
                    }

                    @Override
                    public void onAdError(String s, int i) {
                        Log.e(TAG, "onAdError reason:" + s);
                    }

                    @Override
                    public void onAdLoaded(List<IBasicCPUData> list) {
                        if (list != null && list.size() > 0) {
                            cpuDataList = list;
                        }
                    }

                    @Override
                    public void onAdStatusChanged(String url) {
                        // Blank URLs are skipped. Otherwise every stored entry is scanned, null
                        // entries are passed over, and only app-download ads are compared by
                        // package name.
                        if (!TextUtils.isEmpty(url) && cpuDataList != null) {
                            int size = cpuDataList.size();
                            for (int i = 0; i < size; i++) {
                                IBasicCPUData adData = cpuDataList.get(i);
                                if (adData != null) {
                                    if (adData.isDownloadApp()) {
                                        if (url.equals(adData.getAppPackageName())) {
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onNoAd(String s, int i) {
                        Log.e(TAG, "onNoAd reason:" + s);
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                    }
                });
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(4);
        baiduManager.setRequestParameter(builder.build());
        // Requests time out after 10000 ms, that is, 10 seconds.
        baiduManager.setRequestTimeoutMillis(10000);
        baiduManager.loadAd(adCount, 1001, true);
    }
}
