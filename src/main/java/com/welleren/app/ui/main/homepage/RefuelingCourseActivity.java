/*
 * Shows a static refueling tutorial whose only behavior is a title bar with a back icon that
 * finishes the activity.
 */
package com.welleren.app.ui.main.homepage;

import android.view.View;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

/**
 * <pre>
 * 加油操作教程
 * </pre>
 */
public class RefuelingCourseActivity extends BaseActivity {
	private ImageView mBackIv;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_refueling_course);
	}

	@Override
	public void initView() {
		mBackIv = (ImageView) findViewById(R.id.title_left_iv);
		// The activity itself is the listener; for this id onClickEvent finishes the screen.
		mBackIv.setOnClickListener(this);
		initTitleBar();
	}

	private void initTitleBar() {
		setTextStr(true, "加油教程");
		setLeftIC(true, R.drawable.selector_back_bg);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		default:
			break;
		}
	}
}
