package com.cytebex.learntodraw.ui.contract;

import com.tw.belrovio.base.mvp.BaseView;

/**
 * Search screen contract; the result call carries titles plus a from/size range.
 */
public interface SearchView extends BaseView{
    void hideProgress();

    void showSearchResult(String title, String subTitle, int from, int size);
}
