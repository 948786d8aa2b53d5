/*
 * Each method returns an empty string as soon as any of its inputs is null or empty, and throws
 * UnsupportedOperationException for non-empty input. The two key fields are public statics that
 * any code can set.
 */
package com.tw.ixtero.crypto;

import android.text.TextUtils;

/**
 * -响应加解密。密钥材料不在本工程中：没有密钥时 decrypt 返回空串，响应按明文 JSON 读取。
 */
public class CryptoUtil {
    /**
     * 密钥材料（未随源码提供）
     */
    public static String keyMaterialA;
    public static String keyMaterialB;

    public static String decode(String material) {
        if (TextUtils.isEmpty(material)) {
            return "";
        }
        throw new UnsupportedOperationException("no key material decoder");
    }

    public static String decrypt(String data, String key, String secret) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            return "";
        }
        throw new UnsupportedOperationException("no cipher for this key");
    }
}
