/*
 * Runs the payment screen for one group-buying item, paid as a single unit. initView builds the
 * views and requests init data from the server; only when that reply arrives with msgcode 100 does
 * initData fill in the amount, pay ways, invoice titles and pay-password row, because most of
 * those steps read mPayInit. Child activities started for result change the pay way, bank card and
 * invoice title, and onActivityResult writes them back into shared fields such as mCurrPayWay and
 * mCurrBankCard. Commit checks the input into a GasData pre-order, asks for confirmation and sends
 * the order. The order reply picks a payment channel by pay-way key, and success finishes the
 * screen with RESULT_OK.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.InvoiceInit;
import com.welleren.app.model.pojo.GasData;
import com.welleren.app.model.pojo.GroupBuying;
import com.welleren.app.model.pojo.GroupBuyingOrder;
import com.welleren.app.model.pojo.GroupBuyingStation;
import com.welleren.app.model.pojo.KVConfig;
import com.welleren.app.model.pojo.PayGroupBuyingInit;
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
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.wxapi.WXPay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnPayCallBack so the payment helpers created in toAliPay and toWeixinPay can report
 * back through onPaySuccess and onPayFailed.
 */
public class ActivityGroupBuyingPay extends BaseActivity implements OnPayCallBack {
	private static final String TAG = ActivityGroupBuyingPay.class.getSimpleName();
	private TextView mTvMoney;
	private TextView mTvPayWay;
	private TextView mTvBank;

	/**
	 * True only when the server sent a non-empty invoice list. It decides whether the title is
	 * picked from a list and shown in mTvInvoiceTitle, or typed into mEtInvoiceTitle.
	 */
	private boolean mHasInvoice;
	private TextView mTvInvoiceTitle;
	private EditTextView mEtInvoiceTitle;
	private TextView mTvInvoiceTips;
	private ImageView mIvIsTakeInvoice;

	private HyperLinkTextView mTvPayPwdTips;
	private RelativeLayout mRlInvoiceTitle;
	private LinearLayout mLlInvoiceTitle;
	private RelativeLayout mRlMoney;
	private RelativeLayout mRlPayWay;
	private LinearLayout mLlPayPwd;
	private Button mBtnCommit;
	private LinearLayout mLlAllContent;
	private LinearLayout mLlBack;

	private UserInfo mLoginInfo;
	private EditText mEtPayPwd;

	/**
	 * The default is replaced in initData by the value saved through SpUpdate.
	 */
	private boolean mIsTakeInvoice = true;
	private PayGroupBuyingInit mPayInit;

	// --支付方式--start
	private List<KVConfig> mPayWayConfig;
	/**
	 * Index into mPayWayConfig. It starts at 0, so the first configured pay way is selected when
	 * the screen opens.
	 */
	private int mCurrPayIndex;
	private KVConfig mCurrPayWay;
	/**
	 * A card whose id is "0" stands for the account balance; code that checks the balance path
	 * treats null the same as "0".
	 */
	private BankCard mCurrBankCard;

	// --支付方式--end

	private List<InvoiceInit> mInvoiceConfig;
	private int mCurrInvoiceIndex;
	private InvoiceInit mCurrInvoice;
	/**
	 * True when the chosen invoice entry is the last one, which is the "other" entry appended in
	 * initInvoiceConfig, meaning the user types the title.
	 */
	private boolean mIsOtherInvoice;
	/**
	 * Amount in yuan, parsed from the item's sale price, which is held in fen; it is compared with
	 * getBalance, which is also in yuan.
	 */
	private double mCurrPayMoney;
	private GroupBuying mGroupBuying;
	private GroupBuyingStation mStation;
	/**
	 * Entry 0 is the balance and later entries are bank cards, so a size above 1 means at least
	 * one card is bound.
	 */
	private List<BankCard> mPaymentConfig;
	/**
	 * Built by savePreOrder and sent by commitOrder; it is rebuilt on every commit tap.
	 */
	private GasData mPreOrder;
	/**
	 * Server reply to the order request; its trade number and money feed every payment channel.
	 */
	private GroupBuyingOrder mPayOrder;
	private LoadingView mLoadingView;
	private LoadingDialog mLoadingDialog;

