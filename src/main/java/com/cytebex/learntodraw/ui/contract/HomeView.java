/*
 * Home screen view contract: full refresh, and updates of a home item with a completion flag.
 */
package com.cytebex.learntodraw.ui.contract;

import com.cytebex.learntodraw.bean.HomeItemBean;
import com.tw.belrovio.base.mvp.BaseView;

public interface HomeView extends BaseView {
    void refresh();
    void updateHomeItem(HomeItemBean bean, boolean complete);
}
