/*
 * Hosts the app's main screen, which switches between a home tab and a works tab by showing and
 * hiding two fragments inside one container. initData opens any deep-link URI from the launch
 * intent after a 500 ms delay and asks the presenter for router data. That data reaches showRouter
 * and decides how the back key behaves: it either opens the diversion exit dialog or uses a
 * press-twice-within-two-seconds exit. The banner ad exists only while
 * AdRewardHelper.shouldShowReward() holds, which is checked in initView and again on every
 * onResume. ItemDataEvent posts refresh GlobalBeanManager's lists, and a ListUpdatedEvent is then
 * posted.
 */
package com.cytebex.learntodraw.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;
import com.cytebex.learntodraw.base.DrawBaseActivity;
import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.bean.RouterBean;
import com.cytebex.learntodraw.diversion.DiversionPresenter;
import com.cytebex.learntodraw.dialog.ExitDiversionDialog;
import com.cytebex.learntodraw.model.ItemDataEvent;
import com.cytebex.learntodraw.event.ListUpdatedEvent;
import com.cytebex.learntodraw.interfaces.Action;
import com.cytebex.learntodraw.interfaces.LifecycleListener;
import com.cytebex.learntodraw.interfaces.RouterView;
import com.cytebex.learntodraw.ui.fragment.HomeFragment;
import com.cytebex.learntodraw.ui.fragment.MineNewFragment;
import com.cytebex.learntodraw.utils.AdRewardHelper;
import com.cytebex.learntodraw.utils.UrlNavigator;
import com.cytebex.learntodraw.view.ad.BaiduExitAdapter;
import com.cytebex.learntodraw.view.ad.BannerAdController;
import com.cytebex.learntodraw.view.ad.InterstitialAdView;
import com.tw.belrovio.base.mvp.BasePresenter;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable through ARouter at this path; initView calls inject so the router can bind this
 * instance.
 */
@Route(path = "/main/home")
public class HomeActivity extends DrawBaseActivity<DiversionPresenter> implements ExitDiversionDialog.ExitListener, RouterView, CancelAdapt {
    /**
     * Built with the activity itself; getPresenter and createPresenter both return this one
     * object.
     */
    private DiversionPresenter diversionPresenter = new DiversionPresenter();
    /**
     * Static handle to the live home screen, set in initView and cleared in onDestroy only while
     * it still points at this activity.
     */
    public static HomeActivity instance;
    /**
     * Stays null until showRouter delivers the presenter's result, so until then the back key
     * always takes the double-press exit path.
     */
    private RouterBean routerBean;

    private final String homeName = "home";
    private ImageView homeTabIcon;

    private ImageView mineTabIcon;
    /**
     * 0 means the home tab and 1 means the works tab; selectTab writes it before switching.
     */
    public int currentTab = 0;

    private ExitDiversionDialog dialog;
    /**
     * onSaveInstanceState writes an empty string under this key.
     */
    private final String storageDataKey = "storage_data_key";
    private RelativeLayout bannerView;
    private LifecycleListener bannerAd;
    InterstitialAdView interstitialAd;
    private Action exitListener;

