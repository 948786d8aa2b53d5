package com.cytebex.learntodraw.interfaces;

/**
 * Three callbacks: start, exit and refresh. Implementers define all.
 */
public interface LifecycleCallback {
    void onStart();
    void onExit();
    void onRefresh();
}
