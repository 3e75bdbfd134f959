/*
 * Lets a signed-in user change the login password. The OK button reads and trims the three fields,
 * then runs a chain of checks; each check passes control to the next only when its input is
 * acceptable, and otherwise shows a toast and stops. The last check sends the old and new password
 * through TaskExecutor with this activity as callback, after showing a loading dialog that
 * onHttpResponse or onHttpError dismisses. On success the cached member record gets the new
 * password and the success page opens. The fields filled by readInputs are shared by every check
 * and by the response handler.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welleren.app.R;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.manager.UserManager;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.CollectResponse;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.UserPersonalInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastUtil;

public class MineSettingChangeLoginPassword extends BaseActivity {
	// 标题栏编辑布局区域
	private Button backButton, okButton;

	// 定义三种字符串用于获取用户在编辑框中输入的密码和输入两次新密码
	private String oldPassword, newPassword, confirmPassword;

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private LoadingDialog loadingDialog;
	private String memberId;
	/**
	 * Assigned just before the request is sent, so onHttpResponse updates the member of the user
	 * who made the request.
	 */
	private UserPersonalInfo userPersonalInfo;

	@Override
	public void loadContentView() {
		setContentView(R.layout.activity_mine_change_login_pwd);
	}

	@Override
	public void initialize() {
		loadingDialog = new LoadingDialog(this);
		addActivity(this);
		initViews();
		bindClickListeners();
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	private void initViews() {
		oldPasswordEdit = (EditText) findViewById(R.id.et_old_password);
		newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_password);
		backButton = (Button) findViewById(R.id.btn_back);
		okButton = (Button) findViewById(R.id.btn_ok);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_ok:
			readInputs();
			break;
		}
	}

	private void readInputs() {
		// Trimming drops leading and trailing spaces before every check and before sending, so "
		// abc123 " is treated as the six characters "abc123".
		oldPassword = oldPasswordEdit.getText().toString().trim();
		newPassword = newPasswordEdit.getText().toString().trim();
		confirmPassword = confirmPasswordEdit.getText().toString().trim();
		validateOldPassword();
	}

	private void validateOldPassword() {
		if (TextUtils.isEmpty(oldPassword)) {
			ToastUtil.getInstance().show(
					getResources().getString(R.string.password_cannot_null));

		} else {
			validateNewPassword();
		}
	}

	private void validateNewPassword() {
		if (TextUtils.isEmpty(newPassword)) {
			ToastUtil.getInstance().show(
					getResources().getString(R.string.new_passwrd_can_not_null));
		} else {
			checkNewPasswordLength();
		}
	}

	private void checkNewPasswordLength() {
		// Length is counted after trimming: "12345" (5) is rejected, "123456" (6) passes.
		if (newPassword.length() < 6) {
			ToastUtil
					.getInstance()
					.show(getResources().getString(
							R.string.new_passwrd_can_not_too_short));
		} else {
			checkConfirmNotEmpty();
		}
	}

	private void checkConfirmNotEmpty() {
		if (TextUtils.isEmpty(confirmPassword)) {
			ToastUtil
					.getInstance()
					.show(getResources().getString(
							R.string.confirm_new_passwrd_can_not_null));
		} else {
			checkConfirmMatches();
		}
	}

	private void checkConfirmMatches() {
		if (!confirmPassword.equals(newPassword)) {
			ToastUtil
					.getInstance()
					.show(getResources().getString(
							R.string.two_times_input_new_password_not_same));
		} else {
			checkNewDiffersFromOld();
		}
	}

	private void checkNewDiffersFromOld() {
		// Reached only when confirm equals new, so comparing confirm with old is the same as
		// comparing the new password with the old one.
		if (confirmPassword.equals(oldPassword)) {
			ToastUtil
					.getInstance()
					.show(getResources().getString(
							R.string.old_new_password_can_not_same));
		} else {
			// Arguments go new first, then old, matching the parameter order of
			// requestChangePassword.
			requestChangePassword(confirmPassword, oldPassword);
		}
	}

	/**
	 * 发送新旧密码到服务器
	 * 
	 * @param newPassword
	 * @param oldPassword
	 */
	public void requestChangePassword(String newPassword, String oldPassword) {
		UserInfo info = UserManager.getInstance().getUserInfo();
		// With no cached user nothing is sent and no dialog appears, so the OK press has no
		// visible effect.
		if (info != null) {
			loadingDialog.show(getString(R.string.dialog_wait_msg));
			memberId = info.getMemberid();
			userPersonalInfo = info.getMember();
			TaskExecutor.execute(ApiFactory.getInstance().updateLoginPassword(
					memberId, newPassword, oldPassword), this);
		}
	};

	@Override
	public void onHttpResponse(HttpTagDispatch.HttpTag tag, Object req, Object rsp) {
		super.onHttpResponse(tag, req, rsp);
		if (HttpTagDispatch.HttpTag.UPDATE_PWD.equals(tag)) {
			CollectResponse collectResponse = (CollectResponse) rsp;
			// Msgcode 100 is treated as success; any other code shows the server's message, and
			// both branches dismiss the loading dialog.
			if (collectResponse.getMsgcode() == 100) {
				loadingDialog.dismiss();
				// This reads the field newPassword, not a parameter; it equals the confirmed
				// entry, so the cached member matches what was sent.
				userPersonalInfo.setLoginPass(newPassword);
				openSuccessPage();
			} else {
				loadingDialog.dismiss();
				ToastUtil.getInstance().show(collectResponse.getMsg());
			}
		}
	}

	public void openSuccessPage() {
		Intent intent = new Intent(this,
				MineSettingChangeLoginPasswordSucess.class);
		startActivity(intent);
	}

	@Override
	public void onHttpError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
		// Every transport failure gets the same generic connection message, whatever the tag or
		// code.
		loadingDialog.dismiss();
		ToastUtil.getInstance().show(
				getResources().getString(R.string.net_connect_fail));
	}
}
