// Stand-in for the AMap (Gaode) maps SDK: the map controller behind a MapView. It draws nothing;
// it keeps the markers, camera position, my-location settings and listeners the app sets, reports
// camera moves and the map load to the listeners on the main thread, has its MapView show the
// markers' icons at their places, activates the LocationSource
// while the my-location layer is on, and turns touches on the MapView into touch, marker-click
// and map-click callbacks.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);

    private MyLocationStyle mMyLocationStyle;
    private int mMyLocationType = LOCATION_TYPE_LOCATE;
    private boolean mMyLocationEnabled;
    private LocationSource mLocationSource;
    private boolean mSourceActive;
    private Location mMyLocation;

    private float mDownX;
    private float mDownY;

    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMapTouchListener mOnMapTouchListener;
    private OnMapLoadedListener mOnMapLoadedListener;
    private OnCameraChangeListener mOnCameraChangeListener;
    private final Runnable mMarkersChanged;

    private final LocationSource.OnLocationChangedListener mLocationChangedListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    mMyLocation = location;
                }
            };

    /** markersChanged runs after each change of the markers or the camera (the MapView lays out the icons). */
    AMap(Runnable markersChanged) {
        mMarkersChanged = markersChanged;
        // The map counts as loaded on the first turn of the main loop after it is made.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnMapLoadedListener != null) {
                    mOnMapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mMarkers, options, mMarkersChanged);
        mMarkers.add(marker);
        mMarkersChanged.run();
        return marker;
    }

    /** The markers now on the map, in drawing order (last on top). */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(mMarkers);
    }

    public void clear() {
        mMarkers.clear();
        mMarkersChanged.run();
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    private void changeCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(mCamera);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        mCamera = new CameraPosition(next.target, zoom);
        mMarkersChanged.run();
        final CameraPosition reported = mCamera;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraChangeListener != null) {
                    mOnCameraChangeListener.onCameraChange(reported);
                    mOnCameraChangeListener.onCameraChangeFinish(reported);
                }
            }
        });
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return mMyLocationStyle;
    }

    public void setMyLocationType(int type) {
        mMyLocationType = type;
    }

    public void setLocationSource(LocationSource source) {
        deactivateSource();
        mLocationSource = source;
        if (mMyLocationEnabled) {
            activateSource();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        if (enabled) {
            activateSource();
        } else {
            deactivateSource();
        }
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /** The last position the LocationSource reported, null before the first. */
    public Location getMyLocation() {
        return mMyLocation;
    }

    private void activateSource() {
        if (mLocationSource != null && !mSourceActive) {
            mSourceActive = true;
            mLocationSource.activate(mLocationChangedListener);
        }
    }

    private void deactivateSource() {
        if (mLocationSource != null && mSourceActive) {
            mSourceActive = false;
            mLocationSource.deactivate();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mOnMapTouchListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mOnMapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    /**
     * Touches on the MapView: every event goes to the touch listener; a tap (up near its down
     * point) goes to the top marker under it, else to the map click listener with the tapped
     * point (Web Mercator, 256 px tiles, camera target at the view centre).
     */
    void onTouch(MotionEvent event, int width, int height, float density) {
        if (mOnMapTouchListener != null) {
            mOnMapTouchListener.onTouch(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - mDownX) < 8 * density && Math.abs(event.getY() - mDownY) < 8 * density) {
            onTap(event.getX(), event.getY(), width, height, density);
        }
    }

    private void onTap(float x, float y, int width, int height, float density) {
        double scale = 256 * Math.pow(2, mCamera.zoom);
        double centerX = worldX(mCamera.target.longitude, scale);
        double centerY = worldY(mCamera.target.latitude, scale);
        float half = 20 * density;
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            if (marker.getPosition() == null) {
                continue;
            }
            double mx = width / 2.0 + worldX(marker.getPosition().longitude, scale) - centerX;
            double my = height / 2.0 + worldY(marker.getPosition().latitude, scale) - centerY;
            // The icon stands on its position: a box 2*half wide and 2*half high above it.
            if (Math.abs(x - mx) <= half && y <= my && y >= my - 2 * half) {
                if (mOnMarkerClickListener != null) {
                    mOnMarkerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mOnMapClickListener != null) {
            double wx = centerX + x - width / 2.0;
            double wy = centerY + y - height / 2.0;
            double lng = wx / scale * 360 - 180;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / scale))));
            mOnMapClickListener.onMapClick(new LatLng(lat, lng));
        }
    }

    /** Where a position lies in a view of the given size: {x, y} in pixels, camera target at the centre. */
    double[] toScreen(LatLng position, int width, int height) {
        double scale = 256 * Math.pow(2, mCamera.zoom);
        return new double[] {width / 2.0 + worldX(position.longitude, scale) - worldX(mCamera.target.longitude, scale),
                height / 2.0 + worldY(position.latitude, scale) - worldY(mCamera.target.latitude, scale)};
    }

    private static double worldX(double longitude, double scale) {
        return (longitude + 180) / 360 * scale;
    }

    private static double worldY(double latitude, double scale) {
        double rad = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * scale;
    }

    void destroy() {
        deactivateSource();
        mHandler.removeCallbacksAndMessages(null);
    }
}
