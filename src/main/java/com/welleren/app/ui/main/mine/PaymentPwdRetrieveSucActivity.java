/*
 * Confirms that the payment password was reset. Both the home button and the back key return to
 * ActivityMain on tab 0 and clear every activity above it.
 */
package com.welleren.app.ui.main.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.ActivityMain;

/**
 * 支付密码重置成功
 */
public class PaymentPwdRetrieveSucActivity extends BaseActivity {

	private TextView mBackHomeBtn;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_payment_pwd_retrieve_suc);
	}

	@Override
	public void initView() {
		mBackHomeBtn = (TextView) findViewById(R.id.payment_pwd_retrieve_suc_back_home_btn);
		mBackHomeBtn.setOnClickListener(this);
		initTitleBar();
	}

	@Override
	public void onClickEvent(View view) {

		switch (view.getId()) {
		case R.id.payment_pwd_retrieve_suc_back_home_btn:// 返回首页
			homeAct();
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// super finishes this screen first, so back still closes it even when homeAct finds no
		// ActivityMain instance.
		super.onBackPressed();
		
		homeAct();
	}
	
	/**
	 * 标题栏初始化数据
	 */
	private void initTitleBar() {
		setTextStr(true, "支付密码重置");
	}

	/**
	 * 返回首页
	 */
	private void homeAct() {
		// With no ActivityMain instance, tapping the home button does nothing and the screen stays
		// open.
		if (ActivityMain.getInstance() != null) {
			ActivityMain.getInstance().setCurrentTab(0);
			Intent intent = new Intent(PaymentPwdRetrieveSucActivity.this,
					ActivityMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
}
