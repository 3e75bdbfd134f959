/*
 * Hosts a ViewPager holding a group-buying list and a my-group-buying list, switched by two tab
 * buttons whose highlight follows the selected page. Launched with "group_buying_from_gas", it
 * starts with only the list page, a guide title and no tabs. A successful purchase result then
 * adds the second page and shows the tabs. onActivityResult routes results for the public request
 * codes, either refreshing the my-list page or passing the data on to this activity's caller.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseFragmentActivity;
import com.welleren.app.ui.adapter.FragmentViewPagerAdapter;
import com.welleren.app.ui.fragment.GroupBuyingFragment;
import com.welleren.app.ui.fragment.MyGroupBuyingFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivityGroupBuying extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Request codes matched in onActivityResult; 201 and 203 share one branch.
	 */
	public static final int REQ_GROUP_BUYING_DEATILS = 201;
	public static final int REQ_MY_GROUP_BUYING_DEATILS = 202;
	public static final int REQ_GROUP_BUYING_MORE = 203;

	private TextView mTvTitle;
	private ViewPager mViewPager;
	private Button mBtnGroupBuying;
	private Button mBtnMyGroupBuying;
	private LinearLayout mLlTab;

	private List<Fragment> mFragments;
	private FragmentViewPagerAdapter mPagerAdapter;

	/**
	 * Read once in initView; decides whether the second page exists from the start.
	 */
	private boolean mIsFromPlaceOrder;
	private boolean mIsToMy;// 是否跳到我的团购列表
	/** 当前的viewpager页面索引，方便切换 切换 */
	private int mCurrPageIndex;
	private MyGroupBuyingFragment mMyGroupBuyingFragment;
	private GroupBuyingFragment mGroupBuyingFragment;
	/**
	 * Set once a purchase succeeds in the place-order flow, so a title tap then returns RESULT_OK
	 * instead of RESULT_CANCELED.
	 */
	private boolean mIsBuySuccess;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_group_buying);
	}

	@Override
	public void initView() {
		mIsFromPlaceOrder = getIntent().getBooleanExtra(
				"group_buying_from_gas", false);
		mIsToMy = getIntent()
				.getBooleanExtra("group_buying_to_my", false);
		mTvTitle = (TextView) findViewById(R.id.txt_title_bar);
		mLlTab = (LinearLayout) findViewById(R.id.ll_tab);
		mBtnGroupBuying = (Button) findViewById(R.id.btn_group_buying);
		mBtnMyGroupBuying = (Button) findViewById(R.id.btn_my_group_buying);

		mViewPager = (ViewPager) findViewById(R.id.vp_main_viewpager);

		mFragments = new ArrayList<Fragment>();
		// The list page is always index 0; the my-list page, when present, is index 1.
		mFragments.add(mGroupBuyingFragment = new GroupBuyingFragment());
		if (mIsFromPlaceOrder) {
			mTvTitle.setText(R.string.group_buying_guide);
			mLlTab.setVisibility(View.GONE);
		} else {
			mFragments.add(mMyGroupBuyingFragment = new MyGroupBuyingFragment());
		}
		mPagerAdapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mPagerAdapter);

		initListener();

		if (mIsToMy) {
			// Jumps straight to the my-list page without animation.
			mViewPager.setCurrentItem(1, false);
		}

	}

	public boolean isFromPlaceOrder() {
		return mIsFromPlaceOrder;
	}

	private void initListener() {
		mTvTitle.setOnClickListener(this);
		mBtnGroupBuying.setOnClickListener(this);
		mBtnMyGroupBuying.setOnClickListener(this);

		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mBtnGroupBuying) {
			mViewPager.setCurrentItem(0);
		} else if (v == mBtnMyGroupBuying) {
			mViewPager.setCurrentItem(1);
		} else if (v == mTvTitle) {
			quitActivity(!mIsBuySuccess);
		}
	}

	/**
	 * Highlights the tab that matches mCurrPageIndex: the selected tab gets the select background
	 * and red text, and the other gets a transparent background and white text.
	 */
	private void changeTab() {
		if (mCurrPageIndex == 0) {
			mBtnGroupBuying
					.setBackgroundResource(R.drawable.group_buying_tab_select_bg);
			mBtnMyGroupBuying.setBackgroundResource(R.drawable.transparent);

			mBtnGroupBuying
					.setTextColor(Color.parseColor("#d82d2d"));
			mBtnMyGroupBuying.setTextColor(Color.WHITE);
		} else {
			mBtnGroupBuying.setBackgroundResource(R.drawable.transparent);
			mBtnMyGroupBuying
					.setBackgroundResource(R.drawable.group_buying_tab_select_bg);

			mBtnGroupBuying.setTextColor(Color.WHITE);
			mBtnMyGroupBuying
					.setTextColor(Color.parseColor("#d82d2d"));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {
		this.mCurrPageIndex = pos;
		changeTab();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_GROUP_BUYING_MORE:
		case REQ_GROUP_BUYING_DEATILS:
			if (RESULT_OK == resultCode) {
				// First successful purchase in the place-order flow: the my-list page is appended
				// and the adapter notified, so the pager sees two pages. The view then moves to
				// that page and the guide is removed from the list page.
				if (isFromPlaceOrder() && mMyGroupBuyingFragment == null) {
					mTvTitle.setText("");
					mLlTab.setVisibility(View.VISIBLE);
					mFragments
							.add(mMyGroupBuyingFragment = new MyGroupBuyingFragment());
					mPagerAdapter.notifyDataSetChanged();
					mViewPager.setCurrentItem(1, false);
					mGroupBuyingFragment.setRemoveGuideView();
					mIsBuySuccess = true;
				} else {
					mViewPager.setCurrentItem(1, false);
					mMyGroupBuyingFragment.refresh();
				}
			}
			break;
		case REQ_MY_GROUP_BUYING_DEATILS:
			if (RESULT_OK == resultCode) {
				// A true "return_type" means stay and refresh the my-list page; otherwise the
				// detail screen's data becomes this activity's RESULT_OK and it finishes.
				if (data.getBooleanExtra("return_type", false)) {
					mMyGroupBuyingFragment.refresh();
				} else {
					setResult(RESULT_OK, data);
					finish();
				}
			}
			break;
		}
	}

	private void quitActivity(boolean isClose) {
		if (isClose) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back always cancels, even after a purchase; only the title tap reports success.
		quitActivity(true);
	}

}
