// Stand-in for the AMap (Gaode) navigation SDK: the listener the app registers on AMapNavi for
// route and navigation events. The stand-in reports the route it plans (see AMapNavi) and sends
// no navigation text; unhandled events do nothing.
package com.amap.api.navi;

public interface AMapNaviListener {

    default void onCalculateRouteSuccess() {
    }

    default void onCalculateRouteFailure(int errorInfo) {
    }

    default void onGetNavigationText(int type, String text) {
    }
}
