/*
 * Shows nearby fuel stations as markers on a map and keeps them in step with the user's position,
 * the map centre and a partner filter. Location fixes come in through onLocationReceived and move
 * the camera. When a camera move ends, CameraChangeListener asks for stations around the new
 * centre. Results come back through onHttpSuccess, which fills nearStations and redraws the
 * markers through refreshMap. Marker taps, the details panel and a set of request codes send the
 * user to search, list, details, group-buying, login and navigation screens. The selectedStation
 * and lastClickMarker pair and several boolean flags carry state between these callbacks.
 */
package com.welleren.app.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.amap.api.navi.AMapNavi;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.account.UserManager;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.common.AlertTypeUtil;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.GroupBuyingStation;
import com.welleren.app.model.pojo.NearData;
import com.welleren.app.model.pojo.NearGasStation;
import com.welleren.app.model.pojo.Partner;
import com.welleren.app.model.pojo.UserAlert;
import com.welleren.app.model.pojo.UserAlertInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseNaviActivity;
import com.welleren.app.ui.adapter.PartnerAdapter;
import com.welleren.app.ui.view.CommonDialog;
import com.welleren.app.ui.view.NearGasStationDtailsView;
import com.welleren.app.ui.view.ToastUtil;
import com.welleren.app.ui.view.UserAlertDialog;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.LocationHelper;
import com.welleren.app.utils.Logger;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近.
 */
