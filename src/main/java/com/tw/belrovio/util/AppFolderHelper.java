package com.tw.belrovio.util;

import android.content.Context;

/**
 * The app's own folder in shared storage is named after the app.
 */
public class AppFolderHelper {

    public static String getFolderName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
