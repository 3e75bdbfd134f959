// Stand-in for the AMap (Gaode) navigation SDK: the listener the app registers on AMapNavi for
// navigation events (voice prompts). The stand-in navigates nowhere, so it sends no events.
package com.amap.api.navi;

public interface AMapNaviListener {
}
