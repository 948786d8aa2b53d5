/*
 * Builds the home screen: a banner carousel, a row of custom tab views linked to a ViewPager of
 * per-tab HomeTabFragment pages, a search entry and two animated floating buttons, one of which
 * offers a reward ad. initData asks the presenter to load, and updateHomeItem receives the result,
 * stores the banner, tab and newest lists, fills the banner, rebuilds the tabs and switches to the
 * content or error view. The TabLayout listener animates the custom tab views: the selected tab is
 * scaled up and lifted by tabOffset, and the previous one shrinks back. Banner clicks either open
 * the painting screen or switch to the tab matching the item's type. Lifecycle methods keep the
 * remove-ad button and reward ad in line with AdRewardHelper.shouldShowReward, run banner autoplay
 * only between onStart and onStop, and release the ad and animations in onDestroy.
 */
package com.cytebex.learntodraw.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.activity.SearchActivity;
import com.cytebex.learntodraw.base.DrawBaseFragment;
import com.cytebex.learntodraw.bean.HomeItemBean;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.interfaces.RewardAdConstants;
import com.cytebex.learntodraw.track.log.StatisLogger;
import com.cytebex.learntodraw.ui.adapter.CommonPagerAdapter;
import com.cytebex.learntodraw.ui.contract.HomeView;
import com.cytebex.learntodraw.ui.paint.paint.PaintActivity;
import com.cytebex.learntodraw.ui.paint.paint.fragment.PaintFragment;
import com.cytebex.learntodraw.ui.presenter.HomePresenter;
import com.cytebex.learntodraw.utils.AdRewardHelper;
import com.cytebex.learntodraw.utils.AppUtils;
import com.cytebex.learntodraw.utils.DailyDialogManager;
import com.cytebex.learntodraw.utils.GlideImageLoader2;
import com.cytebex.learntodraw.view.GlideImageLoader;
import com.cytebex.learntodraw.view.ad.TTRewardAdLoader;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.util.CollectionUtils;
import com.tw.belrovio.util.ScreenUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

public
class HomeFragment extends DrawBaseFragment<HomePresenter> implements HomeView, OnBannerListener, CancelAdapt {

    private TabLayout tabLayout;
    private CommonPagerAdapter pagerAdapter;
    private Banner bannerView;
    private ViewPager viewPager;
    /**
     * Resting translationY of a tab view; lift and drop animations are measured from it.
     */
    private float tabTranslationY;
    /**
     * Banner items from the last non-empty load; OnBannerClick indexes into it by position, and
     * refresh treats an empty list as an error.
     */
    private List<SvgItemBean> bannerList;
    /**
     * Tab definitions in the same order as the pages and tabs, so entry i describes tab i.
     */
    private List<SvgItemBean> tabList;
    /**
     * Lift in pixels for the selected tab, set to 6dp in initView.
     */
    private int tabOffset;
    private ImageView removeAdView;
    /**
     * Null until showRewardAd creates it, and null again after onDestroy or when onResume finds
     * rewards no longer apply.
     */
    private RewardAdConstants.RewardAdController rewardAd;
    private Animation removeAdAnimation;
    private ImageView gotoQqView;
    private Animation gotoQqAnimation;
    private final String pageType = "home";
    /**
     * Page list reused across loads: cleared and refilled by every setupTabs call.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Kept from the first data load so onResume can offer the daily dialog again.
     */
    private List<SvgItemBean> newestList;

    /**
     * Returned through getPresenter from createPresenter, so the base class and this fragment use
     * the same instance.
     */
    private HomePresenter presenter = new HomePresenter();

    /**
     * Inflates one custom tab view, loads its icon and tags the view with its index so the shared
     * click handler can find the matching tab.
     */
    private
    View createTabView(int tabPosition, SvgItemBean bean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_item, null);
        ImageView ivTab = view.findViewById(R.id.iv);
        // Every inflated view overwrites this field, so all tabs share the value read from the
        // last one.
        tabTranslationY = view.getTranslationY();
        if (tabPosition == 0) {
            GlideImageLoader2.loadWithPlaceholder(ivTab, bean.tabUrl, R.drawable.home_tab_normal_icon, R.drawable.home_tab_normal_icon);
            // The first tab starts selected, so it is lifted right away
            ObjectAnimator.ofFloat(view, "translationY", tabTranslationY, tabTranslationY - tabOffset).setDuration(10).start();
        } else {
            GlideImageLoader2.loadWithPlaceholder(ivTab, bean.tabUrl, R.drawable.home_tab_normal_icon, R.drawable.home_tab_normal_icon);
        }

