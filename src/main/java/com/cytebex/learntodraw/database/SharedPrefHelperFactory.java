package com.cytebex.learntodraw.database;

import android.content.Context;
import android.util.Log;

/**
 * The shared preference helper factory
 * Use the singleton pattern, must be created and initialized with context first
 */
public class SharedPrefHelperFactory {

    private final String TAG = SharedPrefHelperFactory.class.getSimpleName();
    private Context context;
    private static SharedPrefHelper instance = null;

    public SharedPrefHelperFactory() {}

    public SharedPrefHelperFactory(Context context) {
        this.context = context;
    }

    public SharedPrefHelper getInstance() {
        if (instance == null && this.context != null)
            instance = new SharedPrefHelper(context);
        else if (instance == null) {
            Log.e(TAG, "SharedPrefHelper must be created with context first");
            return null;
        }
        return instance;
    }

}
