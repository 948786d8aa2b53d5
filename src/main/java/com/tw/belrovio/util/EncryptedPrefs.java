/*
 * Lazily creates one EncryptedPreferences instance from the application context with a fixed
 * password on the first getPrefs call, then returns that same instance on later calls.
 */
package com.tw.belrovio.util;

import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.tw.belrovio.app.BaseApplication;

/**
 * 加密的配置
 */
public class EncryptedPrefs {

    static EncryptedPreferences prefs;

    public static EncryptedPreferences getPrefs(){
        if(null == prefs) {
            prefs = new EncryptedPreferences.Builder(BaseApplication.getAppContext()).withEncryptionPassword("ENCRYPTION_PASSWORD_PLACEHOLDER").build();
        }

        return prefs;
    }
}
