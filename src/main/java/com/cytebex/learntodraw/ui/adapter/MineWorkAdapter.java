/*
 * Builds every row from one work layout and binds each SvgItemBean through the holder, passing the
 * current header count along with the bean and then the action listener.
 */
package com.cytebex.learntodraw.ui.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.holder.MineWorkViewHolder;
import com.cytebex.learntodraw.interfaces.OnItemActionListener;

/**
 * 我的作品adapter
 */

public class MineWorkAdapter extends BaseQuickAdapter<SvgItemBean, MineWorkViewHolder> {

    private OnItemActionListener listener;

    public MineWorkAdapter() {
        super(null);
    }

    @Override
    protected MineWorkViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createWorkViewHolder(parent, viewType);
    }

    protected MineWorkViewHolder createWorkViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored; all rows share this layout.
        return new MineWorkViewHolder(getItemView(R.layout.adapter_mine_work_layout, parent));
    }

    protected void bindWorkItem(MineWorkViewHolder holder, SvgItemBean itemBean) {
        holder.bind(getHeaderLayoutCount(), itemBean);
        // The listener is set on every bind, so a listener set later reaches each row only when
        // that row is next bound.
        holder.setListener(this.listener);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(MineWorkViewHolder helper, SvgItemBean item) {
        bindWorkItem(helper, item);
    }
}
