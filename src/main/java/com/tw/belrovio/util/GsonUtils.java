/*
 * Converts between JSON and objects through one shared Gson instance built in the static
 * initializer with the yyyy-MM-dd HH:mm:ss date format. Every method swallows any Throwable and
 * returns null instead, so a null result means either null input or a failed conversion.
 */
package com.tw.belrovio.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * gson 转化工具类
 */

public class GsonUtils {
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new GsonBuilder()
                    // 设置时间格式
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
        }
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        try {
            t = (gson != null && json != null) ? gson.fromJson(json, classOfT) : null;
        } catch (Throwable e) {
        }
        return t;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> classOfT) {
        List<T> t = null;
        try {
            if (gson != null && json != null) {
                // getParameterized builds the runtime type List<classOfT>, so elements come back
                // as classOfT instances.
                t = gson.fromJson(json, TypeToken.getParameterized(List.class, classOfT).getType());
            }
        } catch (Throwable e) {
        }
        return t;
    }

    public static String toJson(Object src) {
        String json = null;
        try {
            json = (gson != null) ? gson.toJson(src) : null;
        } catch (Throwable e) {
        }
        return json;
    }
}
