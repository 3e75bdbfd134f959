/*
 * Drives the balance top-up screen: it loads the recharge setup for the logged-in member, binds
 * the returned amount options and payment methods, then lets the user pick an amount, payment
 * method and bank card through child pages. Each child page returns its pick to onActivityResult
 * under request codes 200 to 204. The network replies come back to onRequestSuccess,
 * onRequestFailed and onRequestError, sorted by HttpTag. A successful submission hands off to the
 * Alipay or WeChat helper, or, for pay-way key "5", queries the gold gained and opens the success
 * page. bindRechargeInit must have filled loginInfo, currPayWay, chargeOptions and payConfigs
 * before any click handler or password-visibility update runs, because those read them directly.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.InitConfig;
import com.welleren.app.model.pojo.KeyValueConfig;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.RechargeInit;
import com.welleren.app.prefs.UnreadCounter;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ClickEventListener;
import com.welleren.app.ui.view.ConfirmDialog;
import com.welleren.app.ui.view.EditTextView;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingRetryListener;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.Logger;
import com.welleren.app.wxapi.WechatPayHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 余额充值页面.
 */
public class RechargeActivity extends BaseActivity implements AlipayCallback, ClickEventListener {

    private static final String TAG = RechargeActivity.class.getSimpleName();

    /** 页面主体部分 */
    private LinearLayout contentLayout;
    /** 提示信息 */
    private TextView hintMsgView;
    /** 选择的支付方式 */
    private TextView payWayView;
    /** 金额编辑框 */
    EditTextView moneyEdit;
    /** 金额显示框 */
    private TextView moneyView;
    /** 支付密码提示 */
    private HyperLinkTextView payPwdTipsView;
    /** 确认支付 */
    private Button commitButton;
    /** 返回 */
    private LinearLayout backLayout;
    /** 充值密码输入框布局 */
    private LinearLayout payPasswordLayout;
    /** 支付密码编辑框 */
    private EditText passwordEdit;

    /** 金额选择项目 */
    private ArrayList<String> chargeOptions;
    /** 金额选项索引 */
    private int choosenMoneyIndex;
    /** 是否自己填写金额 */
    private boolean isOtherMoney;

    /** 支付方式索引 */
    private int payWayIndex;
    /** 支付方式 */
    private KeyValueConfig currPayWay;
    /** 充值获得的金币信息 */
    private String ugoldInfo;
    /** 充值配置信息 */
    private List<KeyValueConfig> payConfigs;
    /** 实际支付金额 */
    long actualPayment;
    /** 页面加载状态布局 */
    private LoadingView loadingView;

    /** 充值订单信息 */
    private String payOrderInfo;

    /** 我的银行卡列表 */
    private List<BankCard> memberBankCards;
    /** 选择的银行卡 */
    private BankCard selectedBankCard;

    /** 充值初始化信息 */
    private RechargeInit rechargeInit;

    /**
     * Login snapshot taken in bindRechargeInit and read by the pay-status tip and
     * password-visibility logic; the request methods instead fetch a fresh copy each time.
     */
    private LoginInfo loginInfo;

    /** 弹出等待框 */
    private LoadingDialog waitDialog;

    @Override
    public void bindLayout() {
        setContentView(R.layout.recharge_activity);
    }

