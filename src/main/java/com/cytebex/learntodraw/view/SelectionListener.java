/*
 * Callback receiving a selected position together with its string data.
 */
package com.cytebex.learntodraw.view;

public interface SelectionListener {
    void onSelected(int position, String data);
}
