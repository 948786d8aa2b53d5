/*
 * Callback for a pen tap that gets the pen's enum value and its view.
 */
package com.cytebex.learntodraw.view;

import com.cytebex.learntodraw.widget.PenEnum;

public interface OnPenClickListener {
	boolean onPenClick(PenEnum penEnum, PenView penView);
}
