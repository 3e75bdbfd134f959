// Stand-in for the AMap (Gaode) maps SDK: a marker or location icon. Nothing is drawn, so it
// keeps what the icon was made from: a drawable resource id or the view the app laid out.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** The drawable resource id, 0 for an icon made from a view. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view the icon was made from, null for a resource icon. */
    public View getView() {
        return view;
    }
}
