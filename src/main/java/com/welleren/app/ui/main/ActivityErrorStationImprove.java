/*
 * Lets the user correct the gas station and oil gun recorded against the system message passed in
 * the launching intent. Loading starts from a location fix; once latitude and longitude are
 * stored, reqErrorStationImprove fetches the order summary and candidate stations, and
 * onHttpRecvOK fills the summary and reveals the form. The user picks a station and then a gun in
 * child list activities whose results come back through onActivityResult, and choosing a station
 * resets the gun choice. Commit runs checkData, a confirmation dialog and then
 * saveErrorStationImprove; a successful save finishes with RESULT_OK, while back or the title icon
 * finishes with RESULT_CANCELED.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.ErrorStationImprove;
import com.welleren.app.model.pojo.GasStationInfo;
import com.welleren.app.model.pojo.OilGunInfo;
import com.welleren.app.model.pojo.OilInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityErrorStationImprove extends BaseActivity implements
		LocationManageUtil.OnLocationListener {
	private final static String TAG = ActivityErrorStationImprove.class
			.getSimpleName();
	private LinearLayout mLlAllContent;
	private ImageView mLlBack;
	private Button mBtnCommit;
	private TextView mTvPayOilNo;
	private TextView mTvPayMoney;
	private TextView mTvPayStation;
	private TextView mTvStation;
	private TextView mTvGunNo;
	private RelativeLayout mRlStation;
	private RelativeLayout mRlGunNo;
	/**
	 * Guns of the first oil machine of mCurrStation, or null when that station has no machines;
	 * indexes returned by the gun picker point into this list.
	 */
	private List<OilGunInfo> mGunS;
	/** 定位坐标 **/
	private double mLatitude;
	private double mLongitude;
	/** 正在提交loading对话框 **/
	private LoadingDialog mLoadingDialog;
	private LoadingView mLoadingView;
	private UserInfo mLoginInfo;

	/**
	 * Server response for the message, null until the first load response arrives; a missing
	 * station list in it is replaced with an empty one on success.
	 */
	private ErrorStationImprove mErrorStationImprove;
	/**
	 * Oil machine whose guns fill mGunS; only the first machine of the chosen station is ever
	 * used.
	 */
	private OilInfo mCurrOilConfig;
	private OilGunInfo mCurrOilGun;
	private GasStationInfo mCurrStation;
	/**
	 * Position of mCurrOilGun in mGunS, or -1 when no gun is chosen; it is reset to -1 whenever
	 * the gun list changes, so the picker gets no stale preselection.
	 */
	private int mCurrGunIndex;

	/**
	 * Request codes told apart in onActivityResult.
	 */
	private static final int REQ_STATION_LIST = 200;
	private static final int REQ_GUNNO_LIST = 201;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_error_station_improve);

	}

	@Override
	public void initView() {
		mLlAllContent = (LinearLayout) findViewById(R.id.rl_all_content);
		mRlStation = (RelativeLayout) findViewById(R.id.rl_station);
		mRlGunNo = (RelativeLayout) findViewById(R.id.rl_gun_number);
		mLlBack = (ImageView) findViewById(R.id.title_left_iv);
		mTvPayOilNo = (TextView) findViewById(R.id.tv_oil_number);
		mTvPayMoney = (TextView) findViewById(R.id.tv_money);
		mTvPayStation = (TextView) findViewById(R.id.tv_pay_station);
		mTvStation = (TextView) findViewById(R.id.tv_station_name);
		mTvGunNo = (TextView) findViewById(R.id.tv_oil_gun_number);
		mBtnCommit = (Button) findViewById(R.id.btn_commit);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		mLoadingDialog = new LoadingDialog(this);
		initTitleBar();
		initLocation();
		initListener();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "错站调整");
	}

	/**
	 * The loading view is shown first. A request starts here only if the locator has stopped and
	 * holds a fix. If it has stopped without a fix, a new location run is started and
	 * onReceiveLocation sends the request. If the locator is still running, this page is registered
	 * as its listener and onReceiveLocation sends the request.
	 */
	private void initLocation() {
		// Hides the form until the details load, so an empty summary is never shown.
		changeLoadingView(3);
		LocationManageUtil locationManageUtil = LocationManageUtil
				.getInstance();
		if (locationManageUtil.isStop()) {
			AMapLocation aMapLocation = locationManageUtil.getLocation();
			if (aMapLocation != null) {
				LogUtil.i(TAG, "locationManageUtil.getProvinceName(): "
						+ locationManageUtil.getProvinceName());
				mLongitude = aMapLocation.getLongitude();
				mLatitude = aMapLocation.getLatitude();
				LogUtil.i(TAG, "locationManageUtil.mLongitude(): " + mLongitude);
				LogUtil.i(TAG, "locationManageUtil.mLatitude(): " + mLatitude);
				reqErrorStationImprove();
			} else {
				LocationManageUtil.getInstance().startLocation(this);
			}
		} else {
			locationManageUtil.startLocation(this);
		}
	}

	/**
	 * Fills the order summary from a successful response; the amount goes through
	 * StringUtil.formatPercentage and gets the yuan sign in front.
	 */
	private void initData() {
		mTvPayOilNo.setText(mErrorStationImprove.getOctaneRating());
		mTvPayMoney.setText("¥"
				+ StringUtil.formatPercentage(mErrorStationImprove
						.getOrderMoney()));
		mTvPayStation.setText(mErrorStationImprove.getBuyOilAddress());
	}
	
	private void initStationData(){
		mTvStation.setText(mCurrStation.getStationName());
	}
	
	/**
	 * Only the first oil machine of the chosen station supplies the gun list. If the station has
	 * no machines, the gun list and gun selection are cleared.
	 */
	private void initOilMachine(){
		List<OilInfo> machines = mCurrStation.getOilMachine();
		if(machines != null && machines.size() > 0) {
			mCurrOilConfig = machines.get(0);
			initGunNo();
		} else {
			mGunS = null;
			mCurrGunIndex = -1;
			mCurrOilGun = null;
			mTvGunNo.setText(R.string.error_station_oil_gun_tips);
		}
	}

	/**
	 * Clears the shown gun and the index but not mCurrOilGun, so checkData relies on the -1 index
	 * to refuse a commit until a gun from the new list is chosen.
	 */
	private void initGunNo() {
		mGunS = mCurrOilConfig.getOilGun();
		mCurrGunIndex = -1;
		mTvGunNo.setText(R.string.error_station_oil_gun_tips);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mRlStation.setOnClickListener(this);
		mRlGunNo.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
		// Retry sends the request again with the last stored coordinates; no new location run is
		// started.
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reqErrorStationImprove();
			}
		});
	}

	@Override
	public void onReceiveLocation(AMapLocation location, String provinceName,
			String cityName) {
		// A null location is ignored, so the loading view stays up.
		if (location != null) {
			LogUtil.i("dev_user", "provinceName: " + provinceName);
			mLongitude = location.getLongitude();
			mLatitude = location.getLatitude();
			reqErrorStationImprove();
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mLlBack) {
			quitActivity(true);
		} else if (v == mRlStation) {
			// With no candidate stations the tap does nothing; checkData reports this case when
			// the user commits.
			if(mErrorStationImprove.getStation() == null || mErrorStationImprove.getStation().size() == 0) {
				return;
			}
			Intent listintent = new Intent(this, ActivityStationList.class);
			// The whole station list goes over as a Serializable extra, and onActivityResult reads
			// the chosen entry back under choosen_station.
			listintent.putExtra(
					"station_list",
					(Serializable) mErrorStationImprove
							.getStation());
			listintent.putExtra("title", this.getString(R.string.error_station_select_station));
			startActivityForResult(listintent, REQ_STATION_LIST);
		} else if (v == mRlGunNo) {
			if(mGunS == null || mGunS.size() <= 0) {
				return;
			}
			// Names are added in mGunS order, so the index the picker returns maps straight back
			// into mGunS.
			ArrayList<String> selectList = new ArrayList<String>();
			for (OilGunInfo gun : mGunS) {
				selectList.add(gun.getOilGunName());
			}
			startSelectList(selectList, mCurrGunIndex, REQ_GUNNO_LIST);
		} else if (v == mBtnCommit) {
			if(checkData()) {
				showConfirmDialog();
			}
			
		}
	}
	
	private void startSelectList(ArrayList<String> list, int choosenIndex, int reqCode) {
		Intent listintent = new Intent(this, ActivityOptionList.class);
		listintent.putStringArrayListExtra(
				"select_list",
				list);
		listintent.putExtra("choosen_index", choosenIndex);
		startActivityForResult(listintent, reqCode);
	}
	
	/**
	 * Checks run in order: stations exist, a station is chosen, a gun is chosen; the first failure
	 * shows its tip and returns false.
	 */
	private boolean checkData() {
		if(mErrorStationImprove.getStation() == null || mErrorStationImprove.getStation().size() == 0) {
			TipsToast.getInstance().showTipsError(getString(R.string.place_order_no_station_here));
			return false;
		}
		if(mCurrStation == null) {
			TipsToast.getInstance().showTipsError(getString(R.string.error_station_unselect_station_tips));
			return false;
		}
		if(mCurrGunIndex == -1 || mCurrOilGun == null) {
			TipsToast.getInstance().showTipsError(getString(R.string.error_station_unselect_oil_gun_tips));
			return false;
		}
		
		return true;
	}

	private void showConfirmDialog(){
		final AlertDialog dlg = new AlertDialog(this);
		dlg.setMessage(getString(R.string.error_station_confirm_msg));
		dlg.setOkBtn(getString(R.string.dialog_btn_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the save starts, and the analytics event is recorded
				// once per confirmation.
				dlg.closeDlg();
				StatService.onEvent(ActivityErrorStationImprove.this,
						"event_error_station_commit",
						"消息中心错站调整确认", 1);
				saveErrorStationImprove();
			}
		});
		dlg.setCancelBtn(getString(R.string.dialog_btn_cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.closeDlg();
					}
				});
		dlg.show();
	}
	
	private void showNoDataDialog(String message) {
		final AlertDialog dlg = new AlertDialog(this);
		dlg.setMessage(message);
		dlg.setOkBtn(getString(R.string.dialog_btn_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Used for the save result with code 104; OK calls MobileUtil.callService before
				// closing the dialog.
				MobileUtil.callService(ActivityErrorStationImprove.this);
				dlg.closeDlg();
			}
		});
		dlg.setCancelBtn(getString(R.string.dialog_btn_cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.closeDlg();
					}
				});
		dlg.show();
	}
	private void showLoading() {
		// A second call while the dialog is visible does nothing.
		if(mLoadingDialog !=null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		}
	}
	
	private void dismissLoading() {
		if(mLoadingDialog != null) {
			mLoadingDialog.closeDlg();
		}
	}

	/** 0: content, 1: error, 2: no connection, 3: loading **/
	private void changeLoadingView(int stateid) {
		switch (stateid) {
		case 0:
			mLlAllContent.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mLoadingView.showState(0);
			break;
		case 1:
			mLlAllContent.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(1);
			break;
		case 2:
			mLlAllContent.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			// Only the no-connection state also passes an error code to the loading view.
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			break;
		case 3:
			mLlAllContent.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(3);
			break;
		// Any other value leaves visibility unchanged.
		default:

			break;
		}
	}

	private void reqErrorStationImprove() {
		// The user is read from the database on each request; with no stored user nothing is sent
		// and the current view stays as it is.
		mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (mLoginInfo == null) {
			return;
		}
		changeLoadingView(3);
		// The message id comes from the launching intent and is null if that extra is absent.
		String messageId = getIntent().getStringExtra(
				"system_message_id");
		TaskManager.startHttpDataRequset(
				WelleRenGas.getInstance().findErrorStation(
						mLoginInfo.getMemberid(), messageId, mLongitude,
						mLatitude), this);
	}
	
	private void saveErrorStationImprove() {
		mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (mLoginInfo == null) {
			return;
		}
		showLoading();
		String messageId = getIntent().getStringExtra(
				"system_message_id");
		// Sends the chosen station id and gun id; this is reached only through the confirmation
		// dialog, after checkData has found both set.
		TaskManager.startHttpDataRequset(
				WelleRenGas.getInstance().saveErrorStation(
						mLoginInfo.getMemberid(), messageId, mCurrStation.getStationid(), mCurrOilGun.getId()), this);
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object object) {
		super.onHttpRecvOK(tag, param, object);
		// Message code 100 is treated as success for both requests.
		if (HttpTagDispatch.HttpTag.GET_ERROR_STATION_IMPROVE.equals(tag)) {
			mErrorStationImprove = (ErrorStationImprove) object;
			if (mErrorStationImprove == null
					|| mErrorStationImprove.getMsgcode() != 100) {
				changeLoadingView(1);
				if (mErrorStationImprove != null) {
					TipsToast.getInstance().showTipsError(
							mErrorStationImprove.getMsg());
				}
			} else {
				if(mErrorStationImprove.getStation() == null) {
					// Normalizes a missing station list to an empty one, so the station checks see
					// size zero.
					mErrorStationImprove.setStation(new ArrayList<GasStationInfo>());
				}
				changeLoadingView(0);
				initData();
			}
		} else if (HttpTagDispatch.HttpTag.SAVE_ERROR_STATION_IMPROVE.equals(tag)) {
			dismissLoading();
			ResponseRet ret = (ResponseRet)object;
			if (ret == null || 100 != ret.getMsgcode()) {
				// Code 104 opens the dialog offering MobileUtil.callService; other failures toast
				// the server message, or a generic failure text when the result is null.
				if (ret != null && 104 == ret.getMsgcode()) {
					showNoDataDialog(ret.getMsg());
				} else {
					TipsToast.getInstance().showTipsError(ret != null ? ret.getMsg()
							: getString(R.string.error_station_improve_failed));
				}
			} else {
				TipsToast.getInstance().showTipsError(getString(R.string.error_station_improve_success));
				// Finishing with RESULT_OK lets the caller tell a saved correction from a back
				// press.
				quitActivity(false);
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String message) {
		if (HttpTagDispatch.HttpTag.GET_ERROR_STATION_IMPROVE.equals(tag)) {
			// For the initial load, a missing connection shows the no-connection state and every
			// other error shows the generic error state.
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)) {
				changeLoadingView(2);
			} else {
				changeLoadingView(1);
			}
		} else if(HttpTagDispatch.HttpTag.SAVE_ERROR_STATION_IMPROVE.equals(tag)) {
			dismissLoading();
			if(HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)) {
				TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
			}else{
				TipsToast.getInstance().showTipsError(getString(R.string.error_station_improve_failed));
			}
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
		if (HttpTagDispatch.HttpTag.GET_ERROR_STATION_IMPROVE.equals(tag)) {
			// A cancelled load is shown as the no-connection state.
			changeLoadingView(2);
		} else if(HttpTagDispatch.HttpTag.SAVE_ERROR_STATION_IMPROVE.equals(tag)) {
			dismissLoading();
			TipsToast.getInstance().showTipsError(getString(R.string.error_station_improve_failed));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_STATION_LIST:
			if(resultCode == Activity.RESULT_OK && data != null) {
				// A cancelled pick or a null station keeps the current station and gun.
				GasStationInfo choosenStation = (GasStationInfo)data.getSerializableExtra("choosen_station");
				if(choosenStation != null) {
					mCurrStation = choosenStation;
					initStationData();
					// Picking a station always reloads the gun list and clears the gun choice,
					// even when the same station is picked again.
					initOilMachine();
				}
			}
			break;
		case REQ_GUNNO_LIST:
			if(resultCode == Activity.RESULT_OK && data != null) {
				// If the extra is missing, the index defaults to 0, the first gun.
				mCurrGunIndex = data.getIntExtra("choosen_index", 0);
				mCurrOilGun = mGunS.get(mCurrGunIndex);
				mTvGunNo.setText(mCurrOilGun.getOilGunName());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * isBack true gives RESULT_CANCELED and false gives RESULT_OK; both finish the page.
	 */
	private void quitActivity(boolean isBack) {
		if(isBack) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		quitActivity(true);
	}
}