    /**
     * Used as the earliest hook that receives savedInstanceState, so restored fragments are
     * removed before the layout and tabs are built.
     */
    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        removeSavedFragments(savedInstanceState);
        return R.layout.activity_main_layout;
    }

    public DiversionPresenter getPresenter() {
        return diversionPresenter;
    }

    @Override
    public void showRouter(RouterBean bean) {
        this.routerBean = bean;
    }

    @Override
    protected void initView() {
        ARouter.getInstance().inject(this);
        // Assigned here rather than in a constructor, so instance stays null until the view setup
        // has run.
        instance = this;
        tracker.event(homeName,"view");
        hideTitleBar();
        homeTabIcon = findViewById(R.id.rb_home);
        mineTabIcon = findViewById(R.id.rb_mine);
        bannerView = findViewById(R.id.banner_view);
        // currentTab is still 0 here, so startup shows the home fragment and also logs a
        // "home.click" event through updateTabs.
        selectTab(this.currentTab);
        homeTabIcon.setOnClickListener(this);
        mineTabIcon.setOnClickListener(this);

        // The banner is created only when rewards are shown; onResume rechecks the same condition
        // and can create or drop it later.
        if (AdRewardHelper.shouldShowReward()) {
            initBannerAd();
        }
        dialog = new ExitDiversionDialog(this);
        dialog.setExitListener(this);
        dialog.setTracker(tracker);
        // Run just before the process exits, from both onExit and handleBackExit.
        exitListener = new BaiduExitAdapter();
    }

    private void initBannerAd() {
        bannerAd = new BannerAdController(context, bannerView,
                getString(R.string.bd_ad_key_banner_ad_unit_id_one), 20000);
    }


    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy; onMessageEvent only receives events between the
        // two calls.
        EventBus.getDefault().register(this);
        try {
            Uri uri = getIntent().getData();
            // Only a URI with a non-empty path is opened, and it is posted 500 ms later on
            // titleLayout rather than opened straight away.
            if(uri != null && !TextUtils.isEmpty(uri.getPath())){
                titleLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("fuck", uri.toString());
                        UrlNavigator.open(uri.toString());
                    }
                }, 500);
            }
        }catch (Exception e){

        }
        // The answer comes back through showRouter, which stores it in routerBean for
        // onBackPressed.
        diversionPresenter.requestRouter();
    }

    @Override
    public String getPageName() {
        return homeName;
    }

    @Override
    public void onExit() {
        if (exitListener != null) {
            exitListener.execute();
        }
        System.exit(0);
    }

    @Override
    public BasePresenter createPresenter() {
        // The base class gets the same diversionPresenter instance that getPresenter exposes, so both
        // share one presenter.
        return getPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(storageDataKey, "");
    }

    //Activity重建时移除系统恢复的Fragment
    private void removeSavedFragments(Bundle savedInstanceState) {
        // After a recreation, the system restores the tagged fragments, but homeFragment and
        // mineFragment start out null, so showFragment would add a second copy of each; removing
        // them by tag avoids that.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (fragmentManager.findFragmentByTag(homeFragmentTag) != null) {
                ft.remove(fragmentManager.findFragmentByTag(homeFragmentTag));
            }
            if (fragmentManager.findFragmentByTag(mineFragmentTag) != null) {
                ft.remove(fragmentManager.findFragmentByTag(mineFragmentTag));
            }
            // Allows the removal to commit even when the state has already been saved.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * An unknown id still updates currentTab and commits an empty transaction in showFragment, but
     * returns before the tab icons change.
     */
    private void selectTab(int tabId) {
        currentTab = tabId;
        showFragment(tabId);

        boolean isHomePage = true;
        switch (tabId) {
            case 0:
                isHomePage = true;
                break;
            case 1:
                isHomePage = false;
                break;
            default:
                return;
        }

        updateTabs(isHomePage);
    }

    /**
     * Each fragment is created and added with its tag the first time its tab is chosen; after that
     * it is only shown or hidden, so both stay attached and keep their state across switches.
     */
    private void showFragment(int tabId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        switch (tabId) {
            case 0:
                if (homeFragment != null) {
                    ft.show(homeFragment);
                } else {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.fl_container, homeFragment, homeFragmentTag);
                }

                if (mineFragment != null) {
                    ft.hide(mineFragment);
                }
                break;
            case 1:
                if (mineFragment != null) {
                    ft.show(mineFragment);
                } else {
                    mineFragment = new MineNewFragment();
                    ft.add(R.id.fl_container, mineFragment, mineFragmentTag);
                }
                if (homeFragment != null) {
                    ft.hide(homeFragment);
                }
                break;
            default:
                break;
        }
        ft.commitAllowingStateLoss();
    }

    private void updateTabs(boolean isHomePage) {
        // The works tab logs "work.click" and the home tab logs "home.click".
        tracker.event(homeName,!isHomePage?"work.click":"home.click");
        homeTabIcon.setImageResource(isHomePage ? R.drawable.home_selected : R.drawable.home_normal);
        mineTabIcon.setImageResource(!isHomePage ? R.drawable.works_selected : R.drawable.works_normal);
    }

    private Fragment homeFragment;
    private String homeFragmentTag = "home_fragment_tag";
    private Fragment mineFragment;
    private String mineFragmentTag = "mine_fragment_tag";

    /**
     * 0 at start, so the first back press always counts as the first of a pair.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // The dialog is shown only when the router data's show field equals DIVERSION_SHOW_VALUE;
        // otherwise the double-press rule applies.
        if(routerBean != null && RouterBean.DIVERSION_SHOW_VALUE.equals(routerBean.show)) {
            if(dialog != null) {
                dialog.showWithRouter(routerBean);
            }
        }else {
            handleBackExit();
        }
    }

    //两秒内再次按返回键则退出
    private void handleBackExit() {
        long time = System.currentTimeMillis();
        // Example: a press at 10000 ms stores the time and shows the hint. A second press at 11500
        // ms is 1500 ms later and exits. One at 12500 ms would instead show the hint again and
        // reset the timer.
        if (time - lastBackPressTime > 2000) {
            lastBackPressTime = time;
            showToast(R.string.exit_hint);
        } else {
            // exitListener runs only when DrawApplication.firstRun is false; the process exits
            // either way.
            if (!DrawApplication.firstRun) {
                if (exitListener != null) {
                    exitListener.execute();
                }
                System.exit(0);
            }
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rb_home:
                selectTab(0);
                break;
            case R.id.rb_mine:
                selectTab(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Another HomeActivity may already have replaced the static handle, so it is cleared only
        // if it is still this one.
        if (instance == this) {
            instance = null;
        }
        if(bannerAd != null) {
            bannerAd.onStart();
            bannerAd = null;
        }
        if(interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
        if(dialog != null) {
            dialog.release();
            dialog = null;
        }
    }


    /**
     * Merges the changed item into the shared home and works lists, then posts ListUpdatedEvent to
     * announce the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onMessageEvent(ItemDataEvent event) {
        GlobalBeanManager.getInstance().updateHomeAndMineList(event);
        EventBus.getDefault().post(new ListUpdatedEvent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(bannerAd != null) {
            bannerAd.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner follows the reward condition on every resume: it is shown and created lazily
        // when the condition holds, and hidden with both ad references dropped when it does not.
        if(AdRewardHelper.shouldShowReward()){
            bannerView.setVisibility(View.VISIBLE);
            if(bannerAd == null) {
                initBannerAd();
            }
        }else {
            bannerView.setVisibility(View.GONE);
            if(bannerAd != null) {
                bannerAd.onStart();
                bannerAd = null;
            }
            if(interstitialAd != null) {
                interstitialAd.setListener(null);
                interstitialAd = null;
            }
        }
        // Reached with a non-null banner only when the reward branch above kept or created one.
        if(bannerAd != null) {
            bannerAd.onResume();
        }
    }
}
