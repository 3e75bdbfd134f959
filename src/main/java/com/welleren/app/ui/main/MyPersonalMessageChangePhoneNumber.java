/*
 * Changes the phone number bound to the logged-in member, using an SMS verification code. The
 * current number is read from login info at start. The get-code and confirm buttons share the
 * codeSent flag: get-code sets it and runs the phone checks, and a valid number that differs from
 * the current one starts the countdown timer and requests a code. Confirm while codeSent is true
 * sends the typed number and code; on success the new number is saved into login info and the
 * screen closes. An SMS receiver is registered in initPage, given an SmsCodeListener, and
 * unregistered in onDestroy.
 */
package com.welleren.app.ui.main;

import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.receiver.SmsValidCodeComeReceiver;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.PhoneUtils;

/**
 * 更换手机号码
 */
public class MyPersonalMessageChangePhoneNumber extends BaseActivity {
	private Button confirmButton, backButton;
	Button getCodeButton;
	private EditText phoneEdit;
	EditText codeEdit;
	private String currentPhone; // 当前所绑定的手机号码
	private String newPhone; // 新输入的手机号码
	private SmsValidCodeComeReceiver smsReceiver;
	private LoadingDialog loadingDialog;
	private SmsCountDownTimer2 countDownTimer;
	/**
	 * Set to true by a get-code click before the checks run. It is cleared when the input is empty
	 * or badly formatted, when there is no login info, or when the code request returns a code
	 * other than 100. Confirm reads it to choose between sending the code and rerunning the phone
	 * checks.
	 */
	Boolean codeSent = false;

	/**
	 * 验证手机号码以及进行获取验证码动作
	 */
	private void checkPhoneInput(View view) {
		// 获取输入手机
		String phoneInput = phoneEdit.getText().toString();
		// Empty input clears codeSent, so a later confirm reruns the checks instead of sending a
		// code.
		if (phoneInput.equals("")) {
			// 用户没有输入手机号码
			codeSent = false;
			ToastManager.getInstance().showToast(getResources().getString(R.string.please_input_right_phone));
		} else {
			validatePhoneFormat(view, phoneInput);
		}
	}

	private void validatePhoneFormat(View view, String phoneInput) {
		if (PhoneUtils.isPhoneNumber(phoneInput)) {
			checkAndRequestCode(view, phoneInput);
		} else {
			// 用户输入的手机格式不正确
			codeSent = false;
			ToastManager.getInstance().showToast(getResources().getString(R.string.is_not_phone_));
		}
	}

	private void verifyCode(String codeInput) {
		if (codeInput.equals("")) {
			ToastManager.getInstance().showToast(getResources().getString(R.string.register_valicode_tips));
		} else {
			// 发送验证码
			requestPhoneChange(newPhone, codeInput);
		}

	}

	/**
	 * 检查手机号码是否已经绑定，且 在上一步已经发送过验证码给服务器
	 */
	private void checkAndRequestCode(View view, String phoneInput) {
		// Cases are tried in order: same as the current number, then no code requested yet
		// (reached from confirm before any get-code), and otherwise the countdown starts and the
		// code is requested. currentPhone is set only when login info existed at start.
		if (currentPhone.equals(phoneInput)) {
			// 用户输入的新手机号码相当当前已绑定的手机号码
			ToastManager.getInstance().showToast(getResources().getString(R.string.phone_is_exist));
		} else if (!codeSent) {
			// 验证码没有被发送
			ToastManager.getInstance().showToast(getResources().getString(R.string.please_click_get_code));
		} else {
			// 发送验证码
			countDownTimer.start();
			// codeSent takes the request's return value, which is false when there is no login
			// info to send with.
			codeSent = requestValidCode(phoneInput);
		}
	}

