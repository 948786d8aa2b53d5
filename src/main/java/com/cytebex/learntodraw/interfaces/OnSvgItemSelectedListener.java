/*
 * Reports that an SvgItemBean was selected, passing only the item.
 */
package com.cytebex.learntodraw.interfaces;

import com.cytebex.learntodraw.bean.SvgItemBean;

public interface OnSvgItemSelectedListener {
    void onItemSelected(SvgItemBean item);
}
