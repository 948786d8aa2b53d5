/*
 * Reads the debug flag from AppNetworkProvider's settings on every call, so init must have run
 * with settings before any request. With debug off, the request is passed on unchanged.
 */
package com.tw.ixtero.interceptor;

import android.util.Log;

import com.tw.ixtero.AppNetworkProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * -日志拦截器：调试模式下打印请求地址、状态码与耗时
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "ixtero";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!AppNetworkProvider.getInstance().getNetworkSettings().isDebug()) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Elapsed nanoseconds divided by 1,000,000 give whole milliseconds, truncated, so
        // 2,750,000 ns logs as 2ms.
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
