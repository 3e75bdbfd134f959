/*
 * Binds GasCoupon entries to rows of item_coupon_to_pay for choosing a coupon, marking the row
 * whose coupon id equals the id given to setSelectId. Each bind resets the optional views and the
 * header to defaults. It then fills either the cash layout for type 1, which splits a fen amount
 * into yuan and fraction, or the discount layout for type 2, which splits an amount in tenths.
 * Rows are reused through a ViewHolder kept as the view tag, and data comes from the inherited
 * mDataList.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.model.pojo.GasCoupon;
import com.welleren.app.utils.StringUtil;

/**
 * 选择优惠券
 */
public class CouponToPayAdapter extends BaseListAdapter<GasCoupon> {
    /**
     * Id of the coupon drawn with icon_select; it is read only in getView, so a change shows once
     * rows are bound again. While it is null no row matches, because equals(null) returns false.
     */
    private String mSelectId;

    public CouponToPayAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Only stores the id; the list has to be rebound by the caller before the check marks move.
     */
    public void setSelectId(String id) {
        mSelectId = id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_to_pay, null);
            viewHolder.ivCouponTop = (ImageView) convertView.findViewById(R.id.iv_coupon_top);
            viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_check);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            viewHolder.tvLeast = (TextView) convertView.findViewById(R.id.tv_coupon_least);
            viewHolder.tvDiscountTop = (TextView) convertView.findViewById(R.id.tv_coupon_discount_top);
            viewHolder.tvShortTitle = (TextView) convertView.findViewById(R.id.tv_coupon_station_use);
            viewHolder.llCash = (LinearLayout) convertView.findViewById(R.id.ll_cash);
            viewHolder.llDiscount = (LinearLayout) convertView.findViewById(R.id.ll_discount);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            viewHolder.tvMoneyDecimal = (TextView) convertView.findViewById(R.id.tv_coupon_money_decimal);
            viewHolder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_coupon_discount);
            viewHolder.tvDiscountDecimal = (TextView) convertView.findViewById(R.id.tv_coupon_discount_decimal);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Entries whose GasCoupon or inner Coupon is null leave the recycled row exactly as it
        // was.
        GasCoupon gasCoupon = mDataList.get(position);
        if (gasCoupon != null) {
            Coupon coupon = gasCoupon.getCoupon();
            if (coupon != null) {
                if (coupon.getId().equals(mSelectId)) {
                    viewHolder.ivSelect.setBackgroundResource(R.drawable.icon_select);
                } else {
                    viewHolder.ivSelect.setBackgroundResource(R.drawable.icon_unselect);
                }
                viewHolder.tvName.setText(coupon.getName());
                // Hidden first and shown only for a positive leastCost, so a reused row never
                // keeps an older coupon's minimum-spend text.
                viewHolder.tvLeast.setVisibility(View.GONE);
                if (coupon.getLeastCost() > 0) {
                    viewHolder.tvLeast.setVisibility(View.VISIBLE);
                    viewHolder.tvLeast.setText(mContext.getString(R.string.coupon_to_pay_least, StringUtil.formatDecimal(StringUtil.fromFenToYuan(coupon.getLeastCost()))));
                }

                // These resets put the discount header, both amount layouts and the header image
                // back to the type 1 defaults; the branches below only turn on what their type
                // needs, and a type other than 1 or 2 shows neither layout.
                viewHolder.tvDiscountTop.setVisibility(View.GONE);
                viewHolder.tvTime.setText(mContext.getString(R.string.coupon_to_pay_time, coupon.getStrBeginTime(), coupon.getStrEndTime()));
                viewHolder.tvShortTitle.setText(coupon.getShortTitle());
                viewHolder.llCash.setVisibility(View.GONE);
                viewHolder.llDiscount.setVisibility(View.GONE);
                viewHolder.ivCouponTop.setBackgroundResource(R.drawable.coupon_top_yellow);

                if (coupon.getDeductType() == 1) {
                    viewHolder.llCash.setVisibility(View.VISIBLE);
                    // For type 1 deductAmount is in fen: 1250 shows "12." and "5", 1205 shows
                    // "12." and "05", 1234 shows "12." and "34", and 1200 shows "12" with an empty
                    // fraction.
                    int left = coupon.getDeductAmount() % 100;
                    if (left > 0) {
                        viewHolder.tvMoney.setText(coupon.getDeductAmount() / 100 + ".");
                        if (left < 10) {
                            viewHolder.tvMoneyDecimal.setText("0" + left);
                        } else {
                            // A two-digit fraction is cut to one digit only when its last digit is
                            // zero, as 50 becomes "5"; otherwise both digits stay.
                            viewHolder.tvMoneyDecimal.setText(left % 10 > 0 ? (left + "") : ((left / 10) + ""));
                        }
                    } else {
                        viewHolder.tvMoney.setText(coupon.getDeductAmount() / 100 + "");
                        viewHolder.tvMoneyDecimal.setText("");
                    }
                } else if (coupon.getDeductType() == 2) {
                    viewHolder.ivCouponTop.setBackgroundResource(R.drawable.coupon_top_blue);
                    viewHolder.llDiscount.setVisibility(View.VISIBLE);
                    viewHolder.tvDiscountTop.setVisibility(View.VISIBLE);
                    // The max-deduction line is wrapped in full-width parentheses only when the
                    // minimum-spend label is also shown; deductMaxAmount is converted from fen to
                    // yuan first.
                    if (coupon.getLeastCost() > 0) {
                        viewHolder.tvDiscountTop.setText("（" + mContext.getString(R.string.pay_order_other_to_pay_top, StringUtil.formatDecimal(StringUtil.fromFenToYuan(coupon.getDeductMaxAmount()))) + "）");
                    } else {
                        viewHolder.tvDiscountTop.setText(mContext.getString(R.string.pay_order_other_to_pay_top, StringUtil.formatDecimal(StringUtil.fromFenToYuan(coupon.getDeductMaxAmount()))));
                    }
                    // For type 2 deductAmount is in tenths: 95 shows "9." and "5" followed by the
                    // zhe string, while 90 shows "9" and the zhe string alone.
                    int left = coupon.getDeductAmount() % 10;
                    if (left > 0) {
                        viewHolder.tvDiscount.setText(coupon.getDeductAmount() / 10 + ".");
                        viewHolder.tvDiscountDecimal.setText(left + mContext.getString(R.string.zhe));
                    } else {
                        viewHolder.tvDiscount.setText(coupon.getDeductAmount() / 10 + "");
                        // The int overload of setText loads the string resource directly.
                        viewHolder.tvDiscountDecimal.setText(R.string.zhe);
                    }
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView ivCouponTop;
        ImageView ivSelect;
        TextView tvName;
        TextView tvTime;
        TextView tvLeast;
        TextView tvDiscountTop;
        TextView tvShortTitle;
        LinearLayout llCash;
        LinearLayout llDiscount;
        TextView tvMoney;
        TextView tvMoneyDecimal;
        TextView tvDiscount;
        TextView tvDiscountDecimal;
    }
}
