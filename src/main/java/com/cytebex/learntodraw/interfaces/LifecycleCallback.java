/*
 * Callbacks for screen-on, exit and refresh events, without arguments.
 */
package com.cytebex.learntodraw.interfaces;

public interface LifecycleCallback {
    void onScreenOn();
    void onExit();
    void onRefresh();
}
