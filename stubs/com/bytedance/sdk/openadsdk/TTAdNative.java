// Stand-in for the bytedance open ad SDK's TTAdNative (not served). Plain: a reward video "loads" on the main
// thread (loaded, then cached); an empty unit id reports onError.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class TTAdNative {

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSlot.codeId)) {
                    Log.i("TTAdStandIn", "reward video: no ad");
                    listener.onError(40006, "no code id");
                    return;
                }
                Log.i("TTAdStandIn", "reward video loaded: " + adSlot.codeId);
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                listener.onRewardVideoCached();
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
