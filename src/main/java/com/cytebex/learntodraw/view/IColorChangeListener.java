/*
 * Callback that receives a newly chosen color as an int.
 */
package com.cytebex.learntodraw.view;

public interface IColorChangeListener {
    void onColorChange(int color);
}
