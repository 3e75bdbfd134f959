/*
 * Confirmation screen shown after a password change, whose only exit returns RESULT_OK.
 */
package com.welleren.app.ui.main.mine;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

public class MineSettingChangeLoginPasswordSucess extends BaseActivity
{

	private RelativeLayout mRlOk;


	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_change_login_pwd_success);
	}
	
	@Override
	public void initView() {
		mRlOk = (RelativeLayout)findViewById(R.id.rl_ok);
		mRlOk.setOnClickListener(this);
		add(this);		
	}

	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_ok:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Swallowing the back key forces the user to tap OK, so the caller always receives
				// RESULT_OK and logs out.
				return true;
	
			default:
				break;
			}
			return super.onKeyDown(keyCode, event);
	}
}
