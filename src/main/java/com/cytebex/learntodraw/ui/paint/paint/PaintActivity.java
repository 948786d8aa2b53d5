/*
 * Hosts the painting screen. initView injects the routed svg id, sets up the banner and adds a
 * PaintFragment built from the intent extras, then initData registers a screen-state receiver and
 * EventBus. Screen callbacks and the resumed and screenOn flags turn screen-on and screen-off into
 * tracker events. The lifecycle methods drive the optional banner controller: onResume re-checks
 * ad eligibility each time and creates or drops the controller, onPause and message events forward
 * calls to it, and onDestroy undoes what initData registered. A restored instance finishes itself
 * rather than rebuild.
 */
package com.cytebex.learntodraw.ui.paint.paint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;
import com.cytebex.learntodraw.base.DrawBaseActivity;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.event.MessageEvent;
import com.cytebex.learntodraw.interfaces.LifecycleCallback;
import com.cytebex.learntodraw.interfaces.LifecycleListener;
import com.cytebex.learntodraw.ui.paint.paint.fragment.PaintFragment;
import com.cytebex.learntodraw.utils.AdRewardHelper;
import com.cytebex.learntodraw.utils.ScreenStateReceiver;
import com.cytebex.learntodraw.view.ad.BannerAdController;
import com.tw.belrovio.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/paint")
public class PaintActivity extends DrawBaseActivity implements LifecycleCallback {
  /**
   * Public extra keys; the four private keys below are used only by start and initView in this
   * class.
   */
  public static String editPositionKey = "intent_edit_position";
  public static String layoutPositionKey = "intent_layout_position";
  private static String svgItemKey = "intent_svg_item";
  private static String colorModelKey = "intent_color_model";
  private static String colorNewEditKey = "intent_color_new_edit";
  private static String tabKey = "intent_tab_key";
  private final String pageName = "paint";
  private FragmentManager fragmentManager;
  private ScreenStateReceiver screenStateReceiver;
  /**
   * Set by loadBannerAd and set back to null when ads stop being due or on destroy; every use
   * checks it for null first.
   */
  private LifecycleListener adController;
  /**
   * resumed is true between onResume and onPause; screenOn records that a screen.on event or a
   * resume happened, so one screen.off is still owed.
   */
  private boolean resumed = false;
  private boolean screenOn = false;
  RelativeLayout bdBannerView;
  RelativeLayout googleBannerView;

  public PaintActivity() {
  }

  @Override protected int getLayoutId(Bundle savedInstanceState) {
    return R.layout.activity_painting_new;
  }

  /**
   * Packs the six arguments into extras that initView reads back; svg_id is not set here, so svgId
   * stays null for launches made through start.
   */
  public static void start(Context context, SvgItemBean svgItemBean, PaintFragment.DrawModelEnum model,
      boolean isNewEdit, int editPosition, int layoutPosition, String tabKeys) {
    Intent intent = new Intent(context, PaintActivity.class);
    intent.putExtra(svgItemKey, svgItemBean);
    intent.putExtra(colorModelKey, model);
    intent.putExtra(colorNewEditKey, isNewEdit);
    intent.putExtra(editPositionKey, editPosition);
    intent.putExtra(layoutPositionKey, layoutPosition);
    intent.putExtra(tabKey, tabKeys);
    context.startActivity(intent);
  }

  /**
   * Filled from the "svg_id" extra when ARouter.getInstance().inject(this) runs in initView. It
   * stays null if the extra is missing.
   */
  @Autowired(name = "svg_id")
  public String svgId;

