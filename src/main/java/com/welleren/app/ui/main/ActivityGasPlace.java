/*
 * Runs the order screen where a user picks a gas station on a map, then an oil type, a pump gun
 * and a licence plate, and goes on to payment. Startup registers a location callback. When
 * coordinates arrive it centres the map, requests the init payload and nearby stations, and the
 * init response fills the station markers, oil list and car list. Each station marker's z-index
 * equals its station's index in stationList, which is how marker taps are mapped back to stations.
 * Choices made in other screens come back through onActivityResult, keyed by request code.
 * validateOrder stores a pre-order in GasOrderManager before goToPay packs the intent extras for
 * the pay screen.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.baidu.mobstat.StatService;
import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.manager.GasOrderManager;
import com.welleren.app.manager.UserManager;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.data.AlertTypeUtil;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.DefaultICarInfo;
import com.welleren.app.model.pojo.DefaultInvoiceInfo;
import com.welleren.app.model.pojo.GasCoupon;
import com.welleren.app.model.pojo.GasData;
import com.welleren.app.model.pojo.GasPlaceInit;
import com.welleren.app.model.pojo.GasStationInfo;
import com.welleren.app.model.pojo.GasStationOilDetails;
import com.welleren.app.model.pojo.InitConfig;
import com.welleren.app.model.pojo.KVConfig;
import com.welleren.app.model.pojo.NearGasStation;
import com.welleren.app.model.pojo.OilGunInfo;
import com.welleren.app.model.pojo.OilInfo;
import com.welleren.app.model.pojo.StationActivity;
import com.welleren.app.model.pojo.UserAlert;
import com.welleren.app.model.pojo.UserAlertInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseNaviFragmentActivity;
import com.welleren.app.ui.adapter.StationAdapter2;
import com.welleren.app.ui.fragment.StationListFragment;
import com.welleren.app.ui.view.CommonDialog;
import com.welleren.app.ui.view.EditTextView;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.InputMethodEventView;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.ToastUtil;
import com.welleren.app.ui.view.UserAlertDialog;
import com.welleren.app.utils.AmountUtils;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.LocationHelper;
import com.welleren.app.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Implements many listener interfaces so that list, marker, location-source, text-input, link,
 * pull-refresh and alert callbacks all arrive in this activity. Comparator is implemented so Wi-Fi
 * scan results can be sorted by signal level in getWifiSsid.
 */
