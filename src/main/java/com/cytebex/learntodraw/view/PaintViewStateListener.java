/*
 * Events from the painting view, such as onActionUp after a committed stroke.
 */
package com.cytebex.learntodraw.view;

public interface PaintViewStateListener {
	void onActionUp();

	void clickToNextStep();

	void onDrawingComplete();

	void fastToNextStep();
}
