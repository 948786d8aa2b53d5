package com.cytebex.learntodraw.view;

/**
 * Single-method callback for a reset action.
 */
public interface Resettable {
    void reset();
}
