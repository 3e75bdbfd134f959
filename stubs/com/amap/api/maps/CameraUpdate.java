// Stand-in for the AMap (Gaode) maps SDK: a change of the camera (new centre, new zoom or a
// zoom step), applied by AMap.moveCamera / animateCamera to the current position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;      // null: keep the centre
    private final float zoom;         // NaN: keep the zoom
    private final float zoomDelta;

    CameraUpdate(LatLng target, float zoom, float zoomDelta) {
        this.target = target;
        this.zoom = zoom;
        this.zoomDelta = zoomDelta;
    }

    CameraPosition applyTo(CameraPosition current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom + zoomDelta : zoom;
        return new CameraPosition(newTarget, newZoom);
    }
}
