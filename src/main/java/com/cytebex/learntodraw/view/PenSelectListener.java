/*
 * Callback for a pen chosen on a PenView, answering with a boolean.
 */
package com.cytebex.learntodraw.view;

import com.cytebex.learntodraw.widget.PenEnum;

public interface PenSelectListener {
    boolean onPenSelected(PenEnum pen, PenView penView);
}
