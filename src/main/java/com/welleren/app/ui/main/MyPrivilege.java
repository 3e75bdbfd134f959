/*
 * Hosts three tabs that swap a fragment into fl_content: the vip and oil tabs both show a new
 * PrivilegeListFragment, and the luck tab shows a LuckDrawFragment. Each tab click marks only that
 * tab as selected. initViews attaches the listeners and then simulates a click on the luck tab, so
 * that tab is selected and its fragment is shown when the screen opens.
 */
package com.welleren.app.ui.main;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welleren.app.R;
import com.welleren.app.command.HttpCallback;
import com.welleren.app.ui.BaseFragmentActivity;
import com.welleren.app.ui.fragment.LuckDrawFragment;
import com.welleren.app.ui.fragment.PrivilegeListFragment;

public class MyPrivilege extends BaseFragmentActivity implements View.OnClickListener, HttpCallback {

	private LinearLayout vipLayout, luckLayout, oilLayout;
	private Button backButton;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	@Override
	public void setLayout() {
		setContentView(R.layout.my_privilege);
	}

	@Override
	public void initViews() {
		fragmentManager = getSupportFragmentManager();

		backButton = (Button) findViewById(R.id.btn_back);
		vipLayout = (LinearLayout) findViewById(R.id.ll_vip);
		luckLayout = (LinearLayout) findViewById(R.id.ll_luck);
		oilLayout = (LinearLayout) findViewById(R.id.ll_oil);

		backButton.setOnClickListener(this);
		vipLayout.setOnClickListener(this);
		luckLayout.setOnClickListener(this);
		oilLayout.setOnClickListener(this);

		// Must run after the listeners are attached, because performClick only reaches
		// onClickEvent through them.
		luckLayout.performClick();
	}

	@Override
	public void onClickEvent(View v) {
		// A fresh PrivilegeListFragment is built on every click, even for back or the luck tab.
		// Each replace drops whatever fragment fl_content held before.
		PrivilegeListFragment privilegeFragment = new PrivilegeListFragment();
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.ll_vip:
				vipLayout.setSelected(true);
				oilLayout.setSelected(false);
				luckLayout.setSelected(false);

				transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.fl_content, privilegeFragment);
				transaction.commit();
				break;
			case R.id.ll_luck:
				luckLayout.setSelected(true);
				oilLayout.setSelected(false);
				vipLayout.setSelected(false);

				LuckDrawFragment luckFragment = new LuckDrawFragment();

				transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.fl_content, luckFragment);
				transaction.commit();
				break;
			case R.id.ll_oil:
				oilLayout.setSelected(true);
				luckLayout.setSelected(false);
				vipLayout.setSelected(false);

				transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.fl_content, privilegeFragment);
				transaction.commit();
				break;
			default:
				break;
		}
	}
}
