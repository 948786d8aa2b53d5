/*
 * Notified when an interstitial closes, with the source type, drawing or filling.
 */
package com.cytebex.learntodraw.interfaces;

public interface OnInterstitialListener {

    void onInterstitialClose(InterstitialAdSourceType adSourceType);
}
