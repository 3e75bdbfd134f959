/*
 * Runs the four-page intro pager with a row of dots that follows the current page. A user who has
 * not yet seen the guide gets a button on the last page. One who has seen it gets no button and
 * instead enters by dragging on the last page. The main screen is started only when the guide was
 * opened from the splash screen (the "is_splash" extra); otherwise the guide just closes with its
 * own transition.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welleren.app.R;
import com.welleren.app.badge.UnreadCounter;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.AppUtils;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private LinearLayout dotLayout;

	private ArrayList<View> pages;
	private PagerAdapter pagerAdapter;

	private View page1;
	private View page2;
	private View page3;
	private View page4;

	private Button experienceButton;

	/**
	 * Index of the dot currently drawn as selected. It starts at 0, matching the dot addDots
	 * selects.
	 */
	private int selectedPosition;

	private boolean isFromSplash;

	/**
	 * Previous scroll state, kept so a change from dragging to idle can be detected.
	 */
	private int scrollState;
	private int currentIndex;

	@Override
	public void bindLayout() {
		setContentView(R.layout.activity_guide);

	}

	@Override
	public void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		dotLayout = (LinearLayout) findViewById(R.id.ll_dot);
		page1 = View.inflate(this, R.layout.layout_guide1, null);
		page2 = View.inflate(this, R.layout.layout_guide2, null);
		page3 = View.inflate(this, R.layout.layout_guide3, null);
		page4 = View.inflate(this, R.layout.layout_guide4, null);

		experienceButton = (Button) page4.findViewById(R.id.btn_go_experience);
		experienceButton.setVisibility(UnreadCounter.hasSeenGuide() ? View.GONE
				: View.VISIBLE);

		isFromSplash = getIntent().getBooleanExtra("is_splash", false);

		pages = new ArrayList<View>();
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		pages.add(page4);

		pagerAdapter = new GuidePagerAdapter(this, pages);
		viewPager.setAdapter(pagerAdapter);

		addDots();
		bindListeners();
	}

	private void bindListeners() {
		experienceButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	private void addDots() {
		dotLayout.removeAllViews();
		for (int i = 0; i < pages.size(); i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Dot 0 starts selected, and every later dot gets an 18 dp left gap, so four pages
			// give four dots with three gaps.
			if (i > 0) {
				params.setMargins(AppUtils.dipToPx(18), 0, 0, 0);
				imageView.setBackgroundResource(R.drawable.banner_dot);
			} else {
				imageView.setBackgroundResource(R.drawable.banner_dot_selected);
			}
			imageView.setLayoutParams(params);

			dotLayout.addView(imageView, i);
		}
	}

	@Override
	public void onBackPressed() {
		finishGuide();
	}

	@Override
	public void onClickEvent(View v) {
		if (v == experienceButton) {
			enterMain();
		}
	}

	private void enterMain() {
		// From the splash screen, the main activity is started and the unread counter is set with
		// this device id and a count of 1. Otherwise this screen just closes back to its caller.
		if (isFromSplash) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			UnreadCounter.setDeviceId(AppUtils.getDeviceId());
			UnreadCounter.setCount(1);
			startActivity(intent);
		}
		finishGuide();
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
	}

	private void finishGuide() {
		finish();
		if (!isFromSplash) {
			overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_right);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (UnreadCounter.hasSeenGuide()) {
			// a drag that ends on the last page enters the main screen
			if (state == ViewPager.SCROLL_STATE_IDLE
					&& scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
				if (currentIndex == pages.size() - 1) {
					enterMain();
				}
			}
			scrollState = state;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Moving from page 1 to page 2 resets dot 1 and selects dot 2, then records 2 as both the
		// selected dot and the current page.
		dotLayout.getChildAt(selectedPosition).setBackgroundResource(
				R.drawable.banner_dot);
		dotLayout.getChildAt(arg0).setBackgroundResource(
				R.drawable.banner_dot_selected);
		selectedPosition = arg0;
		currentIndex = arg0;
	}
}
