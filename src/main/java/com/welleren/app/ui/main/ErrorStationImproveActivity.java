/*
 * Lets a signed-in member add detail to an error report by choosing a gas station and an oil gun,
 * then submitting that pair. initViews reads the device location and then loads the report details
 * for the "system_message_id" extra. The reply fills the order fields and supplies the list of
 * stations to choose from. Choosing a station (request 200) rebuilds the gun list from that
 * station's first oil machine, and choosing a gun (request 201) sets oilGun. The commit button
 * runs checkOrderReady and then a confirm dialog, and both network calls report back through the
 * onRequest callbacks, keyed by HttpTag.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.ErrorStationImprove;
import com.welleren.app.model.pojo.GasStation;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.OilGun;
import com.welleren.app.model.pojo.OilMachine;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ConfirmDialog;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.LocationHelper;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.MoneyFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 报错加油站补充页面
 */
public class ErrorStationImproveActivity extends BaseActivity {

	private static final String TAG = ErrorStationImproveActivity.class.getSimpleName();

	private LoginInfo loginInfo;

	private LoadingView loadingView;

	private LinearLayout contentLayout;

	private LinearLayout backLayout;

	private RelativeLayout stationLayout;

	private RelativeLayout gunNumberLayout;

	private TextView oilNumberView;

	private TextView moneyView;

	private TextView payStationView;

	private TextView stationNameView;

	private TextView oilGunNumberView;

	private Button commitButton;

	private LoadingDialog waitDialog;

	private ErrorStationImprove improve;

	private GasStation station;

	private OilMachine oilMachine;

	private OilGun oilGun;

	private List<OilGun> oilGuns;

	/**
	 * Position of the chosen gun in oilGuns, with -1 meaning none. It starts at 0 before any
	 * station is picked, so checkOrderReady also relies on oilGun being null at that point.
	 */
	private int selectedGunIndex;
	//定位部分
	double longitude;

	/**
	 * Both coordinates stay 0.0 until requestLocation reads a fix, and fetchImproveList sends
	 * whatever values are held when it runs.
	 */
	double latitude;

