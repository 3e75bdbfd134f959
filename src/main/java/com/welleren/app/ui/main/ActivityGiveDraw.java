/*
 * Shows a prize message from the Intent extra "gift_content" and a confirm button whose label
 * depends on the boolean extra "share_type". Confirm finishes with RESULT_OK, while the close icon
 * and the back key finish with RESULT_CANCELED. No result data is attached on any path.
 */
package com.welleren.app.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

public class ActivityGiveDraw extends BaseActivity {
	private boolean mIsContactService;
	private ImageView mIvClose;
	private TextView mTvContent;
	private Button mBtnConfirm;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_give_draw);
	}

	@Override
	public void initView() {
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mIvClose = (ImageView) findViewById(R.id.iv_close);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mIvClose.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		initData();
	}

	private void initData() {
		mTvContent.setText(getIntent().getStringExtra("gift_content"));
		mIsContactService = getIntent().getBooleanExtra("share_type", false);
		// A missing "share_type" defaults to false, which selects the lottery_result_take label.
		mBtnConfirm.setText(mIsContactService ? R.string.lottery_result_take_contact : R.string.lottery_result_take);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mBtnConfirm) {
			quitActivity(false);
		} else if (v == mIvClose) {
			quitActivity(true);
		}
	}

	/**
	 * This is the single exit path for all three ways out of the screen.
	 */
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
		quitActivity(true);
	}

}
