/*
 * Lets a logged-in member buy oil gold coins by choosing an amount and a pay way through child
 * screens, then confirming and submitting a buy order. initViews starts an INIT_RECHARGE request,
 * and its reply fills the options; until then rechargeInit and currentPayWay are unset, so commit
 * depends on that reply. Every network reply comes back through onRequestSuccess, onRequestFailed
 * or onRequestError, keyed by HttpTag. A successful BUY_UGOLD reply is routed by pay way key to
 * Alipay, WeChat Pay or a MEMBER_UGOLD query, and success opens the success screen. Shared fields
 * such as actualPayment, currentPayWay and selectedBankCard carry state between these steps.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.alipay.AlipayCallback;
import com.welleren.app.alipay.AlipayHelper;
import com.welleren.app.api.ApiService;
import com.welleren.app.badge.UnreadCounter;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.BuyUGoldOrder;
import com.welleren.app.model.pojo.InitConfig;
import com.welleren.app.model.pojo.KeyValueConfig;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.RechargeInit;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ClickEventListener;
import com.welleren.app.ui.view.ConfirmDialog;
import com.welleren.app.ui.view.EditTextView;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.Logger;
import com.welleren.app.wxapi.WechatPayHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Passed as the callback to both AlipayHelper and WechatPayHelper, and receives every bound view's
 * click through onClickEvent.
 */