public class ActivityGasPlace extends BaseNaviFragmentActivity implements
        AdapterView.OnItemClickListener, AMap.OnMarkerClickListener, LocationSource,
        StationAdapter2.StationSelectListener, StationAdapter2.StationLinkListener,
        EditTextView.TextInputListener, HyperLinkTextView.HyperLinkListener,
        InputMethodEventView.InputMethodListener, PullRefreshListView.OnPullRefreshListener,
        UserAlertDialog.AlertActionListener, Comparator {
    private static final String TAG = ActivityGasPlace.class.getSimpleName();

    /**
     * View states passed to showState. Each one is handed to LoadingView.setState as the same
     * integer, 0 to 3.
     */
    private static final int STATE_CONTENT = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_ERROR_NO_CONNECT = 2;
    private static final int STATE_LOADING = 3;

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to decide which
     * selection or screen has returned.
     */
    private static final int REQUEST_CODE_STATION = 200;
    private static final int REQUEST_CODE_GUN = 201;
    private static final int REQUEST_CODE_OIL = 202;
    private static final int REQUEST_CODE_PLATE = 203;
    private static final int REQUEST_CODE_PAY = 204;
    private static final int REQUEST_CODE_GROUP_BUYING = 205;
    private static final int REQUEST_CODE_GOODS_ORDER = 206;
    private static final int REQUEST_CODE_STATION_DETAIL = 207;
    private static final int REQUEST_CODE_NAVI = 2001;

    /**
     * Intent extra keys under which openStationDetails sends the user's coordinates. They are
     * public, so other classes can use the same keys.
     */
    public static final String K_LATITUDE = "user_latitude";
    public static final String K_LONGITUDE = "user_longitude";

    /**
     * Zoom used for the first camera move to a station and each time the map centres on a new user
     * fix.
     */
    private static final int LOCATION_ZOOM_LEVEL = 18;

    /**
     * validateOrder reads selectedStation, selectedOil and selectedOilGun and rejects the order if
     * any of them is missing.
     */
    private DefaultICarInfo selectedCar;
    /**
     * Set in bindInitData when the member has cars and the buy flag is 1. It chooses between the
     * plate picker (plateView) and free-text entry (plateEditView).
     */
    private boolean hasCar;
    /**
     * True when the last entry of carList, the appended placeholder, was picked. validateOrder
     * then first copies the typed plate into plateView.
     */
    private boolean isNewPlate;
    private GasStationInfo selectedStation;
    /**
     * Station whose marker currently shows the selected icon. It is compared by station id to
     * avoid highlighting the same station twice, and resetPreviousMarker uses it to redraw the old
     * marker.
     */
    private GasStationInfo highlightedStation;
    private OilInfo selectedOil;
    private OilGunInfo selectedOilGun;

    /**
     * Index into oilGunList. The value -1 means no gun is chosen; refreshOilGunList sets it on
     * every oil change, and validateOrder refuses the order while it holds.
     */
    private int selectedOilGunIndex;
    private int oilIndex;
    private int carIndex;

    private List<BankCard> bankCardList;
    /**
     * Copy of the member's cars. When hasCar is set, a placeholder entry is appended last, so the
     * option list shows it as the final choice.
     */
    private List<DefaultICarInfo> carList;
    /**
     * Stations known to the screen. Its indices match the z-index of the markers in markerList,
     * and later pages are appended after duplicates are removed in showStations.
     */
    private List<GasStationInfo> stationList;
    private List<OilInfo> oilList;
    private List<OilGunInfo> oilGunList;

    private double userLatitude;
    private double userLongitude;
    /**
     * Prevents a second near-stations request. locateUser sets it when a location is available,
     * and LocationCallback checks it before sending its own request.
     */
    private boolean locationReceived;

    private InitConfig initConfig;

    private String plateText;
    /**
     * Name of a matching scanned Wi-Fi network, sent with the init request; getWifiSsid fills it
     * after each location fix.
     */
    private String wifiSsid;

    /**
     * False until the first station camera move, which also zooms. After that, moveCameraTo only
     * pans.
     */
    private boolean cameraZoomed;

    private TextView titleView;

    private GasPlaceInit gasPlaceInit;
    private UserInfo userInfo;

    private InputMethodEventView rootLayout;
    private LinearLayout stationDetailLayout;
    private LinearLayout stationGuideLayout;

    private FrameLayout stationListContainer;
    private LoadingView loadingView;

    /**
     * Set while loadInitData finds no network, and cleared on each new attempt.
     */
    boolean offline;

    ScrollView scrollLayout;

    // 地图
    private MapView mapView;

    private AMap aMap;
    /**
     * Markers in the order they were added. Their positions match stationList as long as both are
     * cleared together before a full redraw.
     */
    private List<Marker> markerList;
    /**
     * Listener handed over by the map in activate. LocationCallback pushes each fix to it so the
     * map draws the user's position.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;

    /**
     * Marker currently raised with the selected icon.
     */
    private Marker selectedMarker;
    /**
     * Z-index the selected marker had before it was raised to Float.MAX_VALUE. It is restored in
     * resetPreviousMarker so the marker maps back to its station index.
     */
    private float markerZIndex;

    private TextView stationNameView;
    private TextView stationAddressView;
    private TextView distanceView;
    private RelativeLayout stationLayout;

    private RelativeLayout gunLayout;
    private TextView gunView;
    private RelativeLayout oilLayout;
    private TextView oilView;
    private RelativeLayout plateLayout;
    private TextView plateView;
    private EditTextView plateEditView;
    Button commitButton;

    private HyperLinkTextView groupBuyingView;

    private StationListFragment stationListFragment;
    private PullRefreshListView stationListView;
    private StationAdapter2 stationAdapter;

    /**
     * True between onPause and onResume. showUserAlert skips alerts while it holds.
     */
    private boolean paused;
    /**
     * Once set, it stays set, and onResume no longer calls locateUser.
     */
    private boolean alertShown;
    /**
     * Page number for the next more-stations request. It starts at 2 and goes up only after a
     * successful, non-empty page.
     */
    private int pageIndex = 2;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_gas_place);
    }

    /**
     * Besides binding views, this method drives startup. The MapView receives onCreate with the
     * saved state before getMap, the map is configured, loadInitData starts the location-driven
     * load, and the click listeners are bound last, once aMap exists.
     */
    @Override
    public void findViews() {
        rootLayout = (InputMethodEventView) findViewById(R.id.rl_root_layout);
        scrollLayout = (ScrollView) findViewById(R.id.scroll_layout);

        stationListContainer = (FrameLayout) findViewById(R.id.fragment_list);

        stationLayout = (RelativeLayout) findViewById(R.id.rl_station);
        gunLayout = (RelativeLayout) findViewById(R.id.rl_gun);
        oilLayout = (RelativeLayout) findViewById(R.id.rl_oil);
        plateLayout = (RelativeLayout) findViewById(R.id.rl_license_plate);

        titleView = (TextView) findViewById(R.id.tv_title);
        stationNameView = (TextView) findViewById(R.id.tv_station_name);
        gunView = (TextView) findViewById(R.id.tv_gun);
        oilView = (TextView) findViewById(R.id.tv_oil);
        plateView = (TextView) findViewById(R.id.tv_license_plate);

        plateEditView = (EditTextView) findViewById(R.id.et_license_plate);
        commitButton = (Button) findViewById(R.id.btn_commit);
        groupBuyingView = (HyperLinkTextView) findViewById(R.id.tv_group_buying);

        loadingView = (LoadingView) findViewById(R.id.loading_layout);

        mapView = (MapView) findViewById(R.id.mv_gas_station);
        // The MapView needs the activity lifecycle forwarded to it. onPause, onResume,
        // onSaveInstanceState and onDestroy below forward the rest.
        mapView.onCreate(getSavedInstanceState());
        aMap = mapView.getMap();

        stationAddressView = (TextView) findViewById(R.id.tv_station_addr);
        distanceView = (TextView) findViewById(R.id.tv_distance);

        // The fragment is created here, but it is added to the container only when the station row
        // is first clicked.
        stationListFragment = new StationListFragment();
        stationDetailLayout = (LinearLayout) findViewById(R.id.ll_station_detail);
        stationGuideLayout = (LinearLayout) findViewById(R.id.ll_station_guide);

        initMap();

        initGroupBuyingTips();

        loadInitData();

        bindClickListeners();
    }

    /**
     * Shows the user's position with a custom icon and a fully transparent accuracy circle. It
     * makes this activity the map's location source, so activate receives the listener that
     * LocationCallback feeds later.
     */
    private void initMap() {
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setScaleControlsEnabled(true);
        MyLocationStyle style = new MyLocationStyle()
                .anchor(0.5f, 0.5f)
                .myLocationIcon(
                        BitmapDescriptorFactory
                                .fromResource(R.drawable.my_location))
                .radiusFillColor(Color.parseColor("#00000000"))
                .strokeColor(Color.parseColor("#00000000")).strokeWidth(0);
        aMap.setMyLocationStyle(style);
        aMap.setLocationSource(this);
        settings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * Shows the tip text with its clickable part in red. Clicks come back through
     * onGroupBuyingClick.
     */
    private void initGroupBuyingTips() {
        String clickTips = getString(R.string.place_order_group_tips_click);
        String groupBuyingTips = getString(R.string.place_order_group_tips);
        groupBuyingView.setLinkText(groupBuyingTips, clickTips,
                Color.parseColor("#f13d3d"), false);
        groupBuyingView.setHyperLinkListener(this);
    }

    /**
     * Entry point for the first load and for the retry button. With a network status of 0 it shows
     * the no-connection state and stops. Otherwise it registers a new LocationCallback, whose fix
     * then triggers requestGasPlace.
     */
    final void loadInitData() {
        offline = false;
        showState(STATE_LOADING);
        if (NetStatusReceiver.netStatus == 0) {
            offline = true;
            showState(STATE_ERROR_NO_CONNECT);
            return;
        }

        LocationHelper.getInstance(ActivityGasPlace.this).addListener(
                new LocationCallback());
    }

    /**
     * Prefills the plate entry with the formatted plate string that arrives with a location.
     * Nothing changes when the location is null or the string is empty.
     */
    private void applyLocation(AMapLocation location, String extra) {
        if (location != null && !TextUtils.isEmpty(extra)) {
            this.plateText = AmountUtils.formatPlate(extra);
            plateEditView.setText(plateText);
        }
    }

    /**
     * Fills the form from gasPlaceInit, which must be non-null because it is dereferenced after
     * the user-info update without a check. onHttpSuccess makes sure getStation() is non-null
     * before calling here, and returnFromGas calls this again with a list holding one station.
     */
    private void bindInitData() {
        userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null && gasPlaceInit != null) {
            // Copies the gold balance from the init payload into the cached user info and stores
            // it back through UserManager.
            userInfo.setuGoldNum(gasPlaceInit.getuGoldNum());
            UserManager.getInstance().setUserInfo(userInfo);
        }

        bankCardList = gasPlaceInit.getMemberBankCardList();

        stationList = gasPlaceInit.getStation();
        if (stationList.size() > 0) {
            if (gasPlaceInit.getBuyOilTag() == 1) { // 只有开关为1的时候，才能自动显示第一个
                // markerList is cleared before showStations because showStations appends markers
                // and numbers a first load from 0. This keeps marker z-indices aligned with
                // stationList.
                GasStationInfo station = stationList.get(0);
                this.selectedStation = station;
                if (markerList != null) {
                    markerList.clear();
                }
                showStations(stationList, false);
                showSelectedStationInfo();
                selectOilMachine();
            } else { // 开关为0的时候，需要显示列表
                showNoStationList();
            }
        } else {
            // With no stations, the server-provided text is shown where the station name would go.
            stationNameView.setText(gasPlaceInit.getNoStation());
        }

        initConfig = gasPlaceInit.getInitConfig();

        List<DefaultICarInfo> memberCarList = gasPlaceInit.getMemberCarList();
        // A copy is made so the placeholder appended below does not change the list held by
        // gasPlaceInit.
        carList = memberCarList == null ? null
                : new ArrayList<DefaultICarInfo>(memberCarList);
        if (carList != null && carList.size() > 0) {
            if (gasPlaceInit.getBuyOilTag() == 1) {
                hasCar = true;
                selectedCar = carList.get(0);
                plateView.setText(selectedCar.getLicensePlate());
                // Placeholder car whose plate is the "other" label. Picking it, always the last
                // index, switches to manual entry in onActivityResult. Example: two cars give a
                // three-entry list, and index 2 sets isNewPlate.
                DefaultICarInfo carInfo = new DefaultICarInfo();
                carInfo.setLicensePlate(getString(R.string.place_order_license_plate_other));
                carList.add(carInfo);
            }
        }
        // Exactly one of the two plate views is visible: the picker text when the member has cars,
        // otherwise the edit field.
        plateView.setVisibility(hasCar ? View.VISIBLE : View.GONE);
        plateEditView.setVisibility(hasCar ? View.GONE : View.VISIBLE);

    }

    /**
     * 当后台开关为 0 时
     */
    private void showNoStationList() {
        // Used when the buy flag is not 1. It sets up the pull-refresh list with pull-down on and
        // load-more off, draws every station as a marker, and shows the guide panel instead of the
        // detail panel. Item taps open station details, and the adapter's select and link
        // callbacks return to onStationSelected and onStationDetail.
        stationListView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
        stationListView.setPullDownEnabled(true);
        stationListView.init();
        stationListView.setLoadMoreEnabled(false);
        stationListView.setOnItemClickListener(this);
        stationListView.setOnPullRefreshListener(this);
        showStations(stationList, false);

        stationAdapter = new StationAdapter2(this);
        stationAdapter.setSelectListener(this);
        stationAdapter.setLinkListener(this);
        stationAdapter.setData(stationList);
        stationListView.setAdapter(stationAdapter);

        stationAddressView.setText(gasPlaceInit.getNoStation());
        stationDetailLayout.setVisibility(View.GONE);
        stationGuideLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStationSelected(GasStationInfo station) {
        // Stores the station and asks for a route from the user's last received coordinates to it.
        // calculateRoute is not defined in this class, so it comes from a supertype.
        this.selectedStation = station;
        calculateRoute(userLatitude, userLongitude, station.getLatitude(),
                station.getLongitude());
    }

    @Override
    public void onStationDetail(GasStationInfo station) {
        // Opens the station's own web page, using its title as the page title.
        openWebView(station.getTitle(), station.getUrl());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index,
            long id) {
        // The station is taken from the adapter at the tapped position. Null items are ignored.
        GasStationInfo station = (GasStationInfo) adapterView
                .getItemAtPosition(index);
        if (station != null) {
            selectedStation = station;
            openStationDetails(station);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more is turned off in showNoStationList, but any call still requests the page at
        // pageIndex.
        requestMoreStations();
    }

    // 显示选中的加油站信息
    private void showSelectedStationInfo() {
        // A distance of 0 shows as blank. returnFromGas sets the distance to 0, so no distance
        // shows on that path.
        stationNameView.setText(selectedStation.getStationName());
        stationAddressView.setText(selectedStation.getGasStationAddress());
        distanceView.setText(selectedStation.getDistance() == 0 ? "" : AmountUtils
                .formatDistance(selectedStation.getDistance()));
    }

    // 在地图上显示加油站
    public void showStations(List<GasStationInfo> stationList,
            boolean isMoreStation) {
        // Adds one marker per station; the parameter shadows the field, so this.stationList is the
        // screen's list. On a first load the list is used as given and markers are numbered 0 to
        // n-1. For a later page, stations already present are dropped, the rest are appended to
        // the field list, and their z-indices continue from where it left off. The camera moves to
        // the highlighted station, or else to the first station passed.
        if (stationList == null || aMap == null) {
            return;
        }
        if (markerList == null) {
            markerList = new ArrayList<Marker>();
        }

        if (isMoreStation) {
            // If every station in the page is already known, nothing is drawn and the camera stays
            // where it is.
            stationList = filterNewStations(stationList);
            if (stationList.size() <= 0) {
                return;
            }
            // After this append, the field list's size minus the batch size is the index of the
            // batch's first station.
            this.stationList.addAll(stationList);
            if (selectedStation == null) {
                stationNameView.setText(R.string.place_order_station_hint);
            }
            // 初始化zIndex为站点的当前索引
        }
        try {
            // Any exception while drawing is printed and swallowed, and markers added before it
            // stay on the map.
            for (int i = 0; i < stationList.size(); i++) {
                GasStationInfo station = stationList.get(i);
                Logger.debug("linhao",
                        "station.getStationName():" + station.getStationName());
                Logger.debug("linhao", "i:" + i);
                Logger.debug(
                        "linhao",
                        "mStationList.size() - 1-i:"
                                + (this.stationList.size()
                                        - stationList.size() + i));
                LatLng stationLatlng = new LatLng(station.getLatitude(),
                        station.getLongitude());
                BitmapDescriptor markerIcon = createMarkerIcon(
                        station,
                        selectedStation != null
                                && station.getStationid().equals(
                                        selectedStation.getStationid()));
                // Worked example for a later page: the field list held 7 stations and 3 new ones
                // arrive. After addAll it holds 10, so the new markers get z-index 10-3+0=7, then
                // 8 and 9, which are their positions in the list. onMarkerClick casts the z-index
                // back to such an index.
                MarkerOptions options = new MarkerOptions()
                        .position(stationLatlng)
                        .icon(markerIcon)
                        .zIndex(
                                isMoreStation ?
                                // 保持Marker的ZIndex即Marker和mStationList里面Station的索引一一对应
                                        (this.stationList.size()
                                                - stationList.size() + i)
                                        : i);
                Marker marker = aMap.addMarker(options);
                markerList.add(marker);
                // The marker whose id matches selectedStation is recorded so it can be raised once
                // the loop ends.
                if (selectedStation != null
                        && station.getStationid().equals(
                                selectedStation.getStationid())) {
                    selectedMarker = marker; // marker被选中,保存起来
                    highlightedStation = station;
                }
            }
            if (highlightedStation != null) {
                moveCameraTo(highlightedStation);
            } else {
                moveCameraTo(stationList.get(0));
            }
            // The marker's own z-index is saved before it is raised to Float.MAX_VALUE, so
            // resetPreviousMarker can return it to its list index.
            if (selectedMarker != null) {
                markerZIndex = selectedMarker.getZIndex(); // 复原的时候用到
                selectedMarker.setZIndex(Float.MAX_VALUE); // 置顶
                selectedMarker.setToTop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<GasStationInfo> filterNewStations(
            List<GasStationInfo> stationList) {
        // Returns the passed stations whose id is not yet in the field list; with an empty field
        // list it returns everything. The flag isNew is set when a matching id is found, and only
        // stations with no match are added. Every pair of stations is compared.
        if (this.stationList.size() == 0) {
            return stationList;
        }
        List<GasStationInfo> newList = new ArrayList<GasStationInfo>();
        for (GasStationInfo station : stationList) {
            boolean isNew = false;
            for (GasStationInfo existStation : this.stationList) {
                if (station.getStationid().equals(existStation.getStationid())) {
                    isNew = true;
                    break;
                }
            }
            if (!isNew) {
                newList.add(station);
            }
        }
        return newList;
    }

    private void moveCameraTo(GasStationInfo curStation) {
        LatLng latlng = new LatLng(curStation.getLatitude(),
                curStation.getLongitude());
        // The first call zooms to LOCATION_ZOOM_LEVEL while centring. Later calls only pan and
        // keep the current zoom.
        if (cameraZoomed) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latlng));
        } else {
            cameraZoomed = true;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng,
                    LOCATION_ZOOM_LEVEL));
        }
    }

    private BitmapDescriptor createMarkerIcon(GasStationInfo station,
            boolean isSelected) {
        // Builds a marker bitmap from a newly inflated layout on each call. The price texts are
        // emptied or hidden, so selection changes only the background drawable. A null station
        // yields null.
        if (station != null) {
            Logger.debug(TAG, "createBitmapDescriptor name:"
                    + station.getStationName());
            Logger.debug(TAG, "createBitmapDescriptor isSelected:"
                    + isSelected);

            View markerView = LayoutInflater.from(this).inflate(
                    R.layout.layout_station_marker, null);
            // Layout params are set because inflating with a null parent leaves the root view
            // without any.
            markerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView bgImage = (ImageView) markerView
                    .findViewById(R.id.iv_marker_bg);
            TextView oilPriceText = (TextView) markerView
                    .findViewById(R.id.tv_oil_price);
            TextView cardPriceText = (TextView) markerView
                    .findViewById(R.id.tv_lowest_price);
            cardPriceText.setVisibility(View.GONE);
            bgImage.setBackgroundResource(isSelected ? R.drawable.near_sitebg_selected
                    : R.drawable.near_sitebg);
            oilPriceText.setText("");
            return BitmapDescriptorFactory.fromView(markerView);
        }
        return null;

    }

    // 选择油机
    private void selectOilMachine() {
        // Takes the oil entries of the selected station. It picks the one matching the user's
        // history octane name, or else index 0, shows it, and resets the gun choice. When the
        // station has no oil entries, the previous oil, gun list and views are left as they were.
        oilList = selectedStation.getOilMachine();
        if (oilList != null && oilList.size() > 0) {
            this.oilIndex = findDefaultOilIndex();
            this.selectedOil = oilList.get(oilIndex);
            oilView.setText(selectedOil.getOilMachineName());
            refreshOilGunList();
        }
    }

    private int findDefaultOilIndex() {
        // Example: the history name equals the name at index 2, so it returns 2; with no match it
        // returns 0. Each entry's name is dereferenced, so every entry must have one.
        for (int i = 0; i < oilList.size(); i++) {
            OilInfo oil = oilList.get(i);
            if (oil.getOilMachineName().equals(
                    gasPlaceInit.getHistoryOctaneRating())) {
                return i;
            }
        }
        return 0;
    }

    // 选择油枪
    private void refreshOilGunList() {
        // Loads the guns of the chosen oil and resets the gun choice to -1 with the hint text. A
        // gun therefore has to be picked again after each change of oil or station.
        oilGunList = selectedOil.getOilGun();
        selectedOilGunIndex = -1;
        gunView.setText(R.string.place_order_oilGun_hint);
    }

    // 滚动到指定高度
    @Override
    public void scrollToHeight(final int height) {
        // Posting delays the scroll until a later message on the current looper. The target height
        // is reduced by 10dp before scrollLayout scrolls.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AppUtils.scrollTo(ActivityGasPlace.this, scrollLayout,
                        commitButton, height - AppUtils.dpToPx(10));
            }
        });
    }

    public void setChosenStation(GasStationInfo station, int index) {
        Logger.debug("linhao", "setChoosenStation index: " + index);
        if (station == null) {
            Logger.debug("linhao", "setChoosenStation station == null");
            return;
        }
        // A negative index changes only selectedStation, for callers such as onMarkerClick that
        // have already updated the markers. An index of 0 or more must be valid in markerList.
        // exitPage(true) runs first: it hides the station list if it is visible, or otherwise
        // finishes this activity. Then the old marker is restored and the marker at that index is
        // highlighted and centred.
        if (index < 0) {
            selectedStation = station;
        } else {
            exitPage(true);
            resetPreviousMarker();

            Marker marker = markerList.get(index); // 找到被选中的station的Marker,改变它的图标
            BitmapDescriptor markerIcon = createMarkerIcon(station, true);
            marker.setIcon(markerIcon);
            markerZIndex = marker.getZIndex(); // 复原的时候用到
            marker.setZIndex(Float.MAX_VALUE); // 置顶
            marker.setToTop();

            selectedStation = station;
            selectedMarker = marker; // 更新当前选中的 marker
            highlightedStation = station; // 更新高亮station
            moveCameraTo(station);
        }

        // Both paths refresh the info row and pick the oil again for the new station.
        showSelectedStationInfo();
        selectOilMachine();
    }

    private void exitPage(boolean isCanceled) {
        // Back goes in two steps. If the station-list overlay is visible, it is hidden and the
        // title restored. Otherwise the activity finishes with RESULT_CANCELED or RESULT_OK,
        // depending on the flag. Every caller in this class passes true.
        if (stationListContainer.getVisibility() == View.VISIBLE) {
            stationListContainer.setVisibility(View.GONE);
            titleView.setText(R.string.place_order_title);
        } else {
            if (isCanceled) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    /**
     * The views get this activity as their click listener, and their clicks are handled in
     * onClickEvent. The retry button reruns the whole location-driven load.
     */
    private void bindClickListeners() {
        titleView.setOnClickListener(this);
        stationLayout.setOnClickListener(this);
        gunLayout.setOnClickListener(this);
        oilLayout.setOnClickListener(this);
        plateLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        plateEditView.setTextInputListener(this);

        loadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInitData();
            }
        });

        aMap.setOnMarkerClickListener(this);
        rootLayout.setInputMethodListener(this);
    }

    @Override
    public void onGroupBuyingClick() {
        // Records a statistics event, then opens group buying with a flag for this entry point. A
        // RESULT_OK from it finishes this screen and passes the same data on.
        StatService.onEvent(this, "event_gas_place_group_buying",
                getString(R.string.place_order_event_group_buying), 1);
        Intent intent = new Intent(this, ActivityGroupBuying.class);
        intent.putExtra("group_buying_from_gas", true);
        startActivityForResult(intent, REQUEST_CODE_GROUP_BUYING);
    }

    @Override
    public void onClickEvent(View view) {
        if (view == titleView) {
            exitPage(true);
        } else if (view == stationLayout) {
            // 加载站点列表
            if (stationListFragment.isAdded()) {
                Logger.debug("linhao", "mStationListFragment.isAdded()");
                stationListContainer.setVisibility(View.VISIBLE);
            } else {
                Logger.debug("linhao",
                        "getSupportFragmentManager().beginTransaction().add");
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_list, stationListFragment)
                        .commitAllowingStateLoss();
                stationListContainer.setVisibility(View.VISIBLE);
            }
            titleView.setText(R.string.gas_station_title);
        } else if (view == gunLayout) {
            // Option labels are built from the gun names through a format string. The chosen index
            // comes back under REQUEST_CODE_GUN.
            if (oilGunList != null && oilGunList.size() > 0) {
                ArrayList<String> optionList = new ArrayList<String>();
                for (OilGunInfo oilGun : oilGunList) {
                    optionList.add(getString(R.string.place_order_oilGun_no,
                            oilGun.getOilGunName()));
                }
                startOptionList(optionList, selectedOilGunIndex,
                        REQUEST_CODE_GUN);
            }

        } else if (view == oilLayout) {
            if (oilList != null && oilList.size() > 0) {
                ArrayList<String> optionList = new ArrayList<String>();
                for (OilInfo oil : oilList) {
                    optionList.add(oil.getOilMachineName());
                }
                startOptionList(optionList, oilIndex, REQUEST_CODE_OIL);
            }

        } else if (view == plateLayout) {
            // Only members with cars get the picker. Others type the plate into plateEditView.
            if (hasCar) {
                ArrayList<String> optionList = new ArrayList<String>();
                for (DefaultICarInfo car : carList) {
                    optionList.add(car.getLicensePlate());
                }
                startOptionList(optionList, carIndex, REQUEST_CODE_PLATE);
            }

        } else if (view == commitButton) {
            // A statistics event is recorded and payment opened only after validateOrder has
            // stored the pre-order.
            if (validateOrder()) {
                StatService.onEvent(this, "event_gas_place",
                        getString(R.string.place_order_event_place), 1);
                goToPay();
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker's z-index is its station's index. The highlighted marker sits at
        // Float.MAX_VALUE, which casts to Integer.MAX_VALUE and fails the range check, so tapping
        // it does nothing more. Any other marker is centred, and if it belongs to a different
        // station it is given the selected icon and raised. setChosenStation with -1 then updates
        // the selection without touching the markers again. Returning true consumes the tap.
        int findIndex = (int) marker.getZIndex();
        Logger.debug("linhao", "onMarkerClick() mStationList.size(): "
                + stationList.size());
        Logger.debug("linhao", "onMarkerClick() marker.getZIndex(): "
                + marker.getZIndex());
        Logger.debug("linhao", "onMarkerClick() findIndex: " + findIndex);
        if (findIndex >= 0 && findIndex < stationList.size()) {
            GasStationInfo station = stationList.get(findIndex);
            moveCameraTo(station);
            if (highlightedStation == null
                    || !highlightedStation.getStationid().equals(
                            station.getStationid())) {
                // 之前选中的恢复成原来状态
                resetPreviousMarker();
                BitmapDescriptor markerIcon = createMarkerIcon(station, true);
                marker.setIcon(markerIcon);
                markerZIndex = marker.getZIndex(); // 复原的时候用到
                marker.setZIndex(Float.MAX_VALUE); // 置顶
                marker.setToTop();
                selectedMarker = marker; // 更新当前选中的 marker
                highlightedStation = station; // 更新高亮station

                setChosenStation(station, -1);
            }
        }
        return true;
    }

    private void resetPreviousMarker() {
        // Restores the z-index saved when the current marker was raised and redraws it unselected.
        // Before any marker has been highlighted, it does nothing.
        if (selectedMarker != null && highlightedStation != null) {
            selectedMarker.setZIndex(markerZIndex);
            BitmapDescriptor icon = createMarkerIcon(highlightedStation, false);
            selectedMarker.setIcon(icon);
        }
    }

    private void returnFromGas() {
        // Turns the screen into a single-station order for the station chosen on another screen.
        // Markers are cleared, and the buy flag is forced to 1 so bindInitData auto-selects. The
        // station list is replaced by selectedStation alone with distance 0, and the location
        // returned by LocationHelper gets the station's coordinates. selectedStation must be
        // non-null here.
        aMap.clear();
        gasPlaceInit.setBuyOilTag(1);
        gasPlaceInit.getStation().clear();
        selectedStation.setDistance(0d);
        AMapLocation location = LocationHelper.getInstance(this).getLocation();
        if (location != null) {
            location.setLatitude(selectedStation.getLatitude());
            location.setLongitude(selectedStation.getLongitude());
        }
        gasPlaceInit.getStation().add(selectedStation);
        bindInitData();
        // bindInitData does not change the panels when the flag is 1, so the detail panel is shown
        // and the guide hidden here.
        stationDetailLayout.setVisibility(View.VISIBLE);
        stationGuideLayout.setVisibility(View.GONE);
    }

    private void startOptionList(ArrayList<String> optionList, int index,
            int requestCode) {
        // 显示选择列表界面
        Intent intent = new Intent(this, ActivityOptionList.class);
        // The extra keys match the ones onActivityResult reads back, and "choosen_index" carries
        // the current selection in both directions.
        intent.putStringArrayListExtra("select_list", optionList);
        intent.putExtra("choosen_index", index);
        startActivityForResult(intent, requestCode);
    }

    private void openStationDetails(GasStationInfo station) {
        // This activity stops being a navigation listener while the detail screen is open.
        // REQUEST_CODE_STATION_DETAIL adds it back on return, whatever the result.
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
        // The station is copied into a NearGasStation with consociation fixed at 1.
        NearGasStation nearGasStation = new NearGasStation();
        nearGasStation.setId(station.getStationid());
        nearGasStation.setConsociation(1);
        nearGasStation.setGasStationAddress(station.getGasStationAddress());
        nearGasStation.setStationName(station.getStationName());
        nearGasStation.setStarLevel(station.getStarLevel());
        nearGasStation.setLogo(station.getLogo());
        nearGasStation.setLatitude(station.getLatitude());
        nearGasStation.setLongitude(station.getLongitude());
        nearGasStation.setDistance(station.getDistance());
        // 打开加油站详情界面
        Intent intent = new Intent(this, ActivityGasStationDetails.class);
        intent.putExtra("flag", true);
        intent.putExtra(K_LATITUDE, userLatitude);
        intent.putExtra(K_LONGITUDE, userLongitude);
        intent.putExtra("station_id",
                station.getStationid());
        intent.putExtra("station_details", nearGasStation);
        startActivityForResult(intent, REQUEST_CODE_STATION_DETAIL);
    }

    private void openWebView(String title, String url) {
        // Opens a web page with the top-right type set to 1 and the share type set to "2".
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_right_top_type", 1);
        intent.putExtra("web_share_type", "2");
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    @Override
    public void startNavi() {
        Logger.debug("linhao", "startNaviActivity========");
        // REORDER_TO_FRONT brings back an existing navigation screen instead of creating another.
        // Only the station name is passed, so selectedStation must be set.
        Intent intent = new Intent(this, ActivityNavi.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("station_details", selectedStation.getStationName());
        intent.putExtra("content", true);
        startActivityForResult(intent, REQUEST_CODE_NAVI);
    }

    private void goToPay() {
        // Packs what the pay screen needs into extras. attachOilCard adds its own extras to the
        // same intent. setCouponList stores the filtered coupons in the application object before
        // the screen starts, so coupons travel that way rather than in the intent.
        List<DefaultInvoiceInfo> invoiceList = gasPlaceInit.getInvoiceList();
        Intent intent = new Intent(this, ActivityGasPay.class);
        intent.putExtra("pay_list",
                (Serializable) attachOilCard(intent));
        intent.putExtra("payment_list", (Serializable) bankCardList);
        intent.putExtra("invoice_list", (Serializable) invoiceList);
        intent.putExtra("oil_number", selectedOil.getOilMachineName());
        intent.putExtra("buy_oil_sum_money",
                gasPlaceInit.getBuyOilSumMoney());

        // The discount flag also decides whether oil_money_l carries the station's price for this
        // oil or 0.00.
        boolean isActivityDiscount = hasActivityDiscount();
        intent.putExtra("is_have_activity", isActivityDiscount);
        intent.putExtra("oil_money_l", getOilMoney(isActivityDiscount));
        intent.putExtra("station_activity",
                selectedStation.getActiveMap());
        setCouponList();
        intent.putExtra("oil_gold_switch",
                gasPlaceInit.getUgoldSwitch() == 1);
        intent.putExtra("oil_gold_rate",
                gasPlaceInit.getUgoldRate());
        intent.putExtra("oil_gold_use_rule",
                gasPlaceInit.getUgoldUseRule());
        intent.putExtra("oil_gold_num_astrict",
                gasPlaceInit.getUgoldNumAstrict());

        startActivityForResult(intent, REQUEST_CODE_PAY);
    }

    private List<KVConfig> attachOilCard(Intent intent) {
        // Handles the pay config whose key is "7". If the selected station has no oil card id,
        // that entry is removed. Otherwise the station's oil card map is attached to it, and the
        // parsed card balance goes into the intent. The break means only the first such entry is
        // handled, and it also stops the loop right after a removal. The ArrayList copy is
        // shallow, so setOilCardMap changes the same KVConfig objects that initConfig holds.
        List<KVConfig> configList = new ArrayList<KVConfig>(initConfig
                .getPayConfig());
        boolean haveOilCard = false;
        for (int i = 0; i < configList.size(); i++) {
            if ("7".equals(configList.get(i).getKey())) {
                if (selectedStation == null
                        || selectedStation.getOilCardMap() == null
                        || TextUtils.isEmpty(selectedStation.getOilCardMap()
                                .getCardId())) {
                    configList.remove(i);
                } else {
                    configList.get(i).setOilCardMap(
                            selectedStation.getOilCardMap());
                    haveOilCard = true;
                    intent.putExtra(
                            "oil_card_balance",
                            Double.valueOf(AmountUtils
                                    .parseAmount(selectedStation.getOilCardMap()
                                            .getCardBalance())));
                }
                break;
            }
        }
        // Written on every call, and false whenever no card was attached.
        intent.putExtra("is_have_oil_card", haveOilCard);
        return configList;
    }

    private boolean hasActivityDiscount() {
        // A discount applies when the station has an activity whose oil text is empty or contains
        // the selected oil name as a substring. Example: activity oil "A,B" with oil "B" gives
        // true, and with oil "C" gives false.
        StationActivity activity = selectedStation.getActiveMap();
        return activity != null
                && (TextUtils.isEmpty(activity.getOil()) || activity.getOil()
                        .contains(selectedOil.getOilMachineName()));
    }

    private void setCouponList() {
        // Keeps coupons that have no oil restriction, or whose restriction text contains the
        // selected oil name as a substring. If the station has no coupon list, null is stored
        // instead. The result goes to the application-wide holder, replacing any earlier list.
        List<GasCoupon> couponList = selectedStation.getAvailableCouponList();
        if (couponList != null) {
            List<GasCoupon> filterCouponList = new ArrayList<GasCoupon>();
            for (GasCoupon coupon : couponList) {
                String couponOil = coupon.getCoupon().getUseAtOils();
                if (TextUtils.isEmpty(couponOil)) {
                    filterCouponList.add(coupon);
                } else {
                    if (couponOil.contains(selectedOil.getOilMachineName())) {
                        filterCouponList.add(coupon);
                    }
                }
            }
            WelleRenGasApplication.getInstance().setAvailableCoupons(filterCouponList);
        } else {
            WelleRenGasApplication.getInstance().setAvailableCoupons(null);
        }
    }

    private double getOilMoney(boolean isActivityDiscount) {
        // Returns 0.00 when no discount applies, when the station has no price list, or when no
        // entry matches. Otherwise it returns the money of the first entry whose oil equals the
        // selected oil name exactly.
        if (!isActivityDiscount || selectedStation.getOilPirce() == null
                || selectedStation.getOilPirce().size() <= 0) {
            return 0.00;
        }
        for (GasStationOilDetails oilMoney : selectedStation.getOilPirce()) {
            Logger.debug("linhao", "mCurrOilConfig.getOilMachineName()==="
                    + selectedOil.getOilMachineName());
            Logger.debug("linhao", "oilMoney.getOil()==="
                    + oilMoney.getOil());
            if (selectedOil.getOilMachineName().equals(oilMoney.getOil())) {
                return oilMoney.getOilMoney();
            }
        }
        return 0.00;
    }

    private void openNotOilList(boolean goodsTrue, String orderId) {
        // Opens the goods order list with the order id returned by the pay screen.
        Intent intent = new Intent(this, NotOilList.class);
        intent.putExtra("goods_to_my", goodsTrue);
        intent.putExtra("memberbuygoodsid", orderId);
        startActivityForResult(intent, REQUEST_CODE_GOODS_ORDER);
    }

    private boolean validateOrder() {
        // Checks run in this order: stations exist, a station is chosen, an oil and gun are
        // chosen, then the plate. The old pre-order is cleared once the station checks pass. A new
        // GasData is stored only when every check passes, so a failed check after the clear leaves
        // no pre-order. userInfo must be non-null here.
        String plate = "";
        if (stationList == null || stationList.size() == 0) {
            ToastUtil.getInstance().show(gasPlaceInit.getNoStation());
            return false;
        }
        if (selectedStation == null) {
            ToastUtil.getInstance().show(
                    getString(R.string.place_order_station_tips));
            return false;
        }

        GasOrderManager.getInstance().clearPreOrder();

        if (selectedOilGunIndex == -1 || selectedOil == null
                || selectedOilGun == null) {
            ToastUtil.getInstance().show(
                    getString(R.string.place_order_oilGun_tips));
            return false;
        }
        GasData data = new GasData();
        data.setMemberid(userInfo.getMemberid());
        data.setSessionid(userInfo.getSessionid());
        data.setPurposes("1");

        // For a new plate, checkInputView first moves the typed, upper-cased text into plateView,
        // so the hasCar branch below validates that text.
        if (isNewPlate) {
            checkInputView();
        }

        if (hasCar) {
            plate = plateView.getText().toString().trim();
            if (TextUtils.isEmpty(plate)) {
                ToastUtil.getInstance().show(getString(R.string.place_order_select_plate));
                return false;
            } else if (!AmountUtils.isValidPlate(plate)) {
                ToastUtil.getInstance().show(
                        getString(R.string.please_input_valide_Plate));
                return false;
            } else {
                data.setLicenseplate(plate);
            }
        } else {
            plate = plateEditView.getText().toString().trim();
            if (TextUtils.isEmpty(plate)) {
                ToastUtil.getInstance().show(
                        getString(R.string.please_input_licensePlate_tips));
                // Refills the entry with the plate that came with the location fix, if any.
                plateEditView.setInputPlate(plateText);
                return false;
            } else if (!AmountUtils.isValidPlate(plate)) {
                ToastUtil.getInstance().show(
                        getString(R.string.please_input_valide_Plate));
                plateEditView.requestFocus();
                plateEditView.setSelection(plate.length());
                return false;
            } else {
                // Typed plates are upper-cased with the default locale before storing. The picker
                // path takes plateView text as it is shown.
                data.setLicenseplate(plate.toUpperCase(Locale.getDefault()));
            }
        }
        Logger.debug(TAG, "getLicenseplate: " + data.getLicenseplate());
        // The order stores the oil's id, the station's name and the gun's id.
        data.setOctanerating(selectedOil.getId());
        data.setOiladdress(selectedStation.getStationName());
        data.setGunid(selectedOilGun.getId());

        GasOrderManager.getInstance().setPreOrder(data);
        Logger.debug(
                TAG,
                "getPreOrder().getLicenseplate: "
                        + GasOrderManager.getInstance().getPreOrder()
                                .getLicenseplate());
        return true;
    }

    private void showState(int state) {
        // Only STATE_CONTENT shows the form. Every other state hides it behind the loading view,
        // and the no-connection state also passes the matching HTTP error code.
        switch (state) {
        case STATE_CONTENT:
            scrollLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            loadingView.setState(0);
            break;
        case STATE_ERROR:
            scrollLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(1);
            break;
        case STATE_ERROR_NO_CONNECT:
            scrollLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(2);
            loadingView.setErrorCode(HttpEngine.HttpCode.ERROR_NO_CONNECT);
            break;
        case STATE_LOADING:
            scrollLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(3);
            break;
        default:
            break;
        }
    }

    private void changePlateView() {
        Logger.debug(TAG, "changePlateView: " + isNewPlate);
        // The placeholder switches to typed entry, prefilled with the location plate. Any real car
        // shows its own plate. selectedCar must be set, and onActivityResult sets it just before
        // this call.
        if (isNewPlate) {
            plateEditView.setVisibility(View.VISIBLE);
            plateView.setVisibility(View.GONE);
            plateEditView.setInputPlate(plateText);
        } else {
            plateEditView.setVisibility(View.GONE);
            plateView.setVisibility(View.VISIBLE);
            plateView.setText(selectedCar.getLicensePlate());
        }
    }

    private void checkInputView() {
        Logger.debug(TAG, "checkInputView====hasCar: " + hasCar);

        // Always hides the keyboard. For members with cars it also moves the typed plate,
        // upper-cased, into plateView and shows plateView again. An empty entry clears plateView
        // and shows the select hint instead.
        AppUtils.hideKeyboard(this);

        if (hasCar) {
            Logger.debug(TAG, "checkInputView===plate=");
            String plate = plateEditView.getText().toString().trim()
                    .toUpperCase(Locale.getDefault());
            if (TextUtils.isEmpty(plate)) {
                plateView.setText("");
                plateView.setHint(R.string.place_order_select_plate);
            } else {
                plateView.setText(plate);
            }
            plateEditView.setVisibility(View.GONE);
            plateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInputCheck() {
        // Called when text input finishes, and runs the same check as validateOrder does for a new
        // plate.
        checkInputView();
    }

    private void showUserAlert(UserAlertInfo alertInfo) {
        // Skipped while paused. A funType of 1 opens the URL dialog, and any other value shows the
        // plain text. Any shown alert sets alertShown for good.
        if (!paused && alertInfo != null
                && AlertTypeUtil.shouldShowAlert(alertInfo.getAlertType())) {
            alertShown = true;
            if (alertInfo.getFunType() == 1) {
                showAlertDialog(alertInfo.getUrl(), alertInfo.getAlertType());
            } else {
                showAlertText(alertInfo.getContent());
            }
        }
    }

    private void showAlertText(String content) {
        // Plain message dialog whose single button only dismisses it.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(content);
        dialog.setButton(getString(R.string.dialog_btn_close),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void showAlertDialog(String url, String alertType) {
        UserAlertDialog userAlert = new UserAlertDialog(this);
        userAlert.setData(url, alertType);
        userAlert.setAlertActionListener(this);
        userAlert.show();
    }

    @Override
    public void onOpenUrl(String title, String url, boolean isFull) {
        // The alert's URL is made absolute through ApiFactory before the full-screen web view
        // opens.
        openWebViewFull(false, isFull, title, ApiFactory.getInstance()
                .getFullUrl(url));
    }

    private void openWebViewFull(boolean rightTop, boolean isFull, String title, String url) {
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        intent.putExtra("web_is_full", isFull);
        intent.putExtra("web_right_top_type", rightTop ? 1 : 0);
        startActivity(intent);
    }

    final void requestGasPlace() {
        // Without a logged-in user it goes to login and sends nothing. Otherwise it shows loading
        // and sends the init request with the last coordinates and the scanned Wi-Fi name. This
        // activity is the callback, so the reply arrives in the onHttp methods.
        userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            goToLogin(true);
            return;
        }
        showState(STATE_LOADING);
        TaskExecutor.execute(ApiFactory.getInstance().requestGasPlaceInit(
                userInfo.getMemberid(), userLongitude, userLatitude, wifiSsid), this);
    }

    private void requestMoreStations() {
        // Requests the page at pageIndex around the last coordinates. Without a logged-in user
        // nothing is sent.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            TaskExecutor.execute(ApiFactory.getInstance()
                    .requestMoreStation(userInfo.getMemberid(), userLongitude,
                            userLatitude, pageIndex), this);
        }
    }

    // 定位地址
    private void locateUser() {
        // Runs on each resume unless an alert has been shown. If LocationHelper reports a
        // location, it marks locationReceived and requests near stations at the cached point. When
        // none is cached, it waits for the next fix through OkLocationListener.
        LocationHelper locationHelper = LocationHelper
                .getInstance(ActivityGasPlace.this);
        if (locationHelper.isLocationAvailable()) {
            locationReceived = true;
            AMapLocation location = locationHelper.getLocation();
            if (location != null) {
                requestStationsAt(location.getLongitude(), location.getLatitude());
            } else {
                LocationHelper.getInstance(ActivityGasPlace.this).addListener(new OkLocationListener());
            }
        }
    }

    private void requestStationsAt(double longitude, double latitude) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Argument order is longitude then latitude, matching the request call. Without a
        // logged-in user nothing is sent.
        if (userInfo != null) {
            TaskExecutor.execute(ApiFactory.getInstance().requestNearStations(
                    userInfo.getMemberid(), longitude, latitude, "gaode", "4", ""), this);
        }
    }

    @Override
    public void onHttpSuccess(HttpTagDispatch.HttpTag tag, Object params, Object result) {
        // APPLY_INIT: a null result or a msgcode other than 100 shows the error state, with the
        // server message when there is one. On success a null station list is replaced by an empty
        // one, which bindInitData relies on. GAS_MORE_STATION: a non-empty page goes to the
        // adapter whole, while showStations appends only unseen stations to stationList. pageIndex
        // advances only after a successful, non-empty page.
        super.onHttpSuccess(tag, params, result);
        if (HttpTagDispatch.HttpTag.APPLY_INIT.equals(tag)) {
            gasPlaceInit = (GasPlaceInit) result;
            if (gasPlaceInit == null || gasPlaceInit.getMsgcode() != 100) {
                showState(STATE_ERROR);
                if (gasPlaceInit != null) {
                    ToastUtil.getInstance().show(gasPlaceInit.getMsg());
                }
                return;
            } else {
                if (gasPlaceInit.getStation() == null) {
                    gasPlaceInit.setStation(new ArrayList<GasStationInfo>());
                }
                showState(STATE_CONTENT);
            }
            bindInitData();
        } else if (HttpTagDispatch.HttpTag.GET_USER_ALERT.equals(tag)) {
            UserAlert userAlert = (UserAlert) result;
            if (userAlert != null && userAlert.getMsgcode() == 100) {
                showUserAlert(userAlert.getBury());
            }
        } else if (HttpTagDispatch.HttpTag.GAS_MORE_STATION.equals(tag)) {
            GasPlaceInit morePlace = (GasPlaceInit) result;
            if (morePlace != null && morePlace.getMsgcode() == 100) {
                // 更多站点
                if (morePlace.getStation() != null
                        && morePlace.getStation().size() > 0) {
                    if (stationList == null) {
                        stationList = new ArrayList<GasStationInfo>();
                    }
                    stationAdapter.addData(morePlace.getStation());
                    stationAdapter.notifyDataSetChanged();
                    showStations(morePlace.getStation(), true);
                    stationListView.finishLoad(false, true, false);
                    // The grown station count is compared with the total from the init payload to
                    // choose the second finishLoad call.
                    if (stationList.size() <= gasPlaceInit.getTotalCount()) {
                        stationListView.finishLoad(false, false, false);
                    }
                    pageIndex++;
                } else {
                    stationListView.finishLoad(false, false, false);
                }
            } else {
                stationListView.finishLoad(false, true, true);
                if (morePlace != null) {
                    ToastUtil.getInstance().show(morePlace.getMsg());
                }
            }
        }
    }
    @Override
    public void onHttpError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode statusCode, String errorMsg) {
        // Only the init and more-stations requests get error handling here; other tags are
        // ignored.
        if (HttpTagDispatch.HttpTag.APPLY_INIT.equals(tag)) {
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(statusCode)) {
                showState(STATE_ERROR_NO_CONNECT);
            } else {
                showState(STATE_ERROR);
            }
        } else if (HttpTagDispatch.HttpTag.GAS_MORE_STATION.equals(tag)) {
            stationListView.finishLoad(false, true, true);
        }
    }

    @Override
    public void onHttpFail(HttpTagDispatch.HttpTag tag) {
        // A failed init request shows the no-connection state with its retry button. Other tags
        // are ignored.
        if (HttpTagDispatch.HttpTag.APPLY_INIT.equals(tag)) {
            showState(STATE_ERROR_NO_CONNECT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        LocationHelper.getInstance(ActivityGasPlace.this).stopLocation();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        paused = false;
        if (!alertShown) {
            locateUser();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_CODE_STATION:
            // 站点列表选择返回后，站点信息发生变化，重新赋值
            if (resultCode == RESULT_OK && data != null) {
                GasStationInfo station = (GasStationInfo) data
                        .getSerializableExtra("choosen_station");
                if (station != null) {
                    this.selectedStation = station;
                    showSelectedStationInfo();
                    selectOilMachine();
                }
            }
            break;
        case REQUEST_CODE_GUN:
            if (resultCode == RESULT_OK && data != null) {
                // selectedOilGun and its label change only when the returned index lies inside
                // oilGunList.
                selectedOilGunIndex = data.getIntExtra("choosen_index", 0);
                if (oilGunList != null && oilGunList.size() > selectedOilGunIndex) {
                    selectedOilGun = oilGunList.get(selectedOilGunIndex);
                    gunView.setText(getString(R.string.place_order_oilGun_no, selectedOilGun.getOilGunName()));
                }
            }
            break;
        case REQUEST_CODE_OIL:
            if (resultCode == RESULT_OK && data != null) {
                // Changing the oil reloads its guns and clears the gun choice.
                oilIndex = data.getIntExtra("choosen_index", 0);
                selectedOil = oilList.get(oilIndex);
                oilView.setText(selectedOil.getOilMachineName());
                refreshOilGunList();
            }
            break;
        case REQUEST_CODE_PLATE:
            if (resultCode == RESULT_OK && data != null) {
                carIndex = data.getIntExtra("choosen_index", 0);
                // The last index is the placeholder appended in bindInitData. Example: with three
                // entries, index 2 sets isNewPlate and any lower index clears it.
                isNewPlate = (carList.size() - 1 == carIndex);
                selectedCar = carList.get(carIndex);
                changePlateView();
            }
            break;
        case REQUEST_CODE_PAY:
            // On success, a goods purchase opens the goods order list and closes this screen. Any
            // other success passes the pay result up and closes.
            if (resultCode == RESULT_OK) {
                if (data != null
                        && data.getBooleanExtra("is_buy_goods", false)) {
                    openNotOilList(true,
                            data.getStringExtra("memberbuygoodsid"));
                    finish();
                } else {
                    setResult(RESULT_OK, data);
                    finish();
                }
            } else {
                // Without success, the pay screen can hand back newly added bank cards. They
                // replace bankCardList for the next attempt.
                if (data != null) {
                    List<BankCard> newCardList = (List<BankCard>) data.getSerializableExtra("new_bank_card");
                    if (newCardList != null) {
                        bankCardList = new ArrayList<>(newCardList);
                    }
                }
            }
            break;
        case REQUEST_CODE_GROUP_BUYING:
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
            break;
        case REQUEST_CODE_STATION_DETAIL:
            // Adds back the navigation listener removed in openStationDetails, whatever the
            // result.
            AMapNavi.getInstance(this).setAMapNaviListener(this);
            if (resultCode == RESULT_OK && data != null) {
                String returnType = data.getStringExtra("return_type");
                // "return_gas" turns the screen into an order for the chosen station, and
                // "return_normal" leaves the screen. Other values do nothing.
                if ("return_gas".equals(returnType)) {
                    returnFromGas();
                } else if ("return_normal".equals(returnType)) {
                    exitPage(true);
                }
            }
            break;
        case REQUEST_CODE_NAVI:
            if (resultCode == RESULT_OK && data != null) {
                String returnType = data.getStringExtra("return_type");
                if ("return_gas".equals(returnType)) {
                    returnFromGas();
                } else if ("return_normal".equals(returnType)) {
                    exitPage(true);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        exitPage(true);
    }

    private String getWifiSsid() {
        // startScan only starts an asynchronous scan, so getScanResults returns the results the
        // system already holds. The list is sorted by compare, in ascending signal level. The
        // first SSID in that order that contains the fixed marker text is returned, or an empty
        // string when none matches.
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        wifiManager.startScan();
        List<ScanResult> mWifiScanResult = wifiManager.getScanResults();
        Collections.sort(mWifiScanResult, ActivityGasPlace.this);
        for (int i = 0; i < mWifiScanResult.size(); i++) {
            ScanResult one = mWifiScanResult.get(i);
            Logger.debug("linhao", "one.SSID: " + one.SSID);
            if (one.SSID.contains("CD_AP369")) {
                return one.SSID;
            }
        }
        return "";
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareSignal((ScanResult)arg0, (ScanResult)arg1);
    }

    public int compareSignal(ScanResult arg0, ScanResult arg1) {
        // Ascending by level: a weaker result such as -80 sorts before a stronger one such as -50,
        // and equal levels give 0.
        return arg0.level > arg1.level ? 1 : (arg0.level < arg1.level ? -1 : 0);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onInputMethodHidden() {

    }

    /**
     * Handles the fix for the first load. A null location or a zero coordinate counts as a
     * failure, and loadInitData runs again with a fresh callback. On success it stores the
     * coordinates, prefills the plate, and passes the fix to the map. It then centres and zooms on
     * the user, reads Wi-Fi results, and sends the init request. It also sends the near-stations
     * request unless locateUser already has.
     */
    private class LocationCallback implements LocationHelper.LocationListener {
        @Override
        public void onLocationReceived(AMapLocation location, String plate,
                String extraInfo) {
            Logger.debug(TAG, "location onReceiveLocation!!!");
            if (location != null) {
                if (location.getLongitude() != 0
                        && location.getLatitude() != 0) {
                    userLongitude = location.getLongitude();
                    userLatitude = location.getLatitude();

                    applyLocation(location, plate);
                    // Any exception in this block is printed and swallowed. A failure in an
                    // earlier step therefore skips requestGasPlace and the near-stations request.
                    try {
                        LatLng mark = new LatLng(userLatitude,userLongitude);
                        locationChangedListener.onLocationChanged(location);
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom( mark,
                                LOCATION_ZOOM_LEVEL));
                        wifiSsid = getWifiSsid();
                        Logger.debug(TAG, "locationManageUtil.mLongitude(): "
                                + userLongitude);
                        Logger.debug(TAG, "locationManageUtil.mLatitude(): "
                                + userLatitude);
                        Logger.debug(TAG, "getFeederFix(): " + wifiSsid);
                        requestGasPlace();
                        if (!locationReceived) {
                            locationReceived = true;
                            ActivityGasPlace.this.requestStationsAt(userLongitude, userLatitude);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loadInitData();
                    Logger.debug(TAG, "location fail!!!");
                }
            } else {
                loadInitData();
                Logger.debug(TAG, "location fail!!!");
            }
        }
    }

    /**
     * Used by locateUser when no location was cached. It forwards the fix to requestStationsAt and
     * dereferences it without a check, so it expects a non-null location.
     */
    private class OkLocationListener implements LocationHelper.LocationListener {
        @Override
        public void onLocationReceived(AMapLocation location, String plate,
                String reserved) {
            requestStationsAt(location.getLongitude(), location.getLatitude());
        }
    }

}
