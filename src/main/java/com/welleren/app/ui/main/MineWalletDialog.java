/*
 * Shows the bank card passed in the launching intent and, after the pay password is entered, asks
 * the server to unbind that card for the stored user. setContentLayout binds the views and fills
 * them from the card. The confirm click checks the card id and password, then unBindBankCard shows
 * a loading dialog and starts the request with this activity as its callback. onHttpRecvOK closes
 * the dialog and finishes when msgcode is 100, and otherwise shows the server message;
 * onHttpRecvError finishes and shows a network failure tip.
 */
package com.welleren.app.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;

public class MineWalletDialog extends BaseActivity {
	private TextView mTvBankName;
	private TextView mTvCardType;
	private TextView mTvCardNo;
	private String mBankName;
	private String mBankCardType;
	private String mBankNo;
	private EditText mEtPayPassword;
	private Button mBtnOk;
	private Button mBtnCancel;
	private String mBankId;
	private String mPassword;
	private BankCard mBankCardPass;
	private LoadingDialog mLoadingDialog;
	
	@Override
	public void initView() {
	}
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_wallet_dialog);
		mLoadingDialog = new LoadingDialog(this);
		mTvBankName = (TextView) findViewById(R.id.tv_bank_name);
		mTvCardType = (TextView) findViewById(R.id.tv_bank_card_type);
		mTvCardNo = (TextView) findViewById(R.id.tv_bank_card_no);
		mEtPayPassword = (EditText) findViewById(R.id.et_pay_password);
		mBtnOk = (Button) findViewById(R.id.btn_confirm);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		// The card comes from the "bankCard" extra; when it is absent, mBankId stays null, the
		// text views keep their layout defaults and the confirm button does nothing.
		mBankCardPass = (BankCard) getIntent().getSerializableExtra("bankCard");
		if (mBankCardPass != null) {
			mBankId = mBankCardPass.getId();
			mBankName = mBankCardPass.getBankName();
			mBankCardType = mBankCardPass.getCardType();
			mBankNo = mBankCardPass.getBankCardNo();
			
			if (!TextUtils.isEmpty(mBankName)) {
				mTvBankName.setText(mBankName);
			}
			
			// Only type "1" shows the save_card label; any other value, including null or empty,
			// shows the credit label.
			if (!TextUtils.isEmpty(mBankCardType) && mBankCardType.equals("1")) {
				mTvCardType.setText(getString(R.string.save_card));
			} else {
				mTvCardType.setText(getString(R.string.pay_way_payment_credit));
			}
			
			if (!TextUtils.isEmpty(mBankNo)) {
				mTvCardNo.setText(getString(R.string.tv_end_no, mBankNo));
			}
		}
	}
	
	// 解除银行卡
	private void unBindBankCard(String bankId, String password) {
		// With no stored user nothing is sent and no loading dialog appears, so the click gives no
		// feedback.
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
			String memberId = userInfo.getMemberid();
			// The reply comes back through onHttpRecvOK with the UNBIND_BANK_CARD tag, or through
			// onHttpRecvError.
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().unBindBankCard(memberId, bankId, password), MineWalletDialog.this);
		}
	}
	
	@Override
	public void onClickEvent(View v) {
		switch(v.getId()) {
		case R.id.btn_confirm:
			// Trimming makes a password of only spaces count as empty, so it gets the error tip
			// instead of being sent.
			mPassword = mEtPayPassword.getText().toString().trim();
			// An empty card id makes the click silently do nothing.
			if (!TextUtils.isEmpty(mBankId)) {
				if (!TextUtils.isEmpty(mPassword)) {
					unBindBankCard(mBankId, mPassword);
				} else {
					TipsToast.getInstance().showTipsError(getResources().getString(R.string.please_input_pay_password));
				}
			}
			
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
	
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
		super.onHttpRecvOK(tag, param, result);
		// Replies with other tags are left to the base class.
		if (HttpTagDispatch.HttpTag.UNBIND_BANK_CARD.equals(tag)) {
			mLoadingDialog.closeDlg();
			ResponseRet result2 = (ResponseRet)result;
			if (result2 != null) {
				if (result2.getMsgcode() == 100) { // 解除成功
					finish();
				} else {
					TipsToast.getInstance().showTipsError(result2.getMsg());
				}
			}
			
		}
	}
	
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
		// Any error, whatever its tag, closes this screen.
		finish();
		mLoadingDialog.closeDlg();
		TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
	}
}