	/**
	 * With no logged-in member nothing is sent, and the loading state set by requestLocation stays
	 * on screen. Otherwise it sends the report id from the launching intent plus the coordinates,
	 * and the reply comes back tagged GET_ERROR_STATION_IMPROVE.
	 */
	final void fetchImproveList() {
		loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			setLoadState(3);
			TaskExecutor.execute(
					ApiService.getInstance().getErrorStationImprove(loginInfo.getMemberid(),
							getIntent().getStringExtra("system_message_id"), longitude, latitude), this);
		}
	}

	/**
	 * Dereferences station and oilGun, so it may run only after checkOrderReady has passed; the
	 * reply comes back tagged SAVE_ERROR_STATION_IMPROVE.
	 */
	final void submitImprove() {
		loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			showWaitDialog();
			TaskExecutor.execute(
					ApiService.getInstance().saveErrorStationImprove(loginInfo.getMemberid(),
							getIntent().getStringExtra("system_message_id"), station.getStationid(), oilGun.getId()), this);
		}
	}

	/**
	 * For request-level errors, a failed load shows the no-network state 2. A failed save drops
	 * the wait dialog and shows the generic failure toast.
	 */
	@Override
	public void onRequestError(HttpTag tag) {
		if (HttpTag.GET_ERROR_STATION_IMPROVE.equals(tag)) {
			setLoadState(2);
		} else if (HttpTag.SAVE_ERROR_STATION_IMPROVE.equals(tag)) {
			dismissWaitDialog();
			ToastManager.getInstance().show(getString(R.string.error_station_improve_failed));
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode statusCode, String message) {
		// A load that fails for lack of connection shows the no-network state 2. Any other status
		// code shows the generic failure state 1.
		if (HttpTag.GET_ERROR_STATION_IMPROVE.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(statusCode)) {
				setLoadState(2);
			} else {
				setLoadState(1);
			}
		} else if (HttpTag.SAVE_ERROR_STATION_IMPROVE.equals(tag)) {
			dismissWaitDialog();
			if (HttpCode.ERROR_NO_CONNECT.equals(statusCode)) {
				ToastManager.getInstance().show(getString(R.string.string_net_tips_text));
			} else {
				ToastManager.getInstance().show(getString(R.string.error_station_improve_failed));
			}
		}
	}

	@Override
	public void onRequestSuccess(HttpTag tag, Object tagParams, Object object) {
		super.onRequestSuccess(tag, tagParams, object);
		if (HttpTag.GET_ERROR_STATION_IMPROVE.equals(tag)) {
			improve = (ErrorStationImprove) object;
			// Msgcode 100 marks success. A null station list is replaced by an empty list so that
			// later size checks see 0.
			if (improve != null && improve.getMsgcode() == 100) {
				if (improve.getStation() == null) {
					improve.setStation(new ArrayList<>());
				}
				setLoadState(0);
				refreshOrderInfo();
			} else {
				setLoadState(1);
				if (improve != null) {
					ToastManager.getInstance().show(improve.getMsg());
				}
			}
		} else if (HttpTag.SAVE_ERROR_STATION_IMPROVE.equals(tag)) {
			dismissWaitDialog();
			BaseResponse response = (BaseResponse) object;
			// For the save reply, 100 toasts success and closes with RESULT_OK. 104 shows the
			// server message in a confirm dialog instead of a toast. Any other non-null reply
			// toasts its message and keeps the page open.
			if (response != null && 100 == response.getMsgcode()) {
				ToastManager.getInstance().show(getString(R.string.error_station_improve_success));
				finishWithResult(false);
			} else if (response != null && 104 == response.getMsgcode()) {
				showAlertDialog(response.getMsg());
			} else if (response != null) {
				ToastManager.getInstance().show(response.getMsg());
			}
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.error_station_improve_activity);
	}

	@Override
	public void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.rl_all_content);
		stationLayout = (RelativeLayout) findViewById(R.id.rl_station);
		gunNumberLayout = (RelativeLayout) findViewById(R.id.rl_gun_number);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		oilNumberView = (TextView) findViewById(R.id.tv_oil_number);
		moneyView = (TextView) findViewById(R.id.tv_money);
		payStationView = (TextView) findViewById(R.id.tv_pay_station);
		stationNameView = (TextView) findViewById(R.id.tv_station_name);
		oilGunNumberView = (TextView) findViewById(R.id.tv_oil_gun_number);
		commitButton = (Button) findViewById(R.id.btn_commit);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		waitDialog = new LoadingDialog(this);
		// Must come after every view lookup, because it switches the load state at once and may
		// start the fetch straight away.
		requestLocation();
		bindListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 200 returns a station from StationListActivity, and 201 returns an index from
		// SelectListActivity via startSelectList.
		switch (requestCode) {
		case 200:
			if (resultCode == RESULT_OK && data != null) {
				GasStation selectedStation = (GasStation) data.getSerializableExtra("choosen_station");
				if (selectedStation != null) {
					this.station = selectedStation;
					showStationName();
					// Picking a station always resets the gun choice, because the guns come from
					// that station's machine.
					chooseOilMachine();
				}
			}
			break;
		case 201:
			if (resultCode == RESULT_OK && data != null) {
				// The index defaults to 0 when the extra is absent, and it is looked up in the
				// current oilGuns.
				selectedGunIndex = data.getIntExtra("choosen_select", 0);
				oilGun = oilGuns.get(selectedGunIndex);
				oilGunNumberView.setText(oilGun.getOilGunName());
			}
			break;
		}
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		stationLayout.setOnClickListener(this);
		gunNumberLayout.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		loadingView.setRetryListener(new LoadRetryListener(this));
	}

	@Override
	public void onClickEvent(View view) {
		if (view == backLayout) {
			finishWithResult(true);
		} else if (view == stationLayout) {
			// 选择加油站
			if (improve.getStation() == null || improve.getStation().size() == 0) {
				return;
			}
			// A tap with no stations is ignored. Otherwise the full station list goes to the
			// picker, and its choice comes back under request code 200.
			Intent intent = new Intent(this, StationListActivity.class);
			intent.putExtra("station_list", (Serializable) improve.getStation());
			intent.putExtra("title", getString(R.string.error_station_select_station));
			startActivityForResult(intent, 200);
		} else if (view == gunNumberLayout) {
			// 选择枪号
			if (this.oilGuns != null && oilGuns.size() > 0) {
				// Gun names are built in list order so the index the picker returns matches
				// oilGuns. The current selectedGunIndex is passed along to mark the existing
				// choice.
				ArrayList<String> data = new ArrayList<>();
				for (OilGun oilGun : oilGuns) {
					data.add(oilGun.getOilGunName());
				}
				startSelectList(data, selectedGunIndex, 201);
			} else {
				return;
			}
		} else if (view == commitButton) {
			// 送出修改意见
			if (checkOrderReady()) {
				showConfirmSubmitDialog();
			}
		}
	}

	/**
	 * Checks run in order and only the first missing item is toasted: stations offered, then a
	 * station picked, then a gun picked. For example, after picking a station with no machines,
	 * selectedGunIndex is -1 and the gun tip appears.
	 */
	private boolean checkOrderReady() {
		boolean isCanOrder = false;
		if (improve.getStation() == null || improve.getStation().size() == 0) {
			ToastManager.getInstance().show(getString(R.string.place_order_no_station_here));
			return isCanOrder;
		}
		if (station == null) {
			ToastManager.getInstance().show(getString(R.string.error_station_unselect_station_tips));
			return isCanOrder;
		}

		if (selectedGunIndex == -1 || oilGun == null) {
			ToastManager.getInstance().show(getString(R.string.error_station_unselect_oil_gun_tips));
			return isCanOrder;
		}
		isCanOrder = true;
		return isCanOrder;
	}

	private void refreshOrderInfo() {

		oilNumberView.setText(improve.getOctaneRating());

		moneyView.setText("¥" + MoneyFormatter.format(improve.getOrderMoney()));

		payStationView.setText(improve.getBuyOilAddress());
	}

	private void showStationName() {
		stationNameView.setText(station.getStationName());

	}

	/**
	 * Only the first oil machine of the station supplies guns. If there are no machines, the
	 * gun list and gun choice are cleared.
	 */
	private void chooseOilMachine() {
		List<OilMachine> oilMachines = station.getOilMachine();
		if (oilMachines != null && oilMachines.size() > 0) {
			this.oilMachine = oilMachines.get(0);
			loadOilGuns();
		} else {
			this.oilMachine = null;
			oilGuns = null;
			oilGun = null;
			selectedGunIndex = -1;
			oilGunNumberView.setText(R.string.error_station_oil_gun_tips);
		}
	}

	/**
	 * Replaces the gun list and sets the index to -1 but leaves oilGun unchanged. The -1 alone is
	 * enough for checkOrderReady to refuse until a new gun is chosen.
	 */
	private void loadOilGuns() {
		oilGuns = oilMachine.getOilGun();
		selectedGunIndex = -1;
		oilGunNumberView.setText(R.string.error_station_oil_gun_tips);
	}

	@Override
	public void onBackPressed() {
		finishWithResult(true);
	}

	/**
	 * Back and the back layout both pass true and give RESULT_CANCELED. Only a successful save
	 * passes false and gives RESULT_OK.
	 */
	private void finishWithResult(boolean isCancelled) {
		if (isCancelled) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	// 0: content, 1: load failed, 2: no network, 3: loading
	private void setLoadState(int state) {
		// Only state 0 shows the content. States 1 to 3 hide it behind the loading view, and state
		// 2 also sets ERROR_NO_CONNECT on that view. Any other value changes nothing.
		switch (state) {
		case 0:
			contentLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.setState(0);
			break;
		case 1:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(1);
			break;
		case 2:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(2);
			loadingView.setHttpCode(HttpCode.ERROR_NO_CONNECT);
			break;
		case 3:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(3);
			break;
		}
	}

	private void showAlertDialog(String message) {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(message);
		dialog.setPositiveButton(getString(R.string.dialog_btn_ok), new OkDialogBtnListener(this, dialog));
		dialog.setNegativeButton(getString(R.string.dialog_btn_cancel), new CancelDialogBtnListener(this, dialog));
		dialog.show();
	}

	private void showWaitDialog() {
		// The isShowing guard stops a second show while a request is already waiting.
		if (waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.show(getString(R.string.dialog_wait_msg));
		}
	}

	private void dismissWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismissLoading();
		}
	}

	private void showConfirmSubmitDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(getString(R.string.error_station_confirm_msg));
		dialog.setPositiveButton(getString(R.string.dialog_btn_ok), new SubmitOkDialogBtnListener(this, dialog));
		dialog.setNegativeButton(getString(R.string.dialog_btn_cancel), new SubmitCancelDialogBtnListener(this, dialog));
		dialog.show();
	}

	private void startSelectList(ArrayList<String> data, int currentSelected, int reqeustCode) {
		Intent intent = new Intent(this, SelectListActivity.class);
		intent.putStringArrayListExtra("select_list", data);
		intent.putExtra("choosen_select", currentSelected);
		startActivityForResult(intent, reqeustCode);
	}

	private void requestLocation() {
		// With a ready helper and a known fix, the report is fetched right away. With no fix,
		// locate is asked for a new one. If the helper is not ready, nothing is fetched here. A
		// LocationCallback is registered in every case.
		setLoadState(3);
		LocationHelper locationHelper = LocationHelper.getInstance();
		if (locationHelper.isReady()) {
			BDLocation location = locationHelper.getLocation();
			if (location != null) {
				Logger.debug(TAG, "locationManageUtil.getProvinceName(): "+location.getAddrStr());
				Logger.debug(TAG, "locationManageUtil.getProvinceName(): "+locationHelper.getCityName());

				longitude = location.getLongitude();
				latitude = location.getLatitude();
				Logger.debug(TAG, "locationManageUtil.mLongitude(): "+longitude);
				Logger.debug(TAG, "locationManageUtil.mLatitude(): "+latitude);
				fetchImproveList();
			} else {
				LocationHelper.getInstance().locate(null);
			}

		}
		locationHelper.addCallback(new LocationCallback(this));
	}

}
