/*
 * Switches between oil and non-oil purchase records by swapping one of two fragments into the
 * fl_content container. Both fragments are created once in initView and reused on each tab change,
 * and the tab views' selected state marks which is shown. The first tab is chosen by simulating a
 * tap, so the initial display runs through the same click path.
 */
package com.welleren.app.ui.main;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welleren.app.R;
import com.welleren.app.ui.BaseFragmentActivity;
import com.welleren.app.ui.fragment.NonOilRecordFragment;
import com.welleren.app.ui.fragment.OilRecordFragment;

public class MineBuyOilRecordActivity extends BaseFragmentActivity {
	private LinearLayout oilTab, nonOilTab;
	private Button backButton;

	private FragmentManager fragmentManager;
	private OilRecordFragment oilFragment;
	private NonOilRecordFragment nonOilFragment;
	private FragmentTransaction transaction;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_mine_gas_record);
	}

	@Override
	public void initView() {
		fragmentManager = getSupportFragmentManager();
		oilTab = (LinearLayout) findViewById(R.id.ll_oil);
		nonOilTab = (LinearLayout) findViewById(R.id.ll_not_oil);
		backButton = (Button) findViewById(R.id.btn_back);

		oilTab.setOnClickListener(this);
		nonOilTab.setOnClickListener(this);
		backButton.setOnClickListener(this);

		oilFragment = new OilRecordFragment();
		nonOilFragment = new NonOilRecordFragment();

		// The simulated tap goes through onClickEvent, so the oil fragment is placed and its tab
		// selected before the user taps anything.
		oilTab.performClick();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_oil:
			oilTab.setSelected(true);
			nonOilTab.setSelected(false);

			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.fl_content, oilFragment);
			// commitAllowingStateLoss does not throw if the tab is tapped after state is saved,
			// but that change may be lost when the activity is restored.
			transaction.commitAllowingStateLoss();
			break;
		case R.id.ll_not_oil:
			oilTab.setSelected(false);
			nonOilTab.setSelected(true);

			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.fl_content, nonOilFragment);
			transaction.commitAllowingStateLoss();
			break;
		}
	}
}
