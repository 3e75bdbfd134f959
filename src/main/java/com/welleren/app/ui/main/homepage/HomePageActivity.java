/*
 * Runs the home screen: a map of nearby gas stations, a sliding menu, and an ad banner that
 * rotates on its own. Setting the location source makes the map call activate, which starts
 * location. The first valid fix stores the user position, zooms the map and asks for stations near
 * the user. After that, when the user pans the map, stations are fetched around the new map
 * centre. Each server reply arrives in onHttpRecvOK, keyed by tag, and updates the markers, the
 * unpaid-order tip, the banners, the habit oil types or the unread badge. Station requests are
 * sent only after habitOilTypeClick has set an oil id. Marker z-index values map each marker back
 * to its index in mReqStationList.
 */
package com.welleren.app.ui.main.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.config.Constants;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.AKeyRefuelingGasStationInfo;
import com.welleren.app.model.pojo.HomeBanner;
import com.welleren.app.model.pojo.HomeBannerInfo;
import com.welleren.app.model.pojo.IHomePageCallback;
import com.welleren.app.model.pojo.MsgCenterEntity;
import com.welleren.app.model.pojo.MsgCenterListEntity;
import com.welleren.app.model.pojo.MsgCenterReftimeEntity;
import com.welleren.app.model.pojo.MyHabitOilTypesEntity;
import com.welleren.app.model.pojo.NearStationList;
import com.welleren.app.model.pojo.PushMessage;
import com.welleren.app.model.pojo.UserAlert;
import com.welleren.app.model.pojo.UserAlertInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.plugin.HfaxPay;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.shareprefrence.SharePrenceUtil;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.BannerAdapter;
import com.welleren.app.ui.main.ActivityLogin;
import com.welleren.app.ui.main.ActivityLoginRegister;
import com.welleren.app.ui.main.ActivityPushText;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.ui.main.NavSelectedActivity;
import com.welleren.app.ui.main.NotOilList;
import com.welleren.app.ui.main.discover.ActivityRecommend;
import com.welleren.app.ui.main.mine.MineCouponCardActivity;
import com.welleren.app.ui.main.notify.ActivitySale;
import com.welleren.app.ui.main.notify.MsgCenterActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.GuideDialog;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.MultipleStationsDialog;
import com.welleren.app.ui.view.NearGasStationDtailsView;
import com.welleren.app.ui.view.Ordergroupdto;
import com.welleren.app.ui.view.SlidingMenu;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.ui.view.UserAlertDialog;
import com.welleren.app.utils.ACache;
import com.welleren.app.utils.CheckVersionUtil;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.JPushInitUtil;
import com.welleren.app.utils.JsonBuilder;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.RemoteConfigHelper;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.utils.Utility;
import com.welleren.app.zxing.CaptureActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The map, banner pager, sliding menu, version check and remote config helper all report to this
 * one instance through the listener interfaces it implements, so every callback reads and writes
 * the same activity fields.
 */
