/*
 * Screen-size, dp-to-pixel and status-bar helpers that read display metrics from the application
 * context; the status-bar method works only through reflection on window classes.
 */
package com.tw.belrovio.util;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;

import com.tw.belrovio.app.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 屏幕相关工具类
 */

public class ScreenUtils {
    /**
     * Reads the application context's metrics, so the value may differ from a specific activity's
     * window.
     */
    public static int getScreenWidth() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    private static final DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * dp转像素
     */

    public static int dpToPx(final float dp) {
        // Rounds to the nearest pixel: dp 1 at density 1.5 gives 1.5 + 0.5 = 2, where dipToPx
        // would truncate 1.5 to 1.
        return (int) (dp * BaseApplication.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, BaseApplication.getAppContext().getResources().getDisplayMetrics());
    }

    public static void setStatusBarDarkMode(Activity activity) {
        // Acts only on API 23 and above and only when RomUtils.isMiui() is true; otherwise it does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
            if (!RomUtils.isMiui()) return;
            if (RomUtils.isDarkModeSupported()) {
                Window window = activity.getWindow();
                Class clazz = activity.getWindow().getClass();
                try {
                    int darkModeFlag = 0;
                    // Reads the int constant EXTRA_FLAG_STATUS_BAR_DARK_MODE and passes it to the
                    // window's setExtraFlags as both arguments; any reflection failure is printed
                    // and leaves the window unchanged.
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    darkModeFlag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
