/*
 * Reads a card number, enables Next once it reaches 14 characters, and asks the server which card
 * type and bank the number belongs to. The reply arrives in onRequestSuccess. On a non-empty
 * result, it passes the number and the returned cards to MyWalletAddCardBankMsg with request code
 * 0. When that screen returns RESULT_OK, this screen hands the result data to its own caller and
 * closes.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.BankCardData;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;

import java.util.ArrayList;

public class MyWalletAddCard extends BaseActivity implements TextWatcher {

	private Button backButton, nextButton;
	private Intent intent;
	private EditText cardNoEdit;
	/**
	 * Latest text of the number field. It is refreshed on every edit and sent when Next is tapped.
	 */
	private String cardNo;
	private LoadingDialog loadingDialog;
	private String memberId;
	/**
	 * Non-empty when LoginInfo reports an existing binding; the value is then written into the
	 * card-holder text.
	 */
	private String bindToBankCard;
	private LinearLayout notFirstBindLayout;
	private TextView cardHolderText;

	@Override
	public void onRequestFailed(HttpTag cmd, HttpCode statusCode,
			String responseMsg) {
		loadingDialog.dismiss();
		ToastManager.getInstance().showToast(
				getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onRequestSuccess(HttpTag cmd, Object request, Object response) {
		super.onRequestSuccess(cmd, request, response);
		// Success needs both msgcode 100 and at least one card. An empty list or any other code
		// shows the server's msg instead, and the loading dialog is dismissed on every path.
		if (HttpTag.FIND_CARD_TYPE.equals(cmd)) {
			BankCardData bankCardData = (BankCardData) response;
			if (bankCardData.getMsgcode() == 100) {
				ArrayList<BankCard> bankCards = bankCardData.getBankCards();
				if (!bankCards.isEmpty()) {
					intent = new Intent(this, MyWalletAddCardBankMsg.class);
					intent.putExtra("mCardNo", cardNo);
					intent.putExtra("bankCards", bankCards);
					startActivityForResult(intent, 0);
				} else {
					ToastManager.getInstance().showToast(
							bankCardData.getMsg());
				}
				loadingDialog.dismiss();
			} else {
				loadingDialog.dismiss();
				ToastManager.getInstance().showToast(
						bankCardData.getMsg());
			}
		}
	}

	/**
	 * Without login info nothing is sent and no dialog appears. Otherwise the wait dialog stays up
	 * until one of the request callbacks dismisses it.
	 */
	public void queryCardInfo(String cardNo) {
		LoginInfo logininfo = LoginManager.getInstance().getLoginInfo();
		if (logininfo != null) {
			loadingDialog.show(getString(R.string.dialog_wait_msg));
			memberId = logininfo.getMemberid();
			TaskExecutor.execute(ApiService.getInstance().queryCardType(
					memberId, cardNo), this);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		cardNo = s.toString();
		// The length counts every character typed: 13 digits keep Next disabled, and 14 enable it.
		if (cardNo.length() >= 14) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.my_wallet_add_card);
	}

	@Override
	public void initView() {
		LoginInfo logininfo = LoginManager.getInstance().getLoginInfo();
		if (logininfo != null) {
			bindToBankCard = logininfo.getBindToBankCard();
		}

		loadingDialog = new LoadingDialog(this);
		backButton = (Button) findViewById(R.id.btn_back);
		nextButton = (Button) findViewById(R.id.btn_next);
		cardNoEdit = (EditText) findViewById(R.id.et_card_no);
		cardHolderText = (TextView) findViewById(R.id.tv_card_holder);
		notFirstBindLayout = (LinearLayout) findViewById(R.id.ll_not_first_bind_card);

		// With an existing binding the holder section appears, prefilled with the bind value. For
		// a first binding it stays hidden.
		if (!TextUtils.isEmpty(bindToBankCard)) {
			notFirstBindLayout.setVisibility(View.VISIBLE);
			cardHolderText.setText(bindToBankCard);
		} else {
			notFirstBindLayout.setVisibility(View.GONE);
		}

		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		cardNoEdit.addTextChangedListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Only RESULT_OK from the details screen is passed up with its data. Any other result
			// leaves this screen open, so the number can be changed and queried again.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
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
		case R.id.btn_next:
			queryCardInfo(cardNo);
			break;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