public class ActivityNear extends BaseNaviActivity implements AMap.OnMapClickListener, AMap.OnMarkerClickListener,
		LocationSource, NearGasStationDtailsView.StationActionListener, UserAlertDialog.AlertActionListener,
		LocationHelper.LocationListener {

	static final String LOG_TAG = ActivityNear.class.getSimpleName();

	private RelativeLayout titleLayout;
	private MapView mapView;
	private AMap map; // 声明AMap对象
	private ImageButton searchButton;
	private ImageButton listButton;
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	ImageButton locationButton;
	TextView filterView;
	private NearGasStationDtailsView detailsView;

	/**
	 * Partner filter sent with every station request. It starts as null, and onPartnerSelected
	 * sets it from the chosen Partner's id, where "all" is handled as its own case.
	 */
	private String companyId;
	/**
	 * Stays null until showPartnerPopup has seen a company list, so the filter tap does nothing
	 * until then.
	 */
	PopupWindow filterPopup;
	/**
	 * Copy of the response's company list, indexed by the popup row position in
	 * PartnerItemClickListener.
	 */
	List<Partner> partners;

	/**
	 * The marker drawn with the selected icon, so resetSelectedMarkerIcon can redraw it as
	 * unselected; it is kept in step with selectedStation.
	 */
	private Marker lastClickMarker;
	private NearGasStation selectedStation;

	/**
	 * Filled only from the first non-empty station response and not replaced later; it is the list
	 * handed to the search and list screens.
	 */
	private List<NearGasStation> stationList;
	/**
	 * Stations currently drawn as markers, in marker order; onMarkerClick maps a marker's zIndex
	 * back to an index in this list.
	 */
	private List<NearGasStation> nearStations; // 附近加油站信息集合.
	private NearData nearData;

	private LocationSource.OnLocationChangedListener locationChangedListener;
	private LocationHelper locationHelper;
	private double userLongitude;
	private double userLatitude;
	/**
	 * Camera target from the last finished camera move; reqStationData(true) reads it, so a camera
	 * move must have finished first.
	 */
	LatLng currentLatLng;
	/**
	 * True between onPause and onResume; it stops location retries and stops user alerts from
	 * being shown.
	 */
	private boolean paused;
	/**
	 * Ensures the member request in reqLocationStations is sent at most once from
	 * onLocationReceived; locateUser also sets it before its own request.
	 */
	private boolean locationRequested;
	/**
	 * False until the first good fix; before that, finished camera moves do not trigger station
	 * requests.
	 */
	boolean locationInitialized;

	/**
	 * Set when a station tap moves the camera, so the next finished camera move skips the reload
	 * and clears the flag.
	 */
	boolean stationSelected;
	/**
	 * Set once a URL alert dialog is shown; from then on onResume no longer calls locateUser.
	 */
	boolean alertShown;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_near);
	}

	@Override
	public void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		mapView = (MapView) findViewById(R.id.mv_gas_station);// 获取地图控件.
		filterView = (TextView) findViewById(R.id.tv_filter);
		searchButton = (ImageButton) findViewById(R.id.btn_map_search);
		listButton = (ImageButton) findViewById(R.id.btn_map_list);
		zoomInButton = (ImageButton) findViewById(R.id.btn_zoom_plus);
		zoomOutButton = (ImageButton) findViewById(R.id.btn_zoom_minus);
		locationButton = (ImageButton) findViewById(R.id.btn_location);
		detailsView = (NearGasStationDtailsView) findViewById(R.id.ll_station_details);

		// The MapView must get onCreate with the saved state before getMap is called, or the map
		// is not ready to configure.
		mapView.onCreate(getSavedInstanceState());
		map = mapView.getMap();

		stationList = new ArrayList<NearGasStation>();
		nearStations = new ArrayList<NearGasStation>();

		// Settings run before listeners are bound, so the location source and style are in place
		// before any camera or marker callback can fire.
		initMapSettings();
		bindListeners();
	}

	/**
	 * 初始化高德地图.
	 */
	private void initMapSettings() {
		// 隐藏缩放按钮, 显示比例尺.
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setScaleControlsEnabled(true);

		// 自定义定位小蓝点样式.
		MyLocationStyle myLocationStyle = new MyLocationStyle().anchor(0.5f, 0.5f)
				.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_location))
				.radiusFillColor(Color.parseColor("#00000000")).strokeColor(Color.parseColor("#00000000"))
				.strokeWidth(0.0f);
		map.setMyLocationStyle(myLocationStyle);

		// With this activity as the location source, enabling the location layer makes the map
		// call activate, which stores the listener and starts locating.
		map.setLocationSource(this); // 设置定位资源.
		// 设置默认定位按钮是否显示.
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.setMyLocationEnabled(true); // 设置为true表示显示定位层并可触发定位, false表示隐藏定位层并不可触发定位, 默认是false.
		map.setMyLocationType(1); // 设置定位模式
	}

	/**
	 * 绑定事件监听器.
	 */
	private void bindListeners() {
		IntentFilter filter;

		filter = new IntentFilter("com.welleren.app.action.USER_LOGIN");
		// The receiver is unregistered in onDestroy, so each registration here is paired with that
		// teardown.
		registerReceiver(userLoginReceiver, filter);

		// The listener holds the activity through a WeakReference, so the map does not keep a
		// destroyed activity alive.
		map.setOnCameraChangeListener(new CameraChangeListener(this));
		map.setOnMarkerClickListener(this); // 设置点击事件监听器.
		map.setOnMapClickListener(this);
		filterView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		detailsView.setStationActionListener(this);
	}

	/**
	 * 获取附近加油站信息.
	 * 
	 * @param isTip true 时以地图中心点为查询位置, 否则以用户位置查询.
	 */
	private void reqStationData(boolean isTip) {
		Logger.debug("nearlog", "reqStationData company id : " + companyId);
		double longitude, latitude;
		UserInfo userInfo = UserManager.getInstance().getUserInfo();

		// With isTip true, stations are searched around the map centre; otherwise around the
		// user's fix. The user's own coordinates are sent in both cases, presumably as the origin
		// for distances.
		if (isTip) {
			longitude = currentLatLng.longitude;
			latitude = currentLatLng.latitude;
		} else {
			longitude = userLongitude;
			latitude = userLatitude;
		}

		// A member id is sent when logged in and an empty string when not. The request is tagged
		// NEAR_STATION, and its result comes back through onHttpSuccess or onHttpFailure.
		TaskExecutor.execute(ApiFactory.getInstance().getNearStations(longitude, latitude, userLongitude,
				userLatitude, userInfo != null ? userInfo.getMemberid() : "", 10, 1, "", companyId), this);
	}

	/**
	 * 按经纬度发起用户相关请求, 仅在已登录时执行.
	 */
	private void reqLocationStations(double longitude, double latitude) {
		UserInfo userInfo = UserManager.getInstance().getUserInfo();

		// Nothing is sent when no user is logged in. onHttpSuccess shows a user alert when a
		// GET_USER_ALERT result arrives.
		if (userInfo != null) {
			TaskExecutor.execute(ApiFactory.getInstance().getNearStationsFromLocation(userInfo.getMemberid(),
					longitude, latitude, "gaode", "2", ""), this);
		}
	}

	/**
	 * 刷新地图数据.
	 */
	private void refreshMap() {
		// The order matters: the old markers are cleared first, then the previous selection is
		// moved to the front of nearStations, and only then are markers added, so the selection
		// stays at index 0 and stays highlighted.
		showPartnerPopup();
		clearMap();
		updateLastSelected();
		addStationMarkers(nearStations);
	}

	/**
	 * 创建合作伙伴筛选条件Popup.
	 */
	private void showPartnerPopup() {
		if (nearData.getCompanyList() != null) {
			// A new popup is built each time the response carries a company list; it replaces the
			// old one instead of updating it.
			partners = new ArrayList<Partner>(nearData.getCompanyList());
			View partnerPopupView = LayoutInflater.from(this).inflate(R.layout.layout_partner_popup, null);
			ListView partnerListView = (ListView) partnerPopupView.findViewById(R.id.lv_partner);
			PartnerAdapter partnerAdapter = new PartnerAdapter(this);
			partnerAdapter.setData(partners);
			partnerListView.setAdapter(partnerAdapter);
			partnerListView.setOnItemClickListener(new PartnerItemClickListener(this));
			filterPopup = new PopupWindow(partnerPopupView, AppUtils.dpToPx(140), AppUtils.dpToPx(81));
		}
	}

	/**
	 * 添加加油站坐标标志.
	 */
	private void addStationMarkers(List<NearGasStation> list) {
		MarkerOptions marker;
		NearGasStation station;
		LatLng position;

		// A null list adds nothing and leaves the details panel as clearMap left it.
		if (list != null) { // 遍历集合并操作.
			for (int i = 0; i < list.size(); i++) {
				station = list.get(i);
				position = new LatLng(station.getLatitude(), station.getLongitude());
				// 设置参数.
				marker = new MarkerOptions().position(position).icon(createMarkerIcon(station, i == 0))
						.zIndex(list.size() - i);
				Marker addMarker = map.addMarker(marker);

				// The first station is always treated as selected: it gets the selected icon, it
				// is remembered, and its details are shown without moving the camera.
				if (i == 0) {
					lastClickMarker = addMarker;
					selectedStation = station;
				}
			}

			if (list.size() > 0) {
				showStationDetails(list.get(0), false);
				lastClickMarker.setToTop();
			}
		}
	}

	/**
	 * 将被选中加油站移到附近站点列表首位.
	 */
	private void updateLastSelected() {
		// Finds the remembered station by id. If found, it is moved from index i to 0; otherwise
		// it is inserted at 0 and the list grows by one. For example, with stations [A, B, C] and
		// C selected, the list becomes [C, A, B].
		if (selectedStation != null) {
			boolean found = false;
			int index = 0;
			NearGasStation station;

			for (int i = 0; i < nearStations.size(); i++) {
				station = nearStations.get(i);

				if (selectedStation.getId().equals(station.getId())) {
					found = true;
					index = i;
					break;
				}
			}

			if (found) {
				nearStations.remove(index);
				nearStations.add(0, selectedStation);
			} else {
				nearStations.add(0, selectedStation);
			}
		}
	}

	/**
	 * 显示加油站详细信息并移动地图中心点.
	 */
	private void showStationDetails(NearGasStation station, boolean autoMove) {
		Logger.debug(LOG_TAG, "showDetailsViewAndMoveCenter!!!");
		
		detailsView.setVisibility(View.VISIBLE);
		detailsView.setStation(station);

		// Only taps move the camera; stationSelected stops the resulting camera move from
		// reloading stations.
		if (autoMove) {
			stationSelected = true;
			LatLng center = new LatLng(station.getLatitude(), station.getLongitude());
			map.animateCamera(CameraUpdateFactory.changeLatLng(center)); // 移动到中心坐标.
		}
	}

	/**
	 * 创建加油站坐标图标.
	 */
	private BitmapDescriptor createMarkerIcon(NearGasStation station, boolean selected) {
		BitmapDescriptor bitmap = null;

		if (station != null) {
			Logger.debug(LOG_TAG, "createBitmapDescriptor name:" + station.getStationName());
			Logger.debug(LOG_TAG, "createBitmapDescriptor isSelected:" + selected);

			// A consociation of 0 uses a static resource. Any other value renders an inflated view
			// that shows the oil price and an optional lowest-price tag.
			if (station.getConsociation() == 0) {
				bitmap = BitmapDescriptorFactory.fromResource(selected ? R.drawable.near_sitebg_selected_non_cooperative
						: R.drawable.near_sitebg_non_cooperative);
			} else {
				View markerView = LayoutInflater.from(this).inflate(R.layout.layout_station_marker, null);
				markerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				ImageView bgView = (ImageView) markerView.findViewById(R.id.iv_marker_bg);
				TextView priceView = (TextView) markerView.findViewById(R.id.tv_oil_price);
				TextView tagView = (TextView) markerView.findViewById(R.id.tv_lowest_price);
				tagView.setVisibility(station.getLowest() == 1 ? View.VISIBLE : View.GONE);

				// A group-buying value of 0 picks the background by consociation (1, or any other
				// non-zero value); a non-zero group-buying value uses the group-buying background
				// whatever the consociation.
				if (station.getGroupBuying() == 0) {
					if (station.getConsociation() == 1) {
						bgView.setBackgroundResource(selected ? R.drawable.near_sitebg_selected
								: R.drawable.near_sitebg);
					} else {
						bgView.setBackgroundResource(selected ? R.drawable.near_sitebg_wait_selected
								: R.drawable.near_sitebg_wait);
					}
				} else {
					bgView.setBackgroundResource(selected ? R.drawable.near_group_buying_sitebg_selected
							: R.drawable.near_group_buying_sitebg);
				}

				priceView.setText(station.getOilMoney());
				// The marker bitmap is rendered from the view, so text and visibility must be set
				// before this call. A null station gives a null descriptor.
				bitmap = BitmapDescriptorFactory.fromView(markerView);
			}
		}

		return bitmap;
	}

	/**
	 * 还原被选中的坐标点图标.
	 */
	private void resetSelectedMarkerIcon() {
		Logger.debug(LOG_TAG, "resetLastClickMarker");
		// Both fields are needed to rebuild the icon; after onMapClick clears selectedStation,
		// this does nothing.
		if (lastClickMarker != null && selectedStation != null) {
			lastClickMarker.setIcon(createMarkerIcon(selectedStation, false));
		}
	}

	/**
	 * 清除地图坐标.
	 */
	private void clearMap() {
		// After clearing, the same location style as in initMapSettings is applied again, and the
		// details panel is hidden until a new selection shows it.
		map.clear(); // 清除地图上所有覆盖物.
		MyLocationStyle myLocationStyle = new MyLocationStyle().anchor(0.5f, 0.5f)
				.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_location))
				.radiusFillColor(Color.parseColor("#00000000")).strokeColor(Color.parseColor("#00000000"))
				.strokeWidth(0.0f);
		map.setMyLocationStyle(myLocationStyle);
		detailsView.setVisibility(View.GONE);
	}

	@Override
	public void onClickEvent(View v) {
		if (v == locationButton) {
			// Tapping while the camera is already on the user does nothing; otherwise a fix is
			// requested and locateUser also sends the member request.
			if (!isAtUserLocation()) {
				startLocating(); // The new fix moves the camera back to the user.
				locateUser();
			}
		} else if (v == filterView) {
			// The tap toggles the popup: it closes it if it is showing and opens it otherwise.
			if (filterPopup != null) {
				if (filterPopup.isShowing()) {
					filterPopup.dismiss();
				} else {
					showFilterPopup();
				}
			}
		} else if (v == zoomInButton || v == zoomOutButton) {
			boolean zoomIn = v == zoomInButton;
			changeMapZoom(zoomIn);
		} else if (v == searchButton) {
			StatService.onEvent(this, "event_near_search", getString(R.string.near_event_search), 1);
			gotoNearSearch(); // 跳转到附近搜索页面.
		} else if (v == listButton) {
			StatService.onEvent(this, "event_near_station_list", "附近油站列表", 1);
			gotoStationList(); // 跳转到加油站列表界面.
		}
	}

	final boolean isAtUserLocation() {
		boolean atLocation = false;
		LatLng location = map.getCameraPosition().target;
		// Both positions are compared after rounding to 4 decimals. For example, 116.40739 and
		// 116.40741 both format as "116.4074", so they count as equal.
		DecimalFormat df = new DecimalFormat("0.####"); // 保留4位小数

		if (df.format(userLongitude).equals(df.format(location.longitude))
				&& df.format(userLatitude).equals(df.format(location.latitude))) {
			Logger.debug(LOG_TAG, "location eques!!!");
			atLocation = true;
		}

		return atLocation;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		boolean handled = false;
		stationSelected = true;
		NearGasStation station;
		// This reverses the zIndex set in addStationMarkers. With 5 stations, a marker with zIndex
		// 3 gives 5 - 3 = 2. Indexes out of range leave the click unhandled and return false.
		int index = nearStations.size() - (int) marker.getZIndex();

		if (index >= 0 && index < nearStations.size()) { // 由zIndex反推列表下标.
			station = nearStations.get(index);
			showStationDetails(station, true);
			handled = true;

			// Tapping the station that is already selected shows its details again without
			// redrawing icons; a different station swaps the selected icon and brings its marker
			// to the top.
			if ((selectedStation == null) || !selectedStation.getId().equals(station.getId())) {
				resetSelectedMarkerIcon();
				marker.setIcon(createMarkerIcon(station, true));
				marker.setToTop();
				lastClickMarker = marker;
				selectedStation = station;
			}
		}

		return handled;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		Logger.debug(LOG_TAG, "onMapClick");
		// A tap on empty map space drops the selection and hides the panel; the markers stay.
		resetSelectedMarkerIcon();
		selectedStation = null;
		detailsView.setVisibility(View.GONE);
	}

	public void onIdle() {
		// do nothing.
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationChangedListener = listener;
		startLocating();
	}

	private void startLocating() {
		// A state of 0 shows the no-network toast, and no location is started. The helper is
		// created once and reused.
		if (NetStatusReceiver.state != 0) {
			if (locationHelper == null) {
				locationHelper = LocationHelper.getInstance(this);
			}

			locationHelper.startLocation(this);
		} else {
			ToastUtil.getInstance().show(getString(R.string.tips_no_network));
		}
	}

	@Override
	public void deactivate() {
		if (locationHelper != null) {
			locationHelper.stopLocation();
		}
	}

	@Override
	public void onDetailsAction(NearGasStation station, int action) {
		boolean loggedIn = UserManager.getInstance().getUserInfo() != null;

		// Navigation (action 1) works without login; every other action goes to the login/register
		// chooser when no user is logged in.
		if (1 == action || loggedIn) {
			switch (action) {
			case 0: // 查看详情.
				StatService.onEvent(this, "event_near_station_detail", "附近油站详情", 1);
				gotoStationDetails(false);
				break;

			case 1: // 导航.
				StatService.onEvent(this, "event_near_navigation", getString(R.string.near_event_navigation), 1);
				// The route runs from the last user fix to selectedStation, not to the station
				// passed in, so it relies on the panel showing the selected station.
				startNavigation(userLatitude, userLongitude, selectedStation.getLatitude(),
						selectedStation.getLongitude());
				break;

			case 2: // 评论.
				StatService.onEvent(this, "event_near_comment", "附近去评论", 1);
				gotoStationDetails(true);
				break;

			case 3: // 团购.
				StatService.onEvent(this, "event_near_group_buying", "附近团购", 1);
				gotoGroupBuying();
				break;

			default:
				break;
			}
		} else {
			gotoLoginRegister();
		}
	}

	/**
	 * 进入登录注册选择界面.
	 */
	private void gotoLoginRegister() {
		Intent intent = new Intent(this, ActivityLoginRegister.class);
		startActivityForResult(intent, 206);
	}

	/**
	 * 进入登录界面.
	 */
	private void gotoLogin(boolean isLoginRegister) {
		Intent intent = new Intent(this, ActivityLogin.class);
		intent.putExtra("is_login_register", isLoginRegister);
		startActivityForResult(intent, 207);
	}

	/**
	 * 跳转到加油站团购详情界面.
	 */
	private void gotoGroupBuying() {
		GroupBuyingStation station = new GroupBuyingStation();
		// Copies the selected station's fields into a GroupBuyingStation for the group-buying
		// screen; a RESULT_OK from that screen leads on to the user's own group-buying list.
		station.setBusinessid(selectedStation.getId());
		station.setBusinessname(selectedStation.getStationName());
		station.setConsumptionaddress(selectedStation.getGasStationAddress());
		station.setDistance(selectedStation.getDistance());
		station.setGoodspic(selectedStation.getLogo());
		Intent intent = new Intent(this, ActivityGroupBuyingStation.class);
		intent.putExtra("station_details", station);
		startActivityForResult(intent, 203);
	}

	/**
	 * 开始导航.
	 */
	@Override
	public void startNavi() {
		Intent intent = new Intent(this, ActivityNavi.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(intent, 2001);
	}

	/**
	 * 进入搜索页面.
	 */
	private void gotoNearSearch() {
		Intent intent = new Intent(this, ActivityNearSearch.class);
		intent.putExtra("user_latitude", userLatitude);
		intent.putExtra("user_longitude", userLongitude);
		// The station list travels as a Serializable extra, so it must hold serializable entries.
		intent.putExtra("station_list", (Serializable) stationList);
		startActivityForResult(intent, 201);
	}

	/**
	 * 进入加油站列表页面.
	 */
	private void gotoStationList() {
		Intent intent = new Intent(this, ActivityNearStationList.class);
		intent.putExtra("user_latitude", userLatitude);
		intent.putExtra("user_longitude", userLongitude);
		intent.putExtra("station_list", (Serializable) stationList);
		startActivityForResult(intent, 202);
	}

	/**
	 * 进入加油站详情页面.
	 */
	private void gotoStationDetails(boolean toComment) {
		if (selectedStation != null) {
			// The navigation listener is removed while the details screen is open, and
			// onActivityResult adds it back for request 208 whatever the result.
			AMapNavi.getInstance(this).removeAMapNaviListener(this);
			Intent intent = new Intent(this, ActivityGasStationDetails.class);
			intent.putExtra("user_latitude", userLatitude);
			intent.putExtra("user_longitude", userLongitude);
			intent.putExtra("station_id", selectedStation.getId());
			intent.putExtra("station_details", selectedStation);
			intent.putExtra("to_comment", toComment);
			startActivityForResult(intent, 208);
		}
	}

	/**
	 * 进入我的团购列表.
	 */
	private void gotoMyGroupBuying() {
		Intent intent = new Intent(this, ActivityGroupBuying.class);
		intent.putExtra("group_buying_to_my", true);
		startActivityForResult(intent, 204);
	}

	/**
	 * 进入我的打折包数据.
	 */
	private void gotoNotOilList(boolean gotoMy, String memberbuygoodsid) {
		Intent intent = new Intent(this, NotOilList.class);
		intent.putExtra("goods_to_my", gotoMy);
		intent.putExtra("memberbuygoodsid", memberbuygoodsid);
		startActivityForResult(intent, 205);
	}

	/**
	 * 显示筛选条件列表.
	 */
	private void showFilterPopup() {
		filterPopup.setFocusable(true);// 使能获得焦点，不会像系统的dropdown一样设计的不能响应事件。
		filterPopup.setOutsideTouchable(true); // 设置允许在外点击消失.
		filterPopup.setBackgroundDrawable(new BitmapDrawable()); // 设置此参数获得焦点,否则无法无点击.
		filterPopup.showAsDropDown(titleLayout, 0, 0); // 设置filterPopup依附的位置.
	}

	/**
	 * 放大/缩小地图.
	 */
	private void changeMapZoom(boolean isPlus) {
		// Zoom changes in steps of 1 and is not clamped. For example, at 19.5 with a maximum of
		// 20, 20.5 is out of range, so the camera stays put.
		float currentZoom = map.getCameraPosition().zoom;
		Logger.debug(LOG_TAG, "curr zoom: " + currentZoom);

		if (isPlus) {
			float zoomPlus = currentZoom + 1;
			if (zoomPlus <= map.getMaxZoomLevel()) {
				Logger.debug(LOG_TAG, "changeMapZoom zoom: " + zoomPlus);
				map.moveCamera(CameraUpdateFactory.zoomTo(zoomPlus));
			}
		} else {
			float zoomMinus = currentZoom - 1;
			if (zoomMinus >= map.getMinZoomLevel()) {
				Logger.debug(LOG_TAG, "changeMapZoom zoom: " + zoomMinus);
				map.moveCamera(CameraUpdateFactory.zoomTo(zoomMinus));
			}
		}
	}

	/**
	 * 修改附近加油站数据源.
	 */
	private void onPartnerSelected(Partner partner, int position) {
		// Choosing the partner that is already active does nothing. A new choice sets the zoom,
		// may drop the selection, and reloads stations around the map centre.
		if (!partner.getId().equals(companyId)) {
			companyId = partner.getId();

			// "all" zooms out to 10. Any other partner zooms to 12 and drops a selected station
			// whose consociation is 0, so it is not put back by updateLastSelected.
			if ("all".equals(companyId)) {
				StatService.onEvent(this, "event_near_all", "附近全部 ", 1);
				map.moveCamera(CameraUpdateFactory.zoomTo(10));
			} else {
				StatService.onEvent(this, "event_near_consociation", "附近合作", 1);
				map.moveCamera(CameraUpdateFactory.zoomTo(12));

				if (selectedStation != null && selectedStation.getConsociation() == 0) {
					selectedStation = null;
				}
			}

			reqStationData(true);
		}
	}

	/**
	 * 显示Dialog.
	 */
	private void showAlertDialog(String message) {
		final CommonDialog alertDialog = new CommonDialog(this);
		alertDialog.setMessage(message);
		alertDialog.setButton(getString(R.string.dialog_btn_close), new DialogCloseListener(this, alertDialog));
		alertDialog.show();
	}

	/**
	 * 显示URL Dialog.
	 */
	private void showUrlDialog(String url, String alertType) {
		final UserAlertDialog alertDialog = new UserAlertDialog(this);
		alertDialog.setData(url, alertType);
		alertDialog.setActionListener(this);
		alertDialog.show();
	}

	@Override
	public void openWebPage(String title, String url, boolean fullScreen) {
		startWebView(false, fullScreen, title, ApiFactory.getInstance().getWebUrl(url));
	}

	/**
	 * 跳转到WebView.
	 */
	private void startWebView(boolean showShare, boolean showFullRight, String title, String url) {
		Intent intent = new Intent(this, ActivityWebView.class);
		intent.putExtra("web_title", title);
		intent.putExtra("web_url", url);
		intent.putExtra("web_is_full", showFullRight);
		intent.putExtra("web_right_top_type", showShare ? 1 : 0);
		startActivity(intent);
	}

	@Override
	public void onHttpSuccess(HttpTagDispatch.HttpTag tag, Object context, Object result) {
		if (HttpTagDispatch.HttpTag.NEAR_STATION.equals(tag)) {
			nearData = (NearData) result;

			// Only a message code of 100 with a non-empty list replaces nearStations and redraws.
			// Other codes show the server message, and a null result is ignored.
			if (nearData != null && nearData.getMsgcode() == 100) {
				if (nearData.getGasStationList() != null && nearData.getGasStationList().size() > 0) {
					// The first non-empty result is stored as the baseline list; later results
					// change only nearStations.
					if (stationList.size() == 0) {
						stationList.addAll(nearData.getGasStationList());
					}

					nearStations.clear();
					nearStations.addAll(nearData.getGasStationList());
					refreshMap();
				} else {
					// An empty list still refreshes the partner popup but leaves the existing
					// markers alone.
					showPartnerPopup();
				}
			} else if (nearData != null) {
				ToastUtil.getInstance().show(nearData.getMsg());
			}
		} else if (HttpTagDispatch.HttpTag.GET_USER_ALERT.equals(tag)) {
			UserAlert userAlert = (UserAlert) result;

			if (userAlert != null && userAlert.getMsgcode() == 100) {
				showUserAlert(userAlert.getBury());
			}
		}
	}

	@Override
	public void onHttpFailure(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String message) {
		if (HttpTagDispatch.HttpTag.NEAR_STATION.equals(tag)) {
			// Only station requests report failures; other tags fail silently.
			int resId = HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code) ? R.string.tips_no_network
					: R.string.tips_network_error;
			ToastUtil.getInstance().show(getString(resId));
		}
	}

	@Override
	public void onLocationReceived(AMapLocation amapLocation, String latitude, String longitude) {
		Logger.debug(LOG_TAG, "location onReceiveLocation!!!");

		if (mapView != null) {
			// A zero latitude or longitude counts as a failed fix, and locating is retried unless
			// the activity is paused.
			if (amapLocation != null && amapLocation.getLongitude() != 0 && amapLocation.getLatitude() != 0) {
				userLongitude = amapLocation.getLongitude();
				userLatitude = amapLocation.getLatitude();
				Logger.debug(LOG_TAG, "mUserLongitude: " + userLongitude);
				Logger.debug(LOG_TAG, "mUserLatitude: " + userLatitude);
				// Passing the fix to the map's listener draws the location dot; activate must
				// already have set this listener.
				locationChangedListener.onLocationChanged(amapLocation); // 显示系统小蓝点.
				LatLng userPosition = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

				// The first fix zooms to 12 on the user and loads stations around them. Later
				// fixes only re-centre, and the finished camera move then reloads around the new
				// centre.
				if (!locationInitialized) {
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(userPosition, 12));
					reqStationData(false);
				} else {
					map.animateCamera(CameraUpdateFactory.changeLatLng(userPosition));
				}

				// The member request is sent only for the first fix, not for every update.
				if (!locationRequested) {
					locationRequested = true;
					reqLocationStations(userLongitude, userLatitude);
				}

				locationInitialized = true;
			} else {
				// 定位失败, 重新定位.
				if (!paused) {
					startLocating();
				}

				Logger.debug(LOG_TAG, "location fail!!!");
			}
		}
	}

	private void locateUser() {
		LocationHelper helper = LocationHelper.getInstance(this);

		// If the helper is unavailable, nothing happens. A cached fix is used at once; otherwise a
		// single LocationCallback sends the request when a fix arrives.
		if (helper.isAvailable()) {
			locationRequested = true;
			AMapLocation location = helper.getLocation();

			if (location != null) {
				reqLocationStations(location.getLongitude(), location.getLatitude());
			} else {
				LocationHelper.getInstance(this).startLocation(new LocationCallback(this));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map view gets each lifecycle call (pause, resume, save, destroy) in step with the
		// activity, and locating stops while paused.
		paused = true;
		mapView.onPause();
		LocationHelper.getInstance(this).stopLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		paused = false;

		// Once a URL alert has been shown, returning to this screen no longer asks for the user's
		// location.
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
		mapView.onDestroy(); // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		// Pairs with the registerReceiver call in bindListeners.
		unregisterReceiver(userLoginReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			// Stations picked on the search screen replace the markers; stationList keeps its
			// baseline, and the first chosen station becomes selected.
			if (RESULT_OK == resultCode) { // 进入搜索列表.
				List<NearGasStation> chooseStationList = (List<NearGasStation>) data
						.getSerializableExtra("choosen_station");

				if (chooseStationList != null) {
					clearMap();
					nearStations.clear();
					nearStations.addAll(chooseStationList);
					addStationMarkers(nearStations);
				}
			}
			break;

		case 206:
			if (resultCode == RESULT_OK) {
				// A login type of "login_register" is passed on as true to the login screen; any
				// other value is passed as false.
				String loginType = data.getStringExtra("login_type");
				boolean isLoginRegister = "login_register".equals(loginType);
				gotoLogin(isLoginRegister);
			}
			break;

		case 208:
			AMapNavi.getInstance(this).setAMapNaviListener(this);
			break;

		case 203:
			if (RESULT_OK == resultCode) {
				gotoMyGroupBuying();
			}
			break;

		case 204:
			if (RESULT_OK == resultCode) {
				if (data != null) {
					if (data.getBooleanExtra("is_buy_goods", false)) {
						gotoNotOilList(true, data.getStringExtra("memberbuygoodsid"));
					}
				}
			}
			break;

		default:
			break;
		}
	}

	private void showUserAlert(UserAlertInfo userAlertInfo) {
		// Alerts are skipped while paused, when null, or when the alert type is not valid. A fun
		// type of 1 opens the URL dialog; other types show a plain message whose close button
		// calls locateUser.
		if (!paused && userAlertInfo != null && AlertTypeUtil.isValidAlertType(userAlertInfo.getAlertType())) {
			if (userAlertInfo.getFunType() == 1) {
				alertShown = true;
				showUrlDialog(userAlertInfo.getUrl(), userAlertInfo.getAlertType());
			} else {
				showAlertDialog(userAlertInfo.getContent());
			}
		}
	}

	/**
	 * 登录状态变化Receiver.
	 */
	private BroadcastReceiver userLoginReceiver = new UserLoginReceiver(this);

	/**
	 * 地图视角变化监听器.
	 */
	private static class CameraChangeListener implements AMap.OnCameraChangeListener {

		/**
		 * Each nested listener holds the activity weakly and does nothing once it has been
		 * collected.
		 */
		private WeakReference<ActivityNear> mWeakRef;

		CameraChangeListener(ActivityNear activity) {
			mWeakRef = new WeakReference<ActivityNear>(activity);
		}

		@Override
		public void onCameraChange(CameraPosition position) {
			// do nothing.
		}

		@Override
		public void onCameraChangeFinish(CameraPosition position) {
			if (mWeakRef != null) {
				ActivityNear activity = mWeakRef.get();

				if (activity != null) {
					// The centre is recorded before the flag check, so taps that move the camera
					// still update currentLatLng for later requests.
					activity.currentLatLng = position.target;

					// A move caused by a tap skips the reload once. After the first fix, any other
					// finished move, including a zoom or a drag, reloads stations around the new
					// centre.
					if (activity.stationSelected) { // 点击加油站引起的移动不重新请求.
						activity.stationSelected = false;
					} else if (activity.locationInitialized) {
						activity.reqStationData(true);
					}
				}
			}
		}
	}

	/**
	 * 定位监听器句柄.
	 */
	private static class LocationCallback implements LocationHelper.LocationListener {

		private WeakReference<ActivityNear> mWeakRef;

		LocationCallback(ActivityNear activity) {
			mWeakRef = new WeakReference<ActivityNear>(activity);
		}

		@Override
		public void onLocationReceived(AMapLocation location, String arg1, String arg2) {
			if (mWeakRef != null) {
				ActivityNear activity = mWeakRef.get();

				// A null fix is ignored here; no retry is made from this callback.
				if (activity != null && location != null) {
					activity.reqLocationStations(location.getLongitude(), location.getLatitude());
				}
			}
		}
	}

	/**
	 * 筛选合作伙伴刷新地图监听器.
	 */
	private static class PartnerItemClickListener implements AdapterView.OnItemClickListener {

		private WeakReference<ActivityNear> mWeakRef;

		PartnerItemClickListener(ActivityNear activity) {
			mWeakRef = new WeakReference<ActivityNear>(activity);
		}

		@Override
		public void onItemClick(AdapterView<?> partnerListViews, View partnerView, int position, long positions) {
			if (mWeakRef != null) {
				ActivityNear activity = mWeakRef.get();

				if (activity != null) {
					// The position bound check guards against a stale adapter row. The popup is
					// dismissed even when no partner matches.
					if (activity.partners != null && activity.partners.size() > position) { // 展示对应的Marker
						activity.onPartnerSelected(activity.partners.get(position), position);
					}

					if (activity.filterPopup != null) { // 关闭弹出框.
						activity.filterPopup.dismiss();
					}
				}
			}
		}
	}

	/**
	 * Dialog关闭Listener.
	 */
	private static class DialogCloseListener implements View.OnClickListener {

		private WeakReference<ActivityNear> mRefWeak;
		private CommonDialog mDialog;

		DialogCloseListener(ActivityNear activity, CommonDialog dialog) {
			mRefWeak = new WeakReference<ActivityNear>(activity);
			mDialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Closing the plain alert dismisses it and then asks for the user's location.
			if (mDialog != null) {
				mDialog.dismiss();
			}

			ActivityNear activity = mRefWeak.get();

			if (activity != null) {
				activity.locateUser();
			}
		}
	}

	/**
	 * 用户登录情况监听器.
	 */
	private static class UserLoginReceiver extends BroadcastReceiver {

		private WeakReference<ActivityNear> mWeakRef;

		UserLoginReceiver(ActivityNear activity) {
			mWeakRef = new WeakReference<ActivityNear>(activity);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mWeakRef != null) {
				ActivityNear activity = mWeakRef.get();

				// Stations are reloaded around the user's last fix rather than the map centre, and
				// the request is tagged with the new member id.
				if (activity != null) { // 登录状态变化后刷新附近加油站数据.
					activity.reqStationData(false);
				}
			}
		}
	}
}
