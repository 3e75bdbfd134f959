/*
 * Shows nearby gas stations as map markers, with a details panel, a partner filter popup, zoom and
 * location buttons, and links to search, list, details and navigation screens. loadStations clears
 * the map and starts location, and station requests built in requestStationData come back through
 * onHttpSuccess. That method fills stationList and calls refreshViews, which rebuilds the popup,
 * moves the selected station to the front and redraws the markers. Each marker's z-index is its
 * position in stationList, and onMarkerClick uses that index to find the station, so markers must
 * be added from stationList in order after the map is cleared. selectedMarker and selectedStation
 * together track the one highlighted marker across refreshes.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.NearData;
import com.welleren.app.model.pojo.NearGasStation;
import com.welleren.app.model.pojo.Partner;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.PartnerAdapter;
import com.welleren.app.ui.view.HttpResultListener;
import com.welleren.app.ui.view.NearGasStationDtailsView;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.LocationHelper;
import com.welleren.app.utils.Logger;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近加油站主界面
 */
public class NearActivity extends BaseActivity implements OnMapClickListener,
		OnMarkerClickListener, HttpResultListener {

	static final String TAG = NearActivity.class.getSimpleName();

	private RelativeLayout titleLayout;

	BaiduMap baiduMap;
	MapView mapView;

	TextView filterView;
	PopupWindow partnerPopup;

	private ImageButton searchButton;
	private ImageButton listButton;

	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	ImageButton locationButton;
	private NearGasStationDtailsView stationDetailsView;

	// 商户id
	private String companyId;
	// 用户经度
	double userLongitude;
	// 用户纬度
	double userLatitude;

	/**
	 * Latest station response; its company list feeds the partner popup.
	 */
	private NearData nearData;
	// 地图中心点
	LatLng centerLatLng;

	/**
	 * Stations currently drawn, in marker z-index order; index 0 is the one highlighted after each
	 * redraw.
	 */
	private List<NearGasStation> stationList;

	/**
	 * Filled only from the first non-empty station response and passed whole to the search and
	 * list screens; later responses and search results leave it unchanged.
	 */
	private List<NearGasStation> allStations;
	// 选中的marker
	private Marker selectedMarker;

	/**
	 * Paired with selectedMarker; refreshSelectedIcon needs both to redraw the highlighted icon,
	 * and updateStationList keeps this station first across reloads.
	 */
	private NearGasStation selectedStation;
	// 商户列表
	List<Partner> partners;

	/**
	 * Set to true only when showDetailsAndCenter animates the map to a station.
	 */
	boolean centerOnStation;

	@Override
	public void initContentView() {
		setContentView(R.layout.near_activity);

	}

	@Override
	public void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		mapView = (MapView) findViewById(R.id.mv_gas_station);
		filterView = (TextView) findViewById(R.id.txt_filter);
		searchButton = (ImageButton) findViewById(R.id.btn_map_search);
		listButton = (ImageButton) findViewById(R.id.btn_map_list);
		zoomInButton = (ImageButton) findViewById(R.id.btn_zoom_plus);
		zoomOutButton = (ImageButton) findViewById(R.id.btn_zoom_minus);
		locationButton = (ImageButton) findViewById(R.id.btn_location);
		stationDetailsView = (NearGasStationDtailsView) findViewById(R.id.ll_station_details);

		mapView.showZoomControls(false);
		mapView.showScaleControl(true);

		baiduMap = mapView.getMap();
		// Initial zoom is 12; selectPartner later switches between 14 for "all" and 12 for a
		// single partner.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
		allStations = new ArrayList<NearGasStation>();
		stationList = new ArrayList<NearGasStation>();

		bindListeners();

		// Starts the first location and load as soon as the views exist.
		loadStations();
	}

	@Override
	protected void onDestroy() {
		// The MapView needs its own destroy call, forwarded here before the activity's teardown.
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Builds a marker bitmap for one station, or returns null for a null station. Stations with
	 * consociation 0 use a fixed drawable, selected or plain. Any other value inflates
	 * layout_station_marker, fills in the oil price, shows the lowest-price label only when
	 * getLowest() is 1, picks the selected or plain background, and renders the whole view into
	 * the bitmap.
	 */
	private BitmapDescriptor createMarkerIcon(NearGasStation station, boolean isSelected) {
		BitmapDescriptor markerBD = null;

		if (station == null) {
			return null;
		}
		Logger.log(TAG, "createBitmapDescriptor name:" + station.getStationName());
		Logger.log(TAG, "createBitmapDescriptor isSelected:" + isSelected);

		if (station.getConsociation() == 0) {
			markerBD = BitmapDescriptorFactory
					.fromResource(isSelected ? R.drawable.near_sitebg_selected_non_cooperative : R.drawable.near_sitebg_non_cooperative);

		} else {
			View stationMarkerView = LayoutInflater.from(NearActivity.this).inflate(R.layout.layout_station_marker,
					null);
			stationMarkerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageView ivMarker = (ImageView) stationMarkerView.findViewById(R.id.iv_marker_bg);
			TextView tvPrice = (TextView) stationMarkerView.findViewById(R.id.tv_oil_price);
			TextView tvIsCheapest = (TextView) stationMarkerView.findViewById(R.id.tv_lowest_price);
			tvIsCheapest.setVisibility(station.getLowest() == 1 ? View.VISIBLE : View.GONE);
			ivMarker.setBackgroundResource(isSelected ? R.drawable.near_sitebg_selected
					: R.drawable.near_sitebg);
			tvPrice.setText(station.getOilMoney());
			// 将布局转化成bitmapDescriptor;
			markerBD = BitmapDescriptorFactory.fromView(stationMarkerView);

		}

		return markerBD;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		// Result of the search screen (request 201): the chosen stations replace stationList and
		// are redrawn, while allStations keeps the original set. Other request codes, including
		// the list screen's 202, are ignored.
		case 201:
			if (Activity.RESULT_OK == resultCode) {
				@SuppressWarnings("unchecked")
				List<NearGasStation> chosenStation = (List<NearGasStation>) data.getSerializableExtra("choosen_station");
				if (chosenStation != null) {
					clearMap();
					stationList.clear();
					stationList.addAll(chosenStation);
					addMarkers(stationList);
				}
			}
			
			break;

		default:
			break;
		}

	}

	@Override
	public void onClickEvent(View view) {
		// Reloads only when the map center differs from the user's last position at four decimal
		// places, so tapping while already centered does nothing.
		if (view == locationButton) {
			if (!isMapCenteredOnUser()) {
				loadStations();
			}
		} else if (view == filterView) {
			// The popup exists only after a response carried a company list; until then a filter
			// tap is ignored.
			if (null != partnerPopup) {
				if (partnerPopup.isShowing()) {
					partnerPopup.dismiss();
				} else {
					showPartnerPopup();
				}
			}

		} else if (view == zoomInButton || view == zoomOutButton) {

			boolean isZoomIn = zoomInButton == view;

			changeMapZoom(isZoomIn);

		} else if (view == searchButton) {
			StatService.onEvent(this, "event_near_search", getString(R.string.near_event_search), 1);
			openSearch();

		} else if (view == listButton) {
			openStationList();
		}
	}

	/**
	 * Steps the zoom by one level and ignores the step when it would pass the map's limits; for
	 * example, at zoom 12 a zoom-in sets 13 unless the maximum is below 13.
	 */
	private void changeMapZoom(boolean isZoomIn) {
		float currentZoom = baiduMap.getMapStatus().zoom;

		if (isZoomIn) {

			float newZoom = currentZoom + 1;

			if (newZoom <= baiduMap.getMaxZoomLevel()) {
				Logger.log(TAG, "changeMapZoom zoom: " + newZoom);
				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(newZoom));
			}

		} else {

			float newZoom = currentZoom - 1;

			if (newZoom >= baiduMap.getMinZoomLevel()) {

				Logger.log(TAG, "changeMapZoom zoom: " + newZoom);
				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(newZoom));
			}

		}

	}

	@Override
	public void onMapClick(LatLng point) {
		// Tapping empty map clears the highlight and hides the details panel; the station is
		// redrawn unselected before selectedStation is dropped, because refreshSelectedIcon needs
		// it.
		refreshSelectedIcon();
		selectedStation = null;
		stationDetailsView.setVisibility(View.GONE);
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {

		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		refreshSelectedIcon();// 优先把地图上所有选中的icon 置为非选中的状态，再改变当前targetMaker的图标

		// The z-index set in addMarkers is the station's index in stationList, and an index beyond
		// the list returns false so the map handles the tap itself. For example, the marker added
		// third has z-index 2 and maps to stationList.get(2).
		if ((marker.getZIndex() >= stationList.size())) {

			return false;

		} else {
			NearGasStation station = stationList.get(marker.getZIndex());

			// The tapped marker is redrawn as selected, raised above the others and made the new
			// selection before the panel opens and the map centers on it.
			marker.setIcon(createMarkerIcon(station, true));
			marker.setToTop();
			selectedMarker = marker;
			this.selectedStation = station;
			showDetailsAndCenter(station, true);

			return true;
		}

	}

	/**
	 * Fills and shows the details panel; centering is optional because addMarkers shows the first
	 * station without moving the camera.
	 */
	private void showDetailsAndCenter(NearGasStation station, boolean needCenter) {
		Logger.log(TAG, "showDetailsViewAndMoveCenter!!!");

		stationDetailsView.setVisibility(View.VISIBLE);
		stationDetailsView.setStation(station);

		if (needCenter) {
			centerOnStation = true;
			LatLng point = new LatLng(station.getLatitude(), station.getLongitude());
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
		}

	}

	/**
	 * Does nothing when the chosen partner id equals companyId. Otherwise it stores the id, zooms
	 * to 14 for "all" and 12 for a single partner, and in the single-partner case drops the kept
	 * selection unless that station has consociation 1, so updateStationList will not prepend it.
	 * The new query is centered on the current map center.
	 */
	private void selectPartner(Partner partner, int selectedIndex) {
		if (!partner.getId().equals(companyId)) {
			// 如果商户改变，则重新加载油站和商户信息
			companyId = partner.getId();

			if ("all".equals(companyId)) {
				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));

			} else {
				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
				if (selectedStation != null && selectedStation.getConsociation() != 1) {
					selectedStation = null;

				}
			}

			requestStationData(true);
		}

	}

	// 添加标注
	private void addMarkers(List<NearGasStation> stations) {
		// A null list leaves the map untouched; an empty one adds no markers and shows no panel.
		if (stations == null) {
			return;
		}

		for (int i = 0; i < stations.size(); i++) {
			NearGasStation station = stations.get(i);

			LatLng point = new LatLng(station.getLatitude(), station.getLongitude());

			// The first station is drawn selected and becomes selectedMarker and selectedStation;
			// z-index i ties each marker to stationList position i for onMarkerClick.
			MarkerOptions overLayOptions = new MarkerOptions().position(point)
					.icon(createMarkerIcon(station, i == 0)).zIndex(i);

			Marker marker = (Marker) (baiduMap.addOverlay(overLayOptions));
			if (i == 0) {
				selectedMarker = marker;
				selectedStation = station;
			}

		}

		if (stations.size() > 0) {
			showDetailsAndCenter(stations.get(0), false);
			// Raising the first marker keeps the highlighted one above any overlapping markers.
			selectedMarker.setToTop();
		}
	}

	/**
	 * Queries around the map center when useCenter is true, otherwise around the user, and always
	 * sends the user position as well. An empty member id is sent when there is no login info. The
	 * 1 sits in the slot the list screen fills with its page number, so this always asks for the
	 * first page. The reply comes back through onHttpSuccess or onHttpError.
	 */
	private void requestStationData(boolean useCenter) {
		Logger.log("devuser", "reqStationData company id : " + companyId);

		LoginInfo memberInfo = LoginManager.getInstance().getLoginInfo();

		String memberId = memberInfo != null ? memberInfo.getMemberid() : "";

		TaskExecutor.execute(ApiService.getInstance().createNearStationRequest(useCenter ? centerLatLng.longitude : userLongitude,

		useCenter ? centerLatLng.latitude : userLatitude,

		userLongitude, userLatitude, memberId, 10, 1, "", companyId), this);
	}

	/**
	 * Passes the user position and the current selectedStation; selectComment asks the details
	 * screen to open on comments.
	 */
	private void openStationDetails(boolean selectComment) {
		Intent intent = new Intent(NearActivity.this, GasStationDetailsActivity.class);
		intent.putExtra("user_latitude", userLatitude);
		intent.putExtra("user_longitude", userLongitude);
		intent.putExtra("station_id", selectedStation.getId());
		intent.putExtra("station_details", selectedStation);
		intent.putExtra("to_comment", selectComment);
		startActivity(intent);
	}

	/**
	 * Compares the map center with the user position after formatting both to at most four
	 * decimals, so 116.40739 and 116.40741 both become 116.4074 and count as equal.
	 */
	final boolean isMapCenteredOnUser() {

		LatLng centerPoint = this.baiduMap.getMapStatus().target;

		DecimalFormat decimalFormat = new DecimalFormat("0.####");
		if (decimalFormat.format(userLongitude).equals(decimalFormat.format(centerPoint.longitude))
				&& decimalFormat.format(userLatitude).equals(decimalFormat.format(centerPoint.latitude))) {

			Logger.log(TAG, "location eques!!!");
			return true;
		} else {
			return false;
		}

	}

	private void refreshSelectedIcon() {
		if (selectedMarker != null && selectedStation != null) {
			selectedMarker.setIcon(createMarkerIcon(selectedStation, false));
		}
	}

	private void bindListeners() {
		this.baiduMap.setOnMapStatusChangeListener(new MapStatusListener(NearActivity.this));
		baiduMap.setOnMarkerClickListener(this);
		baiduMap.setOnMapClickListener(this);
		filterView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		stationDetailsView.setOnActionListener(this);
	}

	/**
	 * Order matters: the map is cleared before updateStationList moves the selected station to
	 * index 0, and addMarkers then assigns z-indexes from that order.
	 */
	private void refreshViews() {

		setupPartnerPopup();
		clearMap();
		updateStationList();
		addMarkers(stationList);

	}

	private void setupPartnerPopup() {
		// Runs on every successful response that has a company list: the list is copied into
		// partners and a fresh 140 by 203 dp popup is built around it.
		if (nearData.getCompanyList() != null) {

			partners = new ArrayList<Partner>(nearData.getCompanyList());

			View popupView = LayoutInflater.from(NearActivity.this).inflate(R.layout.partner_popup_layout, null);

			ListView lvPartners = (ListView) popupView.findViewById(R.id.lv_partner);
			PartnerAdapter adapter = new PartnerAdapter(NearActivity.this);
			adapter.setPartners(partners);
			lvPartners.setAdapter(adapter);
			lvPartners.setOnItemClickListener(new PartnerItemClickListener(NearActivity.this));

			partnerPopup = new PopupWindow(popupView, AppUtils
					.dpToPx(140), AppUtils.dpToPx(203));

		}

	}

	// 更新当前选中的加油站作为第一个加油站
	private void updateStationList() {
		// Keeps the previous selection first so addMarkers highlights it again. For [A, B, C] with
		// C selected the list becomes [C, A, B]; with D selected and absent it becomes [D, A, B,
		// C].
		if (selectedStation != null) {

			int index = 0;
			boolean containsStation = false;
			for (int i = 0; i < stationList.size(); i++) {
				NearGasStation station = stationList.get(i);
				if (selectedStation.getId().equals(station.getId())) {
					index = i;
					containsStation = true;
					break;
				}

			}

			if (containsStation) {
				stationList.remove(index);
				stationList.add(0, selectedStation);
			} else {
				stationList.add(0, selectedStation);
			}

		}
	}

	/**
	 * Removes every overlay and hides the panel; markers must then be re-added through addMarkers.
	 */
	private void clearMap() {
		baiduMap.clear();
		stationDetailsView.setVisibility(View.GONE);
	}

	// 启动百度导航
	private void startNavigation() {
		// Routes from the user's last position to selectedStation, trying the installed map app
		// first and falling back to the web navigation page when that app cannot navigate.
		LatLng ptStart = new LatLng(userLatitude, userLongitude);

		LatLng ptEnd = new LatLng(selectedStation.getLatitude(), selectedStation.getLongitude());

		NaviParaOption naviPara = new NaviParaOption().startPoint(ptStart)
				.endPoint(ptEnd).startName("从这里开始")
				.endName("到这里结束");

		try {
			BaiduMapNavigation.openBaiduMapNavi(naviPara, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			BaiduMapNavigation.openWebBaiduMapNavi(naviPara, this);
		}
	}

	private void openSearch() {
		Intent intent = new Intent(this, SearchActivity.class);
		intent.putExtra("user_latitude", userLatitude);
		intent.putExtra("user_longitude", userLongitude);
		// Both the search and list screens receive allStations, the first full response, rather
		// than the filtered stationList.
		intent.putExtra("station_list", (Serializable) allStations);
		startActivityForResult(intent, 201);
	}

	private void openStationList() {
		Intent intent = new Intent(this, NearStationListActivity.class);
		intent.putExtra("user_latitude", userLatitude);
		intent.putExtra("user_longitude", userLongitude);
		intent.putExtra("station_list", (Serializable) allStations);
		startActivityForResult(intent, 202);
	}

	private void showPartnerPopup() {
		partnerPopup.setFocusable(true);
		partnerPopup.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it; being
		// focusable lets it take key events such as back.
		partnerPopup.setBackgroundDrawable(new BitmapDrawable());

		partnerPopup.showAsDropDown(titleLayout, 0, 0);

	}

	// 需要先定位用户当前位置
	private void loadStations() {

		// A networkType of 0 is treated as offline and only shows a toast; otherwise the map is
		// cleared and location starts with a LocationCallback2.
		if (NetStatusReceiver.networkType != 0) {
			clearMap();
			LocationHelper.getInstance().startLocation(new LocationCallback2(NearActivity.this));
		} else {
			ToastManager.getInstance().show(getString(R.string.tips_no_network));
		}

	}

	@Override
	protected void onPause() {
		// While the screen is hidden, the map is hidden and paused and location tracking is
		// stopped. onResume restores the view and my-location display but does not restart
		// location, which happens only through loadStations.
		mapView.setVisibility(View.INVISIBLE);
		mapView.onPause();
		super.onPause();
		baiduMap.setMyLocationEnabled(false);
		LocationHelper.getInstance().stopLocation();
	}

	@Override
	protected void onResume() {
		mapView.setVisibility(View.VISIBLE);
		mapView.onResume();
		super.onResume();
		baiduMap.setMyLocationEnabled(true);

	}

	@Override
	public void onHttpError(HttpTag type, HttpCode httpCode, String errMessage) {
		// Only station requests are handled: a no-connection code gets the no-network message, and
		// any other error gets the generic one.
		if (HttpTag.NEAR_STATION.equals(type)) {
			ToastManager.getInstance().show(getString(HttpCode.ERROR_NO_CONNECT.equals(httpCode) ? R.string.tips_no_network
					: R.string.tips_network_error));
		}

	}

	@Override
	public void onHttpSuccess(HttpTag type, Object param, Object result) {
		if (HttpTag.NEAR_STATION.equals(type)) {
			nearData = (NearData) result;

			// A null result or any msgcode other than 100 counts as failure; the server message is
			// shown when present and no markers are drawn.
			if (nearData == null || nearData.getMsgcode() != 100) {
				if (nearData != null) {
					ToastManager.getInstance().show(nearData.getMsg());
				}
				return;
			}
			// An empty station list still rebuilds the partner popup but draws no markers.
			if (nearData.getGasStationList() == null || nearData.getGasStationList().size() <= 0) {

				setupPartnerPopup();
				return;
			}

			// allStations is filled only once, from the first non-empty list.
			if (allStations.size() == 0) {
				allStations.addAll(nearData.getGasStationList());
			}
			stationList.clear();
			stationList.addAll(nearData.getGasStationList());
			refreshViews();

		}
	}

	public void onRetry() {

	}

	@Override
	public void onStationAction(NearGasStation selectedStation, int action) {

		switch (action) {

		case 0:
			openStationDetails(false);
			break;

		case 1:
			StatService.onEvent(this, "event_near_navigation", getString(R.string.near_event_navigation), 1);
			startNavigation();
			break;

		case 2:
			openStationDetails(true);
			break;

		default:
			Toast.makeText(this, R.string.nothing_general, Toast.LENGTH_SHORT).show();
			break;
		}

	}
}
