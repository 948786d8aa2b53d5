/*
 * Builds one Retrofit instance over an OkHttp client configured from the AppNetworkProvider
 * singleton, then hands out service proxies from it. The constructor reads the context and
 * settings and sets the timeouts. It adds the module's response, request and logging interceptors,
 * then the provider's application and network interceptors, a ChuckInterceptor and a disk cache.
 * JSON conversion and RxJava2 call adapting are attached on the Retrofit side.
 */
package com.tw.ixtero;

import android.content.Context;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.tw.ixtero.config.NetworkSettings;
import com.tw.ixtero.converter.JsonConverterFactory;
import com.tw.ixtero.interceptor.LoggingInterceptor;
import com.tw.ixtero.interceptor.RequestInterceptor;
import com.tw.ixtero.interceptor.ResponseInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * -ApiClient请求客户端
 */

public class ApiClient {
    private final Retrofit retrofit;

    public ApiClient() {
        Context context = AppNetworkProvider.getInstance().getContext();
        NetworkSettings settings = AppNetworkProvider.getInstance().getNetworkSettings();
        OkHttpClient.Builder builder = buildHttpClientBuilder(settings.getTimeout());
        // 响应拦截器
        ResponseInterceptor responseInterceptor = new ResponseInterceptor();
        // 日志拦截器
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
        // 请求拦截器
        RequestInterceptor requestInterceptor = new RequestInterceptor();

        // Application interceptors run in the order they are added, so the response interceptor is
        // outermost. It sees the request first and the final response last, after the request,
        // logging and provider interceptors have run.
        builder.addInterceptor(responseInterceptor);
        builder.addInterceptor(requestInterceptor);
        builder.addInterceptor(loggingInterceptor);
        for (Interceptor interceptor : AppNetworkProvider.getInstance().getInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        // Network interceptors sit below the cache and run only for requests that actually go to
        // the network.
        for (Interceptor interceptor : AppNetworkProvider.getInstance().getNetworkInterceptors()) {
            builder.addNetworkInterceptor(interceptor);
        }
        builder.addInterceptor(new ChuckInterceptor(context));
        // Sets aside 20 * 1024 * 1024 = 20,971,520 bytes (20 MiB) of HTTP cache in the app's cache
        // directory.
        builder.cache(new Cache(new File(context.getCacheDir(), ""), 20 * 1024 * 1024));
        final OkHttpClient client = builder.build();
        // validateEagerly makes create() check every method of a service interface at once. A bad
        // declaration therefore fails when the service is created, not at its first call.
        retrofit = new Retrofit.Builder()
                .baseUrl(settings.getBaseUrl())
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .validateEagerly(true)
                .build();
    }

    public <T> T createService(final Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * A timeout of 0 from settings becomes 10 seconds for connect, read and write. Any other
     * value, for example 30, is used as seconds for all three.
     */
    private static OkHttpClient.Builder buildHttpClientBuilder(int timeOut) {
        return new OkHttpClient.Builder()
                .connectTimeout(timeOut == 0 ? 10 : timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut == 0 ? 10 : timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut == 0 ? 10 : timeOut, TimeUnit.SECONDS);
    }
}
