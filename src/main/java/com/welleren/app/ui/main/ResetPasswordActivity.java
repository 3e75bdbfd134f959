/*
 * Lets the user set a new password for the phone number passed in the "phone" extra. The password
 * is checked locally, then sent through ApiService on TaskExecutor, with this activity as the
 * callback. The HTTP callbacks first dismiss the loading dialog and then act only on the RESET_PWD
 * tag. A msgcode of 100 opens ResetPwdSuccessActivity for a result; any other reply shows a toast.
 * When that page returns RESULT_OK, this activity also finishes with RESULT_OK, so the caller
 * learns of success only after the user leaves the success page. The back layout and the back key
 * finish with RESULT_CANCELED.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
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
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;

/**
 * 忘记密码，提交密码Activity
 * 
 */
public class ResetPasswordActivity extends BaseActivity {

	/** 新密码输入框 */
	private EditText newPasswordInput;
	/** 确认密码输入框 */
	private EditText confirmPasswordInput;
	/** 提交密码按钮 */
	private Button commitButton;
	/** 返回按钮 */
	private LinearLayout backLayout;
	/** 加载框 */
	private LoadingDialog loadingDialog;

	/** 参数(手机号码) */
	private String phone;

	@Override
	public void initContentView() {
		setContentView(R.layout.reset_password_activity);
	}

	@Override
	public void initComponents() {
		// initViews must run before bindListeners, because the listeners are set on the views it
		// looks up.
		initViews();
		initData();
		bindListeners();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		newPasswordInput = (EditText) findViewById(R.id.et_new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
		commitButton = (Button) findViewById(R.id.btn_commit_pwd);
		loadingDialog = new LoadingDialog(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The value is passed to resetPassword exactly as received, including null when the caller
		// omits the extra.
		phone = getIntent().getStringExtra("phone");
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		commitButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		if (v == commitButton) {
			if (validateInput()) {
				requestResetPassword();
			}
		} else if (v == backLayout) {
			finishWithResult(true);
		}
	}

	/**
	 * 加载框显示
	 */
	private void showLoadingDialog() {
		if (null != loadingDialog && !loadingDialog.isShowing()) {
			loadingDialog.show(getString(R.string.dialog_wait_msg));
		}
	}

	/**
	 * 加载框取消
	 */
	private void dismissLoadingDialog() {
		if (null != loadingDialog) {
			loadingDialog.dismissLoading();
		}
	}

	/**
	 * 校验输入密码的格式
	 */
	private boolean validateInput() {
		// Checks run in order and stop at the first failure, which shows one toast and focuses
		// that field. Both inputs are trimmed first, so "  abc  " counts as 3 characters and fails
		// the 6-character minimum.
		boolean validate = false;

		String password = newPasswordInput.getText().toString().trim();
		String confirmPassword = confirmPasswordInput.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			ToastManager.getInstance().show(getString(R.string.forget_pwd_new_pwd_tips));
			newPasswordInput.requestFocus();
		} else if (password.length() < 6) {
			ToastManager.getInstance().show(getString(R.string.forget_pwd_length_tips));
			newPasswordInput.requestFocus();
		} else if (TextUtils.isEmpty(confirmPassword)) {
			ToastManager.getInstance().show(getString(R.string.forget_pwd_confirm_pwd_tips));
			confirmPasswordInput.requestFocus();
		} else if (!password.equals(confirmPassword)) {
			ToastManager.getInstance().show(getString(R.string.forget_pwd_confirm_tips));
			confirmPasswordInput.requestFocus();
		} else {
			validate = true;
		}

		return validate;
	}
	
	/** 请求提交密码 */
	private void requestResetPassword() {
        // The trimmed text is sent, so leading or trailing spaces the user typed are not part of
        // the submitted password.
        String password = newPasswordInput.getText().toString().trim();
        showLoadingDialog();
        TaskExecutor.execute(ApiService.getInstance().resetPassword(phone, password), this);
    }
	
	/** 打开密码重置成功页面 */
	private void openSuccessPage() {
		// 请求码201：重置密码成功页面
		startActivityForResult(new Intent(this, ResetPwdSuccessActivity.class), 201);
	}
	
	@Override
	public void onHttpFailed(HttpTag tag, HttpCode errorCode, String result) {
		// The dialog is dismissed before the tag is checked, so a failure of any request closes
		// it.
		dismissLoadingDialog();
		if(HttpTag.RESET_PWD.equals(tag)){
			ToastManager.getInstance().show(getString(R.string.reset_pwd_failed));
		}
	}

	@Override
	public void onHttpSucceeded(HttpTag tag, Object requestParams, Object data) {
		dismissLoadingDialog();
		if(HttpTag.RESET_PWD.equals(tag)){
			BaseResponse response = (BaseResponse)data;
			// A null response or any msgcode other than 100 falls to the toast. The toast shows
			// the server's msg when a response exists and the local failure string otherwise.
			if(null != response && response.getMsgcode() == 100){
				openSuccessPage(); //打开成功页面
			}else{
				ToastManager.getInstance().show(null != response ? response.getMsg() : getString(R.string.reset_pwd_failed));
			}
		}
	}

	/**
	 * 带结果结束ResetPasswordActivity
	 * @param cancel 是否取消操作
	 */
	private void finishWithResult(boolean cancel) {
		// cancel true maps to RESULT_CANCELED and false to RESULT_OK; only the success path
		// through onActivityResult passes false.
		if (cancel) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		finishWithResult(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			// Only RESULT_OK from the success page closes this screen; any other result code
			// leaves the user here to try again.
			if (resultCode == RESULT_OK) {
				finishWithResult(false);
			}
			break;

		default:
			break;
		}
	}
}
