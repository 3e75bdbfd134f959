/*
 * Lists GasCoupon entries for choosing a coupon at payment and marks the row whose inner Coupon id
 * equals the id given to setSelectId. Each bind first resets the optional parts: it hides the
 * minimum-spend line, the discount cap line and both amount blocks, and sets the header to yellow.
 * It then turns on only what the coupon's deduct type needs, so a recycled row starts from the
 * same baseline. setSelectId only stores the id, and the marking changes when rows are bound
 * again.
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

public class Coupon2PayAdapter extends BaseListAdapter<GasCoupon> {

    private String mSelectId;

    public Coupon2PayAdapter(Context context) {
        this.mContext = context;
    }

    public void setSelectId(String id) {
        this.mSelectId = id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_coupon_to_pay, null);
            holder.ivCouponTop = (ImageView) convertView.findViewById(R.id.iv_coupon_top);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            holder.tvLeast = (TextView) convertView.findViewById(R.id.tv_coupon_least);
            holder.tvDiscountTop = (TextView) convertView.findViewById(R.id.tv_coupon_discount_top);
            holder.tvShortTitle = (TextView) convertView.findViewById(R.id.tv_coupon_station_use);
            holder.llCash = (LinearLayout) convertView.findViewById(R.id.ll_cash);
            holder.llDiscount = (LinearLayout) convertView.findViewById(R.id.ll_discount);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            holder.tvMoneyDecimal = (TextView) convertView.findViewById(R.id.tv_coupon_money_decimal);
            holder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_coupon_discount);
            holder.tvDiscountDecimal = (TextView) convertView.findViewById(R.id.tv_coupon_discount_decimal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GasCoupon gasCoupon = mDataList.get(position);
        if (gasCoupon != null) {
            Coupon coupon = gasCoupon.getCoupon();
            if (coupon != null) {
                // Calling equals on the coupon id means that id must be non-null. A null selection
                // id matches no row.
                if (coupon.getId().equals(mSelectId)) {
                    holder.ivSelect.setBackgroundResource(R.drawable.icon_select);
                } else {
                    holder.ivSelect.setBackgroundResource(R.drawable.icon_unselect);
                }
                holder.tvName.setText(coupon.getActivityName());
                holder.tvLeast.setVisibility(View.GONE);
                // A minimum spend of zero or less keeps the line hidden. A positive one is shown
                // after conversion from fen to yuan.
                if (coupon.getLeastCost() > 0) {
                    holder.tvLeast.setVisibility(View.VISIBLE);
                    holder.tvLeast.setText(mContext.getString(R.string.coupon_to_pay_least,
                            StringUtil.formatDecimal(StringUtil.fromFenToYuan(coupon.getLeastCost()))));
                }
                holder.tvDiscountTop.setVisibility(View.GONE);
                holder.tvTime.setText(mContext.getString(R.string.coupon_to_pay_time, coupon.getStrBeginTime(),
                        coupon.getStrEndTime()));
                holder.tvShortTitle.setText(coupon.getShortTitle());
                holder.llCash.setVisibility(View.GONE);
                holder.llDiscount.setVisibility(View.GONE);
                holder.ivCouponTop.setBackgroundResource(R.drawable.coupon_top_yellow);
                // Deduct type 1 is cash, type 2 is a discount, and any other type leaves both
                // amount blocks hidden with the yellow header.
                if (coupon.getDeductType() == 1) {
                    // 代金券
                    holder.llCash.setVisibility(View.VISIBLE);
                    // The amount in fen is split into yuan and cents, and trailing zeros are
                    // dropped. For example, 1550 shows as "15." and "5", 1505 as "15." and "05",
                    // 1555 as "15." and "55", and 1500 as "15" with an empty decimal.
                    int odd = coupon.getDeductAmount() % 100;
                    if (odd > 0) {
                        holder.tvMoney.setText(coupon.getDeductAmount() / 100 + ".");
                        if (odd < 10) {
                            holder.tvMoneyDecimal.setText("0" + odd);
                        } else {
                            holder.tvMoneyDecimal.setText(odd % 10 > 0 ? (odd + "") : (odd / 10 + ""));
                        }
                    } else {
                        holder.tvMoney.setText((coupon.getDeductAmount() / 100) + "");
                        holder.tvMoneyDecimal.setText("");
                    }
                } else if (coupon.getDeductType() == 2) {
                    // 折扣券
                    holder.ivCouponTop.setBackgroundResource(R.drawable.coupon_top_blue);
                    holder.llDiscount.setVisibility(View.VISIBLE);
                    holder.tvDiscountTop.setVisibility(View.VISIBLE);
                    // The cap line is wrapped in full-width parentheses when a minimum spend
                    // exists and is shown bare otherwise. In both cases the maximum deduction is
                    // converted from fen to yuan.
                    if (coupon.getLeastCost() > 0) {
                        holder.tvDiscountTop.setText("（" + mContext.getString(R.string.pay_order_other_to_pay_top,
                                StringUtil.formatDecimal(StringUtil.fromFenToYuan(coupon.getDeductMaxAmount()))) + "）");
                    } else {
                        holder.tvDiscountTop.setText(mContext.getString(R.string.pay_order_other_to_pay_top,
                                StringUtil.formatDecimal(StringUtil.fromFenToYuan(coupon.getDeductMaxAmount()))));
                    }
                    // The discount is in tenths. For example, 85 shows as "8." followed by "5" and
                    // the discount-unit string.
                    int oddDisc = coupon.getDeductAmount() % 10;
                    holder.tvDiscount.setText((coupon.getDeductAmount() / 10) + ".");
                    holder.tvDiscountDecimal.setText(oddDisc + mContext.getString(R.string.zhe));
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views so each inflated row looks them up only once.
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
        TextView tvMoneyDecimal;
        TextView tvDiscount;
        TextView tvDiscountDecimal;
    }

}
