/*
 * On animation end, first resets the SvgView's progress to zero. Then it passes the current path
 * list and path pack index to every registered IAnimatorState.
 */
package com.cytebex.learntodraw.view;

public class AnimatorEndListenerImpl implements AnimatorEndListener {

    private SvgView svgView;

    AnimatorEndListenerImpl(SvgView svgView) {
        this.svgView = svgView;
    }

    @Override
    public void animatorEnd() {
        svgView.setPercent(0f);
        for (IAnimatorState ia : svgView.hashSet) {
            ia.onAnimatorRunning(svgView.svgPack.getList(), svgView.pathPackIndex);
        }
    }
}
