package com.cytebex.learntodraw.view;

/**
 * View state callbacks, used under the names they have.
 */
public interface ViewStateListener {
    void onStart3();

    void onStart2();

    void onClear();

    void onRestore();
}
