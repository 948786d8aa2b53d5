package com.cytebex.learntodraw.ui.contract;

import com.cytebex.learntodraw.bean.SvgItemBean;
import com.tw.belrovio.base.mvp.BaseView;

/**
 * Detail screen contract: the loaded item, or showLoadFailed when there is none.
 */
public interface SvgDetailView extends BaseView {
    void showSvgItem(SvgItemBean itemBean);
    void showLoadFailed();
}
