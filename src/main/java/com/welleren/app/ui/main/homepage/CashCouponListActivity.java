/*
 * Shows cash coupons in a pull-to-refresh list backed by a CashCouponAdapter, and reports
 * RESULT_OK whenever the screen closes. initView sets the title bar, finds the list view and
 * attaches a new adapter, and both the title back arrow and the system back button leave through
 * quitActivity.
 */
package com.welleren.app.ui.main.homepage;

import android.content.Intent;
import android.view.View;

import com.welleren.app.R;
import com.welleren.app.model.pojo.CashCouponEntity;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.CashCouponAdapter;
import com.welleren.app.ui.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CashCouponListActivity extends BaseActivity {

    private PullRefreshListView mListView;

    private CashCouponAdapter mAdapter;
    private List<CashCouponEntity> mlistData;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_cash_coupon_list);
    }

    @Override
    public void initView() {
        initTitleBar();
        mListView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);

        initData();
    }

    private void initTitleBar() {
        setTextStr(true, "现金券");
        setLeftIC(true, R.drawable.selector_back_bg);
    }

    private void initData() {
        mlistData = new ArrayList<CashCouponEntity>();
        initViewOper();
    }

    private void initViewOper() {
        // The adapter can only be attached after initView has found the list view.
        mAdapter = new CashCouponAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void calSelCashCoupon() {

    }


    @Override
    public void onClickEvent(View view) {
        // Only the title bar's back arrow is handled; other clicks fall through.
        switch (view.getId()) {
            case R.id.title_left_iv:
                quitActivity();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        quitActivity();
    }


    private void quitActivity() {
        // The result intent has no extras, so the caller learns only that the screen was closed.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
