/*
 * Contract for the view side of the MVP layer: loading dialogs and views, error, no-network,
 * deleted-content and empty-data states, toasts, and handling of response errors wrapped by
 * ExceptionHandle.
 */
package com.tw.belrovio.base.mvp;

import android.view.View;

import com.tw.ixtero.exception.ExceptionHandle;

public interface MvpView {

    void showLoadingDialog();

    void showLoadingDialog(String message);

    void showLoadingDialog(String message, boolean shouldHideActivity);

    void hideLoadingDialog();

    void showLoadingView();

    View getLoadingView();

    void hideLoadingView();

    void showNetErrorView();

    void hideFailureView();

    void showNoNetView();

    void showContentDeletedView();

    void showNoDataView();

    void hideNetworkTipView();

    void hideTitleViewLayout();

    void showToast(String message);

    void showToast(int resId);

    void onExceptionHandle(ExceptionHandle.ResponseThrowable e);

}
