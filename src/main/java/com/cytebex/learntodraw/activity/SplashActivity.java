/*
 * Launch screen that prepares local SVG data, runs an update check and either a timed delay or a
 * splash ad, and then shows the user agreement or opens HomeActivity. initView either rebuilds the
 * SVG table in the background, when the stored resource version differs from
 * EXPECTED_SVG_RES_VERSION, or loads it directly; both paths then load the global SVG list and the
 * presenter cache. Leaving the screen depends on two flags. delayElapsed is set by the delayed
 * handler message or by the ad's dismiss callback, and dialogClosed is set through hideProgress
 * once the update prompt is dealt with. onExit acts only when both are true, so the two events may
 * arrive in either order, while a launch carrying a data URI is forwarded straight to HomeActivity
 * by initData.
 */
package com.cytebex.learntodraw.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;
import com.cytebex.learntodraw.base.DrawBaseActivity;
import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.config.Config;
import com.cytebex.learntodraw.database.DatabaseHelper;
import com.cytebex.learntodraw.database.DatabaseHelperFactory;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.dialog.UpdateDialog;
import com.cytebex.learntodraw.dialog.UserAgreementDialog;
import com.cytebex.learntodraw.ui.presenter.UpdatePresenter;
import com.cytebex.learntodraw.utils.AdRewardHelper;
import com.cytebex.learntodraw.utils.DeleteSubscriber;
import com.cytebex.learntodraw.utils.EmptyPermissionCallback;
import com.cytebex.learntodraw.view.ad.SplashAdManager;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.permission.PermissionItem;
import com.tw.belrovio.permission.PermissionRequester;
import com.tw.belrovio.permission.PermissionRes;
import com.tw.belrovio.util.CollectionUtils;
import com.cytebex.learntodraw.ui.contract.UpdateView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/splash")
public class SplashActivity extends DrawBaseActivity<UpdatePresenter> implements UserAgreementDialog.OnAgreementListener, UpdateView, SplashAdManager.SplashCallback {

    /**
     * 如果增加了svg资源，请修改这里
     */
    private static final int EXPECTED_SVG_RES_VERSION = 20;

    /**
     * Both helpers are set in onCreate before super.onCreate and nulled in onDestroy; initSvgData
     * reads the database on an io thread.
     */
    private DatabaseHelper database;
    private SharedPrefHelper sharedPrefHelper;

    private RelativeLayout container;
    private View skipView;

    private UserAgreementDialog agreementDialog;
    private SplashAdManager adView;

    /**
     * Set by hideProgress once the update prompt is finished with; this is one of the two
     * conditions onExit needs.
     */
    private boolean dialogClosed;
    /**
     * Set by onSplashDismiss, either from the delayed handler message or from the splash ad's
     * callback; this is the other condition onExit needs.
     */
    private boolean delayElapsed;

    private final String pageName = "splash";

    /**
     * Created in the field initializer on the main thread, so its delayed message runs there. It
     * is nulled in onDestroy after its pending messages are removed.
     */
    private Handler handler = new ActivityHandler(this);

    /**
     * Built eagerly, so createPresenter and getPresenter return the same instance that initView
     * and the callbacks use.
     */
    private UpdatePresenter updatePresenter = new UpdatePresenter();

    @Override
    public BasePresenter createPresenter() {
        return getPresenter();
    }

    /**
     * Starts the update check and posts a message that fires after delay ms. ActivityHandler then
     * marks the delay elapsed and calls onExit, which proceeds only if dialogClosed is already
     * true. Example: with a delay of 2000 and the update dialog still open, nothing happens at
     * 2000 ms; closing the dialog later reaches onExit again through hideProgress.
     */
    private void startSplashTimer(long delay) {
        updatePresenter.checkUpdate();
        handler.sendEmptyMessageDelayed(0, delay);
    }

    @Override
    public void onSplashDismiss() {
        delayElapsed = true;
    }

    /**
     * Holds the activity only weakly, so a delayed message still in the queue does not keep a
     * finished activity reachable; when the activity is gone the message does nothing.
     */
    static class ActivityHandler extends Handler {

        private WeakReference<SplashActivity> activityRef;

