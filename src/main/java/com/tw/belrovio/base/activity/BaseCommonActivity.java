/*
 * Wraps every activity's own layout inside a shared frame made of a title bar, a content slot, a
 * loading overlay and a status layer with a tip view. onCreate builds that frame, styles the
 * status bar and puts the subclass layout into the slot. It then binds views with ButterKnife and
 * calls initPresenter, initView and initData, in that order. The loading overlay is driven by the
 * BaseView callbacks onRequestStart and onRequestFinish. The back icon and a tap on the tip reach
 * empty methods that subclasses override.
 */
package com.tw.belrovio.base.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tw.belrovio.R;
import com.tw.belrovio.app.BaseApplication;
import com.tw.belrovio.base.mvp.BaseView;
import com.tw.belrovio.util.ScreenUtils;
import com.tw.belrovio.util.ToastUtils;
import com.tw.belrovio.widget.LoadView;
import com.tw.belrovio.widget.NetworkTipView;
import com.tw.ixtero.exception.ExceptionHandle;

public abstract class BaseCommonActivity extends AppCompatActivity implements View.OnClickListener, BaseView {
    /**
     * 最外层布局
     */
    private View rootView;
    /**
     * 全局标题栏
     */
    protected View titleLayout;
    protected TextView titleView;
    protected Context context;
    protected ImageView leftBackView;
    protected TextView leftTitleView;
    protected FrameLayout contentView;
    private ProgressDialog progressDialog;
    // 全局loading
    protected View loadingView;
    protected LoadView loadView;
    /**
     * 遮罩层
     */
    protected FrameLayout statusLayout;
    /**
     * 网络data exception tip
     */
    protected NetworkTipView networkTipView;


    /**
     * 异常页面初始化
     */
    private void initStatusLayout(View bodyView) {
        statusLayout = bodyView.findViewById(R.id.fl_statue_layout);
        bodyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        networkTipView = bodyView.findViewById(R.id.network_tip_txt);
        // Taps on the tip go to onNetworkTipClick, which does nothing here until a subclass
        // overrides it.
        networkTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onNetworkTipClick();
            }
        });
    }

    /**
     * 初始化全局loading
     */
    private void initLoadingView(View bodyView) {
        /**
         * loading
         */
        loadingView = bodyView.findViewById(R.id.loading_view);

        /**
         * loading 动画
         */
        loadView = loadingView.findViewById(R.id.iv_network_tip_loading_anim);
    }

    /**
     * 父容器（包含标题栏）初始化
     */
    private void initTitleBar(View bodyView) {
        titleLayout = bodyView.findViewById(R.id.title_layout);
        titleView = bodyView.findViewById(R.id.tv_title);
        leftBackView = bodyView.findViewById(R.id.iv_left_back);
        leftTitleView = bodyView.findViewById(R.id.tv_left_title);
        // The activity itself listens, and onClick turns this click into onLeftBackClick.
        leftBackView.setOnClickListener(this);
    }

    private View createRootView() {
        // Inflated with no parent, so explicit MATCH_PARENT params are supplied when the frame is
        // installed.
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_base_layout, null);
        // Every lookup runs against this one root, so activity_base_layout must contain each id
        // used in the init methods.
        initTitleBar(rootView);

        //内容初始化
        contentView = rootView.findViewById(R.id.content_view);

        // loading 初始化
        initLoadingView(rootView);

        // 状态页初始化
        initStatusLayout(rootView);
        return rootView;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Routes the inflated layout through setContentView(View), so it lands in the content slot
        // and does not replace the frame.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // The frame is built once; later calls reuse it and only swap what is in the content slot.
        if (rootView == null) {
            rootView = createRootView();
        }
        super.setContentView(rootView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // A null view installs just the frame. A non-null view replaces any earlier content, so
        // the slot holds one child at most.
        if (view != null) {
            //移除
            contentView.removeAllViews();
            //添加
            contentView.addView(view);
        }
    }

    public void hideTitleBar() {
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    public void showToast(int msg) {
        ToastUtils.showResToast(BaseApplication.getInstance(), msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the first setContentView, because createRootView inflates with this
        // context.
        context = this;


        // The cast picks the View overload, which builds the frame with an empty content slot.
        setContentView((View) null);

        // Runs on API 21 and 22 only. It lets the window draw the status bar background, drops
        // translucency and sets a fixed color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.color_a8a6a9));
        }
        ScreenUtils.setStatusBarDarkMode(this);

        // Binding comes after this call, so ButterKnife sees the subclass views inside the content
        // slot.
        setContentView(getLayoutId(savedInstanceState));

        ButterKnife.bind(this);

        // The presenter exists before initView and initData run, so both can use it.
        initPresenter();

        initView();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissal errors are swallowed inside dismissDialog, so the loading overlay is still
        // hidden.
        dismissDialog();
        onRequestFinish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // An exception from the default key handling is printed, and the key is reported as not
        // handled.
        try {
            return super.onKeyUp(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected abstract int getLayoutId(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    private void onExit() {
        // Dismisses only a dialog that exists and is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onRequestStart() {
        // loadingView and loadView are found while the frame is built, so this works only after
        // onCreate's first setContentView.
        loadingView.setVisibility(View.VISIBLE);
        loadView.startAnimation();
    }

    @Override
    public void onRequestFinish() {
        loadingView.setVisibility(View.GONE);
        loadView.cancelAnimation();
    }


    /**
     * 请求数据异常
     */
    @Override
    public void onRequestError(ExceptionHandle.ResponseThrowable e) {
    }

    /**
     * MVP初始化
     */
    protected void initPresenter() {
    }

    public void onNetworkTipClick() {

    }

    @Override
    public void onClick(View view) {
        // Only the back icon is matched; clicks from other views that use this listener are
        // ignored.
        if (view.getId() == R.id.iv_left_back) {
            onLeftBackClick();
        }
    }

    /**
     * 左上角返回按钮的点击事件，子类实现该方法
     */
    protected void onLeftBackClick() {

    }

    public void setNoNetImage(int imageId) {
        // networkTipView is found while the frame is built, so this needs onCreate to have run.
        networkTipView.setTipNoNetImageId(imageId);
    }

    public void setEmptyImage(int imageId) {
        networkTipView.setTipEmptyImageId(imageId);
    }


    public void dismissDialog() {
        try {
            // Dismiss errors are swallowed so that onDestroy still goes on to onRequestFinish.
            onExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // An exception from the default back handling is printed and does not crash the activity.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
