/*
 * Lets the member give gold coins to another phone number. Commit reads the inputs and runs a
 * chain of checks, each calling the next only when it passes and showing an error toast otherwise:
 * amount, balance, receiver, phone format, confirmation, not self, then password. Passing every
 * check opens a confirm dialog whose OK button calls submitGive. A reply with msgcode 100 deducts
 * the amount from the stored user info, opens the success screen and shows a success toast, and
 * the next onResume shows the reduced count. Each input's tag holds its placeholder text, and text
 * equal to the tag counts as empty.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.StringUtil;

public class MyWalletOilGoldCoinGive extends BaseActivity {
	private Button commitButton;
	private Button backButton;
	private EditText goldNumberInput;
	private EditText phoneInput;
	private EditText phoneConfirmInput;
	private EditText passwordInput;
	private EditText coinSumInput;
	private TextView currentCoinView;

	private Intent successIntent;
	private Intent launchIntent;
	private LoadingDialog loadingDialog;

	private String memberId;
	private String goldNumText;
	private String receiverPhone;
	private UserInfo loginInfo;
	/**
	 * Current coin count as text, from the "coinNum" launch extra; while it is null the limit
	 * check shows nothing and the chain stops there.
	 */
	String coinNum;
	long goldAmount;

	@Override
	public void setContentLayout() {
		this.setContentView(R.layout.my_wallet_oil_gold_coin_give);
	}

	@Override
	public void initView() {
		loadingDialog = new LoadingDialog(this);
		this.initViews();
		this.bindListeners();
		// Runs after initViews because it writes the coin count into currentCoinView.
		this.readIntent();
	}

	@Override
	public void onClickEvent(View view) {

		switch (view.getId()) {
		case R.id.btn_commit:
			goldNumText = goldNumberInput.getText().toString();
			// Each input must have a tag set in the layout, since the result of getTag() is
			// dereferenced.
			String goldNumberInputTag = goldNumberInput.getTag().toString();
			receiverPhone = phoneInput.getText().toString();
			String phoneInputTag = phoneInput.getTag().toString();
			String phoneConfirmInputText = phoneConfirmInput.getText()
					.toString();
			String phoneConfirmInputTag = phoneConfirmInput.getTag().toString();
			String passwordInputText = passwordInput.getText().toString();
			String passwordInputTag = passwordInput.getTag().toString();
			checkGoldAmount(goldNumberInputTag, phoneInputTag,
					phoneConfirmInputText, phoneConfirmInputTag,
					passwordInputText, passwordInputTag);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Whenever the screen comes back, refreshes the shown count from stored user info, which
		// deductGold lowers after a gift.
		UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		if (info != null) {
			currentCoinView.setText(info.getuGoldNum() + "");
		}
		super.onResume();
	}

	private void checkGoldAmount(String goldNumberInputTag,
			String phoneInputTag, String phoneConfirmInputText,
			String phoneConfirmInputTag, String passwordInputText,
			String passwordInputTag) {
		// Rejects empty input, the tag text and any run of zero digits such as "0" or "00". Other
		// forms pass to the limit check.
		if (goldNumText.equals(goldNumberInputTag) || goldNumText.equals("")
				|| goldNumText.matches("0+")) {
			TipsToast.getInstance().showTipsError(getResources().getString(R.string.give_gold_no_can_not_null));
		} else {
			checkGoldLimit(goldNumberInputTag, phoneInputTag,
					phoneConfirmInputText, phoneConfirmInputTag,
					passwordInputText, passwordInputTag);
		}
	}

	private void checkGoldLimit(String goldNumberInputTag,
			String phoneInputTag, String phoneConfirmInputText,
			String phoneConfirmInputTag, String passwordInputText,
			String passwordInputTag) {
		// Both strings are parsed as long, so they must be decimal integers. The 50 minimum
		// applies to the balance, not the amount. With coinNum "40", giving 10 still fails; with
		// "120", giving 150 fails as not enough.
		if (coinNum != null) {
			goldAmount = Long.parseLong(coinNum);
			if (Long.parseLong(goldNumText) > goldAmount) {
				TipsToast.getInstance().showTipsError(getResources().getString(R.string.gold_not_enough));
			} else if (goldAmount < 50) {
				TipsToast.getInstance().showTipsError(getResources().getString(R.string.gold_not_enough_50));
			} else {
				checkReceiverEmpty(phoneInputTag, phoneConfirmInputText,
						phoneConfirmInputTag, passwordInputText,
						passwordInputTag);
			}
		}

	}

	private void checkReceiverEmpty(String phoneInputTag,
			String phoneConfirmInputText, String phoneConfirmInputTag,
			String passwordInputText, String passwordInputTag) {
		if (receiverPhone.equals(phoneInputTag) || receiverPhone.equals("")) {
			TipsToast.getInstance().showTipsError(this.getResources().getString(R.string.receiver_can_not_null));
		} else {
			checkPhone(phoneConfirmInputText, phoneConfirmInputTag,
					passwordInputText, passwordInputTag);
		}
	}

	private void checkPhone(String phoneConfirmInputText,
			String phoneConfirmInputTag, String passwordInputText,
			String passwordInputTag) {
		// Format is judged only by StringUtil.isPhoneNumber on the first phone entry; the
		// confirmation is compared for exact equality later.
		if (StringUtil.isPhoneNumber(receiverPhone)) {
			checkConfirmPhone(phoneConfirmInputText, phoneConfirmInputTag,
					passwordInputText, passwordInputTag);
		} else {
			TipsToast.getInstance().showTipsError(this.getResources().getString(R.string.is_not_phone));
		}

	}

	/**
	 * Emptiness of the confirmation is checked here and equality in checkReceiver, so an empty
	 * confirmation gets its own message.
	 */
	private void checkConfirmPhone(String phoneConfirmInputText,
			String phoneConfirmInputTag, String passwordInputText,
			String passwordInputTag) {
		if (phoneConfirmInputText.equals(phoneConfirmInputTag)
				|| phoneConfirmInputText.equals("")) {
			TipsToast.getInstance().showTipsError(this.getResources().getString(R.string.confirm_receiver_can_not_null));
		} else {
			checkReceiver(phoneConfirmInputText, passwordInputText,
					passwordInputTag);
		}
	}

	private void checkReceiver(String phoneConfirmInputText,
			String passwordInputText, String passwordInputTag) {
		if (phoneConfirmInputText.equals(receiverPhone)) {
			checkNotSelf(phoneConfirmInputText, passwordInputText,
					passwordInputTag);
		} else {
			TipsToast.getInstance().showTipsError(this.getResources().getString(R.string.two_times_phone_not_same));
		}
	}

	private void checkNotSelf(String phoneConfirmInputText,
			String passwordInputText, String passwordInputTag) {
		// getSelfPhone returns "" when no user info is stored. The confirmation is non-empty by
		// now, so the check then passes.
		if (phoneConfirmInputText.equals(this.getSelfPhone())) {
			TipsToast.getInstance().showTipsError(this.getResources().getString(R.string.can_not_give_self));
		} else {
			checkPassword(passwordInputText, passwordInputTag);
		}
	}

	private void checkPassword(String passwordInputText, String passwordInputTag) {
		if (passwordInputText.equals(passwordInputTag)
				|| passwordInputText.equals("")) {
			TipsToast.getInstance().showTipsError(this.getResources().getString(R.string.pay_password_can_not_null));
		} else {
			this.showConfirmDialog();
		}
	}

	private void readIntent() {
		launchIntent = getIntent();
		coinNum = launchIntent.getStringExtra("coinNum");
		if (coinNum != null) {
			currentCoinView.setText(coinNum);
		}
	}

	private void bindListeners() {
		bindFocusCheck(goldNumberInput);
		bindFocusCheck(phoneInput);
		bindFocusCheck(phoneConfirmInput);
		bindFocusCheck(passwordInput);
		bindFocusCheck(coinSumInput);
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	private void bindFocusCheck(EditText edit) {
		edit.setOnFocusChangeListener(new FocusCheckListener(this));
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		commitButton = (Button) findViewById(R.id.btn_commit);
		currentCoinView = (TextView) findViewById(R.id.tv_current_coin);
		coinSumInput = (EditText) findViewById(R.id.et_coin_sum);
		goldNumberInput = (EditText) findViewById(R.id.et_number);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		phoneConfirmInput = (EditText) findViewById(R.id.et_phone_confirm);
		passwordInput = (EditText) findViewById(R.id.et_password);
	}

	private void showConfirmDialog() {
		// OK closes this dialog and calls submitGive; cancel only closes it and leaves the inputs
		// as they are.
		AlertDialog confirmDialog = new AlertDialog(this);
		confirmDialog.setMessage(getResources().getString(
				R.string.pay_order_confim_pay_message));
		confirmDialog.setOkBtn(
				this.getResources().getString(R.string.dialog_btn_ok),
				new PayConfirmListener(this, confirmDialog));
		confirmDialog.setCancelBtn(
				getResources().getString(R.string.dialog_btn_cancel),
				new PayCancelListener(this, confirmDialog));
		confirmDialog.show();
	}

	private void openSuccess() {
		successIntent = new Intent(this, MyWalletOilGoldCoinGiveSucess.class);
		// The extra names "coinNO" and "phone" must match what MyWalletOilGoldCoinGiveSucess
		// reads.
		successIntent.putExtra("coinNO", goldNumText);
		successIntent.putExtra("phone", receiverPhone);
		this.startActivity(successIntent);
	}

	/**
	 * Lowers the local count without another request: the amount is re-read from the input and
	 * subtracted, so a stored 120 with 30 given saves 90. Stored user info must exist here.
	 */
	private void deductGold() {
		UserInfoDBHelper loginManager = UserInfoDBHelper.getInstance();
		UserInfo loginInfo = loginManager.getUserInfo();
		long ugold = loginInfo.getuGoldNum();
		goldNumText = goldNumberInput.getText().toString();
		loginInfo.setuGoldNum(ugold - Long.parseLong(goldNumText));
		loginManager.saveUserInfo(loginInfo);
	}

	/**
	 * Returns "" rather than null when no user info is stored, so callers can compare without a
	 * null check.
	 */
	public String getSelfPhone() {
		String phone = "";
		loginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (loginInfo != null) {
			phone = loginInfo.getMember().getPhone();
		}
		return phone;
	}

	/**
	 * The values sent are re-read from the inputs at this moment. With no stored user info, no
	 * dialog is shown and nothing is sent. The reply arrives in onHttpRecvOK or onHttpRecvError.
	 */
	public void submitGive() {
		loginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (loginInfo != null) {
			loadingDialog.showDlg(getString(R.string.dialog_wait_msg));
			memberId = loginInfo.getMemberid();
			goldNumText = goldNumberInput.getText().toString();
			String phone = phoneInput.getText().toString();
			String pwd = passwordInput.getText().toString();
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().saveDonateUGold(memberId, goldNumText, phone, pwd), this);
		}
	}

	@Override
	public void onHttpRecvError(HttpTag httpTag, HttpCode code, String msg) {
		// Every transport error closes the loading dialog and shows one fixed message, whatever
		// the code.
		loadingDialog.closeDlg();
		TipsToast.getInstance().showTipsError(this.getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onHttpRecvOK(HttpTag httpTag, Object reserve, Object data) {
		super.onHttpRecvOK(httpTag, reserve, data);
		if (HttpTag.SAVE_DONATE_U_GOLD.equals(httpTag)) {
			ResponseRet response = (ResponseRet) data;
			// Each branch closes the loading dialog itself, and deductGold runs before
			// openSuccess, so the local count is already lowered. Any other msgcode shows the
			// server's message text and leaves the count unchanged.
			if (response.getMsgcode() == 100) {
				loadingDialog.closeDlg();
				deductGold();
				openSuccess();
				TipsToast.getInstance().showTipsSuccess(
						this.getResources().getString(R.string.perfect_pay_alert_title));
			} else {
				loadingDialog.closeDlg();
				TipsToast.getInstance().showTipsError(response.getMsg());
			}
		}
	}

	/**
	 * The input's tag is its placeholder text: cleared when the input gains focus, put back when
	 * it loses focus empty.
	 */
	private class FocusCheckListener implements View.OnFocusChangeListener {
		FocusCheckListener(MyWalletOilGoldCoinGive activity) {
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText edit = (EditText) v;
			String tag = edit.getTag().toString();
			if (hasFocus && edit.getText().toString().equals(tag)) {
				edit.setText("");
			} else if (!hasFocus && edit.getText().toString().equals("")) {
				edit.setText(tag);
			}
		}
	}

	/**
	 * Holds the activity so the request starts only after the confirm dialog is closed.
	 */
	private static class PayConfirmListener implements View.OnClickListener {
		private MyWalletOilGoldCoinGive activity;
		private AlertDialog dialog;

		PayConfirmListener(MyWalletOilGoldCoinGive activity, AlertDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.closeDlg();
			activity.submitGive();
		}
	}

	/**
	 * Cancel keeps no activity reference; it only dismisses the dialog.
	 */
	private static class PayCancelListener implements View.OnClickListener {
		private AlertDialog dialog;

		PayCancelListener(MyWalletOilGoldCoinGive activity, AlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.closeDlg();
		}
	}
}
