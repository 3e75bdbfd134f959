/*
 * Shows the group-buying purchase success layout; initView and onClickEvent are empty, so no views
 * or clicks are handled here.
 */
package com.welleren.app.ui.main;

import android.view.View;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

public class ActivityGroupBuyingBuySuccess extends BaseActivity {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_group_buying_buy_success);
	}

	@Override
	public void initView() {
	}

	@Override
	public void onClickEvent(View v) {
	}

}
