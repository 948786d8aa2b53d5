// Stand-in for the Baidu mobads SDK's AppActivity (the ad landing page, not served): keeps the action bar theme the app picks.
package com.baidu.mobads;

public class AppActivity {
    private static ActionBarColorTheme theme;

    public static void setActionBarColorTheme(ActionBarColorTheme colorTheme) {
        theme = colorTheme;
    }

    public enum ActionBarColorTheme {
        ACTION_BAR_BLUE_THEME
    }
}
