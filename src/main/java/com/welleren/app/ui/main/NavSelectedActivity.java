/*
 * Shows the destination station on a map and lets the user pick how to navigate there. initView
 * starts a location fix, sets up the map, reads the station from the launching intent and builds a
 * bottom menu. The same setup fires up to two requests. One asks the server for converted end
 * coordinates, and the other fetches station details when the city id is missing. Their replies
 * fill mBdEndLongitude/mBdEndLatitude and mCityId, which the menu handlers read only when the user
 * taps. Taps can launch an installed external map app or GPSNaviActivity.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.CoordinateTransfer;
import com.welleren.app.model.pojo.MenuItem;
import com.welleren.app.model.pojo.MenuItemOnClickListener;
import com.welleren.app.model.pojo.NavStation;
import com.welleren.app.model.pojo.StationInfoEntity;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.BottomMenuFragment;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.ApkUtil;
import com.welleren.app.utils.GPSUtil;
import com.welleren.app.utils.LocationManageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航之前地图选择界面
 */
public class NavSelectedActivity extends BaseActivity implements LocationManageUtil.OnLocationListener {
    private MapView mMapView;
    private TextView mStationNameTv;
    private TextView mStationAddressTv;

    private AMap mMap;

    /**
     * Destination read from the "nav_station" extra. startNavi later writes the start coordinates
     * and possibly the city id into this same object before passing it on to GPSNaviActivity.
     */
    private NavStation mNavStation;

    /**
     * End coordinates copied from the intent. They place the marker, feed the conversion request
     * and are passed to the com.autonavi.minimap app.
     */
    private double mEndLongitude;
    private double mEndLatitude;
    /**
     * Written only by MyLocationListenner, so both stay 0.0 until the first location fix arrives.
     */
    private double mCurLongitude;
    private double mCurLatitude;

    /**
     * Converted end coordinates for the com.baidu.BaiduMap app. They come from the
     * COORDINATE_TRANSFER reply or are computed on first tap. A value of 0 means they are not
     * known yet.
     */
    private double mBdEndLongitude;
    private double mBdEndLatitude;

    private String mStationName;
    private String mStationAddress;
    private String mStationId;
    /**
     * Taken from the intent, or filled later from the station detail reply when the intent had
     * none.
     */
    private String mCityId;

    private BottomMenuFragment mBottomMenu;
    private List<MenuItem> mMenuList;

