/*
 * Holds two indexes and the updated SvgItemBean in public fields set by the one constructor;
 * subscribers read them directly.
 */
package com.cytebex.learntodraw.model;

import com.cytebex.learntodraw.bean.SvgItemBean;

/**
 * 作品保存后发出，携带更新后的svg条目（obj 为最新的 SvgEntity）
 */
public class ItemDataEvent {

    public int positionIndex;

    public int editIndex;

    public SvgItemBean item;

    public ItemDataEvent(int positionIndex, int editIndex, SvgItemBean item) {
        this.positionIndex = positionIndex;
        this.editIndex = editIndex;
        this.item = item;
    }
}
