/*
 * Shows a list of keyword strings, each as a row built from one layout. The mode chosen at
 * construction and the result listener are passed to every holder, and on bind each holder
 * receives both its position and its keyword.
 */
package com.cytebex.learntodraw.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.interfaces.OnResultListener;
import com.cytebex.learntodraw.ui.holder.SearchKeyViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 热搜词和历史搜索词adapter
 */

public class SearchKeyAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;

    private OnResultListener listener;

    /**
     * Owned by the adapter: setKeywords copies entries in rather than keeping the caller's list,
     * so later edits to that list have no effect here.
     */
    private List<String> keywords = new ArrayList<>();

    private SearchModelEnum mode;

    public SearchKeyAdapter(Context context, SearchModelEnum mode, OnResultListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.mode = mode;
    }

    /**
     * Passing null clears the list to empty; either way the whole list is redrawn.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords.clear();
        if (keywords != null) {
            this.keywords.addAll(keywords);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchKeyViewHolder searchKeyViewHolder = (SearchKeyViewHolder) holder;
        searchKeyViewHolder.bindKey(position, keywords.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View keyView = inflater.inflate(R.layout.item_search_key_view, parent, false);
        return new SearchKeyViewHolder(keyView, mode, listener);
    }

    /**
     * Selects the mode that each keyword holder is created with.
     */
    public enum SearchModelEnum{
        SEARCH_HISTORY_MODE,SEARCH_HOT_MODE
    }
}
