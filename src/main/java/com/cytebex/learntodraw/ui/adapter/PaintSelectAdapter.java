/*
 * Creates every row, whatever its view type, as a PaintSelectViewHolder from one layout, and binds
 * it by handing the bean to the holder. Unlike the other list adapters here, the holder is not
 * given a reference to the adapter.
 */
package com.cytebex.learntodraw.ui.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.ui.holder.BaseHomeViewHolder;
import com.cytebex.learntodraw.ui.holder.PaintSelectViewHolder;

public class PaintSelectAdapter extends BaseMultiItemQuickAdapter<SvgItemBean, BaseViewHolder> {

    public PaintSelectAdapter() {
        super(null);
    }

    protected BaseHomeViewHolder createPaintViewHolder(ViewGroup parent, int viewType) {
        return new PaintSelectViewHolder(getItemView(R.layout.my_view_item, parent));
    }

    protected void bindPaintItem(BaseHomeViewHolder holder, SvgItemBean itemBean) {
        holder.bind(itemBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, SvgItemBean item) {
        // The cast holds because every holder this adapter creates is a PaintSelectViewHolder.
        bindPaintItem((BaseHomeViewHolder) helper, item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createPaintViewHolder(parent, viewType);
    }
}
