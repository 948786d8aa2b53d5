/*
 * Initializes the TTAdSdk ad SDK once and hands out its ad manager. init must run before
 * getAdManager, which throws until the static initialized flag is set. The SDK configuration is
 * built from the app id string resource plus fixed builder options.
 */
package com.cytebex.learntodraw.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cytebex.learntodraw.R;

public class AdSdkHelper {

    /**
     * Set only after TTAdSdk.init returns, so if init throws the flag stays false and a later init
     * call tries again.
     */
    private static boolean initialized = false;

    /**
     * Throws a RuntimeException instead of returning a manager from an SDK that was never
     * initialized.
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        initIfNeeded(context);
    }

    /**
     * Later calls see the flag already set and do nothing, so calling init repeatedly is harmless.
     */
    private static void initIfNeeded(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, createAdConfig(context));
            initialized = true;
        }
    }

    /**
     * Needs a context that can resolve R.string.csj_ad_key_appid, because that string becomes the
     * SDK app id.
     */
    private static TTAdConfig createAdConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(context.getString(R.string.csj_ad_key_appid))
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("")
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true) //调试模式，输出日志
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程，true支持
                .needClearTaskReset()
                .build();
    }
}
