/*
 * Namespace class that holds an empty Listener interface.
 */
package com.cytebex.learntodraw.interfaces;

public class Contract {
    public interface Listener{}
}
