/*
 * Final screen of the pay-password change, offering back, recharge and buy-oil actions. At startup
 * it reads the recharge switch from the database-backed user record. The charge button opens
 * recharge only when that switch is 1 and otherwise shows an error tip. Leaving by the back button
 * or the system back key finishes with RESULT_OK, which step two uses to close itself as well.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.homepage.ConfirmOrderActivity;
import com.welleren.app.ui.view.TipsToast;

public class MineSettingChangePayPasswordStepThree extends BaseActivity {
	private Button backButton;
	private Button chargeButton, buyOilButton;
	/**
	 * Stays 0 when no user record exists, so in that case recharge is refused.
	 */
	private int rechargeOnOff;

	/**
	 * 修改支付密码加载view
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_change_pay_pwd_success);
	}

	/**
	 * 初始化各个控件
	 */
	@Override
	public void initView() {
		UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		if (info != null) {
			rechargeOnOff = info.getRechargeOnOff();
		}
		findViews();
		bindClickListeners();
	}

	/**
	 * 各个控制的点击事件
	 */
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		chargeButton.setOnClickListener(this);
		buyOilButton.setOnClickListener(this);
	}

	/**
	 * 加载所有控制
	 */
	private void findViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		chargeButton = (Button) findViewById(R.id.btn_charge);
		buyOilButton = (Button) findViewById(R.id.btn_buy_oil);
	}

	/**
	 * 响应控件的点击事件
	 */
	@Override
	public void onClickEvent(View v) {
		if (v == backButton) {
			finishWithResult(false);
		} else if (v == chargeButton) {
			// Only the value 1 enables recharge; any other value, including the default 0, shows
			// the recharge-off tip.
			if (rechargeOnOff == 1) {
				openRecharge();
			} else {
				TipsToast.getInstance().showTipsError(getString(R.string.recharge_off));
			}
		} else if (v == buyOilButton) {
			openGasPlace();
		}
	}

	/**
	 * 跳转到购油界面
	 */
	private void openGasPlace() {
		Intent intent = new Intent(this, ConfirmOrderActivity.class);
		startActivityForResult(intent, 202);
	}

	/**
	 * 跳转到充值的界面
	 */
	private void openRecharge() {
		Intent intent = new Intent(this, ActivityRecharge.class);
		startActivityForResult(intent, 201);
	}

	/**
	 * 返回上一个界面
	 * 
	 * @param isCancel
	 */
	private void finishWithResult(boolean isCancel) {
		// Every caller in this class passes false, so the result set here is always RESULT_OK.
		if (isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * 添加回退事件
	 */
	@Override
	public void onBackPressed() {
		finishWithResult(false);
	}
}
