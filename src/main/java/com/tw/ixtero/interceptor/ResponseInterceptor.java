/*
 * Checks connectivity on every request and, when the device is offline, rewrites the request so
 * that only OkHttp's cache can serve it.
 */
package com.tw.ixtero.interceptor;

import com.tw.ixtero.AppNetworkProvider;
import com.tw.ixtero.util.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * -响应拦截器：无网络时改从本地缓存读取响应
 */
public class ResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils.isNetworkConnected(AppNetworkProvider.getInstance().getContext())) {
            // With FORCE_CACHE and no cached response, OkHttp answers 504 instead of using the
            // network; a null context also counts as offline.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }
}
