// Stand-in for the AMap (Gaode) navigation SDK: the navigation engine singleton. It keeps the
// listener the app registers; it plans no route, starts no GPS and sends no events.
package com.amap.api.navi;

import android.content.Context;

public class AMapNavi {

    private static AMapNavi sInstance;

    private AMapNaviListener mListener;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi();
        }
        return sInstance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        mListener = listener;
    }

    /** Nothing to stop: the stand-in never starts GPS. */
    public void stopGPS() {
    }

    /** Nothing to stop: the stand-in never navigates. */
    public void stopNavi() {
    }

    /** Releases the engine and its listener; the next getInstance makes a new one. */
    public void destroy() {
        synchronized (AMapNavi.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        mListener = null;
    }
}
