/*
 * Shows the consumption record as two tabs, fuel and non-fuel. Each tab is backed by a fragment
 * created once in initView and swapped into R.id.fl_content by onClickEvent. initView simulates a
 * tap on the fuel tab, so that tab is selected and its fragment shown first.
 */
package com.welleren.app.ui.main.mine;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welleren.app.R;
import com.welleren.app.ui.BaseFragmentActivity;
import com.welleren.app.ui.fragment.MyBuyOilFragment;
import com.welleren.app.ui.fragment.MyConsumeNotOilFragment;

public class MineBuyOilRecordActivity extends BaseFragmentActivity {
	private ImageView mBtnBack;
	private LinearLayout mLlOil;
	private LinearLayout mLlNotOil;
	private MyBuyOilFragment mOilFragment;
	private MyConsumeNotOilFragment mFragment;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_gas_record);
	}

	@Override
	public void initView() {
		fragmentManager = getSupportFragmentManager();
		mLlOil = (LinearLayout)findViewById(R.id.ll_oil);
		mLlNotOil = (LinearLayout)findViewById(R.id.ll_not_oil);
		mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
		mLlOil.setOnClickListener(this);
		mLlNotOil.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		initTitleBar();
		mOilFragment = new MyBuyOilFragment();
		mFragment = new MyConsumeNotOilFragment();
		// performClick runs onClickEvent for ll_oil, so both fragments must already exist at this
		// point.
		mLlOil.performClick();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "消费记录");
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.ll_oil:
			// Only one tab layout is marked selected at a time.
			mLlOil.setSelected(true);
			mLlNotOil.setSelected(false);
			// The transaction is skipped while the activity is finishing. commitAllowingStateLoss
			// lets the commit go through even after state has been saved, and the change may then
			// be lost on restore.
			if(!isFinishing()){
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.fl_content, mOilFragment);
				fragmentTransaction.commitAllowingStateLoss();
			}
			break;
		case R.id.ll_not_oil:
			mLlOil.setSelected(false);
			mLlNotOil.setSelected(true);
			if(!isFinishing()){
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.fl_content, mFragment);
				fragmentTransaction.commitAllowingStateLoss();
			}
			break;

		default:
			break;
		}
	}


}
