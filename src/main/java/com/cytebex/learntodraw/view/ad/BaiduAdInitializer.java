/*
 * Turns on HTTPS support in the ad SDK settings; the Application argument is not read.
 */
package com.cytebex.learntodraw.view.ad;

import android.app.Application;

import com.baidu.mobads.AdSettings;

/**
 * 百度广告的初始化
 */

public class BaiduAdInitializer {

    public void init(Application application) {
        AdSettings.setSupportHttps(true);
    }
}
