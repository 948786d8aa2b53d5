package com.cytebex.learntodraw;

import com.cytebex.learntodraw.stub.backend.BackendServer;

/**
 * Starts the backend stand-in (once per test JVM) and points the app at it through the system property
 * learntodraw.baseUrl, which ApiConfig.getBaseUrl() reads. Call start() from a test's @BeforeClass; the test
 * application (app.TestDrawApplication) also calls it before the app starts, since the app's client (ApiClients)
 * is built once per Robolectric sandbox.
 */
public final class TestBackend {
    private static final String PROPERTY = "learntodraw.baseUrl";

    private TestBackend() {
    }

    public static synchronized String start() {
        String url = System.getProperty(PROPERTY);
        if (url == null || !url.startsWith("http://127.0.0.1:")) {
            try {
                url = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            System.setProperty(PROPERTY, url);
        }
        return url;
    }
}
