/*
 * Displays a coupon received as the Serializable Intent extra "content" and reports how the user
 * left through the activity result. It shows either a cash-amount row or a discount row, depending
 * on the coupon's deduct type. initView binds views from the layout set in setContentLayout,
 * registers this activity for clicks, then calls initData to fill them. The share button, the ok
 * button and the back key each end in quitActivity, which sets the result and finishes.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.ui.BaseActivity;

public class ActivityGiftCoupon extends BaseActivity {

	private LinearLayout mLlCash;
	private LinearLayout mLlDiscount;
	private TextView mTvName;
	private TextView mTvMoney;
	private TextView mTvMoneyDecimal;
	private TextView mTvDiscount;
	private TextView mTvDiscountDecimal;
	private Coupon mCoupon;
	private Button mBtnShare;
	private Button mBtnOk;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_gift_coupon);
	}

	@Override
	public void initView() {
		mLlCash = (LinearLayout) findViewById(R.id.ll_cash);
		mLlDiscount = (LinearLayout) findViewById(R.id.ll_discount);
		mTvName = (TextView) findViewById(R.id.tv_coupon_name);

		mTvMoney = (TextView) findViewById(R.id.tv_coupon_money);
		mTvMoneyDecimal = (TextView) findViewById(R.id.tv_coupon_money_decimal);

		mTvDiscount = (TextView) findViewById(R.id.tv_coupon_discount);
		mTvDiscountDecimal = (TextView) findViewById(R.id.tv_coupon_discount_decimal);

		mBtnShare = (Button) findViewById(R.id.btn_share);
		mBtnOk = (Button) findViewById(R.id.btn_ok);

		mBtnOk.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		initData();
	}

	private void initData() {
		mCoupon = (Coupon) getIntent()
				.getSerializableExtra("content");
		// With no coupon, the name and both rows stay as the layout defines them.
		if (mCoupon == null) {
			return;
		}
		mTvName.setText(mCoupon.getName());
		if (mCoupon.getDeductType() == 1) {
			// 抵用
			mLlCash.setVisibility(View.VISIBLE);
			// The amount is treated as hundredths: 1205 leaves 5 and shows "12." + "05", while
			// 1200 leaves 0 and shows "12" with an empty decimal.
			int jiao_fen = mCoupon.getDeductAmount() % 100;
			if (jiao_fen > 0) {// 有多少角
				mTvMoney.setText((mCoupon.getDeductAmount() / 100) + ".");
				if (jiao_fen < 10) {// 说明只有分
					mTvMoneyDecimal.setText("0" + jiao_fen);
				} else {
					// A trailing zero is dropped: 1250 leaves 50, shown as "12." + "5", while 1255
					// keeps "55".
					jiao_fen = jiao_fen % 10 > 0 ? jiao_fen : jiao_fen / 10;
					mTvMoneyDecimal.setText(jiao_fen + "");
				}
			} else {
				// 正好是多少元
				mTvMoney.setText((mCoupon.getDeductAmount() / 100) + "");
				mTvMoneyDecimal.setText("");
			}
		} else if (mCoupon.getDeductType() == 2) {// 打折
			mLlDiscount.setVisibility(View.VISIBLE);
			// The discount amount is treated as tenths: 85 shows "8." + "5" followed by the zhe
			// string, and 80 shows "8" with the zhe string alone.
			int xiao_dian = mCoupon.getDeductAmount() % 10;
			if (xiao_dian > 0) {// x.x折
				mTvDiscount.setText((mCoupon.getDeductAmount() / 10) + ".");
				mTvDiscountDecimal.setText(Integer.toString(xiao_dian)
						+ getString(R.string.zhe));
			} else {
				mTvDiscount.setText((mCoupon.getDeductAmount() / 10) + "");
				mTvDiscountDecimal.setText(R.string.zhe);
			}
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mBtnShare) {
			// Sharing records the shared flag through SpUpdate before returning.
			SpUpdate.setShared(true);
			quitActivity(false, "gift_return_share");
		} else if (v == mBtnOk) {
			quitActivity(true, "");
		}
	}

	/**
	 * Closing returns RESULT_CANCELED with no data; otherwise RESULT_OK carries flag under
	 * "gift_return_type".
	 */
	private void quitActivity(boolean isClose, String flag) {
		if (isClose) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra("gift_return_type", flag);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		quitActivity(true, "");
	}

}
