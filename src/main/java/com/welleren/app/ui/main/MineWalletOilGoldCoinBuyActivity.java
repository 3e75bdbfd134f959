/*
 * Runs the screen for buying UGold: on start it requests purchase settings, then fills the preset
 * amounts, payment ways and the member's bank cards from the reply. The user picks a preset or
 * typed amount, a payment way and a card, then submits. Submission runs checkData, a confirmation
 * dialog and commitOrder. The BUY_UGOLD reply branches on the payment-way key to AliPayV2, WXPay
 * or a direct order-status check, and a MEMBER_UGOLD success opens the success screen. Sub-screens
 * report back through onActivityResult, which rewrites the shared selection fields; those fields
 * only make sense after the INIT_RECHARGE reply has run initData.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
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

import com.welleren.app.R;
import com.welleren.app.alipay.AliPayV2;
import com.welleren.app.alipay.OnPayCallBack;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.BuyUGoldOrder;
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
 * Implements OnPayCallBack so AliPayV2 and WXPay can report back through onPaySuccess and
 * onPayFailed, and InputDoneLinstener so the done action of the amount field calls onInputDone.
 */
public class MineWalletOilGoldCoinBuyActivity extends BaseActivity implements OnPayCallBack, EditTextView.InputDoneLinstener {

	private static final String TAG = MineWalletOilGoldCoinBuyActivity.class
			.getSimpleName();
	/**
	 * 页面请求码
	 */
	private static final int REQ_PAY_MONEY = 200;
	/**
	 * Each request code names one sub-screen whose result onActivityResult handles, so the codes
	 * must stay distinct.
	 */
	private static final int REQ_PAY_WAY = 201;
	private static final int REQ_RECHARGE_SUCCESS = 202;
	private static final int REQ_PAYMENT_LIST = 203;
	private static final int REQ_ADD_NEW_CARD = 204;

	/**
	 * 左上角返回按钮
	 */
	private ImageView mBack;
	
	/**
	 * 付款密码部分
	 */
	private LinearLayout mLlPayPwd;

	/**
	 * 充值提示
	 */
	private TextView mTvHintMsg;
	/**
	 * 充值方式
	 */
	private RelativeLayout mRlPayWay;
	/**
	 * 当前充值方式
	 */
	private TextView mTvPayWay;

	/**
	 * 当前充值银行
	 */
	private TextView mTvBank;

	/**
	 * 用户支付密码
	 */
	private EditText mEtPayPwd;

	/**
	 * 充值金额输入框
	 */
	private EditTextView mEtChargeMoney;
	/**
	 * 充值金额显示
	 */
	private TextView mTvChargeMoney;

	/**
	 * 支付密码提示说明
	 */
	private HyperLinkTextView mTvPayPwdTips;

	/**
	 * 提交按钮
	 */
	private Button mBtnCommit;

	/**
	 * 实际支付金额
	 */
	private long mActualPayment;
	/**
	 * 支付金额——所有金额
	 */
	private ArrayList<String> mPayMoneyConfig;
	/**
	 * 支付金额——当前金额
	 */
	private int mCurrMoneyIndex;
	/**
	 * 是否选择的是其他金额
	 */
	private boolean mIsOtherMoney;
	/**
	 * 支付方式
	 */
	private List<KVConfig> mPayWayConfig;
	/**
	 * 当前支付方式下标
	 */
	private int mCurrPayIndex;

	/**
	 * 当前支付银行卡
	 */
	private BankCard mCurrBankCard;

	/**
	 * 当前支付方式
	 */
	private KVConfig mCurrPayWay;

	/**
	 * 用户信息
	 */
	private UserInfo mLoginInfo;

	/**
	 * Reply to the init request, null until INIT_RECHARGE arrives; checkData reads its minimum
	 * amount, so submitting before that reply would read a null.
	 */
	private RechargeInit mRechargeInit;

	private LoadingView mLoadingView;

	private LoadingDialog mLoadingDialog;

	/**
	 * Holds the whole form and is hidden whenever mLoadingView shows a loading or error state.
	 */
	private LinearLayout mLlAllContent;

	/**
	 * 当前订单编号
	 */
	private String mOrderNo;
	/**
	 * 获取到的油金豆数量
	 */
	private String mGetUGoldNum;