	/**
	 * Request codes that onActivityResult uses to tell which child activity returned.
	 */
	private static final int REQ_PAY_LIST = 201;
	private static final int REQ_INVOICE_LIST = 202;
	private static final int REQ_DONE_ORDER = 203;
	private static final int REQ_PAYMENT_LIST = 204;
	private static final int REQ_ADD_NEW_CARD = 205;
	private static final int REQ_JD_PAY = 206;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_group_buying_pay);
	}

	/**
	 * Views are looked up before reqGroupBuyingInit runs, because the reply handlers and initData
	 * write to them.
	 */
	@Override
	public void initView() {
		mLlAllContent = (LinearLayout) findViewById(R.id.rl_all_content);
		mLlBack = (LinearLayout) findViewById(R.id.ll_back);
		mTvMoney = (TextView) findViewById(R.id.tv_money);
		mTvPayWay = (TextView) findViewById(R.id.tv_pay_way);
		mTvBank = (TextView) findViewById(R.id.tv_bank);
		mTvInvoiceTitle = (TextView) findViewById(R.id.tv_invoice_title);
		mTvInvoiceTips = (TextView) findViewById(R.id.tv_invoice_tips);
		mTvPayMsg = (TextView) findViewById(R.id.tv_pay_msg);
		mTvPayPwdTips = (HyperLinkTextView) findViewById(R.id.tv_pay_pwd_tips);
		mIvIsTakeInvoice = (ImageView) findViewById(R.id.iv_bill);
		mRlMoney = (RelativeLayout) findViewById(R.id.rl_money_choice);
		mRlPayWay = (RelativeLayout) findViewById(R.id.rl_pay_method);
		mLlPayPwd = (LinearLayout) findViewById(R.id.ll_pay_password);
		mLlInvoiceTitle = (LinearLayout) findViewById(R.id.ll_select_bill);
		mRlInvoiceTitle = (RelativeLayout) findViewById(R.id.rl_select_bill);
		mEtPayPwd = (EditText) findViewById(R.id.et_password);
		mEtInvoiceTitle = (EditTextView) findViewById(R.id.et_invoice_title);
		mBtnCommit = (Button) findViewById(R.id.btn_commit);

		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		mLoadingDialog = new LoadingDialog(this);
		initListener();
		reqGroupBuyingInit();
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mRlMoney.setOnClickListener(this);
		mRlPayWay.setOnClickListener(this);
		mRlInvoiceTitle.setOnClickListener(this);
		mIvIsTakeInvoice.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);

		// When typing finishes, the typed invoice title is moved into the title text view, which
		// savePreOrder reads when a list exists.
		mEtInvoiceTitle.setInputDoneLinstener(new EditTextView.InputDoneLinstener() {

			@Override
			public void onInputDone() {
				checkInputInvoiceView();
			}
		});
	}

	/**
	 * The isShowing check keeps repeated calls from stacking dialogs; dismissLoading closes it
	 * after each HTTP callback.
	 */
	private void showLoading() {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		}
	}

	private void dismissLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.closeDlg();
		}
	}

	/**
	 * Order matters here. initMoneyData sets mCurrPayMoney and initPayWayData sets mCurrPayWay,
	 * and changePayPwdView reads both. It must run only after mPayInit has been set by the init
	 * reply.
	 */
	private void initData() {
		mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		mGroupBuying = (GroupBuying) getIntent().getSerializableExtra("group_buying_details");
		mStation = (GroupBuyingStation) getIntent().getSerializableExtra("station_details");
		initMoneyData();
		initPayWayData();
		changeInvoiceSwitch(SpUpdate.isTakeInvoice());
		initPayPwdTips();
		changePayPwdView();
		initInvoiceConfig();

	}

	/**
	 * A pay status of "1" shows the password-free limit highlighted in red. The limit is in fen
	 * and uses integer division, so 25050 gives 250.
	 */
	private void initPayPwdTips() {
		if (mLoginInfo.getMemberSetting().getPayStatus().equals("1")) {// 开
			String moneyText = getString(R.string.pay_order_pwd_money_tips, mLoginInfo.getMemberSetting().getMoney()
					/ 100);
			String payPwdTipsText = getString(R.string.pay_order_pwd_on_tips, moneyText);
			mTvPayPwdTips.setClickText(payPwdTipsText, moneyText, Color.parseColor("#f13d3d"), false);
		} else {// 关.
			mTvPayPwdTips.setText(R.string.pay_order_pwd_off_tips);
		}
	}

	/**
	 * Reads bank cards and pay ways from the init reply, picks the starting pay way and card, then
	 * refreshes the pay-way views.
	 */
	private void initPayWayData() {
		mPaymentConfig = mPayInit.getMemberBankCardList();
		if (mPaymentConfig != null && mPaymentConfig.size() > 0) {
			try {
				// Entry 0 is the balance entry, and its card-number field carries the balance in
				// fen. The balance is cached in the local user record, where getBalance reads it.
				// A value that cannot be parsed is reported but leaves the cached balance
				// unchanged.
				mLoginInfo.setBalance(Long.valueOf(mPaymentConfig.get(0).getBankCardNo()));
				UserInfoDBHelper.getInstance().saveUserInfo(mLoginInfo);
			} catch (Exception e) {
				CommonMethodReqUtil.getInstance().uploadErrLog(e);
			}

		}

		mPayWayConfig = mPayInit.getPayConfig();
		// mCurrPayIndex is 0 on the first call, so the first pay way is selected.
		mCurrPayWay = mPayWayConfig.get(mCurrPayIndex);
		// If more than one entry has key "1", the card of the last one wins.
		for (KVConfig config : mPayWayConfig) {
			if ("1".equals(config.getKey())) {
				mCurrBankCard = config.getMemberBankCard();
			}
		}

		initBankData();
		changePayWayData();

	}

	/**
	 * A card with id "0" shows the balance text; any other card shows its number. A null card
	 * leaves the text as it was.
	 */
	private void initBankData() {
		if (mCurrBankCard != null) {
			if ("0".equals(mCurrBankCard.getId())) {
				mTvBank.setText(R.string.pay_way_balance_content);
			} else {
				mTvBank.setText(getString(R.string.pay_way_bank_card_no, mCurrBankCard.getBankCardNo()));
			}
		}
	}

	/**
	 * Keys "3", "4", "11" and "13" each get their own icon and hide the bank line. Any other key
	 * shows either the bank or balance icon, depending on mCurrBankCard.
	 */
	private void changePayWayData() {
		Drawable leftDrawable = null;
		if ("3".equals(mCurrPayWay.getKey())) {
			leftDrawable = getResources().getDrawable(R.drawable.icon_payment_zfb);
			mTvBank.setVisibility(View.GONE);
		} else if ("4".equals(mCurrPayWay.getKey())) {
			leftDrawable = getResources().getDrawable(R.drawable.icon_payment_wx);
			mTvBank.setVisibility(View.GONE);
		} else if ("11".equals(mCurrPayWay.getKey())) {
			leftDrawable = getResources().getDrawable(R.drawable.icon_payment_jd);
			mTvBank.setVisibility(View.GONE);
		} else if ("13".equals(mCurrPayWay.getKey())) {
			leftDrawable = getResources().getDrawable(R.drawable.icon_payment_jd_bt);
			mTvBank.setVisibility(View.GONE);
		} else if (mCurrBankCard != null && !"0".equals(mCurrBankCard.getId())) {
			leftDrawable = getResources().getDrawable(R.drawable.icon_payment_bank);
			mTvBank.setVisibility(View.VISIBLE);
		} else {
			leftDrawable = getResources().getDrawable(R.drawable.icon_payment_ye);
			mTvBank.setVisibility(View.VISIBLE);
		}
		// setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
		// is set first.
		leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
		mTvPayWay.setCompoundDrawables(leftDrawable, null, null, null);
		mTvPayWay.setText(mCurrPayWay.getValue());

		// The message row is shown only when the pay way carries a non-empty message.
		if (TextUtils.isEmpty(mCurrPayWay.getPayMsg())) {
			mTvPayMsg.setVisibility(View.GONE);
		} else {
			mTvPayMsg.setVisibility(View.VISIBLE);
			mTvPayMsg.setText(mCurrPayWay.getPayMsg());
		}

	}

	/**
	 * The sale price in fen is converted once to a yuan string. That string is shown and also
	 * parsed into mCurrPayMoney for the balance comparisons.
	 */
	private void initMoneyData() {
		mCurrPayMoney = Double.valueOf(StringUtil.fromFenToYuan(mGroupBuying.getSaleprice()));
		mTvMoney.setText(StringUtil.fromFenToYuan(mGroupBuying.getSaleprice()));
	}

	private TextView mTvPayMsg;

	/**
	 * An empty or missing list leaves mHasInvoice false and shows the edit box, so the user must
	 * type a title. Otherwise an "other" entry is appended at the end, so the last index always
	 * means a typed title, and the first real entry is preselected.
	 */
	private void initInvoiceConfig() {
		mInvoiceConfig = mPayInit.getInvoiceList();
		if (mInvoiceConfig == null || mInvoiceConfig.size() == 0) {
			mTvInvoiceTitle.setVisibility(View.GONE);
			mEtInvoiceTitle.setVisibility(View.VISIBLE);
		} else {
			mHasInvoice = true;
			InvoiceInit info = new InvoiceInit();
			info.setInvoiceName(getString(R.string.pay_order_other_invoice));
			mInvoiceConfig.add(info);
			mCurrInvoice = mInvoiceConfig.get(0);
			mTvInvoiceTitle.setText(mCurrInvoice.getInvoiceName());
			mTvInvoiceTitle.setVisibility(View.VISIBLE);
			mEtInvoiceTitle.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mLlBack) {
			quitActivity(true);
		} else if (v == mIvIsTakeInvoice) {
			changeInvoiceSwitch(!mIsTakeInvoice);
		} else if (v == mRlInvoiceTitle) {
			// The picker opens only when a list exists; the names include the appended "other"
			// entry.
			if (mHasInvoice) {
				ArrayList<String> list = new ArrayList<String>();
				for (InvoiceInit info : mInvoiceConfig) {
					list.add(info.getInvoiceName());
				}
				startSelectList(list, mCurrInvoiceIndex, REQ_INVOICE_LIST,
						getString(R.string.pay_order_select_title));
			}
		} else if (v == mRlPayWay) {
			// On the balance path with too little balance, the list is told balance is not enough
			// and given the amount needed. In every other case it gets true and 0.
			if ((mCurrBankCard == null || "0".equals(mCurrBankCard.getId())) && mCurrPayMoney > getBalance()) {
				startPayWayList(false, mCurrPayMoney);
			} else {
				startPayWayList(true, 0);
			}

		} else if (v == mBtnCommit) {
			StatService.onEvent(this, "event_group_buying_pay", getString(R.string.group_buying_event_pay), 1);
			// The confirm dialog appears only after the pre-order passes validation; a false
			// result has already shown a tip or reopened the pay-way list.
			if (savePreOrder()) {
				showPayDialog();
			}
		}
	}

	/**
	 * Confirming closes the dialog and sends the order. Cancelling only closes it, and the built
	 * pre-order stays unused until the next commit rebuilds it.
	 */
	private void showPayDialog() {
		final AlertDialog dlg = new AlertDialog(this);
		dlg.setMessage(getString(R.string.pay_order_confim_pay_message));
		dlg.setOkBtn(getString(R.string.dialog_btn_confirm_pay), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.closeDlg();
				commitOrder();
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
	 * Only the flag and visibility change here; the choice is saved through SpUpdate only after
	 * savePreOrder succeeds.
	 */
	private void changeInvoiceSwitch(boolean isTake) {
		mIsTakeInvoice = isTake;
		mIvIsTakeInvoice.setImageResource(mIsTakeInvoice ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
		mLlInvoiceTitle.setVisibility(mIsTakeInvoice ? View.VISIBLE : View.GONE);
		mTvInvoiceTips.setVisibility(mIsTakeInvoice ? View.VISIBLE : View.GONE);
	}

	/**
	 * For "other", the edit box is cleared and focused so the user can type; otherwise the picked
	 * name is shown.
	 */
	private void changeInvoiceView() {
		if (mIsOtherInvoice) {
			mEtInvoiceTitle.setVisibility(View.VISIBLE);
			mTvInvoiceTitle.setVisibility(View.GONE);
			mEtInvoiceTitle.setTextAndRequestFocus("");
		} else {
			mEtInvoiceTitle.setVisibility(View.GONE);
			mTvInvoiceTitle.setVisibility(View.VISIBLE);
			mTvInvoiceTitle.setText(mCurrInvoice.getInvoiceName());
		}
	}

	/**
	 * The password row applies only to key "1". It is hidden when pay status is "1" and the limit
	 * in yuan covers the amount. For example, a 30000 fen limit gives 300, so paying 19.9 hides
	 * the row and paying 350 shows it.
	 */
	private void changePayPwdView() {
		if ("1".equals(mCurrPayWay.getKey())) {
			String payStatus = mLoginInfo.getMemberSetting().getPayStatus();
			long moneyYuan = mLoginInfo.getMemberSetting().getMoney() / 100;
			if (payStatus.equals("1") && moneyYuan >= mCurrPayMoney) {// 支付密码开并有余额
				mLlPayPwd.setVisibility(View.GONE);
			} else {
				mLlPayPwd.setVisibility(View.VISIBLE);
			}
		} else {
			mLlPayPwd.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the keyboard, then copies the typed title into the text view that savePreOrder reads.
	 * An empty title clears the text and shows the hint instead. Nothing is copied when no list
	 * exists, since the edit box is then read directly.
	 */
	private void checkInputInvoiceView() {
		LogUtil.i(TAG, "checkInputView====hasInvoice: " + mHasInvoice);
		MobileUtil.hideKeyboard(this);
		if (mHasInvoice) {
			LogUtil.i(TAG, "checkInputView===invoice=");
			String invoiceTitle = mEtInvoiceTitle.getText().toString().trim();
			if (TextUtils.isEmpty(invoiceTitle)) {
				mTvInvoiceTitle.setText("");
				mTvInvoiceTitle.setHint(R.string.pay_order_select_title_hint);
			} else {
				mTvInvoiceTitle.setText(invoiceTitle);
			}
			mEtInvoiceTitle.setVisibility(View.GONE);
			mTvInvoiceTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Back and cancel report RESULT_CANCELED; a finished order reports RESULT_OK to the caller.
	 */
	private void quitActivity(boolean isBack) {
		if (isBack) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * balanceEnough and actualMoney let the list screen treat the balance option differently when
	 * it cannot cover the amount.
	 */
	private void startPayWayList(boolean balanceEnough, double actualMoney) {
		Intent intent = new Intent(this, ActivityPayWay.class);
		intent.putExtra("select_list", (Serializable) mPayWayConfig);
		intent.putExtra("choosen_index", mCurrPayIndex);
		// True only when there is more than the balance entry at index 0, meaning at least one
		// card is bound.
		intent.putExtra("is_bind_card", mPaymentConfig != null && mPaymentConfig.size() > 1);
		intent.putExtra("choosen_bank", mCurrBankCard);
		intent.putExtra("balance_enough", balanceEnough);
		intent.putExtra("actual_money", actualMoney);
		intent.putExtra("is_recharge_pay_way", false);
		startActivityForResult(intent, REQ_PAY_LIST);
	}

	private void startSelectList(ArrayList<String> list, int choosenIndex, int reqCode, String title) {
		Intent intent = new Intent(this, ActivityOptionList.class);
		intent.putStringArrayListExtra("select_list", list);
		intent.putExtra("choosen_index", choosenIndex);
		intent.putExtra("select_title", title);
		startActivityForResult(intent, reqCode);
	}

	/**
	 * The body falls back to the subject when the station name is missing or empty. Total fee is
	 * converted from fen to yuan. If building or starting the payment throws, only the stack trace
	 * is printed and no callback runs.
	 */
	private void toAliPay() {
		String subject = StringUtil.getSubject(mPayOrder.getTradeNo(), mPayOrder.getPayTemplate());
		String body = (mStation != null && !TextUtils.isEmpty(mStation.getBusinessname())) ? mStation.getBusinessname()
				: subject;
		// The order carries no signed pay info, so the order string is built from its fields.
		try {
			new AliPayV2(this, this).payV2("out_trade_no=\"" + mPayOrder.getTradeNo() + "\"&subject=\"" + subject
					+ "\"&body=\"" + body + "\"&total_fee=\"" + StringUtil.fromFenToYuan(mPayOrder.getMoney())
					+ "\"&notify_url=\"" + mPayOrder.getNotifyUrl() + "\"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the order money unconverted as a string, while toAliPay converts it from fen to yuan;
	 * the same subject text is used for both description arguments.
	 */
	private void toWeixinPay() {
		WXPay wxPay = new WXPay(this, mPayOrder.getSecurepay(), this);
		wxPay.pay(mPayOrder.getTradeNo(), String.valueOf(mPayOrder.getMoney()),
				StringUtil.getSubject(mPayOrder.getTradeNo(), mPayOrder.getPayTemplate()),
				StringUtil.getSubject(mPayOrder.getTradeNo(), mPayOrder.getPayTemplate()));
	}

	/**
	 * Reached from the payment callbacks and from an OK result of the payment web screen.
	 */
	@Override
	public void onPaySuccess() {
		toStartDoneOrder();
	}

	@Override
	public void onPayFailed(String error) {
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns false, leaving the user on this screen, when a required field is empty or the
	 * pay-way list had to be reopened. Returns true once mPreOrder holds every field the order
	 * request needs.
	 */
	private boolean savePreOrder() {
		mPreOrder = new GasData();
		if ("1".equals(mCurrPayWay.getKey())) {
			// A chosen real card is charged directly.
			if (mCurrBankCard != null && !"0".equals(mCurrBankCard.getId())) {
				mPreOrder.setBankid(mCurrBankCard.getId());
			} else {
				// If the balance cannot cover the amount and bank payment is enabled with a bound
				// card, the first card at index 1 is picked. For example, with a balance of 10, an
				// amount of 19.9 and two entries, index 1 is charged. Without such a card, the
				// pay-way list is reopened instead.
				if (mCurrPayMoney > getBalance()) {
					if (mLoginInfo.getBankOnOff() == 1 && mPaymentConfig.size() > 1) {
						mCurrBankCard = mPaymentConfig.get(1);
						mPreOrder.setBankid(mCurrBankCard.getId());
					} else {
						startPayWayList(false, mCurrPayMoney);
						return false;
					}

				} else {
					// An empty bank id means the amount comes from the balance.
					mPreOrder.setBankid("");
				}
			}
		} else {
			mPreOrder.setBankid("");
		}

		mPreOrder.setPaymoney(mCurrPayMoney);
		mPreOrder.setPaytype(mCurrPayWay.getKey());
		mPreOrder.setPaystatus(mLoginInfo.getMemberSetting().getPayStatus());
		String payPwd = mEtPayPwd.getText().toString().trim();
		// A password is required only while its row is visible, as set by changePayPwdView.
		if (mLlPayPwd.getVisibility() == View.VISIBLE && TextUtils.isEmpty(payPwd)) {
			TipsToast.getInstance().showTipsError(getString(R.string.pay_order_pay_pwd_tips));
			mEtPayPwd.requestFocus();
			return false;
		}
		mPreOrder.setPaypwd(payPwd);

		// Moves a typed "other" title into the text view before it is read below.
		if (mIsOtherInvoice) {
			checkInputInvoiceView();
		}
		// With invoicing on, the title comes from the text view when a list exists, and from the
		// edit box when it does not. An empty title stops the commit with a tip.
		if (mIsTakeInvoice) {
			if (mHasInvoice) {
				String invoiceName = mTvInvoiceTitle.getText().toString().trim();
				if (TextUtils.isEmpty(invoiceName)) {
					TipsToast.getInstance().showTipsError(getString(R.string.pay_order_select_title_tips));
					return false;
				} else {
					mPreOrder.setInvoicename(invoiceName);
				}
			} else {
				String invoiceName = mEtInvoiceTitle.getText().toString().trim();
				if (TextUtils.isEmpty(invoiceName)) {
					TipsToast.getInstance().showTipsError(getString(R.string.pay_order_invoice_title_tips));
					mEtInvoiceTitle.requestFocus();
					return false;
				} else {
					mPreOrder.setInvoicename(invoiceName);
				}
			}
		} else {
			mPreOrder.setInvoicename("");
		}
		mPreOrder.setMemberid(mLoginInfo.getMemberid());
		mPreOrder.setGroupBuyingId(mGroupBuying.getGroupBuyId());
		// Each order buys a single unit.
		mPreOrder.setBuyamount(1);
		// The invoice switch is saved only when validation passed, so the next visit starts with
		// it.
		SpUpdate.setTakeInvoice(mIsTakeInvoice);
		LogUtil.i(TAG, "preOrder.getMemberid():" + mPreOrder.getMemberid());
		LogUtil.i(TAG, "preOrder.getGroupBuyingId():" + mPreOrder.getGroupBuyingId());
		LogUtil.i(TAG, "preOrder.getPaymoney():" + mPreOrder.getPaymoney());
		LogUtil.i(TAG, "preOrder.getPaytype():" + mPreOrder.getPaytype());
		LogUtil.i(TAG, "preOrder.getBankid():" + mPreOrder.getBankid());
		LogUtil.i(TAG, "preOrder.getPaystatus():" + mPreOrder.getPaystatus());
		LogUtil.i(TAG, "preOrder.getInvoicename():" + mPreOrder.getInvoicename());
		return true;
	}

	/**
	 * Reads the stored user each time, so deductions saved elsewhere are seen. The balance is
	 * stored in fen and returned in yuan; with no stored user it returns 0.
	 */
	private double getBalance() {
		UserInfo loginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		return loginInfo != null ? Double.valueOf(StringUtil.fromFenToYuan(loginInfo.getBalance())) : 0;
	}

	/**
	 * The reply comes back to onHttpRecvOK or the error callbacks under the PAY_GROUP_BUYING_ORDER
	 * tag, and each of them closes the dialog.
	 */
	private void commitOrder() {
		showLoading();
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().groupBuyingOrder(mPreOrder), ActivityGroupBuyingPay.this);
	}

	private void toStartDoneOrder() {
		StatService.onEvent(this, "event_group_buying_done", getString(R.string.group_buying_event_done), 1);
		quitActivity(false);
	}

	/**
	 * balance_enough is computed in yuan against the current amount, so the card list can mark
	 * whether the balance option is usable.
	 */
	private void startPaymentWay() {
		Intent intent = new Intent(this, ActivityPaymentWay.class);
		intent.putExtra("select_list", (Serializable) mPaymentConfig);
		intent.putExtra("choosen_bank", mCurrBankCard);
		intent.putExtra("balance_enough", mCurrPayMoney <= getBalance());
		intent.putExtra("actual_money", mCurrPayMoney);
		startActivityForResult(intent, REQ_PAYMENT_LIST);
	}

	/**
	 * The new card comes back under "new_bank_card" in onActivityResult.
	 */
	private void startAddNewCard() {
		Intent intent = new Intent(this, MineWalletAddCard.class);
		intent.putExtra("flag", true);
		startActivityForResult(intent, REQ_ADD_NEW_CARD);
	}

	/**
	 * State 0 shows the content. States 1 to 3 hide it behind the loading view in its failed,
	 * no-network or loading state; any other value changes nothing.
	 */
	private void changeLoadingView(int state) {
		switch (state) {
		case 0:// 成功
			mLlAllContent.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mLoadingView.showState(0);
			break;
		case 1:// 失败
			mLlAllContent.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(1);
			break;
		case 2:// 无网络
			mLlAllContent.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			break;
		case 3:// 正在加载
			mLlAllContent.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(3);
			break;

		default:
			break;
		}
	}

	/**
	 * Deducts the paid amount, converted to fen, from the stored balance and broadcasts the
	 * change. For example, 5000 fen minus 19.9 yuan, which is 1990 fen, leaves 3010. If the
	 * conversion throws, the balance is saved unchanged but the broadcast is still sent.
	 */
	private void sendLoginInfoChangedBroadcast() {
		UserInfo loginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (loginInfo != null) {
			long balance = loginInfo.getBalance();
			try {
				loginInfo.setBalance(balance - Long.valueOf(StringUtil.fromYuanToFen(mCurrPayMoney)));
			} catch (Exception e) {
				e.printStackTrace();
				CommonMethodReqUtil.getInstance().uploadErrLog(e);
			}
			UserInfoDBHelper.getInstance().saveUserInfo(loginInfo);
			Intent intent = new Intent("com.welleren.app.action.USER_INFO_CHANGED");
			sendBroadcast(intent);
		}
	}

	/**
	 * With no stored user, no request is sent and the loading view is never switched on.
	 */
	private void reqGroupBuyingInit() {
		mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (mLoginInfo == null) {
			return;
		}
		changeLoadingView(3);
		TaskManager.startHttpDataRequset(
				WelleRenGas.getInstance().groupBuyingInit(mLoginInfo.getMemberid()),ActivityGroupBuyingPay.this);
	}

	/**
	 * Key "13" asks for the wallet form of the payment URL. The web screen returns under
	 * REQ_JD_PAY, and an OK result there counts as paid.
	 */
	private void startJDPay(KVConfig kvItem) {
		String bankName = kvItem.getValue();
		String payKey = kvItem.getKey();
		boolean isWallet = "13".equals(payKey);
		String url = WelleRenGas.getInstance().getFormatJDPayUrl(isWallet, mPayOrder.getTradeNo(), mPayOrder.getMoney());
		Intent intent = new Intent(this, ActivityJDPay.class);
		intent.putExtra("web_title", bankName);
		intent.putExtra("web_url", url);
		intent.putExtra("content", mPayOrder.getTradeNo());
		startActivityForResult(intent, REQ_JD_PAY);
	}

	/**
	 * Every order or init reply passes here; msgcode 100 is treated as success for both.
	 */
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object obj) {
		dismissLoading();
		super.onHttpRecvOK(tag, param, obj);
		if (HttpTagDispatch.HttpTag.PAY_GROUP_BUYING_ORDER.equals(tag)) {
			mPayOrder = (GroupBuyingOrder) obj;

			if (mPayOrder != null && mPayOrder.getMsgcode() == 100) {
				if ("3".equals(mCurrPayWay.getKey())) {
					// When the order money is 0, no external payment is started. If the balance
					// card is selected, the cached balance is reduced and broadcast before
					// finishing.
					if (mPayOrder.getMoney() == 0) {
						if (mCurrBankCard != null && "0".equals(mCurrBankCard.getId())) {
							sendLoginInfoChangedBroadcast();
						}
						toStartDoneOrder();
					} else {
						toAliPay();
					}
				} else if ("1".equals(mCurrPayWay.getKey())) {
					// Key "1" finishes right away, without starting any external payment step.
					toStartDoneOrder();
				} else if ("4".equals(mCurrPayWay.getKey())) {
					if (mPayOrder.getMoney() == 0) {
						toStartDoneOrder();
					} else {
						toWeixinPay();
					}
				} else if ("11".equals(mCurrPayWay.getKey())) {
					startJDPay(mCurrPayWay);
				}  else if ("13".equals(mCurrPayWay.getKey())) {
					startJDPay(mCurrPayWay);
				}
			} else {
				// A null reply falls back to the generic commit-failed text.
				TipsToast.getInstance().showTipsError(mPayOrder != null ? mPayOrder.getMsg()
						: getString(R.string.pay_order_commit_failed));
			}
		} else if (HttpTagDispatch.HttpTag.PAY_GROUP_BUYING_INIT.equals(tag)) {
			// A successful init reveals the content and runs initData. On failure, the error state
			// stays shown, with the server message when there is one.
			mPayInit = (PayGroupBuyingInit) obj;
			if (mPayInit != null && mPayInit.getMsgcode() == 100) {
				changeLoadingView(0);
				initData();
			} else {
				changeLoadingView(1);
				if (mPayInit != null) {
					TipsToast.getInstance().showTipsError(mPayInit.getMsg());
				}
			}
		}
	}

	/**
	 * For the order request, only a tip is shown and the pre-order can be committed again. For
	 * init, no-connection and other errors pick different loading-view states.
	 */
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errCode, String errMsg) {
		dismissLoading();
		if (HttpTagDispatch.HttpTag.PAY_GROUP_BUYING_ORDER.equals(tag)) {
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errCode)) {
				TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showTipsError(getString(R.string.pay_order_commit_failed));
			}
		} else if (HttpTagDispatch.HttpTag.PAY_GROUP_BUYING_INIT.equals(tag)) {
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errCode)) {
				changeLoadingView(2);
			} else {
				changeLoadingView(1);
			}
		}
	}

	/**
	 * A cancelled init shows the no-network state, from which the loading view offers its error
	 * handling.
	 */
	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
		dismissLoading();
		if (HttpTagDispatch.HttpTag.PAY_GROUP_BUYING_ORDER.equals(tag)) {
			TipsToast.getInstance().showTipsError(getString(R.string.pay_order_commit_failed));
		} else if (HttpTagDispatch.HttpTag.PAY_GROUP_BUYING_INIT.equals(tag)) {
			changeLoadingView(2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Applies the newly chosen pay way and refreshes its views. A nonzero "change_payment"
		// asks to change the card: the add-card screen opens when bank payment is enabled, the
		// balance path is too short and no card is bound; otherwise the card list opens.
		case REQ_PAY_LIST:
			if (resultCode == RESULT_OK && data != null) {
				mCurrPayIndex = data.getIntExtra("choosen_index", 0);
				mCurrPayWay = mPayWayConfig.get(mCurrPayIndex);
				changePayWayData();
				changePayPwdView();
				if (data.getIntExtra("change_payment", 0) != 0) {
					if (mLoginInfo.getBankOnOff() == 1 && (mCurrBankCard == null || "0".equals(mCurrBankCard.getId()))
							&& mCurrPayMoney > getBalance() && mPaymentConfig.size() < 2) {
						startAddNewCard();
					} else {
						startPaymentWay();
					}

				}
			}
			break;
		case REQ_INVOICE_LIST:
			if (resultCode == RESULT_OK && data != null) {
				mCurrInvoiceIndex = data.getIntExtra("choosen_index", 0);
				// The last index is the appended "other" entry, so choosing it switches to typing
				// a title.
				mIsOtherInvoice = (mInvoiceConfig.size() - 1 == mCurrInvoiceIndex);
				mCurrInvoice = mInvoiceConfig.get(mCurrInvoiceIndex);
				changeInvoiceView();
			}
			break;
		case REQ_DONE_ORDER:
			if (resultCode == RESULT_OK) {
				quitActivity(false);
			}
			break;
		case REQ_PAYMENT_LIST:
			if (resultCode == RESULT_OK && data != null) {
				// The card list returns the card under the "choosen_index" key; id "-1" means the
				// user asked to add a card.
				BankCard newBankCard = (BankCard) data.getSerializableExtra("choosen_index");
				if ("-1".equals(newBankCard.getId())) {// 添加卡跳转到添加银行卡页面
					startAddNewCard();

				} else {
					mCurrBankCard = newBankCard;
					initBankData();
					changePayWayData();
				}

			}
			break;
		case REQ_ADD_NEW_CARD:
			if (resultCode == RESULT_OK && data != null) {
				BankCard newBankCard = (BankCard) data.getSerializableExtra("new_bank_card");
				if (newBankCard != null && !TextUtils.isEmpty(newBankCard.getId())) {
					// Inserting at index 1 keeps the balance at 0 and makes the new card the one
					// savePreOrder picks when the balance falls short.
					mPaymentConfig.add(1, newBankCard);// 0余额，1第一个银行卡
					mCurrBankCard = newBankCard;
					initBankData();
					changePayWayData();
				}
			}
			break;
		case REQ_JD_PAY:
			// Only an OK result from the payment web screen is treated as paid; any other result
			// leaves the order screen open.
			if (resultCode == RESULT_OK) {
				onPaySuccess();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The system back key follows the same cancel path as the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		quitActivity(true);
	}
}
