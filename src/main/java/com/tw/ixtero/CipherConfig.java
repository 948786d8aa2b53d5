/*
 * Fills the static apiKey and apiSecret that the response converter passes to CryptoUtil.decrypt,
 * so loadKeys must run before responses are converted.
 */
package com.tw.ixtero;

import android.content.Context;

import com.tw.ixtero.crypto.CryptoUtil;

/**
 * -加密参数配置
 */

public class CipherConfig {
    public static String apiKey;
    public static String apiSecret;

    public static void loadKeys(Context context) {
        String keyMaterialA = CryptoUtil.decode(CryptoUtil.keyMaterialA);
        String keyMaterialB = CryptoUtil.decode(CryptoUtil.keyMaterialB);
        // Any exception is swallowed, leaving both fields as they were.
        try {
            apiKey = CryptoUtil.decrypt("", keyMaterialA, keyMaterialB);
            apiSecret = CryptoUtil.decrypt("", keyMaterialA, keyMaterialB);
        } catch (Exception e) {

        }
    }
}
