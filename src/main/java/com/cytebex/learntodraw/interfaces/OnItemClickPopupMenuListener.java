/*
 * Popup menu callbacks for share, delete, save and new, each given the clicked index.
 */
package com.cytebex.learntodraw.interfaces;

public interface OnItemClickPopupMenuListener {
    void onItemClickShare(int index);

    void onItemClickDelete(int index);

    void onItemClickSave(int index);

    void onItemClickNew(int index);
}
