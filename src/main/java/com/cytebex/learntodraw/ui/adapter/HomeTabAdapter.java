/*
 * Shows SvgItemBean entries in a list with several view types: the ad type gets an ad holder built
 * from its own layout, and every other type gets a tab-item holder. On each bind the holder first
 * receives this adapter and then the bean, so while binding it can reach the adapter, including
 * its item click listener.
 */
package com.cytebex.learntodraw.ui.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.interfaces.OnSvgItemClickListener;
import com.cytebex.learntodraw.ui.holder.AdViewHolder;
import com.cytebex.learntodraw.ui.holder.BaseHomeViewHolder;
import com.cytebex.learntodraw.ui.holder.HomeItemTabViewHolder;

public class HomeTabAdapter extends BaseMultiItemQuickAdapter<SvgItemBean, BaseViewHolder> {

    public OnSvgItemClickListener itemListener;

    public HomeTabAdapter() {
        // Starts the base list adapter with no data.
        super(null);
    }

    protected BaseHomeViewHolder createTabViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // view type 3 is the ad item
            case SvgItemBean.AD_ITEM:
                return new AdViewHolder(getItemView(R.layout.ad_item_view, parent));
            default:
                return new HomeItemTabViewHolder(getItemView(R.layout.item_home_tab_item_view, parent));
        }
    }

    public void setItemListener(OnSvgItemClickListener listener) {
        itemListener = listener;
    }

    protected void bindTabItem(BaseHomeViewHolder holder, SvgItemBean itemBean) {
        holder.setAdapter(this);
        holder.bind(itemBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, SvgItemBean item) {
        // The cast holds because onCreateDefViewHolder only creates BaseHomeViewHolder subclasses.
        bindTabItem((BaseHomeViewHolder) helper, item);

    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createTabViewHolder(parent, viewType);
    }
}
