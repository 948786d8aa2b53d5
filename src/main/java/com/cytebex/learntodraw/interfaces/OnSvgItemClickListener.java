/*
 * Reports a click on an SvgItemBean with its position and sub-position.
 */
package com.cytebex.learntodraw.interfaces;

import com.cytebex.learntodraw.bean.SvgItemBean;

public interface OnSvgItemClickListener {
    void onItemClick(SvgItemBean item, int position, int subPosition);
}
