/*
 * First step of changing the pay password: the user types the current pay password, and it is sent
 * to the server for verification. While the request is pending the Next button is disabled, and
 * either callback re-enables it. On msgcode 100 the typed password goes to step two as the
 * "oldPassword" extra; on 104 a dialog shows the server message, and any other code shows a tip.
 * When step two finishes with RESULT_OK, this screen finishes too.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.task.TaskManager;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.TipsToast;

public class MineSettingChangePayPasswrodStepOne extends BaseActivity {
	private EditText passwordEdit;
	private Button nextButton, backButton;
	private Intent verifyIntent;
	/**
	 * Overwritten on every Next press with the untrimmed entry; this value is what gets forwarded
	 * to step two.
	 */
	private String password = "";

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_change_pay_pwd_verify);
	}

	@Override
	public void initView() {
		backButton = (Button) findViewById(R.id.btn_back);
		nextButton = (Button) findViewById(R.id.btn_next);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * 验证原来的密码是否正确
	 * 
	 * @param password
	 */
	private void requestVerifyPayPassword(String password) {
		UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		// With no user record no request goes out, and the button is never disabled.
		if (info != null) {
			String memberid = info.getMemberid();
			// Disabling blocks a second verify request until the first one answers; both
			// onHttpRecvOK and onHttpRecvError re-enable the button.
			nextButton.setEnabled(false);
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().verifyPayPwd(memberid, password), this);
		}
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object req, Object rsp) {
		super.onHttpRecvOK(tag, req, rsp);
		if (HttpTagDispatch.HttpTag.VERIFY_PAY_PWD.equals(tag)) {
			nextButton.setEnabled(true);
			ResponseRet collectResponse = (ResponseRet) rsp;
			if (collectResponse.getMsgcode() == 100) {
				verifyIntent = new Intent(this, MineSettingChangePayPasswordStepTwo.class);
				// The key must match the one step two reads with getStringExtra.
				verifyIntent.putExtra("oldPassword", password);
				startActivityForResult(verifyIntent, 201);
			} else if (collectResponse.getMsgcode() == 104) {
				showRetryDialog(collectResponse.getMsg());
			} else {
				TipsToast.getInstance().showTipsError(collectResponse.getMsg());
			}
		}
	}

	/**
	 * 显示带确定和取消按钮的提示对话框
	 * 
	 * @param msg
	 */
	private void showRetryDialog(String msg) {
		final AlertDialog dialog = new AlertDialog(this);
		dialog.setMessage(msg);
		dialog.setOkBtn(getResources().getString(R.string.dialog_btn_ok), new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		dialog.setCancelBtn(getResources().getString(R.string.dialog_btn_cancel), new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Cancel only closes the dialog, leaving the user on this screen to retype.
				dialog.closeDlg();
			}
		});
		dialog.show();
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
		nextButton.setEnabled(true);
		TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			password = passwordEdit.getText().toString();
			// Any non-empty text, even spaces alone, passes this check because the entry is not
			// trimmed.
			if (TextUtils.isEmpty(password)) {
				TipsToast.getInstance().showTipsError(getResources().getString(R.string.password_cannot_null_));
			} else {
				requestVerifyPayPassword(password);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;

		default:
			break;
		}
	}

}