        ActivityHandler(SplashActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                activityRef.get().onSplashDismiss();
                activityRef.get().onExit();
            }
        }
    }

    @Override
    protected void initView() {
        container = findViewById(R.id.rlayout_phone_splash_container);
        skipView = findViewById(R.id.rlayout_jump_splash_for_skip);

        // Defaults to 0 when no version has been stored yet.
        int svgVersion = sharedPrefHelper.getInt(Config.SP_SVG_RES_VERSION, 0);

        updatePresenter.initCache(sharedPrefHelper);
        // The rebuild runs asynchronously, and its onLoaded callback does the list load, cache
        // init and timer that the else branch does inline.
        if (svgVersion != EXPECTED_SVG_RES_VERSION) {
            // 初始化SVG数据库
            initSvgData();
        } else {
            GlobalBeanManager.getInstance().initSvgLocalList();
            updatePresenter.initCache(sharedPrefHelper);

            if (DrawApplication.firstRun) {
                startSplashTimer(2000);
            }
        }

        // When firstRun is false no timer is started here. The splash ad is shown after the
        // permission request however it ends, and the ad's dismiss callback sets delayElapsed.
        if (!DrawApplication.firstRun) {
            List<PermissionItem> permissionItems = new ArrayList<>();
            // Passed to requestPermission without any entries; only permissionItems lists the
            // permissions asked for.
            ArrayList<PermissionRes> permissionResList = new ArrayList<>();
            permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_read_external_storage), R.drawable.permission_ic_storage));
            permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, getString(R.string.permission_read_phone_state), R.drawable.permission_ic_sensors));
            permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.permission_read_phone_location), R.drawable.permission_ic_location));

            PermissionRequester.with(context)
                    .titleColor(R.color.red)
                    .desColor(R.color.red)
                    .buttonColor(R.color.red)
                    .requestPermission(permissionResList, permissionItems, new EmptyPermissionCallback() {
                        @Override
                        public void onGranted() {
                            showAd();
                            updatePresenter.checkUpdate();
                        }

                        @Override
                        public void onDenied() {
                            showAd();
                            updatePresenter.checkUpdate();
                        }
                    });
        }

        // The dialog is created only while the agreement flag is unset, and onExit shows it
        // instead of going home. onAgree then goes home, and onDisagree ends the process.
        if (!sharedPrefHelper.getBoolean("sp_key_user_agreement")) {
            agreementDialog = new UserAgreementDialog(context);
            agreementDialog.setListener(this);
            agreementDialog.setTracker(tracker);
        }

    }

    private void initTracking() {
        AdRewardHelper.incrementOpenCount();
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_splash_layout;
    }

    public UpdatePresenter getPresenter() {
        return updatePresenter;
    }

    @Override
    protected void initData() {
        hideTitleBar();

        // Any exception from getIntent().getData() is swallowed and treated as no link.
        Uri uri = null;
        try {
            uri = getIntent().getData();
        } catch (Exception ignore) {
        }

        // A launch carrying a data URI is handed to HomeActivity with the same URI, and this
        // screen finishes at once.
        if (uri != null) {
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The same container is passed as both the second and the third argument; the manager reports
     * back through onSplashDismiss.
     */
    private void showAd() {
        adView = new SplashAdManager(this, container, container);
        adView.setCallback(this);
    }

    @Override
    public void showUpdateDialog(String versionDesc, String apkUrl, int storeMode, int updateMode) {
        // An updateMode of 1 is treated as mandatory: after opening the store (storeMode 1) or the
        // browser at apkUrl, the activity finishes without setting dialogClosed. Any other mode
        // first calls hideProgress so the splash flow can continue, then opens the same target.
        View.OnClickListener gotoUpdateListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.trackEvent(pageName, "update.goto");

                if (updateMode == 1) {
                    if (storeMode == 1) {
                        goToMarket();
                    } else {
                        openBrowser(apkUrl);
                    }

                    finish();
                } else {
                    hideProgress();
                    if (storeMode == 1) {
                        goToMarket();
                    } else {
                        openBrowser(apkUrl);
                    }
                }
            }
        };

        // Cancelling counts as finishing the update prompt: hideProgress sets dialogClosed and
        // retries onExit.
        View.OnClickListener cancelUpdateListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.trackEvent(pageName, "update.cancel");
                hideProgress();
            }
        };

        // The third argument is true for every updateMode except 1.
        UpdateDialog dg = new UpdateDialog(SplashActivity.this, versionDesc, updateMode != 1, gotoUpdateListener, cancelUpdateListener);
        dg.show();
    }

    /**
     * Exceptions from parsing or starting the view intent are caught and printed, so the splash
     * flow keeps running.
     */
    private void openBrowser(String url) {
        tracker.trackEvent(pageName, "update.goto.browser");
        try {
            Uri uri = Uri.parse(url);
            Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
            startActivity(viewIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Migrates the stored SVG rows on an io thread. Each entity gets a worklist holding only its
     * own work name, the whole table is cleared, and the rebuilt rows are reinserted. Results come
     * back on the main thread, onNext before onComplete.
     */
    private void initSvgData() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                List<SvgEntity> newDatas = new ArrayList<>();
                List<SvgEntity> datas = database.getSvgList();

                if (!CollectionUtils.isEmpty(datas)) {
                    for (SvgEntity svgEntity : datas) {
                        List<String> svgWorkList = new ArrayList<>();
                        svgWorkList.add(svgEntity.getWorkName());
                        svgEntity.setWorklist(svgWorkList);
                        newDatas.add(svgEntity);
                    }
                }

                // The delete runs even when the table was empty; the insert is skipped when there
                // is nothing to write back.
                database.deleteAllSvg();
                if (newDatas.size() > 0) {
                    database.insertSvg(newDatas);
                }

                // The emitted 0L carries no data and only signals that the table is ready.
                emitter.onNext(0L);

                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteSubscriber() {
                    @Override
                    public void onComplete() {
                        // onDestroy nulls sharedPrefHelper, so the version is saved only while the
                        // activity is alive; otherwise the migration runs again on the next
                        // launch.
                        if (sharedPrefHelper != null) {
                            sharedPrefHelper.put(Config.SP_SVG_RES_VERSION, EXPECTED_SVG_RES_VERSION);
                        }
                    }

                    // Repeats the setup from the else branch of initView once the rebuilt table is
                    // in place.
                    public void onLoaded(Long data) {
                        GlobalBeanManager.getInstance().initSvgLocalList();
                        updatePresenter.initCache(sharedPrefHelper);

                        // onDestroy nulls the handler, and this may arrive after that.
                        if (DrawApplication.firstRun && handler != null) {
                            startSplashTimer(2000);
                        }
                    }

                    @Override
                    public void onNext(Object data) {
                        onLoaded((Long) data);
                    }
                });
    }

    /**
     * Finishing removes the splash screen from the back stack.
     */
    private void goToHome() {
        startActivity(new Intent(context, HomeActivity.class));
        finish();
    }

    /**
     * Opens this package's store page through a market URI; exceptions are printed and ignored.
     */
    private void goToMarket() {
        tracker.trackEvent(pageName, "update.goto.market");
        try {
            Uri uri = Uri.parse("market://details?id=com.cytebex.learntodraw");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 启动延时结束且更新提示处理完毕后：有协议对话框则先显示它，否则进入主页
    @Override
    public void onExit() {
        // Example: when the timer fires first with dialogClosed still false, this returns without
        // doing anything; a later hideProgress sets dialogClosed and the next call goes through.
        if (delayElapsed && dialogClosed) {
            if (agreementDialog != null) {
                agreementDialog.show();
            } else {
                goToHome();
            }
        }

    }

    @Override
    public void onDisagree() {
        // Declining the agreement ends the whole process with status 0 rather than only finishing
        // this activity.
        System.exit(0);
    }

    @Override
    public void onAgree() {
        goToHome();
    }

    @Override
    public void hideProgress() {
        // The flag is set before onExit so that this call can pass the check when the delay has
        // already elapsed.
        dialogClosed = true;
        onExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helpers are obtained before super.onCreate runs, and initView and initSvgData read
        // them. initTracking raises the open count once per creation.
        database = new DatabaseHelperFactory().create();
        sharedPrefHelper = new SharedPrefHelperFactory().getInstance();
        initTracking();
        super.onCreate(savedInstanceState);

        tracker.trackEvent(pageName, "view");
    }

    @Override
    public void onDestroy() {
        database = null;
        sharedPrefHelper = null;
        // Pending timer messages are dropped before the handler is nulled, so onExit is not
        // reached from the queue after destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // The ad and the agreement dialog are released only if they were created.
        if (this.adView != null) {
            this.adView.release();
        }
        if (this.agreementDialog != null) {
            this.agreementDialog.release();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad, when one exists, is paused and resumed along with the activity.
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }
}
