/*
 * An interface with no methods that types can implement as a tag.
 */
package com.cytebex.learntodraw.interfaces;

public interface Marker {
}
