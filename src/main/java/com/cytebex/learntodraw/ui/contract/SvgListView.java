/*
 * SVG list view contract: receives items to show and a call to clear those shown.
 */
package com.cytebex.learntodraw.ui.contract;

import com.cytebex.learntodraw.bean.SvgItemBean;
import com.tw.belrovio.base.mvp.BaseView;

import java.util.List;

public interface SvgListView extends BaseView{

    void showSvgItems(List<SvgItemBean> itemBeans);

    void clearItems();
}
