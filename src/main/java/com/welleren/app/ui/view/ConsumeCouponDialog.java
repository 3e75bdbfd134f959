/*
 * Shows a coupon result dialog whose price, unit and label come from a Coupon, with a win panel
 * and a no-win panel in one layout. The constructor inflates the layout, looks up the views, makes
 * the close icon and both confirm areas dismiss the dialog, and then fills the text once from the
 * coupon. The caller picks which panel is visible with setCouponType, usually before showing.
 * Until that call, both panels keep the visibility set in the layout.
 */
package com.welleren.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.Coupon;

/**
 * 优惠券消费Dialog
 */
public class ConsumeCouponDialog extends Dialog {

	/** 正常显示消费界面 */
	public static final int GOOD_LUCK_DIALOG = 1;
	/** 显示未抽中界面 */
	public static final int BAD_LUCK_DIALOG = 2;
	public static final int ENTER_REDPACKETS_STYLE = 3;
	public static final int ENTER_OTHER_STYLE = 4;

	private ImageView mClose;
	private TextView mPrice;
	private TextView mPriceType;
	private TextView mCouponType;
	private LinearLayout mConfirmLl;
	private LinearLayout mBadLuckConfirmLl;
	private RelativeLayout mBadLuckRl;
	private RelativeLayout mGoodLuckRl;

	/**
	 * Holds the last value passed to setCouponType. Only GOOD_LUCK_DIALOG and BAD_LUCK_DIALOG
	 * change the panels; any other value leaves both as they are.
	 */
	private int mCurDialogState;
	private Coupon mCoupon;

	/**
	 * Compared with the coupon's use product type to pick the label text. Any other value leaves
	 * the label as the layout set it.
	 */
	private final int PRODUCT_TYPE_OIL = 2; // 适用类型 2：油品
	private final int PRODUCT_TYPE_OTHER = 3; // 适用类型 3：其他

	public ConsumeCouponDialog(Context context, Coupon coupon, int themeResId) {
		super(context, themeResId);

		// Must run before initView, because findViewById only finds views in the inflated content.
		setContentView(R.layout.dialog_consume_coupon);
		mCoupon = coupon;
		initView();
		initEvent();
		// The text is filled only here, so later changes to the Coupon object are not shown.
		setData();
	}

	private void initView() {
		mClose = (ImageView) findViewById(R.id.close_iv);
		mPrice = (TextView) findViewById(R.id.consume_coupon_price_tv);
		mPriceType = (TextView) findViewById(R.id.consume_coupon_price_type_tv);
		mCouponType = (TextView) findViewById(R.id.consume_coupon_type_tv);
		mConfirmLl = (LinearLayout) findViewById(R.id.consume_coupon_confirm_ll);
		mBadLuckConfirmLl = (LinearLayout) findViewById(R.id.bad_luck_confirm_ll);
		mBadLuckRl = (RelativeLayout) findViewById(R.id.bad_luck_coupon_rl);
		mGoodLuckRl = (RelativeLayout) findViewById(R.id.good_luck_coupon_rl);

	}

	/**
	 * 设置优惠券类型（抽中还是没抽中）
	 * 
	 * @param dialogType
	 */
	public void setCouponType(int dialogType) {
		mCurDialogState = dialogType;
		setDialogType();
	}

	/**
	 * For each known state, shows one panel and hides the other. The visibility checks only skip
	 * calls that would change nothing.
	 */
	private void setDialogType() {
		if (mGoodLuckRl != null && mBadLuckRl != null) {
			if (mCurDialogState == GOOD_LUCK_DIALOG) {
				if (mGoodLuckRl.getVisibility() != View.VISIBLE) {
					mGoodLuckRl.setVisibility(View.VISIBLE);
				}
				if (mBadLuckRl.getVisibility() != View.GONE) {
					mBadLuckRl.setVisibility(View.GONE);
				}
			} else if (mCurDialogState == BAD_LUCK_DIALOG) {
				if (mBadLuckRl.getVisibility() != View.VISIBLE) {
					mBadLuckRl.setVisibility(View.VISIBLE);
				}
				if (mGoodLuckRl.getVisibility() != View.GONE) {
					mGoodLuckRl.setVisibility(View.GONE);
				}
			}
		}
	}

	private void setData() {
		if (mCoupon == null) {
			return;
		}

		int deductType = mCoupon.getDeductType();
		int useProductType = mCoupon.getUseProductType();

		// The amount is in hundredths and is printed without trailing zeros. For example, 1205
		// gives remainder 5, so "12.05"; 1250 gives 50, and 50 % 10 is 0, so "12.5"; 1234 gives
		// "12.34"; 1200 gives "12".
		if (deductType == 1) { // 抵用劵
			int price = mCoupon.getDeductAmount() % 100;
			if (price > 0) {
				if (price < 10) {
					mPrice.setText(mCoupon.getDeductAmount() / 100 + ".0"
							+ price);
				} else {
					String str = "";
					if (price % 10 > 0) {
						str = str + price;
					} else {
						str = str + price / 10;
					}
					mPrice.setText(mCoupon.getDeductAmount() / 100 + "." + str);
				}
			} else {
				mPrice.setText(mCoupon.getDeductAmount() / 100 + "");
			}
			mPriceType.setText("元");
			if (useProductType == PRODUCT_TYPE_OIL) {
				mCouponType.setText("油品抵用券");
			} else if (useProductType == PRODUCT_TYPE_OTHER) {
				mCouponType.setText("商品抵用券");
			}
		} else if (deductType == 2 || deductType == 3) {
			// The amount is in tenths of a discount. For example, 85 gives "8.5" and 90 gives "9".
			// Any deduct type other than 1, 2 or 3 leaves all three texts unchanged.
			int price = mCoupon.getDeductAmount() % 10;
			if (price > 0) {
				mPrice.setText(mCoupon.getDeductAmount() / 10 + "." + price);
			} else {
				mPrice.setText(mCoupon.getDeductAmount() / 10 + "");
			}
			mPriceType.setText("折");
			if (useProductType == PRODUCT_TYPE_OIL) {
				mCouponType.setText("油品折扣券");
			} else if (useProductType == PRODUCT_TYPE_OTHER) {
				mCouponType.setText("商品折扣券");
			}
		}
	}

	/**
	 * All three click targets only dismiss the dialog. None of them reports the choice back to the
	 * caller.
	 */
	private void initEvent() {
		mClose.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mConfirmLl.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mBadLuckConfirmLl.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
	}

}
