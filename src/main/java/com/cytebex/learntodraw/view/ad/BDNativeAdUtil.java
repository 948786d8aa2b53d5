/*
 * A static helper that requests one batch of Baidu native CPU content ads and hands a non-empty
 * result to the listener. Errors and no-ad replies are only logged, so the listener is not called
 * in those cases. Every call builds its own manager with the application context, sets download
 * confirm policy 4 and a 10 second timeout, and then loads with adSize.
 */
package com.cytebex.learntodraw.view.ad;

import android.util.Log;

import com.baidu.mobads.nativecpu.CPUAdRequest;
import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.tw.belrovio.app.BaseApplication;

import java.util.List;

public class BDNativeAdUtil {
    private static final String TAG = "BDNativeAdView";

    public static void loadAd(final int adSize, final OnNativeAdLoadListener listener) {
        String adPlaceId = "YOUR_CPU_AD_PLACE_ID"; // 重要：来自百度联盟的广告位ID

        NativeCPUManager cpuManager = new NativeCPUManager(BaseApplication.getContext(), adPlaceId, new NativeCPUManager.CPUAdListener() {
            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                // A null or empty list is dropped silently, as is any result when the listener is
                // null.
                if (list != null && list.size() > 0) {
                    if (listener != null) {
                        listener.onDataNotify(list);
                    }
                }
            }

            @Override
            public void onAdStatusChanged(String status) {

            }

            @Override
            public void onAdError(String reason, int errorCode) {
                Log.e(TAG, "onAdError reason:" + reason);
            }

            @Override
            public void onNoAd(String reason, int errorCode) {
                Log.e(TAG, "onNoAd reason:" + reason);
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick");
            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }
        });

        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        int downloadAppConfirmPolicy = 4;

        builder.setDownloadAppConfirmPolicy(downloadAppConfirmPolicy);
        cpuManager.setRequestParameter(builder.build());
        // 10 * 1000 gives a timeout of 10000 ms.
        cpuManager.setRequestTimeoutMillis(10 * 1000);   // 设置超时参数

        // The request parameters and timeout are set before the load starts, so they apply to this
        // request.
        cpuManager.loadAd(adSize, 1001, true);
    }

    /**
     * Called only with a list that is non-null and has at least one entry.
     */
    public interface OnNativeAdLoadListener {
        void onDataNotify(List<IBasicCPUData> adList);
    }
}
