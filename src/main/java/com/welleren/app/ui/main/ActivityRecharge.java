/*
 * Runs the balance top-up screen. It loads recharge settings from the server, lets the user pick a
 * preset or custom amount and a payment method, asks for a payment password when needed, and
 * submits a recharge order. initView wires the views and calls initMemberRecharge, and the
 * INIT_RECHARGE reply feeds initData, which builds the amount list, the pay-way list and the bank
 * card. Commit runs checkInputData, then a confirm dialog, then recharge(). The BALANCE_RECHARGE
 * reply hands the order number to AliPayV2 or WXPay, or for a bank card goes straight to
 * checkOrderStatus, and a successful MEMBER_UGOLD reply opens the success screen. Picker screens
 * report back through onActivityResult, keyed by the REQ_ constants.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.alipay.AliPayV2;
import com.welleren.app.alipay.OnPayCallBack;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.InitConfig;
import com.welleren.app.model.pojo.KVConfig;
import com.welleren.app.model.pojo.RechargeInit;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.EditTextView;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.wxapi.WXPay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *     余额充值
 */
public class ActivityRecharge extends BaseActivity implements OnPayCallBack, EditTextView.InputDoneLinstener {

	private static final String TAG = ActivityRecharge.class.getSimpleName();

	/**
	 * Request codes that tell onActivityResult which launched screen is reporting back; each must
	 * stay distinct within this activity.
	 */
	private static final int REQ_MONEY = 201;
	private static final int REQ_PAY_WAY = 202;
	private static final int REQ_RECHARGE_SUCCESS = 203;
	private static final int REQ_PAYMENT = 204;
	private static final int REQ_ADD_BANK_CARD = 205;

	private ImageView mLlBack;

	private LinearLayout mLlAllContent;
	private LinearLayout mLlPayPwd;
	private RelativeLayout mRlPayWay;
	private TextView mTvHintMsg;
	private TextView mTvPayWay;
	private TextView mTvBank;
	private EditTextView mEtMoney;
	private TextView mTvMoney;
	private HyperLinkTextView mTvPayPwdTips;
	private EditText mEtPayPwd;
	private Button mBtnCommit;
	private LoadingView mLoadingView;

	/**
	 * Logged-in user loaded in initData; the password tip and password-row logic read its member
	 * setting, so they must not run before initData has set it.
	 */
	private UserInfo mLoginInfo;

