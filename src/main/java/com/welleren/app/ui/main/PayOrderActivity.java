/*
 * An order-confirmation screen for an oil purchase: it collects the amount, payment way, bank
 * card, gold use, invoice title and payment password, then fills the shared PreOrder and submits
 * it through ApiService.applyOil. The fields gasMoney, activityMoney, canUseGold and useGold are
 * shared state: refreshGoldAndActivity recomputes the discount and usable gold, and
 * updateTotalPayText, updatePayPasswordVisibility and updateFirstGasTips redraw from them.
 * Sub-screens are opened with startActivityForResult under request codes 200 to 205, and
 * onActivityResult routes each result back into that state. Commit runs checkAndFillOrder, then a
 * confirm dialog. The applyOil response either opens Alipay or WeChat payment or goes straight to
 * the done-order screen, depending on the pay way key.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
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
import com.welleren.app.account.LoginManager;
import com.welleren.app.account.PreOrderHolder;
import com.welleren.app.alipay.AlipayCallback;
import com.welleren.app.alipay.AlipayHelper;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.config.UnreadCounter;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.ActivityRules;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.DoneOrderInfo;
import com.welleren.app.model.pojo.GasStationActivity;
import com.welleren.app.model.pojo.InvoiceInit;
import com.welleren.app.model.pojo.KeyValueConfig;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.PayForOilOrder;
import com.welleren.app.model.pojo.PreOrder;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ClickEventListener;
import com.welleren.app.ui.view.ConfirmDialog;
import com.welleren.app.ui.view.EditTextView;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.MoneyFormatter;
import com.welleren.app.wxapi.WechatPayHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单页面
 */