  @Override
  protected void initView() {
    // Injected here, before svgId is handed to the fragment below.
    ARouter.getInstance().inject(this);
    hideTitleBar();
    bdBannerView = (RelativeLayout) findViewById(R.id.bd_banner);
    googleBannerView = (RelativeLayout) findViewById(R.id.google_banner);
    // Loads the banner here when ads are due; onResume then finds a non-null controller and does
    // not load a second one.
    boolean shouldShowAd = AdRewardHelper.shouldShowReward();
    if (shouldShowAd) {
      loadBannerAd();
    }
    googleBannerView.setVisibility(View.GONE);
    bdBannerView.setVisibility(View.VISIBLE);
    fragmentManager = getSupportFragmentManager();
    // The fragment gets editPosition defaulting to 0 and layoutPosition defaulting to -1 when
    // those extras are absent.
    fragmentManager.beginTransaction()
        .add(R.id.painting_frame, PaintFragment.newInstance(
            getIntent().getSerializableExtra(svgItemKey),
            (PaintFragment.DrawModelEnum) getIntent().getSerializableExtra(colorModelKey),
            getIntent().getBooleanExtra(colorNewEditKey, false),
            getIntent().getIntExtra(editPositionKey, 0),
            getIntent().getIntExtra(layoutPositionKey, -1), getIntent().getStringExtra(tabKey),
            svgId),
            "paint_fragment")
        .commit();
    // Runs the add at once, so the fragment is attached before initView returns rather than on a
    // later main-loop pass.
    fragmentManager.executePendingTransactions();
    tracker.track(pageName, "view");
  }

  @Override
  protected void initData() {
    // Registered here and unregistered in onDestroy; the receiver calls onScreenOn, onExit and
    // onRefresh on this activity.
    screenStateReceiver = new ScreenStateReceiver(context);
    screenStateReceiver.setScreenListener(this);
    screenStateReceiver.register();
    EventBus.getDefault().register(this);
  }

  @Override
  public String getPageName() {
    return pageName;
  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

  @Override public void onScreenOn() {
  }

  /**
   * Called on user-present; it counts a screen.on only while the app is in the foreground and this
   * activity is resumed, and it arms screenOn for the next onExit.
   */
  @Override
  public void onRefresh() {
    if (!DrawApplication.isInBackground()) {
      if (resumed) {
        tracker.track(pageName, "screen.on");
        screenOn = true;
      }
    }
  }

  /**
   * Called on screen off; emits screen.off at most once per screen.on or resume, because screenOn
   * is cleared here.
   */
  @Override public void onExit() {
    if (screenOn) {
      screenOn = false;
      tracker.track(pageName, "screen.off");
    }
  }

  /**
   * Releases the banner controller, then undoes both registrations made in initData before the
   * base class tears down.
   */
  @Override public void onDestroy() {
    if (adController != null) {
      adController.onStart();
      adController = null;
    }
    if (screenStateReceiver != null) {
      screenStateReceiver.unregister();
    }
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Every MessageEvent, whatever its content, pauses the banner controller; delivery happens on
   * the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent messageEvent) {
    if (adController != null) {
      adController.onPause();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    resumed = false;
    if (adController != null) {
      adController.onStop();
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // A restored instance closes itself instead of rebuilding the painting screen from saved
    // state.
    super.onRestoreInstanceState(savedInstanceState);
    finish();
  }

  /**
   * Ad eligibility can change while the activity is away, so it is checked on every resume.
   * Example: if ads are due and there is no controller, one is loaded; if ads are no longer due,
   * both banners are hidden and the controller is dropped; in either case a surviving controller
   * then gets onResume.
   */
  @Override protected void onResume() {
    super.onResume();
    resumed = true;
    screenOn = true;
    boolean shouldShowAd = AdRewardHelper.shouldShowReward();
    if (shouldShowAd) {
      googleBannerView.setVisibility(View.GONE);
      bdBannerView.setVisibility(View.VISIBLE);
      if (adController == null) {
        loadBannerAd();
      }
    } else {
      bdBannerView.setVisibility(View.GONE);
      googleBannerView.setVisibility(View.GONE);
      if (adController != null) {
        adController.onStart();
        adController = null;
      }
    }

    if (adController != null) {
      adController.onResume();
    }
  }

  /**
   * Builds the controller on the bd banner container, using the banner ad unit string resource.
   */
  private void loadBannerAd() {
    adController =
        new BannerAdController(context, bdBannerView, getString(R.string.bd_ad_key_banner_ad_unit_id_two), 30 * 1000, false);
  }
}
