/*
 * Mine screen view contract, with one call to show the empty state.
 */
package com.cytebex.learntodraw.ui.contract;

import com.tw.belrovio.base.mvp.BaseView;

public interface MineView extends BaseView{
    void showEmptyMine();
}
