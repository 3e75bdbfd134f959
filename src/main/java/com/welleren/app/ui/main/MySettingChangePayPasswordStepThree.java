/*
 * Last step of the pay password change, offering recharge or order placement. Leaving through the
 * back key or the back button sets RESULT_OK, which StepTwo and StepOne both treat as a signal to
 * finish, closing the whole flow.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

/**
 * 设置新密码成功
 */
public class MySettingChangePayPasswordStepThree extends BaseActivity {
	private Button backButton;
	private Button chargeButton; // 去充值
	private Button buyOilButton; // 去购油

	private void gotoPlaceOrder() {
		Intent intent = new Intent(this, PlaceOrderActivity.class);
		// Started for a result with request code 202, distinct from the 201 used for recharge.
		startActivityForResult(intent, 202);
	}

	/**
	 * Passing false yields RESULT_OK; both callers here pass false, so each exit through this
	 * method reports RESULT_OK.
	 */
	private void finishWithResult(boolean isCanceled) {
		if (isCanceled) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}

	private void gotoRecharge() {
		Intent intent = new Intent(this, RechargeActivity.class);
		startActivityForResult(intent, 201);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.my_setting_change_pay_password_step_three);
	}

	@Override
	public void initData() {
		backButton = (Button) findViewById(R.id.btn_back);
		chargeButton = (Button) findViewById(R.id.btn_charge);
		buyOilButton = (Button) findViewById(R.id.btn_buy_oil);

		backButton.setOnClickListener(this);
		chargeButton.setOnClickListener(this);
		buyOilButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finishWithResult(false);
	}

	@Override
	public void onClickEvent(View v) {
		if (v == backButton) {
			finishWithResult(false);
		} else if (v == chargeButton) {
			gotoRecharge();
		} else if (v == buyOilButton) {
			gotoPlaceOrder();
		}
	}
}
