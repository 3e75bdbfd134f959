/*
 * Lets the user pick one of a station's coupons, or switch coupon use off, and returns that choice
 * to the caller. The launching intent supplies the switch state ("content"), the usable coupons
 * ("station_coupon") and the current choice ("select_coupon"). The result intent sends "content"
 * and "select_coupon" back with RESULT_OK. The back arrow, system back, and an item tap while the
 * switch is on all leave through quitActivity, which also saves the switch state in shared
 * preferences.
 */
package com.welleren.app.ui.main.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.GasCoupon;
import com.welleren.app.shareprefrence.SharePrenceUtil;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.Coupon2PayAdapter;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.utils.Utility;

import java.util.List;

public class CouponToPayActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView mLlBack;

    private TextView mTvUseHelp;


    /**
     * 是否使用优惠券开关
     */
    private ImageView mIvIsUseCoupon;

    /**
     * 折扣券数据
     */
    private PullRefreshListView mListView;
    private Coupon2PayAdapter mAdapter;


    /**
     * Kept even while the switch is off and returned unchanged, so the caller gets both the flag
     * and the last selection.
     */
    private GasCoupon mCurrGasCoupon; // 当前选中的优惠券
    private List<GasCoupon> mAvailableCouponList; // 当前油站可用优惠券

    /**
     * Starts as true when the "content" extra is absent. Each tap on the switch icon flips it.
     */
    private boolean mIsUseCoupon;

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mTvUseHelp.setOnClickListener(this);
        mIvIsUseCoupon.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == mLlBack) {
            quitActivity();
        } else if (v == mIvIsUseCoupon) {
            // Flip first, then redraw, so changeCouponSwitch sees the new state when it sets the
            // icon and the highlight.
            mIsUseCoupon = !mIsUseCoupon;
            changeCouponSwitch();
        } else if (v == mTvUseHelp) {
            startUseRule();
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_coupon_to_pay);
    }

    @Override
    public void initView() {

        mLlBack = (ImageView) findViewById(R.id.title_left_iv);
        mTvUseHelp = (TextView) findViewById(R.id.title_rigth_tv);
        mIvIsUseCoupon = (ImageView) findViewById(R.id.iv_coupon);

        mListView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
        // With the pull header and footer turned off, the list shows only the coupons passed in by
        // the caller.
        mListView.setHasHeader(false);
        mListView.setHasFooter(false);
        mListView.initView();
        mAdapter = new Coupon2PayAdapter(this);
        mListView.setAdapter(mAdapter);
        initTitleBar();
        initListener();
        // initData runs last because it uses mAdapter and the switch view created above.
        initData();
    }

    private void initTitleBar() {
        /* 左边图标 */
        setLeftIC(true, R.drawable.selector_back_bg);


        /* 标题 */
        setTextStr(true, "选择优惠券");

        /* 右边文字 */
        setRightTextAndTextColorAndTextSize(true, "使用说明", R.color.selector_black_title_bar_text, 15f);
    }

    private void initData() {

        mIsUseCoupon = getIntent().getBooleanExtra("content", true);
        // At this point mCurrGasCoupon is still null, so the highlight is cleared. The selected
        // coupon is restored a few lines below, once it has been read.
        changeCouponSwitch();

        // Unchecked cast: the caller must put a serializable List of GasCoupon under this key.
        mAvailableCouponList = (List<GasCoupon>) getIntent().getSerializableExtra("station_coupon");


        mCurrGasCoupon = (GasCoupon) getIntent().getSerializableExtra("select_coupon");
        if (mIsUseCoupon && mCurrGasCoupon != null) {
            // Needs the selected GasCoupon to hold a non-null inner coupon, whose id identifies
            // the row to highlight.
            mAdapter.setSelectId(mCurrGasCoupon.getCoupon().getId());
        }

        mAdapter.addDataList(mAvailableCouponList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 已选择点击相应列表项后回到上一个页面。
        if (mIsUseCoupon) {
            // While the switch is off, taps do nothing. While it is on, the tapped coupon becomes
            // the choice and the screen closes at once.
            mCurrGasCoupon = (GasCoupon) parent.getItemAtPosition(position);
            quitActivity();
        }
    }

    private void startUseRule() {
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("web_title", getString(R.string.oil_gold_to_pay_rule));
        intent.putExtra("web_url", Utility.couponHelpUrl());
        startActivity(intent);
    }

    private void changeCouponSwitch() {

        mIvIsUseCoupon.setImageResource(mIsUseCoupon ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);

        if (mIsUseCoupon && mCurrGasCoupon != null) {
            mAdapter.setSelectId(mCurrGasCoupon.getCoupon().getId());
        }else {
            // An empty id matches no row, so no coupon is highlighted.
            mAdapter.setSelectId("");
        }
        mAdapter.notifyDataSetChanged();
    }

    private void quitActivity() {
        Intent intent = new Intent();

        // The switch state is saved before the result is built, so it persists even if the caller
        // ignores the result.
        SharePrenceUtil.setCouponState(this, mIsUseCoupon);
        intent.putExtra("content", mIsUseCoupon);
        intent.putExtra("select_coupon", mCurrGasCoupon);
        setResult(BaseActivity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        quitActivity();
    }
}
