/*
 * First step of recovering the payment password. It shows the logged-in member's phone number,
 * requests an SMS code for it, and checks the typed code before asking the server to verify it. A
 * get-code click starts the countdown timer and sends requestValidCode, and a GET_VALICODE reply
 * with message code 100 stores the reply's msg in validCode. A next click compares the typed code
 * with validCode locally and calls submitVerifyCode only on a match. A code-100 CUSER_PHONE reply
 * opens MySettingFindPayPasswordPaper under request code 201, and an OK result from it closes this
 * screen too.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.MemberInfo;
import com.welleren.app.receiver.SmsValidCodeComeReceiver;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.MoneyFormatter;

public class MySettingFindPayPassword extends BaseActivity {

	private Button backButton, nextButton;
	Button getCodeButton;
	private TextView phoneTextView;
	EditText codeEditText;
	private SmsValidCodeComeReceiver smsReceiver;
	private LoadingDialog loadingDialog;
	/**
	 * Filled from the msg field of a code-100 reply and null until one arrives, so every next
	 * click fails the comparison before then.
	 */
	protected String validCode;
	/**
	 * Set by showPhoneNumber; it stays null when no login info or member is cached, and is then
	 * passed as null to both requests.
	 */
	private String phone;
	private Intent intent;
	private SmsCountdownTimer countDownTimer;

	private void verifyCode(String code) {
		// code is never empty here because onClickEvent rejects empty input first; a null
		// validCode makes equals return false, so the error toast is shown.
		if (code.equals(validCode)) {
			submitVerifyCode();
		} else {
			ToastManager.getInstance().showError(
					getResources().getString(R.string.validation_code_wrong));
		}

	}

	/**
	 * Reads the phone from the cached login info; if the login info or its member is null, both
	 * the phone field and the label are left unset.
	 */
	private void showPhoneNumber() {
		LoginManager manager = LoginManager.getInstance();
		LoginInfo info = manager.getLoginInfo();
		if (info != null) {
			MemberInfo memberInfo = info.getMember();
			if (memberInfo != null) {
				phone = memberInfo.getPhone();
				phoneTextView.setText(getString(R.string.phone_no,
						MoneyFormatter.formatPhone(phone)));
			}
		}
	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
		nextButton = (Button) findViewById(R.id.btn_next);
		phoneTextView = (TextView) findViewById(R.id.tv_phone);
		codeEditText = (EditText) findViewById(R.id.et_code);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}
	
	/**
	 * When no login info is cached, nothing is sent and no dialog appears; otherwise the wait
	 * dialog stays up until a request callback dismisses it.
	 */
	public void submitVerifyCode() {

		LoginManager manager = LoginManager.getInstance();
		LoginInfo info = manager.getLoginInfo();

		if (info != null) {

			loadingDialog.show(getString(R.string.dialog_wait_msg));

			String memberId = info.getMemberid();

			// Reads the field again rather than taking the code verifyCode checked; both come from
			// the same EditText, so the values match.
			String valiCode = codeEditText.getText().toString();

			TaskExecutor.execute(ApiService.getInstance()
					.verifyPhoneCode(memberId, phone, valiCode), this);

		}
	}

	@Override
	public void onRequestFailed(HttpTag httpTag, HttpCode code, String message) {
		loadingDialog.dismiss();
		ToastManager.getInstance().showError(
				getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onRequestSuccess(HttpTag httpTag, Object request,
			Object response) {
		super.onRequestSuccess(httpTag, request, response);

		// Replies are told apart by tag; any other tag gets only the superclass handling.
		if (HttpTag.GET_VALICODE.equals(httpTag)) {
			BaseResponse baseResponse = (BaseResponse) response;
			// Only message code 100 takes the success path; any other code shows the server's msg
			// as an error and leaves validCode unchanged.
			if (baseResponse.getMsgcode() == 100) {
				ToastManager.getInstance().showSuccess(
						getString(R.string.perfect_pay_alert_title));

				validCode = baseResponse.getMsg();
				loadingDialog.dismiss();

			} else {
				loadingDialog.dismiss();
				ToastManager.getInstance().showError(baseResponse.getMsg());
			}
		} else if (HttpTag.CUSER_PHONE.equals(httpTag)) {
			BaseResponse baseResponse = (BaseResponse) response;
			if (baseResponse.getMsgcode() == 100) {
				ToastManager.getInstance().showSuccess(
						getString(R.string.validation_phone_success));
				intent = new Intent(MySettingFindPayPassword.this,
						MySettingFindPayPasswordPaper.class);
				intent.putExtra("phone", phone);
				intent.putExtra("valiCode", "");
				// Request code 201 is matched in onActivityResult, where RESULT_OK finishes this
				// screen as well.
				startActivityForResult(intent, 201);
				validCode = baseResponse.getMsg();
				loadingDialog.dismiss();

			} else {
				loadingDialog.dismiss();
				ToastManager.getInstance().showError(baseResponse.getMsg());
			}

		}
	}

	

	/**
	 * The phone parameter hides the field of the same name; onClickEvent passes the field in.
	 * Without cached login info no request is sent.
	 */
	public void requestValidCode(String phone) {
		LoginManager manager = LoginManager.getInstance();
		LoginInfo info = manager.getLoginInfo();

		if (info != null) {
			loadingDialog.show(getString(R.string.dialog_wait_msg));

			TaskExecutor.execute(ApiService.getInstance()
					.requestValidCode(phone, "2"), this);
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_setting_find_pay_password);
	}

	@Override
	public void initialize() {
		loadingDialog = new LoadingDialog(this);
		// The timer gets 1000 * 120 = 120000 and 1000, and onClickEvent starts it on each get-code
		// click.
		countDownTimer = new SmsCountdownTimer(this, 1000 * 120, 1000);
		smsReceiver = new SmsValidCodeComeReceiver();
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// Paired with unregisterReceiver in onDestroy; without that call the receiver would stay
		// registered after the activity is gone.
		registerReceiver(smsReceiver, filter);
		findViews();
		bindListeners();
		showPhoneNumber();
		smsReceiver.setSmsCodeCallback(new SmsCodeCallback(this));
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

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_get_code:
			// The timer starts before the request, even when requestValidCode then sends nothing
			// because no login info is cached.
			countDownTimer.start();
			requestValidCode(phone);
			break;
		case R.id.btn_next:
			String code = codeEditText.getText().toString();
			// Empty input stops here with a tip, so verifyCode never receives an empty string.
			if (TextUtils.isEmpty(code)) {
				ToastManager.getInstance().showError(
						getResources().getString(R.string.register_valicode_tips));
				return;
			}
			verifyCode(code);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
	}

}
