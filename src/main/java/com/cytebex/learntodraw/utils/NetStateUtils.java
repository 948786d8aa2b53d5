/*
 * Classifies the device's active network into one of four states, each carrying a short lowercase
 * label read through getmType.
 */
package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current connection, named for the request headers.
 */
public class NetStateUtils {

    public enum NetState {
        NONE("none"), WIFI("wifi"), MOBILE("mobile"), OTHER("other");

        private final String mType;

        NetState(String type) {
            mType = type;
        }

        public String getmType() {
            return mType;
        }
    }

    public static NetState getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled like having no active network, so the result is
        // NONE rather than a crash.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetState.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetState.MOBILE;
        }
        // Any other connected type, such as ethernet, falls through to OTHER.
        return NetState.OTHER;
    }
}
