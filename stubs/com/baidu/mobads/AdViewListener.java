// Stand-in for the Baidu mobads SDK's banner listener AdViewListener (not served).
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    /** The ad is ready. */
    void onAdReady(AdView adView);

    /** The ad failed to load. */
    void onAdFailed(String message);

    /** The ad is shown. */
    void onAdShow(JSONObject info);

    /** The ad was clicked. */
    void onAdClick(JSONObject info);

    /** The ad was closed. */
    void onAdClose(JSONObject info);

    /** The ad switched. */
    void onAdSwitch();
}
