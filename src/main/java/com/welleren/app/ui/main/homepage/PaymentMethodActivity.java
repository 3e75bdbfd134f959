/*
 * Drives the checkout page for a fuel order. It receives a PayOrderInfoEntity through the intent
 * and fetches the usable cash coupons. It then builds the payment-method list and works out the
 * amount left to pay, in yuan: the order money minus the station discount, the best or chosen gas
 * coupon, beans and any selected cash coupons. The pay button checks the chosen method, may open a
 * small-password dialog, and posts the order; the server reply is then dispatched by method key to
 * an SDK, a dialog, a web page or the success screen. The coupon, cash-coupon and bank-card
 * screens report back through onActivityResult, which updates the shared fields and reruns
 * initOtherPrice; SDK payments are then confirmed by a status query that drives the
 * PayFailedDialog states.
 */
package com.welleren.app.ui.main.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.alipay.AliPayV2;
import com.welleren.app.alipay.OnPayCallBack;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.CashCouponEntity;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.model.pojo.GasCoupon;
import com.welleren.app.model.pojo.GasOrder;
import com.welleren.app.model.pojo.JDPayQuery;
import com.welleren.app.model.pojo.KVConfig;
import com.welleren.app.model.pojo.OilCardMap;
import com.welleren.app.model.pojo.PayOrderInfoEntity;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.plugin.HfaxPay;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.ActivityJDPay;
import com.welleren.app.ui.main.ActivityMain;
import com.welleren.app.ui.main.ActivityPaymentWay;
import com.welleren.app.ui.main.MineWalletAddCard;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.PayFailedDialog;
import com.welleren.app.ui.view.ScrollViewWithListView;
import com.welleren.app.ui.view.SmallFreePwdDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.ui.view.WoPayDialog;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.wxapi.WXPay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式
 */