public class PayOrderActivity extends BaseActivity implements AlipayCallback,
        ClickEventListener {

    private static final String TAG = PayOrderActivity.class.getSimpleName();

    private LinearLayout backLayout;
    private RelativeLayout moneyChoiceLayout;
    private RelativeLayout payMethodLayout;// 支付方式
    private RelativeLayout billLayout;

    private LinearLayout payPasswordLayout;

    /**
     * Gold that can be applied to this order: the smaller of the user's gold and the amount left
     * after the activity discount. Recomputed by refreshGoldAndActivity.
     */
    private long canUseGold;
    /**
     * Whether gold is applied. updateTotalPayText forces it off when canUseGold is 0, and
     * updateFirstGasTips forces it off on a first purchase under 100.
     */
    private boolean useGold;
    /**
     * The user's gold count, read from LoginInfo in initData and read again after a new card is
     * added under request 205.
     */
    private long userGoldNum;

    /**
     * Discount from the first matching station activity rule. calcActivityMoney sets it to 0 when
     * no rule applies.
     */
    private long activityMoney;
    private Button commitButton;

    private TextView moneyText;

    private TextView payWayText;

    private EditTextView invoiceTitleEdit;

    private TextView oilGoldTipsText;

    private TextView invoiceTitleText;

    private TextView paymentText;

    /**
     * Index into moneyList. The last index is the "other amount" entry that initMoneyList appends,
     * which switches the screen to free input.
     */
    private int selectedMoneyIndex;

    private int selectedPayWayIndex;

    private int selectedInvoiceIndex;

    private ImageView oilGoldCoinView;

    private ImageView billToggleView;

    private EditText passwordEdit;

    private ArrayList<String> moneyList;

    private KeyValueConfig selectedPayWay;

    private BankCard selectedBankCard;

    private InvoiceInit selectedInvoice;

    private List<BankCard> bankCardList;

    private List<InvoiceInit> invoiceList;

    private List<KeyValueConfig> payWayList;

    private LoginInfo loginInfo;

    private LoadingDialog loadingDialog;

    private PreOrder preOrder;
    private PayForOilOrder payOrder;

    private boolean otherMoneySelected;// 是否选择其他金额

    private TextView firstGasTipsText;

    /**
     * True once the invoice_list extra is non-empty. It decides whether the title is read from the
     * picker text view or from the free-text edit.
     */
    private boolean hasInvoice;

    /**
     * Set when the last invoice entry, the "other" entry appended by initInvoice, is picked; the
     * free-text edit is then shown.
     */
    private boolean invoiceOther;

    /**
     * The starting value is replaced in initData by the choice stored in UnreadCounter.
     */
    private boolean takeInvoice = true;
    private HyperLinkTextView payPwdTipsView;

    private GasStationActivity gasStationActivity;
    /**
     * Divisor that turns gasMoney into the liter count checked by rule type 2; a value of 0 makes
     * every type-2 rule skip.
     */
    private double oilMoneyL;
    private boolean hasActivity;

    /**
     * True when the buy_oil_sum_money extra is 0 or absent. Under 100 it blocks gold use.
     */
    private boolean firstBuyOil;
    EditTextView moneyEdit;

    /**
     * Amount of the order, set from the chosen list entry by updateMoneyDisplay or from the stored
     * amount by showFixedMoney.
     */
    long gasMoney;

    /**
     * Set when a card is added under request 205, so a cancelled finish still hands the updated
     * bankCardList back to the caller.
     */
    private boolean newCardAdded;

    /**
     * Reached only from onRequestSuccess after a successful applyOil, so payOrder is filled. The
     * same order description is passed for both text arguments.
     */
    private void payByAlipay() {
        AlipayHelper alipayHelper = new AlipayHelper(this, this);
        alipayHelper.pay(payOrder.getTradeNo(),
                String.valueOf(payOrder.getBuyOilMoney()),
                buildOrderDesc(payOrder.getTradeNo()),
                buildOrderDesc(payOrder.getTradeNo()));
    }

    // 支付成功
    @Override
    public void onPaySuccess() {
        // This activity is passed as the callback to both payment helpers, so a completed external
        // payment lands here and opens the done-order screen.
        goToDoneOrder();
    }

    private void payByWechat() {
        WechatPayHelper wechatPayHelper = new WechatPayHelper(this, this);
        wechatPayHelper.pay(payOrder.getTradeNo(),
                String.valueOf(payOrder.getBuyOilMoney()),
                buildOrderDesc(payOrder.getTradeNo()),
                buildOrderDesc(payOrder.getTradeNo()));
    }

    /**
     * Sends the PreOrder that checkAndFillOrder filled in. The response comes back to
     * onRequestSuccess or onRequestError with tag APPLY_OIL, and both hide the loading dialog
     * shown here.
     */
    final void submitOrder() {
        showLoading();
        TaskExecutor.execute(ApiService.getInstance().applyOil(preOrder), this);
    }

    private void goToDoneOrder() {
        // Summary passed to DoneOrderActivity. The spare money is the order amount minus what was
        // actually charged; for example gasMoney 200 and buyOilMoney 180 give 20.
        DoneOrderInfo doneOrderInfo = new DoneOrderInfo();
        doneOrderInfo.setOilNumber(getIntent().getStringExtra("oil_number"));
        doneOrderInfo.setPayId(selectedPayWay.getKey());
        // Empty bank id when no card is selected.
        doneOrderInfo.setBankId(selectedBankCard != null ? selectedBankCard.getId() : "");

        doneOrderInfo.setGasMoney(gasMoney);
        doneOrderInfo.setActualMoney(payOrder.getBuyOilMoney());
        doneOrderInfo.setSpareMoney(gasMoney - doneOrderInfo.getActualMoney());
        doneOrderInfo.setFirst(firstBuyOil);
        doneOrderInfo.setFirstBuyOil(payOrder.getFirstBuyOil());
        doneOrderInfo.setActivityugold(payOrder.getActivityugold());

        // Flags a new order in UnreadCounter before the next screen opens.
        UnreadCounter.setHasNewOrder(true);
        startDoneOrderActivity(doneOrderInfo);
    }

    private void openPaymentWaySelect() {
        // Only gold is subtracted here; for example gasMoney 200 with 30 usable gold gives 170,
        // and that figure is compared with the balance.
        long actualMoney = useGold ? gasMoney - canUseGold : gasMoney;

        Intent intent = new Intent(this, SelectPaymentWayActivity.class);
        intent.putExtra("select_list", (Serializable) bankCardList);
        intent.putExtra("choosen_bank", selectedBankCard);
        intent.putExtra("balance_enough", actualMoney <= getLoginBalance());
        intent.putExtra("actual_money", actualMoney);
        // The picked card comes back under request 204.
        startActivityForResult(intent, 204);
    }

    private void openAddCard() {
        Intent intent = new Intent(this, MyWalletAddCard.class);
        startActivityForResult(intent, 205);
    }

    /**
     * Compares each list string with the stored pay money as text. With no match the last index,
     * the "other" entry, is used; for example ["100","200",other] with a stored 150 gives index 2.
     */
    private int findSelectedMoneyIndex() {
        int selectedIndex = -1;
        for (int i = 0; i < moneyList.size(); i++) {
            if (moneyList.get(i).equals(
                    String.valueOf(UnreadCounter.getPayMoney()))) {
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex == -1) {
            selectedIndex = moneyList.size() - 1;
        }
        return selectedIndex;
    }

    /**
     * Returns 0 when nobody is logged in, so any positive amount counts as exceeding the balance.
     */
    private long getLoginBalance() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            return loginInfo.getBalance();
        }
        return 0;
    }

    /**
     * Keeps the text after the first underscore, for example "A_123" gives "123". Without an
     * underscore indexOf returns -1, so the whole trade number is kept.
     */
    private String buildOrderDesc(String tradeNo) {
        String tokenStr = tradeNo.substring(tradeNo.indexOf("_") + 1);
        String orderDesc = getString(R.string.order_desc, tokenStr);
        return orderDesc;
    }

    private void startDoneOrderActivity(DoneOrderInfo doneOrderInfo) {
        Intent intent = new Intent(this, DoneOrderActivity.class);
        intent.putExtra("done_order_info", doneOrderInfo);
        // On RESULT_OK, request 203 finishes this screen with RESULT_OK as well.
        startActivityForResult(intent, 203);
    }

    @Override
    public void onRequestError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode httpCode,
                               String httpMessage) {
        // Hidden for every tag, but a toast is shown only for APPLY_OIL failures, with a separate
        // message when there is no connection.
        hideLoading();
        if (HttpTagDispatch.HttpTag.APPLY_OIL.equals(tag)) {
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
                ToastManager.getInstance()
                        .show(getString(R.string.string_net_tips_text));
            } else {
                ToastManager.getInstance()
                        .show(getString(R.string.pay_order_commit_failed));
            }
        }
    }

    @Override
    public void onRequestSuccess(HttpTagDispatch.HttpTag tag, Object initiator,
                                 Object data) {
        hideLoading();
        // The loading dialog is hidden before the base class handles the response.
        super.onRequestSuccess(tag, initiator, data);
        if (HttpTagDispatch.HttpTag.APPLY_OIL.equals(tag)) {
            payOrder = (PayForOilOrder) data;
            // Only msgcode 100 continues. Key "3" opens Alipay and key "4" opens WeChat, unless
            // buyOilMoney is 0, in which case the done screen opens at once. Key "1" always goes
            // straight to the done screen. Any other key does nothing further.
            if (payOrder.getMsgcode() == 100) {
                if ("3".equals(selectedPayWay.getKey())) {
                    if (payOrder.getBuyOilMoney() == 0) {
                        // 无需额外支付，进入订单完成页面
                        goToDoneOrder();
                    } else {
                        payByAlipay();
                    }
                } else if ("1".equals(selectedPayWay.getKey())) {
                    goToDoneOrder();
                } else if ("4".equals(selectedPayWay.getKey())) {
                    if (payOrder.getBuyOilMoney() == 0) {
                        // 无需额外支付，进入订单完成页面
                        goToDoneOrder();
                    } else {
                        payByWechat();
                    }
                }
            } else {
                // Any other msgcode shows the server's message, and the user stays on this screen.
                ToastManager.getInstance().show(payOrder.getMsg());
            }
        }
    }

    /**
     * Generic list picker. The chosen index comes back under requestCode as the "choosen_select"
     * extra.
     */
    private void startSelectList(ArrayList<String> selectList, int choosenIndex,
                                 int requestCode, String title) {
        Intent intent = new Intent(this, SelectListActivity.class);
        intent.putStringArrayListExtra("select_list", selectList);
        intent.putExtra("choosen_select", choosenIndex);
        intent.putExtra("select_title", title);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Switches the toggle icon and shows or hides the invoice row; checkAndFillOrder reads
     * takeInvoice to decide whether an invoice title is required.
     */
    private void setTakeInvoice(boolean take) {
        takeInvoice = take;
        if (takeInvoice) {
            billToggleView.setImageResource(R.drawable.icon_slider_open);
            billLayout.setVisibility(View.VISIBLE);
        } else {
            billToggleView.setImageResource(R.drawable.icon_slider_close);
            billLayout.setVisibility(View.GONE);
        }
    }

    private void startPayWaySelect(boolean balanceEnough, long actualMoney) {
        Intent intent = new Intent(this, SelectPayWayActivity.class);
        intent.putExtra("select_list", (Serializable) payWayList);
        intent.putExtra("choosen_select", selectedPayWayIndex);
        // Entry 0 of bankCardList is not counted as a bound card: new cards are inserted at index
        // 1, and checkAndFillOrder picks index 1 as the first real card.
        intent.putExtra("is_bind_card", bankCardList.size() > 1);
        intent.putExtra("choosen_bank", selectedBankCard);
        intent.putExtra("balance_enough", balanceEnough);
        intent.putExtra("actual_money", actualMoney);
        intent.putExtra("is_recharge_pay_way", false);
        // The chosen pay way comes back under request 201.
        startActivityForResult(intent, 201);
    }

    /**
     * Cancelling returns RESULT_CANCELED, with the card list attached only if a card was added
     * here. Success returns RESULT_OK with no data.
     */
    private void finishWithResult(boolean cancel) {
        if (cancel) {
            if (newCardAdded) {
                Intent intent = new Intent();
                intent.putExtra("new_bank_card", (Serializable) bankCardList);
                setResult(RESULT_CANCELED, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Validates the screen and writes into the PreOrder held by PreOrderHolder, changing it in
     * place. It returns false on the first failed check; for key "1" it may also open the pay-way
     * picker before returning.
     */
    private boolean checkAndFillOrder() {
        boolean filled = true;

        preOrder = PreOrderHolder.getInstance().getPreOrder();

        // An empty "other amount" counts as missing only while its edit field is visible.
        if (moneyEdit.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
            ToastManager.getInstance().show(
                    getString(R.string.pay_order_other_money_tips));
            moneyEdit.requestFocus();
            filled = false;
        } else if (gasMoney < 10) {
            ToastManager.getInstance().show(
                    getString(R.string.pay_order_other_money_limit));
            moneyEdit.requestFocus();
            filled = false;
        } else {
            // For key "1" with no card, or a card with id "0", the amount net of gold is compared
            // with the balance. For example gasMoney 200, gold 20 and balance 150 give 180, which
            // exceeds the balance. Then, with one list entry or fewer, the picker opens and the
            // check stops; otherwise the card at index 1 is chosen automatically.
            if ("1".equals(selectedPayWay.getKey())) {
                if (selectedBankCard == null
                        || (selectedBankCard != null && "0"
                        .equals(selectedBankCard.getId()))) {
                    long actualMoney = gasMoney;
                    if (useGold) {
                        actualMoney -= canUseGold;
                    }
                    if (actualMoney > getLoginBalance()) {
                        if (bankCardList.size() <= 1) {
                            startPayWaySelect(false, actualMoney);
                            return false;
                        } else {
                            selectedBankCard = bankCardList.get(1);
                            preOrder.setBankid(selectedBankCard.getId());
                        }
                    } else {
                        // Balance covers the amount, so no bank id is sent.
                        preOrder.setBankid("");
                    }
                } else {
                    preOrder.setBankid(selectedBankCard.getId());
                }
            } else {
                // Every key other than "1" is sent with an empty bank id.
                preOrder.setBankid("");
            }
        }

        if (filled) {
            preOrder.setPaymoney(gasMoney);
            preOrder.setPaytype(selectedPayWay.getKey());
            // The flag is "1" only when gold is on and positive, but the gold count itself is
            // always sent.
            preOrder.setUgoldflag((useGold && canUseGold > 0) ? "1" : "0");
            preOrder.setUgoldnum(canUseGold);
            preOrder.setPaystatus(loginInfo.getMemberSetting().getPayStatus());
            preOrder.setTakeInvoice(takeInvoice);

            String password = passwordEdit.getText().toString().trim();
            // A password is required only while the password row is visible, which
            // updatePayPasswordVisibility decides.
            if (payPasswordLayout.getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(password)) {
                ToastManager.getInstance().show(
                        getString(R.string.pay_order_pay_pwd_tips));
                passwordEdit.requestFocus();
                filled = false;
            } else {
                preOrder.setPaypwd(password);

                // For the "other" invoice entry, checkInvoiceInput copies the typed title into
                // invoiceTitleText first, so the hasInvoice branch below reads it.
                if (invoiceOther) {
                    checkInvoiceInput();
                }

                if (takeInvoice) {
                    if (hasInvoice) {
                        if (TextUtils.isEmpty(invoiceTitleText.getText()
                                .toString().trim())) {
                            ToastManager.getInstance().show(
                                    getString(R.string.pay_order_select_title_tips));
                            // This returns without storing the amount or invoice choice in
                            // UnreadCounter.
                            return false;
                        } else {
                            preOrder.setInvoicename(invoiceTitleText.getText()
                                    .toString().trim());
                        }
                    } else {
                        String invoiceTitle = invoiceTitleEdit.getText()
                                .toString().trim();
                        if (TextUtils.isEmpty(invoiceTitle)) {
                            ToastManager.getInstance().show(
                                    getString(R.string.pay_order_invoice_title_tips));
                            invoiceTitleEdit.requestFocus();
                            return false;
                        } else {
                            preOrder.setInvoicename(invoiceTitle);
                        }
                    }
                } else {
                    preOrder.setInvoicename("");
                }

                // Stored so the next visit restores the amount through showFixedMoney and the
                // invoice toggle through initData.
                UnreadCounter.setPayMoney(gasMoney);
                UnreadCounter.setTakeInvoice(takeInvoice);
                // Logs each PreOrder field that was just filled.
                Logger.log(TAG,
                        "preOrder.getMemberid():"
                                + preOrder.getMemberid());
                Logger.log(TAG,
                        "preOrder.getPaymoney():"
                                + preOrder.getPaymoney());
                Logger.log(TAG,
                        "preOrder.getPaytype():"
                                + preOrder.getPaytype());
                Logger.log(TAG,
                        "preOrder.getBankid():"
                                + preOrder.getBankid());
                Logger.log(TAG,
                        "preOrder.getPurposes():"
                                + preOrder.getPurposes());
                Logger.log(TAG,
                        "preOrder.getOctanerating():"
                                + preOrder.getOctanerating());
                Logger.log(TAG,
                        "preOrder.getOiladdress():"
                                + preOrder.getOiladdress());
                Logger.log(TAG,
                        "preOrder.getLicenseplate():"
                                + preOrder.getLicenseplate());
                Logger.log(TAG,
                        "preOrder.getGunid():"
                                + preOrder.getGunid());
                Logger.log(TAG,
                        "preOrder.getUgoldflag():"
                                + preOrder.getUgoldflag());
                Logger.log(TAG,
                        "preOrder.getUgoldnum():"
                                + preOrder.getUgoldnum());
                Logger.log(TAG,
                        "preOrder.getPaystatus():"
                                + preOrder.getPaystatus());
                Logger.log(TAG,
                        "preOrder.getInvoicename():"
                                + preOrder.getInvoicename());
            }
        }

        return filled;
    }

    /**
     * Must run after initViews has found the views. The activity handles clicks in onClickEvent,
     * and moneyEdit's input listener ends in onMoneyConfirmed.
     */
    private void bindListeners() {
        moneyEdit.setInputListener(this);

        backLayout.setOnClickListener(this);
        moneyChoiceLayout.setOnClickListener(this);
        payMethodLayout.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        oilGoldCoinView.setOnClickListener(this);
        billToggleView.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        moneyEdit.addTextChangedListener(new MoneyTextWatcher(this));
        invoiceTitleEdit.setInputListener(new InvoiceTitleListener(this));
    }

    /**
     * Skips showing the dialog when it is already visible, so repeated submits do not stack it.
     */
    private void showLoading() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.showLoading(getString(R.string.dialog_wait_msg));
            }
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    @Override
    public void initContentView() {
        // 设置内容界面
        setContentView(R.layout.pay_order_activity);
    }

    /**
     * Views are looked up first, then the loading dialog, listeners and data are set up, because
     * initData writes to these views.
     */
    @Override
    public void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);

        moneyText = (TextView) findViewById(R.id.tv_money);
        payWayText = (TextView) findViewById(R.id.tv_pay_way);
        oilGoldTipsText = (TextView) findViewById(R.id.tv_oil_gold_tips);

        invoiceTitleText = (TextView) findViewById(R.id.tv_invoice_title);

        paymentText = (TextView) findViewById(R.id.tv_payment);

        firstGasTipsText = (TextView) findViewById(R.id.tv_first_gas_tips);

        payPwdTipsView = (HyperLinkTextView) findViewById(R.id.tv_pay_pwd_tips);

        oilGoldCoinView = (ImageView) findViewById(R.id.iv_oil_gold_coin);
        billToggleView = (ImageView) findViewById(R.id.iv_bill);

        moneyChoiceLayout = (RelativeLayout) findViewById(R.id.rl_money_choice);
        payMethodLayout = (RelativeLayout) findViewById(R.id.rl_pay_method);

        payPasswordLayout = (LinearLayout) findViewById(R.id.ll_pay_password);

        billLayout = (RelativeLayout) findViewById(R.id.rl_select_bill);

        passwordEdit = (EditText) findViewById(R.id.et_password);

        moneyEdit = (EditTextView) findViewById(R.id.et_money);
        invoiceTitleEdit = (EditTextView) findViewById(R.id.et_invoice_title);

        commitButton = (Button) findViewById(R.id.btn_commit);

        loadingDialog = new LoadingDialog(this);

        bindListeners();
        initData();
    }

    /**
     * Order matters here. initMoneyList sets gasMoney, initPayWays sets selectedPayWay, and
     * loginInfo is read before refreshGoldAndActivity, showPwdTips and updatePayPasswordVisibility
     * use them. loginInfo is dereferenced without a check.
     */
    private void initData() {
        initMoneyList();
        initPayWays();

        loginInfo = LoginManager.getInstance().getLoginInfo();
        userGoldNum = loginInfo.getuGoldNum();

        firstBuyOil = getIntent().getLongExtra("buy_oil_sum_money", 0) == 0 ? true
                : false;
        hasActivity = getIntent().getBooleanExtra("is_have_activity", false);
        oilMoneyL = getIntent().getDoubleExtra("oil_money_l", 0);
        gasStationActivity = (GasStationActivity) getIntent().getSerializableExtra("station_activity");

        // Gold starts on; updateTotalPayText and updateFirstGasTips turn it off when it does not
        // apply.
        useGold = true;

        setTakeInvoice(UnreadCounter.isTakeInvoice());

        refreshGoldAndActivity();

        showPwdTips();

        updatePayPasswordVisibility();

        initInvoice();
    }

    /**
     * With pay status "1", the amount from the member setting is built into the tip and
     * highlighted in red; any other status shows the fixed "off" tip.
     */
    private void showPwdTips() {
        if (loginInfo.getMemberSetting().getPayStatus().equals("1")) {
            String fullPwdTipsFmt = getString(R.string.pay_order_pwd_money_tips, loginInfo.getMemberSetting().getMoney());
            String fullPwdTips = getString(R.string.pay_order_pwd_on_tips, fullPwdTipsFmt);
            payPwdTipsView.setLinkText(fullPwdTips, fullPwdTipsFmt, Color.parseColor("#f13d3d"), false);
        } else {
            payPwdTipsView.setText(R.string.pay_order_pwd_off_tips);
        }
    }

    /**
     * 初始化金额列表设置
     */
    private void initMoneyList() {
        // Iterates the money_list extra directly, then appends the localized "other" label as the
        // last entry. A stored pay money of 0 shows the entry at selectedMoneyIndex, which is 0 at
        // this point; otherwise the stored amount is restored.
        String[] moneyTemp = getIntent().getStringArrayExtra("money_list");
        moneyList = new ArrayList<>();
        for (String money : moneyTemp) {
            moneyList.add(money);
        }
        moneyList.add(getString(R.string.pay_order_amount_other));

        if (UnreadCounter.getPayMoney() == 0) {
            updateMoneyDisplay();
        } else {
            showFixedMoney();
        }
    }

    /**
     * 初始化支付方式
     */
    private void initPayWays() {
        // selectedPayWayIndex is still 0 here, so the first pay way is the default. The member
        // card comes from the last entry with key "1", if any.
        bankCardList = (List<BankCard>) getIntent().getSerializableExtra(
                "payment_list");
        payWayList = (List<KeyValueConfig>) getIntent().getSerializableExtra(
                "pay_list");

        selectedPayWay = payWayList.get(selectedPayWayIndex);
        payWayText.setText(selectedPayWay.getValue());

        for (KeyValueConfig config : payWayList) {
            if ("1".equals(config.getKey())) {
                selectedBankCard = config.getMemberBankCard();
            }
        }
    }

    /**
     * 更新金额显示
     */
    private void updateMoneyDisplay() {
        // 选择其他金额时由用户自己输入
        if (otherMoneySelected) {
            // For "other", the edit is cleared and gasMoney is left unchanged.
            moneyEdit.setVisibility(View.VISIBLE);
            moneyText.setVisibility(View.GONE);
            moneyEdit.setInputText("");
        } else {
            moneyEdit.setVisibility(View.GONE);
            moneyText.setVisibility(View.VISIBLE);
            // Parses the chosen entry, for example "200" gives 200. Only fixed entries reach this
            // line.
            gasMoney = Long.valueOf(moneyList.get(selectedMoneyIndex));
            moneyText.setText(moneyList.get(selectedMoneyIndex));
        }
    }

    private void showFixedMoney() {
        // The stored amount is shown even when no list entry matches; the index then points to the
        // "other" entry.
        selectedMoneyIndex = findSelectedMoneyIndex();
        moneyEdit.setVisibility(View.GONE);
        moneyText.setVisibility(View.VISIBLE);
        gasMoney = UnreadCounter.getPayMoney();
        moneyText.setText("" + gasMoney);
    }

    /**
     * With no list, the free-text edit is used. Otherwise an "other" entry is appended to the
     * received list and the first entry is preselected.
     */
    private void initInvoice() {
        invoiceList = (List<InvoiceInit>) getIntent().getSerializableExtra(
                "invoice_list");
        if (invoiceList == null || invoiceList.size() == 0) {
            invoiceTitleText.setVisibility(View.GONE);
            invoiceTitleEdit.setVisibility(View.VISIBLE);
        } else {
            hasInvoice = true;

            InvoiceInit otherInvoice = new InvoiceInit();
            otherInvoice.setInvoiceName(getString(R.string.pay_order_other_invoice));
            invoiceList.add(otherInvoice);

            selectedInvoice = invoiceList.get(0);
            invoiceTitleText.setText(selectedInvoice.getInvoiceName());
            invoiceTitleText.setVisibility(View.VISIBLE);
            invoiceTitleEdit.setVisibility(View.GONE);
        }
    }

    private void showConfirmDialog() {
        // Both button listeners receive this activity and the dialog.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog
                .setMessage(getString(R.string.pay_order_confim_pay_message));
        confirmDialog.setPositiveButton(
                getString(R.string.dialog_btn_confirm_pay),
                new ConfirmPayListener(this, confirmDialog));
        confirmDialog.setNegativeButton(
                getString(R.string.dialog_btn_cancel),
                new CancelPayListener(this, confirmDialog));
        confirmDialog.show();
    }

    private void updateInvoiceView() {
        // Choosing "other" clears and shows the edit; any other entry shows its name in the text
        // view.
        if (invoiceOther) {
            invoiceTitleEdit.setVisibility(View.VISIBLE);
            invoiceTitleText.setVisibility(View.GONE);
            invoiceTitleEdit.setInputText("");
        } else {
            invoiceTitleEdit.setVisibility(View.GONE);
            invoiceTitleText.setVisibility(View.VISIBLE);
            invoiceTitleText.setText(selectedInvoice.getInvoiceName());
        }
    }

    /**
     * On a first purchase under 100, gold is forced off, the total is redrawn and the tip is
     * shown. onClickEvent blocks turning gold back on in the same case.
     */
    private void updateFirstGasTips() {
        if (firstBuyOil) {
            if (gasMoney < 100) {
                useGold = false;
                oilGoldCoinView.setImageResource(useGold ? R.drawable.icon_slider_open : R.drawable.icon_slider_close);
                updateTotalPayText();
                firstGasTipsText.setVisibility(View.VISIBLE);
            } else {
                firstGasTipsText.setVisibility(View.GONE);
            }
        } else {
            firstGasTipsText.setVisibility(View.GONE);
        }
    }

    private void updatePayPasswordVisibility() {
        // 支付方式为"1"时，按免密设置和金额决定是否需要输入支付密码
        if ("1".equals(selectedPayWay.getKey())) {
            // For example, with pay status "1" and a limit of 300, an order of 200 hides the
            // password row and an order of 500 shows it.
            String payStatus = loginInfo.getMemberSetting().getPayStatus();
            long money = loginInfo.getMemberSetting().getMoney();
            if (payStatus.equals("1") && money >= gasMoney) {
                payPasswordLayout.setVisibility(View.GONE);
            } else {
                payPasswordLayout.setVisibility(View.VISIBLE);
            }
        } else {
            payPasswordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the typed amount into moneyText, or "0" when empty, and swaps the views; gasMoney
     * itself is not set here.
     */
    private void confirmOtherMoney() {
        AppUtils.hideKeyboard(this);

        String moneyString = moneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(moneyString)) {
            moneyText.setText("0");
        } else {
            moneyText.setText(moneyString);
        }

        moneyEdit.setVisibility(View.GONE);
        moneyText.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when a picker list exists. An empty entry clears the title and shows a hint, so
     * checkAndFillOrder then rejects it as missing.
     */
    final void checkInvoiceInput() {
        Logger.log(TAG, "checkInputView====hasInvoice: " + hasInvoice);

        AppUtils.hideKeyboard(this);

        if (hasInvoice) {
            Logger.log(TAG, "checkInputView===invoice=");
            String titleString = invoiceTitleEdit.getText().toString().trim();
            if (TextUtils.isEmpty(titleString)) {
                invoiceTitleText.setText("");
                invoiceTitleText.setHint(R.string.pay_order_select_title_hint);
            } else {
                invoiceTitleText.setText(titleString);
            }

            invoiceTitleEdit.setVisibility(View.GONE);
            invoiceTitleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Usable gold is the smaller of the user's gold and the amount net of the discount. For
     * example 200 minus 20 with 50 gold gives 50, and with 500 gold gives 180. If the discount
     * reaches the amount, the full amount is used, and 0 when the amount is not positive.
     */
    final void refreshGoldAndActivity() {
        calcActivityMoney();

        Logger.log("liming", "mCurrPayMoney ====" + activityMoney);
        Logger.log("liming", "mActivityMoney ====" + activityMoney);

        if (gasMoney - activityMoney > 0) {
            if (gasMoney - activityMoney < userGoldNum) {
                canUseGold = (gasMoney - activityMoney);
            } else {
                canUseGold = userGoldNum;
            }
        } else {
            if (gasMoney > 0) {
                if (gasMoney < userGoldNum) {
                    canUseGold = gasMoney;
                } else {
                    canUseGold = userGoldNum;
                }
            } else {
                canUseGold = 0;
            }
        }

        Logger.log("liming", "mCanUseGold ====" + canUseGold);
        // The total is drawn before updateFirstGasTips, which may turn gold off and draw it again.
        updateTotalPayText();
        updatePayPasswordVisibility();
        updateFirstGasTips();
    }

    /**
     * Each rule item is parsed as "min-max" and matched inclusively. Type 1 compares gasMoney and
     * type 2 compares ceil(gasMoney / oilMoneyL) liters; for example 200 / 7.5 gives 27. The first
     * match sets the discount, for example "100-200" with value 10 at 150 gives 10.
     */
    private void calcActivityMoney() {
        if (hasActivity && gasStationActivity != null) {
            List<ActivityRules> rules = gasStationActivity.getActivityRules();
            for (ActivityRules activityRules : rules) {
                String ruleItem = activityRules.getRuleItem();
                String[] ruleStr = ruleItem.split("-");
                try {
                    int min = Integer.valueOf(ruleStr[0]);
                    int max = Integer.valueOf(ruleStr[1]);

                    if (gasStationActivity.getRuleType() == 1) {
                        if (min == gasMoney || max == gasMoney
                                || (min < gasMoney && max > gasMoney)) {
                            activityMoney = Integer.valueOf(activityRules.getRuleValue());
                            return;
                        } else {
                            continue;
                        }
                    } else if (gasStationActivity.getRuleType() == 2) {
                        Logger.log("liming", "mOilMoneyL========" + oilMoneyL);
                        if (oilMoneyL != 0.0) {
                            int liters = (int) Math.ceil(gasMoney / oilMoneyL);
                            Logger.log("liming", "LLLL========" + liters);
                            if (min == liters || max == liters
                                    || (min < liters && max > liters)) {
                                activityMoney = Integer.valueOf(activityRules.getRuleValue());
                                return;
                            } else {
                                continue;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 没有匹配的活动规则
            activityMoney = 0;
        } else {
            activityMoney = 0;
        }
    }

    /**
     * 更新总金额显示
     */
    private void updateTotalPayText() {
        oilGoldTipsText.setText(getString(R.string.pay_order_oil_gold_tips,
                canUseGold, canUseGold));
        // No usable gold forces the toggle off, whatever the user chose.
        if (canUseGold == 0) {
            useGold = false;
            oilGoldCoinView.setImageResource(R.drawable.icon_slider_close);
        }

        long actualMoney = gasMoney;
        if (gasMoney - activityMoney > 0) {
            if (useGold) {
                actualMoney = gasMoney - canUseGold - activityMoney;
            } else {
                actualMoney = gasMoney - activityMoney;
            }
            String totalMoneyText = "\u00a5" + MoneyFormatter.format(actualMoney);
            if (actualMoney != gasMoney) {
                long spareMoney = useGold ? canUseGold + activityMoney
                        : activityMoney;
                totalMoneyText += getString(R.string.done_order_spare_money,
                        spareMoney);
            }
            paymentText.setText(totalMoneyText);
        } else {
            if (useGold) {
                actualMoney = gasMoney - canUseGold;
            } else {
                actualMoney = gasMoney;
            }
            String totalMoneyText = "\u00a5" + MoneyFormatter.format(actualMoney);
            if (actualMoney != gasMoney) {
                long spareMoney = canUseGold;
                totalMoneyText += getString(R.string.done_order_spare_money,
                        spareMoney);
            }
            paymentText.setText(totalMoneyText);
        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onMoneyConfirmed() {
        // Callback from moneyEdit's input listener once the typed amount is confirmed.
        confirmOtherMoney();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        long actualMoney;
        switch (requestCode) {
            // For a fixed amount the totals are recomputed at once; for "other" the edit is shown
            // and the amount is still pending.
            case 200:
                if (resultCode == RESULT_OK && data != null) {
                    selectedMoneyIndex = data.getIntExtra("choosen_select", 0);
                    otherMoneySelected = moneyList.size() - 1 == selectedMoneyIndex;
                    updateMoneyDisplay();
                    if (!otherMoneySelected) {
                        refreshGoldAndActivity();
                    }
                }
                break;
            case 201:
                if (resultCode == RESULT_OK && data != null) {
                    selectedPayWayIndex = data.getIntExtra("choosen_select", 0);
                    selectedPayWay = payWayList.get(selectedPayWayIndex);

                    payWayText.setText(selectedPayWay.getValue());

                    updatePayPasswordVisibility();

                    // A non-zero change_payment opens the add-card screen when there is no usable
                    // card, the amount net of gold exceeds the balance and the list has fewer than
                    // 2 entries. Otherwise the card picker opens.
                    if (data.getIntExtra("change_payment", 0) != 0) {
                        actualMoney = useGold ? gasMoney - canUseGold : gasMoney;
                        if ((selectedBankCard == null || "0".equals(selectedBankCard.getId()))
                                && actualMoney > getLoginBalance()
                                && bankCardList.size() < 2) {
                            openAddCard();
                        } else {
                            openPaymentWaySelect();
                        }
                    }
                }
                break;
            case 202:
                if (resultCode == RESULT_OK && data != null) {
                    selectedInvoiceIndex = data.getIntExtra("choosen_select", 0);
                    // Picking the last entry, the appended "other", switches to free-text input.
                    invoiceOther = invoiceList.size() - 1 == selectedInvoiceIndex;
                    selectedInvoice = invoiceList.get(selectedInvoiceIndex);
                    updateInvoiceView();
                }
                break;
            case 203:
                if (resultCode == RESULT_OK) {
                    finishWithResult(false);
                }
                break;
            case 204:
                if (resultCode == RESULT_OK && data != null) {
                    BankCard bankCard = (BankCard) data.getSerializableExtra("choosen_select");
                    // A picked card with id "-1" opens the add-card screen instead of being
                    // selected.
                    if ("-1".equals(bankCard.getId())) {
                        openAddCard();
                    } else {
                        selectedBankCard = bankCard;
                    }
                }
                break;
            case 205:
                if (resultCode == RESULT_OK && data != null) {
                    BankCard bankCard = (BankCard) data.getSerializableExtra("new_bank_card");
                    if (bankCard != null && !TextUtils.isEmpty(bankCard.getId())) {
                        // The new card goes in at index 1, ahead of earlier cards, and becomes the
                        // selected card. LoginInfo and its gold count are read again before the
                        // totals are recomputed.
                        bankCardList.add(1, bankCard);

                        selectedBankCard = bankCard;
                        newCardAdded = true;

                        loginInfo = LoginManager.getInstance().getLoginInfo();
                        userGoldNum = loginInfo.getuGoldNum();
                        refreshGoldAndActivity();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back press finishes as cancelled, the same as the back row.
        finishWithResult(true);
    }

    /**
     * Dispatches on view identity. Commit logs a StatService event, runs checkAndFillOrder and
     * shows the confirm dialog only when it returns true.
     */
    @Override
    public void onClickEvent(View view) {
        if (view == backLayout) {
            finishWithResult(true);
        } else if (view == moneyChoiceLayout) {
            startSelectList(moneyList, selectedMoneyIndex,
                    200, "");
        } else if (view == billToggleView) {
            setTakeInvoice(!takeInvoice);
        } else if (view == oilGoldCoinView) {
            // The gold toggle is ignored when there is no usable gold, or on a first purchase
            // under 100.
            if (canUseGold <= 0) {
                return;
            }

            if (firstBuyOil && gasMoney < 100) {
                return;
            }

            useGold = !useGold;
            oilGoldCoinView.setImageResource(useGold ? R.drawable.icon_slider_open : R.drawable.icon_slider_close);
            updateTotalPayText();
        } else if (view == billLayout && hasInvoice) {
            ArrayList<String> invoiceNames = new ArrayList<>();
            for (InvoiceInit invoice : invoiceList) {
                invoiceNames.add(invoice.getInvoiceName());
            }

            startSelectList(invoiceNames, selectedInvoiceIndex,
                    202, getString(R.string.pay_order_select_title));
        } else if (view == payMethodLayout) {
            long actualMoney = useGold ? gasMoney - canUseGold : gasMoney;
            // The pay-way picker gets balance_enough false and the amount only when no usable card
            // is set and the amount net of gold exceeds the balance; otherwise it gets true and 0.
            if ((selectedBankCard == null || "0".equals(selectedBankCard.getId()))
                    && actualMoney > getLoginBalance()) {
                startPayWaySelect(false, actualMoney);
            } else {
                startPayWaySelect(true, 0);
            }
        } else if (view == commitButton) {
            StatService.onEvent(this, "event_gas_commit",
                    getString(R.string.pay_order_event_commit), 1);

            if (checkAndFillOrder()) {
                showConfirmDialog();
            }
        }
    }
}
