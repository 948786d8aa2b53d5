/*
 * Multi-type adapter for the home list. SvgBean items of type HEADER_ITEM get a
 * HomeHeaderItemViewHolder and WORK_ITEM items get a HomeItemViewHolder; any other type falls back
 * to the base adapter's default holder. On every bind the adapter passes itself to the holder and
 * then the item, so holders can reach the adapter. It is built with no data, so items are supplied
 * after construction.
 */
package com.cytebex.learntodraw.ui.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgBean;
import com.cytebex.learntodraw.interfaces.HomeListCallback;
import com.cytebex.learntodraw.ui.holder.BaseHomeViewHolder;
import com.cytebex.learntodraw.ui.holder.HomeHeaderItemViewHolder;
import com.cytebex.learntodraw.ui.holder.HomeItemViewHolder;

/**
 * 首页list adapter
 */
public class HomeAdapter extends BaseMultiItemQuickAdapter<SvgBean, BaseHomeViewHolder> {

  /**
   * Null until setHomeListCallback is called.
   */
  public HomeListCallback callback;

  public HomeAdapter() {
    super(null);
  }

  @Override protected BaseHomeViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
    BaseHomeViewHolder viewHolder ;
    switch (viewType) {
      // 头部
      case SvgBean.HEADER_ITEM:
        viewHolder
            = new HomeHeaderItemViewHolder(getItemView(R.layout.item_home_header_view_layout, parent));
        break;

      // 条目
      case SvgBean.WORK_ITEM:
        viewHolder = new HomeItemViewHolder(getItemView(R.layout.item_home_item_view, parent));
        break;

      default:
        viewHolder = super.onCreateDefViewHolder(parent, viewType);
        break;
    }
    return viewHolder;
  }
  @Override protected void convert(@NonNull BaseHomeViewHolder helper, SvgBean item) {

    // Runs before bind so the holder can already reach this adapter while binding.
    helper.setAdapter(this);
    helper.bind(item);
  }

  public void setHomeListCallback(HomeListCallback callback) {
    this.callback = callback;
  }
}