        view.setTag(tabPosition);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                int tabIndex = (int) v.getTag();
                TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
                // A tap on the tab that is already selected, or on an index with no tab, does
                // nothing and logs nothing.
                if (tab == null || tab.isSelected()) {
                    return;
                }

                tab.select();
                if (!CollectionUtils.isEmpty(tabList)) {
                    tracker.eventWithLabel(pageType, "tab.click", bean.tabType);
                }

            }
        });
        return view;
    }

    /**
     * Runs when a tab becomes selected: scales the custom view from 0.86 to 1 over 200 ms while
     * lifting it by tabOffset. A tab with no custom view yet is left alone.
     */
    private
    void scaleTabUp(final TabLayout.Tab tab) {
        final View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.86f, 1f);
        scaleAnimator.setDuration(200);
        scaleAnimator.addUpdateListener(animation -> applyScaleUp(view, animation));
        scaleAnimator.start();
        ObjectAnimator.ofFloat(view, "translationY", tabTranslationY, tabTranslationY - tabOffset).setDuration(200).start();
    }

    private static
    void applyScaleDown(View view, ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
        view.setScaleX(v);
        view.setScaleY(v);
    }

    /**
     * Reverse of scaleTabUp for the tab losing selection: shrinks to 0.833 and moves back to
     * tabTranslationY over 200 ms.
     */
    private
    void scaleTabDown(final TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 0.833f);
        scaleAnimator.setDuration(200);
        scaleAnimator.addUpdateListener(animation -> applyScaleDown(view, animation));
        scaleAnimator.start();
        ObjectAnimator.ofFloat(view, "translationY", tabTranslationY).setDuration(200).start();
    }

    private static
    void applyScaleUp(View view, ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
        view.setScaleX(v);
        view.setScaleY(v);
    }


    /**
     * Switches the pager to the first tab whose tabType equals the item's type, and the linked
     * TabLayout follows. With types [chosen, animal, plant] and an item of type "animal", the loop
     * stops at 1. No match leaves the page unchanged.
     */
    private
    void selectTabByType(SvgItemBean itemBean) {
        String tabType = itemBean.type;
        if (CollectionUtils.isEmpty(tabList) || tabType == null) {
            return;
        }

        int tabPosition = -1;

        for (int i = 0; i < tabList.size(); i++) {
            SvgItemBean svgItemBean = tabList.get(i);
            if (tabType.equals(svgItemBean.tabType)) {
                tabPosition = i;
                break;
            }
        }

        if (tabPosition != -1) {
            viewPager.setCurrentItem(tabPosition);
        }
    }

    /**
     * Rebuilds all pages and tabs from scratch, one HomeTabFragment per entry. setupWithViewPager
     * repopulates the tabs from the new adapter, so addTabViews must run after it to attach custom
     * views to the tabs that exist at that point.
     */
    private
    void setupTabs(List<SvgItemBean> tabList) {
        try {
            tabLayout.removeAllTabs();
            fragments.clear();
            for (SvgItemBean tab : tabList) {
                fragments.add(HomeTabFragment.newInstance(tab.tabType));
                tabLayout.addTab(tabLayout.newTab());
            }

            pagerAdapter = new CommonPagerAdapter(fragments, activity.getSupportFragmentManager());
            pagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(pagerAdapter);

            tabLayout.setupWithViewPager(viewPager);
            // A limit equal to the tab count keeps every created page alive, so switching tabs
            // does not rebuild their lists.
            viewPager.setOffscreenPageLimit(tabList.size());

            addTabViews(tabList);
        } catch(Exception e){

        }
    }

    /**
     * Opens the painting screen in fill mode as a continued (not new) painting with -1 for click y
     * and position, then logs a page view for the item id.
     */
    private
    void openPaint(SvgItemBean item) {
        PaintActivity.start(activity, item, PaintFragment.DrawModelEnum.FILL_MODE, false, -1, -1,"");
        StatisLogger.logPageView(item.id);
    }

    /**
     * Assumes the TabLayout already holds at least tabList.size() tabs, since getTabAt(i) is used
     * without a null check.
     */
    private
    void addTabViews(List<SvgItemBean> tabList) {
        for (int i = 0; i < tabList.size(); i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i, tabList.get(i)));
        }
    }

    /**
     * The banner receives the items themselves as image sources; the GlideImageLoader set in
     * initBanner turns each one into an image.
     */
    private
    void showBanner(List<SvgItemBean> list) {
        bannerView.setImages(list);
        bannerView.start();
    }

    /**
     * Creates and starts loading a reward ad only while AdRewardHelper allows rewards. The loaded
     * ad is shown later from the remove-ad dialog.
     */
    private
    void showRewardAd() {
        if (!AdRewardHelper.shouldShowReward()) {
            return;
        }
        rewardAd = new TTRewardAdLoader(getActivity(),
                getString(R.string.csj_ad_key_reward_ad_unit_id_one), new RewardAdConstants.RewardAdCallback() {
            @Override
            public
            void onFail() {
            }

            @Override
            public
            void onSuccess() {
                // After a completed reward, the time is recorded and the remove-ad button is
                // hidden, with its animation cleared first so it stops running.
                AdRewardHelper.recordRewardTime();
                removeAdView.clearAnimation();
                removeAdView.setAnimation(null);
                removeAdView.setVisibility(View.GONE);
            }
        });
        rewardAd.load();
    }

    private
    void initBanner() {
        GlideImageLoader imageLoader = new GlideImageLoader();
        bannerView.setImageLoader(imageLoader);
        bannerView.setOnBannerListener(this);
    }

    /**
     * Ignores positions beyond the list and null entries. Type 0 and any unknown type share the
     * first branch. Types one and two also open the painting screen and differ only in the
     * tracking label. Type three switches tabs instead, so a series banner whose type matches the
     * second tab selects page 1.
     */
    @Override
    public
    void OnBannerClick(int position) {
        if (bannerList == null || position >= bannerList.size()) {
            return;
        }
        SvgItemBean bean = bannerList.get(position);
        if (bean == null) {
            return;
        }
        switch (bean.bannerType) {
            case 0:
            default:
                openPaint(bean);
                tracker.eventWithLabel(pageType, "spare.click", AppUtils.nullToEmpty(bean.id));
                break;
            case SvgItemBean.BANNER_TYPE_ONE:
                openPaint(bean);
                tracker.eventWithLabel(pageType, "newest.click", AppUtils.nullToEmpty(bean.id));
                break;
            case SvgItemBean.BANNER_TYPE_TWO:
                openPaint(bean);
                tracker.eventWithLabel(pageType, "featured.click", AppUtils.nullToEmpty(bean.id));
                break;
            case SvgItemBean.BANNER_TYPE_THREE:
                selectTabByType(bean);
                tracker.eventWithLabel(pageType, "series.click", AppUtils.nullToEmpty(bean.id));
                break;
        }
    }

    public
    HomePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected
    void initView(View view) {
        // The ad starts loading before the views are looked up; its success callback only touches
        // removeAdView later, once the ad has been rewarded.
        showRewardAd();
        removeAdView = view.findViewById(R.id.home_ad_remove);
        gotoQqView = view.findViewById(R.id.home_goto_qqjbh);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.v_pager);
        bannerView = view.findViewById(R.id.banner);
        tabOffset = ScreenUtils.dipToPx(6);
        // Search taps are routed to this fragment's onClick, which handles R.id.search_container.
        view.findViewById(R.id.search_container).setOnClickListener(this);

        initBanner();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public
            void onTabSelected(TabLayout.Tab tab) {
                scaleTabUp(tab);
            }

            @Override
            public
            void onTabUnselected(TabLayout.Tab tab) {
                scaleTabDown(tab);
            }

            @Override
            public
            void onTabReselected(TabLayout.Tab tab) {

            }
        });

        removeAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                new AlertDialog.Builder(activity, R.style.BDAlertDialog).setTitle("")
                        .setMessage(getString(R.string.reward_ad_hit))
                        .setPositiveButton(getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public
                            void onClick(DialogInterface dialog, int which) {
                                // Confirming shows the ad only if it has finished loading; the
                                // dialog closes either way.
                                if (rewardAd.isReady()) {
                                    rewardAd.show();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public
                            void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });

        gotoQqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                AppUtils.openUrl(getActivity(), "https://m.sketch.example/photolist_338?origin=qqtsh");
            }
        });

        // Each button gets its own instance of the feedback animation, so one can be cancelled
        // without touching the other.
        removeAdAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_feedback);
        removeAdView.setAnimation(removeAdAnimation);
        gotoQqAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_feedback);
        // gotoQqView is always shown here, while removeAdView's visibility is decided in onResume.
        gotoQqView.setVisibility(View.VISIBLE);
        gotoQqView.setAnimation(gotoQqAnimation);

    }


    /**
     * Newest items are stored and the daily dialog offered only on the first data with a non-empty
     * newest list. An empty banner list hides the banner. An empty tab list shows the error view
     * even if banners were shown.
     */
    @Override
    public
    void updateHomeItem(HomeItemBean homeItemBean, boolean isFirstData) {
        if (!CollectionUtils.isEmpty(homeItemBean.newestList) && isFirstData) {
            newestList=homeItemBean.newestList;
            DailyDialogManager.getInstance().showIfNeeded(activity, homeItemBean.newestList);
        }
        if (!CollectionUtils.isEmpty(homeItemBean.banner)) {
            bannerList = homeItemBean.banner;
            showBanner(homeItemBean.banner);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        if (!CollectionUtils.isEmpty(homeItemBean.tabList)) {
            tabList = homeItemBean.tabList;
            setupTabs(homeItemBean.tabList);
            showContentView();
        } else {
            showErrorView();
        }
    }

    @Override
    protected
    int getLayoutId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected
    void initData() {
        presenter.loadHomeList();
    }

    @Override
    public
    void refresh() {
        // Shows the error view only when no banners have been loaded; otherwise the current
        // content stays.
        if (CollectionUtils.isEmpty(bannerList)) {
            showErrorView();
        }
    }

    @Override
    public
    void onReload() {
        // After the base class handles the reload, the home data is requested again.
        super.onReload();
        presenter.loadHomeList();
    }

    @Override
    public
    BasePresenter createPresenter() {
        return this.getPresenter();
    }

    @Override
    public
    void onClick(View v) {
        // The base class sees every click first; only the search container is handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.search_container) {
            SearchActivity.start(activity);
            tracker.event(pageType, "search.click");
        }
    }

    @Override
    public
    void onDestroy() {
        // Dismisses the daily dialog, destroys any reward ad and cancels both button animations,
        // dropping the references so nothing runs after the fragment is gone.
        super.onDestroy();
        DailyDialogManager.getInstance().dismissDialog();
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }

        removeAdView.clearAnimation();
        if (removeAdAnimation != null) {
            removeAdAnimation.cancel();
            removeAdAnimation = null;
        }

        gotoQqView.clearAnimation();
        if (gotoQqAnimation != null) {
            gotoQqAnimation.cancel();
            gotoQqAnimation = null;
        }

    }

    @Override
    public
    void onResume() {
        super.onResume();
        // Offers the daily dialog again using the stored newest list, which is still null before
        // the first load.
        DailyDialogManager.getInstance().showIfNeeded(activity, newestList);
        if (AdRewardHelper.shouldShowReward()) {
            // The button is re-shown and its animation reattached only when it was hidden, so a
            // visible button keeps its running animation.
            if (removeAdView.getVisibility() != View.VISIBLE) {
                removeAdView.setAnimation(null);
                removeAdView.setVisibility(View.VISIBLE);
                removeAdView.setAnimation(removeAdAnimation);
            }
            // A missing ad is created, and an ad whose last load failed is loaded again; a ready
            // or loading ad is left as it is.
            if (rewardAd == null) {
                showRewardAd();
            } else if (rewardAd.getLoadedStatus() == RewardAdConstants.LoadedStatus.FAIL) {
                rewardAd.load();
            }
        } else {
            // Once rewards no longer apply, the button is hidden and any ad is destroyed, so the
            // next allowed resume creates a new one.
            removeAdView.clearAnimation();
            removeAdView.setAnimation(null);
            removeAdView.setVisibility(View.GONE);

            if (rewardAd != null) {
                rewardAd.destroy();
                rewardAd = null;
            }
        }
    }

    @Override
    public
    void onStart() {
        super.onStart();
        // Autoplay runs only while the fragment is started; bannerView is null if the view has not
        // been created yet.
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
    }

    @Override
    public
    void onStop() {
        super.onStop();
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
        // The daily dialog is also closed when the fragment stops, and onResume can show it again.
        DailyDialogManager.getInstance().dismissDialog();
    }
}
