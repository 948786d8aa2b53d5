package com.cytebex.learntodraw.interfaces;

/**
 * Tells the close callback which screen the interstitial ad was opened from.
 */
public enum InterstitialAdSourceType {

    // DRAW_SOURCE: 从绘画界面来
    // FILL_SOURCE: 从填色界面来
    DRAW_SOURCE, FILL_SOURCE
}
