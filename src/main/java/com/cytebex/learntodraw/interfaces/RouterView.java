/*
 * MVP view contract that receives a RouterBean to display.
 */
package com.cytebex.learntodraw.interfaces;

import com.cytebex.learntodraw.bean.RouterBean;

import com.tw.belrovio.base.mvp.BaseView;

public interface RouterView extends BaseView {
    void showRouter(RouterBean router);
}
