/*
 * Confirms a changed login password. The only way forward is the OK area, which calls exit() and
 * then starts the login screen, while the back key is swallowed.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

public class MineSettingChangeLoginPasswordSucess extends BaseActivity {

	private RelativeLayout okLayout;
	private Intent loginIntent;

	@Override
	public void loadContentView() {
		setContentView(R.layout.activity_mine_change_login_pwd_success);
	}

	@Override
	public void initialize() {
		okLayout = (RelativeLayout) findViewById(R.id.rl_ok);
		okLayout.setOnClickListener(this);
		addActivity(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_ok:
			exit();
			loginIntent = new Intent(this, ActivityLogin.class);
			startActivity(loginIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the user cannot return to the change form
			// and can leave only through the OK area.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
