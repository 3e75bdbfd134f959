/*
 * Confirms a phone number change and returns RESULT_OK to the caller when the login button is
 * tapped; back presses are ignored, so that button is the only path here that finishes the screen.
 */
package com.welleren.app.ui.main;

import android.view.View;
import android.widget.Button;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

/*************************************
 * 修改手机号码成功
 **************************************/
public class MineSettingChangePhoneSuccess extends BaseActivity{
	private Button mBtnLogin;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_change_phone_success);
	}

	@Override
	public void initView() {
		mBtnLogin=(Button)findViewById(R.id.btn_login);
		mBtnLogin.setOnClickListener(this);
		initTitleBar();
	}
	
	private void initTitleBar() {
        setLeftIC(false, R.drawable.selector_back_bg);
        setTextStr(true, "手机号修改成功");
    }

	@Override
	public void onClickEvent(View v) {
		if (v==mBtnLogin) {
			quitActivity(false);
		}
	}
	
	private void quitActivity(boolean canceled) {
		if (canceled) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}
	/**
	 * The empty body swallows the back key, so the screen does not close on back.
	 */
	@Override
	public void onBackPressed() {
		
		
	}
}
