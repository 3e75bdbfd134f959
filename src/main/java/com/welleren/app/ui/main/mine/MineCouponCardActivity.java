/*
 * Shows a card-and-coupon wallet screen with three tabs (oil card, coupon, cash coupon) that share
 * one content container. A tab click records the type in mCurMyCouponType, redraws the title bar's
 * right action from that type, logs an analytics event, and swaps in one of three fragments
 * created once in initView. The right title action also depends on that type: coupons open a help
 * web page, and oil cards start the fuel card screen for a result. That result either closes this
 * screen or refreshes the oil card list.
 */
package com.welleren.app.ui.main.mine;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.ui.BaseFragmentActivity;
import com.welleren.app.ui.fragment.MineCouponCashFragment;
import com.welleren.app.ui.fragment.MineCouponFragment;
import com.welleren.app.ui.fragment.MineOilCardFragment;
import com.welleren.app.ui.main.ActivityFuelCard;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.utils.Utility;

public class MineCouponCardActivity extends BaseFragmentActivity {
    private TextView mRightTv;
    private ImageView mBackIv;
    private LinearLayout mLlCard;
    private LinearLayout mLlCoupon;
    private LinearLayout mLlCouponCash;

    private MineOilCardFragment mOilCardFragment;
    private MineCouponFragment mCouponFragment;
    private MineCouponCashFragment mCouponCashFragment;

    /**
     * Tab currently shown; setRightTitle and the right title click both branch on it, so it must
     * be set before either runs.
     */
    private MyCouponType mCurMyCouponType;

