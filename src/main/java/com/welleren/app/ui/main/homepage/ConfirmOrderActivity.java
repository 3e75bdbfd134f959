/*
 * Shows the order confirmation screen for a fuel purchase and turns it into a temporary order.
 * initView binds the views and listeners. initData then reads the amount and ids from the
 * launching intent, turns the invoice switch off and requests the order configuration. The reply
 * feeds refreshData, which fills in the station, discount, plate and invoice views. The plate
 * comes either from a chooser over the member's cars or from a free-text box, and the invoice from
 * a list or an editor screen; each returns through onActivityResult into shared fields. Tapping
 * the order button checks plate and invoice and sends the temporary-order request, and a
 * successful reply opens the payment screen.
 */
package com.welleren.app.ui.main.homepage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.config.Constants;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.ConfigOrder;
import com.welleren.app.model.pojo.Invoice;
import com.welleren.app.model.pojo.PayOrderInfoEntity;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.ActivityOptionList;
import com.welleren.app.ui.main.mine.MineInvoiceEditerActivity;
import com.welleren.app.ui.view.EditTextView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 确认订单页
 */
public class ConfirmOrderActivity extends BaseActivity {
    private String TAG = ConfirmOrderActivity.class.getSimpleName();

    private ImageView mBack;
    private LinearLayout mConfirmOrderLl; //我要下单
    private TextView mOilNumTv; //油枪号
    private TextView mOilPriceTv; //原价
    private TextView mStationNameTv;
    private TextView mOrderTimeTv;
    private TextView mDiscountTv; //优惠金额
    private TextView mDiscount2Tv;
    private TextView mAmountTv; //实付金额
    private TextView mAmount2Tv;  //实付金额
    private TextView mAmount3Tv; //合计，待支付
    private ImageView mInvoiceSwitchIv; //是否需要发票
    private TextView mTvLicensePlate; //车牌
    private EditTextView mEtLicensePlate; //车牌编辑框
    private LinearLayout mInvoiceContentLl;//发票布局
    private RelativeLayout mLicensePlateRl;
    private LinearLayout mDiscountAmountLl;
    private RelativeLayout mDiscountRl;
    private View mDiscountLineV;
    private LinearLayout mInvoiceNoneLl;
    private LinearLayout mAddInvoiceLl;
    private TextView mCompanynameTv;//发票信息
    private TextView mTaxpayerNumberTv;//纳税人编号
    /**
     * Index into mCarS of the plate shown. It starts at the default car and is replaced by the
     * chooser's result.
     */
    private int mCurrCarIndex;
    /**
     * True only when refreshData found a car with isDefault 1. It decides whether the plate is
     * shown as a chosen label or as an editable box, and whether tapping the plate row opens the
     * chooser.
     */
    private boolean mHasCar; //member car 车牌是否有值
    private String mCurrMemberCar;//只用于显示
    /**
     * Set whenever invoice details are shown. startInvoiceInfoAct uses it to choose between the
     * invoice list and the new-invoice editor.
     */
    private boolean hasInvoice;

    /**
     * 发票列表
     */
    private List<Invoice> mInVoiceList;
    private List<ConfigOrder.MemberCar> mCarS;
    /**
     * Last successful configuration reply. refreshData reads it, and reqTempOrder takes the
     * template id from it.
     */
    private ConfigOrder mConfigOrder;

