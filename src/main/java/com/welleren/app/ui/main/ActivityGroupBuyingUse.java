/*
 * Runs the screen where a user redeems a group-buying purchase at a gas station. It shows the
 * station on an AMap map next to the user's position, lets the user pick an oil gun and a license
 * plate, and submits the redemption. initView reads the MyGroupBuying extra, sets up the map and
 * listeners, then requests init data. A code-100 init response fills the station, oil, gun and car
 * views through initData. Commit runs saveOrder, then a confirm dialog, then commitOrder. On
 * success it opens ActivityGasDone, and when that returns, this screen finishes with RESULT_OK.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.DefaultICarInfo;
import com.welleren.app.model.pojo.GasDoneInfo;
import com.welleren.app.model.pojo.MyGroupBuying;
import com.welleren.app.model.pojo.NearStationList.GasStationInfo;
import com.welleren.app.model.pojo.OilGunInfo;
import com.welleren.app.model.pojo.UseGroupBuyingInit;
import com.welleren.app.model.pojo.UseGroupBuyingOrder;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.EditTextView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityGroupBuyingUse extends BaseActivity implements EditTextView.InputDoneLinstener, LocationSource,
		LocationManageUtil.OnLocationListener {
	private static final String TAG = "ActivityGroupBuyingUse";

	/**
	 * Request codes that let onActivityResult tell apart the gun list, the car list and the
	 * done-order screen.
	 */
	private static final int REQ_GUNNO_LIST = 0xc9;
	private static final int REQ_CAR_LIST = 0xca;
	private static final int REQ_DONE_ORDER = 0xcb;

	private LinearLayout mLlAllContent;
	private RelativeLayout mRlGunNo, mRlLicensePlate;
	private MapView mMapView;
	private ImageButton mBtnLocation;
	private LinearLayout mLlBack;
	private Button mBtnCommit;

	private TextView mTvStation, mTvStationAddr, mTvDistance;
	private TextView mTvOilNo, mTvGunNo, mTvLicensePlate;
	private EditTextView mEtLicensePlate;

	private AMap mAMap;
	private LocationSource.OnLocationChangedListener mOnLocationChangedListener;

	private LoadingView mLoadingView;
	private LoadingDialog mLoadingDialog;

	/**
	 * The purchase passed in under "group_buying_details"; the station views, both requests and
	 * the dialog text all read it, so the extra must be present.
	 */
	private MyGroupBuying mMyGroupBuying;
	/**
	 * Init response; it stays null until USE_GROUP_BUYING_INIT succeeds, and initGunNo and initCar
	 * read their lists from it.
	 */
	private UseGroupBuyingInit mApplyInit;

	private List<OilGunInfo> mGunS;
	private List<DefaultICarInfo> mCarS;
	/**
	 * Set only when a gun is picked in onActivityResult; commitOrder reads its id.
	 */
	private OilGunInfo mCurrOilGun;
	private DefaultICarInfo mCurrMemberCar;
	/**
	 * mCurrGunIndex is -1 until a gun is chosen, which makes saveOrder reject the commit.
	 * mCurrCarIndex starts at 0, matching the first car that initCar preselects.
	 */
	private int mCurrGunIndex, mCurrCarIndex;

	/**
	 * True when the last, appended "other" entry of the car list was chosen, which switches the
	 * plate to manual entry.
	 */
	private boolean mIsOtherCar;
	/**
	 * True only when the init response returned at least one bound car; it selects between the
	 * text view and the edit field for the plate.
	 */
	private boolean mHasCar;
	/**
	 * Last reported user position; it stays 0 until the first fix arrives through
	 * onReceiveLocation.
	 */
	private double mUserLongitude, mUserLatitude;
	/**
	 * Plate checked by saveOrder and sent by commitOrder.
	 */
	private String mLicenseplate;
	/**
	 * Province abbreviation used to prefill and reset the manual plate field; it stays null when
	 * no province name is known.
	 */
	private String mProvinceShort;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_group_buying_use);
	}

	@Override
	public void initView() {
		mLlAllContent = (LinearLayout) findViewById(R.id.rl_all_content);
		mRlGunNo = (RelativeLayout) findViewById(R.id.rl_gun_number);
		mRlLicensePlate = (RelativeLayout) findViewById(R.id.rl_license_plate);

		mLlBack = (LinearLayout) findViewById(R.id.ll_back);
		mMapView = (MapView) findViewById(R.id.mv_gas_station);
		mBtnLocation = (ImageButton) findViewById(R.id.btn_location);

		mTvStationAddr = (TextView) findViewById(R.id.tv_station_addr);
		mTvDistance = (TextView) findViewById(R.id.tv_distance);
		mTvStation = (TextView) findViewById(R.id.tv_station_name);

		mTvGunNo = (TextView) findViewById(R.id.tv_oil_gun_number);
		mTvOilNo = (TextView) findViewById(R.id.tv_oil_number);
		mTvLicensePlate = (TextView) findViewById(R.id.tv_license_plate);
		mEtLicensePlate = (EditTextView) findViewById(R.id.et_license_plate);

		mBtnCommit = (Button) findViewById(R.id.btn_commit);

		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		mLoadingDialog = new LoadingDialog(this);

		// Must be read before reqUseGroupBuyingInit below, which sends its serial code and octane
		// rating.
		mMyGroupBuying = (MyGroupBuying) getIntent().getSerializableExtra("group_buying_details");

		setUpMap();
		initListener();
		reqUseGroupBuyingInit();
	}

	private void setUpMap() {
		// MapView needs onCreate with the saved state before getMap; the other lifecycle calls are
		// forwarded in onPause, onResume, onSaveInstanceState and onDestroy.
		mMapView.onCreate(getSavedInstanceState());

		mAMap = mMapView.getMap();
		UiSettings uiSettings = mAMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setScaleControlsEnabled(true);

		// Starting zoom only; initStationData later zooms to 12 and centres on the station.
		CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(14);
		mAMap.animateCamera(cameraUpdate);

		// The icon is centred on the fix, and the accuracy circle gets a fully transparent fill
		// and stroke, so only the icon shows.
		MyLocationStyle myLocationStyle = new MyLocationStyle().anchor(0.5f, 0.5f)
				.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_location))
				.radiusFillColor(Color.parseColor("#00000000")).strokeColor(Color.parseColor("#00000000"))
				.strokeWidth(0f);
		mAMap.setMyLocationStyle(myLocationStyle);

		// Makes this activity the location source so AMap hands its listener to activate. The
		// built-in location button is hidden because mBtnLocation takes its place.
		mAMap.setLocationSource(this);
		uiSettings.setMyLocationButtonEnabled(false);
		mAMap.setMyLocationEnabled(false);
		mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}

	private void initProvinceShort() {
		String name = LocationManageUtil.getInstance().getProvinceName();

		// With no province name the plate field stays blank and mProvinceShort stays null.
		if (!TextUtils.isEmpty(name)) {
			mProvinceShort = StringUtil.provinceForShort(name);
			mEtLicensePlate.setText(mProvinceShort);
		}
	}

	/**
	 * Runs only after a code-100 init response; the gun and car steps read mApplyInit, so it
	 * cannot run earlier.
	 */
	private void initData() {
		initProvinceShort();
		initStationData();
		initOil();
		initGunNo();
		initCar();
	}

	private void initStationData() {
		mTvStation.setText(mMyGroupBuying.getBusinessname());

		// A GasStationInfo is built only so the shared marker factory can be reused; group-buying
		// flag 1 picks the group-buying marker background.
		GasStationInfo site = new GasStationInfo();
		site.setGasStationAddress(mMyGroupBuying.getConsumptionAddress());
		site.setDistance(mMyGroupBuying.getDistance());
		site.setLongitude(mMyGroupBuying.getLongitude());
		site.setLatitude(mMyGroupBuying.getLatitude());
		site.setGroupBuying(1);

		mTvStationAddr.setText(site.getGasStationAddress());
		// A distance of 0 shows empty text; any other value is formatted by StringUtil.mToKm.
		mTvDistance.setText(site.getDistance() == 0 ? "" : StringUtil.mToKm(site.getDistance()));

		LatLng latLng = new LatLng(site.getLatitude(), site.getLongitude());
		MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(createBitmapDescriptor(site, true));
		mAMap.addMarker(markerOption);

		// Two separate animations: zoom to 12, then move the centre to the station.
		mAMap.animateCamera(CameraUpdateFactory.zoomTo(12));
		mAMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
	}

	private void initOil() {
		mTvOilNo.setText(mMyGroupBuying.getOctaneRating());
	}

	private void initGunNo() {
		mGunS = mApplyInit.getOilgun();
		// -1 marks no selection, so the hint text stays until the user picks a gun.
		mCurrGunIndex = -1;
		mTvGunNo.setText(R.string.place_order_oilGun_hint);
	}

	private void initCar() {
		mCarS = mApplyInit.getMemberCarList();

		// With bound cars, the first one is preselected and an "other" entry is appended last. For
		// example, two cars give a three-item list, and index 2 later means manual entry. With no
		// cars the list is left as it is and the edit field is shown.
		if (mCarS != null && mCarS.size() > 0) {
			mHasCar = true;
			mCurrMemberCar = mCarS.get(0);
			mTvLicensePlate.setText(mCurrMemberCar.getLicensePlate());

			DefaultICarInfo carInfo = new DefaultICarInfo();
			carInfo.setLicensePlate(getString(R.string.place_order_license_plate_other));
			mCarS.add(carInfo);
		}
		mTvLicensePlate.setVisibility(mHasCar ? View.VISIBLE : View.GONE);
		mEtLicensePlate.setVisibility(mHasCar ? View.GONE : View.VISIBLE);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mRlGunNo.setOnClickListener(this);
		mRlLicensePlate.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);

		mEtLicensePlate.setInputDoneLinstener(this);

		// Retry reruns the same init request that initView started.
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reqUseGroupBuyingInit();
			}
		});

		mBtnLocation.setOnClickListener(this);
		// Both callbacks set the location button icon to have_location only while the camera
		// target matches the user's position.
		mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				mBtnLocation.setBackgroundResource(isSameLocation() ? R.drawable.have_location : R.drawable.no_location);
			}

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				mBtnLocation.setBackgroundResource(isSameLocation() ? R.drawable.have_location : R.drawable.no_location);
			}
		});
	}

	/**
	 * Compares positions by formatting each coordinate to at most four decimals and testing string
	 * equality. For example, 116.39741 and 116.397409 both format to "116.3974" and count as the
	 * same.
	 */
	private boolean isSameLocation() {
		LatLng latLng = mAMap.getCameraPosition().target;

		DecimalFormat decimalFormat = new DecimalFormat("0.####");
		String longitudeNew = decimalFormat.format(mUserLongitude);
		String latitudeNew = decimalFormat.format(mUserLatitude);

		String longitude = decimalFormat.format(latLng.longitude);
		String latitude = decimalFormat.format(latLng.latitude);

		return longitudeNew.equals(longitude) && latitudeNew.equals(latitude);
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mLlBack) {
			quitActivity(true, false, null);
		} else if (v == mRlGunNo) {// 油枪号
			// The gun list opens only when guns exist; each label is built from the
			// place_order_oilGun_no template and the gun's name.
			if (mGunS != null && mGunS.size() > 0) {
				ArrayList<String> options = new ArrayList<String>();

				for (OilGunInfo gunInfo : mGunS) {
					options.add(getString(R.string.place_order_oilGun_no, gunInfo.getOilGunName()));
				}
				startSelectList(options, mCurrGunIndex, REQ_GUNNO_LIST);
			}
		} else if (v == mRlLicensePlate) {// 车牌号
			// The list opens only when bound cars exist, and it includes the appended "other"
			// entry; otherwise the user types into the edit field directly.
			if (mHasCar) {
				ArrayList<String> options = new ArrayList<String>();

				for (DefaultICarInfo carInfo : mCarS) {
					options.add(carInfo.getLicensePlate());
				}
				startSelectList(options, mCurrCarIndex, REQ_CAR_LIST);
			}
		} else if (v == mBtnCommit) {
			// saveOrder validates the form and stores mLicenseplate; the dialog then asks for
			// confirmation before anything is sent.
			if (saveOrder()) {
				showPayDialog();
			}
		} else if (v == mBtnLocation) {
			// Recentres on the last fix; before any fix arrives, this is latitude 0, longitude 0.
			mAMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(mUserLatitude, mUserLongitude)));
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		// Stored so onReceiveLocation can pass fixes on to the map.
		mOnLocationChangedListener = onLocationChangedListener;
	}

	@Override
	public void deactivate() {
		// Stops location updates the same way onPause does.
		LocationManageUtil.getInstance().endLocation();
	}

	@Override
	public void onReceiveLocation(AMapLocation location, String latitude, String longitude) {
		// A null fix is logged and ignored, so the previous coordinates stay.
		if (location == null) {
			LogUtil.i(TAG, "location fail!!!");
			return;
		}
		mUserLongitude = location.getLongitude();
		mUserLatitude = location.getLatitude();

		// Needs activate to have run first, since the listener comes from there; the map then
		// draws the my-location icon.
		mOnLocationChangedListener.onLocationChanged(location);
	}

	/**
	 * Inflates the marker layout and renders it into a bitmap. The lowest-price tag shows only
	 * when getLowest() is 1, and the background depends on the group-buying flag and on isChoose.
	 * A null station returns null.
	 */
	private BitmapDescriptor createBitmapDescriptor(GasStationInfo station, boolean isChoose) {
		if (station == null) {
			return null;
		}
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.layout_station_marker, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);

		ImageView ivMarkerBg = (ImageView) view.findViewById(R.id.iv_marker_bg);
		TextView tvOilPrice = (TextView) view.findViewById(R.id.tv_oil_price);
		TextView tvLowestPrice = (TextView) view.findViewById(R.id.tv_lowest_price);

		tvLowestPrice.setVisibility(station.getLowest() == 1 ? View.VISIBLE : View.GONE);

		if (station.getGroupBuying() == 0) {
			ivMarkerBg.setBackgroundResource(isChoose ? R.drawable.near_sitebg_selected : R.drawable.near_sitebg);
		} else {
			ivMarkerBg.setBackgroundResource(isChoose ? R.drawable.near_group_buying_sitebg_selected
					: R.drawable.near_group_buying_sitebg);
		}
		tvOilPrice.setText(station.getOilMoney());

		return BitmapDescriptorFactory.fromView(view);
	}

	/**
	 * Sends the option labels and the current index; the chosen index comes back under the same
	 * "choosen_index" key in onActivityResult.
	 */
	private void startSelectList(ArrayList<String> selectList, int selectedIndex, int requestCode) {
		Intent intent = new Intent(this, ActivityOptionList.class);
		intent.putStringArrayListExtra("select_list", selectList);
		intent.putExtra("choosen_index", selectedIndex);
		startActivityForResult(intent, requestCode);
	}

	private void showPayDialog() {
		// OK closes the dialog and then calls commitOrder; cancel only closes it.
		final AlertDialog dlg = new AlertDialog(this);
		dlg.setMessage(getString(R.string.use_group_buying_dialog_msg, mMyGroupBuying.getBusinessname()));
		dlg.setOkBtn(getString(R.string.use_group_buying_dialog_ok), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.closeDlg();
				commitOrder();
			}
		});

		dlg.setCancelBtn(getString(R.string.use_group_buying_dialog_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.closeDlg();
			}
		});

		dlg.show();
	}

	private boolean saveOrder() {
		// Checks run in order: gun first, then plate, and each failure shows a toast and returns
		// false.
		if (mCurrGunIndex == -1) {// 未选择油枪号
			TipsToast.getInstance().showTipsError(getString(R.string.place_order_oilGun_tips));
			return false;
		}
		// In manual mode, checkInputView first copies the typed, uppercased plate into
		// mTvLicensePlate, so the hasCar branch below checks what was typed. For example, "abc"
		// becomes "ABC" before isLicensePlate runs.
		if (mIsOtherCar) {// 手动填写车牌号
			checkInputView();
		}
		if (mHasCar) {// 已绑车库列表
			String plateText = mTvLicensePlate.getText().toString().trim();
			if (TextUtils.isEmpty(plateText)) {// 车牌号为空
				TipsToast.getInstance().showTipsError(getString(R.string.place_order_select_plate));
				return false;
			}
			if (!StringUtil.isLicensePlate(plateText)) {// 车牌号不合法
				TipsToast.getInstance().showTipsError(getString(R.string.please_input_valide_Plate));
				return false;
			}
			mLicenseplate = plateText;
		} else {// 未绑车库列表
			String plateText = mEtLicensePlate.getText().toString().trim();
			if (TextUtils.isEmpty(plateText)) {// 车牌号为空
				TipsToast.getInstance().showTipsError(getString(R.string.please_input_licensePlate_tips));
				// An empty field is reset to the province prefix and focused for typing.
				mEtLicensePlate.setTextAndRequestFocus(mProvinceShort);
				return false;
			}
			if (!StringUtil.isLicensePlate(plateText)) {// 车牌号不合法
				TipsToast.getInstance().showTipsError(getString(R.string.please_input_valide_Plate));
				mEtLicensePlate.requestFocus();
				// Puts the cursor at the end of the rejected text so it can be edited.
				mEtLicensePlate.setSelection(plateText.length());
				return false;
			}
			mLicenseplate = plateText;
		}
		return true;
	}

	private void changeLoadingView(int state) {
		// Only state 0 shows the content; every other state hides it behind mLoadingView, and
		// state 2 also sets the no-connection error.
		switch (state) {
		case 3:// 加载中
			mLlAllContent.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(3);
			break;
		case 0:// 加载完成
			mLlAllContent.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mLoadingView.showState(0);
			break;
		case 2:// 无网络
			mLlAllContent.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			break;
		case 1:// 服务器错误
			mLlAllContent.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(1);
			break;
		}
	}

	private void showLoading() {
		// The isShowing check keeps a second commit from opening the dialog twice.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		}
	}

	private void dismissLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.closeDlg();
		}
	}

	private void changePlateView() {
		LogUtil.i(TAG, "changePlateView: " + mIsOtherCar);
		// Choosing "other" shows the edit field prefilled with the province prefix; choosing a
		// bound car shows that car's plate in the text view.
		if (mIsOtherCar) {
			mEtLicensePlate.setVisibility(View.VISIBLE);
			mTvLicensePlate.setVisibility(View.GONE);
			mEtLicensePlate.setTextAndRequestFocus(mProvinceShort);
		} else {
			mEtLicensePlate.setVisibility(View.GONE);
			mTvLicensePlate.setVisibility(View.VISIBLE);
			mTvLicensePlate.setText(mCurrMemberCar.getLicensePlate());
		}
	}

	private void checkInputView() {
		LogUtil.i(TAG, "checkInputView====hasCar: " + mHasCar);
		// The keyboard is always hidden. Without bound cars nothing else changes, and the edit
		// field keeps its text.
		MobileUtil.hideKeyboard(ActivityGroupBuyingUse.this);

		if (mHasCar) {
			LogUtil.i(TAG, "checkInputView===plate=");
			String plateText = mEtLicensePlate.getText().toString().trim().toUpperCase(Locale.getDefault());
			// Empty input clears the text view and shows the select-plate hint, which saveOrder
			// then rejects as empty.
			if (TextUtils.isEmpty(plateText)) {
				mTvLicensePlate.setText("");
				mTvLicensePlate.setHint(R.string.place_order_select_plate);
			} else {
				mTvLicensePlate.setText(plateText);
			}

			mEtLicensePlate.setVisibility(View.GONE);
			mTvLicensePlate.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onInputDone() {
		// Called by EditTextView when input is finished, so the typed plate is copied over as soon
		// as typing ends.
		checkInputView();
	}

	private void toStartDoneOrder(UseGroupBuyingOrder result) {
		GasDoneInfo oilDetail = new GasDoneInfo();

		oilDetail.setName(mMyGroupBuying.getOctaneRating());
		oilDetail.setOriginalMoney(mMyGroupBuying.getOriginalPrice());
		oilDetail.setActualMoney(mMyGroupBuying.getSalePrice());
		/** 如果总消费金额是0代表是第一次团购 */
		oilDetail.setFirst(mApplyInit.getBuyOilSumMoney() == 0);
		oilDetail.setFirstBuyOil(result.getFirstBuyOil());

		// The saving is the original price minus the sale price; for example, 300 and 270 give 30.
		oilDetail.setSpareMoney(oilDetail.getOriginalMoney() - oilDetail.getActualMoney());
		oilDetail.setConvenientToBuy(result.getConvenienttobuy());

		// 标记为需要抽奖
		SpUpdate.setLottery(true);

		// The lottery flag is set before launching the done screen.
		startDoneOrder(oilDetail);
	}

	private void startDoneOrder(GasDoneInfo orderInfo) {
		Intent intent = new Intent(this, ActivityGasDone.class);
		intent.putExtra("gas_done_info", orderInfo);
		startActivityForResult(intent, REQ_DONE_ORDER);
	}

	private void reqUseGroupBuyingInit() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		// With no stored user the request is skipped and the screen keeps its current state.
		if (userInfo == null) {
			return;
		}
		// Shows the full-screen loading state; the reply arrives in onHttpRecvOK, onHttpRecvError
		// or onHttpRecvCancelled with the USE_GROUP_BUYING_INIT tag.
		changeLoadingView(3);

		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().useGroupBuyingInit(userInfo.getMemberid(),
				mMyGroupBuying.getSerialCode(), mMyGroupBuying.getOctaneRating()), this);
	}

	/**
	 * Reached only from the confirm dialog after saveOrder passes, so mCurrOilGun and
	 * mLicenseplate have been set.
	 */
	private void commitOrder() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (userInfo == null) {
			return;
		}
		showLoading();

		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().useGroupBuying(userInfo.getMemberid(),
				mMyGroupBuying.getSerialCode(), mMyGroupBuying.getOctaneRating(), mCurrOilGun.getId(), mLicenseplate),
				this);
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
		// Closes the commit dialog for every reply; the init request uses mLoadingView instead.
		dismissLoading();
		super.onHttpRecvOK(tag, param, result);

		if (HttpTagDispatch.HttpTag.USE_GROUP_BUYING_INIT.equals(tag)) {
			mApplyInit = (UseGroupBuyingInit) result;

			// Code 100 shows the content and fills the form. Code 110 finishes with RESULT_OK and
			// return_type true, then toasts the message. Any other code or a null result shows the
			// server-error state.
			if (mApplyInit != null && mApplyInit.getMsgcode() == 100) {
				changeLoadingView(0);
				initData();
			} else if (mApplyInit != null && mApplyInit.getMsgcode() == 110) {
				quitActivity(false, true, null);
				TipsToast.getInstance().showTipsError(mApplyInit.getMsg());
			} else {
				changeLoadingView(1);
				if (mApplyInit != null) {
					TipsToast.getInstance().showTipsError(mApplyInit.getMsg());
				}
			}
		} else if (HttpTagDispatch.HttpTag.USE_GROUP_BUYING.equals(tag)) {
			UseGroupBuyingOrder order = (UseGroupBuyingOrder) result;

			// Code 100 opens the done screen; anything else toasts the server message, or the
			// generic failure text when there is no result.
			if (order != null && order.getMsgcode() == 100) {
				toStartDoneOrder(order);
			} else {
				TipsToast.getInstance().showTipsError(
						order != null ? order.getMsg() : getString(R.string.pay_order_commit_failed));
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errorCode, String msg) {
		dismissLoading();

		// An init failure replaces the content with an error state: no connection maps to state 2
		// and anything else to state 1. A commit failure only toasts, so the filled form stays.
		if (HttpTagDispatch.HttpTag.USE_GROUP_BUYING_INIT.equals(tag)) {
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
				changeLoadingView(2);
			} else {
				changeLoadingView(1);
			}
		} else if (HttpTagDispatch.HttpTag.USE_GROUP_BUYING.equals(tag)) {
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
				TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showTipsError(getString(R.string.pay_order_commit_failed));
			}
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
		dismissLoading();

		// A cancelled init is shown as the no-network state, which offers retry.
		if (HttpTagDispatch.HttpTag.USE_GROUP_BUYING_INIT.equals(tag)) {
			changeLoadingView(2);
		} else if (HttpTagDispatch.HttpTag.USE_GROUP_BUYING.equals(tag)) {
			TipsToast.getInstance().showTipsError(getString(R.string.pay_order_commit_failed));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		// Location updates are stopped while the screen is paused.
		LocationManageUtil.getInstance().endLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_GUNNO_LIST:
			if (resultCode == RESULT_OK && data != null) {
				// Falls back to index 0 when the extra is missing.
				mCurrGunIndex = data.getIntExtra("choosen_index", 0);
				mCurrOilGun = mGunS.get(mCurrGunIndex);
				mTvGunNo.setText(getString(R.string.place_order_oilGun_no, mCurrOilGun.getOilGunName()));
			}
			break;
		case REQ_CAR_LIST:
			if (resultCode == RESULT_OK && data != null) {
				mCurrCarIndex = data.getIntExtra("choosen_index", 0);
				// True exactly when the chosen index is the last one, which is the appended
				// "other" entry. For example, with three entries, index 2 gives true and index 0
				// gives false.
				mIsOtherCar = !(mCarS.size() - 1 != mCurrCarIndex);
				mCurrMemberCar = mCarS.get(mCurrCarIndex);
				changePlateView();
			}
			break;
		case REQ_DONE_ORDER:// 结束团购
			// Finishes whatever the done screen's result code, passing its data on with
			// return_type false.
			quitActivity(false, false, data);
			break;
		default:
			break;
		}
	}

	/**
	 * 退出当前Activity<br/>
	 * 1 isCanceled == true，setResult -> RESULT_CANCELED <br/>
	 * 2 isCanceled == false，setResult -> RESULT_OK，data : return_type = isNeedLogin <br/>
	 * 
	 * @param isCanceled
	 * @param isNeedLogin
	 */
	private void quitActivity(boolean isCanceled, boolean isNeedLogin, Intent data) {
		// The cancel path returns no intent. Otherwise the given intent is reused, or a new one is
		// made, so the done screen's extras reach the caller together with return_type.
		if (isCanceled) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = data == null ? new Intent() : data;
			intent.putExtra("return_type", isNeedLogin);
			setResult(RESULT_OK, intent);
		}

		finish();
	}

	@Override
	public void onBackPressed() {
		// Back press acts like the back row and returns RESULT_CANCELED.
		quitActivity(true, false, null);
	}
}