	/**
	 * Preset amounts from the server config, with a localized "other amount" entry always appended
	 * last; picking that last index switches to custom entry.
	 */
	private ArrayList<String> mMoneyList;
	/**
	 * Index into mMoneyList returned by the option list; starts at 0, so the first preset is shown
	 * initially.
	 */
	private int mMoneyIndex;
	private List<KVConfig> mPayWayList;
	/**
	 * Index into mPayWayList; starts at 0, so the first configured method is preselected.
	 */
	private int mPayWayIndex;
	/**
	 * Member's bank cards from the init reply; a card added from this screen is inserted at the
	 * front.
	 */
	private List<BankCard> mPaymentList;
	private RechargeInit mRechargeInit;
	private KVConfig mPayWay;
	/**
	 * True when the last mMoneyList entry is chosen, so the amount is typed into mEtMoney instead
	 * of shown in mTvMoney.
	 */
	private boolean mIsOtherMoney;
	/**
	 * Amount in whole units (the log calls it yuan); it is multiplied by 100 for the server and
	 * WXPay but passed unscaled as the AliPayV2 total_fee.
	 */
	private long			mActualPayment;
	/**
	 * Card used for key "5" payments; recharge() sends its id whenever it is non-null, whatever
	 * method is selected.
	 */
	private BankCard	mBankCard;
	/**
	 * Value from the msg of a successful MEMBER_UGOLD reply, passed third to the success screen.
	 */
	private String		mGetUGoldNum;
	/**
	 * Order number taken from the msg of a successful BALANCE_RECHARGE reply; the payment clients
	 * and checkOrderStatus both use it.
	 */
	private String		mOrderNo;
	private LoadingDialog mLoadingDialog;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_recharge);
	}

	@Override
	public void initView() {
		mLlAllContent = (LinearLayout) findViewById(R.id.ll_all_content);
		this.mLlBack = (ImageView) findViewById(R.id.title_left_iv);
		this.mLlPayPwd = (LinearLayout) findViewById(R.id.ll_pay_pwd);
		this.mRlPayWay = (RelativeLayout) findViewById(R.id.rl_pay_way);
		this.mTvHintMsg = (TextView) findViewById(R.id.tv_hint_msg);
		this.mTvPayWay = (TextView) findViewById(R.id.tv_pay_way);
		this.mTvBank = (TextView) findViewById(R.id.tv_bank);
		this.mEtPayPwd = (EditText) findViewById(R.id.et_pay_pwd);
		this.mEtMoney = (EditTextView) findViewById(R.id.et_money);
		this.mTvMoney = (TextView) findViewById(R.id.tv_money);
		this.mTvPayPwdTips = (HyperLinkTextView) findViewById(R.id.tv_pay_pwd_tips);
		this.mBtnCommit = (Button) findViewById(R.id.btn_commit);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		mLoadingDialog = new LoadingDialog(this);

		initTitleBar();
		initListener();
		initMemberRecharge();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "余额充值");
	}

	private void initListener() {
		this.mLlBack.setOnClickListener(this);
		this.mTvMoney.setOnClickListener(this);
		this.mRlPayWay.setOnClickListener(this);
		this.mBtnCommit.setOnClickListener(this);
		this.mEtMoney.setInputDoneLinstener(this);
		this.mEtMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputes the amount on every keystroke so the password row follows the typed
				// value; an empty field counts as 0.
				String money = mEtMoney.getText().toString().trim();
				if (TextUtils.isEmpty(money)) {
					mActualPayment = 0;
				} else {
					mActualPayment = Long.valueOf(money);
				}
				changePayPwdView();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				// Retry reruns the same initial request, which puts the loading view back into
				// state 3.
				initMemberRecharge();
            }
		});
	}

	/**
	 * Swaps the form and the loading view: 0 shows the form, 3 is set while the initial request
	 * runs, 1 follows a failed reply, and 2 follows a missing connection or a cancelled request.
	 */
	private void changeLoadingView(int state) {
		switch (state) {
		case 0:
			mLlAllContent.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mLoadingView.showState(0);
			break;
		case 1:
			mLlAllContent.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(1);
			break;
		case 2:
			mLlAllContent.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			break;
		case 3:
			mLlAllContent.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(3);
			break;
		default:
			break;
		}
	}

	/**
	 * The hint and minimum amount are set first, but the lists are only built when InitConfig is
	 * present. For example, charge money {"50","100"} gives mMoneyList ["50","100",other], so
	 * index 2 means custom.
	 */
	private void initData() {
		InitConfig initConfig = mRechargeInit.getInitConfig();

		mTvHintMsg.setText(mRechargeInit.getHintMsg());
		mEtMoney.setHint(getString(R.string.recharge_money_hint, mRechargeInit.getMinMoney()));
		if (initConfig != null) {
			mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
			mMoneyList = new ArrayList<String>();
			mPaymentList = mRechargeInit.getMemberBankCardList();
			String[] chargeString = initConfig.getChargeMoney();
			for (String money : chargeString) {
				mMoneyList.add(money);
			}
			mMoneyList.add(getString(R.string.pay_order_amount_other));

			initMoneyData();
			mPayWayList = initConfig.getPayConfig();
			initPayWayData();
			initPayPwdTips();
			changePayPwdView();
		}
	}

	/**
	 * Custom mode shows an empty, focused edit box and leaves mActualPayment to the text watcher;
	 * preset mode parses the chosen entry, so "100" gives 100.
	 */
	private void initMoneyData() {
		if (mIsOtherMoney) {
			this.mEtMoney.setVisibility(View.VISIBLE);
			this.mTvMoney.setVisibility(View.GONE);
			this.mEtMoney.setTextAndRequestFocus("");
		} else {
			this.mTvMoney.setText(mMoneyList.get(mMoneyIndex));
			mActualPayment = Long.valueOf(mTvMoney.getText().toString().trim());
		}
	}

	/**
	 * The card is taken from whichever config entry has key "5" (the last one if several),
	 * whatever method is selected, so it is ready if the user switches to card payment.
	 */
	private void initPayWayData() {
		this.mPayWay = mPayWayList.get(mPayWayIndex);

		for (KVConfig kvConfig : mPayWayList) {
			if ("5".equals(kvConfig.getKey())) {
				this.mBankCard = kvConfig.getMemberBankCard();
			}
		}
		initBankData();
		changePayWayData();
	}

	private void initBankData() {
		if (mBankCard != null) {
			this.mTvBank.setText(getString(R.string.pay_way_bank_card_no, mBankCard.getBankCardNo()));
		}
	}

	// 支付方式 3:支付宝 4:微信 5:借记卡
	private void changePayWayData() {
		// Key "5" is the only branch that shows the card number row; any key other than 3, 4 or 5
		// falls to the default icon.
		Drawable drawable;

		if ("5".equals(mPayWay.getKey())) {
			drawable = getResources().getDrawable(R.drawable.icon_payment_bank);
			this.mTvBank.setVisibility(View.VISIBLE);
		} else if ("3".equals(mPayWay.getKey())) {
			drawable = getResources().getDrawable(R.drawable.icon_payment_zfb);
			this.mTvBank.setVisibility(View.GONE);
		} else if ("4".equals(mPayWay.getKey())) {
			drawable = getResources().getDrawable(R.drawable.icon_payment_wx);
			this.mTvBank.setVisibility(View.GONE);
		} else {
			drawable = getResources().getDrawable(R.drawable.icon_payment_qb);
			this.mTvBank.setVisibility(View.GONE);
		}
		// setCompoundDrawables draws nothing without bounds, so the intrinsic size is applied
		// first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		this.mTvPayWay.setCompoundDrawables(drawable, null, null, null);
		this.mTvPayWay.setText(mPayWay.getValue());
	}

	private void initPayPwdTips() {
		// With payStatus "1" the tip quotes the stored money divided by 100 and highlights that
		// figure in red; any other status shows the off tip.
		if (mLoginInfo.getMemberSetting().getPayStatus().equals("1")) {
			String money = getString(R.string.pay_order_pwd_money_tips, mLoginInfo.getMemberSetting().getMoney() / 100L);
			String tips = getString(R.string.pay_order_pwd_on_tips, money);

			this.mTvPayPwdTips.setClickText(tips, money, Color.parseColor("#f13d3d"), false);
		} else {
			this.mTvPayPwdTips.setText(R.string.pay_order_pwd_off_tips);
		}
	}

	/**
	 * The early return covers text-watcher calls made before initData has set mPayWay. The row
	 * shows only for key "5" when payStatus is not "1" or the amount exceeds the limit: stored
	 * money 20000 gives 200, so 150 hides the row and 250 shows it.
	 */
	private void changePayPwdView() {
		if (mPayWay == null) {
			return;
		}
		if ("5".equals(mPayWay.getKey())) {
			String payStatus = mLoginInfo.getMemberSetting().getPayStatus();
			long balance = mLoginInfo.getMemberSetting().getMoney() / 100L;
			if (payStatus.equals("1") && balance >= mActualPayment) {
				this.mLlPayPwd.setVisibility(View.GONE);
			} else {
				this.mLlPayPwd.setVisibility(View.VISIBLE);
			}
		} else {
			this.mLlPayPwd.setVisibility(View.GONE);
		}
	}

	/**
	 * Commits the typed amount to mTvMoney and swaps the views back, showing "0" for an empty box;
	 * mActualPayment is left as the watcher already set it.
	 */
	private void checkInputMoney() {
		MobileUtil.hideKeyboard(this);
		String value = this.mEtMoney.getText().toString().trim();

		if (TextUtils.isEmpty(value)) {
			this.mTvMoney.setText("0");
		} else {
			this.mTvMoney.setText(value);
		}
		this.mEtMoney.setVisibility(View.GONE);
		this.mTvMoney.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClickEvent(View v) {
		// Back, pay way, amount and commit are the only clicks handled; commit logs an analytics
		// event and opens the dialog only after validation passes.
		if (v == mLlBack) {
			quitActivity(true);
		} else if (v == mRlPayWay) {
			startPayWay();
		} else if (v == mTvMoney) {
			startOptionList(mMoneyList, mMoneyIndex, REQ_MONEY, "");
		} else if (v == mBtnCommit) {
			if (checkInputData()) {
				StatService.onEvent(this, "event_recharge_commit", getString(R.string.recharge_event_commit), 1);
				showConfirmDialog();
			}
		}
	}

	/**
	 * Folds a pending custom amount in first, then checks in order: minimum amount, a card present
	 * for key "5", and a filled password when the row is visible. A missing card reopens the
	 * pay-way picker instead of showing an error.
	 */
	private boolean checkInputData() {
		String paypwd;

		if (mIsOtherMoney) {
			checkInputMoney();
		}
		if (mActualPayment < mRechargeInit.getMinMoney()) {
			TipsToast.getInstance().showTipsError(getString(R.string.recharge_limit_tips, mRechargeInit.getMinMoney()));
			return false;
		} else if ("5".equals(mPayWay.getKey()) && mBankCard == null) {
			startPayWay();
			return false;
		} else {
			paypwd = mEtPayPwd.getText().toString().trim();
			if (mLlPayPwd.getVisibility() == View.VISIBLE && TextUtils.isEmpty(paypwd)) {
				TipsToast.getInstance().showTipsError(getString(R.string.pay_order_pay_pwd_tips));
				mEtPayPwd.requestFocus();
				return false;
			}
		}
		return true;
	}

	private void showConfirmDialog() {
		final AlertDialog dlg = new AlertDialog(ActivityRecharge.this);

		dlg.setMessage(getString(R.string.recharge_confim_pay_message));
		// recharge() starts only from the OK button, after the dialog closes; cancel only closes
		// it.
		dlg.setOkBtn(getString(R.string.dialog_btn_confirm_recharge), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.onEvent(ActivityRecharge.this, "event_recharge_ok",
						getString(R.string.recharge_event_ok), 1);
				dlg.closeDlg();
				recharge();
			}
		});
		dlg.setCancelBtn(getString(R.string.dialog_btn_cancel), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.closeDlg();
			}
		});
		dlg.show();
	}

	/**
	 * With no stored user nothing happens and the loading state is not shown; otherwise state 3 is
	 * shown and the reply arrives tagged INIT_RECHARGE.
	 */
	private void initMemberRecharge() {
		final UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		if (info == null) {
			return;
		}
		changeLoadingView(3);
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().initMemberRecharge(info.getMemberid()), this);
	}

	/**
	 * The password is sent only while its row is visible, otherwise an empty string, and the
	 * amount is scaled to hundredths, so 50 is sent as "5000" together with the method key and
	 * payStatus.
	 */
	private void recharge() {
		final UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		if (info == null) {
			return;
		}
		String binkId = "";
		String paypwd = "";

		if (mBankCard != null) {
			binkId = mBankCard.getId();
		}
		if (mLlPayPwd.getVisibility() == View.VISIBLE) {
			paypwd = mEtPayPwd.getText().toString().trim();
		}
		showLoading();

		LogUtil.i(TAG, "yuan mActualPayment: " + mActualPayment);
		LogUtil.i(TAG, "mCurrPayWay.getKey(): " + mPayWay.getKey());
		LogUtil.i(TAG, "payStatus: " + info.getMemberSetting().getPayStatus());
		LogUtil.i(TAG, "binkId: " + binkId);

		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().recharge(info.getMemberid(),
				String.valueOf(mActualPayment * 100), mPayWay.getKey(), info.getMemberSetting().getPayStatus(),
				paypwd, binkId), this);
	}

	private void startOptionList(ArrayList<String> list, int chooseIndex, int requestCode, String title) {
		// The picker gets the list, current index and title, and its selection comes back as
		// "choosen_index" under REQ_MONEY.
		Intent intent = new Intent(this, ActivityOptionList.class);
		intent.putStringArrayListExtra("select_list", list);
		intent.putExtra("choosen_index", chooseIndex);
		intent.putExtra("select_title", title);
		startActivityForResult(intent, requestCode);
	}

	private void showLoading() {
		// The isShowing check stops repeated calls, such as recharge followed by checkOrderStatus,
		// from reopening the dialog.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		}
	}

	private void dismissLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.closeDlg();
		}
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag httpTag, Object tag, Object object) {
		// The loading dialog is closed first for every tag; msgcode 100 marks success in each
		// branch.
		dismissLoading();
		super.onHttpRecvOK(httpTag, tag, object);
		if (HttpTagDispatch.HttpTag.BALANCE_RECHARGE.equals(httpTag)) {
			ResponseRet ret = (ResponseRet) object;
			if (ret != null && ret.getMsgcode() == 100) {
				// For key "3" the order fields go into one quoted key=value string with total_fee
				// unscaled; an exception from the client is only printed, and the result arrives
				// through onPaySuccess or onPayFailed.
				if ("3".equals(mPayWay.getKey())) {
					mOrderNo = ret.getMsg();
					try {
						new AliPayV2(this, this).payV2("out_trade_no=\"" + mOrderNo + "\"&subject=\""
								+ StringUtil.getSubject(mOrderNo, "") + "\"&body=\"" + getString(R.string.recharge)
								+ "\"&total_fee=\"" + mActualPayment + "\"&notify_url=\"\"");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("4".equals(mPayWay.getKey())) {
					mOrderNo = ret.getMsg();
					new WXPay(this, null, this).pay(mOrderNo, String.valueOf(mActualPayment * 100),
							StringUtil.getSubject(mOrderNo, ""), StringUtil.getSubject(mOrderNo, ""));
				} else if ("5".equals(mPayWay.getKey())) {
					mOrderNo = ret.getMsg();
					checkOrderStatus();
				}
			} else if (ret != null) {
				TipsToast.getInstance().showTipsError(ret.getMsg());
			}
		} else if (HttpTagDispatch.HttpTag.MEMBER_UGOLD.equals(httpTag)) {
			ResponseRet ret = (ResponseRet) object;
			// Success stores the reward value and sets the lottery flag before opening the success
			// screen; any other code toasts the server message.
			if (ret.getMsgcode() == 100) {
				mGetUGoldNum = ret.getMsg();
				SpUpdate.setLottery(true);
				startRechargeSuccess();
			} else {
				TipsToast.getInstance().showTipsError(ret.getMsg());
			}
		} else if (HttpTagDispatch.HttpTag.INIT_RECHARGE.equals(httpTag)) {
			mRechargeInit = (RechargeInit) object;
			// A null reply, a code other than 100 or a missing config all leave the error state 1,
			// with the server message toasted when a reply exists.
			if (mRechargeInit != null && mRechargeInit.getMsgcode() == 100
					&& mRechargeInit.getInitConfig() != null) {
				changeLoadingView(0);
				initData();
			} else {
				changeLoadingView(1);
				if (mRechargeInit != null) {
					TipsToast.getInstance().showTipsError(mRechargeInit.getMsg());
				}
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode errorCode, String errorMsg) {
		dismissLoading();
		// Submit and order-check errors only show a toast and leave the form as it is; init errors
		// replace the form with state 2 for no connection, otherwise state 1.
		if (HttpTagDispatch.HttpTag.BALANCE_RECHARGE.equals(httpTag) || HttpTagDispatch.HttpTag.MEMBER_UGOLD.equals(httpTag)) {
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
				TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showTipsError(getString(R.string.recharge_commit_failed));
			}
		} else if (HttpTagDispatch.HttpTag.INIT_RECHARGE.equals(httpTag)) {
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
				changeLoadingView(2);
			} else {
				changeLoadingView(1);
			}
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag httpTag) {
		dismissLoading();
		// A cancelled submit or check is reported as a failed recharge; a cancelled init shows
		// state 2.
		if (HttpTagDispatch.HttpTag.BALANCE_RECHARGE.equals(httpTag) || HttpTagDispatch.HttpTag.MEMBER_UGOLD.equals(httpTag)) {
			TipsToast.getInstance().showTipsError(getString(R.string.recharge_commit_failed));
		} else if (HttpTagDispatch.HttpTag.INIT_RECHARGE.equals(httpTag)) {
			changeLoadingView(2);
		}
	}

	private void startPayWay() {
		// The whole pay-way list goes to the picker as Serializable with the current index and
		// card; it returns "choosen_index" and optionally a nonzero "change_payment".
		Intent intent = new Intent(this, ActivityPayWay.class);
		intent.putExtra("select_list", (Serializable) mPayWayList);
		intent.putExtra("choosen_index", mPayWayIndex);
		intent.putExtra("choosen_bank", mBankCard);
		startActivityForResult(intent, REQ_PAY_WAY);
	}

	private void startPaymentWay() {
		// The amount is passed as a string; the picker returns a BankCard under the
		// "choosen_index" key.
		Intent intent = new Intent(this, ActivityPaymentWay.class);
		intent.putExtra("select_list", (Serializable) mPaymentList);
		intent.putExtra("choosen_bank", mBankCard);
		intent.putExtra("actual_money", "" + mActualPayment);
		startActivityForResult(intent, REQ_PAYMENT);
	}

	private void startAddBankCard() {
		Intent intent = new Intent(this, MineWalletAddCard.class);
		// The add-card screen returns its result under "new_bank_card".
		intent.putExtra("flag", true);
		startActivityForResult(intent, REQ_ADD_BANK_CARD);
	}

	private void startRechargeSuccess() {
		// The list holds the amount, the method label and the reward value, in that order.
		ArrayList<String> list = new ArrayList<String>();
		list.add("" + mActualPayment);
		list.add(this.mTvPayWay.getText().toString());
		list.add(mGetUGoldNum);
		StatService.onEvent(this, "event_recharge_done", getString(R.string.recharge_event_done), 1);
		Intent intent = new Intent(this, ActivityRechargeSuccess.class);
		intent.putStringArrayListExtra("recharge_info", list);
		startActivityForResult(intent, REQ_RECHARGE_SUCCESS);
	}

	private void startGasPlace() {
	}

	private void checkOrderStatus() {
		// Reads mOrderNo, so it is only meaningful after a successful BALANCE_RECHARGE reply has
		// set it.
		final UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		if (info == null) {
			return;
		}

		showLoading();
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().checkChargeOrder(info.getMemberid(), mOrderNo), this);
	}

	@Override
	public void onPaySuccess() {
		// A success reported by the payment client still goes through the server order check
		// before the success screen.
		checkOrderStatus();
	}

	@Override
	public void onPayFailed(String error) {
		// Shows the client's error text; nothing else is reset, so the user can commit again.
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch ignores results that are not RESULT_OK or that carry no data.
		switch (requestCode) {
		case REQ_MONEY:
			if (resultCode == RESULT_OK && data != null) {
				mMoneyIndex = data.getIntExtra("choosen_index", 0);
				// With three entries, index 2 means custom; the password row is not refreshed
				// then, since the text watcher does it once an amount is typed.
				mIsOtherMoney = (mMoneyList.size() - 1) == mMoneyIndex;
				initMoneyData();
				if (!mIsOtherMoney) {
					changePayPwdView();
				}
			}
			break;
		case REQ_PAY_WAY:
			if (resultCode == RESULT_OK && data != null) {
				mPayWayIndex = data.getIntExtra("choosen_index", 0);
				mPayWay = mPayWayList.get(mPayWayIndex);
				changePayWayData();
				changePayPwdView();
				// A nonzero change_payment means the user asked to change cards: with no cards the
				// add-card screen opens, otherwise the card picker. Without it, choosing key "5"
				// with no cards goes straight to adding one.
				if (data.getIntExtra("change_payment", 0) != 0) {
					if (mPaymentList == null || mPaymentList.size() == 0) {
						startAddBankCard();
					} else {
						startPaymentWay();
					}
				} else {
					if ("5".equals(mPayWay.getKey()) && (mPaymentList == null || mPaymentList.size() == 0)) {
						startAddBankCard();
					}
				}
			}
			break;
		case REQ_RECHARGE_SUCCESS:
			if (resultCode == RESULT_OK && data != null) {
				// Both return types close this screen with RESULT_CANCELED.
				if ("return_gas".equals(data.getStringExtra("recharge_return_type"))) {
					startGasPlace();
				}
				quitActivity(true);
			}
			break;
		case REQ_PAYMENT:
			if (resultCode == RESULT_OK && data != null) {
				BankCard card = (BankCard) data.getSerializableExtra("choosen_index");
				// A card with id "-1" sends the user to add a new card instead of selecting it.
				if ("-1".equals(card.getId())) {
					startAddBankCard();
				} else {
					mBankCard = card;
					initBankData();
				}
			}
			break;
		case REQ_ADD_BANK_CARD:
			if (resultCode == RESULT_OK && data != null) {
				BankCard newBankCard = (BankCard) data.getSerializableExtra("new_bank_card");
				// The card is accepted only with a non-empty id; it goes to the front of the list
				// and becomes the selected card.
				if (newBankCard != null && !TextUtils.isEmpty(newBankCard.getId())) {
					if (mPaymentList == null) {
						mPaymentList = new ArrayList<BankCard>();
					}
					mPaymentList.add(0, newBankCard);
					mBankCard = newBankCard;
					initBankData();
				}
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 余额输入完成回调接口
	 */
	@Override
	public void onInputDone() {
		// The keyboard's done action commits the typed amount the same way as commit does.
		checkInputMoney();
	}

	private void quitActivity(boolean isCancel) {
		// All calls in this activity pass true, so it always finishes with RESULT_CANCELED.
		if (isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// System back follows the same path as the title back button.
		quitActivity(true);
	}
}
