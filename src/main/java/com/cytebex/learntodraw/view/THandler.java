/*
 * A Handler that resets SvgView's percent to 0 on a message whose what is 0 and ignores every
 * other code. It runs on the looper of the thread that creates it.
 */
package com.cytebex.learntodraw.view;

import android.os.Handler;
import android.os.Message;

public class THandler extends Handler {
    private SvgView svgView;

    THandler(SvgView svgView) {

        this.svgView = svgView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                svgView.setPercent(0.0f);
                return;
            default:
                return;
        }
    }
}
