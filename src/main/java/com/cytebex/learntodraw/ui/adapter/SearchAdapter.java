/*
 * Shows search results as SvgItemBean rows, each built as a SearchItemViewHolder from one layout
 * regardless of view type. On bind the holder receives this adapter before the bean, which lets it
 * reach the adapter's long-click listener while binding.
 */
package com.cytebex.learntodraw.ui.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.interfaces.OnSvgItemLongClickListener;
import com.cytebex.learntodraw.ui.holder.BaseSearchViewHolder;
import com.cytebex.learntodraw.ui.holder.SearchItemViewHolder;

public class SearchAdapter extends BaseMultiItemQuickAdapter<SvgItemBean, BaseViewHolder> {

    /**
     * Public and set through setItemListener; holders given this adapter can read it.
     */
    public OnSvgItemLongClickListener itemListener;

    public SearchAdapter() {
        super(null);
    }

    protected BaseSearchViewHolder createSearchViewHolder(ViewGroup parent, int viewType) {
        return new SearchItemViewHolder(getItemView(R.layout.item_search_item_view, parent));
    }

    public void setItemListener(OnSvgItemLongClickListener listener) {
        itemListener = listener;
    }

    protected void bindSearchItem(BaseSearchViewHolder holder, SvgItemBean itemBean) {
        holder.setAdapter(this);
        holder.bind(itemBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, SvgItemBean item) {
        // The cast holds because onCreateDefViewHolder only creates SearchItemViewHolder
        // instances.
        bindSearchItem((BaseSearchViewHolder) helper, item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createSearchViewHolder(parent, viewType);
    }
}
