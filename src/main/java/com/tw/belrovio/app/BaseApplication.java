package com.tw.belrovio.app;

import android.app.Application;
import android.content.Context;

/**
 * Holds the running application so library code can reach a context without being handed one.
 */
public class BaseApplication extends Application {

    protected static BaseApplication c;

    @Override
    public void onCreate() {
        super.onCreate();
        c = this;
    }

    public static BaseApplication getInstance() {
        return c;
    }

    public static Context getContext() {
        return c;
    }

    public static Context getAppContext() {
        return c;
    }

    public static Context e() {
        return c;
    }
}
