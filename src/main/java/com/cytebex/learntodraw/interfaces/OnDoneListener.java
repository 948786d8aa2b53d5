/*
 * Single callback that signals some work has finished, carrying no data.
 */
package com.cytebex.learntodraw.interfaces;

public interface OnDoneListener {
    void onDone();
}
