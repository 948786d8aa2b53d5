package com.tw.belrovio.base.fragment;

import com.tw.belrovio.base.mvp.BasePresenter;

public abstract class BaseFragment< P extends BasePresenter > extends BaseCommonFragment {

    private P presenter;

    public abstract P createPresenter();


    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Runs on every onCreateView, so each view creation replaces the presenter; the previous
        // one is detached first. The current one is detached in onDestroy.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = createPresenter();
        if (null != presenter) {
            presenter.attachView(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            //解绑
            presenter.detachView();
        }
    }


}
