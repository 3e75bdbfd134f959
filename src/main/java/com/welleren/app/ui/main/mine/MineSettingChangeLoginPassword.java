/*
 * Form for changing the login password. Pressing OK reads the trimmed fields and runs a chain of
 * checks in which each one calls the next only when it passes. updatePwd then sends the request
 * with this activity as the callback. An UPDATE_PWD reply with code 100 opens the success screen
 * for a result, and that RESULT_OK is passed back so the settings screen can log the user out.
 */
package com.welleren.app.ui.main.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.UserPersonalInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;

public class MineSettingChangeLoginPassword extends BaseActivity
{
	/**
	 * Request code for the success screen; onActivityResult reacts only to this code.
	 */
	private static final int REQ_SUCCESS = 201;
	
	private EditText mEtOldPassword, mEtNewPassword, mEtConfirmPassword;

	private Button mBtnOk;
	
	private ImageView mBtnBack;
	
	private String mOldPassword, mNewPassword, mNewConfirmPassword;
	
	private String mMemberId;
	
	private UserPersonalInfo mMemberInfo;

	private LoadingDialog mLoadingDialog;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_change_login_pwd);
	}
	
	@SuppressLint("ShowToast")
	@Override
	public void initView() {
		mLoadingDialog = new LoadingDialog(this);
		add(this);
		findWidget();
		setListener();
		initTitleBar();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "登录密码");
	}
	
	private void setListener() {
		mBtnBack.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
	}

	private void findWidget() {
		mEtOldPassword = (EditText)findViewById(R.id.et_old_password);
		mEtNewPassword = (EditText)findViewById(R.id.et_new_password);
		mEtConfirmPassword = (EditText)findViewById(R.id.et_confirm_password);
		mBtnBack = (ImageView)findViewById(R.id.title_left_iv);
		mBtnOk= (Button)findViewById(R.id.btn_ok);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.btn_ok:
			keepPassword();
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("ShowToast")
	private void keepPassword() {
		// Trimming makes whitespace-only input count as empty and drops leading and trailing
		// spaces from the password.
		mOldPassword = mEtOldPassword.getText().toString().trim();
		mNewPassword = mEtNewPassword.getText().toString().trim();
		mNewConfirmPassword = mEtConfirmPassword.getText().toString().trim();

		// Checks run in this order: old password non-empty, new non-empty, new at least 6
		// characters, confirmation non-empty, confirmation equal to new, new different from old.
		// Only the first failure shows a toast; for example, a new password "abc12" fails the
		// length check even when the confirmation is empty.
		validationOldPasswordIsNull();
	}

	private void validationOldPasswordIsNull() {
		if (TextUtils.isEmpty(mOldPassword)) {
			TipsToast.getInstance().showTipsError(getResources().getString(R.string.password_cannot_null));
		} else {
			validationNewPasswordIsNull();
		}
	
	}

	private void validationNewPasswordIsNull() {
		if (TextUtils.isEmpty(mNewPassword)) {
			TipsToast.getInstance().showTipsError(getResources().getString(R.string.new_passwrd_can_not_null));
		} else {
			validationPasswordLength();
		}
	}
	
	private void validationPasswordLength(){
		// Length is counted after trimming, so "  12345 " has 5 characters and is rejected.
		if (mNewPassword.length() < 6) {
			TipsToast.getInstance().showTipsError(getResources().getString(R.string.new_passwrd_can_not_too_short2));
		} else {
			validationNewConfirmPasswordIsNull();
		}
		
	}

	private void validationNewConfirmPasswordIsNull() {
		if (TextUtils.isEmpty(mNewConfirmPassword)) {
			TipsToast.getInstance().showTipsError(
					getResources().getString(R.string.confirm_new_passwrd_can_not_null));
		} else {
			validationTwoTimesPassword();
		}
	}
	
	private void validationTwoTimesPassword() {
		if (!mNewConfirmPassword.equals(mNewPassword)) {
			TipsToast.getInstance().showTipsError(
					getResources().getString(R.string.two_times_input_new_password_not_same));
		} else {
			validationOldNewPasswrodSame();
		}
	}
	
	private void validationOldNewPasswrodSame(){
		if(mNewConfirmPassword.equals(mOldPassword)){
			TipsToast.getInstance().showTipsError(getResources().getString(R.string.old_new_password_can_not_same));
		} else{
			// The confirmation is passed as the new password; it already equals mNewPassword at
			// this point.
			updatePwd(mNewConfirmPassword, mOldPassword);
		}
	}
	
	public void updatePwd(String newPassword, String oldPassword) {
		// 获取登录返回的用户信息
		final UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		// With no stored user, no dialog is shown, no request is sent and no message appears.
		if (userInfo != null) {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
			mMemberId = userInfo.getMemberid();
			// Kept so the reply handler can record the new password on this member object; it is
			// assigned only here.
			mMemberInfo = userInfo.getMember();
			TaskManager.startHttpDataRequset(
					WelleRenGas.getInstance().updatePwd(mMemberId, newPassword, oldPassword), this);
		}
	}

	/*
	 * 设置用户信息
	 */
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object rst, Object msg) {
		super.onHttpRecvOK(tag, rst, msg);
		if (HttpTagDispatch.HttpTag.UPDATE_PWD.equals(tag)) {
			ResponseRet responseRet = (ResponseRet) msg;
			mLoadingDialog.closeDlg();
			if (responseRet != null) {
				// Code 100 means success; any other code shows the server's message. A null
				// response only closes the dialog.
				if (responseRet.getMsgcode() == 100) {
					mMemberInfo.setLoginPass(mNewPassword);
					startAct();
				} else {
					TipsToast.getInstance().showTipsError(responseRet.getMsg());
				}
			}
		}
	}

	/*
	 * 启动显示Acitvity
	 */
	public void startAct() {
		Intent intent = new Intent(this,
				MineSettingChangeLoginPasswordSucess.class);
		startActivityForResult(intent, REQ_SUCCESS);

	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode rst, String errMsg) {
		// Every error tag closes the dialog and shows the same generic network-failure message.
		mLoadingDialog.closeDlg();
		TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_SUCCESS) {
			if (RESULT_OK == resultCode) {
				// Passes the success screen's RESULT_OK back to the screen that started this form;
				// any other result keeps the form open.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

}
