/*
 * Charges the card-binding fee as the pay step of adding a bank card, then reports the outcome to
 * the SMS-code screen that started it for a result. initData reads the hint text, the card Id, the
 * holder name and the amount in fen from the intent. The commit button sends firstbindpay with the
 * member id, that Id and the amount. On success, the holder name is written to the local user
 * record and the success screen opens. When that screen returns RESULT_OK, this one finishes with
 * RESULT_OK. The back icon and the back key finish with RESULT_CANCELED.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.BankCardInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;

/**
 * 添加银行卡，支付
 */
public class MineWalletAddCardBankPay extends BaseActivity {
	private final static String TAG = MineWalletAddCardBankPay.class.getSimpleName();

	private ImageView mLlBack;
	private TextView mTvHintMsg;
	private TextView mTvMoney;
	private Button mBtnCommit;

	/**
	 * Amount in fen. It is sent unchanged to firstbindpay and converted only for display.
	 */
	private long mPayMoney;

	private String mHolderName;
	private String mHintMsg;
	private String mId;

	private LoadingDialog mLoadingDialog;

	// 支付成功
	private static final int REQ_PAY_SUCCESS = 201;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_wallet_add_card_bank_pay);
	}

	@Override
	public void initView() {
		mLlBack = (ImageView) findViewById(R.id.title_left_iv);
		mTvHintMsg = (TextView) findViewById(R.id.tv_hint_msg);
		mTvMoney = (TextView) findViewById(R.id.tv_money);
		mBtnCommit = (Button) findViewById(R.id.btn_commit);
		mLoadingDialog = new LoadingDialog(this);

		initTitleBar();
		initListener();
		initData();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "支付");
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mTvMoney.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
	}

	private void initData() {
		mHintMsg = getIntent().getStringExtra("content");
		mId = getIntent().getStringExtra("Id");
		mHolderName=getIntent().getStringExtra("mHolderName");
		// Defaults to 1 when the intent has no "money" extra, so the default is both displayed and
		// charged.
		mPayMoney=getIntent().getLongExtra("money", 1);
		if (!TextUtils.isEmpty(mHintMsg)) {
		}
		mTvHintMsg.setText(mHintMsg);
		mTvMoney.setText(StringUtil.fromFenToYuan(mPayMoney));
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mLlBack) {
			quitActivity(true);
		} else if (v == mBtnCommit) {
			firstbindpay();
		}
	}

	/**
	 * 首次支付绑卡费用
	 */
	private void firstbindpay() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		// With no stored user, the tap does nothing and no dialog appears.
		if (null == userInfo) {
			return;
		}
		showLoading();
		LogUtil.i(TAG, "mPayMoney: "+mPayMoney);
		LogUtil.i(TAG, "mId: "+mId);
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().firstbindpay(userInfo.getMemberid(), mId, mPayMoney), this);
	}

	private void showLoading() {
		// Checking isShowing avoids opening a second dialog when commit is tapped again while a
		// request is in flight.
		if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		}
	}

	private void dismissLoading() {
		if (null != mLoadingDialog) {
			mLoadingDialog.closeDlg();
		}
	}

	/**
	 * 保存绑定信息到数据库
	 */
	private void saveData2Db() {
		UserInfoDBHelper userDb = UserInfoDBHelper.getInstance();
		UserInfo userInfo = userDb.getUserInfo();

		if(!TextUtils.isEmpty(mHolderName)) {
			userInfo.setBindToBankCard(mHolderName);
		}

		userDb.saveUserInfo(userInfo);
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object req, Object res) {
		// The dialog closes before the tag is checked, so every successful reply dismisses it.
		dismissLoading();
		super.onHttpRecvOK(tag, req, res);
		if (HttpTagDispatch.HttpTag.FIRST_BIND_PAY.equals(tag)) {
			BankCardInfo bankCardInfo = (BankCardInfo) res;
			if (null != bankCardInfo && bankCardInfo.getMsgcode() == 100) {
				// The holder name is stored only after payment succeeds, so a failed or cancelled
				// payment leaves the user record unchanged.
				saveData2Db();
				// 支付成功
				Intent intent = new Intent(this, MineWalletAddCardBankPaySuccess.class);
				intent.putExtra("content", bankCardInfo.getPresentedMsg());
				startActivityForResult(intent, REQ_PAY_SUCCESS);
			} else if (null != bankCardInfo) {
				TipsToast.getInstance().showTipsError(bankCardInfo.getMsg());
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
		dismissLoading();
		if (HttpTagDispatch.HttpTag.FIRST_BIND_PAY.equals(tag)) {
			// A missing connection gets the network tip; every other error gets the generic
			// bind-payment failure tip.
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)) {
				TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showTipsError(getString(R.string.bind_card_pay_failed));
			}
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
		dismissLoading();
		if (HttpTagDispatch.HttpTag.FIRST_BIND_PAY.equals(tag)) {
			TipsToast.getInstance().showTipsError(getString(R.string.bind_card_pay_failed));
		}
	}

	/**
	 * 接收activity返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQ_PAY_SUCCESS == requestCode && RESULT_OK == resultCode) {
			// Only the success screen's RESULT_OK leads here; the validation screen then finishes
			// with success too.
			quitActivity(false);
		}
	}

	/**
	 * 退出此Activity
	 *
	 * @param isCancelled false是成功
	 */
	private void quitActivity(boolean isCancelled) {
		if (isCancelled) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// The back key follows the same cancel path as the back icon, so the validation screen
		// stays open.
		quitActivity(true);
	}
}
