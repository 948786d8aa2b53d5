/*
 * The fragment version of the common base. onCreateView inflates a shared frame, attaches the
 * presenter, fills the content slot from getLayoutId and finds the title, loading and status
 * views. onViewCreated then runs initView and initData and hides the title bar. The status layer
 * is shown and hidden together with the tip's empty state. A tap on the tip reaches onReload,
 * which hides the layer again.
 */
package com.tw.belrovio.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tw.belrovio.R;
import com.tw.belrovio.base.activity.BaseCommonActivity;
import com.tw.belrovio.base.mvp.BaseView;
import com.tw.belrovio.util.ToastUtils;
import com.tw.belrovio.widget.LoadView;
import com.tw.belrovio.widget.NetworkTipView;
import com.tw.ixtero.exception.ExceptionHandle;

public abstract class BaseCommonFragment extends Fragment implements View.OnClickListener, BaseView {
    public BaseCommonActivity activity;
    protected View rootView;
    /**
     * 全局标题栏
     */
    protected View titleLayout;
    protected TextView titleView;

    /**
     * 状态页
     */
    protected FrameLayout statusLayout;

    /**
     * 网络异常tip
     */
    protected NetworkTipView networkTipView;
    /**
     * 全局loading
     */
    protected View loadingView;

    //loading 动画
    protected LoadView loadView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseCommonActivity, or this cast throws ClassCastException on attach.
        activity = (BaseCommonActivity) context;
    }

    @Override
    public void onClick(View v) {
        // No ids are matched, so clicks do nothing unless a subclass overrides this method.
        switch (v.getId()) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container supplies layout params only; attachToRoot is false because the fragment
        // manager adds the view itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_base_layout, container, false);
        // The presenter is attached before the loading and tip views are looked up. onRequestStart at
        // this point would hit a null loadingView.
        initPresenter();
        setupContentView(rootView, inflater);
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void initData();


    /**
     * MVP初始化
     */
    protected void initPresenter() {
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so every base view and the content layout already exist.
        initView(view);
        initData();
        // Runs after initView and initData, so the title bar ends up hidden even if a subclass
        // shows it in those methods.
        hideTitleBar();
    }

    public void hideTitleBar() {
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    public void showToast(int msg) {
        ToastUtils.showResToast(getContext(), msg);
    }

    @Override
    public void onRequestStart() {
        // Works only after onCreateView has found the loading views.
        loadingView.setVisibility(View.VISIBLE);
        loadView.startAnimation();
    }

    @Override
    public void onRequestFinish() {
        loadingView.setVisibility(View.GONE);
        loadView.cancelAnimation();
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponseThrowable e) {

    }


    private void setupContentView(ViewGroup rootView, LayoutInflater inflater) {
        //标题栏
        initTitleBar(rootView);
        //内容初始化
        FrameLayout contentView = rootView.findViewById(R.id.content_view);
        // getLayoutId is read twice, so it must return the same value each time. Zero leaves the
        // slot empty; any other id is inflated with rootView for params and then added to the
        // slot.
        if (getLayoutId() != 0) {
            contentView.addView(inflater.inflate(getLayoutId(), rootView, false));
        }
        // loading 初始化
        initLoadingView(rootView);
        // 状态页初始化
        initStatusLayout(rootView);
    }

    /**
     * 状态页初始化
     */
    private void initStatusLayout(View bodyView) {
        statusLayout = bodyView.findViewById(R.id.fl_statue_layout);
        bodyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        networkTipView = bodyView.findViewById(R.id.network_tip_txt);
        // The tap chain runs onNetworkTipClick, then onReload, then hideStatusLayout.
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
        //loading
        loadingView = bodyView.findViewById(R.id.loading_view);
        /**
         * loading 动画
         */
        loadView = loadingView.findViewById(R.id.iv_network_tip_loading_anim);

    }


    /**
     * 父容器初始化
     */
    private void initTitleBar(View bodyView) {
        // This field holds the child with id root_view, not the frame that onCreateView returns.
        rootView = bodyView.findViewById(R.id.root_view);
        titleLayout = bodyView.findViewById(R.id.title_layout);
        titleView = bodyView.findViewById(R.id.tv_title);
    }


    public void showErrorState() {
        // Shows the status layout and hides the loading view.
        showStatusLayout();
        onRequestFinish();
    }

    public void hideStatusLayout() {
        // statusLayout must already be found, so call this only after onCreateView; only the tip
        // is checked for null.
        statusLayout.setVisibility(View.GONE);
        if (networkTipView != null) {
            networkTipView.hideTip();
        }
    }

    public void showStatusLayout() {
        // Shows the tip's empty state; the no-network state is not chosen here.
        statusLayout.setVisibility(View.VISIBLE);
        if (networkTipView != null) {
            networkTipView.showEmptyTip();
        }
    }

    public void setNoNetImage(int imageId) {
        networkTipView.setTipNoNetImageId(imageId);
    }

    public void setEmptyImage(int imageId) {
        networkTipView.setTipEmptyImageId(imageId);
    }

    public void onNetworkTipClick() {
        onReload();
    }

    /**
     * Runs when the user taps the tip shown by showErrorView; subclasses load their data again.
     */
    public void onReload() {
        hideStatusLayout();
    }

    /**
     * Called first in initView: the content shows, with no status layout over it.
     */
    public void preInitView() {
        hideStatusLayout();
    }

    public void showContentView() {
        hideStatusLayout();
    }

    public void showErrorView() {
        showStatusLayout();
    }
}
