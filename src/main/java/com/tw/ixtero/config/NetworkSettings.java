/*
 * Abstract settings that the using app supplies; AppNetworkProvider keeps one instance, and
 * LoggingInterceptor reads isDebug from it on every request.
 */
package com.tw.ixtero.config;

/**
 * -网络设置，由使用方实现
 */
public abstract class NetworkSettings {
    public abstract boolean isDebug();

    public abstract String getBaseUrl();

    public abstract String getToken();

    public abstract String getSecret();

    public abstract int getRetryCount();

    /**
     * 超时（秒），0 表示使用默认值
     */
    public int getTimeout() {
        return 0;
    }
}
