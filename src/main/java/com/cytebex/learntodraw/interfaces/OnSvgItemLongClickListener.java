/*
 * Reports a long click on an SvgItemBean with its position and sub-position.
 */
package com.cytebex.learntodraw.interfaces;

import com.cytebex.learntodraw.bean.SvgItemBean;

public interface OnSvgItemLongClickListener {
    void onItemLongClick(SvgItemBean item, int position, int subPosition);
}
