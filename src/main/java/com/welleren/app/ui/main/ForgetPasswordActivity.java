/*
 * Handles the first step of password recovery: the user enters a phone number, requests an SMS
 * code, and submits the number with the code for checking. When the server accepts the code
 * request with msgcode 100, a 120-second countdown starts and the request button is disabled. A
 * broadcast receiver registered in initViews can fill the code field through setValicode, and
 * onDestroy unregisters it. A confirmed code opens ResetPasswordActivity with the phone number,
 * and a RESULT_OK from there closes this screen with RESULT_OK too.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welleren.app.R;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.receiver.SmsCodeListener;
import com.welleren.app.receiver.SmsValidCodeComeReceiver;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.MoneyFormatter;

public class ForgetPasswordActivity extends BaseActivity implements SmsCodeListener {

	private LinearLayout backLayout;

	private EditText phoneEdit;

	private EditText valicodeEdit;

	Button getValicodeButton;

	private Button commitPhoneButton;

	private LoadingDialog waitDialog;

	private SmsCountDownTimer countDownTimer;

	/**
	 * Set only in submitPhone and passed to ResetPasswordActivity. Later edits to the text field
	 * do not change it.
	 */
	private String phone;
	private SmsValidCodeComeReceiver smsReceiver;

	@Override
	public void initContentView() {
		setContentView(R.layout.forget_password_activity);
	}

	@Override
	public void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		phoneEdit = (EditText) findViewById(R.id.et_phone_number);
		valicodeEdit = (EditText) findViewById(R.id.et_valicode);
		getValicodeButton = (Button) findViewById(R.id.btn_get_valicode);
		commitPhoneButton = (Button) findViewById(R.id.btn_commit_phone);
		waitDialog = new LoadingDialog(this);
		// A 120000 ms total with a 1000 ms interval, meaning 120 seconds in one-second steps.
		countDownTimer = new SmsCountDownTimer(this, 120000L, 1000L);
		smsReceiver = new SmsValidCodeComeReceiver();
		IntentFilter filter = new IntentFilter("com.welleren.app.action.UNREAD_CHANGE");
		// Registered here and unregistered in onDestroy, so these two calls must stay paired.
		this.registerReceiver(smsReceiver,filter);
		bindListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			// Only request 201 from ResetPasswordActivity is handled. A finished reset closes this
			// screen too, while a cancelled one leaves it open for another try.
			if (resultCode == RESULT_OK) {
				finishWithResult(false);
			}

		}
	}

	private void bindListeners() {
		commitPhoneButton.setOnClickListener(this);
		getValicodeButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		smsReceiver.setSmsCodeListener(this);
	}

	/**
	 * Passing true disables the button and starts the countdown. Passing false re-enables the
	 * button at once with the resend label.
	 */
	private void setCountdownState(boolean isStart) {
		if (isStart) {
			getValicodeButton.setEnabled(false);
			countDownTimer.start();
		} else {
			getValicodeButton.setEnabled(true);
			getValicodeButton.setText(R.string.register_valicode_resend);
		}
	}

	@Override
	public void onClickEvent(View view) {
		if (view == getValicodeButton) {
			requestValicode();
		} else if (view == commitPhoneButton) {
			if (validateInput()) {
				submitPhone();
			}
		} else if (view == backLayout) {
			finishWithResult(true);
		}
	}

	private void finishWithResult(boolean isCancelled) {
		if (isCancelled) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * Checks stop at the first failure and focus that field. For example, "12345" fails the
	 * 11-character rule, and a valid phone with code "123" fails the minimum of 4 characters.
	 */
	private boolean validateInput() {
		boolean isAllInputPassed = false;
		String phone = phoneEdit.getText().toString().trim();
		String valicode = valicodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastManager.getInstance().show(getString(R.string.register_phone_null_tips));
			phoneEdit.requestFocus();
		} else if (phone.length() != 11 || !MoneyFormatter.isPhoneNumber(phone)) {
			ToastManager.getInstance().show(getString(R.string.register_phone_tips));
			phoneEdit.requestFocus();
		} else if (TextUtils.isEmpty(valicode)) {
			ToastManager.getInstance().show(getString(R.string.register_valicode_tips));
			valicodeEdit.requestFocus();
		} else if (valicode.length() < 4) {
			ToastManager.getInstance().show(getString(R.string.register_valicode_length_tips));
			valicodeEdit.requestFocus();
		} else {
			isAllInputPassed = true;
		}
		return isAllInputPassed;
	}

	private void showWaitDialog() {
		if (waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.show(getString(R.string.dialog_wait_msg));
		}
	}

	private void dismissWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismissLoading();
		}
	}

	/**
	 * Looser than validateInput: the phone must be non-empty and pass isPhoneNumber, but the
	 * 11-character length is not checked here.
	 */
	private void requestValicode() {
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || !MoneyFormatter.isPhoneNumber(phone)) {
			ToastManager.getInstance().show(getString(R.string.register_phone_tips));
			phoneEdit.requestFocus();
			return;
		}
		showWaitDialog();
		TaskExecutor.execute(ApiService.getInstance().getValicode(phone, "2"), this);
	}

	private void submitPhone() {
		phone = phoneEdit.getText().toString().trim();
		String valicode = valicodeEdit.getText().toString().trim();
		showWaitDialog();
		TaskExecutor.execute(ApiService.getInstance().checkPhoneCode(phone, valicode), this);
	}

	private void openResetPassword() {
		Intent intent = new Intent(this, ResetPasswordActivity.class);
		intent.putExtra("phone", phone);
		startActivityForResult(intent, 201);
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode statusCode, String message) {
		// Either request may have shown the wait dialog, so it is dismissed before the outcome is
		// handled.
		dismissWaitDialog();
		if (HttpTag.GET_VALICODE.equals(tag)) {
			ToastManager.getInstance().show(getString(R.string.register_get_valicode_failed));
		} else if (HttpTag.CPHONEK_CODE.equals(tag)) {
			ToastManager.getInstance().show(getString(R.string.validation_phone_failed));

		}
	}

	@Override
	public void onRequestSuccess(HttpTag tag, Object tagParams, Object object) {
		dismissWaitDialog();
		if (HttpTag.GET_VALICODE.equals(tag)) {
			BaseResponse response = (BaseResponse) object;
			// A rejected or null reply re-enables the button with the resend label, so the user
			// can ask again right away.
			if (response != null && response.getMsgcode() == 100) {
				setCountdownState(true);
			} else {
				setCountdownState(false);
				if (response != null) {
					ToastManager.getInstance().show(response.getMsg());
				}
			}
		} else if (HttpTag.CPHONEK_CODE.equals(tag)) {
			BaseResponse response = (BaseResponse) object;
			// Only msgcode 100 moves on to the reset screen. Other replies toast the server
			// message and keep this screen.
			if (response != null && response.getMsgcode() == 100) {
				openResetPassword();
			} else if (response != null) {
				ToastManager.getInstance().show(response.getMsg());
			}
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult(true);
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(smsReceiver);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void setValicode(String code) {
		valicodeEdit.setText(code);
	}
}
