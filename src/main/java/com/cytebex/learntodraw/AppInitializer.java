package com.cytebex.learntodraw;

import android.app.Application;

import com.cytebex.learntodraw.app.DrawApplication;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * Start-up work that runs in the main process only, after the leak analyzer's process has been
 * ruled out: installs the leak watcher that the fragments report to.
 */
public class AppInitializer {

    public void init(Application application) {
        // LeakCanary installs once per process; a later application object reuses that watcher.
        RefWatcher installed = LeakCanary.installedRefWatcher();
        DrawApplication.leakWatcher = installed != RefWatcher.DISABLED ? installed : LeakCanary.install(application);
    }
}
