/*
 * Device and locale helpers. getDeviceId resolves an identifier once per process through a chain:
 * the cached static value, then the encrypted preferences, then a UUID built from telephony values
 * when READ_PHONE_STATE is granted, then a UUID hashed from ANDROID_ID and build fields. The
 * chosen value is cached in the static field for later calls. It is also saved to the encrypted
 * preferences, always for the hashed fallback and, for the telephony UUID, when the check before
 * saving passes. Version comparison, language detection and version-name lookup are independent
 * static helpers.
 */
package com.tw.belrovio.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tw.belrovio.permission.PermissionRequester;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备相关工具类
 */

public class DeviceUtils {

    /**
     * Process-wide cache; once it is non-empty, getDeviceId returns it without touching
     * preferences or telephony.
     */
    private static String deviceId = null;

    /**
     * 比较版本号
     */
    public static int compareVersion(String oldVersion, String newVersion) {

        // The dot is escaped because split takes a regex; each part must parse as an int or
        // Integer.valueOf throws NumberFormatException.
        String[] olds = oldVersion.split("\\.");
        String[] news = newVersion.split("\\.");
        int i = 0;

        // Skips the leading parts that match as text.
        while (i < olds.length && i < news.length && olds[i].equals(news[i])) {
            i++;
        }

        // A differing part is compared numerically, e.g. "1.2.3" vs "1.10" compares 2 with 10 and
        // returns -1.
        if (i < olds.length && i < news.length) {
            return Integer.signum(Integer.valueOf(olds[i]).compareTo(Integer.valueOf(news[i])));
        } else {
            // One version is a prefix of the other, so the longer one counts as newer: "1.2" vs
            // "1.2.0" returns -1.
            return Integer.signum(olds.length - news.length);
        }
    }

    /**
     * 获取手机名
     */
    public static String getDeviceModel() {
        return StringUtils.trimToEmpty(Build.MODEL);
    }


    /**
     * 获取设备ID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = EncryptedPrefs.getPrefs().getString("DeviceUtils.DeviceId", "");
            // Overwrites the DeviceId key in the plain "DeviceUtils" preferences with an empty
            // string.
            context.getSharedPreferences("DeviceUtils", Context.MODE_PRIVATE).edit().putString("DeviceUtils.DeviceId", "").apply();
        }

        if (TextUtils.isEmpty(deviceId)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && PermissionRequester.checkPermission(context, Manifest.permission.READ_PHONE_STATE)){
                // Concatenating with "" turns a null result into the text "null", so hashCode
                // never runs on null.
                String tmDevice = "" + tm.getDeviceId();
                String tmSerial = "" + tm.getSimSerialNumber();
                String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // The high 64 bits come from the ANDROID_ID hash; the low 64 bits hold the
                // device-id hash in the top 32 and the SIM serial hash in the bottom 32, and the
                // 0xffffffffL mask stops sign extension from overwriting the top half.
                deviceId = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL)).toString();

                if(!TextUtils.isEmpty(tmDevice) && !TextUtils.isEmpty(tmSerial)
                        && !TextUtils.isEmpty(androidId) && !TextUtils.isEmpty(deviceId))
                    EncryptedPrefs.getPrefs().edit().putString("DeviceUtils.DeviceId", deviceId).apply();
            }
        }

        // Reached when telephony is unavailable or permission is missing; this generated id is
        // always persisted.
        if (TextUtils.isEmpty(deviceId)) {

            deviceId = generateDeviceId(context);

            EncryptedPrefs.getPrefs().edit().putString("DeviceUtils.DeviceId", deviceId).apply();
        }

        return deviceId;
    }

    public static String getLanguage() {
        String language = "en";
        Locale locale = Locale.getDefault();
        // Matches on the locale string, so "zh_CN" or "zh_TW" give "zh", while a bare "zh" locale
        // or any non-Chinese language falls through to "en".
        if (Locale.SIMPLIFIED_CHINESE.equals(locale)
                || locale.toString().toLowerCase().startsWith("zh_")) {
            // 中文环境
            language = "zh";
        } else if (Locale.ENGLISH.equals(locale)
                || locale.toString().toLowerCase().startsWith("en_")) {
            language = "en";
        }
        return language;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getApplicationContext().getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the empty default is returned.
            Log.e("", e.getMessage());
        }
        return versionName;
    }

    private static String generateDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // An empty id, or this particular id value, is replaced by a random UUID, which makes the
        // result differ on each generation.
        if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
            androidId = UUID.randomUUID().toString();
        }
        StringBuffer stringBuffer = new StringBuffer(androidId);
        if (!TextUtils.isEmpty(Build.BRAND)) {
            stringBuffer.append(Build.BRAND);
        }
        if (!TextUtils.isEmpty(Build.PRODUCT)) {
            stringBuffer.append(Build.PRODUCT);
        }
        if (!TextUtils.isEmpty(Build.DEVICE)) {
            stringBuffer.append(Build.DEVICE);
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            stringBuffer.append(Build.MODEL);
        }
        // Name-based UUID from the concatenated string, so the same inputs always yield the same
        // id.
        return UUID.nameUUIDFromBytes(stringBuffer.toString().getBytes()).toString();
    }

    public static boolean isChinese (){
        if ("zh".equals(getLanguage())){
            return true;
        }

        return false;
    }
}
