// Stand-in for the Baidu mobads SDK's banner listener (called by the app under the obfuscated name b_2; not served).
package com.baidu.mobads;

import org.json.JSONObject;

public interface b_2 {
    /** The ad is ready. */
    void a(a_2 adView);

    /** The ad failed to load. */
    void a(String message);

    /** The ad is shown. */
    void a(JSONObject info);

    /** The ad was clicked. */
    void b(JSONObject info);

    /** The ad was closed. */
    void c(JSONObject info);

    /** The ad switched. */
    void a();
}
