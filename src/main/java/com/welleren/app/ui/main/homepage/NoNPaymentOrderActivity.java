/*
 * Shows one unpaid fuel order passed in the launching Intent, and lets the user cancel it or go on
 * to payment. initData fills the views from the Ordergroupdto and registers this screen as the
 * app-switch listener on RemoteConfigHelper. Pay shows a loading dialog and refreshes the switch
 * config; onHfaxReqSuc then builds a PayOrderInfoEntity and opens PaymentMethodActivity. Cancel
 * sends a cancel-order request, and onHttpRecvOK clears the stored non-payment order, notifies the
 * home page callback and closes the screen.
 */
package com.welleren.app.ui.main.homepage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.InitConfig;
import com.welleren.app.model.pojo.KVConfig;
import com.welleren.app.model.pojo.PayOrderInfoEntity;
import com.welleren.app.shareprefrence.SharePrenceUtil;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.Ordergroupdto;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.RemoteConfigHelper;
import com.welleren.app.utils.StringUtil;

import java.util.List;

/**
 * @ClassName: NoNPaymentOrderActivity
 * @Description: 未支付订单
 */
public class NoNPaymentOrderActivity extends BaseActivity implements RemoteConfigHelper.OnAppSwitchListener {
    private String TAG = "NoNPaymentOrderActivity";
    private ImageView mClose;
    private TextView mGasName;
    private TextView mRefuelingDate;
    private TextView mPlateNumber;// 车牌号
    private TextView mOilNo;
    private TextView mPrice;// 油品价格
    private TextView mImmediatelyBenefit;// 立即优惠
    private RelativeLayout mImmediatelyBenefitRl;// 立即优惠
    private TextView mTotal;// 合计需付
    private TextView mCancel;
    private TextView mPay;

    /**
     * Order read from the "non_pay_order" extra; both the displayed fields and the payment entity
     * built in pay() come from it.
     */
    private Ordergroupdto mNotPaidOrder;
    private String mOrderId;
    private String mMemberId;
    private String mSubtractId;
    private String immediatelyBenefitStr;
    private PayOrderInfoEntity mPayOrderInfoEntity;
    /**
     * Home page callback told when the order is cancelled; it stays null when
     * HomePageActivity.mCtx is null, so every use is guarded.
     */
    private HomePageActivity.HomePageCallbackImp mListener;
    /**
     * Compared with the response's msg text, not with msgcode.
     */
    private final String CANCEL_ORDER_SUC_CODE = "1";// 取消订单成功
    /**
     * A cancel reply with this msgcode gets the same clean-up and close as a success, plus an
     * error toast.
     */
    private final int ORDER_SUC_CODE = 41124;
    private LoadingDialog mLoadingDialog;

    @Override
    public void setContentLayout() {
        this.setContentView(R.layout.activity_non_payment_order);
    }

    @Override
    public void initView() {
        mClose = (ImageView) findViewById(R.id.npo_close_iv);
        mGasName = (TextView) findViewById(R.id.npo_gas_name_tv);
        mRefuelingDate = (TextView) findViewById(R.id.npo_refueling_date_tv);
        mPlateNumber = (TextView) findViewById(R.id.npo_plate_number_tv);
        mOilNo = (TextView) findViewById(R.id.npo_oil_no_tv);
        mPrice = (TextView) findViewById(R.id.npo_Price_tv);
        mImmediatelyBenefit = (TextView) findViewById(R.id.npo_immediately_benefit_tv);
        mImmediatelyBenefitRl = (RelativeLayout) findViewById(R.id.npo_immediately_benefit_rl);
        mTotal = (TextView) findViewById(R.id.npo_total_tv);
        mCancel = (TextView) findViewById(R.id.npo_cancel_tv);
        mPay = (TextView) findViewById(R.id.npo_pay_tv);

        initEvents();
        initData();
    }