public class HomePageActivity extends BaseActivity implements AMap.OnMarkerClickListener, NearGasStationDtailsView.OnStationItemClickListener,
        AMap.OnMapClickListener, LocationSource, LocationManageUtil.OnLocationListener,
        UserAlertDialog.OnOpenWebListener, AMap.OnMapTouchListener, ViewPager.OnPageChangeListener,
        BannerAdapter.OnBannerClickListener, CheckVersionUtil.OnCheckVersionDoneListener, RemoteConfigHelper.OnAppSwitchListener, SlidingMenu.MyHabitOilTypeClickListener, RemoteConfigHelper.OnHpMenuIconLoadedListner {
    private final String TAG = "HomePageActivity";
    private MapView mMapView;              // 地图控件
    private AMap mAMap;                    // 地图对象
    /**
     * Handed in by the map through activate; onReceiveLocation passes each valid fix to it so the
     * map draws the user's location icon.
     */
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;      // 位置改变监听

    /**
     * Request codes for the two login steps: the login/register chooser comes back under
     * REQ_LOGIN_REGISTER, which then opens the login screen under REQ_LOGIN.
     */
    private final int REQ_LOGIN_REGISTER = 201;
    private final int REQ_LOGIN = 202;

    /**
     * Request codes for the station-switch and station-details screens; onActivityResult acts on
     * either only when the result code is 200 and a STATION extra is present.
     */
    private final int NON_1K_STATIONS = 210;
    private final int NON_1K_STATIONS_DETAILS = 212;

    /**
     * Camera target last accepted by onCameraChangeFinish. It is also the search centre when
     * reqStationData is called with true, so it must be set before any such call.
     */
    private LatLng mLastLatLng;
    /**
     * Set in onPause and cleared in onResume. While set, failed location fixes are not retried and
     * alerts are not shown.
     */
    private boolean mIsPause;
    private double mUserLongitude;
    private double mUserLatitude;
    private String mStationDetailsName;
    /**
     * Raised before a camera move the code itself starts, so the next onCameraChangeFinish only
     * records the new target instead of loading stations again.
     */
    private boolean mIsClickMove;            //是否为点击地图移动
    /**
     * Once true, onReceiveLocation stops requesting user alerts; getUserAlertLocation also sets it
     * when it sends its own alert request.
     */
    private boolean mIsLocationStop;
    private UserInfo mUserInfo;

    /**
     * The last full nearby-station reply. It is passed as a whole to the details screen together
     * with the clicked marker's position.
     */
    private NearStationList nearStationList;
    private AKeyRefuelingGasStationInfo mAKRGasStation;

    /**
     * False until the first valid fix arrives. It gates camera-change reloads and oil-type
     * reloads; clickHpRefresh clears it so the next fix zooms in again and reloads from the user's
     * position.
     */
    private boolean mIsLocationDone;
    private SlidingMenu mSlidingMenu;

    /**
     * Values compared with the one-key reply's getBuyOilTag to pick which dialog or screen
     * follows.
     */
    private final String HAS_GAS_STATIONS = "1";
    private final String NON_GAS_STATIONS = "0";

    /**
     * The selected station and its marker are kept as a pair so resetLastClickMarker can redraw
     * the marker with the unselected icon.
     */
    private NearStationList.GasStationInfo mLastClickStation;
    private Marker mLastClickMarker;

    private List<NearStationList.GasStationInfo> mNearStationList;

    private LoadingDialog mLoadingDialog;

    /**
     * True while a one-key refuelling request is in flight, which blocks duplicate requests. It is
     * cleared by the STATION_INIT reply, by an error on that tag, and in onResume.
     */
    private boolean KeyRefuelingFlag;

    private ACache mAcache;

    /**
     * Set only when a web-type alert is shown; onResume requests alerts again while it is false,
     * and the login broadcast clears it.
     */
    private boolean mIsAlreadyShowAlert;

    private LocationManageUtil mLocationManageUtil;

    /**
     * Holds the unpaid order while the server reports one with an order group. It decides whether
     * the tip is visible, which extra the scanner receives, and whether one-key refuelling goes to
     * the tips screen instead.
     */
    private Ordergroupdto mNotPaidOrder;

    /**
     * Cleared after the wallet opens and set again in onResume, so the wallet can open only once
     * per visit to this screen.
     */
    private boolean mHfaxFlag = true; //防止连续点击

    /**
     * mMapLoadDone records that the map finished loading. The two one-time flags make sure that
     * the menu opening and the refresh spinner happen only on the first map load.
     */
    private boolean mMapLoadDone = false;
    private boolean slidingMenuOneTime = true;
    private boolean refreshLoadingOneTime = true;

    private List<MsgCenterEntity> mMsgList;

    public static Context mCtx;

    /**
     * Type codes understood by reqData, which picks the matching request for each.
     */
    private final int MY_HABITOIL_TYPES = 101;
    private final int MSG_CENTER_TYPES = 102;

    /**
     * The list behind the markers currently on the map. Its order matters, because marker z-index
     * is derived from each station's position in it.
     */
    private List<NearStationList.GasStationInfo> mReqStationList;
    private MyHabitOilTypesEntity mOilType;
    /**
     * Empty until habitOilTypeClick stores an id; until then reqStationData returns without
     * sending anything.
     */
    private String mCurOilId;

    private HomePageCallbackImp mHomeCallBack;

    private LinearLayout mLlPoint;
    private ViewPager mVpBanner;
    private BannerAdapter mAdapter;
    private List<HomeBannerInfo> mBanners;
    private List<CommonImageView> mImages;
    private HomeBanner mHomeBanner;
    /**
     * mCurrentItem is the page the auto-rotation moves on from, and mLastItem is the page whose
     * dot is drawn as selected. BANNER_TIME is both the first delay and the repeat delay, in
     * seconds.
     */
    private int mCurrentItem;
    private int BANNER_TIME = 4;
    private ScheduledExecutorService mTimer;
    private int mLastItem;

    /**
     * Set when an unpaid order is cancelled, so the next onResume skips one unpaid-order request;
     * onResume then clears the flag.
     */
    private boolean mCancelOrder;

    /**
     * Start (x1, y1) and end (x2, y2) of a map touch, used by onTouch to detect a swipe.
     */
    private float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

    /**
     * Markers added by initOverlay, kept so initData can remove them all before drawing a new set.
     */
    private List<Marker> mLastMarkerList = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_home_page);
    }

    @Override
    public void initView() {
        // Stored in a static field, so this instance can be reached from outside the activity.
        mCtx = this;
        mSlidingMenu = (SlidingMenu) findViewById(R.id.hp_sliding_menu);
        mMapView = (MapView) findViewById(R.id.gas_station_mv);
        mSlidingMenu.setClickListener(this);
        RemoteConfigHelper.getInstance().setIconListener(this);
        // The user is read before the map is set up because onMapLoaded decides from mUserInfo
        // whether to use cached oil types.
        mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
        // 此方法必须重写，实现地图生命周期管理
        mMapView.onCreate(getSavedInstanceState());
        mAMap = mMapView.getMap();

        mLlPoint = (LinearLayout) findViewById(R.id.hpm_point_ll);
        mVpBanner = (ViewPager) findViewById(R.id.hpm_view_pager);

        mNearStationList = new ArrayList<>();
        mReqStationList = new ArrayList<>();
        mLoadingDialog = new LoadingDialog(this);
        mAcache = WelleRenGasApplication.getInstance().getCache();
        mMsgList = new ArrayList<>();
        setUpMap(); //设置放大缩小按钮
        initListener();
        guide();
        //首页运营banner
        getHomeBanner();
        //版本检查
        CheckVersionUtil.getInstance(this).checkVersion(true, this);
    }

    /**
     * 选中oilType油种之后刷新数据
     */
    private void initData() {
        // Old markers are removed from the map and the list is emptied, so the list holds only the
        // markers for mReqStationList.
        if (mLastMarkerList != null) {
            for (int i = 0; i < mLastMarkerList.size(); i++) {
                mLastMarkerList.get(i).remove();
            }
        }
        mLastMarkerList.clear();
        initOverlay(mReqStationList);
    }

    /**
     * 渲染地图覆盖物
     */
    private void initOverlay(List<NearStationList.GasStationInfo> list) {
        if (list == null) return;
        // Each marker gets z-index size - i, so the first station sits on top. onMarkerClick
        // reverses this: with 5 stations, i = 4 gets z 1, and a click on it gives 5 - 1 = 4. The
        // first station is drawn selected and becomes the current selection.
        for (int i = 0; i < list.size(); i++) {
            NearStationList.GasStationInfo station = list.get(i);
            LatLng latLng = new LatLng(station.getLatitude(), station.getLongitude());
            MarkerOptions markerOption = new MarkerOptions()
                    .position(latLng).icon(createBitmapDescriptor(station, i == 0)).zIndex(list.size() - i);
            Marker addMarker = mAMap.addMarker(markerOption);
            if (i == 0) {
                mLastClickMarker = addMarker;
                mLastClickStation = station;
            }
            mLastMarkerList.add(addMarker);
        }
        if (list.size() > 0) {
            // With false this does not move the camera; the marker is only raised above the
            // others.
            showDetailsViewAndMoveCenter(list.get(0), false);
            mLastClickMarker.setToTop();
        }
    }

    /**
     * Only when isMove is true: mIsClickMove is raised first so the camera-finish callback records
     * the new centre without reloading stations.
     */
    private void showDetailsViewAndMoveCenter(NearStationList.GasStationInfo markerInfo, boolean isMove) {
        if (isMove) {
            mIsClickMove = true;
            LatLng latLng = new LatLng(markerInfo.getLatitude(), markerInfo.getLongitude());
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    //生成marker
    private BitmapDescriptor createBitmapDescriptor(NearStationList.GasStationInfo station, boolean isClick) {
        // A null station gives a null icon. A station with getConsociation() of 0 uses a fixed
        // drawable. Any other station is drawn from an inflated layout showing its price, plus the
        // lowest-price label when getLowest() is 1. isClick picks the selected background in both
        // cases.
        if (station == null) return null;
        if (station.getConsociation() == 0) { //没有630
            return BitmapDescriptorFactory.fromResource(isClick ? R.drawable.near_sitebg_selected_non_cooperative : R.drawable.near_sitebg_non_cooperative);
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_station_marker, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView ivMarkerBg = (ImageView) view.findViewById(R.id.iv_marker_bg);
            TextView tvOilPrice = (TextView) view.findViewById(R.id.tv_oil_price);
            TextView tvLowestPrice = (TextView) view.findViewById(R.id.tv_lowest_price);
            tvLowestPrice.setVisibility(station.getLowest() == 1 ? View.VISIBLE : View.GONE);
            ivMarkerBg.setImageResource(isClick ? R.drawable.near_group_buying_sitebg_selected : R.drawable.near_group_buying_sitebg);
            tvOilPrice.setText(station.getOilMoney());
            return BitmapDescriptorFactory.fromView(view);
        }
    }

    private void setUpMap() {
        mAMap.getUiSettings().setZoomControlsEnabled(false); //不显示控制按钮
        mAMap.getUiSettings().setScaleControlsEnabled(true);

        // Fill and stroke colours are fully transparent and the stroke width is 0, so only the
        // location icon is drawn, without an accuracy circle.
        MyLocationStyle myLocationStyle = new MyLocationStyle()
                .anchor(0.5f, 0.5f).myLocationIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.my_location))
                .radiusFillColor(Color.parseColor("#00000000"))
                .strokeColor(Color.parseColor("#00000000")).strokeWidth(0f);
        mAMap.setMyLocationStyle(myLocationStyle);

        // Setting this activity as the location source makes the map call activate, which starts
        // location; setMyLocationEnabled below turns that layer on.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种

        mAMap.setOnMapTouchListener(this); //监听为地图移动

        // Runs when the map finishes loading. A logged-in user's habit oil types come from the
        // ACache entry when it has a header; otherwise they are requested. Guests always trigger a
        // request.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mMapLoadDone = true;
                if (mUserInfo != null) {
                    mOilType = (MyHabitOilTypesEntity) mAcache.getAsObject("acache_habit_oiltypes");
                    if (mOilType != null && mOilType.getOilTypeHeader() != null) {
                        mSlidingMenu.setHabitOilWindowData(mOilType, HomePageActivity.this);
                    } else {
                        reqData(MY_HABITOIL_TYPES);
                    }
                } else {
                    reqData(MY_HABITOIL_TYPES);
                }

                //打开侧滑界面
                if (slidingMenuOneTime) {
                    mSlidingMenu.show();
                }
                slidingMenuOneTime = false;

                //网络状态下启动菊花
                if (NetStatusReceiver.netStatus == 0) {
                    mSlidingMenu.netInavailable();
                } else {
                    if (refreshLoadingOneTime) {
                        showRefreshLoading();
                    }
                }
                refreshLoadingOneTime = false;

                initBanner();
            }
        });
    }

    /**
     * Called when the activity has detected the user's press of the back
     * key.  The default implementation simply finishes the current activity,
     * but you can override this to do whatever you want.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Constants.SHOW_GUIDE_DIALOG) {
            Constants.SHOW_GUIDE_DIALOG = false;
        }
    }

    /**
     * Reloads the user when none is held, and works only for a logged-in member. The listener is
     * registered before the config request so the switch callbacks come back to this activity.
     */
    private void reqAppSwitch() {
        if (mUserInfo == null) {
            mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
        }
        if (mUserInfo != null) {
            RemoteConfigHelper.getInstance().setmAppSwitchListener(this);
            RemoteConfigHelper.getInstance().initAppSwitchConfig(mUserInfo.getMemberid());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();// 不设置回调监听，并且在复写onPause()方法时调用MapView的onPause()方法
        }
        mIsPause = true;
        // Stopping the executor ends banner auto-rotation while the screen is paused; onResume
        // creates and schedules a new executor each time.
        if (mTimer != null) {
            mTimer.shutdown();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();// 不设置回调监听，并且在复写onResume()方法时调用MapView的onResume()方法
        mIsPause = false;
        // Location is restarted only if no valid fix has arrived yet and the location helper
        // reports that it is stopped.
        if (!mIsLocationDone && LocationManageUtil.getInstance().isStop()) {
            startLocation();
        }
        // Both click guards are reset on every return to this screen, so one-key refuelling and
        // the wallet can be used again.
        KeyRefuelingFlag = false;
        mHfaxFlag = true;

        if (!mIsAlreadyShowAlert)
            getUserAlertLocation();

        // The user is read again because a login or logout may have happened on another screen.
        mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
        //首页界面banner
        mTimer = Executors.newSingleThreadScheduledExecutor();
        mTimer.scheduleWithFixedDelay(new SwitchTask(), BANNER_TIME, BANNER_TIME, TimeUnit.SECONDS);
        if (mUserInfo != null) {
            reqData(MSG_CENTER_TYPES);

            // A global first-login flag requests habit oil types once after login, then clears
            // itself.
            if (Constants.MYHABITOILTYPE_LOGIN_STATE_FIRST) {
                reqData(MY_HABITOIL_TYPES);
                Constants.MYHABITOILTYPE_LOGIN_STATE_FIRST = false;
            }

            // mCancelOrder skips one unpaid-order request right after a cancellation, then is
            // cleared so the following resumes request again.
            if (!mCancelOrder) {
                reqNonPaymentOrder();
                LogUtil.i(Constants.LOG_TEST, mUserInfo.getMemberid());
            }
            mCancelOrder = false;
        }
    }

    /**
     * The reply comes back as NON_PAYMENT_ORDER and sets mNotPaidOrder and the tip's visibility.
     */
    private void reqNonPaymentOrder() {
        if (mUserInfo != null) {
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().nonPaymentOrder(mUserInfo.getMemberid()), this);
        }
    }

    /**
     * Acts only when the location helper is stopped. It uses the last known location if there is
     * one; otherwise it starts a one-off location whose listener only requests the alert. Setting
     * mIsLocationStop keeps onReceiveLocation from asking a second time.
     */
    private void getUserAlertLocation() {
        LocationManageUtil locationManage = LocationManageUtil.getInstance();
        if (locationManage.isStop()) {
            mIsLocationStop = true;
            AMapLocation mapLocation = locationManage.getLocation();
            if (mapLocation != null) {
                getUserAlert(mapLocation.getLongitude(), mapLocation.getLatitude());
            } else {
                locationManage.startLocation(new LocationManageUtil.OnLocationListener() {
                    @Override
                    public void onReceiveLocation(AMapLocation amapLocation, String cityName, String cityCode) {
                        if (amapLocation != null) {
                            getUserAlert(amapLocation.getLongitude(), amapLocation.getLatitude());
                        }
                    }
                });
            }
        }
    }

    private void initListener() {
        // Login broadcasts go to mLoginReceiver, which onDestroy unregisters.
        IntentFilter filter = new IntentFilter("com.welleren.app.action.USER_LOGIN");
        registerReceiver(mLoginReceiver, filter);

        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (!mIsLocationDone) {
                    return;
                }
                LatLng latLng = cameraPosition.target;
                if (mLastLatLng == null) {
                    mLastLatLng = latLng;
                } else {
                    if (mIsClickMove) { //点击marker
                        mLastLatLng = cameraPosition.target;
                        mIsClickMove = false;
                    } else {
                        if (mLastLatLng.latitude != latLng.latitude || mLastLatLng.longitude != latLng.longitude) {
                            mLastLatLng = latLng;
                            reqStationData(true);
                        }
                    }
                }
            }
        });

        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMapClickListener(this);
        mVpBanner.setOnPageChangeListener(this);
    }

    private void showRefreshLoading() {
        if (mSlidingMenu != null) {
            mSlidingMenu.startLoading();
        }
    }

    private void stopRefreshLoading() {
        if (mSlidingMenu != null) {
            mSlidingMenu.stopLoading();
        }
    }

    private void closeRefreshLoading() {
        if (mSlidingMenu != null) {
            mSlidingMenu.closeLoading();
        }
    }

    /**
     * Guests get no alert request. The reply is handled under GET_USER_ALERT, which passes the
     * alert to startAlert.
     */
    private void getUserAlert(double mapLongitude, double mapLatitude) {
        if (mUserInfo == null) {
            return;
        }
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getUserAlert(mUserInfo.getMemberid(), mapLongitude, mapLatitude,
                "gaode", "2", ""), this);
    }

    @Override
    public void onClickEvent(View v) {
        // Routes each clickable view id to its handler; any other id is ignored.
        switch (v.getId()) {
            case R.id.hpm_a_key_refueling_ll:
                clickAkeyRefueling();
                break;
            case R.id.hpm_my_card_ll:
                clickMyCardCoupon();
                break;
            case R.id.hpm_hfax_wallet_ll:
                clickHfaxWallet();
                break;
            case R.id.hpm_store_ll:
                clickGoods();
                break;
            case R.id.menu_scan_layout:
                clickScan();
                break;
            case R.id.menu_station_list_layout:
                clickStationsList();
                break;
            case R.id.menu_msg_layout:
                clickMsgCenter();
                break;
            case R.id.menu_discount_layout:
                clickDiscount();
                break;
            case R.id.hp_map_refresh_ll:
                clickHpRefresh();
                break;
            case R.id.hp_map_zoom_minus_iv:
                mapZoomMinusIv();
                break;
            case R.id.hp_map_zoom_plus_iv:
                mapZoomPlus();
                break;
            case R.id.hp_map_relocation_iv:
                clickRelocation();
                break;
            case R.id.hp_tips_tv:
                clickNonPayment();
                break;
            case R.id.hp_tips_close_iv:
                clickTipsClose();
                break;
            default:
                break;
        }
    }

    /**
     * Location restarts only when the map centre differs from the stored user position at four
     * decimal places.
     */
    private void clickRelocation() {
        if (!isSameLocation()) {
            startLocation();
        }
    }

    private void clickHpRefresh() {
        // Works only when the sliding menu allows a refresh. Clearing mIsLocationDone makes the
        // next fix zoom to level 12 again and reload stations around the user.
        if (mSlidingMenu.enabledClickLoading()) {
            if (NetStatusReceiver.netStatus == 0) {
                TipsToast.getInstance().showTipsError(getString(R.string.tips_no_network));
            } else {
                mIsLocationDone = false;
                startLocation();
            }
        }
    }


    /**
     * The menu tiles and menu items share one pattern: close or dismiss the menu, check the login,
     * log an analytics event, then open the target. Guests are sent to login/register instead.
     */
    private void clickGoods() {
        checkSlidingMemuOpen();
        if (checkUserLogin()) {
            WelleRenGasApplication.getInstance().getAnalytics().onEvent(this, "event_goods", getString(R.string.home_page_event_goods));
            storeAct();
        } else {
            loginRegisterAct();
        }
    }

    private void clickHfaxWallet() {
        checkSlidingMemuOpen();
        if (checkUserLogin()) {
            // StringUtil.hfaxSwitch decides whether the wallet is offered at all. When it is not,
            // a warning toast is shown instead.
            if (StringUtil.hfaxSwitch()) {
                if (mHfaxFlag) {
                    WelleRenGasApplication.getInstance().getAnalytics().onEvent(this, "event_hfax_financial", "油惠理财");
                    hfaxWalletAct();
                    mHfaxFlag = false;
                }
            } else {
                TipsToast.getInstance().showTipsWarning("敬请期待");
            }
        } else {
            loginRegisterAct();
        }
    }

    private void clickMyCardCoupon() {
        checkSlidingMemuOpen();
        if (checkUserLogin()) {
            WelleRenGasApplication.getInstance().getAnalytics().onEvent(this, "event_my_card_voucher", "我的卡券");
            myCardAct();
        } else {
            loginRegisterAct();
        }
    }

    private void clickAkeyRefueling() {
        checkSlidingMemuOpen();
        if (checkUserLogin()) {
            WelleRenGasApplication.getInstance().getAnalytics().onEvent(this, "event_akey_refueling", "一键加油");
            aKeyRefuelingAct();
        } else {
            loginRegisterAct();
        }
    }

    private void clickDiscount() {
        closePopMenu();
        if (checkUserLogin()) {
            WelleRenGasApplication.getInstance().getAnalytics().onEvent(this, "event_discount", "优惠页面");
            discountAct();
        } else {
            loginRegisterAct();
        }
    }

    private void clickMsgCenter() {
        closePopMenu();
        if (checkUserLogin()) {
            // The message screen opens only when the message list exists; it receives the cached
            // list as an extra.
            if (mMsgList != null) {
                WelleRenGasApplication.getInstance().getAnalytics().onEvent(this, "event_msg_center", "消息通知");
                msgCenterAct();
            }
        } else {
            loginRegisterAct();
        }
    }

    private void clickStationsList() {
        closePopMenu();
        if (checkUserLogin()) {
            WelleRenGasApplication.getInstance().getAnalytics().onEvent(this, "event_near_list", "首页油站列表");
            gasStationListAct();
        } else {
            loginRegisterAct();
        }
    }

    private void clickScan() {
        closePopMenu();
        if (checkUserLogin()) {
            WelleRenGasApplication.getInstance().getAnalytics().onEvent(this, "event_scan", getString(R.string.home_page_event_scan));
            scanAct();
        } else {
            loginRegisterAct();
        }
    }

    private void clickNonPayment() {
        if (checkUserLogin()) {
            tipsAct();
        } else {
            loginRegisterAct();
        }
    }

    private void clickTipsClose() {
        if (checkUserLogin()) {
            mSlidingMenu.setTipsVisible(false);
        } else {
            loginRegisterAct();
        }
    }

    /**
     * A user already held is accepted without checking the database again; only a missing user
     * triggers a database read.
     */
    private boolean checkUserLogin() {
        if (mUserInfo == null) {
            mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
            if (mUserInfo == null) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    private void closePopMenu() {
        if (mSlidingMenu != null) {
            mSlidingMenu.closeHpMenu();
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
        super.onHttpRecvError(tag, code, msg);
        dismissLoading();
        stopRefreshLoading();
        if (HttpTagDispatch.HttpTag.STATION_INIT.equals(tag)) {
            KeyRefuelingFlag = false;
        }
        TipsToast.getInstance().showTipsError(msg);
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object params, Object obj) {
        // A null result goes straight to the base class, so none of the branches below ever sees a
        // null obj.
        if (obj == null) {
            super.onHttpRecvOK(tag, params, obj);
            return;
        }
        switch (tag) {
            case NON_PAYMENT_ORDER:
                Ordergroupdto temp = (Ordergroupdto) obj;
                if (temp != null) {
                    // Only msgcode 100 with an order group keeps the order and shows the tip.
                    // Every other outcome clears the order and hides the tip, and shows any server
                    // message. The result, null included, is then saved for the member.
                    if (temp.getMsgcode() == 100) {
                        if (temp.getOrderGroupDto() != null) {
                            mNotPaidOrder = temp;
                            mSlidingMenu.setTipsVisible(true);
                        } else {
                            mNotPaidOrder = null;
                            mSlidingMenu.setTipsVisible(false);
                        }
                    } else {
                        String msg = temp.getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            TipsToast.getInstance().showTipsError(msg);
                        }
                        mNotPaidOrder = null;
                        mSlidingMenu.setTipsVisible(false);
                    }
                    if (mUserInfo != null) {
                        SharePrenceUtil.saveNonPaymentOrderInfo(this, mNotPaidOrder, mUserInfo.getMemberid());
                    }
                }
                break;
            case GET_USER_ALERT:
                UserAlert data = (UserAlert) obj;
                if (data != null && data.getMsgcode() == 100) {
                    startAlert(data.getBury());
                }
                break;
            case STATION_INIT:
                // The guard and dialog are cleared first so every reply frees the button. With tag
                // "1", one station opens the single-station dialog and several open the
                // multi-station dialog; with tag "0", any stations open the switch screen and none
                // shows the no-station dialog. Any other tag or a null station list shows nothing.
                KeyRefuelingFlag = false;
                dismissLoading();
                mAKRGasStation = (AKeyRefuelingGasStationInfo) obj;
                if (mAKRGasStation != null) {
                    if (mAKRGasStation.getMsgcode() == 100) {
                        String grayFlag = mAKRGasStation.getBuyOilTag();
                        int stationNum;
                        if (mAKRGasStation.getStation() != null) {
                            stationNum = mAKRGasStation.getStation().size();
                            if (HAS_GAS_STATIONS.equals(grayFlag)) {
                                if (stationNum > 0) {
                                    if (stationNum == 1) { // 一个有油站
                                        onlyOneStation();
                                    } else {// 多个有油站
                                        multipleStations();
                                    }
                                }
                            } else if (NON_GAS_STATIONS.equals(grayFlag)) {
                                if (stationNum > 0) { //无630油站
                                    noN1KStations();
                                } else { // 无任何油站
                                    noNStations();
                                }
                            }
                        }

                    } else {
                        TipsToast.getInstance().showTipsError(mAKRGasStation.getMsg());
                    }
                }
                break;
            case HOME_AD_LIST:
                HomeBanner banners = (HomeBanner) obj;
                if (banners != null && banners.getMsgcode() == 100) {
                    // The banners are saved first, because initBanner reads them back from
                    // InfoConfigUtil rather than from this reply.
                    InfoConfigUtil.WriteHomeBanner(banners);
                    initBanner();
                }
                break;
            case MESSAGE_CENTER:
                MsgCenterListEntity msgCenter = (MsgCenterListEntity) obj;
                if (msgCenter != null && mMsgList != null) {
                    List<MsgCenterEntity> list = msgCenter.getList();
                    // The message list is replaced only by a non-empty reply, so an empty reply
                    // keeps the earlier messages. The unread badge is then recomputed from
                    // whatever list remains.
                    if (list != null && list.size() > 0) {
                        mMsgList.clear();
                        mMsgList.addAll(list);
                    }

                }
                checkUnReadMsg();
                if (Constants.MSG_CENTER_UNREAD_MAG) {
                    mSlidingMenu.showAddUnReadMsg(true);
                } else {
                    mSlidingMenu.showAddUnReadMsg(false);
                }
                break;
            case MY_HABIT_OILTYPES:
                MyHabitOilTypesEntity oilType = (MyHabitOilTypesEntity) obj;
                if (oilType != null) {
                    // Clears the menu's static oil list and caches the reply. Guests always see
                    // the new types. A logged-in user's menu is filled only after the map has
                    // loaded and only if no types with a header are held yet, so a cached set is
                    // not overwritten.
                    SlidingMenu.comOilNum.clear();
                    mAcache.put("acache_habit_oiltypes", oilType);
                    if (mUserInfo == null) {
                        mSlidingMenu.setHabitOilWindowData(oilType, this);
                    } else {
                        if (mMapLoadDone) {
                            if (mOilType == null || mOilType.getOilTypeHeader() == null) {
                                mSlidingMenu.setHabitOilWindowData(oilType, this);
                                mOilType = oilType;
                            }
                        }
                    }
                }
                break;
            case FIND_NEAR_BY_STATIONS_BY_OIL_TYPE:
                nearStationList = (NearStationList) obj;
                if (nearStationList != null) {
                    if (nearStationList.getMsgcode() == 100) {
                        // A non-empty list replaces the markers. An empty list clears them and
                        // shows a toast. Any other msgcode only shows the message and leaves the
                        // current markers in place. The spinner is closed in all cases.
                        if (nearStationList.getGasStationList() != null && nearStationList.getGasStationList().size() > 0) {
                            mReqStationList.clear();
                            mReqStationList.addAll(nearStationList.getGasStationList());
                            initData();
                        } else {
                            TipsToast.getInstance().showTipsError("附近油站没有您选择的油品，请切换常用油品。");
                            mReqStationList.clear();
                            initData();
                        }
                    } else {
                        TipsToast.getInstance().showTipsError(nearStationList.getMsg());
                    }
                }
                closeRefreshLoading();
                break;
            default:
                break;
        }
        // The base class is called for every tag with a non-null result, after this activity's own
        // handling.
        super.onHttpRecvOK(tag, params, obj);
    }

    private void showLoading() {
        if (mLoadingDialog != null) {
            // The dialog is shown only if it is not already showing, so repeated calls never stack
            // dialogs.
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
            }
        }
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDlg();
        }
    }

    @Override
    public void onReceiveLocation(AMapLocation amapLocation, String cityName, String cityCode) {
        LogUtil.i(TAG, "location onReceiveLocation!!!");
        if (mMapView == null) {
            return;
        }
        // A null fix, or one with a zero latitude or longitude, counts as failed and is retried
        // unless the screen is paused. A valid fix is stored in these fields and in the global
        // Constants used by other screens.
        if (amapLocation == null || amapLocation.getLongitude() == 0 || amapLocation.getLatitude() == 0) {
            if (!mIsPause) {
                startLocation();
            }
        } else {
            Constants.USER_PROVINCE_NAME = cityName;
            mUserLongitude = amapLocation.getLongitude();
            mUserLatitude = amapLocation.getLatitude();
            Constants.USER_LOCATION_LONGITUDE = mUserLongitude;
            Constants.USER_LOCATION_LATITUDE = mUserLatitude;
            mOnLocationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            //首次定位后范围调整至12级
            LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            // Only the first valid fix zooms to level 12 and loads stations around the user; later
            // fixes just pan the camera to the new position.
            if (!mIsLocationDone) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
                reqStationData(false);
            } else {
                mAMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
            //查询预警信息
            if (!mIsLocationStop) {
                mIsLocationStop = true;
                getUserAlert(mUserLongitude, mUserLatitude);
            }

            // Set last, so the camera-change callback ignores map moves until a valid fix has been
            // fully handled.
            mIsLocationDone = true;
        }
    }

    /**
     * Rebuilds the pager from the stored banner data. With no stored data it uses three empty
     * HomeBannerInfo placeholders, so the pager and dots still show three pages.
     */
    private void initBanner() {
        mHomeBanner = InfoConfigUtil.ReadHomeBanner();
        mBanners = new ArrayList<>();
        if (mHomeBanner != null && mHomeBanner.getAds() != null) {
            mBanners = mHomeBanner.getAds();
        } else {
            for (int i = 0; i < 3; i++) {
                HomeBannerInfo banner = new HomeBannerInfo();
                mBanners.add(banner);
            }
        }

        // Old dots are removed and both indices reset to 0, matching the dot the loop below marks
        // as selected.
        mLlPoint.removeAllViews();//初始化移除点
        mLastItem = 0;
        mCurrentItem = 0;
        mImages = new ArrayList<>();
        // One image view and one dot are made per banner, so dot i and page i always refer to the
        // same banner.
        for (int i = 0; i < mBanners.size(); i++) {
            CommonImageView imageView = new CommonImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImages.add(imageView);

            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llParams.setMargins(MobileUtil.dpToPx(2), 0, MobileUtil.dpToPx(2), 0);
            point.setLayoutParams(llParams);
            if (i == 0) {
                point.setBackgroundResource(R.drawable.banner_point_selected);
            } else {
                point.setBackgroundResource(R.drawable.banner_point);
            }
            mLlPoint.addView(point, i);
        }
        mAdapter = new BannerAdapter(this, mImages, mBanners);
        mAdapter.setOnBannerClickListener(this);
        mVpBanner.setAdapter(mAdapter);

        //进Sliding后滑动ViewPager
        mVpBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The start X is recorded on touch down. Once a move drifts more than 380 px
                // sideways, the sliding menu stops intercepting so the pager gets the swipe;
                // lifting the finger gives interception back. Returning false leaves normal pager
                // handling in place.
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    mLastX = event.getX();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    if (Math.abs(event.getX() - mLastX) > 380) {
                        mSlidingMenu.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (action == MotionEvent.ACTION_UP) {
                    mSlidingMenu.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    private class SwitchTask implements Runnable {
        @Override
        public void run() {
            // Runs on the timer thread, so it only posts to mHandler, which computes the next page
            // and changes the ViewPager on the thread that created the handler. The modulo wraps
            // the last page back to 0, for example 2 -> 0 with 3 banners. mBanners must hold at
            // least one item when this runs, otherwise the step is skipped.
            mHandler.obtainMessage().sendToTarget();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mBanners == null || mBanners.isEmpty()) {
                return;
            }
            mCurrentItem = (mCurrentItem + 1) % mBanners.size();
            // setCurrentItem fires onPageSelected, which moves the selected dot and keeps
            // mCurrentItem and mLastItem in step.
            mVpBanner.setCurrentItem(mCurrentItem);
        }
    };

    /**
     * Guests are sent as the member id "guest".
     */
    private void getHomeBanner() {
        String memberId = "guest";
        if (mUserInfo != null) {
            memberId = mUserInfo.getMemberid();
        }
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getHomeAdList(memberId, 1), this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        resetLastClickMarker();
        mLastClickStation = null;
    }

    private float mLastX;

    @Override
    public boolean onMarkerClick(Marker marker) {
        checkSlidingMemuOpen();
        mIsClickMove = true;
        int index = mReqStationList.size() - (int) marker.getZIndex();
        if (index < 0 || index >= mReqStationList.size()) {
            return false;
        }
        NearStationList.GasStationInfo markerInfo = mReqStationList.get(index);
        noN1KStationsDialog(index);
        showDetailsViewAndMoveCenter(markerInfo, true);
        // Clicking the marker that is already selected keeps its icon as it is; any other marker
        // is redrawn as selected and replaces the previous selection.
        if (mLastClickStation != null && mLastClickStation.getId().equals(markerInfo.getId())) {
            return true;
        }
        resetLastClickMarker();
        marker.setIcon(createBitmapDescriptor(markerInfo, true));
        marker.setToTop();
        mLastClickMarker = marker;
        mLastClickStation = markerInfo;
        return true;
    }

    private void resetLastClickMarker() {
        if (mLastClickMarker != null && mLastClickStation != null) {
            mLastClickMarker.setIcon(createBitmapDescriptor(mLastClickStation, false));
        }
    }

    @Override
    public void onStationItemClick(NearStationList.GasStationInfo info, int position) {
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mOnLocationChangedListener = onLocationChangedListener;
        startLocation();
    }

    @Override
    public void deactivate() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initListener, empties the menu's static oil list,
        // and ends the map's lifecycle.
        if (mLoginReceiver != null) {
            unregisterReceiver(mLoginReceiver);
        }
        if (SlidingMenu.comOilNum != null) {
            SlidingMenu.comOilNum.clear();
        }
        mSlidingMenu.closeAnim();
        mMapView.onDestroy();
    }

    private void startLocation() {
        // Location starts only when a network is available, and its result is delivered to
        // onReceiveLocation; without a network only a toast is shown.
        if (NetStatusReceiver.netStatus != 0) {
            if (mLocationManageUtil == null) {
                mLocationManageUtil = LocationManageUtil.getInstance();
            }
            mLocationManageUtil.startLocation(this);
        } else {
            TipsToast.getInstance().showTipsError(getString(R.string.tips_no_network));
        }
    }

    private void tipsAct() {
        // Opens the unpaid-order screen only when an order with an order group is held.
        if (mNotPaidOrder != null && mNotPaidOrder.getOrderGroupDto() != null) {
            Intent intent = new Intent(this, NoNPaymentOrderActivity.class);
            intent.putExtra("non_pay_order", mNotPaidOrder);
            intent.putExtra("memberid", mUserInfo.getMemberid());
            startActivity(intent);
        }
    }

    /**
     * Created lazily, then the same instance is returned each time; through it an unpaid-order
     * cancellation updates this activity.
     */
    public HomePageCallbackImp getmHomeCallBack() {
        if (mHomeCallBack == null) {
            mHomeCallBack = new HomePageCallbackImp();
        }
        return mHomeCallBack;
    }

    @Override
    public void onCheckVersionDone() {

    }

    @Override
    public void onHfaxReqSuc() {
        // A successful request shows the Hfax entry in the sliding menu; the failure and save
        // callbacks below do nothing here.
        if (mSlidingMenu != null) {
            mSlidingMenu.hfaxShow();
        }
    }

    @Override
    public void onHfaxReqFailed(String msg) {
    }

    @Override
    public void onHfaxSave() {
    }

    public class HomePageCallbackImp implements IHomePageCallback {

        @Override
        public void noNPaymentOrderCancel() {
            mCancelOrder = true;
            mSlidingMenu.setTipsVisible(false);
            mNotPaidOrder = null;
        }
    }

    private void guide() {
        if (Constants.SHOW_GUIDE_DIALOG) {
            GuideDialog guide = new GuideDialog(this);
            guide.show();
        }
    }

    @Override
    public void loadIconFinish() {
        if (mSlidingMenu != null) {
            mSlidingMenu.setHpLoadIconSuc(true);
            mSlidingMenu.setMenuIcon();
        }
    }

    private void loginRegisterAct() {
        // Its result is handled under REQ_LOGIN_REGISTER in onActivityResult, which goes on to the
        // login screen.
        Intent intent = new Intent(this, ActivityLoginRegister.class);
        startActivityForResult(intent, REQ_LOGIN_REGISTER);
    }

    private void scanAct() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // Tells the scanner whether an unpaid order exists. The result comes back under request
        // code 0, which onActivityResult does not handle.
        if (mNotPaidOrder != null) {
            intent.putExtra("HAS_NON_PAYMENT_ORDER", true);
        } else {
            intent.putExtra("HAS_NON_PAYMENT_ORDER", false);
        }
        startActivityForResult(intent, 0);
    }

    /**
     * 附近油站列表
     */
    private void gasStationListAct() {
        Intent intent = new Intent(this, NearStationListActivity.class);
        intent.putExtra("user_latitude", mUserLatitude);
        intent.putExtra("user_longitude", mUserLongitude);
        intent.putExtra("station_list", (Serializable) mNearStationList);
        startActivity(intent);
    }

    private void msgCenterAct() {
        Intent intent = new Intent(this, MsgCenterActivity.class);
        intent.putExtra("MemberId", mUserInfo.getMemberid());
        intent.putExtra("MsgCenterEntity", (Serializable) mMsgList);
        startActivity(intent);
    }

    private void aKeyRefuelingAct() {
        reqAkeyRefueling();
    }

    private void checkUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
        }
    }

    /**
     * Does nothing for guests or while a request is in flight. With an unpaid order it shows that
     * order instead. Otherwise it shows the loading dialog, raises the guard and sends the user's
     * position; the reply arrives as STATION_INIT.
     */
    private void reqAkeyRefueling() {
        checkUserInfo();
        if (mUserInfo != null) {
            if (KeyRefuelingFlag) return;
            if (mNotPaidOrder != null) {
                tipsAct();
            } else {
                showLoading();
                KeyRefuelingFlag = true;
                String fixed = "";
                if (this != null) {
                    fixed = MobileUtil.getFeederFix(this);
                }
                TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getAKeyRefueling(mUserInfo.getMemberid(),
                        mUserLongitude, mUserLatitude, fixed), this);
            }

        }
    }

    /**
     * 只有一个加油站
     */
    private void onlyOneStation() {
        refreshStation(true);
    }

    /**
     * 多个加油站
     */
    private void multipleStations() {
        refreshStation(false);
    }

    /**
     * Builds the dialog from the station list of the last one-key reply; the flag picks
     * single-station or multi-station mode.
     */
    private void refreshStation(boolean isOneStation) {
        if (mUserInfo == null) {
            mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
        }
        if (mUserInfo == null) {
            return;
        }
        MultipleStationsDialog msDialog = new MultipleStationsDialog(this, mAKRGasStation.getStation(), mUserInfo.getMemberid());
        if (isOneStation) {
            msDialog.onlyOneStation();
        } else {
            msDialog.mulStations();
        }
        msDialog.show();
    }

    /**
     * 无油站
     */
    private void noNStations() {
        final AlertDialog dlg = new AlertDialog(this);
        dlg.setMessage(getString(R.string.hp_no_station1, getString(R.string.hp_no_station2)));
        dlg.setMessageSize(17.0f);
        dlg.setOkBtn("朕知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.closeDlg();
            }
        });
        dlg.setCancelBtnGone();
        // The reply can arrive after the activity has started finishing, so the dialog is shown
        // only while it is not finishing.
        if (!isFinishing()) {
            dlg.show();
        }
    }

    /**
     * 非630一键加油
     */
    private void noN1KStations() {
        // The chosen station comes back with result code 200 under NON_1K_STATIONS, and
        // onActivityResult then opens navigation to it.
        Intent intent = new Intent(this, SwitchOilStationActivity.class);
        intent.putExtra("AKEY_STATION", mAKRGasStation);
        intent.putExtra("user_latitude", mUserLatitude);
        intent.putExtra("user_longitude", mUserLongitude);
        startActivityForResult(intent, NON_1K_STATIONS);
    }

    /**
     * 非630一键加油详情
     */
    private void noN1KStationsDialog(int stationPosition) {
        // Passes the whole nearby-station reply together with the clicked marker's index in
        // mReqStationList; a result of 200 leads to navigation.
        Intent intent = new Intent(this, OilStationDetailsActivity.class);
        intent.putExtra("NEAR_STATION", nearStationList);
        intent.putExtra("CUR_POSTION", stationPosition);
        intent.putExtra("user_latitude", mUserLatitude);
        intent.putExtra("user_longitude", mUserLongitude);
        startActivityForResult(intent, NON_1K_STATIONS_DETAILS);
    }

    private void myCardAct() {
        Intent intent = new Intent(this, MineCouponCardActivity.class);
        intent.putExtra("content", true);
        startActivity(intent);
    }

    private void discountAct() {
        Intent intent = new Intent(this, ActivitySale.class);
        startActivity(intent);
    }

    /**
     * Each credential stays an empty string when its part of the user record is missing; nothing
     * is launched for a guest.
     */
    private void hfaxWalletAct() {
        String authKey = "";
        String merchantId = "";
        String channelKey = "";
        String loginName = "";
        String code = "";
        String phone = "";
        String wxAppid = "";
        if (mUserInfo != null) {
            if (mUserInfo.getHfzx() != null) {
                authKey = mUserInfo.getHfzx().getAuthKey();
                merchantId = mUserInfo.getHfzx().getMerchantId();
                channelKey = mUserInfo.getHfzx().getChannelKey();
            }
            if (mUserInfo.getMember() != null) {
                loginName = mUserInfo.getMember().getLoginName();
                code = mUserInfo.getMember().getCode();
                phone = mUserInfo.getMember().getPhone();
            }
            if (mUserInfo.getSecurepay() != null && mUserInfo.getSecurepay().getWx() != null) {
                wxAppid = mUserInfo.getSecurepay().getWx().getWXAppId();
            }
            new HfaxPay().financing(loginName, code, phone, authKey, channelKey, merchantId, wxAppid, mUserInfo.getMemberid(), this);
        }
    }

    private void storeAct() {
        Intent intent = new Intent(this, NotOilList.class);
        intent.putExtra("goods_to_my", false);
        intent.putExtra("memberbuygoodsid", "");
        startActivity(intent);
    }

    private void firstLogin(boolean isRegister) {
        // Push alias and tags are reset to the guest values before the login screen opens;
        // isRegister tells that screen which mode was chosen.
        JPushInitUtil.setAliasAndTags(this, "", "member_guest");
        Intent intent = new Intent(this, ActivityLogin.class);
        intent.putExtra("is_login_register", isRegister);
        startActivityForResult(intent, REQ_LOGIN);
    }

    /**
     * Each login broadcast allows alerts to be requested again and asks for the remote app-switch
     * config for the new user.
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mIsAlreadyShowAlert = false;
            reqAppSwitch();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_LOGIN_REGISTER:
                if (resultCode == RESULT_OK) {
                    // The login screen is opened in register mode only when the returned
                    // login_type is "login_register".
                    firstLogin("login_register".equals(data.getStringExtra("login_type")));
                }
                break;
            case REQ_LOGIN:
                if (resultCode == RESULT_OK) {
                    // A force_update result closes this screen; any other successful login reloads
                    // the user from the database.
                    if (data.getBooleanExtra("force_update", false)) {
                        finish();
                    } else {
                        mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
                    }
                }
                break;
            case NON_1K_STATIONS:
                if (resultCode == 200) {
                    try {
                        AKeyRefuelingGasStationInfo.AKRGasStationInner info = (AKeyRefuelingGasStationInfo.AKRGasStationInner) data.getSerializableExtra("STATION");
                        if (info != null) {
                            // This station's coordinates are strings and are parsed here. A value
                            // that cannot be parsed is logged and uploaded, and no navigation
                            // starts.
                            double mLatitude = Double.valueOf(info.getLatitude());
                            double mLongtitude = Double.valueOf(info.getLongitude());
                            Intent intent = new Intent(this, NavSelectedActivity.class);
                            intent.putExtra("nav_station", Utility.getNavStation(info.getId(),
                                    info.getCity(), info.getStationName(), info.getGasStationAddress(),
                                    mUserLatitude, mUserLongitude, mLatitude, mLongtitude));
                            startActivity(intent);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        CommonMethodReqUtil.getInstance().uploadErrLog(e);
                    }
                }
                break;
            case NON_1K_STATIONS_DETAILS:
                if (resultCode == 200) {
                    try {
                        // Here the coordinates are already numbers and are passed to navigation
                        // directly, along with the user's stored position.
                        NearStationList.GasStationInfo info = (NearStationList.GasStationInfo) data.getSerializableExtra("STATION");
                        if (info != null) {
                            mStationDetailsName = info.getStationName();
                            Intent intent = new Intent(this, NavSelectedActivity.class);
                            intent.putExtra("nav_station", Utility.getNavStation(info.getId(),
                                    info.getCity(), mStationDetailsName, info.getGasStationAddress(),
                                    mUserLatitude, mUserLongitude, info.getLatitude(), info.getLongitude()));
                            startActivity(intent);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        CommonMethodReqUtil.getInstance().uploadErrLog(e);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * No alert is shown while paused, or when SpUpdate rejects the alert type. Only a web alert
     * (funType 1) marks the alert as shown, so after a text alert the next onResume asks again.
     */
    private void startAlert(UserAlertInfo alertInfo) {
        if (mIsPause) {
            return;
        }
        if (alertInfo == null || !SpUpdate.isUserAlert(alertInfo.getAlertType())) {
            return;
        }
        if (alertInfo.getFunType() == 1) {
            mIsAlreadyShowAlert = true;
            showUserAlertWebDialog(alertInfo.getUrl(), alertInfo.getAlertType());
        } else {
            showUserAlertDialog(alertInfo.getContent());
        }
    }


    /**
     * 显示文字预警信息对话框
     */
    private void showUserAlertDialog(String msg) {
        final AlertDialog dlg = new AlertDialog(this);
        dlg.setMessage(msg);
        dlg.setOkBtn(getString(R.string.dialog_btn_close), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.closeDlg();
            }
        });
        dlg.show();
    }

    /**
     * 显示网页预警信息对话框
     */
    private void showUserAlertWebDialog(String url, String alertType) {
        UserAlertDialog dlg = new UserAlertDialog(this);
        dlg.setUrl(url, alertType);
        dlg.setOnOpenWebListener(this);
        dlg.show();
    }

    @Override
    public void onOpenWeb(String url, String title, boolean isFull) {

    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            mSlidingMenu.requestDisallowInterceptTouchEvent(false);
            x2 = motionEvent.getX();
            y2 = motionEvent.getY();
            if (y1 - y2 > 50) {
//                x2上滑
                checkSlidingMemuOpen();
            } else if (y2 - y1 > 50) {
//                x2下滑
                checkSlidingMemuOpen();
            } else if (x1 - x2 > 50) {
//                x2左滑
                checkSlidingMemuOpen();
            } else if (x2 - x1 > 50) {
//                x2右滑
                checkSlidingMemuOpen();
            }
        } else {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                x1 = motionEvent.getX();
                y1 = motionEvent.getY();
            }
            mSlidingMenu.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Dismisses the menu only when isCloseMenu() reports true.
     */
    private void checkSlidingMemuOpen() {
        if (mSlidingMenu.isCloseMenu()) {
            mSlidingMenu.dismiss();
        }
    }

    @Override
    public void onBannerClick(HomeBannerInfo banner) {
        if (1 == banner.getFunType()) {
            if (!TextUtils.isEmpty(banner.getUrl())) {
                try {
                    startWeb(true, true, false, banner.getAdName(), StringUtil.urlFormat(banner.getUrl(), String.valueOf(mUserLongitude), String.valueOf(mUserLatitude)));
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonMethodReqUtil.getInstance().uploadErrLog(e);
                }
            }
        } else if (2 == banner.getFunType()) {
            invokeFunction(banner);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        if(mLlPoint!=null&&mLlPoint.getChildAt(mLastItem)!=null&&mLlPoint.getChildAt(arg0)!=null){
            mLlPoint.getChildAt(mLastItem).setBackgroundResource(R.drawable.banner_point);
            mLlPoint.getChildAt(arg0).setBackgroundResource(R.drawable.banner_point_selected);
            mLastItem = arg0;
            mCurrentItem = arg0;
        }
    }

    /**
     * 启动网页
     *
     * @param isLogin         : 是否需要登录
     * @param isWebRightType  : 是否在右侧显示分享按钮
     * @param isFull          : 是否全屏
     * @param webTitle        : 标题
     * @param webUrl          : 需要显示的网页url地址
     */
    private void startWeb(boolean isLogin, boolean isWebRightType, boolean isFull, String webTitle, String webUrl) {
        // The login check reads the database directly instead of mUserInfo. An empty title asks
        // the web view to take its title from the page.
        if (isLogin) { //是否需要登录才能进入
            UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
            if (userInfo == null) { //未登录
                loginRegisterAct();
                return;
            }
        }
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("web_title", webTitle); //需要显示的标题
        intent.putExtra("web_url", webUrl); //需要显示的网页url地址
        intent.putExtra("web_is_full", isFull); //是否全屏
        if (TextUtils.isEmpty(webTitle)) {
            intent.putExtra("is_get_web_title", true); //是否从webview的meta中提取标题
        } else {
            intent.putExtra("is_get_web_title", false);
        }
        intent.putExtra("web_right_top_type", isWebRightType ? 1 : 0); //是否在右侧显示分享按钮
        intent.putExtra("web_can_go_back", false);
        startActivity(intent);
    }


    /**
     * 调用function定义接口
     */
    private void invokeFunction(HomeBannerInfo banner) {
        // Known function names open the recommend screen, a station page, or a news or sales page
        // with share type "1" or "2"; any other name is ignored.
        if ("share".equals(banner.getFunName())) {
            startRecommend();
        } else if ("station".equals(banner.getFunName())) {
            startWeb(true, true, false, banner.getAdName(), WelleRenGas.getInstance().formatUrl(banner.getUrl()));
        } else if ("news".equals(banner.getFunName())) {
            startNewsAndSaleWeb(banner.getAdName(), WelleRenGas.getInstance().formatUrl(banner.getUrl()), "1");
        } else if ("sales".equals(banner.getFunName())) {
            startNewsAndSaleWeb(banner.getAdName(), WelleRenGas.getInstance().formatUrl(banner.getUrl()), "2");
        }
    }

    private void startRecommend() {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            loginRegisterAct();
            return;
        }
        Intent intent = new Intent(this, ActivityRecommend.class);
        startActivity(intent);
    }

    /**
     * @param title
     * @param url
     * @param type  SHARE_NEWS_STATION = 1, SHARE_SALE_STATION = 2;
     */
    private void startNewsAndSaleWeb(String title, String url, String type) {
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("web_title", title); //需要显示的标题
        intent.putExtra("web_share_type", type); //网页分享类型
        intent.putExtra("web_right_top_type", 1); //是否在右侧显示分享按钮
        intent.putExtra("web_can_go_back", false);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    private void mapZoomPlus() {
        changeMapZoom(true);
    }

    private void mapZoomMinusIv() {
        changeMapZoom(false);
    }

    /**
     * Steps one zoom level and does nothing if that would pass the map's limits. For example, with
     * a maximum of 19 and a current zoom of 18.5, 19.5 is over the limit and the camera stays put.
     */
    private void changeMapZoom(boolean isPlus) {
        if (mAMap != null) {
            float curZoom = mAMap.getCameraPosition().zoom;
            if (isPlus) {
                curZoom += 1;
                if (curZoom > mAMap.getMaxZoomLevel()) {
                    return;
                }
            } else {
                curZoom -= 1;
                if (curZoom < mAMap.getMinZoomLevel()) {
                    return;
                }
            }
            LogUtil.i(TAG, "changeMapZoom zoom: " + curZoom);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(curZoom));
        }
    }

    private boolean isSameLocation() {
        LatLng latLng = mAMap.getCameraPosition().target;
        // Both positions are formatted to at most four decimals, then compared as text. For
        // example, 116.39741 and 116.39739 both become "116.3974" and count as the same place.
        DecimalFormat df = new DecimalFormat("0.####");
        if (df.format(mUserLongitude).equals(df.format(latLng.longitude))
                && df.format(mUserLatitude).equals(df.format(latLng.latitude))) {
            LogUtil.i(TAG, "location eques!!!");
            return true;
        }
        return false;
    }

    private void reqData(int type) {
        String memberId = "guest";
        if (mUserInfo != null) {
            memberId = mUserInfo.getMemberid();
        }
        // Guests are sent as "guest". The message-center request also sends the reference time
        // cached in ACache.
        TaskManager.startHttpDataRequset(type == MY_HABITOIL_TYPES ? WelleRenGas.getInstance().getMyHabitOilTypes(memberId)
                : type == MSG_CENTER_TYPES
                ? WelleRenGas.getInstance().messageCenter(memberId,
                (MsgCenterReftimeEntity) mAcache.getAsObject("acache_msg_center_ref_time")) : null, this);
    }

    @Override
    public void habitOilTypeClick(int mOilId) {
        mCurOilId = "" + mOilId;
        if (mIsLocationDone) {
            reqStationData(false);
        }
    }

    /**
     * Without an oil id nothing is sent. With true the search centre is mLastLatLng, the map
     * centre; with false it is the user's position. The user's position is sent as well in both
     * cases. Clearing refreshLoadingOneTime keeps the first map load from starting a second
     * spinner.
     */
    private void reqStationData(boolean isSelOil) {
        if (TextUtils.isEmpty(mCurOilId)) {
            return;
        }
        if (mSlidingMenu != null) {
            String memberId = "";
            if (mUserInfo != null) {
                memberId = mUserInfo.getMemberid();
            }
            refreshLoadingOneTime = false;
            showRefreshLoading();
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().findNearbyStationsByOilType(isSelOil == true ? mLastLatLng.longitude : mUserLongitude,
                    isSelOil == true ? mLastLatLng.latitude : mUserLatitude, mUserLongitude, mUserLatitude, memberId,
                    10, 1, mCurOilId), this);
        }
    }


    public void setPushData(String pushValues) {
        // The JSON payload is parsed into a PushMessage. k 4 opens a text screen for logged-in
        // users only, k 5 opens its non-empty URL without a login check, and any other k is
        // ignored.
        PushMessage pushInfo = JsonBuilder.toObject(pushValues, PushMessage.class);
        switch (pushInfo.getK()) {
            case 4:
                if (UserInfoDBHelper.getInstance().getUserInfo() != null) {
                    Intent intent = new Intent(this, ActivityPushText.class);
                    intent.putExtra("content", pushInfo.getV());
                    intent.putExtra("title", getString(R.string.navi_main));
                    startActivity(intent);
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(pushInfo.getV())) {
                    startWeb(false, false, false, "", WelleRenGas.getInstance().formatUrl(pushInfo.getV()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the global unread flag, then raises it if any message has a newCount above 0; the
     * MESSAGE_CENTER branch reads the flag to show or hide the badge.
     */
    private void checkUnReadMsg() {
        Constants.MSG_CENTER_UNREAD_MAG = false;
        if (mMsgList != null && mMsgList.size() > 0) {
            for (int i = 0; i < mMsgList.size(); i++) {
                MsgCenterEntity msgCenter = mMsgList.get(i);
                if (msgCenter != null && msgCenter.getNewCount() > 0) {
                    Constants.MSG_CENTER_UNREAD_MAG = true;
                }
            }
        }
    }

}