    /**
     * The wait dialog is created before the listeners are bound and the init request is sent, so
     * any later callback can show or close it.
     */
    @Override
    public void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_all_content);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        payPasswordLayout = (LinearLayout) findViewById(R.id.ll_pay_password);
        hintMsgView = (TextView) findViewById(R.id.tv_hint_msg);
        payWayView = (TextView) findViewById(R.id.tv_pay_way);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        moneyEdit = (EditTextView) findViewById(R.id.et_charge_money);
        moneyView = (TextView) findViewById(R.id.tv_charge_money);
        payPwdTipsView = (HyperLinkTextView) findViewById(R.id.tv_pay_pwd_tips);
        commitButton = (Button) findViewById(R.id.btn_commit);
        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        waitDialog = new LoadingDialog(this);

        bindListeners();

        // Sent last, after the retry listener is attached, so a failed first load can already be
        // retried.
        requestInitRecharge();
    }

    /**
     * 切换页面状态: 0 加载完成, 1 服务器错误, 2 无网络, 3 加载中.
     */
    private void updateViewState(int state) {
        // State 0 shows the content; states 1 to 3 hide it behind the loading view, and state 2
        // also sets the no-connection error code; any other value leaves both views as they are.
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
            loadingView.setErrorCode(HttpCode.ERROR_NO_CONNECT);

            break;

        case 3:

            contentLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(3);

            break;

        default:
            break;
        }
    }

    /**
     * Clicks on back, amount, pay way and commit all go to onClickEvent, and the amount editor's
     * input-done event goes to onInputDone.
     */
    private void bindListeners() {
        backLayout.setOnClickListener(this);
        moneyView.setOnClickListener(this);
        payWayView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        moneyEdit.setInputListener(this);
        // 根据文本修改改变充值密码框显示
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-parses on every edit so the password field tracks the amount: "50" gives 50,
                // an empty field gives 0, and "5.5" or a number too large for a long throws and
                // falls back to 0.
                String moneyStr = s.toString().trim();
                try {
                    actualPayment = TextUtils.isEmpty(moneyStr) ? 0 : Long.valueOf(moneyStr);
                } catch (NumberFormatException e) {
                    actualPayment = 0;
                }
                updatePayPasswordVisibility();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        loadingView.setRetryListener(new LoadingRetryListener() {

            @Override
            public void onRetry() {
                // Retry simply repeats the whole init request.
                requestInitRecharge();
            }
        });
    }

    /**
     * 请求充值初始化信息
     */
    void requestInitRecharge() {
        // With no login info nothing is sent and the page stays in its current state.
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            // Shows the loading state; the reply arrives under INIT_RECHARGE.
            updateViewState(3);
            // 查询我可以充值多少钱
            TaskExecutor.execute(ApiService.getInstance().initRecharge(loginInfo.getMemberid()), this);
        }
    }

    /**
     * Order matters here: chargeOptions must exist before updateMoneyView, and payConfigs before
     * updatePayWay, which sets the currPayWay read by updatePayPasswordVisibility.
     */
    private void bindRechargeInit() {
        InitConfig initConfig = rechargeInit.getInitConfig();
        hintMsgView.setText(rechargeInit.getHintMsg());
        moneyEdit.setHint(getString(R.string.recharge_money_hint, rechargeInit.getMinMoney()));
        if (initConfig != null) {
            loginInfo = LoginManager.getInstance().getLoginInfo();

            chargeOptions = new ArrayList<String>();
            memberBankCards = rechargeInit.getMemberBankCardList();
            // 获得充值配置
            for (String option : initConfig.getChargeMoney()) {
                chargeOptions.add(option);
            }
            // The extra last entry stands for a typed amount; with three presets the indexes run 0
            // to 3, and index 3 (size minus one) switches to the editor.
            chargeOptions.add(getString(R.string.pay_order_amount_other));
            updateMoneyView();

            payConfigs = initConfig.getPayConfig();
            updatePayWay();
            updatePayStatusTips();
            updatePayPasswordVisibility();
        }
    }

    /**
     * 更新充值金额显示
     */
    private void updateMoneyView() {
        // The "other" branch shows an empty editor; otherwise the preset text becomes
        // actualPayment, so presets must be whole-number strings, because Long.valueOf throws on
        // anything else.
        if (isOtherMoney) {
            moneyEdit.setVisibility(View.VISIBLE);
            moneyView.setVisibility(View.GONE);
            moneyEdit.setInputText("");
        } else {
            moneyView.setText(chargeOptions.get(choosenMoneyIndex));
            actualPayment = Long.valueOf(moneyView.getText().toString().trim());
        }
    }

    /**
     * Uses payWayIndex (0 on the first bind) and scans every config for key "5"; its attached card
     * becomes the selection, with the last match winning, and a null card clears the selection.
     */
    private void updatePayWay() {
        currPayWay = payConfigs.get(payWayIndex);
        payWayView.setText(currPayWay.getValue());
        for (KeyValueConfig config : payConfigs) {
            if ("5".equals(config.getKey())) {
                selectedBankCard = config.getMemberBankCard();
            }
        }
    }

    /**
     * Pay status "1" shows the tip with the member-setting money highlighted in red; any other
     * status shows the plain off tip.
     */
    private void updatePayStatusTips() {
        // 更新支付状态提示
        if (loginInfo.getMemberSetting().getPayStatus().equals("1")) {
            String moneyStr = getString(R.string.pay_order_pwd_money_tips, loginInfo.getMemberSetting().getMoney());
            String onTips = getString(R.string.pay_order_pwd_on_tips, moneyStr);

            payPwdTipsView.setLinkText(onTips, moneyStr, Color.parseColor("#f13d3d"), false);
        } else {
            payPwdTipsView.setText(R.string.pay_order_pwd_off_tips);
        }
    }

    /**
     * 更新支付密码显示
     */
    final void updatePayPasswordVisibility() {
        // Only pay-way key "5" can show the field. It stays hidden when pay status is "1" and the
        // setting's money covers the amount: with a limit of 500, an amount of 300 hides it and
        // 600 shows it.
        if ("5".equals(currPayWay.getKey())) {
            String status = loginInfo.getMemberSetting().getPayStatus();
            long credit = loginInfo.getMemberSetting().getMoney();
            if (status.equals("1") && credit >= actualPayment) {
                payPasswordLayout.setVisibility(View.GONE);
            } else {
                payPasswordLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // 其他支付方式隐藏
            payPasswordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 把输入的数字金额填入页面显示.
     */
    private void applyTypedMoney() {
        // Copies the typed text into the display view, using "0" for blank input; actualPayment is
        // not changed here because the text watcher already keeps it current.
        AppUtils.hideSoftInput(RechargeActivity.this);
        String moneyStr = moneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(moneyStr)) {
            moneyView.setText("0");
        } else {
            moneyView.setText(moneyStr);
        }
        moneyEdit.setVisibility(View.GONE);
        moneyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInputDone() {
        applyTypedMoney();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {

        case 200:
            if (resultCode == RESULT_OK && result != null) {
                choosenMoneyIndex = result.getIntExtra("choosen_select", 0);
                // The last index is the typed-amount entry; for that entry, password visibility is
                // refreshed later by the text watcher as the user types.
                isOtherMoney = ((chargeOptions.size() - 1) == choosenMoneyIndex);
                updateMoneyView();
                if (!isOtherMoney) {
                    updatePayPasswordVisibility();
                }
            }
            break;
        case 201:
            // 返回选中的支付方式
            if (resultCode == RESULT_OK && result != null) {
                // The pay-way picker returns the index into payConfigs, and the label and password
                // field follow it at once.
                payWayIndex = result.getIntExtra("choosen_select", 0);
                currPayWay = payConfigs.get(payWayIndex);
                payWayView.setText(currPayWay.getValue());
                updatePayPasswordVisibility();
                int type = result.getIntExtra("change_payment", 0);
                // A non-zero change_payment flag asks to switch cards: with no saved cards the
                // add-card page opens, otherwise the card picker opens.
                if (type != 0) {
                    if (memberBankCards == null || memberBankCards.size() == 0) {
                        startAddCard();
                    } else {
                        startSelectPaymentWay();
                    }
                } else {
                    // Choosing the key "5" way with no saved cards goes straight to adding one.
                    if ("5".equals(currPayWay.getKey()) && (memberBankCards == null || memberBankCards.size() == 0)) {
                        startAddCard();
                    }
                }
            }
            break;
        case 202:
            if (resultCode == RESULT_OK && result != null) {
                // Back from the success page: "return_gas" also opens the order page, and in every
                // case this page then finishes as cancelled.
                String returnType = result.getStringExtra("recharge_return_type");
                if ("return_gas".equals(returnType)) {
                    // 从充值成功页面跳转到下单页面
                    startPlaceOrder();
                }
                // 结束自己
                finishWithResult(true);
            }
            break;
        case 203: // 选择付款方式返回
            if (resultCode == RESULT_OK && result != null) {
                BankCard bankCard = (BankCard) result.getSerializableExtra("choosen_select");
                // An id of "-1" is treated as a request to add a new card rather than as a
                // selection.
                if ("-1".equals(bankCard.getId())) {
                    startAddCard();
                } else {
                    selectedBankCard = bankCard;
                }
            }
            break;

        case 204:
            if (resultCode == RESULT_OK && result != null) {
                BankCard bankCard = (BankCard) result.getSerializableExtra("new_bank_card");
                // Only a returned card with a non-empty id is kept; it goes to the front of the
                // lazily created list and becomes the selection.
                if (bankCard != null && !TextUtils.isEmpty(bankCard.getId())) {
                    // 设置为卡列表
                    if (memberBankCards == null) {
                        memberBankCards = new ArrayList<BankCard>();
                    }

                    memberBankCards.add(0, bankCard);

                    selectedBankCard = bankCard;
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 弹出确认充值对话框.
     */
    private void showConfirmDialog() {
        // Confirm dismisses the dialog and then submits; cancel only dismisses it.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(R.string.recharge_confim_pay_message));
        confirmDialog.setPositiveButton(getString(R.string.dialog_btn_confirm_recharge), new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                confirmDialog.dismiss();
                submitRecharge();
            }

        });
        confirmDialog.setNegativeButton(getString(R.string.dialog_btn_cancel), new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                confirmDialog.dismiss();
            }

        });
        confirmDialog.show();
    }

    /**
     * 提交充值数据
     */
    final void submitRecharge() {
        // The bank id is "" when no card is selected, and the password is sent only while its
        // field is visible, otherwise as "". The reply arrives under BALANCE_RECHARGE.
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            String bankId = "";
            if (selectedBankCard != null) {
                bankId = selectedBankCard.getId();
            }
            // 目前只有充值密码输入框显示时，用户才需要输入充值密码
            String payPwdStr = "";
            if (payPasswordLayout.getVisibility() == View.VISIBLE) {
                payPwdStr = passwordEdit.getText().toString().trim();
            }
            // Each of the three request callbacks closes this dialog first.
            showWaitDialog();
            Logger.debug(TAG, "mActualPayment: " + actualPayment);
            Logger.debug(TAG, "mCurrPayWay.getKey(): " + currPayWay.getKey());
            Logger.debug(TAG, "payStatus: " + loginInfo.getMemberSetting().getPayStatus());
            Logger.debug(TAG, "binkId: " + bankId);
            // 请求充值服务端接口
            TaskExecutor.execute(ApiService.getInstance().balanceRecharge(loginInfo.getMemberid(),
                    String.valueOf(actualPayment), currPayWay.getKey(),
                    loginInfo.getMemberSetting().getPayStatus(), payPwdStr, bankId), this);
        }
    }

    /**
     * 显示等待框.
     */
    private void showWaitDialog() {
        // The isShowing check keeps an already visible dialog from being shown again.
        if (waitDialog != null && !waitDialog.isShowing())
            waitDialog.showWithMessage(this.getString(R.string.dialog_wait_msg));
    }

    /**
     * 取消等待框.
     */
    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.close();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(true);
    }

    /**
     * 进入选择支付方式页面.
     */
    private void startSelectPayWay() {
        // The cast requires the runtime list to be Serializable, otherwise it throws; the reply
        // comes back as request 201.
        Intent intent = new Intent(this, SelectPayWayActivity.class);
        intent.putExtra("select_list", (Serializable) payConfigs);
        intent.putExtra("choosen_select", payWayIndex);
        intent.putExtra("choosen_bank", selectedBankCard);
        startActivityForResult(intent, 201);
    }

    /** 选择银行卡 */
    private void startSelectPaymentWay() {
        // The actual amount goes as a string; the reply comes back as request 203.
        Intent intent = new Intent(this, SelectPaymentWayActivity.class);
        intent.putExtra("select_list", (Serializable) memberBankCards);
        intent.putExtra("choosen_bank", selectedBankCard);
        intent.putExtra("actual_money", actualPayment + "");
        startActivityForResult(intent, 203);
    }

    private void startAddCard() {
        Intent intent = new Intent(this, MyWalletAddCard.class);
        startActivityForResult(intent, 204);
    }

    /**
     * A generic list picker, used here only for amounts with request code 200 and an empty title.
     */
    private void startSelectList(ArrayList<String> mySelectList, int choosenIndex, final int requestCode, String title) {
        final Intent intent = new Intent(this, SelectListActivity.class);
        intent.putStringArrayListExtra("select_list", mySelectList);
        intent.putExtra("choosen_select", choosenIndex);
        intent.putExtra("select_title", title);

        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == backLayout) {
            finishWithResult(true);
        } else if (v == payWayView) {
            startSelectPayWay();
        } else if (v == moneyView) {
            startSelectList(chargeOptions, choosenMoneyIndex, 200, "");
        } else if (v == commitButton) {
            // Only a passing validation is logged as a Baidu statistics event and then asks for
            // confirmation.
            if (validateInput()) {
                // 百度统计，进行事件统计
                StatService.onEvent(RechargeActivity.this, "event_recharge_commit", this
                        .getString(R.string.recharge_event_commit), 1);
                showConfirmDialog();
            }
        }
    }

    /**
     * 关闭当前页面.
     *
     * @param isCancel 是否取消
     */
    private void finishWithResult(boolean isCancel) {
        // Every call in this class passes true, so the caller always receives RESULT_CANCELED.
        if (isCancel) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 验证输入项目.
     *
     * @return 是否可以提交
     */
    private boolean validateInput() {
        // Checks run in order: the minimum amount, then a card for key "5", then a non-empty
        // visible password. With a minimum of 10, an amount of 5 stops at the first check.
        if (isOtherMoney) {
            // 把输入的数字填入view
            applyTypedMoney();
        }
        if (actualPayment < rechargeInit.getMinMoney()) {
            ToastManager.getInstance().showMessage(getString(R.string.recharge_limit_tips, rechargeInit.getMinMoney()));
        } else if ("5".equals(currPayWay.getKey()) && selectedBankCard == null) {
            // A missing card opens the pay-way picker instead of showing a toast.
            startSelectPayWay();
        } else {
            String pwdStr = passwordEdit.getText().toString().trim();
            // 充值输入框显示，并且密码为空，进行提示
            if (payPasswordLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(pwdStr)) {
                ToastManager.getInstance().showMessage(getString(R.string.pay_order_pay_pwd_tips));
                passwordEdit.requestFocus();
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestError(HttpTag tag) {
        // A failed submission only shows a toast, while a failed init always shows the no-network
        // state.
        dismissWaitDialog();
        if (HttpTag.BALANCE_RECHARGE.equals(tag)) {
            ToastManager.getInstance().showMessage(getString(R.string.recharge_commit_failed));
        } else if (HttpTag.INIT_RECHARGE.equals(tag)) {
            updateViewState(2);
        }
    }

    @Override
    public void onRequestFailed(HttpTag tag, HttpCode code, String msg) {
        dismissWaitDialog();

        if (HttpTag.BALANCE_RECHARGE.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                ToastManager.getInstance().showMessage(getString(R.string.string_net_tips_text));
            } else {
                ToastManager.getInstance().showMessage(getString(R.string.recharge_commit_failed));
            }
        } else if (HttpTag.INIT_RECHARGE.equals(tag)) {
            // 与上面不同的是，这部分代码，第一次初始化失败，必须展示Retry
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                updateViewState(2);
            } else {
                updateViewState(1);
            }
        }
    }

    @Override
    public void onRequestSuccess(HttpTag tag, Object req, Object result) {
        dismissWaitDialog();
        // The wait dialog is closed before super handles the reply.
        super.onRequestSuccess(tag, req, result);
        if (HttpTag.BALANCE_RECHARGE.equals(tag)) {
            BaseResponse response = (BaseResponse) result;
            // msgcode 100 is treated as success; any other code shows the server message.
            if (response.getMsgcode() == 100) {
                if ("3".equals(currPayWay.getKey())) {
                    // For keys "3" and "4" the server message is the order info, passed with its
                    // derived description to the payment helper, with this activity as the
                    // callback.
                    payOrderInfo = response.getMsg();
                    // 支付宝充值
                    new AlipayHelper(this, this).pay(payOrderInfo, String.valueOf(actualPayment),
                            formatOrderDesc(payOrderInfo), formatOrderDesc(payOrderInfo));
                } else if ("4".equals(currPayWay.getKey())) {
                    payOrderInfo = response.getMsg();
                    // 微信充值
                    new WechatPayHelper(this, this).pay(payOrderInfo, String.valueOf(actualPayment),
                            formatOrderDesc(payOrderInfo), formatOrderDesc(payOrderInfo));
                } else if ("5".equals(currPayWay.getKey())) {
                    // 银行卡充值
                    payOrderInfo = response.getMsg();
                    // 直接请求本次充值获得的金币信息
                    this.requestPayOrder();
                }
            } else {
                // 余额充值失败
                ToastManager.getInstance().showMessage(response.getMsg());
            }
        } else if (HttpTag.MEMBER_UGOLD.equals(tag)) {
            BaseResponse response = (BaseResponse) result;
            if (response.getMsgcode() == 100) {
                // ugoldInfo must be set before startSuccessActivity, which puts it into the result
                // list.
                ugoldInfo = response.getMsg();
                UnreadCounter.setLotteryAvailable(true);
                startSuccessActivity();
            } else {
                ToastManager.getInstance().showMessage(response.getMsg());
            }
        } else if (HttpTag.INIT_RECHARGE.equals(tag)) {
            rechargeInit = (RechargeInit) result;
            // Shows content only when the reply exists, has msgcode 100 and carries an init
            // config; otherwise it shows the error state plus any server message.
            if (rechargeInit != null && rechargeInit.getMsgcode() == 100 &&
                    rechargeInit.getInitConfig() != null) {
                updateViewState(0);
                bindRechargeInit();
            } else {
                updateViewState(1);
                if (rechargeInit != null) {
                    ToastManager.getInstance().showMessage(rechargeInit.getMsg());
                }
            }
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(RechargeActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 截取订单描述（只供支付宝充值、微信充值用）
     *
     * @param result　充值订单信息
     * @return　订单描述
     */
    private String formatOrderDesc(String result) {

        // Keeps the text after the first underscore, so "A_B_C" gives "B_C"; with no underscore,
        // indexOf gives -1 and the whole string is kept.
        String orderDesc = result.substring(result.indexOf("_") + 1);

        return getString(R.string.order_desc, orderDesc);
    }

    /** 开启充值成功界面 */
    private void startSuccessActivity() {
        // The list holds exactly three items in this order (amount, pay-way label, gold info),
        // because RechargeSuccessActivity reads them only when size is 3.
        String amount = String.valueOf(actualPayment);
        ArrayList<String> result = new ArrayList<String>();
        result.add(amount);
        result.add(payWayView.getText().toString());
        result.add(ugoldInfo);

        Intent intent = new Intent(this, RechargeSuccessActivity.class);

        intent.putStringArrayListExtra("recharge_info", result);

        startActivityForResult(intent, 202);
    }

    /**
     * 从充值成功页面跳转到下单页面
     */
    private void startPlaceOrder() {
        // Request code 0 matches no case in onActivityResult, and this page finishes right after
        // starting it.
        Intent i = new Intent();
        i.setClass(this, PlaceOrderActivity.class);
        startActivityForResult(i, 0);
    }

    /**
     * 请求本次充值获得的金币信息
     */
    private void requestPayOrder() {
        // Queries the gold for payOrderInfo, which must hold the order from the last successful
        // submission; the reply arrives under MEMBER_UGOLD.
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            showWaitDialog();

            TaskExecutor.execute(ApiService.getInstance().memberUgold(loginInfo.getMemberid(), payOrderInfo), this);
        }
    }

    /**
     * Leads to the same gold query as a key "5" submission.
     */
    @Override
    public void onPasswordConfirmed() {
        requestPayOrder();
    }
}