    /**
     * Formatted discount amount, passed on to the payment screen. It stays null when no discount
     * rule applied.
     */
    private String mDiscount; //优惠的钱
    private String mSubtractid; //模板id
    /**
     * Percentage rate taken from the last use-rule whose product id equals mOilNum.
     */
    private String mDiscountRate;
    private String mMemberId;
    private String mStationId;
    private String mCityId;
    private String mOilNum;//油枪号
    private String mGunId;
    private boolean mIsTakeInvoice = true; //true 需要发票 false不需要发票
    private boolean mIsOtherCar; // 是否选择了其他车牌
    /**
     * mOriginalPayMoney is the amount from the intent and is what gets sent with the order.
     * mPayMoney starts equal, is lowered by the discount in refreshData and is used only for the
     * displayed totals.
     */
    private double mOriginalPayMoney;// 原价
    private double mPayMoney;// 实付价
    /**
     * Invoice name and id sent with the temporary order. placeOrder clears both when no invoice is
     * wanted or none is current.
     */
    private String mCurInvoiceStr;
    private String mCurInvoiceId;
    /**
     * Request codes for startActivityForResult. onActivityResult tells the car chooser, the
     * invoice list and the new-invoice editor apart by them, so they must stay distinct.
     */
    private final int REQ_CAR_LIST = 0xcb;//车牌列表请求
    private final int ACT_FOR_RESULT_OTHER_INVOICE = 0xcc; //发票列表选择界面跳转
    private Invoice mCurrInvoice;
    private final int REQ_ADD_INVOICE_FROM_CONFIRM_ORDER = 0xcd; // 确认订单页，点击添加新发票按钮
    /**
     * Province abbreviation that is prefilled into the plate box and restored when the box is left
     * empty.
     */
    private String mProvinceShort;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_confirm_order);
    }

    /**
     * Views are looked up before initListener and initData run, because both touch them;
     * initData's first call already sets the switch image.
     */
    @Override
    public void initView() {
        // 真正的初始化view布局、逻辑控制
        mBack = (ImageView)findViewById(R.id.title_left_iv);
        mOilNumTv = (TextView)findViewById(R.id.co_oil_num_tv);
        mOilPriceTv = (TextView)findViewById(R.id.co_oil_price_tv);
        mStationNameTv = (TextView)findViewById(R.id.co_station_name_tv);
        mOrderTimeTv = (TextView)findViewById(R.id.co_order_date_tv);

        mInvoiceSwitchIv = (ImageView)findViewById(R.id.confirm_order_switch);
        mTvLicensePlate = (TextView)findViewById(R.id.tv_license_plate);
        mEtLicensePlate = (EditTextView)findViewById(R.id.et_license_plate);
        mInvoiceContentLl = (LinearLayout)findViewById(R.id.co_invoice_content_ll);
        mLicensePlateRl = (RelativeLayout)findViewById(R.id.rl_license_plate);
        mConfirmOrderLl = (LinearLayout)findViewById(R.id.co_confirm_order_ll);
        mDiscountAmountLl = (LinearLayout)findViewById(R.id.co_discount_ll);
        mDiscountRl = (RelativeLayout)findViewById(R.id.co_discount_rl);
        mDiscountTv = (TextView)findViewById(R.id.co_discount_tv);
        mDiscount2Tv = (TextView)findViewById(R.id.co_discount2_tv);
        mAmountTv = (TextView)findViewById(R.id.co_amount_tv);
        mAmount2Tv = (TextView)findViewById(R.id.co_amount2_tv);
        mAmount3Tv = (TextView)findViewById(R.id.co_amout_tv3);
        mDiscountLineV = findViewById(R.id.co_discount_line_v);

        mCompanynameTv = (TextView)findViewById(R.id.company_name_tv);
        mTaxpayerNumberTv = (TextView)findViewById(R.id.taxpayer_number_tv);
        mInvoiceNoneLl = (LinearLayout)findViewById(R.id.invoice_none_ll);
        mAddInvoiceLl = (LinearLayout)findViewById(R.id.add_invoice_ll);

        initTitleBar();
        initListener();
        initData();
    }

    private void initTitleBar(){
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "确认下单");
    }

    /**
     * Every clickable view shares this activity as its listener, so clicks arrive in onClickEvent
     * keyed by view id.
     */
    private void initListener() {
        mBack.setOnClickListener(this);
        mInvoiceSwitchIv.setOnClickListener(this);
        mLicensePlateRl.setOnClickListener(this);
        mConfirmOrderLl.setOnClickListener(this);
        mInvoiceContentLl.setOnClickListener(this);
        mEtLicensePlate.setInputDoneLinstener(new EditTextView.InputDoneLinstener() {
            @Override
            public void onInputDone() {
                checkInputData();
            }
        });
    }

    /**
     * Runs when the plate box reports input done. It hides the keyboard and upper-cases the text
     * with the default locale. With a member car the text moves into the plate label (an empty one
     * shows the select-plate hint) and the box is hidden. Otherwise the upper-cased text is
     * written back with the cursor at its end, so "abc123" becomes "ABC123".
     */
    private void checkInputData() {
        MobileUtil.hideKeyboard(this);
        String new_content = mEtLicensePlate.getText().toString().trim().toUpperCase(Locale.getDefault());
        if (mHasCar) {
            if (TextUtils.isEmpty(new_content)) {
                mTvLicensePlate.setText("");
                mTvLicensePlate.setHint(R.string.place_order_select_plate);
            } else {
                mTvLicensePlate.setText(new_content);
            }
            mEtLicensePlate.setVisibility(View.GONE);
            mTvLicensePlate.setVisibility(View.VISIBLE);
        } else {
            mEtLicensePlate.setText(new_content);
            if (!TextUtils.isEmpty(new_content)) {
                mEtLicensePlate.setSelection(new_content.length());
            }
        }
    }
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                // 返回按钮
                finish();
                break;
            case R.id.rl_license_plate:
                // The chooser opens only when there are member cars. Its list holds mCarS's
                // plates, with the appended other-plate entry as the last item, and the current
                // index is preselected.
                if (mHasCar) {
                    ArrayList<String> list = new ArrayList<String>();
                    if (mCarS != null) {
                        for (ConfigOrder.MemberCar car : mCarS) {
                            list.add(car.getLicensePlate());
                        }
                    }
                    startSelectList(list, mCurrCarIndex, REQ_CAR_LIST);
                }
                break;
            case R.id.co_confirm_order_ll:
                placeOrder();
                break;
            case R.id.co_invoice_content_ll:
                startInvoiceInfoAct();
                break;
            // Flips the invoice switch. The first flip, in initData, leaves it off.
            case R.id.confirm_order_switch:
                changeInvoiceSwitch(!mIsTakeInvoice);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object o, Object data) {
        super.onHttpRecvOK(tag, o, data);
        if (HttpTagDispatch.HttpTag.CONFIG_ORDER.equals(tag)) {
            dismissLoadingDl();
            ConfigOrder co = (ConfigOrder)data;
            if (co != null) {
                if (co.getMsgcode() == 100) {
                    // 成功
                    mConfigOrder = co;
                    refreshData();
                } else {
                    TipsToast.getInstance().showTipsError(co.getMsg());
                }
            }
        } else if (HttpTagDispatch.HttpTag.TEMP_ORDER.equals(tag)) {
            dismissLoadingDl();
            PayOrderInfoEntity result = (PayOrderInfoEntity)data;
            if (result != null) {
                if (result.getMsgcode() == 100) {
                    // Only a successful temporary order leads on to the payment screen.
                    startPaymentMethodAct(result);
                }else {
                    TipsToast.getInstance().showTipsError(result.getMsg());
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errorCode,
            String msg) {
        super.onHttpRecvError(tag, errorCode, msg);
        if (HttpTagDispatch.HttpTag.CONFIG_ORDER.equals(tag)) {
            dismissLoadingDl();
            TipsToast.getInstance().showTipsError(msg);
        } else if (HttpTagDispatch.HttpTag.TEMP_ORDER.equals(tag)) {
            TipsToast.getInstance().showTipsError(msg);
            dismissLoadingDl();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Extras set by the launching screen. Both money fields read the same AMOUNT extra, which
        // defaults to 0.
        mMemberId = getIntent().getStringExtra("memberid");
        mStationId = getIntent().getStringExtra("stationid");
        mCityId = getIntent().getStringExtra("cityid");
        mGunId = getIntent().getStringExtra("oilgunid");
        mOilNum = getIntent().getStringExtra("OIL_MACHINE_NAME");
        mPayMoney = getIntent().getDoubleExtra("AMOUNT",0);
        mOriginalPayMoney = getIntent().getDoubleExtra("AMOUNT",0);
        mPayMoney = mOriginalPayMoney;
        //默认不勾选
        changeInvoiceSwitch(!mIsTakeInvoice);

        // mIsTakeInvoice starts true, so the preceding switch call turns invoices off before the
        // configuration request is sent.
        reqConfirmOrder();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Fills the page from mConfigOrder. The original price is shown as it is; then the
        // discount rate is looked up, the car list is scanned for a default car and the invoice
        // list for a default entry.
        if (mConfigOrder!=null) {
            mStationNameTv.setText(mConfigOrder.getStationName());
            mOrderTimeTv.setText(mConfigOrder.getOrderTime());
            mOilNumTv.setText(mOilNum);
            mOilPriceTv.setText("￥" + StringUtil.format2Double(mOriginalPayMoney));

            //折扣下的文字显示
            ConfigOrder.ActiveMap am = mConfigOrder.getActiveMap();
            // With no active map, or no rule matching mOilNum, the discount row is hidden and the
            // discount total reads zero.
            if (am != null){
                //优惠规则
                List<ConfigOrder.ActiveMap.OrderPriceDesc> list = am.getUseRuleList();
                if(list != null) {
                    // The loop has no break, so when several rules match mOilNum the last one's
                    // rate wins.
                    for (ConfigOrder.ActiveMap.OrderPriceDesc opd : list){
                        String productId = opd.getProductId();
                        if (!TextUtils.isEmpty(productId)){
                            if (productId.equals(mOilNum)){
                                mDiscountRate = opd.getDiscount();
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(mDiscountRate)) {
                    mDiscount2Tv.setText("￥0");
                    mAmount3Tv.setText("   待支付");
                    mDiscountAmountLl.setVisibility(View.GONE);
                } else {
                    try {
                        // The rate is a percent off. For 200.00 at rate "5", 200 × 5 × 0.01 gives
                        // a discount of 10 and the displayed amount becomes 190. A rate that is
                        // not a number is logged, and mPayMoney stays unchanged.
                        mDiscount = StringUtil.double2StringNoRounding((mPayMoney * Double.valueOf(mDiscountRate) * .01));
                        mPayMoney = mPayMoney - Double.valueOf(mDiscount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        CommonMethodReqUtil.getInstance().uploadErrLog(e);
                    }
                    mDiscountLineV.setVisibility(View.VISIBLE);
                    mDiscountRl.setVisibility(View.VISIBLE);
                    mDiscountTv.setText("￥-" + mDiscount);
                    mDiscount2Tv.setText("￥" + mDiscount);
                }
            } else {
                mDiscount2Tv.setText("￥0");
                mAmount3Tv.setText("   待支付");
                mDiscountAmountLl.setVisibility(View.GONE);
            }
            // Both totals show mPayMoney, while the amount sent with the order is still
            // mOriginalPayMoney.
            mAmountTv.setText("￥" + StringUtil.format2Double(mPayMoney));
            mAmount2Tv.setText("￥" + StringUtil.format2Double(mPayMoney));

            // Only a car with isDefault 1 counts. It becomes the shown plate and the current
            // index, and an extra entry labelled as another plate is appended to mCarS so the
            // chooser offers manual entry as its last item. Without such a car mHasCar is false
            // and the typed-plate box is used; a null list also gives false.
            mCarS = mConfigOrder.getMemberCarList();
            if (mCarS != null) {
                for (int j = 0; j < mCarS.size(); j++) {
                    if (mCarS.get(j).getIsDefault() == 1) {
                        mCurrMemberCar = mCarS.get(j).getLicensePlate();
                        mTvLicensePlate.setText(mCurrMemberCar);
                        mCurrCarIndex = j;
                        // A separate ConfigOrder is created only because MemberCar is an inner
                        // class and needs an outer instance to be constructed.
                        ConfigOrder co = new ConfigOrder();
                        ConfigOrder.MemberCar m = co.new MemberCar();
                        m.setLicensePlate(getString(R.string.place_order_license_plate_other));
                        mCarS.add(m);
                        mHasCar = true;
                        break;
                    } else {
                        mHasCar = false;
                    }
                }
            } else {
                mHasCar = false;
            }
            // Exactly one of the plate label and the plate box is visible, chosen by mHasCar.
            mTvLicensePlate.setVisibility(mHasCar ? View.VISIBLE : View.GONE);
            mEtLicensePlate.setVisibility(mHasCar ? View.GONE : View.VISIBLE);
            // The plate box is prefilled with the province abbreviation even when it is hidden.
            initProvinceShort(Constants.USER_PROVINCE_NAME);
            mInVoiceList = mConfigOrder.getInvoiceList();
            // The first invoice with isDefault 1 becomes current. If none is default, mCurrInvoice
            // keeps its earlier value and the name fields are not changed.
            if(mInVoiceList != null && mInVoiceList.size() > 0){
                // 显示默认发票值
                visibilityInvoiceView(View.VISIBLE);
                hasInvoice = true;
                for (int i = 0 ; i < mInVoiceList.size(); i++){
                    Invoice ii = mInVoiceList.get(i);
                    if (ii.getIsDefault() == 1){
                        mCurrInvoice = ii;
                        break;
                    }
                }
                if (mCurrInvoice != null){
                    mCompanynameTv.setText(mCurrInvoice.getInvoiceName());
                    mTaxpayerNumberTv.setText(mCurrInvoice.getTaxPayerId());
                }
            }else {
                hasInvoice = false;
                visibilityInvoiceView(View.GONE);
            }
        }
    }

    /**
     * change invoice view visibility by data size
     */
    private void visibilityInvoiceView(int visibility) {
        // Shows either the invoice-detail layout or the empty-invoice layout, never both; each
        // visibility is set only when it differs from the current one.
        if(visibility == View.VISIBLE){
            if(mAddInvoiceLl.getVisibility() != View.VISIBLE ){
                mAddInvoiceLl.setVisibility(View.VISIBLE);
            }
            if(mInvoiceNoneLl.getVisibility() != View.GONE){
                mInvoiceNoneLl.setVisibility(View.GONE);
            }
        } else {
            if(mAddInvoiceLl.getVisibility() != View.GONE ){
                mAddInvoiceLl.setVisibility(View.GONE);
            }
            if(mInvoiceNoneLl.getVisibility() != View.VISIBLE){
                mInvoiceNoneLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取用户省简称
     */
    private void initProvinceShort(String provinceName) {
        // Nothing is set when the province name is empty or yields no abbreviation, and
        // mProvinceShort then stays null.
        if(!TextUtils.isEmpty(provinceName)) {
            mProvinceShort = StringUtil.provinceForShort(provinceName);
            if(!TextUtils.isEmpty(mProvinceShort)) {
                mEtLicensePlate.setText(mProvinceShort);
                mEtLicensePlate.setSelection(mProvinceShort.length());
            }
        }
    }

    //=========================
    // 网络请求
    //=========================
    /**
     * 请求确认订单
     */
    private void reqConfirmOrder() {
        // The loading dialog stays up until onHttpRecvOK or onHttpRecvError closes it for
        // CONFIG_ORDER.
        showLoadingDl();
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().configOrder(mMemberId, mStationId, mCityId), this);
    }

    //=========================
    // 功能逻辑
    //=========================

    /**
     * 下单：检查车牌，检查是否需要发票，选择发票
     */
    private String licensePlate = "";
    /**
     * Checks the plate first; licensePlate is filled by checkLicensePlate and read later by
     * reqTempOrder. When an invoice is wanted, it requires both a shown company name and a current
     * invoice. Without an invoice, the name and id are cleared so the request carries empty
     * strings.
     */
    private void placeOrder() {
        if (!checkLicensePlate()) {
            return;
        }
        // The switch state is stored once the plate passes, before the invoice check, so it is
        // saved even if the order is then refused.
        SpUpdate.setTakeInvoice(mIsTakeInvoice);
        if(mIsTakeInvoice){
            if(!invoiceInput()) {
                TipsToast.getInstance().showTipsError("请填写发票信息");
                return;
            } else {
                if(mCurrInvoice == null){
                    mCurInvoiceStr = "";
                    mCurInvoiceId = "";
                    TipsToast.getInstance().showTipsError("请填写发票信息");
                    return;
                } else {
                    reqTempOrder();
                }
            }
        } else{
            //设置默认值
            mCurInvoiceStr = "";
            mCurInvoiceId = "";
            reqTempOrder();
        }


    }

    /**
     * The template id comes from the active map and is empty when the map or the id is missing;
     * with no configuration at all, mSubtractid keeps its previous value. The original amount
     * becomes a whole number of hundredths through its decimal string, so 123.45 becomes 12345,
     * and longValue drops any smaller fraction. A new StringUtil.getUUID value goes with each
     * request.
     */
    private void reqTempOrder(){
        showLoadingDl();
        if (mConfigOrder != null){
            if (mConfigOrder.getActiveMap() != null){
                String templateId = mConfigOrder.getActiveMap().getTemplateId();
                if (templateId == null){
                    mSubtractid = "";
                }else{
                    mSubtractid = templateId;
                }
            }else {
                mSubtractid = "";
            }
        }
        String payMoneyStr = String.valueOf(mOriginalPayMoney);
        BigDecimal amount = new BigDecimal(payMoneyStr);
        BigDecimal hunder = new BigDecimal(100);
        long payMoney = amount.multiply(hunder).longValue();
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().tempOrder(
                mMemberId, payMoney, licensePlate , mGunId, StringUtil.getUUID(),
                mCurInvoiceStr, mCurInvoiceId, mSubtractid), this);
    }


    /**
     * 检查车牌是输入还是选中的
     * @return true - pass
     */
    private boolean checkLicensePlate() {
        // Checks the label when a member car is in use and the typed box otherwise. A typed plate
        // is upper-cased before it is stored. An empty box is reset to the province prefix and
        // focused, and an invalid one keeps its text with the cursor at the end.
        if (mHasCar) {
            String curLp = mTvLicensePlate.getText().toString().trim();
            if (TextUtils.isEmpty(curLp)) {
                TipsToast.getInstance().showTipsError(getString(R.string.place_order_select_plate));
                return false;
            } else if (!StringUtil.isLicensePlate(curLp)) {
                TipsToast.getInstance().showTipsError(getString(R.string.please_input_valide_Plate));
                return false;
            } else {
                licensePlate = curLp;
            }
        } else {
            String curLp = mEtLicensePlate.getText().toString().trim();
            if (TextUtils.isEmpty(curLp)) {
                TipsToast.getInstance().showTipsError(getString(R.string.please_input_licensePlate_tips));
                mEtLicensePlate.setTextAndRequestFocus(mProvinceShort);
                return false;
            } else if (!StringUtil.isLicensePlate(curLp)) {
                TipsToast.getInstance().showTipsError(getString(R.string.please_input_valide_Plate));
                mEtLicensePlate.requestFocus();
                mEtLicensePlate.setSelection(curLp.length());
                return false;
            } else {
                licensePlate = curLp.toUpperCase(Locale.getDefault());
            }
        }
        return true;
    }

    /**
     * Passes only when the company-name label has text. It then copies that name into
     * mCurInvoiceStr and, when an invoice is current, its id into mCurInvoiceId.
     */
    private boolean invoiceInput() {
        boolean pass = false;
        String comName = mCompanynameTv.getText().toString();

        if (!(TextUtils.isEmpty(comName))) {
            mCurInvoiceStr = comName;
            if (mCurrInvoice != null){
                mCurInvoiceId = mCurrInvoice.getId();
            }
            pass = true;
        }
        return pass;
    }



    /**
     * 改变选择车牌之后UI变化
     */
    private void changePlateView() {
        // Choosing the appended other-plate entry clears the label and sets mHasCar false. After
        // that, taps on the plate row no longer open the chooser, and checkLicensePlate reads the
        // box. Any other choice shows mCurrMemberCar in the label.
        if (mIsOtherCar) {
            mTvLicensePlate.setText("");
            mHasCar = false;
            mEtLicensePlate.setVisibility(View.VISIBLE);
            mTvLicensePlate.setVisibility(View.GONE);
            mEtLicensePlate.setTextAndRequestFocus(mProvinceShort);
        } else {
            mEtLicensePlate.setVisibility(View.GONE);
            mTvLicensePlate.setVisibility(View.VISIBLE);
            mTvLicensePlate.setText(mCurrMemberCar);
        }
    }

    /**
     * 改变是否开发票开关
     * @param isTakeInvoice
     */
    private void changeInvoiceSwitch(boolean isTakeInvoice) {
        // The switch icon and the invoice content area follow the flag together.
        mIsTakeInvoice = isTakeInvoice;
        mInvoiceSwitchIv.setImageResource(mIsTakeInvoice ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        mInvoiceContentLl.setVisibility(mIsTakeInvoice ? View.VISIBLE : View.GONE);
    }

    /**
     * 改变发票显示内容
     */
    private void changeInvoiceView() {
        // 显示默认发票值
        if (mCurrInvoice != null){
            // hasInvoice follows whether an invoice is current, which decides where the next tap
            // on the invoice area leads.
            hasInvoice = true;
            visibilityInvoiceView(View.VISIBLE);
            mCompanynameTv.setText(mCurrInvoice.getInvoiceName());
            mTaxpayerNumberTv.setText(mCurrInvoice.getTaxPayerId());
        }else {
            hasInvoice = false;
            visibilityInvoiceView(View.GONE);
        }
    }

    //=========================
    // 页面跳转
    //=========================
    /**
     * 跳转至选项列表
     * @param infoList
     * @param curIndex
     * @param requsetCode
     */
    private void startSelectList(ArrayList<String> infoList, int curIndex, int requsetCode) {
        // ActivityOptionList receives the labels under select_list and the preselected index under
        // choosen_index; onActivityResult reads the chosen index back under the same key.
        Intent intent = new Intent(this, ActivityOptionList.class);
        intent.putStringArrayListExtra("select_list", infoList);
        intent.putExtra("choosen_index", curIndex);
        startActivityForResult(intent, requsetCode);
    }

    /**
     * 跳转至支付方式页
     * @param ponn
     */
    private void startPaymentMethodAct(PayOrderInfoEntity ponn) {
        // Logs the order event when a statistics helper exists. It then hands on the order reply,
        // the discount string, the template id, the station name and the undiscounted amount.
        if (mStatistical != null) {
            mStatistical.onEvent(this, "event_confirm_order", "我要下单");
        }

        Intent intent = new Intent(this, PaymentMethodActivity.class);
        intent.putExtra("PayOrderInfoEntity", ponn);
        intent.putExtra("DISCOUNT", mDiscount);
        intent.putExtra("subtractid", mSubtractid);
        intent.putExtra("stationname", mConfigOrder == null ? "" : mConfigOrder.getStationName());
        intent.putExtra("ORIGINAL_PAYMONEY", mOriginalPayMoney);
        startActivity(intent);
    }

    /**
     * 跳转至发票信息页
     */
    private void startInvoiceInfoAct() {
        // When invoice details are shown, the list screen opens on the current invoice; otherwise
        // the editor opens to create one. Both return the invoice under param_cur_invoice.
        if (hasInvoice) {
            // 有发票时跳转到发票列表
            Intent intent = new Intent(this, InvoiceInfoActivity.class);
            intent.putExtra("intent_cur_invoice", mCurrInvoice);
            startActivityForResult(intent, ACT_FOR_RESULT_OTHER_INVOICE);
        } else {
            // 无发票时添加新发票
            Intent intent = new Intent(this, MineInvoiceEditerActivity.class);
            intent.putExtra("intent_invoice_type", 1001);
            startActivityForResult(intent, REQ_ADD_INVOICE_FROM_CONFIRM_ORDER);
        }
    }

    //=========================
    // 回调处理
    //=========================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is ignored unless it is RESULT_OK with data. A car choice updates the index and
        // the plate, and the last index means the appended other-plate entry.
        switch (requestCode) {
            case REQ_CAR_LIST:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mCurrCarIndex = data.getIntExtra("choosen_index", 0);
                    // A missing index defaults to 0, the first car.
                    mIsOtherCar = ((mCarS.size() - 1) == mCurrCarIndex);
                    mCurrMemberCar = mCarS.get(mCurrCarIndex).getLicensePlate();
                    changePlateView();
                }
                break;
            case ACT_FOR_RESULT_OTHER_INVOICE:
                // 从发票信息页返回
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Either branch refreshes the view. A null invoice hides the details and makes
                    // the next tap on the invoice area open the editor.
                    mCurrInvoice = (Invoice)data.getSerializableExtra("param_cur_invoice");
                    if (mCurrInvoice != null){
                        changeInvoiceView();
                    }else{
                        mCurrInvoice = null;
                        changeInvoiceView();
                    }
                }
                break;
            case REQ_ADD_INVOICE_FROM_CONFIRM_ORDER:
                // 添加完发票信息
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mCurrInvoice = (Invoice)data.getSerializableExtra("param_cur_invoice");
                    if (mCurrInvoice != null){
                        changeInvoiceView();
                    }else{
                        mCurrInvoice = null;
                        changeInvoiceView();
                    }
                }
                break;
        }
    }
}
