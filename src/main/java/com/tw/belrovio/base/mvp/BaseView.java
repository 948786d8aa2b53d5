package com.tw.belrovio.base.mvp;

import com.tw.ixtero.exception.ExceptionHandle;

/**
 * Callbacks for one request's lifecycle: start, finish, and failure.
 */
public interface BaseView {

    void onError2(ExceptionHandle.ResponseThrowable e);

    void onStart2();

    void onFinish2();

}
