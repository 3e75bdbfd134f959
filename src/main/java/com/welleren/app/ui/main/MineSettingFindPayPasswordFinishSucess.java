/*
 * Closing screen of pay-password recovery, with back, recharge and buy-oil buttons. Whether
 * recharge may start is read once in initView from the stored user record's recharge switch.
 * Leaving through the title-bar back button or the system back key sets RESULT_OK, which the
 * earlier recovery screens use to close themselves one after another.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.TipsToast;

/**
 * 我的--设置--支付密码找回
 * 找回成功，提交成功页面
 */
public class MineSettingFindPayPasswordFinishSucess extends BaseActivity {
	@SuppressWarnings("unused")
    private static final int REQ_ORDER = 202;
	@SuppressWarnings("unused")
    private static final int REQ_RECHARGE = 201;
	/**
	 * Only the value 1 allows recharge. It stays 0 when no user is stored, and then the charge
	 * button shows the recharge-off warning.
	 */
	private int mRechargeOnOff;
	private Button mBtnCharge,mBtnBuyOil;
	private ImageView mBtnBack;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_find_pay_pwd_success);
	}

	@Override
	public void initView() {
	    UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            mRechargeOnOff = userInfo.getRechargeOnOff();
        }
        mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
        mBtnCharge = (Button) findViewById(R.id.btn_charge);
        mBtnBuyOil = (Button) findViewById(R.id.btn_buy_oil);
        initTitleBar();
        mBtnBack.setOnClickListener(this);
        mBtnCharge.setOnClickListener(this);
        mBtnBuyOil.setOnClickListener(this);
	}

    /** 设置相关头部 */
    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "支付密码");
    }

    @Override
    public void onClickEvent(View view) {
        // Clicks are matched by view reference rather than by id.
        if (view == mBtnBack) {
            quitActivity(false);
        } else if (view == mBtnCharge) {
            if (mRechargeOnOff == 1) {
                startRecharge();
            } else {
                TipsToast.getInstance().showTipsWarning(getString(R.string.recharge_off));
            }
        } else if (view == mBtnBuyOil) {
            startPlaceOrder();
        }
    }

    /** 开始充值 */
    private void startRecharge() {
        Intent intent = new Intent(this, ActivityRecharge.class);
        startActivityForResult(intent, REQ_RECHARGE);
    }

    private void startPlaceOrder() {
    }

    /**
     * 退出当前界面并设置返回结果
     * 
     * @param cancelled
     *            true:取消
     */
    private void quitActivity(boolean cancelled) {
        // True sets RESULT_CANCELED, but both callers shown here pass false.
        if (cancelled) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same path, so it also reports OK instead of the
        // default cancelled result.
        quitActivity(false);
    }

}
