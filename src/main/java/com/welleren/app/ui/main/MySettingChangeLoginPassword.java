/*
 * Changes the login password. submitForm trims the three inputs into fields and starts a chain of
 * checks; each check either shows one toast and stops or calls the next, and the chain ends in
 * submitChangePassword. That method shows the loading dialog and posts the request through
 * TaskExecutor with this activity as callback. onHttpSuccess and onHttpFail both dismiss the
 * dialog, and on success the cached member is updated and the success page opened.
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
import com.welleren.app.model.pojo.MemberInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;

public class MySettingChangeLoginPassword extends BaseActivity {
	private Button backButton;
	private EditText oldPasswordInput; // 输入原密码
	private EditText newPasswordInput; // 输入新密码
	private EditText confirmPasswordInput; // 输入确认新密码
	private Button okButton;

	private String memberId;
	private LoadingDialog loadingDialog;
	/**
	 * Captured in submitChangePassword and written in onHttpSuccess, so the success handler relies
	 * on a submit having run first.
	 */
	private MemberInfo member;
	/**
	 * Trimmed copies of the inputs, refreshed on every OK tap and read by the check chain and the
	 * success handler.
	 */
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	private void initViews() {
		oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
		newPasswordInput = (EditText) findViewById(R.id.et_new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);

		backButton = (Button) findViewById(R.id.btn_back);
		okButton = (Button) findViewById(R.id.btn_ok);
	}

	/**
	 * Checks run in a fixed order: for old "abc", new "12345" and confirm "12345", the chain
	 * passes the two empty checks and stops at the length check with the too-short toast.
	 */
	private void submitForm() {
		oldPassword = oldPasswordInput.getText().toString().trim();
		newPassword = newPasswordInput.getText().toString().trim();
		confirmPassword = confirmPasswordInput.getText().toString().trim();

		checkOldPassword();
	}

	/**
	 * 校验原密码(原密码不能为空)
	 */
	private void checkOldPassword() {
		if (TextUtils.isEmpty(oldPassword)) {
			ToastManager.getInstance().show(getResources().getString(R.string.password_cannot_null));
		} else {
			checkNewPassword();
		}
	}

	/**
	 * 校验新密码(新密码不能为空)
	 */
	private void checkNewPassword() {
		if (TextUtils.isEmpty(newPassword)) {
			ToastManager.getInstance().show(getResources().getString(R.string.new_passwrd_can_not_null));
		} else {
			checkNewPasswordLength();
		}
	}

	/**
	 * 校验新密码的长度(新密码不能少于6位)
	 */
	private void checkNewPasswordLength() {
		// Length is counted after trimming, so " 12345 " is 5 characters and is rejected.
		if (newPassword.length() >= 6) {
			checkConfirmPassword();
		} else {
			ToastManager.getInstance().show(getResources().getString(R.string.new_passwrd_can_not_too_short));
		}
	}

	/**
	 * 验证确认新密码(确认新密码非空)
	 */
	private void checkConfirmPassword() {
		if (TextUtils.isEmpty(confirmPassword)) {
			ToastManager.getInstance().show(getResources().getString(R.string.confirm_new_passwrd_can_not_null));
		} else {
			checkPasswordsMatch();
		}
	}

	/**
	 * 验证确认新密码与新密码是否一致
	 */
	private void checkPasswordsMatch() {
		if (confirmPassword.equals(newPassword)) {
			checkNewNotSameAsOld();
		} else {
			ToastManager.getInstance().show(getResources().getString(R.string.two_times_input_new_password_not_same));
		}
	}

	private void checkNewNotSameAsOld() {
		// Comparing the confirmation to the old password is the same as comparing the new one,
		// because the previous check proved confirm equals new.
		if (confirmPassword.equals(oldPassword)) {
			ToastManager.getInstance().show(getResources().getString(R.string.old_new_password_can_not_same));
		} else {
			// Arguments are new then old, matching submitChangePassword's parameter order.
			submitChangePassword(confirmPassword, oldPassword);
		}
	}

	public void goToSuccessPage() {
		Intent intent = new Intent(this, MySettingChangeLoginPasswordSucess.class);
		startActivity(intent);
	}

	@Override
	public void onHttpFail(HttpTag tag, HttpCode httpCode, String errorMsg) {
		// Any network failure, whatever its tag, dismisses the dialog and shows the generic
		// connection message.
		this.loadingDialog.dismiss();
		ToastManager.getInstance().show(getResources().getString(R.string.net_connect_fail));
	}
	
	@Override
	public void onHttpSuccess(HttpTag tag, Object param, Object httpResult) {
		super.onHttpSuccess(tag, param, httpResult);

		if (HttpTag.UPDATE_PWD.equals(tag)) {
			BaseResponse response = (BaseResponse) httpResult;
			// Msgcode 100 is the only path to the success page; every other code shows the
			// server's own message.
			if (response.getMsgcode() == 100) {
				this.loadingDialog.dismiss();
				// Updates the member object held by the login info so later reads of it see the
				// new password.
				member.setLoginPass(newPassword);
				goToSuccessPage();
			} else {
				this.loadingDialog.dismiss();
				ToastManager.getInstance().show(response.getMsg());
			}
		}
	}
	
	/**
	 * 提交登录密码
	 */
	public void submitChangePassword(String newPwd, String oldPwd) {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		// With no login info nothing is shown or sent, so the OK tap has no visible effect.
		if (loginInfo != null) {
			loadingDialog.show(getString(R.string.dialog_wait_msg));
			memberId = loginInfo.getMemberid();
			member = loginInfo.getMember();
			TaskExecutor.execute(ApiService.getInstance().changeLoginPassword(memberId, newPwd, oldPwd), this);
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.my_setting_change_login_password);
	}

	@Override
	public void initData() {
		// The loading dialog is created before the click listeners are bound, so
		// submitChangePassword can use it.
		this.loadingDialog = new LoadingDialog(this);
		registerActivity(this);
		initViews();
		bindClickListeners();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.btn_ok:
			submitForm();
			break;
			
		default:
			break;
		}
	}
}
