/*
 * Holds a shared HH:mm time formatter and a trim helper that maps null to an empty string.
 */
package com.tw.belrovio.util;

import java.text.SimpleDateFormat;

/**
 * 字符串相关工具类
 */

public class StringUtils {

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static String trimToEmpty(String string) {
        return (string == null) ? "" : string.trim();
    }
}
