package com.tw.belrovio.app;

import android.app.Application;
import android.content.Context;

/**
 * Holds the running application so library code can reach a context without being handed one.
 */
public class BaseApplication extends Application {

    protected static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
