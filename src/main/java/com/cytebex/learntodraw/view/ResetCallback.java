/*
 * Single no-argument reset hook, implemented by SvgResetCallback for SvgView.
 */
package com.cytebex.learntodraw.view;

public interface ResetCallback {
    void reset();
}
