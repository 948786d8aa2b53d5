/*
 * Holds app-wide constants: a string key for an SVG resource version, identifiers for five ad
 * placements, and a native separator count.
 */
package com.cytebex.learntodraw.config;

public class Config {
    public static final String SP_SVG_RES_VERSION = "sp_svg_res_version";
    public static final String BD_SPLASH_AD_ID = "YOUR_BD_SPLASH_AD_ID";
    public static final String BD_INTERSTITIAL_AD_ID = "YOUR_BD_INTERSTITIAL_AD_ID";
    public static final String BD_BANNER_AD_ID = "YOUR_BD_BANNER_AD_ID";
    public static final String BD_NATIVE_AD_ID = "YOUR_BD_NATIVE_AD_ID";
    public static final String BD_REWARD_VIDEO_AD_ID = "YOUR_BD_REWARD_VIDEO_AD_ID";

    public static final int NATIVE_SEPARATOR_COUNT = 9;
}
