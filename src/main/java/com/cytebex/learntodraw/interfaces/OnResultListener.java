/*
 * Single callback that delivers a result as a string.
 */
package com.cytebex.learntodraw.interfaces;

public interface OnResultListener {
    void onResult(String result);
}
