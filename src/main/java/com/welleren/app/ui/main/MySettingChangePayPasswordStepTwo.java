/*
 * Second step of the pay password change: takes the old pay password passed in by StepOne,
 * validates a new one with its confirmation, and submits both. checkInput starts a chain in which
 * each check either toasts and stops or calls the next. submitPayPassword shows a loading dialog
 * and posts the request, and onHttpSuccess opens StepThree for a result. onActivityResult then
 * passes RESULT_OK back so StepOne can close as well.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welleren.app.R;
import com.welleren.app.api.ApiService;
import com.welleren.app.account.LoginManager;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;

/**
 * 客户申请修改支付密码
 */
public class MySettingChangePayPasswordStepTwo extends BaseActivity {
	private Button backButton;
	private Button nextButton;
	private EditText passwordInput;
	private EditText confirmPasswordInput;

	private LoadingDialog loadingDialog;

	private String newPassword;
	/**
	 * Read from the "oldPassword" extra; null when launched without it, in which case the final
	 * check skips the submit.
	 */
	private String oldPassword;
	private Intent intent;
	private String confirmPassword;
	private Intent activityIntent;

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void initViews() {
		// Reads from activityIntent, so initData must assign it before calling initViews.
		oldPassword = activityIntent.getStringExtra("oldPassword");
		backButton = (Button) findViewById(R.id.btn_back);
		nextButton = (Button) findViewById(R.id.btn_next);
		passwordInput = (EditText) findViewById(R.id.et_password);
		confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
	}

	private void checkInput() {
		// Unlike the login password screen, these inputs are not trimmed, so surrounding spaces
		// count toward both the length and the match.
		newPassword = passwordInput.getText().toString();
		confirmPassword = confirmPasswordInput.getText().toString();

		if (TextUtils.isEmpty(newPassword)) {
			ToastManager.getInstance().show(getResources().getString(R.string.input_new_pay_password));
		} else {
			checkPasswordLength();
		}
	}

	/**
	 * 判断输入长度小于6
	 */
	private void checkPasswordLength() {
		if (newPassword.length() >= 6) {
			checkConfirmEmpty();
		} else {
			ToastManager.getInstance().show(getResources().getString(R.string.new_passwrd_can_not_too_short));
		}
	}

	/**
	 * 判断确认密码输入为空
	 */
	private void checkConfirmEmpty() {
		if (TextUtils.isEmpty(confirmPassword)) {
			ToastManager.getInstance().show(getResources().getString(R.string.confirm_password_cannot_null));
		} else {
			checkPasswordsMatch();
		}

	}

	/**
	 * 判断两次密码输入一致性
	 */
	private void checkPasswordsMatch() {
		if (confirmPassword.equals(newPassword)) {
			// When oldPassword is null, matching inputs are accepted but nothing is sent and no
			// message is shown.
			if (oldPassword != null) {
				// Arguments are old then new, the reverse of the login password screen's submit
				// method.
				submitPayPassword(oldPassword, confirmPassword);
			}	
		} else {
			ToastManager.getInstance().show(getResources().getString(R.string.two_times_input_not_same));
		}

	}
	
	@Override
	public void onHttpFail(HttpTag tag, HttpCode httpCode, String errorMsg) {
		this.loadingDialog.dismiss();
		ToastManager.getInstance().show(getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onHttpSuccess(HttpTag tag, Object param, Object httpResult) {
		super.onHttpSuccess(tag, param, httpResult);

		if (HttpTag.SRE_SET_ACCOUNT_PWD.equals(tag)) {
			BaseResponse response = (BaseResponse) httpResult;
			// Only msgcode 100 advances; every other code dismisses the dialog and shows the
			// server message.
			if (response.getMsgcode() == 100) {
				this.loadingDialog.dismiss();
				intent = new Intent(this, MySettingChangePayPasswordStepThree.class);
				// Request code 201 ties this launch to the relay in onActivityResult.
				startActivityForResult(intent, 201);
			} else {
				this.loadingDialog.dismiss();
				ToastManager.getInstance().show(response.getMsg());
			}
		}

	}

	/**
	 * 提交支付密码
	 */
	public void submitPayPassword(String oldPwd, String newPwd) {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		// Without login info no dialog appears and no request is sent.
		if (loginInfo != null) {
			loadingDialog.show(getString(R.string.dialog_wait_msg));
			String memberId = loginInfo.getMemberid();
			TaskExecutor.execute(ApiService.getInstance().setPayPassword(memberId, oldPwd, newPwd), this);
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.my_setting_change_pay_password_step_two);
	}

	@Override
	public void initData() {
		this.loadingDialog = new LoadingDialog(MySettingChangePayPasswordStepTwo.this);
		activityIntent = getIntent();
		this.initViews();
		this.bindClickListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			// Only RESULT_OK from StepThree is forwarded; any other result, or a different request
			// code, leaves this screen open.
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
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
			checkInput();
			break;
		default:
			break;
		}
	}
}
