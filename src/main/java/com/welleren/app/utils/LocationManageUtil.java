/*
 * Holds one lazily created manager for single-shot AMap location requests. It caches the last
 * location, province and city and reports them to one OnLocationListener. startLocation builds the
 * client if needed, applies the high-accuracy options and starts a request. On the first fix, the
 * inner listener tears the client down with endLocation, stores the result and dispatches it. With
 * no network, the listener is called at once with three nulls and no request starts.
 */
package com.welleren.app.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.receiver.NetStatusReceiver;

/**
 * 地理位置相关信息管理类
 *
 */
public class LocationManageUtil {

    private static LocationManageUtil instance;

    private OnLocationListener mListener;

    private AMapLocationListener mLocationListener;
    private AMapLocation mLocation;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    private String mProvinceName;
    private String mCityName;

    /**
     * True while no request is running: it starts true, is set false by startLocation and set true
     * again by endLocation or when there is no network.
     */
    private boolean isStop = true;

    private LocationManageUtil() {
        mLocationListener = new MyLocationListenner();
        setClientOption();
    }

    private void setClientOption() {
        mLocationOption = new AMapLocationClientOption();
        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 高精度
        mLocationOption.setNeedAddress(true);// 返回地址信息
        // Single-shot mode means each startLocation yields one callback, after which
        // onLocationChanged stops the client.
        mLocationOption.setOnceLocation(true);// 是否单次定位
        mLocationOption.setWifiActiveScan(true);// 是否强行刷新WIFI
    }

    public static synchronized LocationManageUtil getInstance() {
        if (instance == null) {
            instance = new LocationManageUtil();
        }
        return instance;
    }

    public AMapLocation getLocation() {
        return mLocation;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public String getCityName() {
        return mCityName;
    }

    public boolean isStop() {
        return isStop;
    }

    public void startLocation(OnLocationListener listener) {
        // Only one listener is kept, so each call replaces the previous caller's listener and only
        // the latest one receives the result.
        this.mListener = listener;
        // 0 means no network connection
        if (NetStatusReceiver.netStatus != 0) {
            // The client is reused across calls until endLocation destroys it and sets it to null,
            // after which a fresh one is built here.
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(
                        WelleRenGasApplication.getInstance());
            }
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.startLocation();
            isStop = false;
        } else {
            dispatchListener(null, null, null);

            isStop = true;
        }
    }

    public void endLocation() {
        if (mLocationClient != null) {
            // Teardown happens only while the client is started; otherwise the client and isStop
            // are left unchanged.
            if (mLocationClient.isStarted()) {
                mLocationClient.unRegisterLocationListener(mLocationListener);
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
                // Clearing the field makes the next startLocation create a new client instead of
                // reusing a destroyed one.
                mLocationClient = null;
                isStop = true;
            }
        }
    }

    private void dispatchListener(AMapLocation location, String province,
                                  String city) {
        if (mListener != null) {
            mListener.onReceiveLocation(location, province, city);
        }
    }

    public void setOnLocationListener(OnLocationListener listener) {
        this.mListener = listener;
    }

    public boolean locationIsOK(Context context) {
        // The context argument is unused; the answer depends only on NetStatusReceiver.netStatus
        // being non-zero.
        if (NetStatusReceiver.netStatus == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 定位回调函数
     * <ul>
     * <li>参数 location : 定位信息
     * <li>参数 provinceName : 定位成功后地址中的省份名称
     * <li>参数 cityName : 定位成功后地址中的城市名称
     * </ul>
     *
     */
    public interface OnLocationListener {
        public void onReceiveLocation(AMapLocation location,
                                      String provinceName, String cityName);
    }

    class MyLocationListenner implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // The client is stopped and released before the listener runs, so a listener that
            // calls startLocation again gets a new client.
            endLocation();
            mLocation = location;
            LogUtil.i("devlog", Utils.getLocationStr(mLocation));
            // On a null location the province and city keep their previous values and are
            // dispatched together with the null location.
            if (location != null) {
                mProvinceName = location.getProvince();
                mCityName = location.getCity();
            }
            dispatchListener(location, mProvinceName, mCityName);
        }
    }

}
