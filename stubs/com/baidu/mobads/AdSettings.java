// Stand-in for the Baidu mobads SDK's AdSettings (not served): keeps the one setting the app passes (by the obfuscated name it calls).
package com.baidu.mobads;

public class AdSettings {
    private static boolean setting;

    public static void a(boolean value) {
        setting = value;
    }
}
