/*
 * Start, pause, resume and stop lifecycle stages as argumentless callbacks.
 */
package com.cytebex.learntodraw.interfaces;

public interface LifecycleListener {
    void onStart();
    void onPause();
    void onResume();
    void onStop();
}
