package com.cytebex.learntodraw.ui.contract;

import com.cytebex.learntodraw.bean.SvgItemBean;
import com.tw.belrovio.base.mvp.BaseView;

/**
 * Detail screen contract; loading is shown apart from the item itself.
 */
public interface SvgDetailView extends BaseView {
    void showSvgItem(SvgItemBean itemBean);
    void showLoading();
}
