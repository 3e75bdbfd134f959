/*
 * Runs the fuel card recharge screen. It loads a recharge configuration from the server, lets the
 * member pick an amount (a preset or a typed one) and a payment method, and then submits a
 * recharge order. The order response is handed to Alipay, WeChat, a JD web page, or straight to
 * the success screen for bank card pay. The flow is initMemberRecharge, then onHttpRecvOK with
 * INIT_RECHARGE and initData; commit runs checkInputData, showConfirmDialog, recharge and
 * onHttpRecvOK with OIL_CARD_RECHARGE, then a pay callback, startRechargeSuccess and quitActivity.
 * Shared state is mActualPayment, mPayWay, mBankCard and mLoginInfo; initData must run before any
 * of them is read.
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
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.InitConfig;
import com.welleren.app.model.pojo.KVConfig;
import com.welleren.app.model.pojo.OilCardRecharge;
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
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.wxapi.WXPay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 加油卡 充值页
 */
public class ActivityFuelCardRecharge extends BaseActivity implements
        OnPayCallBack, EditTextView.InputDoneLinstener {

    /**
     * Tag for the diagnostic log lines written by recharge().
     */
    private static final String TAG = ActivityFuelCardRecharge.class
            .getSimpleName();
    private EditTextView mEtMoney;
    private TextView mTvMoney;
    private RelativeLayout mRlPayWay;
    private TextView mTvPayWay;
    private TextView mTvBank;
    private Button mBtnCommit;
    private LinearLayout mLlAllContent;
    private LoadingView mLoadingView;
    private ImageView mLlBack;
    private TextView mTvPayMsg; // 支付方式提示信息
    private LinearLayout mLlPayPwd; // 支付密码区域
    private EditText mEtPayPwd; // 支付密码
    /**
     * Held in whole units, as shown in the amount label or typed. It is checked against the
     * minimum and against the member's money setting divided by 100. It is sent multiplied by 100,
     * so 500 goes out as "50000".
     */
    private long mActualPayment; // 实付款
    private TextView mTvHintMsg; // 卡的提示语

    private HyperLinkTextView mTvPayPwdTips; // 超级链接的文本
    private UserInfo mLoginInfo;

    /**
     * Always the entry at mPayWayIndex in mPayWayList. Its key ("3", "4", "5", "11", "13") drives
     * the icon, the password row and the post-order dispatch.
     */
    private KVConfig mPayWay; // 支付方式
    private List<KVConfig> mPayWayList; // 支付方式列表
    private int mPayWayIndex;

    private BankCard mBankCard; // 当前选中的银行卡
    private List<BankCard> mPaymentList; // 银行卡的列表
    /**
     * Server preset amounts followed by one "other" entry as the last element. Choosing that last
     * index switches to typed input.
     */
    private ArrayList<String> mMoneyList; // 金额选择列表

    private int mMoneyIndex;
    /**
     * True only while the last "other" entry of mMoneyList is selected. It makes commit first copy
     * the typed amount into the label.
     */
    private boolean mIsOtherMoney;

    private RechargeInit mRechargeInit;
    private String mCardId;
    private String mTemplateId;
    private OilCardRecharge mOilCardRecharge;
    private LoadingDialog mLoadingDialog;
    /**
     * Request codes that let onActivityResult tell apart the screens started from here.
     */
    private static final int REQ_MONEY = 201;
    private static final int REQ_PAY_WAY = 202;
    private static final int REQ_RECHARGE_SUCCESS = 203;
    private static final int REQ_PAYMENT = 204;
    private static final int REQ_ADD_BANK_CARD = 205;
    private static final int REQ_JD_PAY = 206;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fuel_card_recharge);

    }

    @Override
    public void initView() {
        // Views must be looked up before initListener registers on them and before
        // initMemberRecharge, whose response fills them.
        mLlAllContent = (LinearLayout) findViewById(R.id.ll_all_content);
        mLlBack = (ImageView) findViewById(R.id.title_left_iv);
        mLlPayPwd = (LinearLayout) findViewById(R.id.ll_pay_pwd);
        mRlPayWay = (RelativeLayout) findViewById(R.id.rl_pay_way);
        mTvHintMsg = (TextView) findViewById(R.id.tv_hint_msg);
        mTvPayWay = (TextView) findViewById(R.id.tv_pay_way);
        mTvBank = (TextView) findViewById(R.id.tv_bank);
        mTvPayMsg = (TextView) findViewById(R.id.tv_pay_msg);
        mEtPayPwd = (EditText) findViewById(R.id.et_pay_pwd);
        mEtMoney = (EditTextView) findViewById(R.id.et_money);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvPayPwdTips = (HyperLinkTextView) findViewById(R.id.tv_pay_pwd_tips);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);

        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
        // Created once and reused by showLoading and dismissLoading for the order submission.
        mLoadingDialog = new LoadingDialog(ActivityFuelCardRecharge.this);

        initTitleBar();
        initListener();
        // Starts the configuration request right away. It does nothing if no user is stored, which
        // leaves the content as laid out.
        initMemberRecharge();
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "加油卡充值");
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mTvMoney.setOnClickListener(this);
        mRlPayWay.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mEtMoney.setInputDoneLinstener(this);
        // Recomputes mActualPayment on each edit so the password row follows the typed amount.
        // Typing "12" gives 12, and clearing the field gives 0.
        mEtMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String money = mEtMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    mActualPayment = 0;
                } else {
                    mActualPayment = Long.valueOf(money);
                }
                // This does nothing until a payment method is loaded, because changePayPwdView
                // returns while mPayWay is null.
                changePayPwdView();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Retry reruns the same initialisation request, which shows the loading state again.
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initMemberRecharge();
            }
        });

    }

    /**
     * 改变数据加载的视图效果
     * 
     * @param flag
     *            0成功，1加载数据错误，2网络未打开，3加载中
     */
    private void changeLoadingView(int flag) {
        // Content and loading view are mutually exclusive, and only flag 0 shows the content. Flag
        // 2 also marks the no-connection error. Unknown flags leave the views unchanged.
        switch (flag) {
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
        default:
            break;
        }
    }

    /**
     * Called from the INIT_RECHARGE success branch, which already checked that the config is
     * non-null. Card id and template id come from the "Id" and "content" extras and are only used
     * when the order is submitted.
     */
    private void initData() {
        mCardId = getIntent().getStringExtra("Id");
        mTemplateId = getIntent().getStringExtra("content");
        InitConfig config = mRechargeInit.getInitConfig();

        String cardMsg = getIntent().getStringExtra("card_msg");
        if (TextUtils.isEmpty(cardMsg)) {
            mTvHintMsg.setVisibility(View.GONE);
        } else {
            mTvHintMsg.setText(cardMsg);
        }

        // The minimum-amount hint is set before the config check, so it appears even when the
        // method returns early.
        mEtMoney.setHint(getString(R.string.recharge_money_hint,
                mRechargeInit.getMinMoney()));

        if (config == null) {
            return;
        }

        // mLoginInfo is loaded here. initPayPwdTips and changePayPwdView dereference it, so they
        // must run after this line.
        mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();

        mMoneyList = new ArrayList<String>();
        mPaymentList = mRechargeInit.getMemberBankCardList();
        // The presets are copied in server order and "other" is appended last. That is why
        // onActivityResult treats size()-1 as the custom index.
        String[] moneys = config.getChargeMoney();
        for (String temp : moneys) {
            mMoneyList.add(temp);
        }
        mMoneyList.add(getString(R.string.pay_order_amount_other));
        // On first load mMoneyIndex is 0 and mIsOtherMoney is false, so the first preset is shown
        // and parsed into mActualPayment.
        initMoneyData();

        // mPayWayIndex starts at 0, so the first configured method becomes the default.
        mPayWayList = config.getPayConfig();
        initPayWayData();

        initPayPwdTips();
        changePayPwdView();

    }

    private void initMoneyData() {
        // The custom branch swaps the label for an empty, focused input. The preset branch parses
        // the label text with Long.valueOf, so preset entries are digit strings.
        if (mIsOtherMoney) {
            mEtMoney.setVisibility(View.VISIBLE);
            mTvMoney.setVisibility(View.GONE);
            mEtMoney.setTextAndRequestFocus("");
        } else {
            mTvMoney.setText(mMoneyList.get(mMoneyIndex));
            mActualPayment = Long.valueOf(mTvMoney.getText().toString().trim());
        }
    }

    private void initPayWayData() {
        // The loop has no break, so the last entry keyed "5" supplies the card. The card is taken
        // whatever method is selected, which means mBankCard can be set while another method is
        // active.
        mPayWay = mPayWayList.get(mPayWayIndex);
        for (KVConfig config : mPayWayList) {
            if ("5".equals(config.getKey())) {
                mBankCard = config.getMemberBankCard();
            }
        }

        initBankData();
        changePayWayData();
    }

    private void initBankData() {
        // With no card, the bank text keeps whatever it showed before.
        if (mBankCard != null) {
            mTvBank.setText(getString(R.string.pay_way_bank_card_no,
                    mBankCard.getBankCardNo()));
        }
    }

    private void changePayWayData() {
        // Each known key gets its own icon, and any other key falls to the final default icon.
        Drawable drawable = null;
        if ("5".equals(mPayWay.getKey())) {
            drawable = getResources().getDrawable(R.drawable.icon_payment_bank);
            mTvBank.setVisibility(View.VISIBLE);
        } else if ("3".equals(mPayWay.getKey())) {
            drawable = getResources().getDrawable(R.drawable.icon_payment_zfb);
            mTvBank.setVisibility(View.GONE);
        } else if ("11".equals(mPayWay.getKey())) {
            drawable = getResources().getDrawable(R.drawable.icon_payment_jd);
            mTvBank.setVisibility(View.GONE);
        } else if ("13".equals(mPayWay.getKey())) {
            drawable = getResources()
                    .getDrawable(R.drawable.icon_payment_jd_bt);
            mTvBank.setVisibility(View.GONE);
        } else if ("4".equals(mPayWay.getKey())) {
            drawable = getResources().getDrawable(R.drawable.icon_payment_wx);
            mTvBank.setVisibility(View.GONE);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_payment_qb);
            mTvBank.setVisibility(View.GONE);
        }
        // Bounds must be set by hand because setCompoundDrawables draws a drawable at its current
        // bounds, unlike the WithIntrinsicBounds variant.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        mTvPayWay.setCompoundDrawables(drawable, null, null, null);
        mTvPayWay.setText(mPayWay.getValue());

        // The method's hint line is hidden when the server sends no message for it.
        if (TextUtils.isEmpty(mPayWay.getPayMsg())) {
            mTvPayMsg.setVisibility(View.GONE);
        } else {
            mTvPayMsg.setVisibility(View.VISIBLE);
            mTvPayMsg.setText(mPayWay.getPayMsg());
        }

    }

    private void initPayPwdTips() {
        // For pay status "1" the tip includes the money setting divided by 100 using integer
        // division (50000 becomes 500). That amount part is highlighted in red inside the full
        // tip.
        if (mLoginInfo.getMemberSetting().getPayStatus().equals("1")) {
            String moneyTips = getString(R.string.pay_order_pwd_money_tips,
                    mLoginInfo.getMemberSetting().getMoney() / 100);
            String tips = getString(R.string.pay_order_pwd_on_tips, moneyTips);
            mTvPayPwdTips.setClickText(tips, moneyTips,
                    Color.parseColor("#f13d3d"), false);
        } else {
            mTvPayPwdTips.setText(R.string.pay_order_pwd_off_tips);
        }

    }

    private void changePayPwdView() {

        if (mPayWay == null) {
            return;
        }

        // 根据支付方式判断是否显示支付密码
        if ("5".equals(mPayWay.getKey())) {
            String status = mLoginInfo.getMemberSetting().getPayStatus();
            long money = mLoginInfo.getMemberSetting().getMoney() / 100;
            if (status.equals("1") && money >= mActualPayment) {
                mLlPayPwd.setVisibility(View.GONE);
            } else {
                mLlPayPwd.setVisibility(View.VISIBLE);
            }
        } else {
            mLlPayPwd.setVisibility(View.GONE);
        }

    }

    /**
     * 检测输入数据
     */
    private void checkInputMoney() {

        // 隐藏软键盘
        MobileUtil.hideKeyboard(ActivityFuelCardRecharge.this);

        // Folds the typed amount back into the label, using "0" when empty. mActualPayment is not
        // set here because the text watcher has already set it.
        String temp = mEtMoney.getText().toString().trim();
        if (TextUtils.isEmpty(temp)) {
            mTvMoney.setText("0");
        } else {
            mTvMoney.setText(temp);
        }

        mEtMoney.setVisibility(View.GONE);
        mTvMoney.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickEvent(View v) {
        // Dispatches clicks from the views registered in initListener.
        if (v == mLlBack) {
            quitActivity(true, null);
        } else if (v == mRlPayWay) {
            startPayWay();
        } else if (v == mTvMoney) {
            // The option list opens on the current amount index with an empty title. Its result
            // returns under REQ_MONEY.
            startOptionList(mMoneyList, mMoneyIndex, REQ_MONEY, "");
        } else if (v == mBtnCommit) {
            // Submission needs validation, then an analytics event, then user confirmation. No
            // request is sent until the dialog's OK button is pressed.
            if (checkInputData()) {
                StatService.onEvent(ActivityFuelCardRecharge.this,
                        "event_recharge_commit", getString(R.string.recharge_event_commit), 1);
                showConfirmDialog();
            }
        }
    }

    private boolean checkInputData() {

        // A typed amount is first shown back in the label so the screen matches what gets
        // validated.
        if (mIsOtherMoney) {
            checkInputMoney();
        }

        // With a minimum of 100, an amount of 50 shows the limit toast and blocks submission.
        if (mActualPayment < mRechargeInit.getMinMoney()) {
            TipsToast.getInstance().showTipsError(
                    getString(R.string.recharge_limit_tips,
                            mRechargeInit.getMinMoney()));
            return false;
        }

        // Bank card pay with no card opens the method chooser instead of submitting.
        if ("5".equals(mPayWay.getKey())) {
            if (mBankCard == null) {
                startPayWay();
                return false;
            }
        }

        String payPwd = mEtPayPwd.getText().toString().trim();
        // A password is required only when changePayPwdView made the row visible.
        if (mLlPayPwd.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(payPwd)) {
                TipsToast.getInstance().showTipsError(
                        getString(R.string.pay_order_pay_pwd_tips));
                mEtPayPwd.requestFocus();
                return false;
            }
        }

        return true;
    }

    private void showConfirmDialog() {
        // OK closes the dialog and submits; cancel only closes it.
        final AlertDialog dlg = new AlertDialog(ActivityFuelCardRecharge.this);
        dlg.setMessage(getString(R.string.recharge_confim_pay_message));
        dlg.setOkBtn(getString(R.string.dialog_btn_confirm_recharge),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService.onEvent(ActivityFuelCardRecharge.this,
                                "event_recharge_ok", getString(R.string.recharge_event_ok), 1);
                        dlg.closeDlg();
                        recharge();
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
     * 会员加油充值初始化
     */
    private void initMemberRecharge() {
        // Returns silently without touching the loading view when no user is stored.
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        // The response arrives in the onHttpRecv callbacks tagged INIT_RECHARGE, which replace
        // this loading state.
        changeLoadingView(3);
        HttpDataRequest url = WelleRenGas.getInstance().initMemberRecharge(
                userInfo.getMemberid());
        TaskManager.startHttpDataRequset(url, this);
    }

    /**
     * 实体卡充值提交订单
     */
    private void recharge() {

        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        // Any selected card id is sent, even when the method is not bank card; without a card it
        // is empty.
        String bankId = "";
        if (mBankCard != null) {
            bankId = mBankCard.getId();
        }

        String payPwd = "";
        // The password is sent only when the row is shown; otherwise an empty string goes out.
        if (mLlPayPwd.getVisibility() == View.VISIBLE) {
            payPwd = mEtPayPwd.getText().toString().trim();
        }

        // The dialog is dismissed by each of the three HTTP callbacks, whatever the outcome.
        showLoading();
        LogUtil.i(TAG, "yuan mActualPayment: " + mActualPayment);
        LogUtil.i(TAG, "mCurrPayWay.getKey(): " + mPayWay.getKey());
        LogUtil.i(TAG,
                "payStatus: " + userInfo.getMemberSetting().getPayStatus());
        LogUtil.i(TAG, "binkId: " + bankId);

        // The amount is sent multiplied by 100, so 250 becomes "25000". The pay status comes from
        // the freshly read user, not from mLoginInfo.
        HttpDataRequest url = WelleRenGas.getInstance().oilCardRecharge(
                userInfo.getMemberid(), String.valueOf(mActualPayment * 100),
                mPayWay.getKey(), userInfo.getMemberSetting().getPayStatus(),
                payPwd, bankId, mCardId, mTemplateId);
        TaskManager.startHttpDataRequset(url, this);
    }

    private void startOptionList(ArrayList<String> valueList, int choosenIndex,
            int reqCode, String title) {
        // ActivityOptionList gets the list, the current index and a title. Its result carries the
        // new index as "choosen_index".
        Intent intent = new Intent(ActivityFuelCardRecharge.this,
                ActivityOptionList.class);
        intent.putStringArrayListExtra("select_list", valueList);
        intent.putExtra("choosen_index", choosenIndex);
        intent.putExtra("select_title", title);
        startActivityForResult(intent, reqCode);
    }

    private void showLoading() {
        // Skips showing when already visible, so repeated submits do not stack dialogs.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
        }
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDlg();
        }
    }

    private void startJDPay(KVConfig recharge) {
        String title = recharge.getValue();
        String key = recharge.getKey();

        // Key "13" picks the BT form of the JD URL. The cost is the order amount unless the test
        // flag forces it to 1.
        boolean isBt = "13".equals(key);
        long cost = mOilCardRecharge.getAmount();

        if (WelleRenGas.IS_MONEY_TEST) {
            cost = 1;
        }
        String url = WelleRenGas.getInstance().getFormatJDPayUrl(isBt,
                mOilCardRecharge.getPayNo(), cost);

        // The JD page reports back under REQ_JD_PAY, where RESULT_OK counts as a successful
        // payment.
        Intent intent = new Intent(this, ActivityJDPay.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        intent.putExtra("content", mOilCardRecharge.getPayNo());

        startActivityForResult(intent, REQ_JD_PAY);

    }

    @Override
    public void onHttpRecvOK(HttpTag tag, Object url, Object info) {
        // The loading dialog is closed before the base class handles the response, for both tags.
        dismissLoading();
        super.onHttpRecvOK(tag, url, info);

        if (HttpTag.OIL_CARD_RECHARGE.equals(tag)) {
            mOilCardRecharge = (OilCardRecharge) info;
            // Msgcode 100 means success here. The next step is picked by the current method key,
            // and keys without a branch do nothing after the order is created.
            if (mOilCardRecharge != null && mOilCardRecharge.getMsgcode() == 100) {
                if ("3".equals(mPayWay.getKey())) {
                    String alipayContent = mOilCardRecharge.getPayInfo();
                    // An empty pay string skips Alipay with no message. SDK exceptions are printed
                    // and uploaded but not shown to the user.
                    if (!TextUtils.isEmpty(alipayContent)) {
                        try {
                            new AliPayV2(ActivityFuelCardRecharge.this,
                                    ActivityFuelCardRecharge.this)
                                    .payV2(alipayContent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonMethodReqUtil.getInstance().uploadErrLog(e);
                        }
                    }
                } else if ("4".equals(mPayWay.getKey())) {
                    // The outTradeNo, the amount as returned by the server and the same subject
                    // for both text fields go to WXPay. Results come back through onPaySuccess or
                    // onPayFailed.
                    WXPay pay = new WXPay(ActivityFuelCardRecharge.this,
                            mOilCardRecharge.getSecurepay(),
                            ActivityFuelCardRecharge.this);
                    pay.pay(mOilCardRecharge.getOutTradeNo(),
                            String.valueOf(mOilCardRecharge.getAmount()),
                            StringUtil.getSubject(
                                    mOilCardRecharge.getOutTradeNo(),
                                    mOilCardRecharge.getPayTemplate()),
                            StringUtil.getSubject(
                                    mOilCardRecharge.getOutTradeNo(),
                                    mOilCardRecharge.getPayTemplate()));
                } else if ("5".equals(mPayWay.getKey())) {
                    // Bank card pay needs no extra SDK step. It sets the same flag as onPaySuccess
                    // and opens the success screen directly.
                    SpUpdate.setLottery(true);
                    startRechargeSuccess();
                } else if ("11".equals(mPayWay.getKey())) {
                    startJDPay(mPayWay);
                }

                else if ("13".equals(mPayWay.getKey())) {

                    startJDPay(mPayWay);
                }

            } else if (mOilCardRecharge != null) {
                TipsToast.getInstance().showTipsError(
                        mOilCardRecharge.getMsg());
            }
        } else if (HttpTag.INIT_RECHARGE.equals(tag)) {
            // The content is shown only for code 100 with a config. Every other outcome shows the
            // error state, whose retry button re-requests.
            mRechargeInit = (RechargeInit) info;
            if (mRechargeInit != null && mRechargeInit.getMsgcode() == 100) {
                if (mRechargeInit.getInitConfig() != null) {
                    changeLoadingView(0);
                    initData();
                } else {
                    changeLoadingView(1);
                    TipsToast.getInstance().showTipsError(
                            mRechargeInit.getMsg());
                }
            } else {
                changeLoadingView(1);
                if (mRechargeInit != null) {
                    TipsToast.getInstance().showTipsError(
                            mRechargeInit.getMsg());
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTag tag, HttpCode errorCode, String msg) {
        dismissLoading();
        // Submit errors only toast and keep the form as filled. Init errors pick the no-connection
        // view or the generic error view.
        if (HttpTag.OIL_CARD_RECHARGE.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
                TipsToast.getInstance().showTipsError(
                        getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showTipsError(
                        getString(R.string.recharge_commit_failed));
            }
        } else if (HttpTag.INIT_RECHARGE.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
                changeLoadingView(2);
            } else {
                changeLoadingView(1);
            }
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpTag tag) {
        dismissLoading();
        // A cancelled init always shows the no-connection state, whatever the reason for the
        // cancel.
        if (HttpTag.OIL_CARD_RECHARGE.equals(tag)) {
            TipsToast.getInstance().showTipsError(
                    getString(R.string.recharge_commit_failed));
        } else if (HttpTag.INIT_RECHARGE.equals(tag)) {
            changeLoadingView(2);
        }
    }

    private void startPayWay() {
        Intent intent = new Intent(ActivityFuelCardRecharge.this,
                ActivityPayWay.class);
        // The chooser gets the methods, the current index and the current card. Its result returns
        // under REQ_PAY_WAY.
        intent.putExtra("select_list", (Serializable) mPayWayList);
        intent.putExtra("choosen_index", mPayWayIndex);
        intent.putExtra("choosen_bank", mBankCard);
        startActivityForResult(intent, REQ_PAY_WAY);
    }

    private void startPaymentWay() {
        Intent intent = new Intent(ActivityFuelCardRecharge.this,
                ActivityPaymentWay.class);
        // The current amount is passed as a string alongside the card list. The chosen card
        // returns under REQ_PAYMENT.
        intent.putExtra("select_list", (Serializable) mPaymentList);
        intent.putExtra("choosen_bank", mBankCard);
        intent.putExtra("actual_money", mActualPayment + "");
        startActivityForResult(intent, REQ_PAYMENT);
    }

    private void startAddBankCard() {
        Intent intent = new Intent(ActivityFuelCardRecharge.this,
                MineWalletAddCard.class);
        // Passes the "flag" extra as true. The new card returns as "new_bank_card" under
        // REQ_ADD_BANK_CARD.
        intent.putExtra("flag", true);
        startActivityForResult(intent, REQ_ADD_BANK_CARD);
    }

    private void startRechargeSuccess() {
        // Stores the displayed method label in the order object so the success screen can show it.
        mOilCardRecharge.setPayType(mTvPayWay.getText().toString());
        StatService.onEvent(this, "event_recharge_done", getString(R.string.recharge_event_done), 1);
        Intent intent = new Intent(ActivityFuelCardRecharge.this,
                ActivityFuelCardRechargeSuccess.class);
        intent.putExtra("recharge_info", mOilCardRecharge);
        startActivityForResult(intent, REQ_RECHARGE_SUCCESS);
    }

    /**
     * 支付成功回调
     */
    @Override
    public void onPaySuccess() {
        // Reached from the Alipay and WeChat callbacks and from a successful JD result.
        SpUpdate.setLottery(true);
        startRechargeSuccess();
    }

    @Override
    public void onPayFailed(String errmsg) {
        // Failure only toasts, and the form stays. Committing again submits a new order.
        Toast.makeText(this, errmsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on RESULT_OK, so cancelled child screens leave the state
        // unchanged.
        switch (requestCode) {
        case REQ_MONEY:
            if (resultCode == RESULT_OK && data != null) {
                mMoneyIndex = data.getIntExtra("choosen_index", 0);
                mIsOtherMoney = false;
                // With four presets plus "other", the size is 5 and index 4 selects typed input.
                // For typed input the watcher refreshes the password row once the user types.
                if (mMoneyList.size() - 1 == mMoneyIndex) {
                    mIsOtherMoney = true;
                }

                initMoneyData();
                if (!mIsOtherMoney) {
                    changePayPwdView();
                }
            }
            break;
        case REQ_PAY_WAY:
            if (resultCode == RESULT_OK && data != null) {
                mPayWayIndex = data.getIntExtra("choosen_index", 0);
                // The method and its icon, hint and password row are refreshed before any card
                // screen is opened.
                mPayWay = mPayWayList.get(mPayWayIndex);
                changePayWayData();
                changePayPwdView();
                // A nonzero "change_payment" means a card change was requested. It opens add-card
                // when no cards are known, and the card list otherwise.
                if (data.getIntExtra("change_payment", 0) != 0) {// 需要跳去更改支付方式
                    if (mPaymentList == null || mPaymentList.size() == 0) {
                        startAddBankCard();
                    } else {
                        startPaymentWay();
                    }
                } else {// 银行卡支付且没有可用的银行卡时，先添加银行卡
                    if ("5".equals(mPayWay.getKey())) {
                        if (mPaymentList == null || mPaymentList.size() == 0) {
                            startAddBankCard();
                        }
                    }
                }
            }
            break;
        case REQ_RECHARGE_SUCCESS:
            if (resultCode == RESULT_OK && data != null) {
                // On OK the success screen's data is always passed back to this activity's caller.
                String type = data.getStringExtra("recharge_return_type");
                if ("return_gas".equals(type)) {// 回到加油站
                    startGasPlace();
                }
                quitActivity(false, data);
            }
            break;
        case REQ_PAYMENT:// 切换银行帐号
            if (resultCode == RESULT_OK && data != null) {
                BankCard bankCard = (BankCard) data
                        .getSerializableExtra("choosen_index");
                // A card with id "-1" sends the user to add a card instead of being selected.
                if ("-1".equals(bankCard.getId())) {
                    startAddBankCard();
                } else {
                    mBankCard = bankCard;
                    initBankData();
                }
            }
            break;
        case REQ_ADD_BANK_CARD:// 添加银行卡，添加成功则选中并保留该卡
            if (resultCode == RESULT_OK && data != null) {
                BankCard bankCard = (BankCard) data
                        .getSerializableExtra("new_bank_card");
                // A new card with a non-empty id goes to the front of the list, which is created
                // if null, and becomes the selected card.
                if (bankCard != null
                        && !TextUtils.isEmpty(bankCard.getId())) {
                    if (mPaymentList == null) {
                        mPaymentList = new ArrayList<BankCard>();
                    }
                    mPaymentList.add(0, bankCard);
                    mBankCard = bankCard;
                    initBankData();
                }
            }
            break;
        case REQ_JD_PAY:
            // Any non-OK result from the JD page is ignored silently.
            if (resultCode == RESULT_OK) {
                onPaySuccess();
            }
            break;
        default:
            break;
        }

    }

    private void startGasPlace() {

    }

    @Override
    public void onInputDone() {
        // Pressing done on the amount keyboard finishes typed input the same way commit does.
        checkInputMoney();
    }

    private void quitActivity(boolean quit, Intent data) {
        // The true path reports RESULT_CANCELED. The false path reports RESULT_OK with the given
        // data, and both finish.
        if (quit) {
            this.setResult(RESULT_CANCELED);
        } else {
            this.setResult(RESULT_OK, data);
        }
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the title bar back icon and reports a cancel.
        quitActivity(true, null);
    }
}
