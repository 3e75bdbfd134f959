// Stand-in for the AMap (Gaode) maps SDK: a source of the user's position for the my-location
// layer. The map activates it when the layer is enabled and passes it a listener for fixes.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
