/*
 * Hosts a three-tab privileges screen where each tab swaps a fragment into fl_content. initView
 * looks up the tabs, keeps one LuckFramgent instance for reuse, and simulates a click on the
 * luck-draw tab so it is selected first. In onClickEvent the chosen tab is marked selected, the
 * other two are cleared, and the fragment is replaced; the exchange and VIP tabs each get a fresh
 * NothingFragment.
 */
package com.welleren.app.ui.main;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welleren.app.R;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.ui.BaseFragmentActivity;
import com.welleren.app.ui.fragment.LuckFramgent;
import com.welleren.app.ui.fragment.NothingFragment;

public class MinePrivilege extends BaseFragmentActivity implements
		View.OnClickListener, HttpDataResponse {
	private ImageView mBack;
	private LinearLayout mLlExchange, mLlVip, mLlLuckDraw;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Created once, so returning to the luck-draw tab reuses the same fragment object.
	 */
	private LuckFramgent luckFragment;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_privilege);
	}

	@Override
	public void initView() {
		fragmentManager = getSupportFragmentManager();
		mBack = (ImageView) findViewById(R.id.title_left_iv);
		mLlExchange = (LinearLayout) findViewById(R.id.ll_exchange);
		mLlVip = (LinearLayout) findViewById(R.id.ll_vip);
		mLlLuckDraw = (LinearLayout) findViewById(R.id.ll_luck_draw);
		initTitleBar();
		luckFragment = new LuckFramgent();

		mBack.setOnClickListener(this);
		mLlExchange.setOnClickListener(this);
		mLlVip.setOnClickListener(this);
		mLlLuckDraw.setOnClickListener(this);

		// performClick goes through the click listener, so the first tab is set up by the same
		// code path as a user tap.
		mLlLuckDraw.performClick();

	}

	private void initTitleBar() {
		setTextStr(true, "我的专享特权");
		setLeftIC(true, R.drawable.selector_back_bg);
	}

	@Override
	public void onClickEvent(View v) {
		// A new NothingFragment is made on each click, so the exchange and VIP tabs never share an
		// instance.
		NothingFragment nothingFragment = new NothingFragment();
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;

		case R.id.ll_vip:
			mLlVip.setSelected(true);
			mLlExchange.setSelected(false);
			mLlLuckDraw.setSelected(false);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fl_content, nothingFragment);
			// commitAllowingStateLoss lets the replace go through even after state has been saved,
			// at the cost of that change possibly being lost when state is restored.
			fragmentTransaction.commitAllowingStateLoss();

			break;
		case R.id.ll_luck_draw:
			mLlLuckDraw.setSelected(true);
			mLlExchange.setSelected(false);
			mLlVip.setSelected(false);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fl_content, luckFragment);
			fragmentTransaction.commitAllowingStateLoss();
			break;
		case R.id.ll_exchange:
			mLlExchange.setSelected(true);
			mLlLuckDraw.setSelected(false);
			mLlVip.setSelected(false);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fl_content, nothingFragment);
			fragmentTransaction.commitAllowingStateLoss();
			break;

		}

	}

}
