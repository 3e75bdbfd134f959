/*
 * Confirms a finished password reset. Whether the user taps the confirm button or presses back, it
 * returns RESULT_OK to the activity that started it, and ResetPasswordActivity uses that result to
 * close itself too. Both exits set the same result, so the reset flow ends either way.
 */
package com.welleren.app.ui.main;

import android.view.View;
import android.widget.Button;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

/**
 * 忘记密码，重置密码成功后的Activity
 * 
 */
public class ResetPwdSuccessActivity extends BaseActivity {

	/** 去加油按钮 */
	private Button confirmButton;

	@Override
	public void initContentView() {
		setContentView(R.layout.reset_pwd_success_activity);
	}

	@Override
	public void initComponents() {
		initViews();
		bindListeners();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		confirmButton = (Button)findViewById(R.id.btn_gas);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		if(v == confirmButton){
			//结束当前页面，并将结果返回到ResetPasswordActivity
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		//结束当前页面，并将结果返回到ResetPasswordActivity
		setResult(RESULT_OK);
		finish();
	}
}