public class MyWalletOilGoldCoinBuyActivity extends BaseActivity implements
		AlipayCallback, ClickEventListener {
	private static final String TAG = MyWalletOilGoldCoinBuyActivity.class
			.getSimpleName();

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell which
	 * child screen returned.
	 */
	private static final int INTENT_APPLY_OIL_GOLD_COIN_BUY_CODE = 200;
	private static final int INTENT_APPLY_CHARGE_WAY_CODE = 201;
	private static final int INTENT_APPLY_BUY_PREVIEW_CODE = 202;
	private static final int INTENT_PAY_WITH_CARD_CODE = 203;
	private static final int INTENT_ADD_NEW_BANK_CARD_CODE = 204;

	/**
	 * Whole-number amount parsed from the chosen fixed option. It is sent to buyUGold, the payment
	 * helpers and the success screen, and compared with the minimum and with the member's
	 * password-free limit.
	 */
	long actualPayment;

	/**
	 * Views from layout.
	 */
	private LoadingView loadingView;
	private LinearLayout contentLayout;
	private LinearLayout backLayout;
	private LinearLayout payPasswordLayout;

	private TextView hintMsgView;
	private TextView payWayView;
	private EditText payPasswordInput;
	EditTextView chargeMoneyInput;
	private TextView chargeMoneyView;
	private HyperLinkTextView payPwdTipsView;
	private Button commitButton;

	/**
	 * True when the last option, the appended free-entry item, is chosen; the amount then comes
	 * from the text input instead of a fixed option.
	 */
	private boolean isOtherMoney;
	/**
	 * Indexes into chargeMoneyOptions and payWayList; both start at 0, so the first entry of each
	 * list is the default after init.
	 */
	private int selectedMoneyIndex;
	private int selectedPayIndex;
	private BankCard selectedBankCard;

	private LoadingDialog progressDialog;
	private KeyValueConfig currentPayWay;

	private ArrayList<String> chargeMoneyOptions;

	private List<KeyValueConfig> payWayList;
	private List<BankCard> memberBankCards;
	private RechargeInit rechargeInit;
	private LoginInfo loginInfo;

	/**
	 * Serial code from a successful BUY_UGOLD reply, reused by the payment helpers and by
	 * requestBalancePay's MEMBER_UGOLD query.
	 */
	private String paySerialCode;

	/**
	 * Message from a successful MEMBER_UGOLD reply, sent as the third entry of the success
	 * screen's info list.
	 */
	private String rechargeMsg;

	/**
	 * Keeps only the part after the first underscore: "AB_123" gives "123". With no underscore,
	 * indexOf returns -1, so the start is 0 and the whole code is kept.
	 */
	private String getOrderDesc(String orderNo) {
		return getString(R.string.order_desc,
				orderNo.substring(orderNo.indexOf("_") + 1));
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Internal override methods.
	 */
	@Override
	public void initLayout() {
		setContentView(R.layout.my_wallet_oil_gold_coin_buy);
	}

	@Override
	public void initViews() {
		// Views are looked up first so that bindListeners and the init request's reply handlers
		// find them set.
		contentLayout = (LinearLayout) findViewById(R.id.ll_all_content);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		payPasswordLayout = (LinearLayout) findViewById(R.id.ll_pay_password);

		hintMsgView = (TextView) findViewById(R.id.tv_hint_msg);
		payWayView = (TextView) findViewById(R.id.tv_pay_way);
		payPasswordInput = (EditText) findViewById(R.id.et_password);
		chargeMoneyInput = (EditTextView) findViewById(R.id.et_charge_money);
		chargeMoneyView = (TextView) findViewById(R.id.tv_charge_money);
		payPwdTipsView = (HyperLinkTextView) findViewById(R.id.tv_pay_pwd_tips);

		commitButton = (Button) findViewById(R.id.btn_commit);

		loadingView = (LoadingView) findViewById(R.id.loading_layout);

		progressDialog = new LoadingDialog(this);

		bindListeners();

		requestInitRecharge();
	}

	@Override
	public void onClickEvent(View view) {
		if (view == backLayout) {
			finishWithResult(true);
		} else if (view == payWayView) {
			startSelectPayWay();
		} else if (view == chargeMoneyView) {
			// Opens the list picker with an empty title; the chosen index comes back under
			// INTENT_APPLY_OIL_GOLD_COIN_BUY_CODE.
			startSelectList(chargeMoneyOptions, selectedMoneyIndex,
					INTENT_APPLY_OIL_GOLD_COIN_BUY_CODE, "");
		} else if (view == commitButton) {
			// Only a passing checkInput leads to the analytics event and the confirm dialog; each
			// failure shows its own toast or opens the pay way picker instead.
			if (checkInput()) {
				StatService.onEvent(this, "event_recharge_commit",
						getString(R.string.recharge_event_commit), 1);
				showConfirmDialog();
			}
		}
	}

	/**
	 * Private Methods.
	 */

	/**
	 * States: 0 content, 1 load failed, 2 no connection, 3 loading.
	 */
	private void setLoadingState(int state) {
		// Any state value other than 0 to 3 matches no case and leaves both views as they are.
		switch (state) {
		case 0:
			contentLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.setState(0);
			break;

		case 1:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(1);
			break;

		case 2:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(2);
			loadingView
					.setErrorCode(HttpCode.ERROR_NO_CONNECT);
			break;

		case 3:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(3);
			break;
		}
	}

	/**
	 * Sends the list and current index under the same "choosen_select" key that onActivityResult
	 * reads back.
	 */
	private void startSelectList(ArrayList<String> list, int currentChoicene,
			int requestCode, String title) {
		Intent intent = new Intent(this, SelectListActivity.class);
		intent.putStringArrayListExtra("select_list", list);
		intent.putExtra("choosen_select", currentChoicene);
		intent.putExtra("select_title", title);
		startActivityForResult(intent, requestCode);
	}

	private void finishWithResult(boolean isCancel) {
		if (isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * Checks run in order: the minimum amount, then a bank card for key "5", then the pay password
	 * when its row is visible. The first failure stops the rest, and only the final branch returns
	 * true. With a minimum of 100 and actualPayment 50, only the limit toast is shown.
	 */
	private boolean checkInput() {
		boolean pass = false;
		// A free-entry amount is first moved from the input into the text view, and the keyboard
		// is hidden.
		if (isOtherMoney) {
			confirmChargeMoneyInput();
		}

		if (actualPayment < rechargeInit.getMinMoney()) {
			ToastManager.getInstance().show(
					getString(R.string.buy_oil_gold_limit_tips,
							rechargeInit.getMinMoney()));
		} else if ("5".equals(currentPayWay.getKey()) && selectedBankCard == null) {
			// Key "5" with no card reopens the pay way picker instead of showing an error.
			startSelectPayWay();
		} else {
			String password = payPasswordInput.getText().toString().trim();
			// The password is required only when its row is visible, matching the rule in
			// updatePayPasswordVisibility.
			if (payPasswordLayout.getVisibility() == View.VISIBLE
					&& TextUtils.isEmpty(password)) {
				ToastManager.getInstance().show(
						getString(R.string.pay_order_pay_pwd_tips));
				payPasswordInput.requestFocus();
			} else {
				pass = true;
			}
		}
		return pass;
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		chargeMoneyView.setOnClickListener(this);
		payWayView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		chargeMoneyInput.setOnInputConfirmListener(this);
		chargeMoneyInput
				.addTextChangedListener(new ChargeMoneyTextWatcher(this));
		loadingView.setOnRetryListener(new LoadingRetryListener(this));
	}

	/**
	 * The hint message and minimum are applied even without an InitConfig. The options, pay ways
	 * and password row are built only when it is present. The update calls run in order: the
	 * amount step sets actualPayment and the pay way step sets currentPayWay, and
	 * updatePayPasswordVisibility reads both.
	 */
	private void applyInitConfig() {
		InitConfig initConfig = rechargeInit.getInitConfig();
		hintMsgView.setText(rechargeInit.getHintMsg());
		chargeMoneyInput.setHint(getString(
				R.string.buy_oil_gold_count_hint, rechargeInit.getMinMoney()));
		if (initConfig != null) {
			// loginInfo is cached here and read by the pay status tips and the password visibility
			// update below.
			loginInfo = LoginManager.getInstance().getLoginInfo();

			// The server amounts are copied and one free-entry item is appended last, and
			// onActivityResult treats the last index as that item. For example, amounts
			// ["100","200"] give three options, and index 2 sets isOtherMoney.
			chargeMoneyOptions = new ArrayList<String>();
			memberBankCards = rechargeInit.getMemberBankCardList();
			for (String money : initConfig.getChargeMoney()) {
				chargeMoneyOptions.add(money);
			}
			chargeMoneyOptions
					.add(getString(R.string.buy_oil_gold_count_other));
			updateChargeMoneyView();

			payWayList = initConfig.getPayConfig();
			updateCurrentPayWay();
			updatePayStatusTips();
			updatePayPasswordVisibility();
		}
	}

	/**
	 * For a fixed option the text is parsed with Long.valueOf into actualPayment, so every option
	 * except the appended last one must be a whole-number string. For the free-entry choice the
	 * input is shown and cleared, and actualPayment keeps its previous value.
	 */
	private void updateChargeMoneyView() {
		if (isOtherMoney) {
			chargeMoneyInput.setVisibility(View.VISIBLE);
			chargeMoneyView.setVisibility(View.GONE);
			chargeMoneyInput.setInputText("");
		} else {
			chargeMoneyView.setText(chargeMoneyOptions.get(selectedMoneyIndex));
			actualPayment = Long.valueOf(chargeMoneyView.getText().toString()
					.trim());
		}
	}

	/**
	 * Also takes the card attached to the pay way entry with key "5". If several entries have that
	 * key the last one wins, and a null card clears the selection.
	 */
	private void updateCurrentPayWay() {
		currentPayWay = payWayList.get(selectedPayIndex);
		payWayView.setText(currentPayWay.getValue());
		for (KeyValueConfig way : payWayList) {
			if ("5".equals(way.getKey())) {
				selectedBankCard = way.getMemberBankCard();
			}
		}

	}

	/**
	 * With pay status "1" the tip shows the member's money limit, highlighted in red through
	 * setLinkText; any other status shows the off tip.
	 */
	private void updatePayStatusTips() {
		if (loginInfo.getMemberSetting().getPayStatus().equals("1")) {
			String moneyOne = getString(R.string.pay_order_pwd_money_tips,
					loginInfo.getMemberSetting().getMoney());
			String payStatusTip = getString(R.string.pay_order_pwd_on_tips,
					moneyOne);

			payPwdTipsView.setLinkText(payStatusTip, moneyOne,
					Color.parseColor("#f13d3d"), false);
		} else {
			payPwdTipsView.setText(R.string.pay_order_pwd_off_tips);
		}
	}

	/**
	 * For key "5" the row is hidden only when the pay status is "1" and the member's limit covers
	 * the payment: a limit of 500 with a payment of 200 hides it, and a payment of 600 shows it.
	 * Other pay ways always hide it.
	 */
	final void updatePayPasswordVisibility() {
		if ("5".equals(currentPayWay.getKey())) {
			String payStatus = loginInfo.getMemberSetting().getPayStatus();
			long payMemberSetMoney = loginInfo.getMemberSetting().getMoney();
			if (payStatus.equals("1") && payMemberSetMoney >= actualPayment) {
				payPasswordLayout.setVisibility(View.GONE);
			} else {
				payPasswordLayout.setVisibility(View.VISIBLE);
			}
		} else {
			payPasswordLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty entry is shown as "0". The input is then swapped back for the text view.
	 */
	private void confirmChargeMoneyInput() {
		AppUtils.hideKeyboard(this);
		String temp = chargeMoneyInput.getText().toString().trim();
		if (TextUtils.isEmpty(temp)) {
			chargeMoneyView.setText("0");
		} else {
			chargeMoneyView.setText(temp);
		}
		chargeMoneyInput.setVisibility(View.GONE);
		chargeMoneyView.setVisibility(View.VISIBLE);
	}

	private void showConfirmDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(getString(R.string.buy_oil_gold_confim_pay_message));
		dialog.setPositiveButton(getString(R.string.dialog_btn_confirm_buy),
				new ConfirmPayClickListener(this, dialog));
		dialog.setNegativeButton(getString(R.string.dialog_btn_cancel),
				new CancelPayClickListener(this, dialog));

		dialog.show();
	}

	/**
	 * Shows the loading state and queues the init request with this activity as the callback. With
	 * no login info nothing is sent and the screen state stays as it is.
	 */
	final void requestInitRecharge() {
		LoginInfo info = LoginManager.getInstance().getLoginInfo();
		if (info != null) {
			setLoadingState(3);
			TaskExecutor.execute(
					ApiService.getInstance().initRecharge(info.getMemberid()),
					this);
		}
	}

	/**
	 * Empty strings are sent for a missing card or a hidden password row, so the server receives a
	 * password only when the row was shown. The reply is handled by the request callbacks below.
	 */
	final void submitPay() {
		LoginInfo info = LoginManager.getInstance().getLoginInfo();
		if (info != null) {
			String bankCardId = "";
			String payPassword = "";
			if (selectedBankCard != null) {
				bankCardId = selectedBankCard.getId();
			}
			if (payPasswordLayout.getVisibility() == View.VISIBLE) {
				payPassword = payPasswordInput.getText().toString().trim();
			}
			showWaitDialog();

			Logger.d(TAG, "mActualPayment: " + actualPayment);
			Logger.d(TAG, "mCurrPayWay.getKey(): " + currentPayWay.getKey());
			Logger.d(TAG, "payStatus: "
					+ info.getMemberSetting().getPayStatus());
			Logger.d(TAG, "binkId: " + bankCardId);
			TaskExecutor.execute(
					ApiService
							.getInstance()
							.buyUGold(info.getMemberid(),
									String.valueOf(actualPayment),
									currentPayWay.getKey(), info
											.getMemberSetting().getPayStatus(),
									payPassword, bankCardId),
					this);
		}
	}

	private void showWaitDialog() {
		// Skips showing when the dialog is already on screen.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.showWithMessage(getString(R.string.dialog_wait_msg));
		}
	}

	private void hideWaitDialog() {
		if (progressDialog != null) {
			progressDialog.close();
		}
	}

	private void startSelectPayWay() {
		Intent intent = new Intent(this, SelectPayWayActivity.class);
		// The cast requires payWayList, as returned by InitConfig, to be Serializable at runtime;
		// the picker returns under INTENT_APPLY_CHARGE_WAY_CODE.
		intent.putExtra("select_list",
				(Serializable) payWayList);
		intent.putExtra("choosen_select",
				selectedPayIndex);
		intent.putExtra("choosen_bank",
				selectedBankCard);
		startActivityForResult(intent, INTENT_APPLY_CHARGE_WAY_CODE);
	}

	private void startSelectPaymentWay() {
		// A card returned with id "-1" from this picker means "add a new card", as handled in
		// onActivityResult.
		Intent intent = new Intent(this, SelectPaymentWayActivity.class);
		intent.putExtra("select_list",
				(Serializable) memberBankCards);
		intent.putExtra("choosen_bank",
				selectedBankCard);
		intent.putExtra("actual_money",
				"" + actualPayment);
		startActivityForResult(intent, INTENT_PAY_WITH_CARD_CODE);
	}

	private void startAddCard() {
		Intent intent = new Intent(this, MyWalletAddCard.class);
		startActivityForResult(intent, INTENT_ADD_NEW_BANK_CARD_CODE);
	}

	private void startBuySuccess() {
		// Builds the three-entry list the success screen expects, in order: amount, pay way text
		// and rechargeMsg.
		ArrayList<String> rechargeInfo = new ArrayList<String>();
		rechargeInfo.add("" + actualPayment);
		rechargeInfo.add(payWayView.getText().toString());
		rechargeInfo.add(rechargeMsg);
		Intent intent = new Intent(this,
				MyWalletOilGoldCoinBuySuccessActivity.class);
		intent.putStringArrayListExtra(
				MyWalletOilGoldCoinBuySuccessActivity.INTENT_KEY_RECHARGE_INFO,
				rechargeInfo);
		startActivityForResult(intent, INTENT_APPLY_BUY_PREVIEW_CODE);
	}

	private void startPlaceOrder() {
		Intent intent = new Intent();
		intent.setClass(this, PlaceOrderActivity.class);
		// Request code 0 matches no case in onActivityResult, so this screen's result is ignored.
		startActivityForResult(intent, 0);
	}

	private void requestBalancePay() {
		LoginInfo info = LoginManager.getInstance().getLoginInfo();

		if (info != null) {
			showWaitDialog();

			// Queries MEMBER_UGOLD with the paySerialCode saved from the last BUY_UGOLD reply; a
			// success reply opens the success screen.
			TaskExecutor.execute(ApiService.getInstance().queryMemberUGold(info.getMemberid(),
					paySerialCode), this);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case INTENT_APPLY_OIL_GOLD_COIN_BUY_CODE:
			if (resultCode == RESULT_OK && data != null) {
				selectedMoneyIndex = data.getIntExtra(
						"choosen_select", 0);
				// The last index is the appended free-entry item. Only fixed amounts refresh
				// password visibility here, since only they update actualPayment.
				isOtherMoney = (chargeMoneyOptions.size() - 1 == selectedMoneyIndex) ? true
						: false;
				updateChargeMoneyView();
				if (!isOtherMoney) {
					updatePayPasswordVisibility();
				}
			}
			break;

		case INTENT_APPLY_CHARGE_WAY_CODE:
			if (resultCode == RESULT_OK && data != null) {
				selectedPayIndex = data.getIntExtra(
						"choosen_select", 0);
				// Sets currentPayWay directly instead of calling updateCurrentPayWay, so the card
				// chosen earlier is kept.
				currentPayWay = payWayList.get(selectedPayIndex);
				payWayView.setText(currentPayWay.getValue());
				updatePayPasswordVisibility();

				// A nonzero change_payment asks for a card: with no cards the add-card screen
				// opens, otherwise the card picker. Without it, choosing key "5" with no cards
				// still forces the add-card screen.
				int changePayment = data.getIntExtra(
						"change_payment", 0);
				if (changePayment != 0) {
					if (memberBankCards == null || memberBankCards.size() == 0) {
						startAddCard();
					} else {
						startSelectPaymentWay();
					}
				} else {
					if ("5".equals(currentPayWay.getKey())
							&& (memberBankCards == null || memberBankCards
									.size() == 0)) {
						startAddCard();
					}
				}
			}
			break;
		case INTENT_APPLY_BUY_PREVIEW_CODE:
			if (resultCode == RESULT_OK && data != null) {
				String returnType = data
						.getStringExtra(MyWalletOilGoldCoinBuySuccessActivity.INTENT_KEY_RECHARGE_RETURN_KEY);
				// RETURN_GAS additionally starts PlaceOrderActivity; in every OK case this screen
				// then finishes as cancelled.
				if (MyWalletOilGoldCoinBuySuccessActivity.RETURN_GAS
						.equals(returnType)) {
					startPlaceOrder();
				}
				finishWithResult(true);
			}
			break;
		case INTENT_PAY_WITH_CARD_CODE:
			if (resultCode == RESULT_OK && data != null) {
				BankCard card = (BankCard) data
						.getSerializableExtra("choosen_select");
				// Id "-1" marks the picker's add-card entry rather than a real card.
				if ("-1".equals(card.getId())) {
					startAddCard();
				} else {
					selectedBankCard = card;
				}
			}
			break;

		case INTENT_ADD_NEW_BANK_CARD_CODE:
			if (resultCode == RESULT_OK && data != null) {
				BankCard newCard = (BankCard) data
						.getSerializableExtra("new_bank_card");
				// A card without an id is ignored. A valid one goes to the front of the list and
				// becomes the selected card.
				if (newCard != null && !TextUtils.isEmpty(newCard.getId())) {
					if (memberBankCards == null) {
						memberBankCards = new ArrayList<BankCard>();
					}
					memberBankCards.add(0, newCard);
					selectedBankCard = newCard;
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult(true);
	}

	@Override
	public void onRetry() {
		requestBalancePay();
	}

	@Override
	public void onRequestError(HttpTag tag) {
		hideWaitDialog();
		// Errors on any of the three payment tags show a generic failure toast; an init error
		// switches to the no-connection screen.
		if (HttpTag.BALANCE_RECHARGE.equals(tag)
				|| HttpTag.BUY_UGOLD.equals(tag)
				|| HttpTag.MEMBER_UGOLD.equals(tag)) {
			ToastManager.getInstance()
					.show(getString(R.string.recharge_commit_failed));
		} else if (HttpTag.INIT_RECHARGE.equals(tag)) {
			setLoadingState(2);
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode code, String msg) {
		hideWaitDialog();
		// A no-connection code gets its own message for the payment tags. For init, it shows the
		// no-connection screen, and any other code shows the load-failed screen.
		if (HttpTag.BALANCE_RECHARGE.equals(tag)
				|| HttpTag.BUY_UGOLD.equals(tag)
				|| HttpTag.MEMBER_UGOLD.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
				ToastManager.getInstance().show(getString(R.string.string_net_tips_text));

			} else {
				ToastManager.getInstance()
						.show(getString(R.string.recharge_commit_failed));
			}
		} else if (HttpTag.INIT_RECHARGE.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
				setLoadingState(2);
			} else {
				setLoadingState(1);
			}
		}
	}

	@Override
	public void onRequestSuccess(HttpTag tag, Object baseRequest,
			Object baseResponse) {
		// The wait dialog is hidden before branching, and requestBalancePay shows it again for the
		// follow-up query.
		hideWaitDialog();
		super.onRequestSuccess(tag, baseRequest, baseResponse);

		if (HttpTag.BUY_UGOLD.equals(tag)) {
			BuyUGoldOrder order = (BuyUGoldOrder) baseResponse;
			// A msgcode of 100 is the only value treated as success; any other value shows the
			// server message.
			if (order.getMsgcode() == 100) {
				// Key "3" hands the serial code to AlipayHelper and "4" to WechatPayHelper, each
				// with the amount and the order description. Key "5" queries MEMBER_UGOLD, and any
				// other key goes no further.
				if ("3".equals(currentPayWay.getKey())) {
					paySerialCode = order.getPaySerialCode();
					new AlipayHelper(this, this).pay(paySerialCode,
							String.valueOf(actualPayment),
							getOrderDesc(paySerialCode),
							getOrderDesc(paySerialCode));
				} else if ("4".equals(currentPayWay.getKey())) {
					paySerialCode = order.getPaySerialCode();
					new WechatPayHelper(this, this).pay(paySerialCode,
							String.valueOf(actualPayment),
							getOrderDesc(paySerialCode),
							getOrderDesc(paySerialCode));
				} else if ("5".equals(currentPayWay.getKey())) {
					paySerialCode = order.getPaySerialCode();
					requestBalancePay();
				}
			} else {
				ToastManager.getInstance().show(order.getMsg());
			}
		} else if (HttpTag.MEMBER_UGOLD.equals(tag)) {
			BaseResponse response = (BaseResponse) baseResponse;
			if (response.getMsgcode() == 100) {
				rechargeMsg = response.getMsg();
				// Marks a lottery as available before opening the success screen, which checks
				// this flag when its lottery returns.
				UnreadCounter.setLotteryAvailable(true);
				startBuySuccess();
			} else {
				ToastManager.getInstance().show(response.getMsg());
			}
		} else if (HttpTag.INIT_RECHARGE.equals(tag)) {
			rechargeInit = (RechargeInit) baseResponse;

			// A null reply, a code other than 100 or a missing InitConfig each show the
			// load-failed screen; the server message is shown only when a reply exists.
			if (rechargeInit == null
					|| rechargeInit.getMsgcode() != 100
					|| rechargeInit.getInitConfig() == null) {
				setLoadingState(1);
				if (rechargeInit != null) {
					ToastManager.getInstance().show(rechargeInit.getMsg());
				}
			} else {
				setLoadingState(0);
				applyInitConfig();
			}
		}
	}

	@Override
	public void onInputConfirmed() {
		// Triggered by chargeMoneyInput's confirm action, bound in bindListeners.
		confirmChargeMoneyInput();
	}
}
