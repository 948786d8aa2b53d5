// Stand-in for the Baidu mobads SDK's AdSettings (not served): keeps the one setting the app passes.
package com.baidu.mobads;

public class AdSettings {
    private static boolean setting;

    public static void setSupportHttps(boolean value) {
        setting = value;
    }
}
