/*
 * Reset action for an SvgView: it rewinds the drawn percent to zero, then gives every registered
 * PathRenderer the view's full step list and current step index.
 */
package com.cytebex.learntodraw.view;

public class SvgResetCallback implements ResetCallback {

    private SvgView view;

    SvgResetCallback(SvgView view){
        this.view = view;
    }

    @Override
    public void reset() {
        view.setPercent(0);
        for (PathRenderer pathRenderer : view.stepListeners) {
            pathRenderer.setPaths(view.pathSet.getSteps(), view.curStep);
        }
    }
}
