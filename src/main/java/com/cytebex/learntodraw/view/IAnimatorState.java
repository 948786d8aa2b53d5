/*
 * Observer told the current path list and pack index during animation, and whether drawing is
 * complete.
 */
package com.cytebex.learntodraw.view;

import java.util.List;

public interface IAnimatorState {
    void onAnimatorRunning(List pathList, int pathPackIndex);

    void onDrawingComplete(boolean drawingComplete);
}
