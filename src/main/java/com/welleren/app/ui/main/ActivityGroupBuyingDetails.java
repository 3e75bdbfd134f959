/*
 * Shows one group-buying offer, either as a deal the user can buy or as one the user already owns,
 * and sends the user on to pay, use or refund screens. initView reads the "details_is_from_my"
 * extra and takes one of two fill paths: initGroupBuyingData, which uses the GroupBuying and
 * GroupBuyingStation extras, or initMyGroupBuyingData, which uses a MyGroupBuying extra and
 * branches on its integer state. Button clicks start child activities for a result.
 * onActivityResult and quitActivity then turn the child's outcome into this screen's own result,
 * whose "return_type" extra is true only after a successful refund.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.GroupBuying;
import com.welleren.app.model.pojo.GroupBuyingStation;
import com.welleren.app.model.pojo.MyGroupBuying;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

public class ActivityGroupBuyingDetails extends BaseActivity {

    /**
     * Request codes that tell onActivityResult which child screen (pay, use or refund) is
     * returning.
     */
    private static final int REQ_PAY = 201;
    private static final int REQ_USE = 202;
    private static final int REQ_REFUND = 203;

    private RelativeLayout mRlNormalDetail;
    private LinearLayout mLlNoBuy;
    private RelativeLayout mRlBuy;
    private LinearLayout mLlOtherState;
    private LinearLayout mLlRefund;
    private RelativeLayout mRlMoney;
    private TextView mTvSpareMoney;

    private TextView mTvTitle;

    private TextView mTvMoney;
    private TextView mTvOilNo;
    private TextView mTvOPrice;
    private TextView mTvLimitCount;
    private TextView mTvAlreadyCount;
    private TextView mTvPersonLimit;

    private TextView mTvBuyTime;
    private TextView mTvValidTime;

    private CommonImageView mIvStation;
    private TextView mTvStationName;
    private TextView mTvStationAddr;
    private TextView mTvDistance;
    private TextView mTvValid;
    private TextView mTvValidContent;
    private TextView mTvUseTime;
    private TextView mTvUseStation;
    private TextView mTvRule;

    private Button mBtnBuy;
    private Button mBtnUse;

    private TextView mTvName;
    private TextView mTvNo;
    private TextView mTvCreateTime;
    private TextView mTvLastTime;
    private TextView mTvPrice;
    private Button mBtnRefund;

    private TextView mTvNameContent;
    private TextView mTvNoContent;
    private TextView mTvCreateTimeContent;
    private TextView mTvLastTimeContent;
    private TextView mTvPriceContent;
    private TextView mTvRefundTime;
    private TextView mTvRefundTips;
    private TextView mTvBackTime;
    private TextView mTvRefundDesc;

    private TextView mTvState;

    /**
     * mStation and mGroupBuying are filled only on the browse path, and mMyGroupBuying only on the
     * "from my" path, so each start method depends on which path initView took.
     */
    private GroupBuyingStation mStation;
    private GroupBuying mGroupBuying;
    private MyGroupBuying mMyGroupBuying;

    /**
     * Set once in initView from the intent extra; it decides which of the two fill methods runs.
     */
    private boolean mIsFromMy;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_group_buying_details);
    }

    @Override
    public void initView() {
        mRlNormalDetail = (RelativeLayout) findViewById(R.id.rl_normal_detail);
        mLlNoBuy = (LinearLayout) findViewById(R.id.ll_no_buy_detail);
        mRlBuy = (RelativeLayout) findViewById(R.id.rl_buy_detail);
        mLlOtherState = (LinearLayout) findViewById(R.id.ll_other_state);
        mLlRefund = (LinearLayout) findViewById(R.id.ll_refund);
        mRlMoney = (RelativeLayout) findViewById(R.id.rl_money);
        mTvSpareMoney = (TextView) findViewById(R.id.tv_spare_money);

        mTvTitle = (TextView) findViewById(R.id.txt_title_bar);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvOilNo = (TextView) findViewById(R.id.tv_oil);
        mTvOPrice = (TextView) findViewById(R.id.tv_o_price);
        mTvLimitCount = (TextView) findViewById(R.id.tv_limit_sale);
        mTvAlreadyCount = (TextView) findViewById(R.id.tv_already_sale);
        mTvPersonLimit = (TextView) findViewById(R.id.tv_person_limit);
        mTvBuyTime = (TextView) findViewById(R.id.tv_buy_time);
        mTvValidTime = (TextView) findViewById(R.id.tv_valid_time);
        mIvStation = (CommonImageView) findViewById(R.id.iv_station);
        mTvStationName = (TextView) findViewById(R.id.tv_station_name);
        mTvStationAddr = (TextView) findViewById(R.id.tv_station_address);
        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        mTvValid = (TextView) findViewById(R.id.tv_valid);
        mTvValidContent = (TextView) findViewById(R.id.tv_valid_content);
        mTvUseTime = (TextView) findViewById(R.id.tv_use_time);
        mTvUseStation = (TextView) findViewById(R.id.tv_use_station);
        mTvRule = (TextView) findViewById(R.id.tv_rule);
        mBtnBuy = (Button) findViewById(R.id.btn_buy);
        mBtnUse = (Button) findViewById(R.id.btn_use);

        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvNo = (TextView) findViewById(R.id.tv_no);
        mTvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        mTvLastTime = (TextView) findViewById(R.id.tv_last_time);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mBtnRefund = (Button) findViewById(R.id.btn_refund);

        mTvNameContent = (TextView) findViewById(R.id.tv_name_content);
        mTvNoContent = (TextView) findViewById(R.id.tv_no_content);
        mTvCreateTimeContent = (TextView) findViewById(R.id.tv_create_time_content);
        mTvLastTimeContent = (TextView) findViewById(R.id.tv_last_time_content);
        mTvPriceContent = (TextView) findViewById(R.id.tv_price_content);

        mTvRefundTime = (TextView) findViewById(R.id.tv_refund_time);
        mTvRefundTips = (TextView) findViewById(R.id.tv_refund_tips);
        mTvBackTime = (TextView) findViewById(R.id.tv_back_time);
        mTvRefundDesc = (TextView) findViewById(R.id.tv_refund_desc);

        mTvState = (TextView) findViewById(R.id.tv_state);

        // Listeners are registered only after every findViewById above, because initListener
        // passes the fields themselves to setOnClickListener.
        initListener();

        // A missing extra defaults to false, so a caller that omits it gets the browse
        // (purchasable) layout.
        mIsFromMy = getIntent().getBooleanExtra("details_is_from_my", false);
        if (mIsFromMy) {
            mTvTitle.setText(R.string.group_buying_details_buy_title);
            mMyGroupBuying = (MyGroupBuying) getIntent().getSerializableExtra("group_buying_details");
            initMyGroupBuyingData();
        } else {
            mTvTitle.setText(R.string.group_buying_details_title);
            mStation = (GroupBuyingStation) getIntent().getSerializableExtra("station_details");
            mGroupBuying = (GroupBuying) getIntent().getSerializableExtra("group_buying_details");
            initGroupBuyingData();
        }
    }

    private void initListener() {
        mTvTitle.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
        mBtnUse.setOnClickListener(this);
        mBtnRefund.setOnClickListener(this);
    }

    /**
     * Visibility is switched before the null check, so the browse panels and the hidden use button
     * are in place even when no GroupBuying extra arrived. Prices are in fen and go through
     * fromFenToYuan. For example, an original price of 500 and a sale price of 450 give a 50-fen
     * saving, which is then converted for the spare-money text.
     */
    private void initGroupBuyingData() {
        mRlNormalDetail.setVisibility(View.VISIBLE);
        mLlNoBuy.setVisibility(View.VISIBLE);
        mLlOtherState.setVisibility(View.GONE);
        mBtnUse.setVisibility(View.GONE);

        if (mGroupBuying == null) {
            return;
        }
        mTvOilNo.setText(mGroupBuying.getOctaneRating());
        mTvOPrice.setText("¥" + StringUtil.fromFenToYuan(mGroupBuying.getOriginalprice()));
        mTvLimitCount.setText(getString(
                R.string.group_buying_details_limit_sale,
                mGroupBuying.getLimitamount()));
        mTvAlreadyCount.setText(getString(
                R.string.group_buying_details_already_sale,
                mGroupBuying.getSaledamount()));
        // A per-person amount of 0 hides the per-person limit line instead of showing a limit of
        // zero.
        if (mGroupBuying.getPerAmount() == 0) {
            mTvPersonLimit.setVisibility(View.GONE);
        } else {
            mTvPersonLimit.setText(getString(
                    R.string.group_buying_details_person_limit,
                    mGroupBuying.getPerAmount()));
        }

        // Station image, name, address and distance come from the separate station extra, not from
        // mGroupBuying.
        initTypeImage(mStation.getBusinessid(), mStation.getGoodspic());
        mTvStationName.setText(mStation.getBusinessname());
        mTvStationAddr.setText(mStation.getConsumptionaddress());
        // A distance of exactly 0 shows an empty string rather than a formatted distance.
        mTvDistance.setText(mStation.getDistance() == 0 ? ""
                : StringUtil.mToKm(mStation.getDistance()));

        // Each memo field may hold several entries joined by "|"; formatMemo turns them into
        // separate lines.
        mTvValidContent.setText(formatMemo(mGroupBuying.getMemo().getValidDays()));
        mTvUseTime.setText(formatMemo(mGroupBuying.getMemo().getConsumptionTime()));
        mTvUseStation.setText(formatMemo(mGroupBuying.getMemo().getBusinessName()));
        mTvRule.setText(formatMemo(mGroupBuying.getMemo().getContent()));

        mTvMoney.setText("¥" + StringUtil.fromFenToYuan(mGroupBuying.getSaleprice()));
        mTvSpareMoney.setText(getString(R.string.done_order_spare_money,
                StringUtil.fromFenToYuan(
                        mGroupBuying.getOriginalprice() - mGroupBuying.getSaleprice())));
    }

    /**
     * State 2 fills the full detail layout and adds the bought and refund panels. Every other
     * state hides that layout and shows only the summary panel, plus refund details for states 1
     * and 5. Unlike the browse path, this method does not hide mBtnUse.
     */
    private void initMyGroupBuyingData() {
        if (mMyGroupBuying == null) {
            return;
        }
        // state 2: not yet used
        if (mMyGroupBuying.getState() == 2) {
            mRlNormalDetail.setVisibility(View.VISIBLE);
            mRlBuy.setVisibility(View.VISIBLE);
            mLlRefund.setVisibility(View.VISIBLE);

            mTvOilNo.setText(mMyGroupBuying.getOctaneRating());
            mTvOPrice.setText("¥" + StringUtil.fromFenToYuan(
                    mMyGroupBuying.getOriginalPrice()));
            mTvBuyTime.setText(getString(
                    R.string.group_buying_details_buy_time,
                    mMyGroupBuying.getCreatedtime()));
            mTvValidTime.setText(
                    getString(R.string.group_buying_details_end_time,
                            mMyGroupBuying.getLastConsumptionTime()));

            // On this path the image view is tagged with the pay id, whereas the browse path tags
            // it with the business id.
            initTypeImage(mMyGroupBuying.getPayId(),mMyGroupBuying.getGoodspic());
            mTvStationName.setText(mMyGroupBuying.getBusinessname());
            mTvStationAddr.setText(mMyGroupBuying.getConsumptionAddress());
            mTvDistance.setText(mMyGroupBuying.getDistance() == 0 ? ""
                    : StringUtil.mToKm(mMyGroupBuying.getDistance()));
            // On this path the validity label is swapped to the last-use-time wording.
            mTvValid.setText(getString(R.string.group_buying_details_last_time));
            mTvValidContent.setText(formatMemo(mMyGroupBuying.getMemo().getValidDays()));
            mTvUseTime.setText(formatMemo(mMyGroupBuying.getMemo().getConsumptionTime()));
            mTvUseStation.setText(formatMemo(mMyGroupBuying.getMemo().getBusinessName()));
            mTvRule.setText(formatMemo(mMyGroupBuying.getMemo().getContent()));

            // Each refund-panel line is built by appending the value to a label string, so the
            // value's own text (for example the createdtime string) appears exactly as the model
            // supplies it.
            mTvName.setText(getString(R.string.group_buying_refund_name)
                    + mMyGroupBuying.getOctaneRating()
                    + mMyGroupBuying.getGoodName());
            mTvNo.setText(getString(R.string.group_buying_refund_no)
                    + mMyGroupBuying.getSerialCode());
            mTvCreateTime.setText(getString(
                    R.string.group_buying_refund_create_time)
                    + mMyGroupBuying.getCreatedtime());
            mTvLastTime.setText(getString(
                    R.string.group_buying_refund_last_time)
                    + mMyGroupBuying.getLastConsumptionTime());
            mTvPrice.setText(getString(R.string.group_buying_refund_price)
                    + getString(R.string.pay_order_pwd_money_tips,
                    StringUtil.fromFenToYuan(mMyGroupBuying
                            .getSalePrice())));
            // The saving row is hidden for owned offers, because it is only filled on the browse
            // path.
            mRlMoney.setVisibility(View.GONE);
        } else {
            mRlNormalDetail.setVisibility(View.GONE);
            mLlOtherState.setVisibility(View.VISIBLE);

            // These summary lines repeat the refund-panel texts above, but in the views of the
            // other-state panel.
            mTvNameContent.setText(getString(
                    R.string.group_buying_refund_name)
                    + mMyGroupBuying.getOctaneRating()
                    + mMyGroupBuying.getGoodName());
            mTvNoContent.setText(getString(R.string.group_buying_refund_no)
                    + mMyGroupBuying.getSerialCode());
            mTvCreateTimeContent.setText(getString(
                    R.string.group_buying_refund_create_time)
                    + mMyGroupBuying.getCreatedtime());
            mTvLastTimeContent.setText(getString(
                    R.string.group_buying_refund_last_time)
                    + mMyGroupBuying.getLastConsumptionTime());
            mTvPriceContent.setText(getString(
                    R.string.group_buying_refund_price)
                    + getString(R.string.pay_order_pwd_money_tips,
                    StringUtil.fromFenToYuan(mMyGroupBuying
                            .getSalePrice())));

            // state 1: refunding, state 5: refunded
            if (1 == mMyGroupBuying.getState()
                    || 5 == mMyGroupBuying
                    .getState()) {
                // The refund time is shown for both refunding (1) and refunded (5). The tips
                // appear only while refunding. The back time, taken from dealTime, and the refund
                // description appear only once refunded.
                mTvRefundTime.setVisibility(View.VISIBLE);
                mTvRefundTime.setText(getString(R.string.group_buying_details_refund_time)
                        + mMyGroupBuying.getRefundTime());

                if (1 == mMyGroupBuying
                        .getState()) {
                    mTvRefundTips.setVisibility(View.VISIBLE);
                }

                if (5 == mMyGroupBuying
                        .getState()) {
                    mTvBackTime.setVisibility(View.VISIBLE);
                    mTvRefundDesc.setVisibility(View.VISIBLE);
                    mTvBackTime.setText(getString(R.string.group_buying_details_back_time)
                            + mMyGroupBuying.getDealTime());
                }
            }

            // getStateName also rewrites the title for states 1, 4 and 5, replacing the title set
            // in initView; states 2 and 3 keep it.
            mTvState.setText(getStateName(mMyGroupBuying.getState()));
        }
    }

    /**
     * Returns "" for null or empty input, so the memo views are simply blanked. Otherwise each "|"
     * becomes a newline; for example "a|b" becomes "a" and "b" on two lines.
     */
    private String formatMemo(String memo) {
        if (TextUtils.isEmpty(memo)) {
            return "";
        }
        return memo.replace("|", "\n");
    }

    /**
     * Puts the id on the view as its tag and on the request, then asks TaskManager for the image,
     * passing the view as well. When the call hands back a successful result with a bitmap, it is
     * shown at once. A null result, a failed result, a missing bitmap or an empty URL all show the
     * default station image.
     */
    private void initTypeImage(String businessId, String picUrl) {
        mIvStation.setTag(businessId);
        if (!TextUtils.isEmpty(picUrl)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(businessId);
            request.setUrl(picUrl);
            ImageResult result = TaskManager.startSmallImageTask(request,
                    mIvStation);
            if (result != null && result.isResultOK()
                    && result.getRetBitmap() != null) {
                mIvStation.setImageBitmap(result.getRetBitmap());
            } else {
                mIvStation
                        .setImageBitmap(DefaulImageUtil.getDefaultStationImage());
            }
        } else {
            mIvStation.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
        }
    }

    /**
     * Maps states 1 to 5 to a label; any other value gives "". As a side effect, states 1 and 5
     * set the refund title and state 4 sets the overdue title.
     */
    private String getStateName(int state) {
        String stateName = "";
        switch (state) {
            case 4:
                mTvTitle.setText(R.string.group_buying_details_overdue_title);
                stateName = getString(R.string.group_buying_state_overdue);
                break;
            case 5:
                mTvTitle.setText(R.string.group_buying_refund_title);
                stateName = getString(R.string.group_buying_state_refund);
                break;
            case 3:
                stateName = getString(R.string.group_buying_state_used);
                break;
            case 2:
                stateName = getString(R.string.group_buying_state_use);
                break;
            case 1:
                mTvTitle.setText(R.string.group_buying_refund_title);
                stateName = getString(R.string.group_buying_details_refunding);
                break;
            default:
                break;
        }
        return stateName;
    }

    @Override
    public void onClickEvent(View v) {
        if (v == mBtnBuy) {
            StatService.onEvent(this, "event_group_buying_get",
                    getString(R.string.group_buying_event_get), 1);
            startPayGroupBuying();
        } else if (v == mBtnUse) {
            startUseGroupBuying();
        } else if (v == mBtnRefund) {
            startGroupBuyingRefund();
        } else if (v == mTvTitle) {
            quitActivity(true, false);
        }
    }

    /**
     * Sends both the price and id as separate extras and the whole offer and station objects. It
     * reads mGroupBuying, which is set only on the browse path.
     */
    private void startPayGroupBuying() {
        Intent intent = new Intent(ActivityGroupBuyingDetails.this,
                ActivityGroupBuyingPay.class);
        intent.putExtra("group_buying_price", mGroupBuying.getSaleprice());
        intent.putExtra("group_buying_id", mGroupBuying.getGroupBuyId());
        intent.putExtra("group_buying_details", mGroupBuying);
        intent.putExtra("station_details", mStation);
        startActivityForResult(intent, REQ_PAY);
    }

    /**
     * Hands the owned offer to the use screen; the result comes back under REQ_USE.
     */
    private void startUseGroupBuying() {
        Intent intent = new Intent(ActivityGroupBuyingDetails.this,
                ActivityGroupBuyingUse.class);
        intent.putExtra("group_buying_details", mMyGroupBuying);
        startActivityForResult(intent, REQ_USE);
    }

    /**
     * Hands the owned offer to the refund screen; the result comes back under REQ_REFUND.
     */
    private void startGroupBuyingRefund() {
        Intent intent = new Intent(ActivityGroupBuyingDetails.this,
                ActivityGroupBuyingRefund.class);
        intent.putExtra("group_buying_details", mMyGroupBuying);
        startActivityForResult(intent, REQ_REFUND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_PAY:
                if (RESULT_OK == resultCode) {
                    quitActivity(false, false);
                }
                break;
            case REQ_USE:
                if (RESULT_OK == resultCode) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case REQ_REFUND:
                if (RESULT_OK == resultCode) {
                    quitActivity(false, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With isFinish true, the result is RESULT_CANCELED with no data and refundSuccess is ignored.
     * Otherwise the result is RESULT_OK with "return_type" set to refundSuccess. Both branches
     * finish the activity.
     */
    private void quitActivity(boolean isFinish, boolean refundSuccess) {
        if (isFinish) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("return_type", refundSuccess);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        quitActivity(true, false);
    }
}