    /**
     * Assigned in initView, so it holds this instance's fragment manager.
     */
    private FragmentManager fragmentManager;
    /**
     * Rebuilt for every tab switch, since a committed transaction cannot be reused; it only ever
     * holds the latest one.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mine_coupon_card);
    }

    @Override
    public void initView() {
        fragmentManager = getSupportFragmentManager();

        mLlCard = (LinearLayout) findViewById(R.id.ll_oil);
        mLlCoupon = (LinearLayout) findViewById(R.id.ll_not_oil);
        mLlCouponCash = (LinearLayout) findViewById(R.id.cash_coupon_ll);
        mBackIv = (ImageView) findViewById(R.id.title_left_iv);
        mRightTv = (TextView) findViewById(R.id.title_rigth_tv);
        mRightTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mLlCard.setOnClickListener(this);
        mLlCouponCash.setOnClickListener(this);
        mLlCoupon.setOnClickListener(this);

        // init fragments
        mOilCardFragment = new MineOilCardFragment();
        mCouponFragment = new MineCouponFragment();
        mCouponCashFragment = new MineCouponCashFragment();

        // setdefault
        boolean isCoupon = getIntent().getBooleanExtra("content", false);
        if (isCoupon) {
            mCurMyCouponType = MyCouponType.COUPON;
            // performClick goes through the click listener registered above, so the default tab is
            // selected, logged and filled just as on a tap; it needs the listeners and fragment
            // instances to exist first.
            mLlCoupon.performClick();
        } else {
            mCurMyCouponType = MyCouponType.CARD;
            mLlCard.performClick();
        }

        initTitbar();
    }

    private void initTitbar() {
        setTextStr(true, "卡券包");
        setLeftIC(true, R.drawable.selector_back_bg);
        setRightTitle();
    }

    /**
     * Cash coupons get no right action: the text is hidden, and the right title click below has no
     * branch for that type either.
     */
    private void setRightTitle() {
        if (mCurMyCouponType == MyCouponType.COUPON) {
            setRightTextAndTextColorAndTextSize(true, "使用说明", R.color.selector_black_title_bar_text, 15);
        } else if (mCurMyCouponType == MyCouponType.CARD) {
            setRightTextAndTextColorAndTextSize(true, "新增", R.color.selector_black_title_bar_text, 15);
        } else {
            // 暂时不提供任何操作
            setRightText(false, "");
        }
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.cash_coupon_ll:
                WelleRenGasApplication.getInstance().getAnalytics().onEvent(this, "event_my_coupon_cash", "我的卡券-优惠券");
                mCurMyCouponType = MyCouponType.COUPON_CASH;
                setRightTitle();
                couponCash();
                break;
            case R.id.ll_not_oil:
                WelleRenGasApplication.getInstance().getAnalytics().onEvent(this, "event_my_coupon", "我的卡券-优惠券");
                mCurMyCouponType = MyCouponType.COUPON;
                setRightTitle();
                couponCard();
                break;
            case R.id.ll_oil:
                WelleRenGasApplication.getInstance().getAnalytics().onEvent(this, "event_my_card", "我的卡券-油企卡");
                mCurMyCouponType = MyCouponType.CARD;
                setRightTitle();
                oilCard();
                break;
            case R.id.title_left_iv:
                finish();
                break;
            // Acts on the current tab. Coupons open the help page in a web view that also reads
            // its title from the page, and oil cards start the add flow via startFuelCard; other
            // types do nothing.
            case R.id.title_rigth_tv:
                if (mCurMyCouponType == MyCouponType.COUPON) {
                    WelleRenGasApplication.getInstance().getAnalytics().onEvent(this, "event_mine_coupon_rule", "卡券使用说明");
                    Intent oilGoldIntent = new Intent(this, ActivityWebView.class);
                    oilGoldIntent.putExtra("web_title", getString(R.string.oil_gold_to_pay_rule));
                    oilGoldIntent.putExtra("web_url", Utility.couponHelpUrl());
                    oilGoldIntent.putExtra("is_get_web_title", true);
                    startActivity(oilGoldIntent);
                } else if (mCurMyCouponType == MyCouponType.CARD) {
                    startFuelCard();
                }

                break;
        }
    }

    /**
     * 选中油企卡
     */
    private void oilCard() {
        mLlCard.setSelected(true);
        mLlCoupon.setSelected(false);
        mLlCouponCash.setSelected(false);
        // No transaction is started once the activity is finishing. commitAllowingStateLoss lets a
        // switch still commit after state has been saved, at the cost of that change not being
        // restored.
        if (!this.isFinishing()) {
            fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes whatever fragment is in fl_content, so only one tab's fragment is
            // attached at a time while the three instances are kept and reused.
            fragmentTransaction.replace(R.id.fl_content, mOilCardFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * 选中优惠券
     */
    private void couponCard() {
        mLlCard.setSelected(false);
        mLlCouponCash.setSelected(false);
        mLlCoupon.setSelected(true);
        if (!this.isFinishing()) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_content, mCouponFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * 选中现金优惠券
     */
    private void couponCash() {
        mLlCard.setSelected(false);
        mLlCoupon.setSelected(false);
        mLlCouponCash.setSelected(true);
        if (!this.isFinishing()) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_content, mCouponCashFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private enum MyCouponType {
        CARD,
        COUPON,
        COUPON_CASH
    }


    /**
     * Request code used by startFuelCard; REQ_FUEL_CARD_DETAIL is handled the same way in
     * onActivityResult.
     */
    private static final int REQ_FUEL_CARD = 201;
    public static final int REQ_FUEL_CARD_DETAIL = 202;

    public void startFuelCard() {
        Intent intent = new Intent(this, ActivityFuelCard.class);
        startActivityForResult(intent, REQ_FUEL_CARD);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies matter. A "recharge_return_type" of "return_gas" closes this
        // screen; any other value, or no data at all, reloads the oil card list so an added or
        // changed card shows up.
        switch (requestCode) {
            case REQ_FUEL_CARD:
            case REQ_FUEL_CARD_DETAIL:
                if (RESULT_OK == resultCode) {
                    if (data != null) {
                        String returnGas = data.getStringExtra("recharge_return_type");
                        if ("return_gas".equals(returnGas)) {
                            finish();
                        } else {
                            mOilCardFragment.refresh();
                        }
                    } else {
                        mOilCardFragment.refresh();
                    }
                }
                break;
        }
    }
}
