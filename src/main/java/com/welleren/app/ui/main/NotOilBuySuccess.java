/*
 * Shows the result of a non-oil goods purchase passed in as a GasDoneInfo under "gas_done_info".
 * Unless the "goods_buy_source" extra is 1, it immediately opens NotOilBuySuccessFloat for a
 * result. The SpUpdate shared flag is reset on entry and exit, and it gates the lottery button.
 * Every exit through quitActivity returns RESULT_OK with "is_buy_goods" set. The order's
 * memberbuygoodsid is added when the user asks for details, or is forwarded from the floating
 * screen.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welleren.app.R;
import com.welleren.app.model.pojo.LotteryViewInfo;
import com.welleren.app.model.pojo.GasDoneInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.StringUtil;

/**
 * 非油类购买成功
 */

public class NotOilBuySuccess extends BaseActivity {
    private ImageView mTvBack;
    private TextView mTvGoodsName;
    private TextView mTvPrice;
    private TextView mTvNum;
    private TextView mTvInfactPrice;
    private TextView mTvDiscount;
    private LinearLayout mLlDiscount;
    private TextView mTvDiscountTips;
    private Button mBtnCheckDetail;
    private Button mBtnLottery;


    private GasDoneInfo mOrderInfo;
    /**
     * Request codes that onActivityResult uses to tell the lottery screen from the floating
     * screen.
     */
    private static final int REQ_LOTTERY = 201;
    private static final int REQ_FOLAT = 202;
    /**
     * 从哪个页面跳转过来的
     */
    private int mSource;
    private Intent intent;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.not_oil_buy_success);
    }

    @Override
    public void initView() {
        mSource = getIntent().getIntExtra("goods_buy_source", 3);
        mTvBack = (ImageView) findViewById(R.id.title_left_iv);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvNum = (TextView) findViewById(R.id.tv_no);
        mTvInfactPrice = (TextView) findViewById(R.id.tv_infact_price);
        mTvDiscount = (TextView) findViewById(R.id.tv_back_coin);
        mLlDiscount = (LinearLayout) findViewById(R.id.ll_discount);
        mTvDiscountTips = (TextView) findViewById(R.id.tv_discount_tips);
        mBtnCheckDetail = (Button) findViewById(R.id.btn_check_order_detail);
        mBtnLottery = (Button) findViewById(R.id.btn_lottery);
        initTitleBar();
        initListener();
        initData();
    }


    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "非油品购买成功");
    }

    private void initListener() {
        mTvBack.setOnClickListener(this);
        mBtnLottery.setOnClickListener(this);
        mBtnCheckDetail.setOnClickListener(this);
    }

    private void initData() {

        // The flag is reset on entry, so the lottery button works only after something sets it
        // while this screen is open.
        SpUpdate.setShared(false);

        mOrderInfo = (GasDoneInfo) getIntent().getSerializableExtra("gas_done_info");
        // Without order data, the labels stay at their layout defaults and the floating screen is
        // not opened.
        if (mOrderInfo == null)
            return;
        mTvGoodsName.setText(mOrderInfo.getName());
        // The unit price is the actual total divided by the quantity and then passed to
        // fromFenToYuan. For example, 1000 with a quantity of 2 gives 500.
        mTvPrice.setText("¥" + StringUtil.fromFenToYuan(mOrderInfo.getActualMoney() / mOrderInfo.getBuyAmount()));
        mTvNum.setText(getString(R.string.one_goods, mOrderInfo.getBuyAmount()));
        mTvInfactPrice.setText("¥" + StringUtil.fromFenToYuan(mOrderInfo.getActualMoney()));
        // When no positive spare amount is present, both the discount row and its tip are hidden
        // instead of showing zero.
        if (mOrderInfo.getSpareMoney() > 0) {
            mTvDiscount.setText(getString(R.string.back_coin, mOrderInfo.getSpareMoney()));
        } else {
            mLlDiscount.setVisibility(View.GONE);
            mTvDiscountTips.setVisibility(View.GONE);
        }
        // 来源不为1时，跳转到浮窗界面
        if (mSource != 1) {
            startFloatActivity();
        }
    }

    // 跳转到浮窗页面
    private void startFloatActivity() {
        // The purchase id is handed over so the floating screen can request shipment and send the
        // id back.
        intent = new Intent(this, NotOilBuySuccessFloat.class);
        intent.putExtra("memberbuygoodsid", mOrderInfo.getMemberbuygoodsid());
        startActivityForResult(intent, REQ_FOLAT);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:

                quitActivity(false, null);
                break;
            case R.id.btn_lottery: {
                // The lottery opens only when SpUpdate reports shared. Otherwise a toast explains
                // the requirement.
                if (SpUpdate.isShared()) {
                    startLottery();
                } else {
                    Toast.makeText(this, R.string.lottery_no_share_tips, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.btn_check_order_detail: {
                shippedAct();
                break;
            }

        }

    }

    // 带上购买记录id返回
    private void shippedAct() {
        Intent intent = new Intent();
        intent.putExtra("memberbuygoodsid", mOrderInfo.getMemberbuygoodsid());
        quitActivity(false, intent);
    }

    // start lottery
    private void startLottery() {
        LotteryViewInfo drawViewInfo = new LotteryViewInfo();
        drawViewInfo.setTitle(getString(R.string.done_order_title));
        drawViewInfo.setLotteryTips(getString(R.string.lottery_gas_tips));
        drawViewInfo.setType(1);
        Intent intent = new Intent(NotOilBuySuccess.this, ActivityDraw.class);
        intent.putExtra("draw_view_info", drawViewInfo);
        startActivityForResult(intent, REQ_LOTTERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_LOTTERY: {
                // After the lottery screen returns, the button is hidden whenever
                // SpUpdate.isLottery() is false.
                if (!SpUpdate.isLottery()) {// 是否已抽奖
                    mBtnLottery.setVisibility(View.GONE);
                }
                break;
            }
            case REQ_FOLAT://浮窗页面返回
                // Only RESULT_OK from the floating screen closes this one, forwarding the floating
                // screen's intent with its memberbuygoodsid. A plain close there leaves this
                // screen open.
                if (resultCode == RESULT_OK){
                    quitActivity(false,data);
                }
                break;

            default: {
                break;
            }
        }
    }

    // 回退
    private void quitActivity(boolean cancel, Intent intent) {
        // The shared flag is cleared on every exit, so a later visit starts locked again.
        SpUpdate.setShared(false);
        if (cancel) {
            setResult(RESULT_CANCELED);
        } else {
            if (intent == null) {
                intent = new Intent();
            }
            // Every non-cancel exit, including back and the title button, returns RESULT_OK marked
            // with "is_buy_goods".
            intent.putExtra("is_buy_goods", true);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    // Go back
    @Override
    public void onBackPressed() {

        quitActivity(false, null);
    }


}
