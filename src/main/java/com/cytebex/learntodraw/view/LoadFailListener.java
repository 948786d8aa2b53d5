package com.cytebex.learntodraw.view;

/**
 * Told when the painting view cannot load its picture.
 */
public interface LoadFailListener {
    void onLoadFailed();
}
