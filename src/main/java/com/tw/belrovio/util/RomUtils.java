package com.tw.belrovio.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells MIUI builds apart by their system property ro.miui.ui.version.name (e.g. "V12").
 */
public class RomUtils {

    private static String miuiVersionName() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, "ro.miui.ui.version.name");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(miuiVersionName());
    }

    /**
     * MIUI takes the dark status bar flag from V6 on.
     */
    public static boolean isDarkModeSupported() {
        String name = miuiVersionName();
        try {
            return !TextUtils.isEmpty(name) && Integer.parseInt(name.replaceAll("[^0-9]", "")) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
