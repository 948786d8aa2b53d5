/*
 * Static helpers that map app events to StatisManager sends, each with a scene and text.
 */
package com.cytebex.learntodraw.track.log;

import com.cytebex.learntodraw.api.StatisManager;

public class StatisLogger {
    public static void logAppOpen() {
        StatisManager.getInstance().send(StatisBusiness.Scene.u, null);
    }

    public static void logResource(String resource, String pageDuration, String click) {
        // For example, logResource("a","12","3") sends r=a,pd=12,ck=3 under scene r.
        StatisManager.getInstance().send(StatisBusiness.Scene.r, "r="+resource+",pd="+pageDuration+",ck="+click);
    }

    public static void logPageView(String itemId) {
    }

}
