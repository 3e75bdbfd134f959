/*
 * First step of the pay password change: checks the current pay password with the server before
 * moving on. A Next tap stores the input in password and calls verifyPayPassword, which disables
 * Next and posts the check; either callback enables it again. Msgcode 100 opens StepTwo with the
 * checked password as its "oldPassword" extra, 104 shows a confirm dialog with the server message,
 * and RESULT_OK coming back from StepTwo closes this screen.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ConfirmDialog;
import com.welleren.app.ui.view.ToastManager;

/**
 * 客户申请修改支付密码
 */
public class MySettingChangePayPasswrodStepOne extends BaseActivity {
	private Button backButton;
	private Button nextButton;
	private EditText passwordInput;
	private Intent intent;
	/**
	 * Starts empty and is overwritten on every Next tap, including taps rejected as empty.
	 */
	private String password="";

	private void verifyPayPassword(String oldPassword) {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		// With no login info the button stays enabled and nothing is sent.
		if (loginInfo != null) {
			String memberId = loginInfo.getMemberid();
			// No loading dialog is shown, so Next is disabled while a check is in flight.
			nextButton.setEnabled(false);
			TaskExecutor.execute(ApiService.getInstance().checkPayPassword(memberId, oldPassword), this);
		}
	}
	
	private void showMessageDialog(String message) {
		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(message);
		// Both listeners receive this activity; only the cancel listener also gets the dialog
		// instance.
		confirmDialog.setPositiveButton(getResources().getString(R.string.dialog_btn_ok),
				new PasswordNotSetConfirmListener(this));

		confirmDialog.setNegativeButton(getResources().getString(R.string.dialog_btn_cancel),
				new PasswordNotSetCancelListener(this, confirmDialog));
		confirmDialog.show();
	}

	@Override
	public void onHttpFail(HttpTag tag, HttpCode httpCode, String errorMsg) {
		nextButton.setEnabled(true);
		ToastManager.getInstance().show(
				getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onHttpSuccess(HttpTag tag, Object param, Object httpResult) {
		super.onHttpSuccess(tag, param, httpResult);
		// Enabled again before the tag check, so a response with any tag unlocks the button.
		nextButton.setEnabled(true);

		if (HttpTag.VERIFY_PAY_PWD.equals(tag)) {
			BaseResponse response = (BaseResponse) httpResult;
			if (response.getMsgcode() == 100) {
				intent = new Intent(this, MySettingChangePayPasswordStepTwo.class);
				// Next stays disabled until the response arrives, so this is the text that was
				// verified.
				intent.putExtra("oldPassword", password);
				startActivityForResult(intent, 201);
			} else if (response.getMsgcode() == 104) {
				showMessageDialog(response.getMsg());
			} else {
				ToastManager.getInstance().show(response.getMsg());
			}
		}

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.my_setting_change_pay_password_step_one);
	}

	@Override
	public void initData() {
		backButton = (Button) findViewById(R.id.btn_back);
		nextButton = (Button) findViewById(R.id.btn_next);
		passwordInput = (EditText) findViewById(R.id.et_password);

		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			// StepTwo sends RESULT_OK after StepThree finishes, so this closes the flow back to
			// the screen that opened it.
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
			break;
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			// 验证支付密码
			password = passwordInput.getText().toString();
			// The input is not trimmed, so a password of only spaces passes this check and is sent
			// for verification.
			if (TextUtils.isEmpty(password)) {
				ToastManager.getInstance().show(
						getResources()
								.getString(R.string.password_cannot_null_));
			} else {
				verifyPayPassword(password);
			}

			break;
		}
	}
}
