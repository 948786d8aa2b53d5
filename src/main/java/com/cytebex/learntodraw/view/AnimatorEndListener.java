/*
 * Callback with no arguments, called when an animation sequence finishes.
 */
package com.cytebex.learntodraw.view;

public interface AnimatorEndListener {
    void animatorEnd();
}
