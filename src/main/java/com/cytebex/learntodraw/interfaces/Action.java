/*
 * A single operation with no arguments and no result, run through execute.
 */
package com.cytebex.learntodraw.interfaces;

public interface Action {
    void execute();
}