    private String mMemberId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_nav_selected);
    }

    @Override
    public void initView() {
        mMapView = (MapView) findViewById(R.id.nav_selected_map_mv);
        mStationNameTv = (TextView) findViewById(R.id.nav_station_name_tv);
        mStationAddressTv = (TextView) findViewById(R.id.nav_station_address_tv);
        ImageView navSelectIv = (ImageView) findViewById(R.id.nav_select_iv);
        // The MapView must get onCreate before initMap calls getMap. The activity's resume, pause,
        // save and destroy callbacks below forward to the view for the same reason.
        mMapView.onCreate(getSavedInstanceState());
        // Location starts before initData, so reqStationDetail can go out before any fix has
        // arrived.
        startLocation();
        initMap();
        initData();
        // The menu handlers read the fields at tap time, so it does not matter that the menu is
        // built after data requests that may still be pending.
        initBottomMenu();
        navSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomMenu();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            UserInfo user = UserInfoDBHelper.getInstance().getUserInfo();
            if (null != user) {
                mMemberId =user.getMemberid();
            }
            // If this extra is missing, nothing is requested and the end coordinates stay 0.
            // startNavi then refuses the built-in option.
            mNavStation = (NavStation) intent.getSerializableExtra("nav_station");
            if (null != mNavStation) {
                mEndLongitude = mNavStation.getEndLongitude();
                mEndLatitude = mNavStation.getEndLatitude();
                mStationName = mNavStation.getStationName();
                mStationAddress = mNavStation.getAddress();
                mStationId = mNavStation.getStationId();
                mCityId = mNavStation.getCityId();
                reqData();

                // Station details are needed only for the city id. The request runs only when the
                // intent gave a station id but no city.
                if (TextUtils.isEmpty(mCityId) && !TextUtils.isEmpty(mStationId)) {
                    reqStationDetail();
                }
            }
        }
    }

    /**
     * Runs from the map-loaded callback, so the labels stay empty until the map has finished
     * loading.
     */
    private void setView() {
        mStationNameTv.setText(!TextUtils.isEmpty(mStationName) ? mStationName : "");
        mStationAddressTv.setText(!TextUtils.isEmpty(mStationAddress) ? mStationAddress : "");
    }

    /**
     * The activity implements the listener, but this callback stays empty. Real fixes are
     * delivered to the MyLocationListenner instance passed in startLocation.
     */
    @Override
    public void onReceiveLocation(AMapLocation location, String latitude, String longitude) {

    }

    private class MyLocationListenner implements LocationManageUtil.OnLocationListener {
        public MyLocationListenner() {
        }

        @Override
        public void onReceiveLocation(com.amap.api.location.AMapLocation aMapLocation, String s, String s1) {
            // A null location is ignored, so the last known coordinates are kept.
            if (null != aMapLocation) {
                mCurLongitude = aMapLocation.getLongitude();
                mCurLatitude = aMapLocation.getLatitude();
            }
        }
    }

    private void initMap() {
        if (mMap == null) {
            mMap = mMapView.getMap();
        }
        setUpMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mMapView) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mMapView) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void setUpMap() {
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setScaleControlsEnabled(true);
        // The fill and stroke are fully transparent and the stroke width is 0, so only the
        // my_location icon is drawn for the user's position.
        MyLocationStyle myLocationStyle = new MyLocationStyle()
                .anchor(0.5F, 0.5F)
                .myLocationIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.my_location))
                .radiusFillColor(Color.parseColor("#00000000"))
                .strokeColor(Color.parseColor("#00000000"))
                .strokeWidth(0);
        mMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        mMap.setMyLocationEnabled(true);
        mMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // Labels and the station marker wait for the map to load, not for the network replies.
        mMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                setView();
                drawMarkerOnMap();
            }
        });
    }

    /**
     * Menu contents are fixed once at creation, from which packages are installed. With neither
     * external app present, the menu holds only the built-in entry; with both, it holds three
     * entries in order.
     */
    private void initBottomMenu() {
        mBottomMenu = new BottomMenuFragment();
        mMenuList = new ArrayList<MenuItem>();
        if (ApkUtil.isAppInstalled(this, "com.autonavi.minimap"))//gaode
        {
            MenuItem gaodeMenuItem = new MenuItem();
            gaodeMenuItem.setText("高德地图");
            gaodeMenuItem.setStyle(MenuItem.MenuItemStyle.COMMON);
            gaodeMenuItem.setMenuItemOnClickListener(new MenuItemOnClickListener(mBottomMenu, gaodeMenuItem) {
                @Override
                public void onClickMenuItem(View view, MenuItem menuItem) {
                    // Coordinates are turned into strings by concatenation, so a latitude of 39.9
                    // is sent as "39.9".
                    ApkUtil.openGaodeNavi(NavSelectedActivity.this, mEndLatitude + "", mEndLongitude + "", mStationName);
                }
            });
            mMenuList.add(gaodeMenuItem);
        }
        if (ApkUtil.isAppInstalled(this, "com.baidu.BaiduMap"))//baidu
        {
            MenuItem baiduMenuItem = new MenuItem();
            baiduMenuItem.setText("百度地图");
            baiduMenuItem.setStyle(MenuItem.MenuItemStyle.COMMON);
            baiduMenuItem.setMenuItemOnClickListener(new MenuItemOnClickListener(mBottomMenu, baiduMenuItem) {
                @Override
                public void onClickMenuItem(View view, MenuItem menuItem) {
                    // 服务端未返回百度坐标时，本地由高德坐标转换
                    if (mBdEndLongitude <= 0 && mBdEndLatitude <= 0) {
                        double[] ds = GPSUtil.gcj02_To_Bd09(mEndLatitude, mEndLongitude);
                        // Only a two-element result is accepted. Index 0 is taken as latitude and
                        // index 1 as longitude. Otherwise the stored values, possibly 0, are sent
                        // unchanged.
                        if (ds != null && ds.length == 2) {
                            mBdEndLatitude = ds[0];
                            mBdEndLongitude = ds[1];
                        }
                    }
                    ApkUtil.openBaiduNavi(NavSelectedActivity.this, mBdEndLatitude + "", mBdEndLongitude + "", mStationName);
                }
            });
            mMenuList.add(baiduMenuItem);
        }

        // The built-in navigation entry is always added, and always last.
        MenuItem innerMenuItem = new MenuItem();
        innerMenuItem.setText("内置地图");
        innerMenuItem.setStyle(MenuItem.MenuItemStyle.COMMON);
        innerMenuItem.setMenuItemOnClickListener(new MenuItemOnClickListener(mBottomMenu, innerMenuItem) {
            @Override
            public void onClickMenuItem(View view, MenuItem menuItem) {
                startNavi();
            }
        });
        mMenuList.add(innerMenuItem);

        mBottomMenu.setMenuItems(mMenuList);
    }

    private void showBottomMenu() {
        // The isAdded check stops a repeated tap from showing a fragment that is already attached.
        if (null != mBottomMenu && !mBottomMenu.isAdded()) {
            mBottomMenu.show(getFragmentManager(), "BottomMenuFragment");
        }
    }

    /**
     * The marker icon is a rendered view carrying the station name, placed at the end coordinates.
     */
    private void drawMarkerOnMap() {
        LatLng endLatLng = new LatLng(mEndLatitude, mEndLongitude);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(endLatLng)
                .icon(createBitmapDescriptor());

        mMap.addMarker(markerOptions);
    }

    private BitmapDescriptor createBitmapDescriptor() {
        // The view is inflated without a parent, so it gets explicit WRAP_CONTENT layout params
        // before fromView turns it into a bitmap.
        View markerView = LayoutInflater.from(this).inflate(R.layout.layout_nav_station_marker, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        markerView.setLayoutParams(params);
        TextView nameTv = (TextView) markerView.findViewById(R.id.nav_station_name_tv);
        nameTv.setText(!TextUtils.isEmpty(mStationName) ? mStationName : "");
        return BitmapDescriptorFactory.fromView(markerView);
    }

    private void startLocation() {
        // A separate listener object receives the fixes. endLocation in onDestroy stops the shared
        // location utility.
        LocationManageUtil.getInstance().startLocation(new MyLocationListenner());
    }

    private void startNavi() {
        // All four coordinates must be positive. A missing fix or missing destination (still 0.0)
        // shows the error toast and opens no screen.
        if (mCurLatitude > 0 && mCurLongitude > 0 && mEndLatitude > 0 && mEndLongitude > 0) {
            AMapNavi aMapNavi = AMapNavi.getInstance(getApplicationContext());
            if (null != aMapNavi) {
                // Any existing AMapNavi singleton is destroyed before GPSNaviActivity is started.
                aMapNavi.destroy();
            }
            Intent intent = new Intent(this, GPSNaviActivity.class);
            if (null != mNavStation) {
                mNavStation.setStartLatitude(mCurLatitude);
                mNavStation.setStartLongitude(mCurLongitude);
                // A city id from the station detail reply is copied into the station only when the
                // station's own id is empty.
                if (TextUtils.isEmpty(mNavStation.getCityId())) {
                    mNavStation.setCityId(mCityId);
                }

            }
            intent.putExtra("nav_station", mNavStation);
            intent.putExtra("content", true);
            startActivity(intent);

        } else {
            TipsToast.getInstance().showTipsError("无法使用内置导航，请更换其他导航。");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManageUtil.getInstance().endLocation();
        if (null != mMapView) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onHttpRecvOK(HttpTag httpTag, Object userData, Object responseData) {
        super.onHttpRecvOK(httpTag, userData, responseData);
        if (HttpTag.COORDINATE_TRANSFER.equals(httpTag)) {
            CoordinateTransfer coordinateTransfer = (CoordinateTransfer) responseData;
            // Only a reply with msgcode 100 is used. Any other reply leaves the converted
            // coordinates at 0, so the tap handler converts locally instead.
            if (null != coordinateTransfer && coordinateTransfer.getMsgcode() == 100) {
                String longitude = coordinateTransfer.getLongitude();
                String latitude = coordinateTransfer.getLatitude();
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                    try {
                        mBdEndLongitude = Double.parseDouble(longitude);
                        mBdEndLatitude = Double.parseDouble(latitude);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (HttpTag.GET_GAS_STATION_DETAIL_INFO.equals(httpTag)) {
            StationInfoEntity stationInfoEntity = (StationInfoEntity) responseData;
            if (null != stationInfoEntity && stationInfoEntity.getMsgcode() == 100) {
                StationInfoEntity.StationBean stationBean = stationInfoEntity.getStation();
                if (null != stationBean) {
                    // This value is read only by startNavi, so a reply that arrives after the
                    // built-in option was chosen has no effect on that launch.
                    mCityId = stationBean.getCity();
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTag httpTag, HttpEngine.HttpCode httpCode, String msg) {
        super.onHttpRecvError(httpTag, httpCode, msg);
    }

    private void reqData() {
        // The request is skipped when the destination has no positive coordinates. In that case
        // the Baidu path relies entirely on local conversion.
        if (mEndLatitude > 0 && mEndLongitude > 0) {
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().CoordinateTransfer("1", mEndLongitude + "", mEndLatitude + ""), this);
        }
    }

    private void reqStationDetail() {
        // The current coordinates are sent as strings, which are "0.0" if no fix has arrived yet.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getGasStationDetailInfo(mStationId,
                mMemberId, String.valueOf(mCurLongitude), String.valueOf(mCurLatitude)), this);
    }
}
