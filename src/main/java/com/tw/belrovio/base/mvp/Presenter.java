/*
 * Presenter contract that attaches a view bound to MvpView and detaches it.
 */
package com.tw.belrovio.base.mvp;

public interface Presenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

}
