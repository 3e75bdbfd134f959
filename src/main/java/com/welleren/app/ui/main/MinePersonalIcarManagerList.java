/*
 * Presents an action sheet for one car passed in the launching intent under "car": make it the
 * default, edit it, delete it after confirmation, or dismiss. Set-default and delete send a
 * request with the stored member id and the car id and show a wait dialog. On any server response
 * they close the dialog and leave through quitActivity. A network error only closes the dialog and
 * shows a toast, leaving the sheet open. Editing opens MinePersonalIcarAddCars for a result and
 * closes this sheet when that screen returns RESULT_OK.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.ICarInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.mine.MinePersonalIcarAddCars;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;

public class MinePersonalIcarManagerList extends BaseActivity {
	private LinearLayout mLlClickFinish;
	private TextView mTvCancel,mTvTittle;
	private RelativeLayout mRlDefault,mRlChange,mRlDelete;
	private Context context;
	private Intent intent;
private String mMemberId;
	private ICarInfo mCar;
	private String mCarId;
	
	private LoadingDialog mLoadingDialog;
	private Intent intentData;

	/**
	 * This is the request code for the edit screen, checked in onActivityResult.
	 */
	public static final int CHANGE_CAR_REQUEST_CODE = 1;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_invoice_manage);
	}

	@Override
	public void initView() {
		context = this;
		intentData = getIntent();
		// initView reads the license plate straight away, so the caller must supply this extra.
		mCar = (ICarInfo) intentData.getSerializableExtra("car");
		findWidget();
		setListener();
		mTvTittle.setText(mCar.getLicensePlate());
	}

	private void setListener() {
		mLlClickFinish.setOnClickListener(this);
		mRlDefault.setOnClickListener(this);
		mRlChange.setOnClickListener(this);
		mRlDelete.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		// The wait dialog is created here, so it exists before any click can start a request.
		mLoadingDialog = new LoadingDialog(this);
	}
	private void findWidget(){
		mLlClickFinish = (LinearLayout)findViewById(R.id.ll_click_finish);
		mTvTittle = (TextView)findViewById(R.id.tv_tittle);
		mRlDefault = (RelativeLayout)findViewById(R.id.rl_default);
		mRlChange = (RelativeLayout)findViewById(R.id.rl_change);
		mRlDelete = (RelativeLayout)findViewById(R.id.rl_delete);
		mTvCancel = (TextView)findViewById(R.id. tv_cancel);
	}
	public void updateDefaultCar(){
		// Member id and car id are read at click time rather than cached in initView.
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		mMemberId = userInfo.getMemberid();
		mCarId = mCar.getId();
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().updateDefaultCar(mMemberId,mCarId), this);
	}
	public void deleteCar(){
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		mMemberId = userInfo.getMemberid();
		mCarId = mCar.getId();
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().deleteCar(mMemberId,mCarId), this);
	}
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag id, Object param, Object result) {
		super.onHttpRecvOK(id, param, result);
		if (HttpTagDispatch.HttpTag.UPDATE_DEFAULT_CAR.equals(id)) {
			ResponseRet mResponseRet = (ResponseRet) result;
			// On success the wait dialog closes and the sheet leaves. On failure the server
			// message is also shown when there is one, and the sheet leaves the same way. The
			// caller gets RESULT_CANCELED in both cases.
			if (mResponseRet != null && mResponseRet.getMsgcode() == 100) {
				mLoadingDialog.closeDlg();
				quitActivity(true, null);
			}else {
				mLoadingDialog.closeDlg();
				if (mResponseRet != null) {
					TipsToast.getInstance().showTipsError(mResponseRet.getMsg());
				}
				quitActivity(true, null);
			}
		}else if (HttpTagDispatch.HttpTag.DELETE_CAR.equals(id)) {
			ResponseRet mResponseRet = (ResponseRet) result;
			if (mResponseRet != null && mResponseRet.getMsgcode() == 100) {
				// Here the sheet is finished first and the wait dialog is closed afterwards.
				quitActivity(true, null);
				mLoadingDialog.closeDlg();
			}else {
				mLoadingDialog.closeDlg();
				if (mResponseRet != null) {
					TipsToast.getInstance().showTipsError(mResponseRet.getMsg());
				}
				quitActivity(true, null);
			}
		}
	}
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag id, HttpEngine.HttpCode errorCode, String msg) {
		mLoadingDialog.closeDlg();
		TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
	}
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// The finish area and the cancel text both leave with RESULT_CANCELED.
		case R.id.ll_click_finish:
		case R.id.tv_cancel:
			quitActivity(true, null);
			break;
		case R.id.rl_default:
			updateDefaultCar();
			break;
	    case R.id.rl_change:
	    	// The car is handed to the edit screen serialized under "car", and the outcome comes
	    	// back through onActivityResult.
	    	intent = new Intent(context, MinePersonalIcarAddCars.class);
	    	Bundle bundle=new Bundle();
    		bundle.putSerializable("car", mCar);
    		intent.putExtras(bundle);
	    	startActivityForResult(intent, CHANGE_CAR_REQUEST_CODE);
	    	break;
	    case R.id.rl_delete:
	    	// Deletion runs only from the dialog's OK button, while its cancel button just closes
	    	// the dialog.
	    	final AlertDialog dlg = new AlertDialog(this);
			dlg.setMessage(getResources().getString(R.string.is_delete_defalt_car));
			dlg.setOkBtn(getResources().getString(R.string.dialog_btn_ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCar();
				}
			});
			dlg.setCancelBtn(getResources().getString(R.string.dialog_btn_cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.closeDlg();
				}
			});
			dlg.show();
			break;
		default:
			break;
		}		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful edit closes the sheet with a plain finish, so no result code is set and the
		// bottom exit animation is not applied.
		if (requestCode == CHANGE_CAR_REQUEST_CODE && resultCode == RESULT_OK) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void quitActivity(boolean canceled, Intent data) {
		// Every shown caller passes canceled as true, so data would only be returned on the
		// RESULT_OK path.
		if (canceled) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, data);
		}
		finish();
		// This is called right after finish, so the sheet exits with the disappear-from-bottom
		// animation and no enter animation for the screen below.
		overridePendingTransition(0, R.anim.disappear_from_bottom);
	}

	@Override
	public void onBackPressed() {
		// Back goes through quitActivity, so it gets the same result and exit animation as the
		// cancel button.
		quitActivity(true, null);
	}
}
