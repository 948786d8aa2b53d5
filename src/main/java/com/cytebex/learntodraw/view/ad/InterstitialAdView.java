/*
 * Holds a Marker listener set through setListener and defines the INIT, SUCCESS and FAIL load
 * states as a nested enum.
 */
package com.cytebex.learntodraw.view.ad;

import com.cytebex.learntodraw.interfaces.Marker;

/**
 * 插屏广告视图
 */

public class InterstitialAdView {

    private static final String TAG = "InterstitialAdView";
    private Marker listener;

    public enum LoadedStatus {
        INIT, SUCCESS, FAIL
    }

    public void setListener(Marker listener) {
        this.listener = listener;
    }
}
