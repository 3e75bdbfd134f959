/*
 * Login screen: it checks the phone number and password, then calls the login API. On success it
 * stores the login info, broadcasts the change, remembers the phone number and returns RESULT_OK
 * with a login_type. It also opens registration (request 201) and password recovery, and skipping
 * returns RESULT_CANCELED. Launch extras can enable ProgressHelper and jump straight into
 * registration. Pressing back twice within 2000 ms clears the login and exits the app.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.ApiService;
import com.welleren.app.account.LoginManager;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.EventTracker;
import com.welleren.app.utils.MoneyFormatter;
import com.welleren.app.utils.NewsCache;
import com.welleren.app.utils.ProgressHelper;

public class LoginActivity extends BaseActivity {

	private EditText accountEdit;
	private EditText pwdEdit;
	private Button loginButton;
	private ImageView clearAccountImage;
	private ImageView eyePwdImage;
	private boolean pwdVisible;

	private boolean firstLaunch;
	private boolean loginRegister;

	private TextView skipView;
	private TextView registerView;
	private TextView forgetPwdView;

	private Toast toast;
	/**
	 * Window in milliseconds within which a second back press exits the app.
	 */
	private int backInterval = 2000;
	private long lastBackTime = Integer.MIN_VALUE;

	private LoadingDialog waitDialog;
	private LoginInfo loginInfo;

	/**
	 * Skipping returns RESULT_CANCELED with no data; otherwise RESULT_OK carries login_type
	 * "login_normal" when login is true and "login_register" when it is false.
	 */
	private void finishWithResult(boolean skip, boolean login) {
		if (skip) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra("login_type", login ? "login_normal"
					: "login_register");
			setResult(RESULT_OK, data);
		}
		finish();
	}

	private void setListeners() {
		loginButton.setOnClickListener(this);
		clearAccountImage.setOnClickListener(this);
		skipView.setOnClickListener(this);
		registerView.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);
		eyePwdImage.setOnClickListener(this);
	}

	/**
	 * Prefills the last saved phone number and puts the cursor at its end.
	 */
	private void fillSavedAccount() {
		String savedAccount = NewsCache.getSavedAccount();
		if (!TextUtils.isEmpty(savedAccount)) {
			accountEdit.setText(savedAccount);
			accountEdit.setSelection(savedAccount.length());
		}
	}

	private void showWaitDialog() {
		// The isShowing check keeps repeated login attempts from reopening a dialog that is
		// already up.
		if (waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.show(getString(R.string.dialog_wait_msg));
		}
	}

	private void dismissWaitDialog() {
		if (waitDialog != null) {
			waitDialog.hideLoading();
		}
	}

	/**
	 * Checks run in order: empty account, phone format, empty password, password shorter than 6.
	 * The first one that fails shows its message and focuses its field; the request is sent only
	 * when all pass.
	 */
	private void attemptLogin() {
		String account = accountEdit.getText().toString().trim();
		String password = pwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			accountEdit.requestFocus();
			ToastManager.getInstance().showError(
					getString(R.string.login_account_empty));
		} else if (!MoneyFormatter.isPhoneValid(account)) {
			ToastManager.getInstance().showError(
					getString(R.string.login_phone_format_error));
			accountEdit.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			pwdEdit.requestFocus();
			ToastManager.getInstance().showError(
					getString(R.string.login_pwd_empty));
		} else if (password.length() < 6) {
			ToastManager.getInstance().showError(
					getString(R.string.register_pwd_length_tips));
			pwdEdit.requestFocus();
		} else {
			showWaitDialog();
			TaskExecutor.execute(
					ApiService.getInstance().login(account, password), this);
		}
	}

	private void gotoRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		// 201 is the request code that onActivityResult matches to handle the registration result.
		startActivityForResult(intent, 201);
	}

	private void gotoForgetPassword() {
		Intent intent = new Intent(this, ForgetPasswordActivity.class);
		startActivity(intent);
	}

	private void gotoPlaceOrder() {
		Intent intent = new Intent(this, PlaceOrderActivity.class);
		startActivity(intent);
	}

	private void gotoRecharge() {
		Intent intent = new Intent(this, RechargeActivity.class);
		startActivity(intent);
	}

	/**
	 * Clears the stored login before asking MainActivity to exit.
	 */
	protected void exitApp() {
		LoginManager.getInstance().clearLogin();
		MainActivity.getInstance().exitApp();
	}

	@Override
	public void onTaskFailed(HttpTag tag, HttpCode errorCode, String errorMsg) {
		// The dialog is hidden for any failed task, but messages are shown only for LOGIN_USER.
		dismissWaitDialog();
		if (HttpTag.LOGIN_USER.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
				ToastManager.getInstance().showError(
						getString(R.string.string_net_tips_text));
			} else {
				ToastManager.getInstance().showError(
						getString(R.string.login_failed));
			}
		}
	}

	@Override
	public void onTaskSuccess(HttpTag tag, Object src, Object target) {
		dismissWaitDialog();
		if (HttpTag.LOGIN_USER.equals(tag)) {
			LoginInfo loginInfo = (LoginInfo) target;
			// A null result or a msgcode other than 100 clears the stored login, shows the server
			// message or a generic failure, and keeps the screen open.
			if (loginInfo == null || loginInfo.getMsgcode() != 100) {
				LoginManager.getInstance().clearLogin();
				ToastManager.getInstance().showError(loginInfo == null
						? getString(R.string.login_failed) : loginInfo.getMsg());
				accountEdit.requestFocus();
				return;
			}
			this.loginInfo = loginInfo;
			EventTracker.onLogin(this, loginInfo.getMember().getPhone(),
					loginInfo.getMember().getTags());
			// The old login is cleared before the new one is saved.
			LoginManager.getInstance().clearLogin();
			LoginManager.getInstance().saveLoginInfo(loginInfo);
			sendBroadcast(new Intent("com.welleren.app.action.LOGIN_INFO_CHANGED"));
			NewsCache.saveAccount(loginInfo.getMember().getPhone());
			finishWithResult(false, true);
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initViews() {
		accountEdit = (EditText) findViewById(R.id.login_account);
		pwdEdit = (EditText) findViewById(R.id.login_pwd);
		loginButton = (Button) findViewById(R.id.login_btn);
		clearAccountImage = (ImageView) findViewById(R.id.login_clear_account_image);
		eyePwdImage = (ImageView) findViewById(R.id.login_eye_pwd_image);
		skipView = (TextView) findViewById(R.id.skip_login);
		registerView = (TextView) findViewById(R.id.tv_register);
		forgetPwdView = (TextView) findViewById(R.id.tv_forget_pwd);

		waitDialog = new LoadingDialog(this);
		// Both flags come from the launching intent and default to false.
		firstLaunch = getIntent().getBooleanExtra("is_first_launch", false);
		loginRegister = getIntent()
				.getBooleanExtra("is_login_register", false);
		if (firstLaunch) {
			ProgressHelper.getInstance(this).setEnabled(true);
		}
		if (loginRegister) {
			gotoRegister();
		}
		setListeners();
		fillSavedAccount();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first press creates and shows the toast. A later press more than 2000 ms after the
		// previous one shows it again, and a press within 2000 ms cancels it and exits. Presses at
		// 0 and 1500 ms exit; presses at 0 and 2500 ms only show the toast again. Returning true
		// consumes every back event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the first down event counts, so holding the key does not send repeat presses.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (toast == null) {
					toast = Toast.makeText(this,
							getString(R.string.keycode_back_alert_message),
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (backInterval < (System.currentTimeMillis() - lastBackTime)) {
						toast.show();
					} else {
						toast.cancel();
						toast = null;
						exitApp();
					}
				}
				lastBackTime = System.currentTimeMillis();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			// Only RESULT_OK from registration is acted on. The return type may open ordering or
			// recharge, then this screen finishes with login_type "login_register".
			if (resultCode == RESULT_OK) {
				// 再次判断从注册界面返回的目标
				String registerReturnType = data
						.getStringExtra("register_return_type");
				if ("return_gas".equals(registerReturnType)) {
					gotoPlaceOrder();
				} else if ("return_recharge".equals(registerReturnType)) {
					gotoRecharge();
				}
				finishWithResult(false, false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickEvent(View view) {
		if (view == loginButton) {
			attemptLogin();
		} else if (view == skipView) {
			StatService.onEvent(this, "event_skip_login",
					getString(R.string.login_event_skip), 1);
			finishWithResult(true, true);
		} else if (view == registerView) {
			StatService.onEvent(this, "event_register",
					getString(R.string.login_event_register), 1);
			gotoRegister();
		} else if (view == forgetPwdView) {
			gotoForgetPassword();
		} else if (view == clearAccountImage) {
			accountEdit.setText("");
		} else if (view == eyePwdImage) {
			// pwdVisible holds the state before the tap, so visible text goes back to password
			// mode; the selection is then moved to the end of the text.
			pwdEdit.setInputType((pwdVisible ? InputType.TYPE_TEXT_VARIATION_PASSWORD
					: InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
							| InputType.TYPE_CLASS_TEXT);
			pwdEdit.setSelection(pwdEdit.getText().toString().length());
			pwdVisible = !pwdVisible;
		}
	}
}
