/*
 * Confirms removal of one bank card. The card comes in as the serializable "bankCard" extra, its
 * fields fill the three labels, and confirm sends an unbind request with the pay password that was
 * entered. All view setup happens in initLayout, so initData has nothing left to do. The screen
 * closes on any server reply and on any network failure. A non-100 msgcode or a network failure
 * also shows a toast.
 */
package com.welleren.app.ui.main;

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
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.api.ApiService;
import com.welleren.app.login.LoginManager;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;

public class MyWalletDialog extends BaseActivity {
	private LoadingDialog loadingDialog;
	private EditText payPasswordEdit;
	private Button confirmButton, cancelButton;
	private TextView bankNameText, cardTypeText, cardNoText;
	private BankCard bankCard;
	private String bankCardId, bankName, payPassword, cardType, bankCardNo;

	@Override
	public void initLayout() {
		setContentView(R.layout.my_wallet_dialog);
		loadingDialog = new LoadingDialog(this);
		
		bankNameText = (TextView) findViewById(R.id.tv_bank_name);
		cardTypeText = (TextView) findViewById(R.id.tv_bank_card_type);
		cardNoText = (TextView) findViewById(R.id.tv_bank_card_no);
		payPasswordEdit = (EditText) findViewById(R.id.et_pay_password);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// If the extra is missing, the labels stay at their layout defaults and bankCardId stays
		// null, so confirm then does nothing.
		bankCard = (BankCard) getIntent().getSerializableExtra("bankCard");
		if(bankCard!=null){
			bankCardId = bankCard.getId();
			bankName = bankCard.getBankName();
			cardType = bankCard.getCardType();
			bankCardNo = bankCard.getBankCardNo();
			if (!TextUtils.isEmpty(bankName))
			{
				bankNameText.setText(bankName);
			}
			if(!TextUtils.isEmpty(cardType))
			{
				// Only the value "1" gets the save_card label. Any other value, including an empty
				// or null type, gets the credit label.
				if(cardType.equals("1"))
				{
					cardTypeText.setText(getString(R.string.save_card));
				}else
				{
					cardTypeText.setText(getString(R.string.pay_way_payment_credit));
				}
			}else
			{
				cardTypeText.setText(getString(R.string.pay_way_payment_credit));
			}
			if(!TextUtils.isEmpty(bankCardNo))
			{
				// The card number string is formatted into tv_end_no exactly as the server model
				// holds it.
				cardNoText.setText(getString(R.string.tv_end_no, bankCardNo));
			}
			
		}
	}

	@Override
	public void initData() {
	}
	
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm://删除――发送网络请求
			// The password is trimmed, so input of only spaces counts as empty and shows the
			// please-input toast.
			payPassword = payPasswordEdit.getText().toString().trim();
			// With no card id, the click is ignored and no toast is shown.
			if (!TextUtils.isEmpty(bankCardId)) {
				if(!TextUtils.isEmpty(payPassword))
				{
					requestUnbindCard(bankCardId, payPassword);
				}else{
					ToastManager.getInstance().show(getResources().getString(R.string.please_input_pay_password));
				}
			}
			break;
		case R.id.btn_cancel://取消
			finish();
			break;
		}
	}
	
	private void requestUnbindCard(String bankCardId, String payPassword) {
		LoginManager loginManager = LoginManager.getInstance();
		LoginInfo loginInfo = loginManager.getLoginInfo();
		// Without login info, no dialog appears and no request is sent.
		if (loginInfo != null) {
			loadingDialog.show(getString(R.string.dialog_wait_msg));
			String memberId = loginInfo.getMemberid();
			TaskExecutor.execute(ApiService.getInstance().unbindBankCard(
					memberId, bankCardId, payPassword), MyWalletDialog.this);
		}
	}

	@Override
	public void onRequestFailed(HttpTag httpTag, HttpCode errorCode,
			String requestParamData) {
		// The screen finishes first, and the dialog dismiss and the toast follow on the same call.
		finish();
		loadingDialog.dismiss();
		ToastManager.getInstance().show(
				getResources().getString(R.string.net_connect_fail));
	}
	
	@Override
	public void onRequestSuccess(HttpTag httpTag, Object requestParamsData,
			Object resultObject) {
		super.onRequestSuccess(httpTag, requestParamsData, resultObject);
		if (HttpTag.UNBIND_BANK_CARD.equals(httpTag)) {
			// finish runs for every unbind reply, so the screen closes whether or not msgcode is
			// 100. A failure message still toasts after that.
			finish();
			loadingDialog.dismiss();
			BaseResponse baseResponse = (BaseResponse) resultObject;
			if (baseResponse.getMsgcode() == 100) {
				finish();
			} else {
				ToastManager.getInstance().show(baseResponse.getMsg());
			}
		}
	}
}
