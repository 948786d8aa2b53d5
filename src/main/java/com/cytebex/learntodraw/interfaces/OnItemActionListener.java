/*
 * Callbacks for share, edit, delete, click and long-click on a list item, each given the item's
 * position.
 */
package com.cytebex.learntodraw.interfaces;

public interface OnItemActionListener<T> {
    void onShare(int position, T item);

    void onEdit(int position, T item);

    void onDelete(int position, T item);

    void onItemClick(int position, T item);

    void onItemLongClick(int position, T item);
}
