/*
 * Shows a text-only push message: initView binds the title and content views, shows the title bar
 * with a back icon, and fills both texts from the "title" and "content" intent extras. The back
 * icon closes the screen.
 */
package com.welleren.app.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

/**
 * 
 * 类描述：推送：纯文字
 */
public class ActivityPushText extends BaseActivity {

	private ImageView mLlBack;
	private TextView mTvTitle;
	private TextView mTvContent;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_push_text);
	}

	@Override
	public void initView() {
		mLlBack = (ImageView) findViewById(R.id.title_left_iv);
		mTvTitle = (TextView) findViewById(R.id.title_center_tv);
		mTvContent = (TextView) findViewById(R.id.tv_content);

		initTitleBar();
		initListener();
		initData();
	}

	/**
	 * 初始化标题部分
	 */
	private void initTitleBar() {

		this.setLeftIC(true, R.drawable.selector_back_bg);
		mTvTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化点击监听
	 */
	private void initListener() {

		mLlBack.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A missing or empty extra leaves the layout's default text in place.
		String pushTitle = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(pushTitle)) {
			mTvTitle.setText(pushTitle);
		}
		String pushCon = getIntent().getStringExtra("content");
		if (!TextUtils.isEmpty(pushCon)) {
			mTvContent.setText(pushCon);
		}

	}

	/**
	 * * 功能描述：控件的点击处理
	 * 
	 * @param view
	 *            void
	 */
	@Override
	public void onClickEvent(View view) {
		// Compares against the bound back view, so other clicks are ignored.
		if (view == mLlBack) {
			finish();
		}
	}
}