	/**
	 * 载入当前的手机号码
	 */
	private void loadCurrentPhone() {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			currentPhone = loginInfo.getMember().getPhone();
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void findViews() {
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		backButton = (Button) findViewById(R.id.btn_back);
		phoneEdit = (EditText) findViewById(R.id.et_input_phone_number);
		codeEdit = (EditText) findViewById(R.id.et_code);
	}

	/**
	 * 获取验证码
	 */
	public Boolean requestValidCode(String phone) {
		LoginManager sessionManager = LoginManager.getInstance();
		LoginInfo loginInfo = sessionManager.getLoginInfo();
		boolean result = false;
		if (loginInfo != null) {
			loadingDialog.showLoading(getString(R.string.dialog_wait_msg));
			// The reply comes back under the GET_VALICODE tag; the loading dialog is hidden there.
			TaskExecutor.execute(ApiService.getInstance().getValidCode(phone, "2"), this);
			result = true;
		}
		return result;
	}

	public void saveNewPhone() {
		LoginManager manager = LoginManager.getInstance();
		LoginInfo loginInfo = manager.getLoginInfo();
		if (loginInfo != null) {
			// The new number is written into the cached member and then stored again through
			// LoginManager.
			loginInfo.getMember().setPhone(newPhone);
		}
		manager.saveLoginInfo(loginInfo);
	}

	@Override
	public void onRequestFailed(HttpTagDispatch.HttpTag tag,
			HttpEngine.HttpCode httpCode, String detailMsg) {
		loadingDialog.hideLoading();
		ToastManager.getInstance().showToast(getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onRequestSuccess(HttpTagDispatch.HttpTag httpTag, Object rawsource, Object response) {
		super.onRequestSuccess(httpTag, rawsource, response);
		// A code of 100 saves newPhone and closes the screen. Any other code shows the server's
		// message and keeps the screen open with codeSent unchanged.
		if (HttpTagDispatch.HttpTag.UP_MEMBER_PHONE.equals(httpTag)) { // 更换手机号码接口
			BaseResponse result = (BaseResponse) response;
			if (result.getMsgcode() == 100) {
				// 保存存新的手机号码
				loadingDialog.hideLoading();
				saveNewPhone();
				finish();
			} else {
				// 获取失败
				ToastManager.getInstance().showToast(result.getMsg());
				loadingDialog.hideLoading();
			}
		} else if (HttpTagDispatch.HttpTag.GET_VALICODE.equals(httpTag)) {     // 获取验证码接口
			BaseResponse result = (BaseResponse) response;
			// A refused code request clears codeSent, so the next confirm goes back through the
			// phone checks.
			if (result.getMsgcode() == 100) {
				loadingDialog.hideLoading();
			} else {
				loadingDialog.hideLoading();
				codeSent = false;
				ToastManager.getInstance().showToast(result.getMsg());
			}
		}
	}

	/**
	 * 更换电话号码
	 *
	 * @param phone 新的电话号码
	 * @param code 验证码
	 */
	public void requestPhoneChange(String phone, String code) {
		LoginManager sessionManager = LoginManager.getInstance();
		LoginInfo loginInfo = sessionManager.getLoginInfo();
		if (loginInfo != null) {
			loadingDialog.showLoading(getString(R.string.dialog_wait_msg));
			String memberId = loginInfo.getMemberid();          // 获取会员ID
			TaskExecutor.execute(ApiService.getInstance().updateMemberPhone(memberId, phone, code), this);
		}
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.my_personal_message_change_phone_number);
	}

	@Override
	public void initPage() {
		loadingDialog = new LoadingDialog(this);
		// The countdown timer gets this activity, 120000L and 1000L, and is started only from
		// checkAndRequestCode.
		countDownTimer = new SmsCountDownTimer2(this, 120000L, 1000L);
		// 注册短信监听器
		smsReceiver = new SmsValidCodeComeReceiver();
		// The receiver listens for the SMS_RECEIVED action and must stay paired with the
		// unregisterReceiver call in onDestroy.
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver, intentFilter);
		// 查找视图
		findViews();
		// 绑定监听器
		bindListeners();
		// 载入当前的手机号码
		loadCurrentPhone();
		// 设置短信监听器的回调
		smsReceiver.setListener(new SmsCodeListener(this));
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm: {
				// 新的手机号码
				newPhone = phoneEdit.getText().toString();
				// newPhone is taken from the field on every confirm click, before the branch, so
				// verifyCode sends whatever number is typed at that moment.
				if (codeSent) {                // 判断验证码是否输入
					verifyCode(codeEdit.getText().toString());
				} else {
					checkPhoneInput(v);
				}
				break;
			}
			case R.id.btn_back: {
				finish();
				break;
			}
			case R.id.btn_get_code: {
				// Setting the flag before the checks makes checkAndRequestCode take the request
				// branch rather than asking for a get-code tap.
				codeSent = true;
				checkPhoneInput(v);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
	}
}
