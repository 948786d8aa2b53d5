/*
 * Item holder for ad rows in the home tab adapter; its bind does nothing, so the row shows only
 * its layout.
 */
package com.cytebex.learntodraw.ui.holder;

import android.view.View;

import com.cytebex.learntodraw.ui.adapter.HomeTabAdapter;

public class AdViewHolder extends BaseHomeViewHolder<HomeTabAdapter> {
    public AdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {

    }
}
