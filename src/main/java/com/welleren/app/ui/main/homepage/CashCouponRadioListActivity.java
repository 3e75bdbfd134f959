/*
 * Lets the user pick one cash coupon from a list passed in the launching Intent, or turn coupon
 * use off, and returns that choice as the activity result. initView builds the list and wires the
 * listeners, then initData reads the incoming on/off flag, coupon list and current coupon. The
 * switch and the list share mIsUseCoupon and mCurrGasCoupon, and changeCouponSwitch keeps the
 * adapter's selected id in step with them. The back icon, the system back key and an item tap all
 * end in quitActivity, which saves the flag and hands both values back with RESULT_OK.
 */
package com.welleren.app.ui.main.homepage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.CashCouponEntity;
import com.welleren.app.shareprefrence.SharePrenceUtil;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.CashCouponRadioAdapter;
import com.welleren.app.ui.view.PullRefreshListView;

import java.util.List;

public class CashCouponRadioListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ImageView mLlBack;
    private PullRefreshListView mListView;
    private CashCouponRadioAdapter mAdapter;
    private TextView mTvUseHelp;
    private ImageView mIvIsUseCoupon;
    private boolean mIsUseCoupon;
    private List<CashCouponEntity> mAvailableCouponList;//可用的现金券列表
    private CashCouponEntity mCurrGasCoupon;//当前选择的现金券
    private TextView mNameTv;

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
        mNameTv = (TextView) findViewById(R.id.tv_item3);
        mListView.setHasHeader(false);
        mListView.setHasFooter(false);
        mListView.initView();
        mAdapter = new CashCouponRadioAdapter(this);
        mListView.setAdapter(mAdapter);
        initTitleBar();
        initListener();
        initData();
    }

    private void initTitleBar() {
        mNameTv.setText("使用现金券");
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "选择现金券");
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mTvUseHelp.setOnClickListener(this);
        mIvIsUseCoupon.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * The flag defaults to true when the caller sends no extra.
     */
    private void initData() {
        mIsUseCoupon = getIntent().getBooleanExtra("content_cash", true);
        changeCouponSwitch();
        mAvailableCouponList = (List<CashCouponEntity>) getIntent().getSerializableExtra("station_coupon_cash");
        mCurrGasCoupon = (CashCouponEntity) getIntent().getSerializableExtra("select_coupon_cash");
        if (mIsUseCoupon && mCurrGasCoupon != null) {
            mAdapter.setSelectId(mCurrGasCoupon.getId());
        }
        mAdapter.addDataList(mAvailableCouponList);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClickEvent(View view) {
        if (view == mLlBack) {
            quitActivity();
        } else if (view == mIvIsUseCoupon) {
            // Turning the switch off does not clear mCurrGasCoupon, so turning it back on
            // highlights the same coupon again.
            mIsUseCoupon = !mIsUseCoupon;
            changeCouponSwitch();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the switch is off. A tap both picks the coupon and closes the
        // page.
        if (mIsUseCoupon) {
            mCurrGasCoupon = (CashCouponEntity) parent.getItemAtPosition(position);
            quitActivity();
        }
    }

    private void changeCouponSwitch() {
        mIvIsUseCoupon.setImageResource(mIsUseCoupon ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        if (mIsUseCoupon && mCurrGasCoupon != null) {
            mAdapter.setSelectId(mCurrGasCoupon.getId());
        } else {
            // 0L is handed to the adapter whenever the switch is off or no coupon has been chosen.
            mAdapter.setSelectId(0L);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 退出当前页面
     */
    private void quitActivity() {
        Intent intent = new Intent();
        SharePrenceUtil.setCouponState(CashCouponRadioListActivity.this, mIsUseCoupon);
        intent.putExtra("content_cash", mIsUseCoupon);
        // The coupon is returned even when the flag is false, so the caller must check
        // content_cash before using it.
        intent.putExtra("select_coupon_cash", mCurrGasCoupon);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back also reports RESULT_OK, so the caller receives the current state on every
        // exit.
        quitActivity();
    }
}
