/*
 * Handler that sets the SvgView's percent back to 0 for a message whose what is 0, ignoring every
 * other message.
 */
package com.cytebex.learntodraw.view;

import android.os.Handler;
import android.os.Message;

public class PercentResetHandler extends Handler {
    private SvgView svgView;

    PercentResetHandler(SvgView svgView) {
        this.svgView = svgView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                svgView.setPercent(0.0f);
                break;

            default:
                break;
        }
    }
}
