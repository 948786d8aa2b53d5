/*
 * Holds the network layer's process-wide configuration as one static instance. The app builds it
 * with Builder and passes it to init, and the interceptors then read the context, settings and
 * headers through getInstance on every request. getInstance returns null until init runs, so init
 * must come before the first request goes out.
 */
package com.tw.ixtero;

import android.content.Context;

import com.tw.ixtero.config.NetworkSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * -网络层全局配置：上下文、设置、公共请求头与额外拦截器，由 Application 初始化一次
 */
public class AppNetworkProvider {
    private static AppNetworkProvider instance;

    private final Context context;
    private final NetworkSettings networkSettings;
    private final Map<String, String> headers;
    private final List<Interceptor> interceptors;
    private final List<Interceptor> networkInterceptors;

    /**
     * Keeps the builder's own map and list objects rather than copies, so changes made to them
     * after build are seen here too.
     */
    private AppNetworkProvider(Builder builder) {
        context = builder.context;
        networkSettings = builder.settings;
        headers = builder.headers;
        interceptors = builder.interceptors;
        networkInterceptors = builder.networkInterceptors;
    }

    public static void init(AppNetworkProvider provider) {
        instance = provider;
    }

    public static AppNetworkProvider getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public NetworkSettings getNetworkSettings() {
        return networkSettings;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Iterable<Interceptor> getInterceptors() {
        return interceptors;
    }

    public Iterable<Interceptor> getNetworkInterceptors() {
        return networkInterceptors;
    }

    public static class Builder {
        private final Context context;
        private NetworkSettings settings;
        private Map<String, String> headers = new HashMap<>();
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Interceptor> networkInterceptors = new ArrayList<>();

        public Builder(Context context) {
            // Prefers the application context so the static instance keeps no reference to a
            // shorter-lived context such as an activity, and falls back to the given context when
            // there is none.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setSettings(NetworkSettings settings) {
            this.settings = settings;
            return this;
        }

        /**
         * May replace the default empty map with null, and RequestInterceptor then sets no
         * headers.
         */
        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public AppNetworkProvider build() {
            return new AppNetworkProvider(this);
        }
    }
}
