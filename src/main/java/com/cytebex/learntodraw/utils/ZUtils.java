/*
 * Two screen helpers. The first gives the navigation bar height as the gap between the display's
 * real height and its reported height. The second tests a touch's raw screen coordinates against a
 * view's on-screen bounds.
 */
package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ZUtils {
    // 实际屏幕高度与可用显示高度之差
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        // getRealMetrics is looked up by reflection, and on any failure the exception is printed
        // and 0 is returned. For example, a real height of 1920 px minus a reported 1800 px gives
        // 120.
        try {
            @SuppressWarnings("rawtypes")
            Class displayClass = Class.forName("android.view.Display");

            @SuppressWarnings("unchecked")
            Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(d, realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;

            result = realHeight - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isTouchInView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The edges are inclusive, so a touch exactly at x + width still counts as inside.
        if (event.getRawX() < x || event.getRawX() > (x + view.getWidth())
                || event.getRawY() < y
                || event.getRawY() > (y + view.getHeight())) {
            return false;
        }
        return true;

    }
}
