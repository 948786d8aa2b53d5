/*
 * Callback with no arguments, fired when an animation starts.
 */
package com.cytebex.learntodraw.view;

public interface AnimatorStartListener {
    void onStart();
}
