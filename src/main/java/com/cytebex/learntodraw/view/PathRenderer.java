/*
 * Receives traced paths up to a step, and a full-redraw switch.
 */
package com.cytebex.learntodraw.view;

import java.util.List;

public interface PathRenderer {
    void setPaths(List paths, int curStepPos);

    void setFullRedraw(boolean redraw);
}
