/*
 * Hosts a two-page ViewPager holding a NotOilWaitBuyFragment and a NotOilBuyEdFragment. Two header
 * buttons switch pages and are restyled whenever a page is selected. An intent flag can open page
 * 1 directly, and a non-empty intent id opens the NotOilWaitSendGoods screen straight away.
 * RESULT_OK results under MORE_REQUEST_CODE or SINGLE_REQUEST_CODE move to page 1, refresh its
 * fragment and can chain into that same screen.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseFragmentActivity;
import com.welleren.app.ui.adapter.FragmentViewPagerAdapter;
import com.welleren.app.ui.fragment.NotOilBuyEdFragment;
import com.welleren.app.ui.fragment.NotOilWaitBuyFragment;

import java.util.ArrayList;
import java.util.List;

public class NotOilList extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Request code used by startDetails for NotOilWaitSendGoods; onActivityResult ignores results
	 * under it.
	 */
	public static final int REQ_MY_GOODS_DEATILS = 201;
	/**
	 * Together with SINGLE_REQUEST_CODE, a RESULT_OK under this code moves the pager to page 1,
	 * refreshes mNotOilBuyEdFragment and may open details.
	 */
	public static final int MORE_REQUEST_CODE = 202;
	public static final int SINGLE_REQUEST_CODE = 203;
	private ImageView mBtnBack;
	private Button mBtnWaitBuy;
	private Button mBtnBuyEd;
	private FragmentViewPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	/**
	 * Selected page, 0 or 1, written only by onPageSelected and read only by changeTab.
	 */
	private int mCurrPageIndex;
	private List<Fragment> mFragments;
	/**
	 * Kept in a field as well as in mFragments so that result handling can call onRefresh on the
	 * page-1 fragment.
	 */
	private NotOilBuyEdFragment mNotOilBuyEdFragment;
	private boolean mIsToMy;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.not_oil_list);
	}

	@Override
	public void initView() {
		mViewPager = (ViewPager) findViewById(R.id.vp_main_viewpager);
		mBtnWaitBuy = (Button) findViewById(R.id.btn_wait_buy);
		mBtnBuyEd = (Button) findViewById(R.id.btn_buy_ed);
		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		mBtnWaitBuy.setOnClickListener(this);
		mBtnBuyEd.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
		// The list order fixes the page indices: index 0 is the wait-buy fragment and index 1 the
		// bought fragment. onClickEvent and onActivityResult rely on this order.
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new NotOilWaitBuyFragment());
		mNotOilBuyEdFragment = new NotOilBuyEdFragment();
		mFragments.add(mNotOilBuyEdFragment);
		mPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mPagerAdapter);
		mIsToMy = getIntent().getBooleanExtra("goods_to_my", false);
		if (mIsToMy) {
			// Passing false skips the scroll animation, so the screen opens directly on page 1.
			mViewPager.setCurrentItem(1, false);
		}

		String id = getIntent().getStringExtra("memberbuygoodsid");
		System.out.println("initView id:" + id);
		// The pager is built first, then a non-empty id opens the detail screen on top of it.
		if (!TextUtils.isEmpty(id)) {
			startDetails(id);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_wait_buy:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.btn_buy_ed:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Gives the button for mCurrPageIndex the selected background and red text, and gives the
	 * other a transparent background and white text. Any index other than 0 styles the second
	 * button as selected.
	 */
	private void changeTab() {
		if (mCurrPageIndex == 0) {
			mBtnWaitBuy.setBackgroundResource(R.drawable.group_buying_tab_select_bg);
			mBtnBuyEd.setBackgroundResource(R.drawable.transparent);
			mBtnWaitBuy.setTextColor(Color.parseColor("#d82d2d"));
			mBtnBuyEd.setTextColor(Color.parseColor("#ffffff"));
		} else {
			mBtnWaitBuy.setBackgroundResource(R.drawable.transparent);
			mBtnBuyEd.setBackgroundResource(R.drawable.group_buying_tab_select_bg);
			mBtnWaitBuy.setTextColor(Color.parseColor("#ffffff"));
			mBtnBuyEd.setTextColor(Color.parseColor("#d82d2d"));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The index must be stored before restyling because changeTab reads only the field.
		mCurrPageIndex = arg0;
		changeTab();
	}

	private void startDetails(String id) {
		Intent data = new Intent(this, NotOilWaitSendGoods.class);
		data.putExtra("memberbuygoodsid", id);
		startActivityForResult(data, REQ_MY_GOODS_DEATILS);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_MY_GOODS_DEATILS:
			break;
		case MORE_REQUEST_CODE:
			// This branch and the SINGLE_REQUEST_CODE branch do the same work. They jump to page 1
			// without animation, refresh its fragment, then open details for a returned non-empty
			// id. The result of that detail screen is ignored.
			if (RESULT_OK == resultCode) {
				mViewPager.setCurrentItem(1, false);
				mNotOilBuyEdFragment.onRefresh();
				String id = data.getStringExtra("memberbuygoodsid");
				if (!TextUtils.isEmpty(id)) {
					startDetails(id);
				}
			}
			break;
		case SINGLE_REQUEST_CODE:
			if (RESULT_OK == resultCode) {
				mViewPager.setCurrentItem(1, false);
				mNotOilBuyEdFragment.onRefresh();
				String id = data.getStringExtra("memberbuygoodsid");
				if (!TextUtils.isEmpty(id)) {
					startDetails(id);
				}
			}
			break;

		default:
			;
		}
	}

	/**
	 * The result code is set before finish, so the caller sees RESULT_CANCELED when isCancel is
	 * true and RESULT_OK otherwise.
	 */
	private void quitActivity(boolean isCancel) {
		if (isCancel) {
			this.setResult(RESULT_CANCELED);
		} else {
			this.setResult(RESULT_OK);
		}
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// Back always reports cancellation, whereas btn_back finishes without setting any result.
		quitActivity(true);
	}
}
