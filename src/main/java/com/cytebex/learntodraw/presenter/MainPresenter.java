package com.cytebex.learntodraw.presenter;

import com.cytebex.learntodraw.interfaces.MainInterface;
import com.tw.belrovio.base.mvp.BasePresenter;

/**
 * mainActivity的presenter
 */
public class MainPresenter extends BasePresenter<MainInterface> {
}
