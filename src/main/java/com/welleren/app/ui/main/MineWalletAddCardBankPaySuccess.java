/*
 * Shows an optional message after the binding fee is paid. Every exit (done button, back icon,
 * back key) returns RESULT_OK, which lets MineWalletAddCardBankPay finish with success.
 */
package com.welleren.app.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

/**
 * 添加银行卡，支付成功
 */
public class MineWalletAddCardBankPaySuccess extends BaseActivity {

	private ImageView mBtnBack;
	private TextView mTvHint;
	private Button mBtnDone;
	private String mHint;

	public MineWalletAddCardBankPaySuccess() {
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_wallet_add_card_bank_pay_success);
	}

	@Override
	public void initView() {
		mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
		mBtnDone = (Button) findViewById(R.id.btn_done);
		mTvHint = (TextView) findViewById(R.id.tv_hint);

		initTitleBar();

		mBtnBack.setOnClickListener(this);
		mBtnDone.setOnClickListener(this);

		mHint = getIntent().getStringExtra("content");
		// When the hint is null or empty, the text view is hidden instead of showing blank text.
		if (TextUtils.isEmpty(mHint)) {
			mTvHint.setVisibility(View.GONE);
		} else {
			mTvHint.setText(mHint);
		}
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "支付");
	}

	@Override
	public void onClickEvent(View v) {
		if (v==mBtnDone || v==mBtnBack) {
			// The back icon counts as done here, so no exit from this page is reported as
			// cancelled.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

}
