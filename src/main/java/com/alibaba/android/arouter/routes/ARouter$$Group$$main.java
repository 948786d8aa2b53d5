/*
 * Registers four activity routes of the "main" group by implementing IRouteGroup, whose loadInto
 * writes one RouteMeta per path into a map the caller supplies.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cytebex.learntodraw.activity.HomeActivity;
import com.cytebex.learntodraw.activity.SplashActivity;
import com.cytebex.learntodraw.activity.WebViewActivity;
import com.cytebex.learntodraw.ui.paint.paint.PaintActivity;

import java.util.HashMap;
import java.util.Map;

// Generated source by ARouter framework
public class ARouter$$Group$$main implements IRouteGroup {
    /**
     * Fills the caller's map in place; put replaces any entry already stored under the same path.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each key matches the path passed to build, and each entry names "main" as its group.
        atlas.put("/main/home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/main/home", "main", null, -1, -2147483648));
        // Only the paint route declares a parameter, mapping "svg_id" to 8.
        atlas.put("/main/paint", RouteMeta.build(RouteType.ACTIVITY, PaintActivity.class, "/main/paint", "main", new HashMap<String, Integer>() {{put("svg_id", 8); }}, -1, -2147483648));
        atlas.put("/main/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/main/splash", "main", null, -1, -2147483648));
        atlas.put("/main/web_view", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/main/web_view", "main", null, -1, -2147483648));
    }
}