public class PaymentMethodActivity extends BaseActivity implements
        SmallFreePwdDialog.SmallFreePwdListener, OnPayCallBack, WoPayDialog.OnWoPayCommitListener {

    /**
     * Request code for the bank card chooser started by startPaymentWay. Its result either selects
     * a card or, for an entry whose id is "-1", opens the add-card screen.
     */
    private static final int REQ_PAYMENT_LIST = 0xCC;

    private String TAG = "PaymentMethodActivity";

    private ImageView mBackIv;
    private ScrollViewWithListView mListView;
    private Button mPayBtn;
    private LinearLayout mMoreLayout;
    private TextView mOtherCouponTv;
    private RelativeLayout mDiscountRl, mOtherCoupon2Rl, mOtherCoupon3Rl, mTotalCouponRl, mCouponCashRl;  //优惠券
    private TextView mCouponNametv, mCouponTimetv, mCouponMoneytv, mCouponShortTitletv, mCouponLeasttv,
            mCouponDiscountToptv, mOtherCoupon2Tv;
    private ImageView mCouponTopIv, mCheckTv;

    private LinearLayout Cashll;  //现金券

    private LinearLayout mDiscountll;
    private TextView mCouponDiscountTv, mCouponDiscountDecimalTv;

    /**
     * mList holds the methods shown first, at most DISPLAY_PAYMENT_NUMBER of them, and mMoreList
     * holds the whole configured list. The short list is a prefix of the full one, so a selected
     * adapter position still points at the same method after loadMorePay swaps the lists.
     */
    private List<KVConfig> mList, mMoreList;
    private PayOrderInfoEntity mPayOrderInfoEntity;
    private PayMethodAdapter mAdapter;
    /**
     * Read from UserInfoDBHelper in initData. payment() does nothing while it is null, and it
     * supplies the small-password settings and the member data used by the payment calls.
     */
    private UserInfo mUserInfo;
    private SmallFreePwdDialog dialog;
    /**
     * Server reply to the payOrder request. Every later step, such as launching an SDK, the status
     * query and the success screen, reads the trade number and amounts from here, so those steps
     * only run after a PAY_ORDER reply has arrived.
     */
    private GasOrder mPayForOilOrder;
    /**
     * The payment method currently selected. initData sets it to adapter position 0, and each row
     * tap replaces it. Its key drives the checks in payment() and the dispatch in onHttpRecvOK.
     */
    private KVConfig mCardType;
    private WoPayDialog mWoPayDialog;
    private String mStationName;
    /**
     * Station discount text from the intent extra "DISCOUNT". initOtherPrice shows it as its own
     * deduction and reads it back when totalling, but it never changes payMoney.
     */
    private String mDiscount;
    /**
     * 加油优惠id
     */
    private String mSubtractid;
    /**
     * 实付金额 （比例0.01）
     */
    private double mAmount;
    /**
     * Index of the chosen card, returned by the chooser as "BANK_CARD_SELECTED". The adapter uses
     * it to pick which card a row shows, and startPaymentWay uses it to pick mCurBankCard.
     */
    private int mCurBankPos;
    /**
     * Card whose id is sent as mBankId when paying with key "5". It defaults to the first card in
     * the order's list and is replaced by a chosen or newly added card.
     */
    private BankCard mCurBankCard;

    private TextView mDiscountTv, mCouponTv, mOilBeansTv, mAmountTv, mOilPriceTv, mMoreCouponTv, mCashPriceTv;

    private PayFailedDialog mFailedDialog;
    /**
     * Set when an SDK or the web payment page reports success, and cleared by showPayFailedDialog.
     * Only the first failed status query after such a report shows the PAY_SUC_FAILED dialog;
     * later failures show NO_RESULT.
     */
    private boolean firstSdkReuslt;

    /**
     * Sent with the pay request. It holds the card id only for the bank-card method and is an
     * empty string for every other method.
     */
    private String mBankId;
    private GasCoupon mCurGasCoupon;
    /**
     * mIsCoupon is decided in reqPayment and decides whether a coupon id is sent. mIsUseCoupon and
     * mIsUseCouponCash start true and are replaced by the "content" and "content_cash" results of
     * the two coupon screens.
     */
    private boolean mIsCoupon, mIsUseCoupon = true, mIsUseCouponCash = true;
    /**
     * Largest gas-coupon deduction in fen found by findMaxCoupon. Nothing resets it, so it carries
     * over from one recomputation to the next.
     */
    private long mMaxCashCoupon;
    private List<GasCoupon> mGasCouponList;
    /**
     * Cash coupons selected on the cash coupon screen; null means none is selected. initOtherPrice
     * builds the cash total and voucherIds from it.
     */
    private List<CashCouponEntity> mCurCashCoupon;
    /**
     * Bean deduction in yuan, read back from its text. reqPayment sends its integer part as the
     * bean count.
     */
    private double oilBeans;
    /**
     * Records whether the last pay request carried a password. When it did, a failed PAY_ORDER
     * reply is shown inside the password dialog instead of as a toast.
     */
    private boolean isSmallFreePwdFlag;
    /**
     * Order money in fen that coupon minimums and the bean limit are measured against. Both
     * branches of the discount check in initOtherPrice set it to orderMoney.
     */
    private double payMoney;
    private boolean mIsUseGold;
    /**
     * orderPrice is the order price in yuan, read back from mOilPriceTv; payment() compares the
     * small-password limit against it. orderMoney and serverPayMonty are the entity's order money
     * and pay money.
     */
    private double orderPrice;
    private long orderMoney, serverPayMonty;
    private RelativeLayout mOilPriceRl;
    /**
     * Total of the selected cash coupons in yuan. It is zero when none is selected or none is
     * available.
     */
    private double cashCouponPrice;
    /**
     * Set once the coupon screen returns. From then on initOtherPrice computes the deduction of
     * mCurGasCoupon itself instead of showing mMaxCashCoupon.
     */
    private boolean mChangeCouponFlag;
    /**
     * Set after a card is added on the add-card screen. When no card list is available,
     * onbankCardClick can then build a one-card list from mCurBankCard.
     */
    private boolean addNewCard = false;

    /**
     * Request codes for the coupon screen, the cash coupon screen, the web payment page and the
     * add-card screen. Each one selects its own branch in onActivityResult.
     */
    private final int REQ_COUPON_TO_PAY = 207;
    private final int REQ_COUPON_CASH_TO_PAY = 209;
    private final int REQ_JD_PAY = 208;
    private final int REQ_ADD_NEW_CARD = 205;

    /**
     * getView points this at each row's bank text view as the row is inflated, so it always refers
     * to the row built most recently.
     */
    private TextView bankNumTv = null;

    /**
     * Cash coupons from the TRADE_COUPON_CASH_LIST reply, later replaced by the list the cash
     * coupon screen returns. It starts empty, so the page can still be built if that request
     * fails.
     */
    private List<CashCouponEntity> cashCouponList = new ArrayList<>();

    /**
     * Ids of the selected cash coupons, sent with the pay request. initOtherPrice rebuilds it on
     * every run and clears it whenever no cash coupon applies.
     */
    List<String> voucherIds = new ArrayList<>();
    /**
     * Passed to the cash coupon screen as "cur_check_style" and replaced by the value that screen
     * returns. It starts as "2".
     */
    private String curCheckStyle = "2";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_payment_method);
    }

    @Override
    public void initView() {
        mBackIv = (ImageView) findViewById(R.id.title_left_iv);
        mListView = (ScrollViewWithListView) findViewById(R.id.pm_lv);
        mPayBtn = (Button) findViewById(R.id.pm_payment_btn);
        mMoreLayout = (LinearLayout) findViewById(R.id.pm_load_more_ll);
        mOtherCouponTv = (TextView) findViewById(R.id.pm_other_coupon_tv);
        mDiscountRl = (RelativeLayout) findViewById(R.id.pm_discount_rl);
        mCouponTopIv = (ImageView) findViewById(R.id.iv_coupon_top);
        mCouponNametv = (TextView) findViewById(R.id.tv_coupon_name);
        mCouponTimetv = (TextView) findViewById(R.id.tv_coupon_time);
        mCouponLeasttv = (TextView) findViewById(R.id.tv_coupon_least);
        mCouponDiscountToptv = (TextView) findViewById(R.id.tv_coupon_discount_top);
        mCouponShortTitletv = (TextView) findViewById(R.id.tv_coupon_station_use);
        mCouponMoneytv = (TextView) findViewById(R.id.tv_coupon_money);
        Cashll = (LinearLayout) findViewById(R.id.ll_cash);
        mOtherCoupon2Tv = (TextView) findViewById(R.id.pm_other_coupon_tv2);
        mOtherCoupon2Rl = (RelativeLayout) findViewById(R.id.pm_other_coupon_rl_2);
        mOtherCoupon3Rl = (RelativeLayout) findViewById(R.id.pm_other_coupon_rl_3);
        mTotalCouponRl = (RelativeLayout) findViewById(R.id.pm_total_coupon_rl);
        mCouponCashRl = (RelativeLayout) findViewById(R.id.pm_total_coupon_cash_rl);
        mDiscountll = (LinearLayout) findViewById(R.id.ll_discount);
        mCouponDiscountTv = (TextView) findViewById(R.id.tv_coupon_discount);
        mCouponDiscountDecimalTv = (TextView) findViewById(R.id.tv_coupon_discount_decimal);
        mCheckTv = (ImageView) findViewById(R.id.iv_check);
        mOilPriceTv = (TextView) findViewById(R.id.pm_oil_price_tv);
        mDiscountTv = (TextView) findViewById(R.id.pm_discount_tv);
        mCouponTv = (TextView) findViewById(R.id.pm_coupon_tv);
        mOilBeansTv = (TextView) findViewById(R.id.pm_oil_beans_tv);
        mAmountTv = (TextView) findViewById(R.id.pm_amount_tv);
        mMoreCouponTv = (TextView) findViewById(R.id.pm_coupon_more_tv);
        mCashPriceTv = (TextView) findViewById(R.id.pm_coupon_cash_tv);
        mOilPriceRl = (RelativeLayout) findViewById(R.id.pm_oil_beans_rl);
        // Listeners and the title bar are set up first. The entity must be read before
        // reqTradevoucherlist, because that request uses its order money and member id.
        initListener();
        initTitleBar();
        mPayOrderInfoEntity = (PayOrderInfoEntity) getIntent().getSerializableExtra("PayOrderInfoEntity");
        // The rest of the setup in initData waits for this request's reply, whether it succeeds or
        // fails, so the list and totals are built only once cashCouponList is settled.
        reqTradevoucherlist();
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "选择支付方式");
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
        mMoreLayout.setOnClickListener(this);
        mOtherCouponTv.setOnClickListener(this);
        mTotalCouponRl.setOnClickListener(this);
        mCouponCashRl.setOnClickListener(this);

        // A tap moves the check mark to the tapped row and makes its config the payment method.
        // The position refers to whichever list the adapter currently holds, short or full.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setSelectId(position);
                mAdapter.notifyDataSetChanged();
                KVConfig item = (KVConfig) parent.getItemAtPosition(position);
                mCardType = item;
            }
        });
    }

    /**
     * Asks for the cash coupons usable with this order's money and member. The reply arrives in
     * onHttpRecvOK or onHttpRecvError, and both continue with initData.
     */
    private void reqTradevoucherlist() {
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().tradeCouponCashlist(
                mPayOrderInfoEntity.getOrderMoney(), mPayOrderInfoEntity.getMemberId()), this);
    }

    /**
     * Reads the intent extras and the stored user, builds the method lists, attaches the adapter,
     * picks the default method and card, then computes the totals. It runs once for each
     * cash-coupon reply.
     */
    private void initData() {
        mStationName = getIntent().getStringExtra("stationname");
        mDiscount = getIntent().getStringExtra("DISCOUNT");
        mSubtractid = getIntent().getStringExtra("subtractid");
        mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
        mGasCouponList = mPayOrderInfoEntity.getCouponDto();
        List<KVConfig> list = mPayOrderInfoEntity.getInitConfig().getPayConfig();
        orderMoney = mPayOrderInfoEntity.getOrderMoney();
        serverPayMonty = mPayOrderInfoEntity.getPayMoney();
        List<BankCard> memberBankCardList = mPayOrderInfoEntity.getMemberBankCardList();

        mList = new ArrayList<>();
        mMoreList = new ArrayList<>();

        if (list != null) {
            //插入银行卡数据
            for (int i = 0; i < list.size(); i++) {
                KVConfig temp = list.get(i);
                if ("5".equals(temp.getKey())) {
                    temp.setMemberBankCardList(memberBankCardList);
                    list.remove(i);
                    list.add(i, temp);
                }
            }

            // A single method is shown alone and the load-more row is hidden. Otherwise the first
            // DISPLAY_PAYMENT_NUMBER methods are shown; for example, with five methods three
            // appear, and the other two appear after loadMorePay.
            int size = list.size();
            if (size == 1) {
                mMoreLayout.setVisibility(View.GONE);
                mList.add(list.get(0));
            } else {
                for (int i = 0; i < DISPLAY_PAYMENT_NUMBER && i < size; i++) {
                    mList.add(list.get(i));
                }
            }
        }
        // mMoreList becomes null when the config has no list. The adapter's getCount treats a null
        // list as empty.
        mMoreList = list;
        mAdapter = new PayMethodAdapter(mList);
        mListView.setAdapter(mAdapter);
        // The adapter's selectId starts at 0, so the default payment method is the first row
        // shown.
        mCardType = (KVConfig) mAdapter.getItem(mAdapter.getSelectId());

        //银行卡默认选择
        memberBankCardList = mPayOrderInfoEntity.getMemberBankCardList();
        if (memberBankCardList != null && memberBankCardList.size() > 0) {
            mCurBankCard = memberBankCardList.get(0);
        }

        initOtherPrice();
    }

    /**
     * 初始化优惠，豆，钱
     */
    private void initOtherPrice() {
        // orderMoney is in fen, so 20000 is shown as 200 yuan. A zero or negative price shows the
        // fixed text "￥0.0" instead.
        double oilPrice = Double.valueOf(StringUtil.fromFenToYuan(orderMoney));
        int bean = mPayOrderInfoEntity.getUgoldRate();
        int hasBean = mPayOrderInfoEntity.getuGoldNum();
        int payBean = mPayOrderInfoEntity.getUgoldNumAstrict();

        if (oilPrice <= 0) {
            mOilPriceTv.setText("￥0.0");
        } else {
            mOilPriceTv.setText("￥" + StringUtil.format2Double(oilPrice));
        }

        // The station discount is parsed from its text. Unparsable text leaves it at 0, which
        // hides the row. Either way payMoney is the full order money, so the discount only enters
        // the final total through its displayed text.
        double discount = 0;
        if (!TextUtils.isEmpty(mDiscount)) {
            try {
                discount = Double.valueOf(mDiscount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (discount <= 0) {
            mDiscountRl.setVisibility(View.GONE);
            mDiscountTv.setText("");
            payMoney = orderMoney;
        } else {
            mDiscountRl.setVisibility(View.VISIBLE);
            mDiscountTv.setText("-￥" + mDiscount);
            payMoney = orderMoney;
        }

        // coupon is the gas-coupon deduction in fen. initCoupon runs first; it fills the coupon
        // card and, through findMaxCoupon, may pick the best coupon.
        long coupon = 0;
        initCoupon();
        if (mIsUseCoupon) {
            if (mGasCouponList == null) {
                hasCoupon(false);
                mCouponTv.setText("");
            } else if (mGasCouponList.size() <= 0) {
                hasCoupon(false);
                mCouponTv.setText("");
            } else {
                // Once the coupon screen has returned, the chosen coupon's deduction is worked out
                // here. Before that, the best deduction found by findMaxCoupon is shown.
                if (mChangeCouponFlag == true) {
                    if (mCurGasCoupon == null) {
                        // With coupons switched on but no coupon current, the method returns here,
                        // so the beans, cash coupons and total keep their earlier values.
                        return;
                    }
                    mMoreCouponTv.setVisibility(View.GONE);
                    Coupon couponTemp = mCurGasCoupon.getCoupon();
                    if (couponTemp != null) {
                        int deductAmount = couponTemp.getDeductAmount();  //抵扣值
                        int leastCost = couponTemp.getLeastCost();  //最小值
                        int deductMaxAmount = couponTemp.getDeductMaxAmount(); //减免最大值
                        int deductType = couponTemp.getDeductType();  //优惠券类型  1代表金额 2代表折扣

                        // An amount coupon takes off deductAmount fen once payMoney reaches
                        // leastCost. For example, 1000 off with leastCost 10000 applies to a 12000
                        // fen order but not to a 9000 fen one.
                        if (deductType == 1) {  //金额
                            if (payMoney >= leastCost) {  //大于等于才能抵扣
                                coupon = deductAmount;
                            } else {  //小于不能抵扣
                                coupon = 0;
                            }
                        } else if (deductType == 2) {  //折扣
                            // For a discount coupon, deductAmount is the rate in tenths, so 95
                            // takes off 5 percent. For example, payMoney 20000 gives 1000 fen,
                            // which a deductMaxAmount of 800 cuts to 800. When deductMaxAmount is
                            // not positive, the deduction ends up 0.
                            if (payMoney >= leastCost) {
                                coupon = (long) (payMoney * ((100 - deductAmount) * 0.01));  //订单金额*(100-折数)*0.01= 优惠券金额
                                if (deductMaxAmount > 0) {
                                    if (coupon > deductMaxAmount) { // 大于了折扣最大值 应该赋值折扣最大值
                                        coupon = deductMaxAmount;
                                    }
                                } else {
                                    coupon = 0;
                                }

                                if (deductMaxAmount == 0) {
                                    coupon = deductMaxAmount;
                                }
                            } else {
                                coupon = 0;
                            }
                        }
                    }
                    hasCoupon(true);
                    mCouponTv.setText("-￥" + StringUtil.fromFenToYuan(coupon));
                } else {
                    // Before any choice is made, the best deduction from findMaxCoupon is shown.
                    // If it is zero, the coupon row is hidden.
                    if (mMaxCashCoupon <= 0) {
                        hasCoupon(false);
                        mCouponTv.setText("");
                    } else {
                        hasCoupon(true);
                        mCouponTv.setText("-￥" + StringUtil.fromFenToYuan(mMaxCashCoupon));
                    }
                }
            }
        } else {
            // With coupons switched off, the deduction text is left empty and the more-coupons
            // hint is shown.
            mMoreCouponTv.setVisibility(View.VISIBLE);
            mCouponTv.setText("");
        }

        // Converts the coupon deduction back to fen from its yuan text; for example, 10.00 becomes
        // 1000.
        double couponFen = StringUtil.fromString2Double(mCouponTv.getText().toString().trim()) * 100;
        // bean is a percentage of what remains after the coupon. For example, payMoney 20000,
        // couponFen 1000 and a rate of 10 give beanTemp 1900 fen, and useBean is the whole-yuan
        // part, 19.
        double beanTemp = (payMoney - couponFen) * (bean * 0.01);  //总金额减去优惠券 乘上 百分比
        int useBean = (int) Double.valueOf(StringUtil.fromFenToYuan((long) beanTemp)).doubleValue(); //可抵扣的豆子

        // Beans apply only when useBean is positive, the member owns beans, and the remainder in
        // fen reaches payBean yuan, that is payBean * 100 fen. Otherwise the row is hidden and
        // mIsUseGold is false, so the pay request sends "0".
        if (useBean <= 0) {
            mOilBeansTv.setText("");
            mIsUseGold = false;
            mOilPriceRl.setVisibility(View.GONE);
        } else {
            if (hasBean > 0) {
                mOilPriceRl.setVisibility(View.VISIBLE);
                mIsUseGold = true;
                if ((payMoney - couponFen) >= payBean * 100) {  //要付款的 大于 用豆子要达到的金额
                    double balancePay = payMoney - couponFen;
                    if (balancePay >= 0) {
                        // When the limit is at least the beans owned, the owned count is used;
                        // otherwise the limit is used. For example, useBean 19 and hasBean 12 over
                        // a 19000 fen remainder show 12. The shown figure is read back as yuan, so
                        // one bean counts as one yuan.
                        if (useBean >= hasBean) {  //可抵扣的大于等于拥有的
                            double oilBeanPrice = balancePay - (hasBean * 100);
                            if (oilBeanPrice < 0) {
                                int beanPrice = (int) (balancePay - oilBeanPrice) / hasBean * 100;
                                mOilBeansTv.setText("-￥" + StringUtil.format2Double(beanPrice));
                            } else {
                                mOilBeansTv.setText("-￥" + StringUtil.format2Double(hasBean));
                            }
                        } else { //可抵扣的小于拥有的
                            double oilBeanPrice = balancePay - (useBean * 100);
                            if (oilBeanPrice < 0) {
                                long beanPrice = (int) (balancePay - oilBeanPrice) / useBean * 100;
                                mOilBeansTv.setText("-￥" + StringUtil.format2Double(beanPrice));
                            } else {
                                mOilBeansTv.setText("-￥" + StringUtil.format2Double(useBean));
                            }
                        }
                    } else {
                        mOilBeansTv.setText("");
                        mOilPriceRl.setVisibility(View.GONE);
                        mIsUseGold = false;
                    }
                } else {
                    mOilBeansTv.setText("");
                    mOilPriceRl.setVisibility(View.GONE);
                    mIsUseGold = false;
                }
            } else {
                mOilBeansTv.setText("");
                mOilPriceRl.setVisibility(View.GONE);
                mIsUseGold = false;
            }
        }

        // Every deduction is read back from its displayed yuan text. The texts set above are
        // therefore what the total is built from, and changing their format changes the
        // arithmetic.
        orderPrice = StringUtil.fromString2Double(mOilPriceTv.getText().toString().trim());
        double derateStation = StringUtil.fromString2Double(mDiscountTv.getText().toString().trim());
        double derateCoupon = StringUtil.fromString2Double(mCouponTv.getText().toString().trim());
        oilBeans = StringUtil.fromString2Double(mOilBeansTv.getText().toString().trim());
        //现金券
        if (cashCouponList != null && cashCouponList.size() > 0) {
            mCouponCashRl.setVisibility(View.VISIBLE);
            if (mIsUseCouponCash) {  //选中了
                if (mCurCashCoupon != null) {
                    //取选中的现金券总价
                    int voucherAmount = 0;
                    if (mCurCashCoupon != null && mCurCashCoupon.size() > 0) {
                        voucherIds.clear();
                        for (int i = 0; i < mCurCashCoupon.size(); i++) {
                            CashCouponEntity caCu = mCurCashCoupon.get(i);
                            voucherAmount += caCu.getVoucherAmount();
                            voucherIds.add(caCu.getId() + "");
                        }
                    }
                    mCashPriceTv.setText("-￥" + StringUtil.fromFenToYuan(voucherAmount));
                    cashCouponPrice = StringUtil.fromString2Double(mCashPriceTv.getText().toString().trim());
                } else {
                    // With nothing selected, the row shows how many cash coupons are available and
                    // takes nothing off the total.
                    mCashPriceTv.setText(cashCouponList.size() + "张现金券可用");
                    cashCouponPrice = 0;
                    voucherIds.clear();
                }
            } else {
                mCashPriceTv.setText(cashCouponList.size() + "张现金券可用");
                cashCouponPrice = 0;
                voucherIds.clear();
            }
        } else {
            mCouponCashRl.setVisibility(View.GONE);
            cashCouponPrice = 0;
            voucherIds.clear();
        }

        // The amount due in yuan. For example, an order of 200 with deductions of 5, 10, 12 and 8
        // leaves 165. A total at or below zero is displayed as 0, while mAmount keeps its value
        // until payment() clamps it.
        mAmount = orderPrice - derateStation - derateCoupon - oilBeans - cashCouponPrice;
        mAmountTv.setText("￥" + (mAmount > 0 ? StringUtil.format2Double(mAmount) : 0));
    }

    /**
     * 设置最优优惠券
     */
    private void initCoupon() {
        // findMaxCoupon may set mCurGasCoupon. The coupon card views are filled only when a coupon
        // with data is current.
        findMaxCoupon();
        if (mCurGasCoupon == null) {
            return;
        }
        Coupon coupon = mCurGasCoupon.getCoupon();
        if (coupon != null) {
            mCheckTv.setVisibility(View.GONE);
            int deductType = coupon.getDeductType();
            mCouponNametv.setText(coupon.getActivityName());
            mCouponTimetv.setText(getString(R.string.coupon_to_pay_time
                    , coupon.getStrBeginTime(), coupon.getStrEndTime()));
            mCouponShortTitletv.setText(coupon.getShortTitle());

            mCouponLeasttv.setVisibility(View.GONE);
            if (coupon.getLeastCost() > 0) {
                mCouponLeasttv.setVisibility(View.VISIBLE);
                mCouponLeasttv.setText(getString(R.string.coupon_to_pay_least
                        , StringUtil.formatDecimal(StringUtil.fromFenToYuan(coupon.getLeastCost()))));
            }

            mCouponDiscountToptv.setVisibility(View.GONE);
            // An amount coupon shows its whole-yuan part, with a trailing dot when fen are left
            // over. For example, 550 shows "5." and 500 shows "5".
            if (deductType == 1) {  //抵用券
                Cashll.setVisibility(View.VISIBLE);
                mDiscountll.setVisibility(View.GONE);
                mCouponTopIv.setBackgroundResource(R.drawable.coupon_top_yellow);
                int m = coupon.getDeductAmount() % 100;
                LogUtil.i(TAG, "-----m-------" + m);
                if (m > 0) {
                    mCouponMoneytv.setText((coupon.getDeductAmount() / 100) + ".");
                } else {
                    mCouponMoneytv.setText(coupon.getDeductAmount() / 100 + "");
                }
            } else if (deductType == 2) { //折扣券
                Cashll.setVisibility(View.GONE);
                mDiscountll.setVisibility(View.VISIBLE);
                mCouponTopIv.setBackgroundResource(R.drawable.coupon_top_blue);
                mCouponDiscountToptv.setVisibility(View.VISIBLE);
                // A discount coupon shows its cap converted to yuan, wrapped in full-width
                // brackets when the coupon also has a minimum spend.
                if (coupon.getLeastCost() > 0) {
                    mCouponDiscountToptv.setText(
                            "（" + getString(R.string.pay_order_other_to_pay_top
                                    , StringUtil.formatDecimal(StringUtil.fromFenToYuan(coupon.getDeductMaxAmount()))) + "）");
                } else {
                    mCouponDiscountToptv.setText(getString(R.string.pay_order_other_to_pay_top
                            , StringUtil.formatDecimal(StringUtil.fromFenToYuan(coupon.getDeductMaxAmount()))));
                }
                // The discount rate is in tenths. For example, 95 shows "9." in the main text and
                // 5 followed by the R.string.zhe suffix; 90 shows "9" with the suffix alone.
                int m = coupon.getDeductAmount() % 10;
                if (m > 0) {
                    mCouponDiscountTv.setText((coupon.getDeductAmount() / 10) + ".");
                    mCouponDiscountDecimalTv.setText(m + this.getString(R.string.zhe));
                } else {
                    mCouponDiscountTv.setText(coupon.getDeductAmount() / 10 + "");
                    mCouponDiscountDecimalTv.setText(R.string.zhe);
                }
            }
        }
    }

    @Override
    public void onClickEvent(View view) {
        // Click dispatch for the views registered in initListener. The back icon leaves the same
        // way as the back key.
        switch (view.getId()) {
            case R.id.pm_load_more_ll:
                loadMorePay();
                break;
            case R.id.pm_payment_btn:
                payment();
                break;
            case R.id.pm_total_coupon_cash_rl:  //现金券
                otherCashCoupon();
                break;
            case R.id.pm_total_coupon_rl:
                otherCoupon();
                break;
            case R.id.title_left_iv:
                closeAct();
                break;
            default:
                break;
        }
    }

    /**
     * 支付
     */
    private void payment() {
        // Nothing happens without a stored user and a selected method. Before the balance checks,
        // a negative total is raised to 0.
        if (mUserInfo != null && mCardType != null) {
            String key = mCardType.getKey();
            //余额不足
            if (mAmount < 0) mAmount = 0;
            // Balance and oil-card payments are refused when the stored balance in fen is below
            // mAmount converted to fen. For example, a balance of 15000 against 165.00 yuan (16500
            // fen) is refused.
            if ("1".equals(key)) {
                if (mPayOrderInfoEntity.getBalance() < Long.parseLong(StringUtil.fromYuanToFen(mAmount))) {
                    TipsToast.getInstance().showTipsWarning("账户余额不足");
                    return;
                }
            } else if ("7".equals(key)) {
                OilCardMap oilCardMap = mPayOrderInfoEntity.getOilCardMap();
                if (oilCardMap != null) {
                    long payAmount = Long.parseLong(StringUtil.fromYuanToFen(mAmount));
                    if (oilCardMap.getCardBalance() < payAmount) {
                        TipsToast.getInstance().showTipsWarning("油企卡余额不足");
                        return;
                    }
                }
            }
            //获取 银行卡
            if ("5".equals(key) && mPayOrderInfoEntity != null) {  //银行卡
                List<BankCard> list = mPayOrderInfoEntity.getMemberBankCardList();
                if (list == null || list.size() <= 0) list = mAdapter.getMemberBankCardList();
                if (list == null || list.size() <= 0) {
                    TipsToast.getInstance().showTipsWarning("请添加银行卡");
                    return;
                } else {
                    mBankId = mCurBankCard == null ? "" : mCurBankCard.getId(); //获取银行卡id
                }
            } else {
                mBankId = "";
            }
            // Balance, bank-card and oil-card payments check the small-password setting. Status
            // "0", or status "1" with a limit below the pre-deduction orderPrice, opens the
            // password dialog; the limit is in fen, divided down to whole yuan. For example, a
            // limit of 20000 fen (200 yuan) against a 250 order asks for the password. Other
            // methods never ask here.
            if ("1".equals(key) || "5".equals(key) || "7".equals(key)) {
                String smallFreePayStatus = mUserInfo.getMemberSetting().getPayStatus();
                long currBalance = mUserInfo.getMemberSetting().getMoney() / 100;  //小额免密额度
                if (smallFreePayStatus.equals("1") && currBalance < orderPrice) {
                    smallFreePwd();
                } else if (smallFreePayStatus.equals("0")) {
                    smallFreePwd();
                } else {
                    reqPayment("", false);
                }
            } else {
                reqPayment("", false);
            }
        }
    }

    /**
     * 输入密码
     */
    private void smallFreePwd() {
        // The dialog hands the entered password back through confirmPwd. It is kept in a field so
        // that a failed reply can show its message inside the dialog.
        dialog = new SmallFreePwdDialog(this, mUserInfo, this);
        dialog.showDialog();
    }

    /**
     * 其他优惠券抵扣方式
     */
    private void otherCoupon() {
        // The coupon screen receives all gas coupons, the current coupon and the use flag, and
        // replies under REQ_COUPON_TO_PAY.
        if (mGasCouponList == null || mGasCouponList.size() < 1) {
            TipsToast.getInstance().showTipsSoftWarning("暂无其它优惠券！");
        } else {
            Intent intent = new Intent(this, CouponToPayActivity.class);
            intent.putExtra("station_coupon", (Serializable) mGasCouponList);
            intent.putExtra("select_coupon", mCurGasCoupon);
            intent.putExtra("content", mIsUseCoupon);
            startActivityForResult(intent, REQ_COUPON_TO_PAY);
        }
    }

    /**
     * 现金券
     */
    private void otherCashCoupon() {
        // The cash coupon screen receives the full list, the use flag and the check style, and
        // replies under REQ_COUPON_CASH_TO_PAY.
        if (cashCouponList == null || cashCouponList.size() < 1) {
            TipsToast.getInstance().showTipsSoftWarning("暂无其它现金券！");
        } else {
            Intent intent = new Intent(this, CashCouponListSelActivity.class);
            intent.putExtra("station_coupon_cash", (Serializable) cashCouponList);
            intent.putExtra("content_cash", mIsUseCouponCash);
            intent.putExtra("cur_check_style", curCheckStyle);
            startActivityForResult(intent, REQ_COUPON_CASH_TO_PAY);
        }
    }

    /**
     * 更多支付方式
     */
    private void loadMorePay() {
        // Shows every method. The selected index stays on the same method because the short list
        // is a prefix of the full one.
        mMoreLayout.setVisibility(View.GONE);
        mAdapter.setmList(mMoreList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 小额免密验证
     *
     * @param pwd
     */
    @Override
    public void confirmPwd(String pwd) {
        // The password path sets the flag, so an error in the reply appears inside the password
        // dialog.
        reqPayment(pwd, true);
    }

    /**
     * Posts the order payment with the current method, amount, beans, card, coupon and cash
     * coupons. The reply arrives as PAY_ORDER in onHttpRecvOK.
     */
    private void reqPayment(String pwd, boolean isSmallFreePwdFlag) {
        if (mStatistical != null) {
            mStatistical.onEvent(this, "event_payment_method", "立即支付");
        }

        this.isSmallFreePwdFlag = isSmallFreePwdFlag;
        // A coupon id is sent only when a gas coupon is current and mMaxCashCoupon is positive.
        if (mCurGasCoupon != null) {
            if (mMaxCashCoupon <= 0) {
                mIsCoupon = false;
            } else {
                mIsCoupon = true;
            }
        } else {
            mIsCoupon = false;
        }
        LogUtil.i("paylog", "--------支付------mAmount-----" + mAmount);
        // mAmount is converted to whole fen and parsed as an int. For example, 165.00 becomes
        // 16500.
        int totalFen = Integer.parseInt(StringUtil.fromYuanToFen(mAmount));
        boolean isCardOil = false;
        OilCardMap oilCardMap = null;
        // The oil-card id is sent only for key "7", and only when the order carries an oil card
        // map.
        if ("7".equals(mCardType.getKey())) {
            oilCardMap = mPayOrderInfoEntity.getOilCardMap();
            if (oilCardMap != null) {
                isCardOil = true;
            }
        }
        showLoadingDl();
        LogUtil.i("paylog", "--------支付------totalFen-----" + totalFen);
        // The bean count is the integer part of oilBeans, sent together with a "1"/"0" flag for
        // using beans. The password is sent only on the password path.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().payOrder(mPayOrderInfoEntity.getOrderId(), mCardType.getKey(),
                totalFen, mPayOrderInfoEntity.getMemberId(), mIsUseGold ? "1" : "0", String.valueOf((int) oilBeans), mBankId,
                mIsCoupon ? mCurGasCoupon.getCoupon().getId() : null, mSubtractid, isCardOil ? oilCardMap.getCardId() : "",
                isSmallFreePwdFlag ? pwd : null, voucherIds
        ), this);
    }

    /**
     * 金额最大的优惠券
     */
    private void findMaxCoupon() {
        // Scans the coupons for the largest deduction in fen, skipping any whose leastCost exceeds
        // payMoney. Amount coupons count deductAmount. Discount coupons count the percentage of
        // payMoney capped at deductMaxAmount, and count only when that cap is positive. For
        // example, with payMoney 20000, an 800 amount coupon loses to a 95 discount coupon capped
        // at 1500, which gives 1000.
        if (mGasCouponList != null) {
            for (GasCoupon gasCoupon : mGasCouponList) {
                if (gasCoupon != null) {
                    Coupon coupon = gasCoupon.getCoupon();
                    if (coupon != null) {
                        int deductAmount = coupon.getDeductAmount();  //抵扣值
                        int leastCost = coupon.getLeastCost();  //最小值
                        int deductMaxAmount = coupon.getDeductMaxAmount(); //减免最大值
                        int deductType = coupon.getDeductType();  //优惠券类型  1代表金额 2代表折扣

                        if (deductType == 1) {  //金额
                            if (payMoney >= leastCost) {  //大于等于才能抵扣
                                long coupon1 = deductAmount;
                                // Only a strictly larger deduction replaces the current best, so
                                // ties keep the earlier coupon. Because mMaxCashCoupon keeps its
                                // value, later calls with the same payMoney change nothing and
                                // leave a coupon chosen on the coupon screen in place.
                                if (coupon1 > mMaxCashCoupon) {
                                    mMaxCashCoupon = coupon1;
                                    mCurGasCoupon = gasCoupon;  //原始数据
                                }
                            }
                        } else if (deductType == 2) {  //折扣
                            if (payMoney >= leastCost) {
                                long coupon2 = (long) (payMoney * ((100 - deductAmount) * 0.01));  //订单金额*(100-折数)*0.01= 优惠券金额
                                if (deductMaxAmount > 0) {
                                    long coupon4 = deductMaxAmount;  //最大抵扣
                                    if (coupon2 > coupon4) { // 大于了折扣最大值 应该赋值折扣最大值
                                        if (coupon4 > mMaxCashCoupon) {
                                            mMaxCashCoupon = coupon4;
                                            mCurGasCoupon = gasCoupon;  //原始数据
                                        }
                                    } else {
                                        //计算折扣，且抵扣优惠券
                                        if (coupon2 > mMaxCashCoupon) {
                                            mMaxCashCoupon = coupon2;
                                            mCurGasCoupon = gasCoupon;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_COUPON_TO_PAY:
                if (resultCode == RESULT_OK) {
                    // A "content" of false turns coupons off and clears the current coupon.
                    // Setting the flag makes initOtherPrice price the returned coupon instead of
                    // the best one.
                    mIsUseCoupon = data.getBooleanExtra("content", true);
                    if (mIsUseCoupon) {
                        mCurGasCoupon = (GasCoupon) data.getSerializableExtra("select_coupon");  //选中的优惠券对象
                    } else {
                        mCurGasCoupon = null;
                    }
                    mChangeCouponFlag = true;
                    initOtherPrice();
                }
                break;
            case REQ_COUPON_CASH_TO_PAY:  //现金券
                if (resultCode == RESULT_OK) {
                    // Turning cash coupons off clears the selection. The returned full list
                    // replaces cashCouponList, so its checked states carry over to the next visit.
                    mIsUseCouponCash = data.getBooleanExtra("content_cash", true);
                    curCheckStyle = data.getExtras().getString("cur_check_style");
                    if (mIsUseCouponCash) {  //选中
                        if (mCurCashCoupon != null) mCurCashCoupon.clear();
                        mCurCashCoupon = (ArrayList<CashCouponEntity>) data.getSerializableExtra("select_coupon_cash");  //选中的优惠券对象
                    } else {
                        mCurCashCoupon = null;
                    }
                    // The old list object is emptied before the field is pointed at the list the
                    // screen returned.
                    cashCouponList.clear();
                    cashCouponList = (ArrayList<CashCouponEntity>) data.getSerializableExtra("station_coupon_cash");  //现金券对象
                    initOtherPrice();
                }
                break;
            case REQ_PAYMENT_LIST:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The chooser returns a BankCard; an id of "-1" marks the add-new entry,
                        // which opens the add-card screen. Any other card becomes current, and the
                        // adapter redraws at mCurBankPos.
                        BankCard bankCard = (BankCard) data.getSerializableExtra("choosen_index");
                        Bundle bundle = data.getExtras();
                        mCurBankPos = bundle.getInt("BANK_CARD_SELECTED");
                        if ("-1".equals(bankCard.getId())) {  //添加
                            startAddNewCard();
                        } else {  //更新
                            mCurBankCard = bankCard;
                            updateBankCard(mCurBankCard);
                        }
                    }
                }
                break;
            case REQ_ADD_NEW_CARD:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        BankCard bankCard = (BankCard) data.getSerializableExtra("new_bank_card");
                        // Only a returned card with a non-empty id is used. It becomes current and
                        // is inserted at the front of the card list.
                        if (bankCard != null && !TextUtils.isEmpty(bankCard.getId())) {
                            addNewCard = true;
                            mCurBankCard = bankCard;
                            updateAddNewBankCard(bankCard);
                        }
                    }
                }
                break;
            case REQ_JD_PAY://京东支付返回
                // A successful return from the web payment page is handled like an SDK success:
                // the payment status is queried.
                if (resultCode == RESULT_OK) {
                    firstSdkReuslt = true;
                    reqPaymentStatus();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object paramObj, Object result) {
        // The loading dialog is closed for every reply, whatever its tag.
        dismissLoadingDl();
        if (HttpTagDispatch.HttpTag.PAY_ORDER.equals(tag)) {  //加油支付
            mPayForOilOrder = (GasOrder) result;
            if (mPayForOilOrder != null) {
                // msgcode 100 means the order was accepted, and the next step depends on the
                // method key. The two SDKs and the web page are skipped when the total is zero,
                // going straight to the success screen. Key "12" and key "106" start whatever the
                // amount. Balance, oil-card and bank-card payments store the holder name and then
                // go to the success screen.
                if (mPayForOilOrder.getMsgcode() == 100 && mCardType != null) {  //mAmount >0 跳转支付
                    switch (mCardType.getKey()) {
                        case "3":  //支付宝
                            if (mAmount > 0) {
                                toAliPay();
                            } else {
                                startRefuelingSucAct();
                            }
                            break;
                        case "4":  //微信
                            if (mAmount > 0) {
                                toWeixinPay();
                            } else {
                                startRefuelingSucAct();
                            }
                            break;
                        case "12":
                            toHfaxPay();
                            break;
                        case "1":  //余额
                        case "7":  //油企卡
                        case "5":  //银行卡
                            updateHolderName();
                            startRefuelingSucAct();
                            break;
                        case "106":  //联通卡支付
                            showWoPayDialog();
                            break;
                        case "11"://京东H5支付
                        case "13": //京东客户端支付
                            if (mAmount > 0) {
                                startJDPay(mCardType);
                            } else {
                                startRefuelingSucAct();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // A rejected order shows the server message, in the password dialog on the
                    // password path and as a toast otherwise.
                    if (isSmallFreePwdFlag) {
                        if (dialog != null) {
                            dialog.setErrorMsgTv(mPayForOilOrder.getMsg());
                        }
                    } else {
                        TipsToast.getInstance().showTipsError(mPayForOilOrder.getMsg());
                    }

                }
            }
        } else if (HttpTagDispatch.HttpTag.WO_PAY.equals(tag)) {
            // On success, the Wo payment dialog is closed and the success screen opened. On
            // failure, the message is toasted and the dialog stays open.
            ResponseRet responseRet = (ResponseRet) result;
            if (responseRet.getMsgcode() == 100) {
                dismissWoPayDialog();
                startRefuelingSucAct();
            } else {
                TipsToast.getInstance().showTipsError(responseRet.getMsg());
            }
        } else if (HttpTagDispatch.HttpTag.JD_PAY_QUERY.equals(tag)) {
            // State 1 means paid. Any other state or reply code shows a failure dialog whose type
            // depends on firstSdkReuslt.
            JDPayQuery jdPayQuery = (JDPayQuery) result;
            if (jdPayQuery != null && jdPayQuery.getMsgcode() == 100) {
                if (jdPayQuery.getState() == 1) {
                    closeFindDialog();
                    startRefuelingSucAct();
                } else {
                    showPayFailedDialog();
                }
            } else {
                showPayFailedDialog();
            }
        } else if (HttpTagDispatch.HttpTag.TRADE_COUPON_CASH_LIST.equals(tag)) {  //现金券列表
            // Each cash coupon is marked unchecked and clickable before the list is handed to the
            // selection screen. Then initData builds the page.
            cashCouponList = (List<CashCouponEntity>) result;
            if (cashCouponList != null && cashCouponList.size() > 0) {  //初始化数据为未确认状态
                for (CashCouponEntity c : cashCouponList) {
                    c.setChecked(false);
                    c.setEnableClick(true);
                }
            }
            initData();
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode error, String errInfo) {
        // A failed status query closes the checking dialog. A failed cash-coupon request still
        // builds the page, with whatever cashCouponList held. In every case the loading dialog
        // closes and the error is toasted.
        super.onHttpRecvError(tag, error, errInfo);
        if (tag == HttpTagDispatch.HttpTag.JD_PAY_QUERY) {
            closeFindDialog();
        } else if (HttpTagDispatch.HttpTag.TRADE_COUPON_CASH_LIST.equals(tag)) {
            initData();
        }
        dismissLoadingDl();
        TipsToast.getInstance().showTipsError(errInfo);
    }

    /**
     * Shows the gas coupon row when flag is true and hides it otherwise.
     */
    private void hasCoupon(boolean flag) {
        if (flag) {
            mTotalCouponRl.setVisibility(View.VISIBLE);
        } else {
            mTotalCouponRl.setVisibility(View.GONE);
        }
    }

    /**
     * 阿里支付
     */
    private void toAliPay() {
        try {
            // The order's pay info goes to AliPayV2 with this activity as its OnPayCallBack. Any
            // exception is only printed.
            new AliPayV2(this, this).payV2(mPayForOilOrder.getPayInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付
     */
    private void toWeixinPay() {
        // Nothing starts without an out-trade number. The same subject string is passed for both
        // description arguments.
        String outTradeNo = mPayForOilOrder.getOutTradeNo();
        if (!TextUtils.isEmpty(outTradeNo)) {
            new WXPay(this, mPayForOilOrder.getSecurepay(), this)
                    .pay(outTradeNo, String.valueOf(mPayForOilOrder.getBuyOilMoney()),
                            StringUtil.getSubject(mPayForOilOrder.getTradeNo(), mPayForOilOrder.getPayTemplate()),
                            StringUtil.getSubject(mPayForOilOrder.getTradeNo(), mPayForOilOrder.getPayTemplate()));
        }
    }

    /**
     * 汇付天下支付
     */
    private void toHfaxPay() {
        // Gathers credentials from the stored user: the hfzx keys, the member login, code and
        // phone, and the wx app id, each defaulting to an empty string when missing. The amount is
        // converted from fen to yuan, and the notify address is passed twice. Nothing happens when
        // mUserInfo is null.
        String authKey = "";
        String merchantId = "";
        String channelKey = "";

        if (mUserInfo != null) {
            if (mUserInfo.getHfzx() != null) {
                authKey = mUserInfo.getHfzx().getAuthKey();
                merchantId = mUserInfo.getHfzx().getMerchantId();
                channelKey = mUserInfo.getHfzx().getChannelKey();
            }
            String memberId = "";
            String payToken = "";
            String cellPhone = "";
            if (mUserInfo.getMember() != null) {
                memberId = mUserInfo.getMember().getLoginName();
                payToken = mUserInfo.getMember().getCode();
                cellPhone = mUserInfo.getMember().getPhone();
            }
            String wxAppId = "";
            if (mUserInfo.getSecurepay() != null && mUserInfo.getSecurepay().getWx() != null) {
                wxAppId = mUserInfo.getSecurepay().getWx().getWXAppId();
            }
            HfaxPay hfaxPay = new HfaxPay();
            try {
                hfaxPay.pay(memberId, payToken, cellPhone, authKey, channelKey
                        , String.valueOf(MobileUtil.getVersionCode()), merchantId
                        , StringUtil.fromFenToYuan(mPayForOilOrder.getBuyOilMoney()), mPayForOilOrder.getPayTemplate()
                        , mPayForOilOrder.getTradeNo(), mPayForOilOrder.getOrderCreatedTime(), "", mPayForOilOrder.getHfaxOrderNotify()
                        , mPayForOilOrder.getHfaxOrderNotify(), wxAppId
                        , mUserInfo.getMemberid(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showWoPayDialog() {
        // The dialog is created once and reused, and its data is refreshed only when it is not
        // already showing. A commit comes back through onWoPayCommit to payWo56.
        if (mWoPayDialog == null) {
            mWoPayDialog = new WoPayDialog(this);
        }
        if (!mWoPayDialog.isShowing()) {
            mWoPayDialog.setData(StringUtil.fromFenToYuan(mPayForOilOrder.getBuyOilMoney()),
                    mUserInfo);
            mWoPayDialog.setOnWoPayCommitListener(this);
            mWoPayDialog.show();
        }
    }

    private void dismissWoPayDialog() {
        if (mWoPayDialog != null && mWoPayDialog.isShowing()) {
            mWoPayDialog.closeDlg();
        }
    }

    /**
     * Copies the order's holder name into the stored user only when no name is bound yet. The user
     * info is saved either way.
     */
    private void updateHolderName() {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (TextUtils.isEmpty(userInfo.getBindToBankCard()) && !TextUtils.isEmpty(mPayForOilOrder.getHolderName())) {
            userInfo.setBindToBankCard(mPayForOilOrder.getHolderName());
        }
        UserInfoDBHelper.getInstance().saveUserInfo(userInfo);
    }

    private void payWo56(String pwd) {
        showLoadingDl();
        // Sends the entered password with the order's amount in fen and its trade number. The
        // reply arrives as WO_PAY.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().payWo56(mUserInfo.getMemberid(),
                mUserInfo.getWo56(), mPayForOilOrder.getBuyOilMoney() + "", mPayForOilOrder.getTradeNo(), pwd), this);
    }

    /**
     * 京东支付
     */
    private void startJDPay(KVConfig config) {
        // Key "13" selects the client variant of the payment URL. The amount is 1 when
        // WelleRenGas.IS_MONEY_TEST is set, and the order's buy-oil money otherwise. The page's
        // result comes back under REQ_JD_PAY.
        String title = config.getValue();
        String key = config.getKey();
        String jdPayUrl = WelleRenGas.getInstance().getFormatJDPayUrl("13".equals(key), mPayForOilOrder.getTradeNo(), WelleRenGas.IS_MONEY_TEST ? 1 : mPayForOilOrder.getBuyOilMoney());
        Intent intent = new Intent(this, ActivityJDPay.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", jdPayUrl);
        intent.putExtra("content", mPayForOilOrder.getTradeNo());
        startActivityForResult(intent, REQ_JD_PAY);
    }

    /**
     * Passes the order reply to the success screen and finishes this activity, so going back from
     * the success screen does not land on checkout.
     */
    private void startRefuelingSucAct() {
        Intent intent = new Intent(this, RefuelingSucActivity.class);
        intent.putExtra("PAY_SUC_ORDER", mPayForOilOrder);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPaySuccess() {
        // A success report from the SDK is confirmed by a status query. Marking firstSdkReuslt
        // makes a failing query show PAY_SUC_FAILED.
        firstSdkReuslt = true;
        reqPaymentStatus();
    }

    @Override
    public void onPayFailed(String msg) {
        // An SDK failure shows the FAILED dialog; the message is not displayed.
        showSDKFailedDialog();
    }

    @Override
    public void onWoPayCommit(String pwd) {
        payWo56(pwd);
    }

    /**
     * 查询支付结果
     */
    private void reqPaymentStatus() {
        // Queries the trade status for every method that calls it. It needs a user and a trade
        // number, and shows the checking dialog first; that dialog closes on success or on a
        // request error.
        String tradeNo = mPayForOilOrder.getTradeNo();
        if (mUserInfo != null && !TextUtils.isEmpty(tradeNo)) {
            showFindDialog();
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().jdPayQuery(
                    mUserInfo.getMemberid(), tradeNo), this);
        }
    }

    private static final int DISPLAY_PAYMENT_NUMBER = 3;  //显示前三条支付方式
    private static final int ONLY_ONE_PAYMENT = 1;  //只有一种支付方式，不显示加载更多
    private static final int DISCOUNT_ZHE = 2;  //折扣券
    private static final int DISCOUNT_DI = 1;  //抵用券

    //列表
    private class PayMethodAdapter extends BaseAdapter {

        /**
         * mList holds the rows shown and selectId the checked row. memberBankCardList is set only
         * after a card is added, and bankCardPos chooses which card of a row's own list is shown.
         */
        private List<KVConfig> mList;
        private int selectId;
        private List<BankCard> memberBankCardList;
        private int bankCardPos;

        public void setBankCardPos(int bankCardPos) {
            this.bankCardPos = bankCardPos;
        }

        public PayMethodAdapter(List<KVConfig> list) {
            mList = list;
        }

        public void setmList(List<KVConfig> list) {
            mList = list;
        }

        public List<BankCard> getMemberBankCardList() {
            return memberBankCardList;
        }

        public void setMemberBankCardList(List<BankCard> list) {
            this.memberBankCardList = list;
        }

        public void setSelectId(int selectId) {
            this.selectId = selectId;
        }

        public int getSelectId() {
            return selectId;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(PaymentMethodActivity.this).inflate(R.layout.item_payment_method, null);
            TextView tv1 = (TextView) view.findViewById(R.id.pm_name_tv);
            TextView tv2 = (TextView) view.findViewById(R.id.pm_desc_tv);
            ImageView img1 = (ImageView) view.findViewById(R.id.pm_icon_iv);
            CommonImageView img2 = (CommonImageView) view.findViewById(R.id.pm_discount_cv);
            ImageView img3 = (ImageView) view.findViewById(R.id.pm_check_iv);
            bankNumTv = (TextView) view.findViewById(R.id.pm_bank_num_tv);
            LinearLayout llBankCard = (LinearLayout) view.findViewById(R.id.pm_bank_card_ll);
            TextView tvAddCard = (TextView) view.findViewById(R.id.pm_add_bankcard_tv);

            final KVConfig item = mList.get(i);
            if (item != null) {
                tv1.setText(item.getValue());
                String desc = item.getPayMsg();
                String payKey = item.getKey();
                if (!TextUtils.isEmpty(desc)) {
                    tv2.setVisibility(View.VISIBLE);
                    tv2.setText(desc);
                } else {
                    tv2.setVisibility(View.GONE);
                }
                // Only the selected row shows the check image.
                img3.setVisibility(i == selectId ? View.VISIBLE : View.GONE);
                if (i == selectId) {
                    img3.setBackgroundResource(R.drawable.icon_select);
                } else {
                    img3.setBackgroundResource(R.drawable.icon_unselect);
                }
                // The remote discount image loads only when a pay icon URL exists. The local
                // method icons are chosen by key just below.
                if (!TextUtils.isEmpty(item.getPayIcon())) {
                    img1.setVisibility(View.VISIBLE);
                    setSingleImage(item, img2);  //图片 ("折")
                }
                if ("1".equals(payKey)) {
                    img1.setImageResource(R.drawable.icon_payment_qb);
                } else if ("3".equals(payKey)) {
                    img1.setImageResource(R.drawable.icon_payment_zfb);
                } else if ("4".equals(payKey)) {
                    img1.setImageResource(R.drawable.icon_payment_wx);
                } else if ("106".equals(payKey)) {
                    img1.setImageResource(R.drawable.icon_payment_wo);
                } else if ("11".equals(payKey)) {
                    img1.setImageResource(R.drawable.icon_payment_jd);
                } else if ("13".equals(payKey)) {
                    img1.setImageResource(R.drawable.icon_payment_jd_bt);
                } else if ("12".equals(payKey)) {
                    img1.setImageResource(R.drawable.icon_payment_hfax);
                } else if ("5".equals(payKey)) {
                    img1.setImageResource(R.drawable.icon_payment_bank);
                    llBankCard.setVisibility(View.VISIBLE);
                    List<BankCard> list = item.getMemberBankCardList();

                    // The row's own card list is shown at bankCardPos when it has cards. Otherwise
                    // the first card of the adapter's added list is shown, as "bank name(card
                    // number)".
                    if (list != null && list.size() > 0) {
                        String bankCardNo = list.get(bankCardPos).getBankCardNo();
                        String bankName = list.get(bankCardPos).getBankName();

                        bankNumTv.setText(bankName + "(" + bankCardNo + ")");
                    } else {
                        if (memberBankCardList != null) { //动态添加后获取
                            String bankCardNo = memberBankCardList.get(0).getBankCardNo();
                            String bankName = memberBankCardList.get(0).getBankName();

                            bankNumTv.setText(bankName + "(" + bankCardNo + ")");
                        }
                    }
                } else if ("7".equals(payKey)) {
                    img1.setImageResource(R.drawable.icon_payment_oil_card);
                }

                // Tapping the card area opens the card flow with the adapter's list when it has
                // cards, and with the row's own list otherwise.
                llBankCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (memberBankCardList != null && memberBankCardList.size() > 0) {
                            onbankCardClick(memberBankCardList);
                        } else {
                            List<BankCard> list = mList.get(i).getMemberBankCardList();
                            onbankCardClick(list);
                        }
                    }
                });
            }
            return view;
        }

        /**
         * Requests the pay icon through a small image task tagged with the method key. The bitmap
         * is set only when the result is ready and OK at once; otherwise the image is cleared.
         */
        private void setSingleImage(KVConfig model, CommonImageView img1) {
            img1.setTag(model.getKey());
            String url = model.getPayIcon();
            if (!TextUtils.isEmpty(url)) {
                GetImageRequest req = new GetImageRequest();
                req.setGzip(false);
                req.setTag(model.getKey());
                req.setUrl(url);
                ImageResult result = TaskManager.startSmallImageTask(req, img1);
                if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                    img1.setImageBitmap(result.getRetBitmap());
                } else {
                    img1.setImageBitmap(null);
                }
            } else {
                img1.setImageBitmap(null);
            }
        }
    }

    /**
     * The fail button only closes the dialog. The success and refresh buttons both query the
     * payment status again.
     */
    private class FailedListener implements PayFailedDialog.PayFailedListener {
        @Override
        public void payFailedBtn() {
            if (mFailedDialog != null) {
                mFailedDialog.dismissDialog();
            }
        }

        @Override
        public void paySucBtn() {
            reqPaymentStatus();
        }

        @Override
        public void payRefreshBtn() {
            reqPaymentStatus();
        }
    }

    /**
     * Right after a card has been added, a null list is replaced by one holding just mCurBankCard,
     * so the chooser opens instead of the add screen.
     */
    public void onbankCardClick(List<BankCard> list) {
        if (addNewCard && list == null) {
            list = new ArrayList<>();
            list.add(mCurBankCard);
        }
        bankPayWay1(list);
    }

    /**
     * A list with cards opens the chooser; an empty or null list opens the add-card screen.
     */
    private void bankPayWay1(List<BankCard> list) {
        overridePendingTransition(0, R.anim.disappear_from_bottom);

        if (list != null && list.size() > 0) {
            startPaymentWay(list);  //选择已有银行卡
        } else {
            startAddNewCard();  //添加银行卡
        }
    }

    /**
     * 添加银行卡
     */
    private void startAddNewCard() {
        Intent intent = new Intent(this, MineWalletAddCard.class);
        intent.putExtra("flag", true);
        startActivityForResult(intent, REQ_ADD_NEW_CARD);
    }

    /**
     * 跳转支付方式
     */
    private void startPaymentWay(List<BankCard> list) {
        // A null list becomes empty. With cards present, mCurBankCard is reset to the card at
        // mCurBankPos before the list, that card and the amount are passed on.
        Intent intent = new Intent(this, ActivityPaymentWay.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list != null && list.size() > 0) {
            mCurBankCard = list.get(mCurBankPos);
        }
        intent.putExtra("select_list", (Serializable) list);
        intent.putExtra("choosen_bank", mCurBankCard);
        intent.putExtra("balance_enough", false);
        intent.putExtra("actual_money", mAmount);
        intent.putExtra("FROM_PAYMENT_METHOD", 1);
        startActivityForResult(intent, REQ_PAYMENT_LIST);
    }

    /**
     * Makes the adapter show the card at mCurBankPos and redraws the list.
     */
    private void updateBankCard(BankCard bankCard) {
        if (mAdapter != null && bankCard != null) {
            mAdapter.setBankCardPos(mCurBankPos);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void updateAddNewBankCard(BankCard addNewbankCard) {
        if (mAdapter != null && addNewbankCard != null) {
            // The new card goes to the front of the order's list, or into a fresh list when the
            // order has none. That list is handed to the adapter as the fallback source for the
            // card rows.
            List<BankCard> memberBankCardList = mPayOrderInfoEntity.getMemberBankCardList();
            if (memberBankCardList != null) {
                memberBankCardList.add(0, addNewbankCard);
            } else {
                memberBankCardList = new ArrayList<>();
                memberBankCardList.add(addNewbankCard);
            }
            mAdapter.setMemberBankCardList(memberBankCardList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Display failed dialog.
     */
    private void showSDKFailedDialog() {
        // The dialog is skipped while the activity is finishing. It is created once and reused.
        if (!isFinishing()) {
            if (mFailedDialog == null) {
                mFailedDialog = new PayFailedDialog(this, new FailedListener());
            }
            mFailedDialog.setDialogType(PayFailedDialog.PayFailedType.FAILED);
            mFailedDialog.show();
        }
    }


    /**
     * 显示查询支付结果界面
     */
    private void showRefreshDialog() {
        // Acts only once the dialog exists, which showFindDialog ensures before any status query.
        if (mFailedDialog != null) {
            mFailedDialog.dismissDialog();
            mFailedDialog.setDialogType(PayFailedDialog.PayFailedType.NO_RESULT);
            mFailedDialog.show();
        }
    }

    /**
     * 显示正在查询对话框
     */
    private void showFindDialog() {
        // Shows the dialog in its checking state while a status query is in flight.
        if (mFailedDialog == null) {
            mFailedDialog = new PayFailedDialog(this, new FailedListener());
        }
        mFailedDialog.setDialogType(PayFailedDialog.PayFailedType.PAY_FIND);
        mFailedDialog.showLoadingDialog();
    }

    /**
     * 关闭查询支付结果界面
     */
    private void closeFindDialog() {
        if (mFailedDialog != null) {
            mFailedDialog.closeLoadingDialog();
        }
    }

    /**
     * 界面未正常关闭，提示用户
     */
    private void judgePaymentDialog() {
        // Tells the user the SDK reported success but the status query did not confirm it.
        if (mFailedDialog == null) {
            mFailedDialog = new PayFailedDialog(this, new FailedListener());
        }
        mFailedDialog.setDialogType(PayFailedDialog.PayFailedType.PAY_SUC_FAILED);
        mFailedDialog.show();
    }

    /**
     * Chooses the failure dialog from firstSdkReuslt, then resets the flag so that only the first
     * failure after an SDK success gets the PAY_SUC_FAILED dialog.
     */
    private void showPayFailedDialog() {
        if (firstSdkReuslt) {
            judgePaymentDialog();
        } else {
            showRefreshDialog();
        }
        firstSdkReuslt = false;
    }

    /**
     * 关闭当前界面，返回首页
     */
    private void closeAct() {
        // Acts only when the main activity instance exists. It switches that activity to tab 0 and
        // brings it to the front, clearing the activities above it.
        if (ActivityMain.getInstance() != null) {
            ActivityMain.getInstance().setCurrentTab(0);
            Intent goIntent = new Intent(PaymentMethodActivity.this, ActivityMain.class);
            goIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(goIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same return to the main screen as the
        // back icon.
        super.onBackPressed();
        closeAct();
    }
}
