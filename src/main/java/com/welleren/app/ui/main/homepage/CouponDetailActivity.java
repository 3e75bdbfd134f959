/*
 * Shows one coupon's details and, when the server returns one, its QR code for the signed-in
 * member. initView binds the views, reads the coupon id from the launching intent and the member
 * id from the stored user info, then sends two HTTP requests through TaskManager with this
 * activity as the callback. onHttpRecvOK routes each response by its tag: detail data goes to
 * initData, and the QR string is decoded into a bitmap. When no member id is found, neither
 * request is sent and this code makes neither the info panel nor the QR panel visible. Tapping the
 * station row opens the station search with the same coupon id.
 */
package com.welleren.app.ui.main.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.CouponDataMap;
import com.welleren.app.model.pojo.CouponQrCode;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.SearchStationActivity;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.ImageUtil;

/**
 * 优惠券详细信息
 */
public class CouponDetailActivity extends BaseActivity {

    private ImageView mBackIv;
    private ImageView mQrcodeIv;
    private TextView mInfoTitleTv;

    /** 活动规则描述*/
    private TextView mRulDesTv;

    /** 区域描述*/
    private TextView mAreaDesTv;

    private TextView mStationNumTv;

    /** 商品描述*/
    private TextView mGoodsDesTv;

    /** 有效期*/
    private TextView mEffectiveDdateTv;

    /** 使用方法描述*/
    private TextView mUseNoticeTv;

    /** 商品描述*/
    private TextView mGoodsDes2Tv;

    /** 查看可用加油站*/
    private LinearLayout mSearchLl;

    /** 二维码*/
    private LinearLayout mQrcodeLl;

    /** 信息view*/
    private LinearLayout mCouponInfoLl;

    /**
     * Detail response. It is set only in onHttpRecvOK and read by initData, which returns early
     * while it is null.
     */
    private CouponDataMap mCouponDesc;

