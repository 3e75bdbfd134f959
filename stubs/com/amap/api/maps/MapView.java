// Stand-in for the AMap (Gaode) maps SDK: the map view. A real View (a FrameLayout) that draws no
// map tiles; it shows each marker's icon (the view the app laid out, or its drawable) at the
// marker's place, its AMap keeps what the app sets, and touches on it go to the AMap's listeners.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {

    private AMap mMap;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        if (mMap == null) {
            mMap = new AMap(new Runnable() {
                @Override
                public void run() {
                    showMarkers();
                }
            });
        }
        return mMap;
    }

    /** One child per marker, in drawing order, each holding its marker as tag. */
    private void showMarkers() {
        removeAllViews();
        for (Marker marker : mMap.getMapScreenMarkers()) {
            if (marker.getIcon() == null || marker.getPosition() == null) {
                continue;
            }
            View icon = marker.getIcon().getView();
            if (icon == null) {
                icon = new ImageView(getContext());
                ((ImageView) icon).setImageResource(marker.getIcon().getResourceId());
            } else if (icon.getParent() != null) {
                ((ViewGroup) icon.getParent()).removeView(icon);
            }
            icon.setTag(marker);
            addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each icon stands on its marker's position, centred above it.
        for (int i = 0; i < getChildCount(); i++) {
            View icon = getChildAt(i);
            double[] at = mMap.toScreen(((Marker) icon.getTag()).getPosition(), getWidth(), getHeight());
            int x = (int) at[0] - icon.getMeasuredWidth() / 2;
            int y = (int) at[1] - icon.getMeasuredHeight();
            icon.layout(x, y, x + icon.getMeasuredWidth(), y + icon.getMeasuredHeight());
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (mMap != null) {
            mMap.destroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getMap().onTouch(event, getWidth(), getHeight(), getResources().getDisplayMetrics().density);
        return true;
    }
}
