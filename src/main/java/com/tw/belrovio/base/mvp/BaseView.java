/*
 * Callback contract a view implements to hear when a request starts, fails or finishes.
 */
package com.tw.belrovio.base.mvp;

import com.tw.ixtero.exception.ExceptionHandle;

public interface BaseView {

    void onRequestError(ExceptionHandle.ResponseThrowable e);

    void onRequestStart();

    void onRequestFinish();

}
