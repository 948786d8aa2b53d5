/*
 * Stand-in for the encrypted-preferences library (package com.pddstudio.preferences.encrypted), which is
 * not served. Only the members com.tw.belrovio.util.EncryptedPrefs and DeviceUtils call, under the names
 * they call them by: builder a.a_2(context).a(password).a(), getter a(key, default), editor a().a(key, value).a().
 * It does NOT encrypt: values are stored in plain form in the app's default preferences; the password is unused.
 */
package com.pddstudio.preferences.encrypted;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class a {

    private final SharedPreferences preferences;

    private a(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Reads a string value. */
    public String a(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /** Opens an editor. */
    public Editor a() {
        return new Editor(preferences.edit());
    }

    /** The builder. */
    public static class a_2 {
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        /** Takes the password; the stand-in does not encrypt. */
        public a_2 a(String password) {
            return this;
        }

        /** Builds the preferences. */
        public com.pddstudio.preferences.encrypted.a a() {
            return new com.pddstudio.preferences.encrypted.a(context);
        }
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /** Puts a string value. */
        public Editor a(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        /** Writes the values. */
        public void a() {
            editor.apply();
        }
    }
}
