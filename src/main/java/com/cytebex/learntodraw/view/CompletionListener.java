/*
 * A single no-argument callback that implementers run when signalled complete.
 */
package com.cytebex.learntodraw.view;

public interface CompletionListener {
    void onCompleted();
}
