package com.cytebex.learntodraw.app;

import android.content.ContentProviderClient;

import com.cytebex.learntodraw.TestBackend;

/**
 * The application Robolectric runs in tests (it takes Test&lt;name of the manifest's application&gt; when the test class
 * path holds one). Before the app starts, the backend stand-in runs and the app points at it, so no test reaches the
 * hosts the code names; and the manifest's Chuck provider is created, as a device does at process start (Robolectric
 * creates providers only when first asked, and ChuckInterceptor needs its URI before that).
 */
public class TestDrawApplication extends DrawApplication {
    @Override
    public void onCreate() {
        TestBackend.start();
        ContentProviderClient chuck = getContentResolver().acquireContentProviderClient(getPackageName() + ".chuck.provider");
        if (chuck != null) {
            chuck.release();
        }
        super.onCreate();
    }
}
