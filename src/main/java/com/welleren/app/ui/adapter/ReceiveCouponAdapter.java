/*
 * Renders each coupon from the inherited data list as a row of item_coupon_to_pay. A row shows the
 * coupon's name, validity dates, station text, an optional minimum-spend line, and either a cash
 * amount or a discount figure. getView inflates a row once and caches its child views in a
 * ViewHolder stored as the view tag, so recycled rows skip the lookups. A recycled row keeps
 * whatever the previous coupon set, so every bind first hides the optional parts and resets the
 * header image, then shows only what the current coupon needs. The check icon is hidden on every
 * bound row.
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
import com.welleren.app.utils.StringUtil;

/**
 * 可领取列表适配器
 */
public class ReceiveCouponAdapter extends BaseListAdapter<Coupon> {

    public ReceiveCouponAdapter(Context context) {
        mContext = context;
    }

    /**
     * Deduct type 1 shows the cash layout on the yellow header. Type 2 shows the discount layout
     * on the blue header, with a cap line above it. Any other type leaves both amount layouts
     * hidden under the yellow header.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_to_pay, null);
            holder.ivCouponTop = (ImageView) view.findViewById(R.id.iv_coupon_top);
            holder.ivSelect = (ImageView) view.findViewById(R.id.iv_check);

            holder.tvName = (TextView) view.findViewById(R.id.tv_coupon_name);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_coupon_time);
            holder.tvLeast = (TextView) view.findViewById(R.id.tv_coupon_least);
            holder.tvDiscountTop = (TextView) view.findViewById(R.id.tv_coupon_discount_top);
            holder.tvShortTitle = (TextView) view.findViewById(R.id.tv_coupon_station_use);

            holder.llCash = (LinearLayout) view.findViewById(R.id.ll_cash);
            holder.llDiscount = (LinearLayout) view.findViewById(R.id.ll_discount);

            holder.tvMoney = (TextView) view.findViewById(R.id.tv_coupon_money);
            holder.tvMoneyDecimal = (TextView) view.findViewById(R.id.tv_coupon_money_decimal);

            holder.tvDiscount = (TextView) view.findViewById(R.id.tv_coupon_discount);
            holder.tvDiscountDecimal = (TextView) view.findViewById(R.id.tv_coupon_discount_decimal);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Coupon coupon = mDataList.get(i);
        if (coupon != null) {
            holder.ivSelect.setVisibility(View.GONE);
            holder.tvName.setText(coupon.getActivityName());
            holder.tvLeast.setVisibility(View.GONE);
            // The minimum-spend line appears only for a positive least cost; zero or a negative
            // value keeps it hidden from the reset just above.
            if (coupon.getLeastCost() > 0) {
                holder.tvLeast.setVisibility(View.VISIBLE);
                holder.tvLeast.setText(mContext.getString(R.string.coupon_to_pay_least,
                        StringUtil.formatDecimal(StringUtil.fromFenToYuan(coupon.getLeastCost()))));
            }
            holder.tvDiscountTop.setVisibility(View.GONE);
            holder.tvTime.setText(mContext.getString(R.string.coupon_to_pay_time, StringUtil.formatDate(coupon.getBeginTime()),
                    StringUtil.formatDate(coupon.getEndTime())));

            holder.tvShortTitle.setText(coupon.getShortTitle());

            holder.llCash.setVisibility(View.GONE);
            holder.llDiscount.setVisibility(View.GONE);

            // Reset to yellow on every bind so a row recycled from a discount coupon does not keep
            // the blue header.
            holder.ivCouponTop.setBackgroundResource(R.drawable.coupon_top_yellow);

            if (coupon.getDeductType() == 1) { // 现金
                holder.llCash.setVisibility(View.VISIBLE);

                // Splits the integer amount into its whole part and its last two digits. For
                // example, 1250 gives "12." with "5" (the trailing zero dropped), 1205 gives "12."
                // with "05", 1234 gives "12." with "34", and 1200 gives "12" with an empty
                // decimal.
                int decimal = coupon.getDeductAmount() % 100; // 小数
                if (decimal > 0) {
                    holder.tvMoney.setText(coupon.getDeductAmount() / 100 + ".");
                    if (decimal < 10) {
                        holder.tvMoneyDecimal.setText("0" + decimal); // 小数
                    } else {
                        holder.tvMoneyDecimal
                                .setText(decimal % 10 > 0 ? decimal + "" : (decimal / 10) + ""); // 小数
                    }
                } else {
                    holder.tvMoney.setText(coupon.getDeductAmount() / 100 + "");
                    holder.tvMoneyDecimal.setText("");
                }
            } else if (coupon.getDeductType() == 2) { // 折扣
                holder.ivCouponTop.setBackgroundResource(R.drawable.coupon_top_blue);
                holder.llDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscountTop.setVisibility(View.VISIBLE);

                // With a positive least cost the cap text is wrapped in full-width parentheses;
                // otherwise it is shown bare.
                if (coupon.getLeastCost() > 0) {
                    holder.tvDiscountTop.setText("（" + mContext.getString(R.string.pay_order_other_to_pay_top,
                            StringUtil.formatDecimal(StringUtil.fromFenToYuan(coupon.getDeductMaxAmount()))) + "）");
                } else {
                    holder.tvDiscountTop.setText(mContext.getString(R.string.pay_order_other_to_pay_top,
                            StringUtil.formatDecimal(StringUtil.fromFenToYuan(coupon.getDeductMaxAmount()))));
                }

                // Treats the last digit as a single decimal place: 85 shows "8." followed by "5"
                // and the zhe suffix, while 80 shows "8" with only the suffix.
                int decimal = coupon.getDeductAmount() % 10;
                if (decimal > 0) {
                    holder.tvDiscount.setText((coupon.getDeductAmount() / 10) + ".");
                    holder.tvDiscountDecimal.setText(decimal + mContext.getString(R.string.zhe));
                } else {
                    holder.tvDiscount.setText((coupon.getDeductAmount() / 10) + "");
                    holder.tvDiscountDecimal.setText(R.string.zhe);
                }
            }
        }
        return view;
    }

    /**
     * Holds the child views found once at inflation, so rebinding a recycled row needs no further
     * findViewById calls.
     */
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
        TextView tvMoneyDecimal; // 小数

        TextView tvDiscount;
        TextView tvDiscountDecimal; // 小数
    }
}
