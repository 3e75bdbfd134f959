// Stand-in for the AMap (Gaode) navigation SDK: the navigation engine singleton. It keeps the
// listener the app registers and the route the app asks for (start and end points as given, no
// map data), reports that route planned on the main looper, keeps the navigation mode started,
// starts no GPS and sends no navigation text.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    private static AMapNavi sInstance;

    private AMapNaviListener mListener;

    private List<NaviLatLng> mRoute;

    private int mNaviType;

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

    /**
     * Plans the route from the first start point to the last end point; false when either is
     * missing. The listener hears onCalculateRouteSuccess on the main looper, as from the SDK.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
            int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        List<NaviLatLng> route = new ArrayList<NaviLatLng>();
        route.add(from.get(0));
        if (wayPoints != null) {
            route.addAll(wayPoints);
        }
        route.add(to.get(to.size() - 1));
        mRoute = route;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    /** Starts navigating the planned route in the given NaviType; false when no route is planned. */
    public boolean startNavi(int naviType) {
        if (mRoute == null) {
            return false;
        }
        mNaviType = naviType;
        return true;
    }

    /** Nothing to stop: the stand-in never starts GPS. */
    public void stopGPS() {
    }

    /** Ends the navigation; the planned route stays until destroy. */
    public void stopNavi() {
        mNaviType = 0;
    }

    /** Releases the engine and its listener; the next getInstance makes a new one. */
    public void destroy() {
        synchronized (AMapNavi.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        mListener = null;
        mRoute = null;
    }
}
