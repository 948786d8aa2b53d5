/*
 * Declares an empty model class with no fields or methods.
 */
package com.cytebex.learntodraw.model;

public class PlaceholderBeanB {
}