    private void initData() {
        if(HomePageActivity.mCtx != null) {
            mListener = ((HomePageActivity) HomePageActivity.mCtx).getmHomeCallBack();
        }
        mLoadingDialog = new LoadingDialog(this);
        mNotPaidOrder = (Ordergroupdto) getIntent().getSerializableExtra("non_pay_order");
        mMemberId = getIntent().getStringExtra("memberid");


        // Must be registered before the pay button is used, because the outcome of
        // initAppSwitchConfig comes back only through onHfaxReqSuc or onHfaxReqFailed.
        RemoteConfigHelper.getInstance().setmAppSwitchListener(this);

        mPayOrderInfoEntity = new PayOrderInfoEntity();
        if (mNotPaidOrder != null){
            Ordergroupdto.OrdergroupdtoInter.BuyOil buyOil = mNotPaidOrder.getOrderGroupDto().getBuyOil();
            Ordergroupdto.OrdergroupdtoInter.Pay pay = mNotPaidOrder.getOrderGroupDto().getPay();
            Ordergroupdto.OrdergroupdtoInter.Order order = mNotPaidOrder.getOrderGroupDto().getOrder();
            String RefuelingDate = mNotPaidOrder.getOrderTime();
            // Station name, order time, plate and octane are set only when the order has a BuyOil
            // part, and empty values are shown as blank text.
            if (null != buyOil) {
                String gasName = buyOil.getBuyOilAddress();
                String plateNumber = buyOil.getLicensePlate();
                String oilNo = buyOil.getOctaneRating();

                if (!TextUtils.isEmpty(gasName)) {
                    mGasName.setText(buyOil.getBuyOilAddress());
                } else {
                    mGasName.setText("");
                }
                if (!TextUtils.isEmpty(RefuelingDate)) {
                    mRefuelingDate.setText(RefuelingDate);
                } else {
                    mRefuelingDate.setText("");
                }
                if (!TextUtils.isEmpty(plateNumber)) {
                    mPlateNumber.setText(plateNumber);
                } else {
                    mPlateNumber.setText("");
                }
                if (!TextUtils.isEmpty(oilNo)) {
                    mOilNo.setText(oilNo);
                } else {
                    mOilNo.setText("");
                }

            }
            if(null != pay){
                // Amounts are integers scaled by 0.01 for display. For example, orderMoney 25000
                // and balance 500 give a price from 250.0, a benefit from 5.0 and a total from
                // 245.0.
                int orderMoney = pay.getOrderMoney();
                int balance = pay.getBalance();
                String total = StringUtil.format2Double((orderMoney-balance) * 0.01);
                String price = StringUtil.format2Double(orderMoney * 0.01);
                immediatelyBenefitStr = StringUtil.format2Double(balance * 0.01);
                // The benefit row is hidden when the balance is 0 or the Pay part is missing.
                if(balance == 0){
                    mImmediatelyBenefitRl.setVisibility(View.GONE);
                }else{
                    mImmediatelyBenefit.setText("-￥" + immediatelyBenefitStr);
                }
                mPrice.setText("￥" + price);
                mTotal.setText(total);
                // Kept for pay(), which passes it on only when it is non-empty.
                mSubtractId = pay.getSubtractId();
            }else{
                mImmediatelyBenefitRl.setVisibility(View.GONE);
            }
            if(null != order){
                mOrderId = order.getId();
            }
        }
    }

