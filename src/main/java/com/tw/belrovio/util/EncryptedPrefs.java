package com.tw.belrovio.util;

import com.tw.belrovio.app.BaseApplication;

/**
 * 加密的配置
 */
public class EncryptedPrefs {

    static com.pddstudio.preferences.encrypted.a prefs;

    /**
     * Built on the first call and reused from the static field afterwards.
     */
    public static com.pddstudio.preferences.encrypted.a getPrefs(){
        if(null == prefs) {
            prefs = new com.pddstudio.preferences.encrypted.a.a_2(BaseApplication.e()).a("ENCRYPTION_PASSWORD_PLACEHOLDER").a();
        }

        return prefs;
    }
}
