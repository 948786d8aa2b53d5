package com.cytebex.learntodraw.model;

import com.cytebex.learntodraw.bean.SvgItemBean;

/**
 * Wraps an svg item together with its row and column position
 */
public class SvgItemWrapper {

    /**
     * The row position
     */
    public int row;

    /**
     * The column position
     */
    public int column;

    /**
     * The svg item itself
     */
    public SvgItemBean item;

    public SvgItemWrapper(int row, int column, SvgItemBean item) {
        this.row = row;
        this.column = column;
        this.item = item;
    }
}
