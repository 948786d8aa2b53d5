/*
 * Shows the given items followed by one extra notice row at the end. The item count is one more
 * than the list size, and the last position maps to the notice view type. onCreateViewHolder
 * inflates one layout per type, and onBindViewHolder acts by holder class: item holders get their
 * bean, and the notice holder is refreshed.
 */
package com.cytebex.learntodraw.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.interfaces.OnSvgItemSelectedListener;
import com.cytebex.learntodraw.ui.holder.MineItemNoticeViewHolder;
import com.cytebex.learntodraw.ui.holder.MineItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的item展示适配器
 */

public class MineItemAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;

    private OnSvgItemSelectedListener listener;

    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * reads the caller's list directly; a null list would fail in getItemCount.
     */
    private List<SvgItemBean> items = new ArrayList<>();

    private static final int ITEM_VIEW = 1;

    private static final int ITEM_VIEW_NOTICE = 2;

    public MineItemAdapter(Context context, List<SvgItemBean> items, OnSvgItemSelectedListener listener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }
    
    public int resolveViewType(int position) {
        // With 3 items, positions 0 to 2 give ITEM_VIEW and position 3 gives ITEM_VIEW_NOTICE.
        return position == items.size() ? ITEM_VIEW_NOTICE : ITEM_VIEW ;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the notice row, so an empty list still shows one row.
        return items.size()+1;
    }

    @Override
    public int getItemViewType(int position) {

        return resolveViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MineItemViewHolder) {
            MineItemViewHolder mineItemViewHolder = (MineItemViewHolder)holder;
            // Indexing stays in range because item holders only come from positions below
            // items.size().
            SvgItemBean item = items.get(position);
            mineItemViewHolder.bindItem(item);
        } else if (holder instanceof MineItemNoticeViewHolder){
            MineItemNoticeViewHolder mineItemNoticeViewHolder = (MineItemNoticeViewHolder) holder;
            mineItemNoticeViewHolder.refresh();
        } else {
            // Any holder other than the two types created below is rejected with an exception.
            throw new RuntimeException(String.format("Unexpected holder %s", holder.getClass().getSimpleName()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW) {
            View itemView = inflater.inflate(R.layout.item_mine_new_view,parent, false);
            return new MineItemViewHolder(itemView, listener);
        } else if (viewType == ITEM_VIEW_NOTICE) {
            View itemNoticeView = inflater.inflate(R.layout.item_mine_new_notice_view, parent, false);
            return new MineItemNoticeViewHolder(itemNoticeView);
        } else {
            throw new RuntimeException(String.format("Unexpected ViewType %s", viewType));
        }
    }
}
