// Stand-in for the Baidu mobads SDK's BaiduXAdSDKContext (not served): the exit call only logs.
package com.baidu.mobads.production;

import android.util.Log;

public class BaiduXAdSDKContext {
    public static void exit() {
        Log.i("BaiduAdStandIn", "sdk exit");
    }
}
