/*
 * Converts dp to pixels with the app's display metrics, truncating the float result toward zero
 * rather than rounding it.
 */
package com.tw.belrovio.util;

import android.util.TypedValue;

import com.tw.belrovio.app.BaseApplication;

/**
 * 屏幕密度相关的工具类
 */

public class DensityUtils {
    public static int dipToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, BaseApplication.getAppContext().getResources().getDisplayMetrics());
    }
}
