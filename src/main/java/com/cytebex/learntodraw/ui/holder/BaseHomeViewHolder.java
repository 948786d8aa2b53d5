/*
 * Generic base for home list holders: it keeps the item view's context for subclasses, holds a
 * reference to the owning adapter that is set after construction, and leaves binding to each
 * subclass.
 */
package com.cytebex.learntodraw.ui.holder;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseHomeViewHolder<T> extends BaseViewHolder {

    protected Context context;
    public T adapter;

    public BaseHomeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public void setAdapter(T adapter) {
        this.adapter = adapter;
    }

    public abstract void bind(Object item);
}
