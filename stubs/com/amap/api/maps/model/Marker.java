// Stand-in for the AMap (Gaode) maps SDK: a marker on the map. It keeps its position, icon and
// z-index; the map's marker list holds it in drawing order until it is removed. Each change is
// told to the map so that its view shows the marker's icon.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final LatLng position;
    private BitmapDescriptor icon;
    private final float zIndex;
    private final Runnable changed;

    /** Made by AMap.addMarker; owner is the map's marker list in drawing order, changed runs after each change. */
    public Marker(List<Marker> owner, MarkerOptions options, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        this.position = options.position;
        this.icon = options.icon;
        this.zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed.run();
    }

    public float getZIndex() {
        return zIndex;
    }

    /** Draws this marker above the others; its z-index stays as set. */
    public void setToTop() {
        if (owner.remove(this)) {
            owner.add(this);
        }
        changed.run();
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
