/*
 * Adds an MVP presenter to the common activity: createPresenter's result is attached to this view
 * during the initPresenter step of onCreate and detached in onDestroy.
 */
package com.tw.belrovio.base.activity;

import com.tw.belrovio.base.mvp.BasePresenter;

public abstract class BaseActivity< P extends BasePresenter > extends BaseCommonActivity {
    public P presenter;

    public abstract P createPresenter();

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = createPresenter();
        // createPresenter may return null, which leaves no presenter attached.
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
