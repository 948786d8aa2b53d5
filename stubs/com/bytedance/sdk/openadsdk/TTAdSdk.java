// Stand-in for the bytedance open ad SDK's TTAdSdk (not served): init keeps the config; getAdManager hands out the manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager manager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        Log.i("TTAdStandIn", "init " + config.appId);
        manager = new TTAdManager();
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
