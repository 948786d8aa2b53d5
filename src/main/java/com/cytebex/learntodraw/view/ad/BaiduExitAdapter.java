/*
 * An Action whose execute calls the ad SDK context's exit, so callers can run SDK shutdown through
 * the generic Action interface.
 */
package com.cytebex.learntodraw.view.ad;

import com.baidu.mobads.production.BaiduXAdSDKContext;
import com.cytebex.learntodraw.interfaces.Action;

/**
 * 百度广告SDK的退出逻辑
 */

public class BaiduExitAdapter implements Action {

    @Override
    public void execute() {
        BaiduXAdSDKContext.exit();
    }
}
