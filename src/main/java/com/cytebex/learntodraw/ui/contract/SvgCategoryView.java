/*
 * Category screen view contract: receives SVG items and keywords to display, and a call to exit.
 */
package com.cytebex.learntodraw.ui.contract;

import com.cytebex.learntodraw.bean.SvgItemBean;
import com.tw.belrovio.base.mvp.BaseView;

import java.util.List;

public interface SvgCategoryView extends BaseView{
    void showSvgList(List<SvgItemBean> svgItemBeans);

    void showKeywords(List<String> keywords);

    void onExit();
}
