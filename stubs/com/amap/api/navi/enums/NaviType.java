// Stand-in for the AMap (Gaode) navigation SDK: the navigation modes of AMapNavi.startNavi.
package com.amap.api.navi.enums;

public class NaviType {
    public static final int GPS = 1;
    public static final int EMULATOR = 2;
}
