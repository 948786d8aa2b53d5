/*
 * Connects an RxJava stream to a presenter's view. Subscribing shows the loading overlay. A value
 * hides it and goes to onSuccess. An error hides it, is converted by ExceptionHandle, and
 * onFailure decides whether the view's onRequestError also runs. Each callback does nothing once
 * the presenter is null or its view is detached, so results arriving after the view is gone are
 * dropped.
 */
package com.tw.belrovio.rx;

import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.base.mvp.BaseView;
import com.tw.ixtero.exception.ExceptionHandle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 在这里你可以实现公共接口错误代码判断 或者 根据不同code做不同的事
 *
 */
public abstract class BaseObserver<T> implements Observer< T > {

    /**
     * 是否显示loading
     */
    private boolean showLoading = true;

    private BasePresenter presenter;

    public abstract void onSuccess(T result);

    /**
     * 重试次数，默认是0
     */
    public int getRetryCount() {
        // Subclasses may override this; the default is 0.
        return 0;
    }

    private boolean isPresenterAttached() {
        return (presenter != null && presenter.isViewAttached());
    }

    public BaseObserver(BasePresenter presenter, boolean showLoading) {
        this.presenter = presenter;
        this.showLoading = showLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {

        // The overlay is shown only when showLoading is true and the view is attached.
        if (!isPresenterAttached() || !showLoading) {
            return;
        }
        getRetryCount();
        presenter.getView().onRequestStart();
    }

    /**
     * 根据业务中错误码来判断是不是显示全局错误
     * return true 交给view的onError2处理
     */
    public abstract boolean onFailure(ExceptionHandle.ResponseThrowable e);

    @Override
    public void onNext(T result) {
        if (!isPresenterAttached()) {
            return;
        }
        // Hides the loading overlay whether or not showLoading was set, then calls onSuccess.
        if (presenter.getView() != null) {
            presenter.getView().onRequestFinish();
            onSuccess(result);
        }
    }

    @Override
    public void onComplete() {
        if (isPresenterAttached()) {
            // For a stream with one value, the overlay is hidden in onNext and again here.
            if (showLoading) {
                presenter.getView().onRequestFinish();
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!isPresenterAttached()) {
            return;
        }
        if (presenter.getView() != null) {
            BaseView baseView = presenter.getView();
            baseView.onRequestFinish();
            // Converts the raw Throwable into the app's ResponseThrowable before the subclass sees
            // it.
            ExceptionHandle.ResponseThrowable error = ExceptionHandle.handleException(t);
            // Loading is already hidden here. A true result sends the error to the view's
            // onRequestError, and false means the subclass handled it.
            if (onFailure(error)) {
                baseView.onRequestError(error);
            }
        }
    }


}
