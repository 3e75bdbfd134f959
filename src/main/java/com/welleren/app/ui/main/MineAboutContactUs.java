/*
 * Contact screen: back closes it, and the single call row hands off to AppUtils.callPhone.
 */
package com.welleren.app.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.AppUtils;

public class MineAboutContactUs extends BaseActivity {
	private Button backButton;
	private RelativeLayout callLayout;
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mine_about_us);
    }

    @Override
    public void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		callLayout = (RelativeLayout) findViewById(R.id.rl_call);
		backButton.setOnClickListener(this);
		callLayout.setOnClickListener(this);
	}
    
    @Override
    public void onClickEvent(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_call:
			// The number to dial and how the call is placed are decided inside AppUtils.
			AppUtils.callPhone(this);
			break;
		}
	}
}
