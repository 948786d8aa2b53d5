/*
 * Copies each request, sets the provider's header pairs on the copy and sends the copy down the
 * chain; the map is read afresh every time.
 */
package com.tw.ixtero.interceptor;

import com.tw.ixtero.AppNetworkProvider;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * -请求拦截器：为每个请求加上 AppNetworkProvider 的公共请求头
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Map<String, String> headers = AppNetworkProvider.getInstance().getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // header() replaces an existing header of the same name instead of adding a
                    // second one; null keys and values are skipped because OkHttp rejects them.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