    /**
     * Taken from the "COUPON_ID" extra, sent with both requests and passed on to the station
     * search screen.
     */
    private String mCouponId;
    /**
     * Read from the stored user info. A null or empty value stops both requests from being sent.
     */
    private String mMemberId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_coupon_info);
    }

    @Override
    public void initView() {

        mBackIv = (ImageView)findViewById(R.id.title_left_iv);
        mQrcodeIv = (ImageView)findViewById(R.id.qrcode_iv);
        mInfoTitleTv = (TextView)findViewById(R.id.info_title_tv);
        mRulDesTv = (TextView)findViewById(R.id.info_rule_des_tv);
        mAreaDesTv = (TextView)findViewById(R.id.info_area_des_tv);
        mStationNumTv = (TextView)findViewById(R.id.info_area_des_num_tv);
        mGoodsDesTv = (TextView)findViewById(R.id.info_goods_des_tv);
        mEffectiveDdateTv = (TextView)findViewById(R.id.info_effective_date_tv);
        mUseNoticeTv = (TextView)findViewById(R.id.info_use_notice_tv);
        mGoodsDes2Tv = (TextView)findViewById(R.id.info_goods_des2_tv);
        mSearchLl = (LinearLayout)findViewById(R.id.search_ll);
        mQrcodeLl = (LinearLayout)findViewById(R.id.coupon_qrcode_ll);
        mCouponInfoLl = (LinearLayout)findViewById(R.id.coupon_info_content_ll);

        mBackIv.setOnClickListener(this);
        mSearchLl.setOnClickListener(this);

        initTitleBar();

        // Without an intent this returns before the ids are read, so the screen shows only its
        // title bar.
        if (getIntent() == null) return;
        mCouponId = getIntent().getStringExtra("COUPON_ID");
        // The helper and the user info are both null-checked. If either is missing, mMemberId
        // stays null and both requests are skipped.
        UserInfoDBHelper cardDBHelper = UserInfoDBHelper.getInstance();
        if (cardDBHelper != null) {
            UserInfo userInfo = cardDBHelper.getUserInfo();
            if (userInfo != null) {
                mMemberId = userInfo.getMemberid();
            }
        }

        // The two responses are handled separately by tag in onHttpRecvOK, so they can complete in
        // either order.
        reqQrCode();
        reqDetailInfo();
    }

    private void reqQrCode() {

        // No loading dialog is shown for the QR request, so its success does not need to dismiss
        // one.
        if (!TextUtils.isEmpty(mMemberId)) {
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getCouponQrcode(mCouponId, mMemberId), this);
        }
    }

    private void reqDetailInfo() {

        if (!TextUtils.isEmpty(mMemberId)) {
            // This dialog is dismissed on detail success or on an error from either request.
            showLoadingDl();
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getCouponDetailInfo(mCouponId, mMemberId), this);
        }
    }

    private void initData() {

        if (mCouponDesc == null) return;
        mCouponInfoLl.setVisibility(View.VISIBLE);
        String title = mCouponDesc.getActivityName();
        String rulDes = mCouponDesc.getRuleDes();
        String areaDes = mCouponDesc.getAreaDes();
        String goodsDes = mCouponDesc.getGoodsDes();
        String start = mCouponDesc.getUseStartTime();
        String end = mCouponDesc.getUseEndTime();
        String userNotice = mCouponDesc.getUseNotice();


        // TextUtils.isEmpty treats null as empty, so a null field shows as "" rather than being
        // passed to setText.
        mInfoTitleTv.setText(TextUtils.isEmpty(title) ? "" : title);

        // Product type 3 with a least cost of 0 hides the rule text and both goods texts. Any
        // other combination shows all three and fills the rule text and the first goods text.
        // mGoodsDes2Tv only has its visibility changed here.
        if ((mCouponDesc.getUseProductType() == 3) && (mCouponDesc.getLeastCost() == 0)) {
            mGoodsDesTv.setVisibility(View.GONE);
            mRulDesTv.setVisibility(View.GONE);
            mGoodsDes2Tv.setVisibility(View.GONE);
        }else {
            mGoodsDes2Tv.setVisibility(View.VISIBLE);
            mRulDesTv.setVisibility(View.VISIBLE);
            mGoodsDesTv.setVisibility(View.VISIBLE);
            mRulDesTv.setText(TextUtils.isEmpty(rulDes) ? "" : rulDes);
            mGoodsDesTv.setText(TextUtils.isEmpty(goodsDes) ? "" : goodsDes);
        }

        mAreaDesTv.setText(TextUtils.isEmpty(areaDes) ? "" : areaDes);

        // 格式：限<开始时间>-<结束时间>可用
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            // Runs only when both times are non-empty; a start S and end E give "限S-E可用". If
            // either time is empty, the validity text keeps its layout value.
            String time = "限" + start + "-" + end +"可用";
            mEffectiveDdateTv.setText(time);
        }
        mUseNoticeTv.setText(TextUtils.isEmpty(userNotice) ? "" : userNotice);
    }

    private void initTitleBar() {

        /* 标题 */
        setTextStr(true, "优惠券详情");

        /* 左边图标 */
        setLeftIC(true, R.drawable.selector_back_bg);
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param0, Object object) {
        super.onHttpRecvOK(tag, param0, object);

        // Only the detail response dismisses the dialog on success, because it is the only request
        // that showed one.
        if (tag == HttpTagDispatch.HttpTag.GET_COUPON_DETAIL_INFO) {
            dismissLoadingDl();
            mCouponDesc = (CouponDataMap) object;
            initData();
        }else if (tag == HttpTagDispatch.HttpTag.GET_COUPON_QR_CODE) {

            CouponQrCode couponQrCode = (CouponQrCode) object;

            // The QR panel is shown only for a non-empty image string, which
            // ImageUtil.stringToBitmap decodes into the bitmap for mQrcodeIv.
            if (couponQrCode != null && !TextUtils.isEmpty(couponQrCode.getImage())) {
                mQrcodeLl.setVisibility(View.VISIBLE);
                String imgSrc = couponQrCode.getImage();
                Bitmap qrCode = ImageUtil.stringToBitmap(imgSrc);
                mQrcodeIv.setImageBitmap(qrCode);
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String errstring) {
        super.onHttpRecvError(tag, code, errstring);

        // Errors from either request dismiss the dialog. The error text is toasted only when it is
        // non-empty.
        dismissLoadingDl();

        if (!TextUtils.isEmpty(errstring)) {
            TipsToast.getInstance().showTipsError(errstring);
        }
    }

    @Override
    public void onClickEvent(View v) {

        int id = v.getId();

        // Dispatches by view id. Both ids were given this activity as their click listener in
        // initView.
        if (id == R.id.search_ll) {
            startAct();
        }else if (id == R.id.title_left_iv) {
            finish();
        }
    }

    // 跳转到搜索加油站
    private void startAct() {

        // mStatistical comes from the base activity, and the click event is logged only when it is
        // non-null.
        if(mStatistical != null){
            mStatistical.onEvent(this, "event_click_search_station", "点击可用油站");
        }

        Intent intent = new Intent(this, SearchStationActivity.class);
        intent.putExtra("COUPON_ID", mCouponId);
        startActivity(intent);
    }
}