	/**
	 * The member's bank cards from the init reply; it may be null or empty, and a newly added card
	 * is inserted at index 0.
	 */
	private List<BankCard> mPaymentConfig;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_wallet_oil_gold_coin_buy);
	}

	@Override
	public void initView() {

		mLlAllContent = (LinearLayout) findViewById(R.id.ll_all_content);

		mBack = (ImageView) findViewById(R.id.title_left_iv);
		mLlPayPwd = (LinearLayout) findViewById(R.id.ll_pay_password);
		mRlPayWay = (RelativeLayout) findViewById(R.id.rl_charge_way);
		mTvHintMsg = (TextView) findViewById(R.id.tv_hint_msg);
		mTvPayWay = (TextView) findViewById(R.id.tv_pay_way);
		mTvBank = (TextView) findViewById(R.id.tv_bank);
		mEtPayPwd = (EditText) findViewById(R.id.et_password);
		mEtChargeMoney = (EditTextView) findViewById(R.id.et_charge_money);
		mTvChargeMoney = (TextView) findViewById(R.id.tv_charge_money);
		mTvPayPwdTips = (HyperLinkTextView) findViewById(R.id.tv_pay_pwd_tips);
		mBtnCommit = (Button) findViewById(R.id.btn_commit);

		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);

		mLoadingDialog = new LoadingDialog(this);

		initTitleBar();
		initListener();

		// The init request is sent last because changeLoadingView and the reply handler need the
		// views and listeners bound above.
		reqInitBuyUGold();
	}

	private void initTitleBar() {
		setTextStr(true, "购买油金豆");
		setLeftIC(true, R.drawable.selector_back_bg);
	}

	private void initListener() {

		mBack.setOnClickListener(this);
		mTvChargeMoney.setOnClickListener(this);
		mRlPayWay.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
		mEtChargeMoney.setInputDoneLinstener(this);

		mEtChargeMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// Keeps mActualPayment in step with the typed text, e.g. "120" gives 120 and empty
				// text gives 0. It then recomputes the password row, because the threshold check
				// depends on the latest amount.
				String tmpMoney = mEtChargeMoney.getText()
						.toString().trim();
				if (TextUtils.isEmpty(tmpMoney)) {
					mActualPayment = 0;
				} else {
					mActualPayment = Long.valueOf(tmpMoney);
				}
				changePayPwdView();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry sends the same init request again, which switches the screen back to the
				// in-progress state.
				reqInitBuyUGold();
			}
		});

	}

	/**
	 * State 0 shows the form, 1 a general error, 2 a no-connection error and 3 the in-progress
	 * view that reqInitBuyUGold sets before sending; any other value changes nothing.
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
			mLoadingView.setErrorState(HttpCode.ERROR_NO_CONNECT);
			break;
		case 3:
			mLlAllContent.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(3);
			break;
		}
	}

	/**
	 * Called only after a successful INIT_RECHARGE reply. mLoginInfo must be set before
	 * initPayPwdTips reads it, and mCurrPayWay must be set by initPayWayData before
	 * changePayPwdView, which returns early while it is null.
	 */
	private void initData() {

		InitConfig initConfig = mRechargeInit.getInitConfig();

		mTvHintMsg.setText(mRechargeInit.getHintMsg());
		mEtChargeMoney.setHint(getString(R.string.buy_oil_gold_count_hint,
				mRechargeInit.getMinMoney()));

		if (initConfig != null) {
			mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
			mPayMoneyConfig = new ArrayList<>();
			mPaymentConfig = mRechargeInit.getMemberBankCardList();

			String metaInfo[] = initConfig.getChargeMoney();
			for (String item : metaInfo) {
				mPayMoneyConfig.add(item);
			}
			// The "other amount" entry always goes last, and onActivityResult treats the last
			// index as "other". For example, presets {"50","100"} give a list of size 3 where
			// index 2 means "other".
			mPayMoneyConfig.add(getString(R.string.buy_oil_gold_count_other));
			initMoneyData();

			mPayWayConfig = initConfig.getPayConfig();
			initPayWayData();

			initPayPwdTips();
			changePayPwdView();
		}
	}

	/**
	 * For "other", this shows the editable field and clears it; the text watcher then sets
	 * mActualPayment to 0 until the user types. For a preset, it parses the shown text, e.g. "100"
	 * gives 100.
	 */
	private void initMoneyData() {
		if (mIsOtherMoney) {
			mEtChargeMoney.setVisibility(View.VISIBLE);
			mTvChargeMoney.setVisibility(View.GONE);

			mEtChargeMoney.setTextAndRequestFocus("");
		} else {
			mTvChargeMoney.setText(mPayMoneyConfig.get(mCurrMoneyIndex));
			mActualPayment = Long.valueOf(mTvChargeMoney.getText().toString().trim());
		}
	}

	private void initPayWayData() {
		// mCurrPayIndex is 0 on first load, so the first configured way is preselected.
		mCurrPayWay = mPayWayConfig.get(mCurrPayIndex);

		// Takes the default card from the key "5" entry; if several such entries exist the last
		// one wins, and if none exists mCurrBankCard keeps its old value.
		for (KVConfig item : mPayWayConfig) {
			if ("5".equals(item.getKey())) {
				mCurrBankCard = item.getMemberBankCard();
			}
		}

		initBankData();
		changePayWayData();
	}

	private void initBankData() {
		if (mCurrBankCard != null)
			mTvBank.setText(getString(R.string.pay_way_bank_card_no,
					mCurrBankCard.getBankCardNo()));
	}

	/**
	 * Sets the icon and card-number visibility for the current key: "5" shows the card row, "3"
	 * and "4" have their own icons, and any other key uses icon_payment_ye.
	 */
	private void changePayWayData() {
		Drawable drawable;
		if ("5".equals(mCurrPayWay.getKey())) {
			drawable = getResources().getDrawable(R.drawable.icon_payment_bank);
			mTvBank.setVisibility(View.VISIBLE);
		} else if ("3".equals(mCurrPayWay.getKey())) {
			drawable = getResources().getDrawable(R.drawable.icon_payment_zfb);
			mTvBank.setVisibility(View.GONE);
		} else if ("4".equals(mCurrPayWay.getKey())) {
			drawable = getResources().getDrawable(R.drawable.icon_payment_wx);
			mTvBank.setVisibility(View.GONE);
		} else {
			drawable = getResources().getDrawable(R.drawable.icon_payment_ye);
			mTvBank.setVisibility(View.GONE);
		}
		// setCompoundDrawables draws nothing sized unless bounds are set, so they are set to the
		// drawable's intrinsic size first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		mTvPayWay.setCompoundDrawables(drawable, null, null, null);
		mTvPayWay.setText(mCurrPayWay.getValue());
	}

	private void initPayPwdTips() {
		// A pay status of "1" shows the threshold text with the stored money divided by 100
		// (integer division, e.g. 25099 gives 250); any other status shows the off message.
		if (mLoginInfo.getMemberSetting().getPayStatus().equals("1")) {
			// 支付密码开启
			String money = getString(R.string.pay_order_pwd_money_tips,
					mLoginInfo.getMemberSetting().getMoney() / 100);
			String moneyTips = getString(R.string.pay_order_pwd_on_tips, money);
			mTvPayPwdTips.setClickText(moneyTips, money,
					Color.parseColor("#f13d3d"), false);

		} else {
			mTvPayPwdTips.setText(R.string.pay_order_pwd_off_tips);
		}
	}

	/**
	 * 改变密码输入框是否显示
	 */
	private void changePayPwdView() {
		// The text watcher can fire before initData has chosen a payment way, so this guards
		// against a null way.
		if (mCurrPayWay == null) return;
		if ("5".equals(mCurrPayWay.getKey())) {
			String payStatus = mLoginInfo.getMemberSetting().getPayStatus();
			// The threshold uses the same /100 scale as in initPayPwdTips. With a stored 20000 the
			// threshold is 200: an amount of 150 hides the password row, while 250 shows it.
			long money = mLoginInfo.getMemberSetting().getMoney() / 100;
			if (payStatus.equals("1") && money >= mActualPayment) {
				mLlPayPwd.setVisibility(View.GONE);
			} else {
				mLlPayPwd.setVisibility(View.VISIBLE);
			}
		} else {
			mLlPayPwd.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the keyboard and shows the typed amount ("0" when empty) in the read-only view.
	 * mActualPayment is left alone because the text watcher already holds it.
	 */
	private void checkInputView() {
		MobileUtil.hideKeyboard(this);
		String text = mEtChargeMoney.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			mTvChargeMoney.setText("0");
		} else {
			mTvChargeMoney.setText(text);
		}
		mEtChargeMoney.setVisibility(View.GONE);
		mTvChargeMoney.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClickEvent(View v) {
		// Clicks on the back icon, the payment-way row, the amount view and the submit button are
		// handled here; the amount view opens the preset list at the current index.
		if (v == mBack) {
			quitActivity(true);
		} else if (v == mRlPayWay) {
			startPayWayList();
		} else if (v == mTvChargeMoney) {
			startSelectList(mPayMoneyConfig, mCurrMoneyIndex, REQ_PAY_MONEY, "");
		} else if (v == mBtnCommit) {
			if (checkData()) showPayDialog();
		}
	}

	/**
	 * Returns false after showing the first problem found. An "other" amount is first folded back
	 * into the read-only view.
	 */
	private boolean checkData() {
		if (mIsOtherMoney) {
			checkInputView();
		}
		if (mActualPayment < mRechargeInit.getMinMoney()) {
			TipsToast.getInstance().showTipsError(getString(R.string.buy_oil_gold_limit_tips, mRechargeInit.getMinMoney()));
			return false;
		}

		// For a bank-card way with no card chosen, this reopens the payment-way list instead of
		// showing an error.
		if ("5".equals(mCurrPayWay.getKey())) {
			if (mCurrBankCard == null) {
				startPayWayList();
				return false;
			}
		}

		String payPwd = mEtPayPwd.getText().toString().trim();
		// The password is required only while its row is visible, which changePayPwdView decides.
		if (mLlPayPwd.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(payPwd)) {
			TipsToast.getInstance().showTipsError(
					getString(R.string.pay_order_pay_pwd_tips));
			mEtPayPwd.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * commitOrder runs only from the confirm button; cancel just closes the dialog.
	 */
	private void showPayDialog() {
		final AlertDialog dlg = new AlertDialog(this);
		dlg.setMessage(getString(R.string.buy_oil_gold_confim_pay_message));
		dlg.setOkBtn(getString(R.string.dialog_btn_confirm_buy),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.closeDlg();
						commitOrder();
					}
				});
		dlg.setCancelBtn(getString(R.string.dialog_btn_cancel),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.closeDlg();
					}
				});
		dlg.show();
	}

	/**
	 * Does nothing when no user is stored, so the loading view stays as it was.
	 */
	private void reqInitBuyUGold() {
		UserInfo loginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (loginInfo != null) {
			changeLoadingView(3);
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
					.initMemberBuyUGold(loginInfo.getMemberid()), this);
		}
	}

	private void commitOrder() {
		UserInfo loginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (loginInfo == null)
			return;

		// Without a card, an empty bind id is sent; the password is sent only when its row was
		// shown, otherwise an empty string.
		String bindId = mCurrBankCard != null ? mCurrBankCard.getId() : "";
		String payPwd = mLlPayPwd.getVisibility() == View.VISIBLE ? mEtPayPwd
				.getText().toString().trim() : "";

		showLoading();
		LogUtil.i(TAG, "mActualPayment: "+ mActualPayment);
		LogUtil.i(TAG, "mCurrPayWay.getKey(): "+ mCurrPayWay.getKey());
		LogUtil.i(TAG, "payStatus: "+ loginInfo.getMemberSetting().getPayStatus());

		LogUtil.i(TAG, "binkId: "+ bindId);
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().buyUGold(
				loginInfo.getMemberid(), String.valueOf(mActualPayment),
				mCurrPayWay.getKey(), loginInfo.getMemberSetting()
						.getPayStatus(), payPwd, bindId), this);
	}

	private void startPlaceOrderActivity() {
	}
	
    /**
     * The chosen list and index travel as "select_list" and "choosen_index"; the picked index
     * comes back under "choosen_index".
     */
    private void startSelectList(ArrayList<String> list, int curIndex, int reqCode, String title) {
        Intent i = new Intent(this, ActivityOptionList.class);
        i.putStringArrayListExtra("select_list", list);
        i.putExtra("choosen_index", curIndex);
        i.putExtra("select_title", title);
        startActivityForResult(i, reqCode);
    }

    private void startPayWayList() {
		Intent i = new Intent(this, ActivityPayWay.class);
		i.putExtra("select_list", (Serializable) mPayWayConfig);
		i.putExtra("choosen_index", mCurrPayIndex);
		i.putExtra("choosen_bank", mCurrBankCard);
		startActivityForResult(i, REQ_PAY_WAY);
    }

    /**
     * Opens the card list for the current selection, passing the amount as a string.
     */
    private void startPaymentWay() {
    	Intent i = new Intent(this, ActivityPaymentWay.class);
		i.putExtra("select_list", (Serializable) mPaymentConfig);
		i.putExtra("choosen_bank", mCurrBankCard);
		i.putExtra("actual_money", ""+mActualPayment);
		startActivityForResult(i, REQ_PAYMENT_LIST);
    }

    private void startAddNewCard() {
    	Intent i = new Intent(this,MineWalletAddCard.class);
		i.putExtra("flag", true);
		startActivityForResult(i, REQ_ADD_NEW_CARD);
    }

    /**
     * The receiving screen gets three strings in this order: the amount, the payment-way label and
     * the count from the MEMBER_UGOLD reply.
     */
    private void startBuySuccess() {
    	ArrayList<String> tmpRechargeInfo = new ArrayList<>();
		tmpRechargeInfo.add(""+mActualPayment);
		tmpRechargeInfo.add(mTvPayWay.getText().toString());
		tmpRechargeInfo.add(mGetUGoldNum);
    	Intent i = new Intent(this, MineWalletOilGoldCoinBuySuccessActivity.class);
		i.putStringArrayListExtra("recharge_info", tmpRechargeInfo);
		startActivityForResult(i, REQ_RECHARGE_SUCCESS);
    }

	@Override
	public void onHttpRecvOK(HttpTag tag, Object rspObj, Object userData) {
		// The wait dialog is closed before dispatching, so every tag path leaves it hidden unless
		// a new request reopens it.
		dismissLoading();
		super.onHttpRecvOK(tag, rspObj, userData);

		if (HttpTag.BUY_UGOLD.equals(tag)) {
			BuyUGoldOrder ret = (BuyUGoldOrder) userData;
			if (ret != null) {
				// A msgcode of 100 means the order was accepted; its pay serial code becomes
				// mOrderNo, which checkOrderStatus needs later.
				if (ret.getMsgcode() == 100) {
					if ("3".equals(mCurrPayWay.getKey())) {
						// 支付宝
						mOrderNo = ret.getPaySerialCode();
						try {
							new AliPayV2(this, this).payV2("out_trade_no=\"" + mOrderNo + "\"&subject=\""
									+ StringUtil.getSubject(mOrderNo, "") + "\"&body=\""
									+ getString(R.string.buy_oil_gold_title) + "\"&total_fee=\"" + mActualPayment
									+ "\"&notify_url=\"\"");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if ("4".equals(mCurrPayWay.getKey())) {
						// 微信
						mOrderNo = ret.getPaySerialCode();
						// WXPay receives the amount multiplied by 100 as a string, e.g. 50 becomes
						// "5000", while the AliPayV2 string carries the amount unscaled.
						new WXPay(this, null, this).pay(mOrderNo,
								String.valueOf(mActualPayment * 100),
								StringUtil.getSubject(mOrderNo, ""),
								StringUtil.getSubject(mOrderNo, ""));
					} else if ("5".equals(mCurrPayWay.getKey())) {
						// 银行卡
						mOrderNo = ret.getPaySerialCode();
						// The bank-card path has no external payment step, so it goes straight to
						// the order-status check.
						checkOrderStatus();
					}
				} else {
					TipsToast.getInstance().showTipsError(
							ret.getMsg());
				}
			}
		} else if (HttpTag.MEMBER_UGOLD.equals(tag)) {
			ResponseRet ret = (ResponseRet) userData;
			if (ret != null) {
				if (ret.getMsgcode() == 100) {
					// The reply message text is kept as the count shown on the success screen.
					mGetUGoldNum = ret.getMsg();
					
					SpUpdate.setLottery(true);
					startBuySuccess();
				} else {
					TipsToast.getInstance().showTipsError(
							ret.getMsg());
				}
			}
		} else if (HttpTag.INIT_RECHARGE.equals(tag)) {
			mRechargeInit = (RechargeInit) userData;
			// The form appears only when the reply exists, has msgcode 100 and has a config.
			// Otherwise the general error state shows, plus the server message when a reply
			// exists.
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
	public void onHttpRecvError(HttpTag tag, HttpCode rspCode, String rspError) {
		dismissLoading();
		// Order and status failures show a toast and keep the form; a lost connection gets its own
		// message.
		if (HttpTag.BUY_UGOLD.equals(tag) || HttpTag.MEMBER_UGOLD.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(rspCode)) {
				TipsToast.getInstance().showTipsError(
						getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showTipsError(
						getString(R.string.recharge_commit_failed));
			}
		} else if (HttpTag.INIT_RECHARGE.equals(tag)) {
			// An init failure shows the no-connection state only for ERROR_NO_CONNECT and the
			// general error state otherwise; both offer retry.
			if (HttpCode.ERROR_NO_CONNECT.equals(rspCode)) {
				changeLoadingView(2);
			} else {
				changeLoadingView(1);
			}
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		dismissLoading();
		if (HttpTag.BUY_UGOLD.equals(tag) || HttpTag.MEMBER_UGOLD.equals(tag)) {
			TipsToast.getInstance().showTipsError(
					getString(R.string.recharge_commit_failed));
		} else if (HttpTag.INIT_RECHARGE.equals(tag)) {
			changeLoadingView(2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_PAY_MONEY:
			if (resultCode == Activity.RESULT_OK && data != null) {
                mCurrMoneyIndex = data.getIntExtra("choosen_index", 0);
                // The last index is the "other amount" entry appended in initData. For "other",
                // changePayPwdView is skipped because the amount is 0 until the user types, and
                // the watcher reruns it then.
                mIsOtherMoney = (mPayMoneyConfig.size() - 1) == mCurrMoneyIndex ? true
                        : false;

                initMoneyData();
                if (!mIsOtherMoney) {
					changePayPwdView();
				}
            }
			break;
		case REQ_PAY_WAY:
			if (resultCode == Activity.RESULT_OK && data != null) {
				mCurrPayIndex = data.getIntExtra("choosen_index", 0);
				mCurrPayWay = mPayWayConfig.get(mCurrPayIndex);
				changePayWayData();
				changePayPwdView();
				
				// A nonzero "change_payment" opens the card list, or the add-card screen when the
				// member has no cards.
				int paitPayment = data.getIntExtra("change_payment", 0);
				if (paitPayment != 0) {
					if (mPaymentConfig == null || mPaymentConfig.size() == 0) {
						startAddNewCard();
					} else {
						startPaymentWay();
					}
					return;
				}
				// Choosing the bank-card way with no saved cards goes straight to adding one.
				if ("5".equals(mCurrPayWay.getKey())) {
					if (mPaymentConfig == null || mPaymentConfig.size() == 0) {
						startAddNewCard();
					}
					return;
				}
			}
			
			break;
		case REQ_RECHARGE_SUCCESS:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// Every OK result from the success screen finishes this screen with
				// RESULT_CANCELED through quitActivity(true).
				if ("return_gas".equals(data.getStringExtra("recharge_return_type"))) {
					startPlaceOrderActivity();
				}
				quitActivity(true);
			}
			break;
		case REQ_PAYMENT_LIST:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The selected card comes back under the "choosen_index" key. An id of "-1" means
				// the user asked to add a new card instead.
				BankCard curBank = (BankCard) data.getSerializableExtra("choosen_index");
				if (("-1").equals(curBank.getId())) {
					startAddNewCard();
					return;
				} else {
					mCurrBankCard = curBank;
					initBankData();
				}
			}
			break;
		case REQ_ADD_NEW_CARD:
			if (resultCode == Activity.RESULT_OK && data != null) {
				BankCard tmp = (BankCard) data.getSerializableExtra("new_bank_card");
				if (tmp != null && !TextUtils.isEmpty(tmp.getId())) {
					if (mPaymentConfig == null) {
						mPaymentConfig = new ArrayList<>();
					}
					// The new card goes to the front of the list and becomes the current card.
					mPaymentConfig.add(0, tmp);
					mCurrBankCard = tmp;
					initBankData();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onInputDone() {
		// The keyboard's done action folds the typed amount back into the read-only view.
		checkInputView();
	}

	private void showLoading() {
		// This check keeps a second wait dialog from opening while one is showing.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		}
	}

	private void dismissLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.closeDlg();
		}
	}

	private String getSubject(String orderNo) {
        // Keeps the text after the first "_", e.g. "A_123" gives "123"; with no "_", indexOf
        // returns -1, so the whole string is used.
        return getString(R.string.order_desc, orderNo.substring(orderNo.indexOf("_")+1));
	}

	/**
	 * Relies on mOrderNo set by the BUY_UGOLD reply, so it must run after that reply.
	 */
	private void checkOrderStatus() {
		UserInfo loginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (loginInfo == null)
			return;
		
		showLoading();
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
				.checkChargeOrder(loginInfo.getMemberid(), mOrderNo), this);
	}

	@Override
	public void onPaySuccess() {
		// After the payment SDK reports success, the order is still checked with the server before
		// the success screen opens.
		checkOrderStatus();
	}

	@Override
	public void onPayFailed(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * True gives RESULT_CANCELED and false RESULT_OK; every call shown passes true.
	 */
	private void quitActivity(boolean isBack) {
		if (isBack) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Routing back through quitActivity sets a result before finishing.
		quitActivity(true);
	}

}
