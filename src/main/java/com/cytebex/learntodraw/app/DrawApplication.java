/*
 * Sets up process-wide services when the app starts. attachBaseContext prepares shared preferences
 * and MultiDex. onCreate then creates the database helper, tracking, crash reporting, ad SDKs, the
 * HTTP client with fixed headers and the AutoSize units. Outside the LeakCanary analyzer process
 * it goes on to the router index, ARouter, an activity start/stop counter, AppInitializer and an
 * app-open log. The static firstRun flag is reset here and read by SplashActivity, and the counter
 * behind isInBackground changes on every activity start and stop.
 */
package com.cytebex.learntodraw.app;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;
import com.cytebex.learntodraw.AppInitializer;
import com.cytebex.learntodraw.config.AdSdkHelper;
import com.cytebex.learntodraw.config.ApiConfig;
import com.cytebex.learntodraw.database.DatabaseHelperFactory;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.track.TrackManager;
import com.cytebex.learntodraw.track.log.StatisLogger;
import com.cytebex.learntodraw.utils.NetStateUtils;
import com.cytebex.learntodraw.utils.WalleChannelHelper;
import com.cytebex.learntodraw.view.ad.BaiduAdInitializer;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.tw.belrovio.app.BaseApplication;
import com.tw.belrovio.util.DeviceUtils;
import com.tw.ixtero.AppNetworkProvider;
import com.tw.ixtero.config.NetworkSettings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.jessyan.autosize.AutoSizeConfig;

public class DrawApplication extends BaseApplication {

    /**
     * SplashActivity reads this to choose between the timed splash and the permission request
     * followed by an ad.
     */
    public static boolean firstRun = false;

    public static RefWatcher leakWatcher;

    /**
     * True in the Google Play build only; this build's flavor is "all" (see ApiConfig).
     */
    public static boolean googleChannel = "all".equals("google");

    /**
     * Number of started activities minus stopped ones; it is changed only by the lifecycle
     * callbacks registered in onCreate.
     */
    private static int startedActivityCount;

    @Override
    protected void attachBaseContext(Context base) {
        // init shareprefrences
        new SharedPrefHelperFactory(base).getInstance();
        super.attachBaseContext(base);
        // Installed here, before onCreate, so every startup class can be loaded from a secondary dex.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // create database helper
        new DatabaseHelperFactory().create(instance);

        // track
        new TrackManager().init(instance);

        initBugly();

        // Every process start resets the flag, so its value does not carry over between launches.
        firstRun = false;

        AdSdkHelper.init(this);
        new BaiduAdInitializer().init(this);
        // The device id, channel, language, network type and model are read at this point for the
        // request headers.
        initNetwork();

        AutoSizeConfig.getInstance().getUnitsManager().setSupportSP(false);

        // In LeakCanary's heap-analysis process everything below is skipped, while the steps above
        // still run there.
        if (LeakCanary.isInAnalyzerProcess(instance)) {
            return;
        }

        initRouterIndex();
        ARouter.init(instance);
        // Example: two activities started and one stopped leaves the count at 1, so isInBackground
        // returns false.
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                startedActivityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                startedActivityCount--;
            }
        });
        AppInitializer appInitializer = new AppInitializer();
        appInitializer.init(this);

        StatisLogger.logAppOpen();
    }

    /**
     * Exceptions during setup are swallowed, so a crash-reporting failure does not stop startup.
     */
    private void initBugly() {
        try {
            Context context = getApplicationContext();
            String packageName = context.getPackageName();
            String processName = readProcessName(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(WalleChannelHelper.getChannel(context));  //设置渠道
            strategy.setAppVersion("2.11");
            // Crash upload is enabled only in the process whose name equals the package name, or
            // when the process name could not be read.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
        } catch (Exception ignore) {
        }
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. The file's arguments are NUL-separated, and
     * trim strips the trailing NULs because they sort below the space, so "pkg\0" becomes "pkg".
     * The method returns null if reading fails, and the reader is closed in finally.
     */
    private String readProcessName(int pid) {
        String procname = null;
        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String readline = bufReader.readLine();
            if (!TextUtils.isEmpty(readline)) {
                readline = readline.trim();
            }
            procname = readline;
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return procname;
    }

    /**
     * ARouter finds its route index (the generated ARouter$$Root/Providers classes) by scanning
     * the installed dex files, and keeps it in its own cache for later starts. Where there is no
     * dex to scan (the JVM host), it reads that cache, so the index is written there first.
     */
    private void initRouterIndex() {
        // Runs only when PackageUtils reports a new install or version. updateVersion then records
        // this version, so later starts skip the write.
        if (PackageUtils.isNewVersion(instance)) {
            // The generated root classes for the app and the router API modules plus the API
            // module's providers; the set replaces any earlier cached value.
            Set<String> index = new HashSet<>(Arrays.asList(
                    Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$app",
                    Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$arouterapi",
                    Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Providers$$arouterapi"));
            getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, index).apply();
            PackageUtils.updateVersion(instance);
        }
    }

    /**
     * True when no activity is between onStart and onStop.
     */
    public static boolean isInBackground() {
        return startedActivityCount == 0;
    }

    /**
     * The headers are built once, so the timestamp and network values are taken when this runs.
     */
    private void initNetwork() {
        String deviceId = DeviceUtils.getDeviceId(BaseApplication.getAppContext());
        Map<String, String> headers = new HashMap<>();
        headers.put("Device-Key", deviceId);
        headers.put("channel", WalleChannelHelper.getChannel(this));
        headers.put("User-Agent", "joycolor/" + DeviceUtils.getVersionName(this) + "/Android");
        headers.put("lang", DeviceUtils.getLanguage());
        headers.put("timestamp", System.currentTimeMillis() + "");
        headers.put("network", NetStateUtils.getNetState(DrawApplication.this).getmType());
        headers.put("model", DeviceUtils.getDeviceModel());
        AppNetworkProvider.init(new AppNetworkProvider.Builder(this)
                .setSettings(new NetworkSettings() {
                    @Override
                    public boolean isDebug() {
                        return "release".equals("debug");
                    }

                    @Override
                    public String getBaseUrl() {
                        return ApiConfig.getBaseUrl();
                    }

                    @Override
                    public String getToken() {
                        return "";
                    }

                    @Override
                    public String getSecret() {
                        return "";
                    }

                    @Override
                    public int getRetryCount() {
                        // No automatic request retries are configured.
                        return 0;
                    }
                })
                .setHeaders(headers)
                .build()
        );
    }

    public static RefWatcher getLeakWatcher() {
        return leakWatcher;
    }
}
