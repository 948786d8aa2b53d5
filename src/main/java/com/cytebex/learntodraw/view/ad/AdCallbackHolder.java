/*
 * Stores an ad type and a Contract.Listener given at construction; calling its onStart, onResult
 * and onEnd hooks does nothing.
 */
package com.cytebex.learntodraw.view.ad;

import com.cytebex.learntodraw.interfaces.Contract;

public class AdCallbackHolder {
    private int adType;
    private Contract.Listener callback;

    public AdCallbackHolder(int adType, Contract.Listener callback) {
        this.adType = adType;
        this.callback = callback;
    }

    public void onStart() {

    }

    public void onResult(Object data) {

    }

    public void onEnd() {

    }
}
