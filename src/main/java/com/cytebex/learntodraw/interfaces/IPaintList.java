/*
 * MVP view contract for a painting list that receives SvgBean items through updateData.
 */
package com.cytebex.learntodraw.interfaces;

import com.cytebex.learntodraw.bean.SvgBean;
import com.tw.belrovio.base.mvp.MvpView;

import java.util.List;

/**
 * 绘画列表view
 */
public interface IPaintList extends MvpView {

    void updateData( List<SvgBean> data);
}
