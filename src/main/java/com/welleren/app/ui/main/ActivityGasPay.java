/*
 * Runs the checkout screen for a fuel purchase: it reads the order context from the launching
 * Intent, binds the money field to a custom number pad, and works out what is still owed after a
 * station activity discount, a coupon and oil gold. refreshMoney recomputes the coupon, activity
 * and gold figures from payMoney, and calcActualMoney turns them into the total shown. On commit,
 * checkPreOrder writes the user's choices into the GasData shared through GasOrderManager. The
 * wallet key "106" sends applyOil at once, while other methods first show a confirm dialog;
 * onHttpSuccess then hands off to a payer, the wallet dialog or the done screen. Sub-screens for
 * pay method, card, invoice title, gold and coupon report back through onActivityResult under
 * request codes 201 to 208.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.alipay.AlipayPayer;
import com.welleren.app.alipay.PayCallback;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.manager.GasOrderManager;
import com.welleren.app.manager.UserManager;
import com.welleren.app.model.CollectResponse;
import com.welleren.app.model.pojo.ActivityDiscount;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.model.pojo.DefaultInvoiceInfo;
import com.welleren.app.model.pojo.GasCoupon;
import com.welleren.app.model.pojo.GasData;
import com.welleren.app.model.pojo.GasDoneInfo;
import com.welleren.app.model.pojo.GasOrder;
import com.welleren.app.model.pojo.KVConfig;
import com.welleren.app.model.pojo.StationActivity;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.prefs.AlertTypeUtil;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.CommonDialog;
import com.welleren.app.ui.view.EditTextView;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.NumberInputMethodView;
import com.welleren.app.ui.view.ToastUtil;
import com.welleren.app.ui.view.WoPayDialog;
import com.welleren.app.utils.AmountUtils;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.Logger;
import com.welleren.app.wxapi.WechatPayer;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ActivityGasPay extends BaseActivity implements PayCallback, NumberInputMethodView.OnNumberInputListener,
		WoPayDialog.OnWoPayListener {
	private static final String TAG = ActivityGasPay.class.getSimpleName();

	/**
	 * Shown around each request; both HTTP callbacks hide it first, whatever the tag.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Order returned by a successful applyOil; the payers, the wallet dialog and gotoPaySuccess
	 * read its trade number and buy amount, so it stays null until that request succeeds.
	 */
	private GasOrder gasOrder;
	private UserInfo userInfo;
	/**
	 * The GasData held by GasOrderManager, fetched again on every checkPreOrder and filled with
	 * this screen's choices before applyOil sends it.
	 */
	private GasData preOrder;

	/**
	 * Key sent with applyOil. checkPreOrder replaces it whenever the card, pay method or amount
	 * differs from what preOrder last carried, so a resubmit with unchanged inputs reuses the same
	 * value.
	 */
	private String uuid;
	private StationActivity stationActivity;
	/**
	 * Left after the activity, coupon and gold deductions, in yuan. It can go below zero; the
	 * display clamps it at zero.
	 */
	private double actualMoney;// 实际支付
	/**
	 * Compared directly with actualMoney to decide whether the oil card can cover the order.
	 */
	private double oilCardBalance;

	private List<BankCard> bankList;
	private List<KVConfig> payList;
	private BankCard bankCard;
	/**
	 * Set once a card is added through request 205, so that leaving the screen returns the
	 * enlarged bankList to the caller.
	 */
	private boolean bankCardAdded;

	private List<GasCoupon> gasCouponList;
	/**
	 * Coupons whose minimum spend the current payMoney meets. selectBestCoupon rebuilds it, and it
	 * exists only when the user has coupons.
	 */
	private List<GasCoupon> availableCoupons;
	private GasCoupon selectedCoupon;
	/**
	 * User's oil gold; every gold figure is capped at this number.
	 */
	private long uGoldNum;
	/**
	 * Order amount in yuan from which every deduction is computed. checkPreOrder compares it with
	 * the paymoney already stored in preOrder.
	 */
	double payMoney;
	private double couponDeductMoney;
	/**
	 * Largest face value or cap over all coupons, shown as the initial coupon tip before any
	 * amount is entered.
	 */
	private double maxCouponDeduct;
	/**
	 * Per-100 factor of the matched activity rule: activityMoney is payMoney / 100 times this
	 * value, and it stays 0 when no rule matches the oil number.
	 */
	private double activityDiscount;
	private double activityMoney;
	/**
	 * Gold usable under the activity, taken from what is left after activityMoney; the plain path
	 * uses canUseGold instead.
	 */
	private long activityCanUseGold;
	private long canUseGold;
	private boolean hasActivity;
	private boolean useOilGold;
	private boolean hasCoupon;
	/**
	 * Starts true so the best coupon is applied by default; initOtherToPay clears it when the user
	 * has no coupons.
	 */
	private boolean useCoupon = true;

	private boolean hasInvoiceList;
	private List<DefaultInvoiceInfo> invoiceList;
	private DefaultInvoiceInfo invoiceInfo;
	/**
	 * Position picked in the invoice option list; the last position is the free-text entry that
	 * initInvoice appends.
	 */
	private int invoiceIndex;
	/**
	 * The default is overwritten in initData by the stored invoice preference.
	 */
	private boolean invoiceSwitchOn = true;

	private KVConfig payment;
	/**
	 * Index into payList; starts at 0, so the first entry is the default method.
	 */
	private int choosenPayIndex;

	/**
	 * True when the Intent's buy_oil_sum_money is 0; gold then also requires payMoney to reach
	 * oilGoldUseRule.
	 */
	private boolean noSumMoney;
	/**
	 * Arrives in fen (see initData) and is rescaled in place by initActivitySpare.
	 */
	private double oilMoney;
	private String oilNumber;
	
	private boolean oilGoldSwitch;
	/**
	 * Percentage of the amount that gold may pay, 20 when the Intent omits it.
	 */
	private int oilGoldRate;
	/**
	 * Minimum amounts for gold use, both defaulting to 100; oilGoldUseRule applies only when
	 * noSumMoney is set.
	 */
	private int oilGoldUseRule, oilGoldNumAstrict;

	/**
	 * True when the appended free-text entry is picked, so the title comes from etInvoiceTitle.
	 */
	private boolean invoiceIsOther;

	private LinearLayout llBack;
	private TextView tvMoney, tvPayWay, tvBank, tvUGold, tvCouponTips, tvActivitySpare, tvInvoiceTitle,
			tvPayMsg;
	TextView tvActivity;
	TextView tvPayment;
	private HyperLinkTextView tvPayPwdTips;

	private ImageView ivInvoiceSwitch;
	private RelativeLayout rlMoney, rlPayWay, rlUGold, rlCoupon, rlActivity;

	private LinearLayout llPayPassword, llOtherToPay, llInvoiceContent;
	private RelativeLayout rlSelectInvoice;
	EditText etMoney;
	private EditText etPayPassword;
	private EditTextView etInvoiceTitle;
	private NumberInputMethodView numberInputMethodView;
	private Button btnCommit;

	private WoPayDialog woPayDialog;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_gas_pay);
	}

	@Override
	public void initView() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);

		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvPayWay = (TextView) findViewById(R.id.tv_pay_way);
		tvBank = (TextView) findViewById(R.id.tv_bank);
		tvUGold = (TextView) findViewById(R.id.tv_u_gold);
		tvCouponTips = (TextView) findViewById(R.id.tv_coupon_tips);
		tvActivity = (TextView) findViewById(R.id.tv_activity);
		tvActivitySpare = (TextView) findViewById(R.id.tv_activity_spare);
		tvInvoiceTitle = (TextView) findViewById(R.id.tv_invoice_title);
		tvPayment = (TextView) findViewById(R.id.tv_payment);
		tvPayMsg = (TextView) findViewById(R.id.tv_pay_msg);
		tvPayPwdTips = (HyperLinkTextView) findViewById(R.id.tv_pay_pwd_tips);

		ivInvoiceSwitch = (ImageView) findViewById(R.id.iv_invoice_switch);

		rlMoney = (RelativeLayout) findViewById(R.id.rl_money);
		rlPayWay = (RelativeLayout) findViewById(R.id.rl_pay_way);
		rlUGold = (RelativeLayout) findViewById(R.id.rl_u_gold);
		rlCoupon = (RelativeLayout) findViewById(R.id.rl_coupon);
		rlActivity = (RelativeLayout) findViewById(R.id.rl_activity);

		llPayPassword = (LinearLayout) findViewById(R.id.ll_pay_password);
		llOtherToPay = (LinearLayout) findViewById(R.id.ll_other_to_pay);
		llInvoiceContent = (LinearLayout) findViewById(R.id.ll_invoice_content);
		rlSelectInvoice = (RelativeLayout) findViewById(R.id.rl_select_invoice);
		etPayPassword = (EditText) findViewById(R.id.et_pay_password);
		etMoney = (EditText) findViewById(R.id.et_money);
		etInvoiceTitle = (EditTextView) findViewById(R.id.et_invoice_title);

		numberInputMethodView = (NumberInputMethodView) findViewById(R.id.view_number_input_method);

		btnCommit = (Button) findViewById(R.id.btn_commit);

		loadingDialog = new LoadingDialog(this);

		// Placeholder discount text until calcActivityMoney sets a figure.
		tvActivity.setText(getString(R.string.pay_order_pwd_money_tips, "--"));

		disableSoftInput();
		initListeners();
		initData();
	}

	private void initListeners() {
		// Clicks on the rows, the invoice switch and the commit button all reach onClickEvent
		// through this activity; the two text fields get the watchers n and o.
		numberInputMethodView.setOnNumberInputListener(this);
		llBack.setOnClickListener(this);
		rlMoney.setOnClickListener(this);
		rlPayWay.setOnClickListener(this);
		rlUGold.setOnClickListener(this);
		rlCoupon.setOnClickListener(this);
		rlSelectInvoice.setOnClickListener(this);
		ivInvoiceSwitch.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		etMoney.addTextChangedListener(new n(this));
		etInvoiceTitle.setOnTextChangeListener(new o(this));
	}

	private void showLoading() {
		// The isShowing checks keep repeated calls from stacking a second dialog or dismissing one
		// that is not shown.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.showLoading(getString(R.string.dialog_wait_msg));
		}
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismissLoading();
		}
	}

	/**
	 * 金额输入框只使用自定义数字键盘，不弹出系统软键盘
	 */
	private void disableSoftInput() {
		// On API 10 and below the input type is cleared; newer levels hide the window keyboard and
		// turn off show-on-focus for the money field.
		if (Build.VERSION.SDK_INT <= 10) {
			etMoney.setInputType(InputType.TYPE_NULL);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// setShowSoftInputOnFocus is looked up by reflection; if that fails, the exception is
			// printed and only the window-level hidden state stays in force.
			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", new Class[] { boolean.class });
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(etMoney, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initData() {
		// Fresh request key for the first submission.
		uuid = AmountUtils.newUuid();
		userInfo = UserManager.getInstance().getUserInfo();
		uGoldNum = userInfo.getuGoldNum();
		noSumMoney = getIntent().getLongExtra("buy_oil_sum_money", 0) == 0;
		hasActivity = getIntent().getBooleanExtra("is_have_activity", false);
		oilNumber = getIntent().getStringExtra("oil_number");
		oilMoney = getIntent().getDoubleExtra("oil_money_l", 0);// 单位:分
		oilCardBalance = getIntent().getDoubleExtra("oil_card_balance", 0);
		stationActivity = (StationActivity) getIntent().getSerializableExtra("station_activity");
		gasCouponList = WelleRenGasApplication.getInstance().getGasCouponList();
		
		oilGoldSwitch = getIntent().getBooleanExtra("oil_gold_switch", false);
		oilGoldRate = getIntent().getIntExtra("oil_gold_rate", 20);
		oilGoldUseRule = getIntent().getIntExtra("oil_gold_use_rule", 100);
		oilGoldNumAstrict = getIntent().getIntExtra("oil_gold_num_astrict", 100);

		// Order matters: the discount must be known before initActivitySpare scales oilMoney, and
		// initPayList must set payment before initOtherToPay, because canJoinActivity reads
		// payment's key.
		initActivityDiscount();
		initActivitySpare();
		initPayList();
		initOtherToPay(true);

		// Restores the invoice switch that checkPreOrder stored on the last successful submission.
		setInvoiceSwitch(AlertTypeUtil.isInvoiceOn());

		initPayPwdTips();

		updatePayPasswordVisibility();

		initInvoice();

		showNumberInput();
	}

	private void initActivityDiscount() {
		if (hasActivity && stationActivity != null) {
			// Takes the first rule whose product id equals oilNumber; later matches are ignored.
			for (ActivityDiscount discount : stationActivity.getUseRuleList()) {
				if (oilNumber.equals(discount.getProductId())) {
					activityDiscount = discount.getDiscount();
					break;
				}
			}
		}
	}

	private void initActivitySpare() {
		// Fen to yuan, then scaled by the discount: oilMoney 20000 with activityDiscount 0.5 gives
		// 200 × 0.5 = 100 in the tip. With no matching rule the discount is 0 and the tip is
		// hidden.
		oilMoney = (oilMoney / 100) * activityDiscount;

		if (oilMoney > 0) {
			tvActivitySpare.setText(getString(R.string.pay_order_activity_spare_tips, AmountUtils.formatMoney(oilMoney)));
		} else {
			tvActivitySpare.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化油金和优惠券
	 */
	private void initOtherToPay(boolean init) {

		updateOtherToPayVisibility();

		// Nothing else to set up when the user has no gold, no coupons and the activity does not
		// apply; the rows were already hidden above.
		if (uGoldNum == 0 && (gasCouponList == null || gasCouponList.size() == 0) && !canJoinActivity()) {
			return;
		}

		// Until an amount is known, the gold row shows the whole gold balance.
		tvUGold.setText(getString(R.string.pay_order_other_to_pay_top, AmountUtils.formatGold(String.valueOf(uGoldNum))));

		if (gasCouponList != null && gasCouponList.size() != 0) {
			hasCoupon = true;
			// availableCoupons is created only here, so it exists only for users with coupons.
			availableCoupons = new ArrayList<GasCoupon>();
			calcMaxCouponDeduct();
			tvCouponTips.setText(getString(R.string.pay_order_other_to_pay_top, AmountUtils.formatMoney(maxCouponDeduct)));
		} else {
			useCoupon = false;
		}
	}

	/**
	 * Hides every row, then shows them again from the current eligibility. Under the activity the
	 * coupon row never appears and gold needs oilGoldSwitch. Because showPayment calls this too, a
	 * payment change sets useOilGold back to true wherever the gold row shows.
	 */
	private void updateOtherToPayVisibility() {
		llOtherToPay.setVisibility(View.GONE);
		rlActivity.setVisibility(View.GONE);
		rlUGold.setVisibility(View.GONE);
		rlCoupon.setVisibility(View.GONE);
		
		if (canJoinActivity()) {// 判断是否可参与活动
			llOtherToPay.setVisibility(View.VISIBLE);
			rlActivity.setVisibility(View.VISIBLE);
			
			if (uGoldNum > 0 && oilGoldSwitch) {
				useOilGold = true;
				rlUGold.setVisibility(View.VISIBLE);
			}
		} else {
			if (uGoldNum > 0) {
				useOilGold = true;
				llOtherToPay.setVisibility(View.VISIBLE);
				rlUGold.setVisibility(View.VISIBLE);
			}
			if (gasCouponList != null && gasCouponList.size() > 0) {
				llOtherToPay.setVisibility(View.VISIBLE);
				rlCoupon.setVisibility(View.VISIBLE);
			}
		}
	}

	private void calcMaxCouponDeduct() {
		// Type 1 coupons count their fixed deductAmount and type 2 count their deductMaxAmount
		// cap; the largest over all coupons wins.
		for (GasCoupon gasCoupon : gasCouponList) {
			if (gasCoupon != null) {
				Coupon coupon = gasCoupon.getCoupon();
				if (coupon != null) {
					if (coupon.getDeductType() == 1) {
						// The stored amount is formatted from a long by AmountUtils and parsed
						// back into a yuan double.
						double deductAmount = Double.valueOf(AmountUtils.formatMoney((long) coupon.getDeductAmount()));
						if (deductAmount > maxCouponDeduct) {
							maxCouponDeduct = deductAmount;
						}
					} else if (coupon.getDeductType() == 2) {
						double deductMaxAmount = Double.valueOf(AmountUtils.formatMoney((long) coupon.getDeductMaxAmount()));
						if (deductMaxAmount > maxCouponDeduct) {
							maxCouponDeduct = deductMaxAmount;
						}
					}
				}
			}
		}
	}

	/**
	 * Chooses the coupon that takes off the most at the current payMoney and lists every eligible
	 * one for the coupon screen.
	 */
	private void selectBestCoupon() {
		availableCoupons.clear();

		double canUseDeductMoney = 0.0D;
		couponDeductMoney = 0.0D;

		// Below 10 yuan no coupon is eligible, so the list stays empty and the "none" tip is
		// shown.
		if (payMoney >= 10.0D) {
			for (GasCoupon coupon : gasCouponList) {
				if (coupon != null) {
					Coupon c = coupon.getCoupon();
					// A coupon qualifies when its leastCost is 0 or, converted to yuan, does not
					// exceed payMoney.
					if (c != null && (c.getLeastCost() == 0 || (Double.valueOf(AmountUtils.formatMoney((long) c.getLeastCost())) <= payMoney))) {
						if (c.getDeductType() == 1) {
							double deductAmount = Double.valueOf(AmountUtils.formatMoney((long) c.getDeductAmount()));
							// A fixed coupon is listed only if its face value fits within
							// payMoney.
							if (deductAmount <= payMoney) {
								availableCoupons.add(coupon);
								canUseDeductMoney = deductAmount;
								if (deductAmount > couponDeductMoney) {
									couponDeductMoney = canUseDeductMoney;
									selectedCoupon = coupon;
								}
							}
						} else if (c.getDeductType() == 2) {
							double deductAmount = Double.valueOf(AmountUtils.formatMoney((long) c.getDeductMaxAmount()));
							// Percentage coupons take (100 - deductAmount) percent of payMoney,
							// capped at deductMaxAmount: payMoney 200 and deductAmount 95 give 10,
							// cut to 8 when the cap is 8.
							canUseDeductMoney = payMoney * (100 - c.getDeductAmount()) / 100;
							availableCoupons.add(coupon);
							if (canUseDeductMoney > deductAmount) {
								canUseDeductMoney = deductAmount;
							}
							// A strict comparison, so among equal deductions the first coupon in
							// the list is kept.
							if (canUseDeductMoney > couponDeductMoney) {
								couponDeductMoney = canUseDeductMoney;
								selectedCoupon = coupon;
							}
						}
					}
				}
			}
		}
		if (availableCoupons.size() == 0) {
			tvCouponTips.setText(R.string.pay_order_other_to_pay_none);
			selectedCoupon = null;
		} else {
			tvCouponTips.setText(getString(R.string.pay_order_other_to_pay, AmountUtils.formatMoney(couponDeductMoney)));
		}
	}

	/**
	 * Recomputes the deduction for the coupon already chosen. A fixed coupon larger than payMoney
	 * leaves couponDeductMoney as it was.
	 */
	private void calcCouponDeduct() {
		if (selectedCoupon == null) {
			couponDeductMoney = 0.0D;
		} else {
			Coupon coupon = selectedCoupon.getCoupon();
			if (coupon.getDeductType() == 1) {
				double deductAmount = Double.valueOf(AmountUtils.formatMoney((long) coupon.getDeductAmount()));
				if (deductAmount <= payMoney) {
					couponDeductMoney = deductAmount;
				}
			} else if (coupon.getDeductType() == 2) {
				double deductMaxAmount = Double.valueOf(AmountUtils.formatMoney((long) coupon.getDeductMaxAmount()));
				double canUseDeductAount = payMoney * (100 - coupon.getDeductAmount()) / 100;
				if (canUseDeductAount > deductMaxAmount) {
					canUseDeductAount = deductMaxAmount;
				}
				couponDeductMoney = canUseDeductAount;
			}
		}
	}

	private void initPayPwdTips() {
		// A payStatus of "1" means password-free payment is on; the tip then shows the limit,
		// getMoney() / 100 in whole units.
		String isOpen = userInfo.getMemberSetting().getPayStatus();
		if (isOpen.equals("1")) {
			String payMoney = getString(R.string.pay_order_pwd_money_tips, userInfo.getMemberSetting().getMoney() / 100);
			String content = getString(R.string.pay_order_pwd_on_tips, payMoney);
			tvPayPwdTips.setLinkText(content, payMoney, Color.parseColor("#f13d3d"), false);
		} else {
			tvPayPwdTips.setText(R.string.pay_order_pwd_off_tips);
		}
	}

	private void initPayList() {
		// Both lists come from the launching Intent; bankList is passed on to the pay-way and card
		// screens.
		bankList = (List<BankCard>) getIntent().getSerializableExtra("payment_list");
		payList = (List<KVConfig>) getIntent().getSerializableExtra("pay_list");
		if (payList != null && payList.size() > 0) {
			payment = payList.get(choosenPayIndex);

			// The card comes from the entry keyed "1"; if several entries have that key, the last
			// one wins.
			for (KVConfig k : payList) {
				if ("1".equals(k.getKey())) {
					bankCard = k.getMemberBankCard();
				}
			}
		}

		showBankCard();
		showPayment();
	}

	private void showBankCard() {
		if (bankCard != null) {
			// A card id of "0" stands for account balance rather than a real card.
			if ("0".equals(bankCard.getId())) {
				tvBank.setText(R.string.pay_way_balance_content);
			} else {
				tvBank.setText(getString(R.string.pay_way_bank_card_no, bankCard.getBankCardNo()));
			}
		}
	}

	private void showPayment() {
		if (payment != null) {
			Drawable drawable = null;
			// The icon follows the payment key, and the bank line is shown only for the card or
			// balance fallback in the last two branches.
			if ("3".equals(payment.getKey())) {
				drawable = getResources().getDrawable(R.drawable.icon_payment_zfb);
				tvBank.setVisibility(View.GONE);
			} else if ("4".equals(payment.getKey())) {
				drawable = getResources().getDrawable(R.drawable.icon_payment_wx);
				tvBank.setVisibility(View.GONE);
			} else if ("106".equals(payment.getKey())) {
				drawable = getResources().getDrawable(R.drawable.icon_payment_wo);
				tvBank.setVisibility(View.GONE);
			} else if ("11".equals(payment.getKey())) {
				drawable = getResources().getDrawable(R.drawable.icon_payment_jd);
				tvBank.setVisibility(View.GONE);
			} else if ("7".equals(payment.getKey())) {
				drawable = getResources().getDrawable(R.drawable.icon_payment_oil_card);
				tvBank.setVisibility(View.GONE);
			} else if (bankCard != null && !"0".equals(bankCard.getId())) {
				drawable = getResources().getDrawable(R.drawable.icon_payment_bank);
				tvBank.setVisibility(View.VISIBLE);
			} else {
				drawable = getResources().getDrawable(R.drawable.icon_payment_ye);
				tvBank.setVisibility(View.VISIBLE);
			}
			// setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
			// intrinsic dimensions first.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			tvPayWay.setCompoundDrawables(drawable, null, null, null);
			tvPayWay.setText(payment.getValue());
			if (TextUtils.isEmpty(payment.getPayMsg())) {
				tvPayMsg.setVisibility(View.GONE);
			} else {
				tvPayMsg.setVisibility(View.VISIBLE);
				tvPayMsg.setText(payment.getPayMsg());
			}
			// Eligibility for the activity depends on the payment and card, so the rows and the
			// total are redone after every payment change.
			updateOtherToPayVisibility();

			calcActualMoney();
		}
	}

	/**
	 * 当前支付方式和银行卡是否满足活动要求
	 */
	private boolean canJoinActivity() {
		// Always false without an activity. Otherwise both the pay-type and the bank conditions
		// must hold.
		boolean flag = true;

		if (hasActivity) {
			boolean isAgreePayType = false;
			if (TextUtils.isEmpty(stationActivity.getPayType())) {
				isAgreePayType = true;
			} else {
				// The allowed types form a comma-separated list; the current payment key must
				// equal one of them exactly.
				String[] payTypeArr = stationActivity.getPayType().split(",");
				for (String payType : payTypeArr) {
					if (payType.equals(payment.getKey())) {
						isAgreePayType = true;
					}
				}
			}

			boolean isAgreeBank = false;
			if (TextUtils.isEmpty(stationActivity.getBankList())) {
				isAgreeBank = true;
			} else {
				// With a bank list set, only key "1" paid by a real card qualifies, and only if
				// the card's bank name occurs anywhere in the list string.
				if ("1".equals(payment.getKey()) && bankCard != null && !"0".equals(bankCard.getId())) {
					if (stationActivity.getBankList().contains(bankCard.getBankName())) {
						isAgreeBank = true;
					} else {
						isAgreeBank = false;
					}
				} else {
					isAgreeBank = false;
				}
			}

			if (isAgreePayType && isAgreeBank) {
				flag = true;
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Swaps the display text for the editable field and binds the custom pad to it; the system
	 * keyboard is hidden again in case focus opened it.
	 */
	private void showNumberInput() {
		etMoney.setVisibility(View.VISIBLE);
		tvMoney.setVisibility(View.GONE);
		etMoney.requestFocus();
		AppUtils.hideSoftInput(this);
		numberInputMethodView.setVisibility(View.VISIBLE);
		numberInputMethodView.bindEditText(etMoney);
	}

	private void initInvoice() {
		invoiceList = (List<DefaultInvoiceInfo>) getIntent().getSerializableExtra("invoice_list");
		// Without saved titles, the user types a title directly into etInvoiceTitle.
		if (invoiceList == null || invoiceList.size() == 0) {
			tvInvoiceTitle.setVisibility(View.GONE);
			etInvoiceTitle.setVisibility(View.VISIBLE);
		} else {
			hasInvoiceList = true;
			// A free-text entry is appended last, so a pick of the last index means "other"; index
			// 0 is the default title.
			DefaultInvoiceInfo other = new DefaultInvoiceInfo();
			other.setInvoiceName(getString(R.string.pay_order_other_invoice));
			invoiceList.add(other);
			invoiceInfo = invoiceList.get(0);

			tvInvoiceTitle.setText(invoiceInfo.getInvoiceName());
			tvInvoiceTitle.setVisibility(View.VISIBLE);
			etInvoiceTitle.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClickEvent(View view) {
		if (view == llBack) {
			finishWithResult(true);
		}
		else if (view == rlMoney) {
			showNumberInput();
		} else if (view == ivInvoiceSwitch) {
			setInvoiceSwitch(!invoiceSwitchOn);
		} else if (view == rlSelectInvoice) {
			if (hasInvoiceList) {
				ArrayList<String> options = new ArrayList<String>();
				for (DefaultInvoiceInfo invoice : invoiceList) {
					options.add(invoice.getInvoiceName());
				}
				gotoOptionList(options, invoiceIndex, 202,
						getString(R.string.pay_order_select_title));
			}
		} else if (view == rlPayWay) {
			// The pay-way screen gets flags telling it whether balance and oil card each cover
			// actualMoney.
			gotoPayWay(false, actualMoney <= getBalance(), actualMoney <= oilCardBalance, actualMoney);
		} else if (view == btnCommit) {
			// checkPreOrder both validates and fills preOrder; nothing is sent when it returns
			// false.
			if (checkPreOrder()) {
				StatService.onEvent(this, "event_gas_pay", getString(R.string.pay_order_event_commit), 1);
				// The wallet method sends applyOil at once; the others first confirm the station
				// address in a dialog.
				if ("106".equals(payment.getKey())) {
					StatService.onEvent(this, "event_gas_pay_ok", getString(R.string.pay_order_event_ok), 1);
					commitWoPay();
				} else {
					showConfirmDialog();
				}
			}
		} else if (view == rlUGold) {
			// Same threshold as calcOilGold: with the defaults, payMoney 80 fails payMoney < 100,
			// so the gold screen does not open.
			if (payMoney < 10.0D || (noSumMoney && payMoney < oilGoldUseRule) || payMoney < oilGoldNumAstrict) {
				return;
			}
			gotoOilGoldToPay();
		} else if (view == rlCoupon) {
			// availableCoupons reflects the last selectBestCoupon run, so the coupon screen opens
			// only when something is eligible.
			if (availableCoupons.size() > 0) {
				gotoCouponToPay();
			}
		}
	}

	private void showConfirmDialog() {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setMessage(getString(R.string.pay_order_confim_pay_message_content, preOrder.getOiladdress()));
		// Both buttons receive the dialog, so their handlers p and q can close it.
		dialog.setPositiveButton(getString(R.string.pay_order_confim_pay_btn_ok), new p(this, dialog));
		dialog.setNegativeButton(getString(R.string.pay_order_confim_pay_btn_cancel), new q(this, dialog));
		dialog.show();
	}

	private void showWoPayDialog() {
		// The dialog is built once and reused; its amount is refreshed from gasOrder each time it
		// is shown.
		if (woPayDialog == null) {
			woPayDialog = new WoPayDialog(this);
		}
		if (!woPayDialog.isShowing()) {
			woPayDialog.setData(AmountUtils.formatMoney(gasOrder.getBuyOilMoney()), userInfo);
			woPayDialog.setOnWoPayListener(this);
			woPayDialog.show();
		}
	}

	private void dismissWoPayDialog() {
		if (woPayDialog != null && woPayDialog.isShowing()) {
			woPayDialog.close();
		}
	}

	private void setInvoiceSwitch(boolean isOpen) {
		invoiceSwitchOn = isOpen;
		ivInvoiceSwitch.setImageResource(invoiceSwitchOn ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
		llInvoiceContent.setVisibility(invoiceSwitchOn ? View.VISIBLE : View.GONE);
	}

	/**
	 * Picking "other" clears and shows the edit field; any other pick shows the saved title.
	 */
	private void showInvoiceTitle() {
		if (invoiceIsOther) {
			etInvoiceTitle.setVisibility(View.VISIBLE);
			tvInvoiceTitle.setVisibility(View.GONE);
			etInvoiceTitle.setContent("");
		} else {
			etInvoiceTitle.setVisibility(View.GONE);
			tvInvoiceTitle.setVisibility(View.VISIBLE);
			tvInvoiceTitle.setText(invoiceInfo.getInvoiceName());
		}
	}

	final void updatePayPasswordVisibility() {
		// Only keys "1" (balance or card) and "7" (oil card) ever need the password. The limit is
		// getMoney() / 100 in long division: 30000 gives 300, so payMoney 250 hides the field and
		// 350 shows it.
		if (payment != null && ("1".equals(payment.getKey()) || "7".equals(payment.getKey()))) {// 余额、银行卡或加油卡支付
			String isOpen = userInfo.getMemberSetting().getPayStatus();
			long balance = userInfo.getMemberSetting().getMoney() / 100;
			if (isOpen.equals("1") && balance >= payMoney) {// 开通了免密支付且免密额度不小于当前支付金额
				llPayPassword.setVisibility(View.GONE);
			} else {
				llPayPassword.setVisibility(View.VISIBLE);
			}
		} else {
			llPayPassword.setVisibility(View.GONE);
		}
	}

	private void hideNumberInput() {
		AppUtils.hideSoftInput(this);

		// Copies the typed amount into the display text, showing "0" when the field is empty.
		String moneyStr = etMoney.getText().toString().trim();
		if (TextUtils.isEmpty(moneyStr)) {
			tvMoney.setText("0");
		} else {
			tvMoney.setText(moneyStr);
		}
		etMoney.setVisibility(View.GONE);
		tvMoney.setVisibility(View.VISIBLE);
	}

	final void finishInvoiceInput() {
		AppUtils.hideSoftInput(this);

		// Only with saved titles: the typed "other" title is copied into tvInvoiceTitle, which is
		// where checkPreOrder reads it from.
		if (hasInvoiceList) {
			String titleStr = etInvoiceTitle.getText().toString().trim();

			if (TextUtils.isEmpty(titleStr)) {
				tvInvoiceTitle.setText("");
				tvInvoiceTitle.setHint(R.string.pay_order_select_title_hint);
			} else {
				tvInvoiceTitle.setText(titleStr);
			}

			etInvoiceTitle.setVisibility(View.GONE);
			tvInvoiceTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The order is required. The coupon is worked out first because calcActualMoney reads
	 * couponDeductMoney, the activity amount comes before activity gold because gold is based on
	 * payMoney minus activityMoney, and calcActualMoney runs after calcOilGold because it caps
	 * canUseGold.
	 */
	private void refreshMoney(boolean init) {
		refreshCoupon(init);

		calcActivityMoney();

		calcOilGold();

		calcActualMoney();

		updatePayPasswordVisibility();
	}

	private void refreshCoupon(boolean init) {
		if (hasCoupon) {
			// With init set, the best coupon is picked again, and selectBestCoupon writes its own
			// tip; otherwise only the kept coupon's deduction is recomputed.
			if (init) {
				selectBestCoupon();
			} else {
				calcCouponDeduct();
			}

			if (useCoupon) {
				if (!init) {
					tvCouponTips.setText(getString(R.string.pay_order_other_to_pay, AmountUtils.formatMoney(couponDeductMoney)));
				}
			} else {
				tvCouponTips.setText(R.string.pay_order_other_to_pay_no);
			}
		}
	}

	private void calcActivityMoney() {
		if (hasActivity && stationActivity != null) {

			// Example: payMoney 200 and activityDiscount 3 give 200 / 100 × 3 = 6, rounded through
			// AmountUtils before parsing back.
			activityMoney = Double.valueOf(AmountUtils.formatMoney(AmountUtils.roundMoney((payMoney / 100) * activityDiscount)));

			calcActivityOilGold();

		} else {
			activityMoney = 0;
		}

		tvActivity.setText(getString(R.string.pay_order_pwd_money_tips, AmountUtils.formatMoney(activityMoney)));
	}

	private void calcActivityOilGold() {
		// When oilGoldSwitch is off, activityCanUseGold is not touched and keeps its previous
		// value.
		if (oilGoldSwitch) {
			Logger.debug("devuser", "calcActivityOilGold mUGoldUseRule: " + oilGoldUseRule);
			Logger.debug("devuser", "calcActivityOilGold mUGoldNumAstrict: " + oilGoldNumAstrict);
			
			if (payMoney < 10.0D || (noSumMoney && payMoney < oilGoldUseRule) || payMoney < oilGoldNumAstrict) {// 未达到使用条件时不能使用油金
				activityCanUseGold = 0;
			} else {
				Logger.debug("devuser", "mCurrPayMoney ====" + payMoney);
				Logger.debug("devuser", "mUGoldRate ====" + oilGoldRate);
				
				// Gold applies to the amount after the discount: payMoney 200, activityMoney 6 and
				// rate 20 give floor(194 × 20 / 100) = 38, then capped at uGoldNum.
				activityCanUseGold = (long) Math.floor((payMoney - activityMoney) * oilGoldRate / 100);
				if (activityCanUseGold > 0) {
					if (activityCanUseGold >= uGoldNum) {
						activityCanUseGold = uGoldNum;
					}
				} else {
					activityCanUseGold = 0;
				}
				Logger.debug("devuser", "mActivityCanUseGold ====" + activityCanUseGold);
			}
		}
	}

	private void calcOilGold() {
		Logger.debug("devuser", "calcOilGold mUGoldUseRule: " + oilGoldUseRule);
		Logger.debug("devuser", "calcOilGold mUGoldNumAstrict: " + oilGoldNumAstrict);
		// Below 10 yuan, below oilGoldNumAstrict, or below oilGoldUseRule when noSumMoney is set,
		// no gold is usable.
		if (payMoney < 10.0D || (noSumMoney && payMoney < oilGoldUseRule) || payMoney < oilGoldNumAstrict) {// 未达到使用条件时不能使用油金
			canUseGold = 0;
		} else {
			Logger.debug("devuser", "mCurrPayMoney ====" + payMoney);
			Logger.debug("devuser", "mUGoldRate ====" + oilGoldRate);
			
			// Example: payMoney 150 at rate 20 gives floor(30.0) = 30; a user holding 25 gold gets
			// 25.
			canUseGold = (long) Math.floor(payMoney * oilGoldRate / 100);
			if (canUseGold > 0) {
				if (canUseGold >= uGoldNum) {
					canUseGold = uGoldNum;
				}
			} else {
				canUseGold = 0;
			}
			Logger.debug("devuser", "mCanUseGold ====" + canUseGold);
		}
	}

	private void calcActualMoney() {
		actualMoney = payMoney;
		// The activity branch is used only when the discount leaves something to pay; coupons are
		// never applied there, and gold is counted one unit per yuan.
		if (canJoinActivity() && (actualMoney - activityMoney) > 0) {
			actualMoney = actualMoney - activityMoney;
			if (oilGoldSwitch && useOilGold) {
				actualMoney -= activityCanUseGold;
			}
			if (payMoney < 10.0D || (noSumMoney && payMoney < oilGoldUseRule) || payMoney < oilGoldNumAstrict) {
				tvUGold.setText(R.string.pay_order_other_to_pay_none);
			} else if (useOilGold) {
				tvUGold.setText(getString(R.string.pay_order_other_to_pay, AmountUtils.formatGold(String.valueOf(activityCanUseGold))));
			} else {
				tvUGold.setText(R.string.pay_order_other_to_pay_no);
			}
		} else {
			if (hasCoupon && useCoupon) {
				actualMoney = payMoney - couponDeductMoney;
			}
			// Gold may not exceed what is left, rounded up: 140.5 left caps canUseGold at 141.
			// This rewrites the field that checkPreOrder later sends.
			if (canUseGold >= (long) Math.ceil(actualMoney)) {
				canUseGold = (long) Math.ceil(actualMoney);
			}
			if (payMoney < 10.0D || (noSumMoney && payMoney < oilGoldUseRule) || payMoney < oilGoldNumAstrict) {
				tvUGold.setText(R.string.pay_order_other_to_pay_none);
			} else if (useOilGold) {
				tvUGold.setText(getString(R.string.pay_order_other_to_pay, AmountUtils.formatGold(String.valueOf(canUseGold))));
			} else {
				tvUGold.setText(R.string.pay_order_other_to_pay_no);
			}
			// Example: payMoney 150, coupon 10 and gold 30 leave 110.
			actualMoney = useOilGold ? actualMoney - canUseGold : actualMoney;
		}

		// A negative result shows as zero, and the saving shown is then the full payMoney; for
		// payMoney 150 and actualMoney 110 the text is the 110 total plus a saving of 40.
		String payStr = "¥" + AmountUtils.formatMoney(actualMoney > 0 ? actualMoney : 0);
		if (actualMoney != payMoney) {
			payStr += getString(R.string.done_order_spare_money,
					AmountUtils.formatMoney(actualMoney < 0 ? payMoney : payMoney - actualMoney));
		}

		tvPayment.setText(payStr);
	}

	@Override
	public void onInputDone() {
		hideNumberInput();
	}

	private void finishWithResult(boolean finish) {
		// Leaving without paying returns RESULT_CANCELED, carrying bankList when a card was added
		// here.
		if (finish) {
			if (bankCardAdded) {
				Intent intent = new Intent();
				intent.putExtra("new_bank_card", (Serializable) bankList);
				setResult(RESULT_CANCELED, intent);
			} else {
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_OK);
		}

		finish();
	}

	private void gotoPayWay(boolean close, boolean balanceEnough, boolean oilCardBalanceEnough, double actualMoney) {
		Intent intent = new Intent(this, ActivityPayWay.class);
		intent.putExtra("flag", close);
		intent.putExtra("select_list", (Serializable) payList);
		intent.putExtra("choosen_index", choosenPayIndex);
		// Reports a bound card only when bankList holds more than one entry.
		intent.putExtra("is_bind_card", bankList.size() > 1);
		intent.putExtra("choosen_bank", bankCard);
		intent.putExtra("balance_enough", balanceEnough);
		intent.putExtra("oil_card_balance_enough", oilCardBalanceEnough);
		intent.putExtra("actual_money", actualMoney);
		intent.putExtra("is_recharge_pay_way", false);
		// Answered in onActivityResult under 201.
		startActivityForResult(intent, 201);
	}

	private void gotoOptionList(ArrayList<String> options, int choosenIndex, int requestCode, String title) {
		Intent intent = new Intent(this, ActivityOptionList.class);
		intent.putStringArrayListExtra("select_list", options);
		intent.putExtra("choosen_index", choosenIndex);
		intent.putExtra("select_title", title);
		startActivityForResult(intent, requestCode);
	}

	private void gotoDone(GasDoneInfo gasDoneInfo) {
		StatService.onEvent(this, "event_gas_done", getString(R.string.pay_order_event_done), 1);
		Intent intent = new Intent(this, ActivityGasDone.class);
		intent.putExtra("gas_done_info", gasDoneInfo);
		// The done screen answers under 203; RESULT_OK there closes this screen too.
		startActivityForResult(intent, 203);
	}

	private void payByAlipay() {
		AlipayPayer alipayPayer = new AlipayPayer(this, this);
		// The amount is formatted through AmountUtils, and the body falls back to the order
		// description when the station address is empty.
		alipayPayer.pay(gasOrder.getTradeNo(), AmountUtils.formatMoney(gasOrder.getBuyOilMoney()), getOrderDesc(gasOrder.getTradeNo()), TextUtils.isEmpty(preOrder
				.getOiladdress()) ? getOrderDesc(gasOrder.getTradeNo()) : preOrder.getOiladdress());
	}

	private void payByWechat() {
		WechatPayer wechatPayer = new WechatPayer(this, this);
		// Unlike the Alipay call, the amount is passed unformatted, straight from getBuyOilMoney.
		wechatPayer.pay(gasOrder.getTradeNo(), String.valueOf(gasOrder.getBuyOilMoney()), getOrderDesc(gasOrder.getTradeNo()),
				getOrderDesc(gasOrder.getTradeNo()));
	}

	private String getOrderDesc(String orderCode) {
		// Keeps the text after the first underscore: "A_123" gives "123". With no underscore,
		// indexOf returns -1 and the whole string is used.
		int SEPERATOR_INDEX = orderCode.indexOf("_");
		String pid = orderCode.substring(SEPERATOR_INDEX + 1);
		return getString(R.string.order_desc, pid);
	}

	@Override
	public void onPaySuccess() {
		gotoPaySuccess();
	}

	@Override
	public void onPayFailed(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private boolean checkPreOrder() {
		// Validates the form and writes the choices into the shared preOrder. It returns true only
		// when every check passes; on a failed check a toast or the pay-way screen is shown.
		preOrder = GasOrderManager.getInstance().getGasData();
		if (etMoney.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etMoney.getText().toString().trim())) {
			ToastUtil.getInstance().showToast(getString(R.string.pay_order_other_money_tips));
			etMoney.requestFocus();
		} else if (payMoney < 10) {
			ToastUtil.getInstance().showToast(getString(R.string.pay_order_other_money_limit, 10));
			etMoney.requestFocus();
		} else {
			if (payment != null) {
				// Wallet and oil-card ids are cleared first, so only the current method's id is
				// ever sent.
				preOrder.setWo56("");
				preOrder.setCardid("");

				if ("1".equals(payment.getKey())) {// 银行卡
					// A missing card or id "0" means paying from balance; if the balance falls
					// short, the pay-way screen reopens instead.
					if (bankCard == null || (bankCard != null && "0".equals(bankCard.getId()))) {// 余额支付
						if (actualMoney > getBalance()) {// 余额不够
							gotoPayWay(true, false, actualMoney <= oilCardBalance, actualMoney);
							return false;
						}
						// Switching from a card back to balance also counts as a new order and
						// gets a new key.
						if (!TextUtils.isEmpty(preOrder.getBankid())) {
							uuid = AmountUtils.newUuid();
						}
						preOrder.setBankid("");
					} else {
						// 换了银行卡时重新生成订单号
						if (TextUtils.isEmpty(preOrder.getBankid()) || !bankCard.getId().equals(preOrder.getBankid())) {
							uuid = AmountUtils.newUuid();
						}
						preOrder.setBankid(bankCard.getId());
					}
				} else {
					if (!TextUtils.isEmpty(preOrder.getBankid())) {
						uuid = AmountUtils.newUuid();
					}
					preOrder.setBankid("");
					if ("7".equals(payment.getKey())) {
						// Paying by oil card needs its balance to cover actualMoney; otherwise the
						// pay-way screen reopens.
						if (actualMoney > oilCardBalance) {
							gotoPayWay(true, actualMoney <= getBalance(), actualMoney <= oilCardBalance, actualMoney);
							return false;
						}
						preOrder.setCardid(payment.getOilCardMap().getCardId());
					}
					if ("106".equals(payment.getKey())) {// 沃派
						preOrder.setWo56(TextUtils.isEmpty(userInfo.getWo56()) ? "" : userInfo.getWo56());
					}
				}
				// A changed amount also gets a new key, before the new amount is stored below.
				if (payMoney != preOrder.getPaymoney()) {// 支付金额改变
					uuid = AmountUtils.newUuid();
				}
			
				// Activity and coupon exclude each other: the activity path clears the coupon id,
				// and the other path clears the activity template id.
				if (canJoinActivity()) {
					preOrder.setCouponId("");
					preOrder.setSubtractid(stationActivity.getTemplateId());
					preOrder.setUgoldflag(oilGoldSwitch && useOilGold && activityCanUseGold > 0 ? "1" : "0");
					preOrder.setUgoldnum(activityCanUseGold);
				} else {
					preOrder.setSubtractid("");
					if (hasCoupon && useCoupon && selectedCoupon != null) {
						preOrder.setCouponId(selectedCoupon.getCoupon().getId());
					} else {
						preOrder.setCouponId("");
					}
					preOrder.setUgoldflag(useOilGold && canUseGold > 0 ? "1" : "0");
					preOrder.setUgoldnum(canUseGold);
				}
			
				Logger.debug("devuser", "mCurrPayMoney2222:"+ payMoney);
				preOrder.setPaymoney(payMoney);
				preOrder.setPaytype(payment.getKey());
				// These fields are written before the password and invoice checks, so preOrder is
				// already updated even when a later check fails.
				preOrder.setPaystatus(userInfo.getMemberSetting().getPayStatus());

				// 检查支付密码
				String payPwd = etPayPassword.getText().toString().trim();
				// The password is required only when updatePayPasswordVisibility left its field
				// visible.
				if (llPayPassword.getVisibility() == View.VISIBLE && TextUtils.isEmpty(payPwd)) {// 需要密码
					ToastUtil.getInstance().showToast(getString(R.string.pay_order_pay_pwd_tips));
					etPayPassword.requestFocus();
				} else {
					preOrder.setPaypwd(payPwd);
			
					// 检查发票
					if (invoiceIsOther) {
						finishInvoiceInput();
					}
					if (invoiceSwitchOn) {
						if (hasInvoiceList) {
							if (!TextUtils.isEmpty(tvInvoiceTitle.getText().toString().trim())) {
								preOrder.setInvoicename(tvInvoiceTitle.getText().toString().trim());
							} else {
								ToastUtil.getInstance().showToast(getString(R.string.pay_order_select_title_tips));
								return false;
							}
						} else {
							String invoiceName = etInvoiceTitle.getText().toString().trim();
							if (TextUtils.isEmpty(invoiceName)) {
								ToastUtil.getInstance().showToast(getString(R.string.pay_order_invoice_title_tips));
								etInvoiceTitle.requestFocus();
								return false;
							} else {
								preOrder.setInvoicename(invoiceName);
							}
						}
					} else {
						preOrder.setInvoicename("");
					}
					// Stored only after the invoice checks pass, so initData restores the last
					// switch state that was actually submitted.
					AlertTypeUtil.setInvoiceOn(invoiceSwitchOn);
			
					Logger.debug(TAG, "preOrder.getMemberid():" + preOrder.getMemberid());
					// The session id is masked so that only whether it is present gets logged.
					Logger.debug(TAG, "preOrder.getSessionid():" + (TextUtils.isEmpty(preOrder.getSessionid()) ? "" : "******"));
					Logger.debug(TAG, "preOrder.getPaymoney():" + AmountUtils.formatMoney(preOrder.getPaymoney()));
					Logger.debug(TAG, "preOrder.getPaytype():" + preOrder.getPaytype());
					Logger.debug(TAG, "preOrder.getBankid():" + preOrder.getBankid());
					Logger.debug(TAG, "preOrder.getPurposes():" + preOrder.getPurposes());
					Logger.debug(TAG, "preOrder.getOctanerating():" + preOrder.getOctanerating());
					Logger.debug(TAG, "preOrder.getOiladdress():" + preOrder.getOiladdress());
					Logger.debug(TAG, "preOrder.getLicenseplate():" + preOrder.getLicenseplate());
					Logger.debug(TAG, "preOrder.getGunid():" + preOrder.getGunid());
					Logger.debug(TAG, "preOrder.getUgoldflag():" + preOrder.getUgoldflag());
					Logger.debug(TAG, "preOrder.getUgoldnum():" + preOrder.getUgoldnum());
					Logger.debug(TAG, "preOrder.getPaystatus():" + preOrder.getPaystatus());
					Logger.debug(TAG, "preOrder.getInvoicename():" + preOrder.getInvoicename());
					Logger.debug(TAG, "preOrder.getCouponId():" + preOrder.getCouponId());
					Logger.debug(TAG, "preOrder.getSubtractid():" + preOrder.getSubtractid());
					Logger.debug(TAG, "preOrder.getWo56():" + preOrder.getWo56());
					Logger.debug(TAG, "preOrder.getCardid():" + preOrder.getCardid());
					Logger.debug(TAG, "UUID:" + uuid);
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void onWoPayConfirm(String orderId) {
		requestOrderPay(orderId);
	}

	private double getBalance() {
		// Balance in yuan, parsed from AmountUtils' formatted text; 0 when no user is stored.
		double result = 0;
		UserInfo user = UserManager.getInstance().getUserInfo();
		if (user != null) {
			result = Double.valueOf(AmountUtils.formatMoney(user.getBalance()));
		}
		return result;
	}

	final void commitWoPay() {
		// The result comes back through onHttpSuccess or onHttpFailure tagged APPLY_OIL.
		showLoading();
		TaskExecutor.execute(ApiFactory.getInstance().applyOil(preOrder, uuid), this);
	}

	private void requestOrderPay(String orderId) {
		// Confirms the wallet payment for the order placed by applyOil; needs gasOrder set, and
		// its result arrives tagged WO_PAY.
		showLoading();
		TaskExecutor.execute(ApiFactory.getInstance().woPay(userInfo.getMemberid(), userInfo.getWo56(),
				gasOrder.getBuyOilMoney() + "", gasOrder.getTradeNo(), orderId), this);
	}

	private void gotoPaySuccess() {
		GasDoneInfo gasDoneInfo = new GasDoneInfo();
		gasDoneInfo.setName(oilNumber);
		gasDoneInfo.setPayId(payment.getKey());
		gasDoneInfo.setBankId(bankCard.getId());
		// The original amount is converted with AmountUtils.yuanToFen before the order's buy
		// amount is subtracted from it to give the saving.
		gasDoneInfo.setOriginalMoney(Long.valueOf(AmountUtils.yuanToFen(payMoney)));
		gasDoneInfo.setActualMoney(gasOrder.getBuyOilMoney());
		gasDoneInfo.setSpareMoney(gasDoneInfo.getOriginalMoney() - gasDoneInfo.getActualMoney());
		gasDoneInfo.setActivityugold(gasOrder.getActivityugold());
		gasDoneInfo.setGiveUGold(gasOrder.getMemberGiveUgold());
		gasDoneInfo.setConvenientToBuy(gasOrder.getConvenienttobuy());
		gasDoneInfo.setGivenType(gasOrder.getGivenType());
		gasDoneInfo.setCouponMap(gasOrder.getCouponMap());

		// Marks orders as changed for other screens that read AlertTypeUtil.
		AlertTypeUtil.setOrderChanged(true);

		gotoDone(gasDoneInfo);
	}

	private void gotoPaymentWay() {
		Intent intent = new Intent(this, ActivityPaymentWay.class);
		// Answered under 204 with the chosen BankCard.
		intent.putExtra("select_list", (Serializable) bankList);
		intent.putExtra("choosen_bank", bankCard);
		intent.putExtra("balance_enough", actualMoney <= getBalance());
		intent.putExtra("actual_money", actualMoney);
		// When the passed list was not a list, this cast would throw ClassCastException; the
		// standard cast always behaves that way.
		startActivityForResult(intent, 204);
	}

	private void gotoAddCard() {
		Intent intent = new Intent(this, MineWalletAddCard.class);
		intent.putExtra("flag", true);
		// Answered under 205 with the new card.
		startActivityForResult(intent, 205);
	}

	private void gotoOilGoldToPay() {
		Intent intent = new Intent(this, ActivityOilGoldToPay.class);
		// The gold screen gets the current on/off choice and the rate, and answers under 206.
		intent.putExtra("content", useOilGold);
		intent.putExtra("oil_gold_rate", oilGoldRate);
		startActivityForResult(intent, 206);
	}

	private void gotoCouponToPay() {
		Intent intent = new Intent(this, ActivityCouponToPay.class);
		intent.putExtra("content", useCoupon);
		// Only the eligible coupons are offered, together with the current selection; the answer
		// comes back under 207.
		intent.putExtra("station_coupon", (Serializable) availableCoupons);
		intent.putExtra("select_coupon", selectedCoupon);
		startActivityForResult(intent, 207);
	}

	private void updateBindCard() {
		UserInfo user = UserManager.getInstance().getUserInfo();
		// The holder name from the order is kept only if the user has none yet; the user is saved
		// either way.
		if (TextUtils.isEmpty(user.getBindToBankCard()) && !TextUtils.isEmpty(gasOrder.getHolderName())) {
			user.setBindToBankCard(gasOrder.getHolderName());
		}
		UserManager.getInstance().saveUserInfo(user);
	}

	private void gotoJDPay(String webTitle) {
		String url = ApiFactory.getInstance().getJdPayUrl(gasOrder.getTradeNo(), gasOrder.getBuyOilMoney());
		Intent intent = new Intent(this, ActivityJDPay.class);
		intent.putExtra("web_title", webTitle);
		intent.putExtra("web_url", url);
		intent.putExtra("content", gasOrder.getTradeNo());
		// The web payment answers under 208, and RESULT_OK there is handled as success.
		startActivityForResult(intent, 208);
	}

	@Override
	public void onHttpSuccess(HttpTagDispatch.HttpTag httpTag, Object params, Object data) {
		hideLoading();
		super.onHttpSuccess(httpTag, params, data);
		if (HttpTagDispatch.HttpTag.APPLY_OIL.equals(httpTag)) {
			gasOrder = (GasOrder) data;
			// A msgcode of 100 marks success; any other code shows the server's message.
			if (gasOrder.getMsgcode() == 100) {// 成功
				// Balance, card and oil-card orders, and any order whose buy amount is 0, are
				// already settled, so the flow goes straight to the done screen.
				if ("1".equals(payment.getKey()) || gasOrder.getBuyOilMoney() == 0 || "7".equals(payment.getKey())) {// 余额或银行卡支付或加油卡支付,加油下单成功，跳转成功界面
					updateBindCard();
					gotoPaySuccess();
				} else if ("3".equals(payment.getKey())) {
					payByAlipay();
				} else if ("4".equals(payment.getKey())) {
					payByWechat();
				} else if ("106".equals(payment.getKey())) {
					showWoPayDialog();
				} else if ("11".equals(payment.getKey())) {
					gotoJDPay(payment.getValue());
				}
			} else {
				ToastUtil.getInstance().showToast(gasOrder.getMsg());
			}
		} else if (HttpTagDispatch.HttpTag.WO_PAY.equals(httpTag)) {
			CollectResponse response = (CollectResponse) data;
			if (response.getMsgcode() == 100) {// 成功
				dismissWoPayDialog();
				gotoPaySuccess();
			} else {
				ToastUtil.getInstance().showToast(response.getMsg());
			}
		}
	}

	@Override
	public void onHttpFailure(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode httpCode, String error) {
		hideLoading();
		if (HttpTagDispatch.HttpTag.APPLY_OIL.equals(httpTag)) {// 加油下单
			// A missing connection gets the network tip; any other failure gets the
			// request-specific message.
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
				ToastUtil.getInstance().showToast(getString(R.string.string_net_tips_text));
			} else {
				ToastUtil.getInstance().showToast(getString(R.string.pay_order_commit_failed));
			}
		} else if (HttpTagDispatch.HttpTag.WO_PAY.equals(httpTag)) {
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
				ToastUtil.getInstance().showToast(getString(R.string.string_net_tips_text));
			} else {
				ToastUtil.getInstance().showToast(getString(R.string.bind_card_pay_failed));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 204:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// The chosen card comes back under the "choosen_index" extra; the id "-1"
					// means the user asked to add a new card.
					BankCard bankCard = (BankCard) data.getSerializableExtra("choosen_index");
					if ("-1".equals(bankCard.getId())) {
						gotoAddCard();
					} else {
						this.bankCard = bankCard;
						showBankCard();
						showPayment();
					}
				}
			}
			break;

		case 201:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					choosenPayIndex = data.getIntExtra("choosen_index", 0);
					// payment is re-read from payList by the returned index, then the rows, total
					// and password field are refreshed.
					payment = payList.get(choosenPayIndex);
					showPayment();

					updatePayPasswordVisibility();

					int changePayment = data.getIntExtra("change_payment", 0);
					if (changePayment != 0) {
						// The add-card screen opens only when bank binding is on, the balance
						// entry is chosen, the balance falls short and no card is bound; otherwise
						// the card chooser opens.
						if (userInfo.getBankOnOff() == 1 && bankCard != null && "0".equals(bankCard.getId()) && actualMoney > getBalance() && bankList.size() < 2) {// 如果未绑定银行卡
							gotoAddCard();
						} else {
							gotoPaymentWay();
						}
					}
				}
			}
			break;

		case 202:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					invoiceIndex = data.getIntExtra("choosen_index", 0);
					// The last index is the appended free-text entry.
					invoiceIsOther = (invoiceList.size() - 1) == invoiceIndex;
					invoiceInfo = invoiceList.get(invoiceIndex);
					showInvoiceTitle();
				}
			}
			break;

		case 203:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}
			break;

		case 205:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					BankCard newCard = (BankCard) data.getSerializableExtra("new_bank_card");
					if (newCard != null && !TextUtils.isEmpty(newCard.getId())) {
						// The new card goes in at position 1, after the first entry.
						bankList.add(1, newCard);
						this.bankCard = newCard;
						showBankCard();
						showPayment();
						bankCardAdded = true;

						// The user is reloaded so that gold figures use the stored gold count
						// before the totals are redone.
						userInfo = UserManager.getInstance().getUserInfo();
						uGoldNum = userInfo.getuGoldNum();
						refreshMoney(false);
					}
				}
			}
			break;

		case 206:
			if (resultCode == RESULT_OK) {
				// A missing extra counts as gold being on.
				useOilGold = data.getBooleanExtra("content", true);
				calcActualMoney();
			}
			break;

		case 207:
			if (resultCode == RESULT_OK) {
				useCoupon = data.getBooleanExtra("content", true);
				if (useCoupon) {
					selectedCoupon = (GasCoupon) data.getSerializableExtra("select_coupon");
				} else {
					selectedCoupon = null;
				}
				// Passing true, so the best coupon is picked again, happens only when coupons stay
				// on but none came back; otherwise the returned choice is recomputed as kept.
				refreshMoney(!useCoupon || selectedCoupon != null ? false : true);
			}
			break;

		case 208:
			if (resultCode == RESULT_OK) {
				onPaySuccess();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the number pad and copies the amount into the display text; a second
		// press leaves with RESULT_CANCELED.
		if (numberInputMethodView.getVisibility() == View.VISIBLE) {
			numberInputMethodView.setVisibility(View.GONE);
			onInputDone();
		} else {
			finishWithResult(true);
		}
	}
}
