/*
 * Shows a placeholder screen with a fixed title and a back icon that closes it. The layout's
 * message text is passed through StringUtil.ToDBC before it is displayed.
 */
package com.welleren.app.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.StringUtil;

/**
 * 临时显示界面
 */

public class ActivityNotDeveloped extends BaseActivity {
	private ImageView mTvBack;
	private TextView mTvNothing;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_not_developed);
	}

	@Override
	public void initView() {
		mTvBack = (ImageView) findViewById(R.id.title_left_iv);
		mTvNothing = (TextView) findViewById(R.id.tv_nothing);
		mTvNothing.setText(StringUtil.ToDBC(mTvNothing.getText().toString()));
		initTitleBar();
		mTvBack.setOnClickListener(this);
	}

	private void initTitleBar() {
		/* 显示返回键 */
		setLeftIC(true, R.drawable.selector_back_bg);
		/* 显示标题 */
		setTextStr(true, "稍后开通功能");
	}

	@Override
	public void onClickEvent(View v) {
		// Clicks are routed by view id, and only the title's left icon is handled.
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;

		default:
			break;
		}
	}
}
