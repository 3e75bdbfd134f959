/*
 * Last input step of payment-password recovery. It collects a new password twice, validates it,
 * and sends it with the identity number and type received from the previous screen. The checks run
 * as a chain: checkPassword, checkPasswordLength, checkConfirmPassword, then checkPasswordMatch,
 * each calling the next only if its own check passes, so the first failure shows one error and
 * stops. A code-100 UPDATE_MEMEBER_ACCOUNT_PWD reply opens the success screen under request code
 * 201. An OK result from that screen is passed back up with setResult before this screen closes.
 */
package com.welleren.app.ui.main;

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
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;

public class MySettingFindPayPasswordFinish extends BaseActivity {

	private Button backButton, commitButton;
	private EditText passwordEditText, confirmEditText;
	private Intent intent;
	private LoadingDialog loadingDialog;
	private Intent successIntent;
	/**
	 * idNumber and idType come from the launching intent and are null when those extras are
	 * absent.
	 */
	private String password, confirmPassword, idNumber, idType;

	private void readIntentExtras() {
		intent = getIntent();
		idNumber = intent.getStringExtra("idNumber");
		idType = intent.getStringExtra("idType");
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		commitButton = (Button) findViewById(R.id.btn_commit);
		passwordEditText = (EditText) findViewById(R.id.et_password);
		confirmEditText = (EditText) findViewById(R.id.et_confirm_password);
	}

	/**
	 * Reads both fields, though checkConfirmPassword reads the confirmation again before using it.
	 */
	private void checkPassword() {
		password = passwordEditText.getText().toString();
		confirmPassword = confirmEditText.getText().toString();
		if (TextUtils.isEmpty(password)) {
			ToastManager.getInstance().showError(
					getResources().getString(R.string.input_new_pay_password));
			return;
		}
		else {
			checkPasswordLength();
		}
	}

	private void checkConfirmPassword() {
		confirmPassword = confirmEditText.getText().toString();
		if (TextUtils.isEmpty(confirmPassword)) {
			ToastManager.getInstance().showError(
					getResources().getString(
							R.string.confirm_password_cannot_null));
			return;
		} else {
			checkPasswordMatch();
		}
	}

	private void checkPasswordLength() {
		// Fewer than 6 characters fails; for example, a 5-character password shows the length tip
		// and never reaches the confirmation checks.
		if (password.length() < 6) {
			ToastManager.getInstance().showError(
					getResources().getString(R.string.perfect_pay_pwd_length_tips));
		} else {
			checkConfirmPassword();
		}
	}

	private void checkPasswordMatch() {
		// An exact, case-sensitive comparison, so only an identical confirmation reaches
		// submitNewPassword.
		if (confirmPassword.equals(password)) {
			submitNewPassword(password);
		} else {
			ToastManager
					.getInstance()
					.showError(
							getResources().getString(
									R.string.two_times_input_not_same_));
		}
	}

	@Override
	public void onRequestFailed(HttpTag httpTag, HttpCode code, String message) {
		// Any failed request only dismisses the wait dialog and shows the generic network error,
		// leaving the typed passwords in place.
		loadingDialog.dismiss();

		ToastManager.getInstance().showError(
				getResources().getString(R.string.net_connect_fail));

	}

	@Override
	public void onRequestSuccess(HttpTag httpTag, Object request,
			Object response) {
		super.onRequestSuccess(httpTag, request, response);

		if (HttpTag.UPDATE_MEMEBER_ACCOUNT_PWD.equals(httpTag)) {

			BaseResponse baseResponse = (BaseResponse) response;
			// Code 100 is the only success path; any other code shows the server's msg and keeps
			// the user on this screen to retry.
			if (baseResponse.getMsgcode() == 100) {
				ToastManager.getInstance().showSuccess(
						getResources().getString(R.string.perfect_pay_alert_title));
				loadingDialog.dismiss();
				successIntent = new Intent(MySettingFindPayPasswordFinish.this,
						MySettingFindPayPasswordFinishSucess.class);
				startActivityForResult(successIntent, 201);

			} else {
				loadingDialog.dismiss();

				ToastManager.getInstance().showError(baseResponse.getMsg());

			}

		}
	}
	
	/**
	 * The parameter hides the password field and carries the same value. Without cached login info
	 * nothing is sent and no dialog appears.
	 */
	public void submitNewPassword(String password) {

		LoginManager manager = LoginManager.getInstance();
		LoginInfo info = manager.getLoginInfo();

		if (info != null) {

			loadingDialog.show(getString(R.string.dialog_wait_msg));

			String memberId = info.getMemberid();

			TaskExecutor.execute(ApiService.getInstance()
					.updatePayPassword(memberId, idType, idNumber, password), this);

		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_setting_find_pay_password_finish);

	}

	@Override
	public void initialize() {
		loadingDialog = new LoadingDialog(this);
		// Extras are read here, before any click can reach submitNewPassword, which sends idType
		// and idNumber.
		readIntentExtras();
		findViews();
		bindListeners();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			if (resultCode == RESULT_OK) {
				// Passing RESULT_OK on lets MySettingFindPayPasswordPaper, which launched this
				// screen with 201, close in turn.
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			checkPassword();
			break;
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}

}
