/*
 * Final screen after a new payment password is set, with back, recharge and buy-oil buttons. The
 * back button and the system back key both close it with RESULT_OK through
 * finishWithResult(false), which makes each earlier recovery screen close in turn. Recharge opens
 * RechargeActivity with request code 201 and buy-oil opens PlaceOrderActivity with 202, and this
 * screen stays beneath them.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

public class MySettingFindPayPasswordFinishSucess extends BaseActivity {

	private Button backButton, chargeButton, buyOilButton;

	/**
	 * 跳转到购买油卡界面
	 */
	private void openPlaceOrder() {
		Intent intent = new Intent(this, PlaceOrderActivity.class);
		startActivityForResult(intent, 202);
	}

	/**
	 * 退出本界面
	 */
	private void finishWithResult(boolean isBack) {
		if (isBack) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * 跳转到充值页面
	 */
	private void openRecharge() {
		Intent intent = new Intent(this, RechargeActivity.class);
		startActivityForResult(intent, 201);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_setting_find_pay_password_finish_success);
	}

	@Override
	public void initialize() {
		backButton = (Button) findViewById(R.id.btn_back);
		chargeButton = (Button) findViewById(R.id.btn_charge);
		buyOilButton = (Button) findViewById(R.id.btn_buy_oil);
		backButton.setOnClickListener(this);
		chargeButton.setOnClickListener(this);
		buyOilButton.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		// Overridden so the system key also reports RESULT_OK; a plain finish would leave the
		// default RESULT_CANCELED.
		finishWithResult(false);
	}

	@Override
	public void onClickEvent(View v) {

		// Buttons are matched by view reference, not by id, so only the three views found in
		// initialize are handled.
		if (v == backButton) {
			finishWithResult(false);
		} else if (v == chargeButton) {
			openRecharge();
		} else if (v == buyOilButton) {
			openPlaceOrder();
		}

	}
}
