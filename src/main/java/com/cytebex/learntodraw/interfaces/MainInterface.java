package com.cytebex.learntodraw.interfaces;

import com.tw.belrovio.base.mvp.MvpView;

/**
 * main界面的view
 */
public interface MainInterface extends MvpView {
}
