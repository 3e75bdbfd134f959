/*
 * Second step of adding a bank card: the card details arrive as Intent extras, and the screen
 * verifies an SMS code against the server. initData reads the extras and starts a 60-second
 * countdown at once, with the resend button disabled. The resend button calls requestSmsCode and
 * the next button calls submitSmsCode, and both replies come back through onRequestSuccess or
 * onRequestFailed, told apart by HttpTag. bindId links the two calls: it starts as the "Id" extra,
 * is replaced by the Id returned after a resend, and is sent with smsCode on submit. When the code
 * is verified, the new card is handed back through setResult with RESULT_OK and the screen
 * finishes.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.BankCardInfo;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.api.ApiService;
import com.welleren.app.login.LoginManager;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.MoneyFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletAddCardBankMsgValidationPhone extends BaseActivity {

	private Button backButton;
	private EditText codeEditText;
	private TextView warnPhoneText;

	/**
	 * Overwritten from the current login info each time a request is sent.
	 */
	private String memberId;

	private CodeCountDownTimer codeTimer;
	private LoadingDialog loadingDialog;

	private String holderName, phone;
	private MyWalletAddCardBankMsg bankMsg;

	Button nextButton, getCodeButton;
	// 输入的信息
	private String cardNo;
	private String bankName;

	/**
	 * initData overwrites paperType and paperNumber with extras, which may be null. cardValidDate
	 * and cardCvv2 stay empty and are sent empty with every resend.
	 */
	private String paperType = "0";
	private String paperNumber = "";
	private String cardValidDate = "";
	private String cardCvv2 = "";
	String smsCode;
	private String bindId, isBinded, bankCardType;

	@Override
	public void initLayout() {
		setContentView(R.layout.my_wallet_add_card_bank_msg_validation_phone);
	}

	@Override
	public void initData() {
		holderName = getIntent().getStringExtra("mHolderName");
		loadingDialog = new LoadingDialog(this);
		bankMsg = new MyWalletAddCardBankMsg();

		// The countdown runs 60000 ms in 1000 ms ticks, which is 60 ticks. It starts as soon as
		// the screen opens, and the resend button starts disabled next to it.
		codeTimer = new CodeCountDownTimer(this, 60000L, 1000L);
		codeTimer.start();

		backButton = (Button) findViewById(R.id.btn_back);
		nextButton = (Button) findViewById(R.id.btn_next);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
		getCodeButton.setEnabled(false);
		warnPhoneText = (TextView) findViewById(R.id.tv_warn_phone);
		codeEditText = (EditText) findViewById(R.id.et_code);

		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);

		bindId = getIntent().getStringExtra("Id");
		phone = getIntent().getStringExtra("phone");
		cardNo = getIntent().getStringExtra("mCardNo");
		bankName = getIntent().getStringExtra("mBankName");
		paperType = getIntent().getStringExtra("mPaperType");
		paperNumber = getIntent().getStringExtra("mPaperNumber");
		isBinded = getIntent().getStringExtra("isBinded");
		bankCardType = getIntent().getStringExtra("mBankCardType");

		// The phone extra is masked by MoneyFormatter before it goes into the warning text.
		warnPhoneText.setText(getString(R.string.input_phone_code_warn_,
				MoneyFormatter.maskPhone(phone)));

		// 添加验证器
		codeEditText.addTextChangedListener(new CodeInputWatcher(this));
	}

	// 点击进入绑定银行卡获取验证码
	public void requestSmsCode(String cardNo, String bankName, String paperName,
			String paperType, String paperNumber, String phone,
			String bankType, String cardValidDate, String cardCvv2) {
		// Without login info, nothing is sent and no dialog appears. Otherwise the dialog is shown
		// first and later dismissed in the SAVE_MEMBER_BANK_CARD branch or in onRequestFailed.
		// holderName arrives here as paperName.
		LoginManager loginManager = LoginManager.getInstance();
		LoginInfo loginInfo = loginManager.getLoginInfo();
		if (loginInfo != null) {
			loadingDialog.show(getString(R.string.dialog_wait_msg));
			memberId = loginInfo.getMemberid();
			TaskExecutor
					.execute(ApiService.getInstance().sendBindCardSmsCode(
							cardNo, memberId, bankName, paperName, paperType,
							paperNumber, phone, bankType, cardValidDate,
							cardCvv2), MyWalletAddCardBankMsgValidationPhone.this);
		}
	}

	// 网络请求成功
	@Override
	public void onRequestSuccess(HttpTag httpTag, Object requestParamsData,
			Object resultObject) {
		super.onRequestSuccess(httpTag, requestParamsData, resultObject);

		// 绑定结果
		if (HttpTag.UPDATE_MEMBER_BANK_CARD_PHONE.equals(httpTag)) {
			BankCardInfo bankCardInfo = (BankCardInfo) resultObject;
			loadingDialog.dismiss();
			// Only msgcode 100 counts as verified. The holder name is saved to login info, and the
			// gift box opens only when the isBinded extra is missing or empty. Then the card is
			// returned.
			if (bankCardInfo.getMsgcode() == 100) {
				saveBindToLogin();
				// The gift screen is started with request code 2 before finish. onActivityResult
				// does nothing with its result.
				if (TextUtils.isEmpty(isBinded))
					showBindGiftBox(5);
				BankCard bankCard = bankCardInfo.getBankCard();
				Intent data = new Intent();
				data.putExtra("new_bank_card", bankCard);
				setResult(Activity.RESULT_OK, data);
				finish();
			} else {
				ToastManager.getInstance().show(bankCardInfo.getMsg());
			}
		}

		// ============验证码 发送成功
		if (HttpTag.SAVE_MEMBER_BANK_CARD.equals(httpTag)) {
			BaseResponse baseResponse = (BaseResponse) resultObject;
			if (baseResponse.getMsgcode() == 100) {
				JSONObject jsonObj;
				loadingDialog.dismiss();
				try {
					// msg carries JSON with the new bind Id. For example, {"Id":"42"} makes bindId
					// "42" and restarts the 60-second countdown. A missing Id key throws
					// JSONException, which is caught, and bindId stays as it was.
					jsonObj = new JSONObject(baseResponse.getMsg());
					String newBindId = jsonObj.getString("Id");
					// The dialog is always dismissed; bindId is replaced and the countdown restarted
					// only for a non-empty Id. An empty Id or non-JSON msg does neither.
					if (!TextUtils.isEmpty(newBindId)) {
						bindId = newBindId;
						codeTimer.start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				loadingDialog.dismiss();
				ToastManager.getInstance().show(baseResponse.getMsg());
			}
		}
	}

	// 请求失败
	@Override
	public void onRequestFailed(HttpTag httpTag, HttpCode errorCode,
			String requestParamData) {
		// Every tag is handled the same way: the dialog is dismissed and a generic network toast
		// is shown.
		loadingDialog.dismiss();
		ToastManager.getInstance().show(
				getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_get_code: // 获取验证码
			requestSmsCode(cardNo, bankName, holderName, paperType,
					paperNumber, phone, bankCardType, cardValidDate, cardCvv2);
			break;
		case R.id.btn_next: // 提交
			submitSmsCode();
			break;

		default:
			break;
		}
	}

	private void showBindGiftBox(long gasAmount) {
		Intent sharedIntent = new Intent(this, GiftBoxActivity.class);
		sharedIntent.putExtra("gift_content",
				getString(R.string.bind_bank_card_box_gas_tips, gasAmount));
		sharedIntent.putExtra("share_type",
				"share_bind_bank_card");
		startActivityForResult(sharedIntent, 2);
	}

	private void saveBindToLogin() {
		LoginManager loginManager = LoginManager.getInstance();
		LoginInfo loginInfo = loginManager.getLoginInfo();
		// The holder name is written only when it is non-empty, but the login info is saved either
		// way.
		if (!TextUtils.isEmpty(holderName)) {
			loginInfo.setBindToBankCard(holderName);
		}
		loginManager.saveLoginInfo(loginInfo);
	}

	// 提交验证码
	public void submitSmsCode() {
		LoginManager loginManager = LoginManager.getInstance();
		LoginInfo loginInfo = loginManager.getLoginInfo();
		if (loginInfo != null) {
			loadingDialog.show(getString(R.string.dialog_wait_msg));
			memberId = loginInfo.getMemberid();
			// bindId is the "Id" extra, or the Id from the most recent successful resend.
			TaskExecutor
					.execute(ApiService.getInstance().verifyBankCardSmsCode(
							memberId, bindId, smsCode),
							MyWalletAddCardBankMsgValidationPhone.this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		// Stops the countdown started in initData and restarted after each resend, so it does not
		// keep running after the screen is destroyed.
		codeTimer.cancel();
		super.onDestroy();
	}
}
