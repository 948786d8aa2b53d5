/*
 * Shows one search keyword, taken either from the user's history or from a ranked list, depending
 * on the mode fixed at construction. bindKey sets the text and picks the leading marker: a history
 * icon in history mode, otherwise a fire icon for the top three ranks and a printed rank number
 * after them. A tap on the row returns the bound keyword to the listener.
 */
package com.cytebex.learntodraw.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.interfaces.OnResultListener;
import com.cytebex.learntodraw.ui.adapter.SearchKeyAdapter;

public class SearchKeyViewHolder extends BaseViewHolder implements View.OnClickListener {

    private SearchKeyAdapter.SearchModelEnum mode;
    private OnResultListener listener;
    private ImageView iconView;
    private TextView indexView;
    private TextView textView;
    private String keyword;

    private Context context;

    public SearchKeyViewHolder(View itemView, SearchKeyAdapter.SearchModelEnum model,
                               OnResultListener listener) {
        super(itemView);
        this.mode = model;
        this.listener = listener;
        itemView.setOnClickListener(this);
        context = itemView.getContext();

        iconView = itemView.findViewById(R.id.search_key_icon);
        indexView = itemView.findViewById(R.id.search_key_index);
        textView = itemView.findViewById(R.id.search_key_text);
    }

    public void bindKey(int index, String keyword) {
        // Kept so that onClick reports exactly the text shown.
        this.keyword = keyword;
        textView.setText(keyword);
        if (mode == SearchKeyAdapter.SearchModelEnum.SEARCH_HISTORY_MODE) {
            iconView.setVisibility(View.VISIBLE);
            indexView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.icon_search_history);
        } else {
            // Any mode other than history is treated as ranked; index is 0-based, so the three
            // fire icons cover ranks one to three.
            if (index == 0) {
                iconView.setVisibility(View.VISIBLE);
                indexView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.icon_keyword_fire1);
            } else if (index == 1) {
                iconView.setVisibility(View.VISIBLE);
                indexView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.icon_keyword_fire2);
            } else if (index == 2) {
                iconView.setVisibility(View.VISIBLE);
                indexView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.icon_keyword_fire3);
            } else {
                iconView.setVisibility(View.GONE);
                indexView.setVisibility(View.VISIBLE);
                // Java evaluates this left to right, so index + 1 is added before the string join,
                // and index 3 shows "4", not "31".
                indexView.setText(index + 1 + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With a null listener, taps do nothing.
        if (listener != null) {
            listener.onResult(keyword);
        }
    }
}
