/*
 * Final screen of the login password change: it swallows the back key and, on OK, finishes all
 * registered activities and starts LoginActivity so the user signs in again.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

/**
 * 修改密码成功
 */
public class MySettingChangeLoginPasswordSucess extends BaseActivity {
	
	private RelativeLayout okLayout;
	private Intent intent;

	@Override
	public void initLayout() {
		setContentView(R.layout.my_setting_change_login_password_success);
	}

	@Override
	public void initData() {
		okLayout = (RelativeLayout)findViewById(R.id.rl_ok);
		okLayout.setOnClickListener(this);
		registerActivity(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_ok:
			// Closing the registered screens first keeps the settings pages from staying behind
			// the new login screen.
			finishAllActivities();
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
}