    private void initEvents() {
        mClose.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mPay.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.npo_close_iv:
                finish();
                break;
            case R.id.npo_cancel_tv:
               cancelPay();
                break;
            case R.id.npo_pay_tv:
                // Payment does not open straight away: the config refresh must finish first, and
                // onHfaxReqSuc closes the dialog and then calls pay().
                showLoading();
                RemoteConfigHelper.getInstance().initAppSwitchConfig(mMemberId);

                break;
            default:
                break;
        }
    }

    private void cancelPay() {
        reqCancelPay();
    }

    // 取消订单
    private void reqCancelPay() {
        // When either id is empty, no request is sent and nothing is shown.
        if (!TextUtils.isEmpty(mMemberId) && !TextUtils.isEmpty(mOrderId)) {
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().cancelOrder(mMemberId, mOrderId), this);
        }
    }

    private void pay() {
        // Copies the order's payment data, member id and order id from initData into the entity
        // handed to PaymentMethodActivity.
        if (mPayOrderInfoEntity != null && mNotPaidOrder != null) {
            mPayOrderInfoEntity.setMemberId(mMemberId);
            Ordergroupdto.OrdergroupdtoInter.Pay orderPay = mNotPaidOrder.getOrderGroupDto().getPay();
            if (orderPay != null) {
                mPayOrderInfoEntity.setPayMoney(orderPay.getPayMoney());
                mPayOrderInfoEntity.setOrderMoney(orderPay.getOrderMoney());
            }
            mPayOrderInfoEntity.setOrderId(mOrderId);
            mPayOrderInfoEntity.setMemberBankCardList(mNotPaidOrder.getMemberBankCardList());
            mPayOrderInfoEntity.setBuyoilMsg(mNotPaidOrder.getBuyoilMsg());
            mPayOrderInfoEntity.setUgoldSwitch(mNotPaidOrder.getUgoldSwitch());
            mPayOrderInfoEntity.setUgoldNumAstrict(mNotPaidOrder.getUgoldNumAstrict());
            mPayOrderInfoEntity.setInitConfig(mNotPaidOrder.getInitConfig());
            // This second call replaces the first with the config returned by hfaxPayIsShow, which
            // may have had key "12" entries removed.
            mPayOrderInfoEntity.setInitConfig(hfaxPayIsShow(mNotPaidOrder.getInitConfig()));
            mPayOrderInfoEntity.setuGoldNum(mNotPaidOrder.getuGoldNum());
            mPayOrderInfoEntity.setUgoldRate(mNotPaidOrder.getUgoldRate());
            mPayOrderInfoEntity.setCouponDto(mNotPaidOrder.getCouponDto());
            mPayOrderInfoEntity.setBalance(mNotPaidOrder.getBalance());
            mPayOrderInfoEntity.setOilCardMap(mNotPaidOrder.getOilCardMap());

            Intent methodIntent = new Intent(this, PaymentMethodActivity.class);
            // immediatelyBenefitStr stays null when the order had no Pay part.
            methodIntent.putExtra("DISCOUNT",immediatelyBenefitStr);
            methodIntent.putExtra("PayOrderInfoEntity", mPayOrderInfoEntity);
            if (!TextUtils.isEmpty(mSubtractId)) {
                methodIntent.putExtra("subtractid", mSubtractId);
            }
            startActivity(methodIntent);
        }
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object params, Object result) {
        super.onHttpRecvOK(tag, params, result);
        if (HttpTagDispatch.HttpTag.CANCEL_ORDER.equals(tag)) {
            ResponseRet responseRet = (ResponseRet) result;
            if (responseRet != null){
                if (responseRet.getMsgcode() == 100) {
                    // A msgcode of 100 with any msg other than "1" leaves the screen open with no
                    // toast.
                    if (responseRet.getMsg().equals(CANCEL_ORDER_SUC_CODE)) {
                        TipsToast.getInstance().showTipsSuccess("您已成功取消订单");
                        if(mListener != null){
                            mListener.noNPaymentOrderCancel();
                        }
                        // Clears the saved non-payment order for this member so it is not offered
                        // again.
                        SharePrenceUtil.saveNonPaymentOrderInfo(this,null,mMemberId);
                        finish();
                    }
                } else {
                    if(responseRet.getMsgcode() == ORDER_SUC_CODE){
                        if(mListener != null){
                            mListener.noNPaymentOrderCancel();
                        }
                        SharePrenceUtil.saveNonPaymentOrderInfo(this,null,mMemberId);
                        finish();
                    }
                    // Runs for every code other than 100, including ORDER_SUC_CODE, after that
                    // clean-up.
                    TipsToast.getInstance().showTipsError(responseRet.getMsg());
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
        super.onHttpRecvError(tag, code, msg);
        if (HttpTagDispatch.HttpTag.CANCEL_ORDER.equals(tag)) {
            TipsToast.getInstance().showTipsError(msg);
        }
    }

    // 开关关闭时移除 key 为 "12" 的支付方式
    private InitConfig hfaxPayIsShow(InitConfig initConfig) {
        if (initConfig != null) {
            List<KVConfig> payConfig = initConfig.getPayConfig();
            if (payConfig != null && !StringUtil.hfaxSwitch()) {
                // The list is edited in place, and i-- keeps back-to-back matches from being
                // skipped: with keys [12, 12, 3], index 0 is removed twice and "3" stays.
                for (int i = 0; i < payConfig.size(); i++) {
                    if ("12".equals(payConfig.get(i).getKey())) {
                        payConfig.remove(i);
                        i--;
                    }
                }
                initConfig.setPayConfig(payConfig);
            }
            return initConfig;
        } else {
            return initConfig;
        }
    }

    @Override
    public void onHfaxSave() {

    }

    @Override
    public void onHfaxReqSuc() {
        // The dialog is closed before the payment screen opens.
        dismissLoading();
        pay();
    }

    @Override
    public void onHfaxReqFailed(String err) {
        dismissLoading();
        if (!TextUtils.isEmpty(err)) {
            TipsToast.getInstance().showTipsWarning(err);
        }
    }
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
}
