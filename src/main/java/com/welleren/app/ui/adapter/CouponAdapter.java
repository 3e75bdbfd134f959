/*
 * Binds a list of Coupon objects to rows of the item_my_coupon layout, reusing inflated rows
 * through a ViewHolder stored as the view tag. Each bind first restores the reused time color. It
 * then picks the amount container or the tenths container by deduct type, and colors the icon,
 * amount and header by state 1 or 3. The context and data list are fields of BaseListAdapter; the
 * constructor sets the context, and getView reads rows from mDataList by position.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;

/**
 * 我的优惠券列表
 */
public class CouponAdapter extends BaseListAdapter<Coupon> {

    /**
     * Keeps the context that getView passes to LayoutInflater; rows themselves are read from the
     * inherited mDataList.
     */
    public CouponAdapter(Context context) {
        super();
        mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only once, when a row is first inflated; a recycled row gets the
        // same holder back from its tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_coupon, null);
            holder.couponName = (TextView) convertView.findViewById(R.id.coupon_title_name_tv);
            holder.couponTime = (TextView) convertView.findViewById(R.id.coupon_time_tv);
            holder.tvCouponStation = (TextView) convertView.findViewById(R.id.coupon_station_use_tv);
            holder.zheLl = (LinearLayout) convertView.findViewById(R.id.my_coupon_zhe_ll);
            holder.discountLl = (LinearLayout) convertView.findViewById(R.id.my_coupon_discount_ll);
            holder.tvLimit1 = (TextView) convertView.findViewById(R.id.coupon_limit_tv);
            holder.couponTop = (ImageView) convertView.findViewById(R.id.coupon_top_iv);
            holder.zheCount = (TextView) convertView.findViewById(R.id.coupon_zhe_tv);
            holder.zheCount2 = (TextView) convertView.findViewById(R.id.coupon_zhe_2tv);
            holder.tvRmb = (ImageView) convertView.findViewById(R.id.coupon_rmb_tv);
            holder.tvCouponCount = (TextView) convertView.findViewById(R.id.coupon_count_tv);
            // Saves the layout's original time colors so later binds can undo the grey set for a
            // type 2, state 3 coupon.
            holder.couponTimeColor = holder.couponTime.getTextColors();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Coupon coupon = mDataList.get(position);
        // A null entry returns the row untouched, so it still shows whatever the recycled view
        // last held.
        if (coupon != null) {
            // A leastCost of 0 hides the limit label; its text is still written just below.
            if (coupon.getLeastCost() == 0) {
                holder.tvLimit1.setVisibility(View.GONE);
            } else {
                holder.tvLimit1.setVisibility(View.VISIBLE);
            }
            // leastCost is in fen and is converted to yuan, e.g. a leastCost of 1550 shows
            // "满15.5元可用".
            holder.tvLimit1.setText("满" + StringUtil.formatDecimal(StringUtil.fromFenToYuan(Long.parseLong(coupon.getLeastCost() + ""))) + "元可用");

            // Restores the saved time color on every bind; without this a reused row that once
            // showed a type 2, state 3 coupon would keep grey time text.
            holder.couponTime.setTextColor(holder.couponTimeColor);
            // Type 1 hides the tenths container and shows the amount container with its currency
            // icon; state 1 uses the coupon_top_yellow header and rmb icon, state 3 the grey
            // header and rmb_gray icon.
            if (coupon.getDeductType() == 1) {
                holder.zheLl.setVisibility(View.GONE);
                holder.discountLl.setVisibility(View.VISIBLE);
                if (coupon.getState() == 1) {
                    holder.tvRmb.setBackgroundResource(R.drawable.rmb);
                    holder.tvCouponCount.setTextColor(Color.parseColor("#ffaa25"));
                    holder.couponTop.setBackgroundResource(R.drawable.coupon_top_yellow);
                } else if (coupon.getState() == 3) {
                    holder.tvRmb.setBackgroundResource(R.drawable.rmb_gray);
                    holder.tvCouponCount.setTextColor(Color.parseColor("#999999"));
                    holder.couponTop.setBackgroundResource(R.drawable.coupon_top_grey);
                }
                // deductAmount is converted from fen to yuan the same way as leastCost before
                // formatDecimal renders it.
                holder.tvCouponCount.setText(StringUtil.formatDecimal(StringUtil.fromFenToYuan(Long.parseLong(coupon.getDeductAmount() + ""))));
                holder.tvRmb.setVisibility(View.VISIBLE);
            } else if (coupon.getDeductType() == 2) {
                holder.zheLl.setVisibility(View.VISIBLE);
                holder.discountLl.setVisibility(View.GONE);
                // Type 2 stores the discount in tenths: 80 shows "8" and "折", while 85 is split
                // into "8." and "5折" across the two text views.
                if (coupon.getDeductAmount() % 10 == 0) {
                    holder.zheCount.setText(coupon.getDeductAmount() / 10 + "");
                    holder.zheCount2.setText("折");
                    LogUtil.i("CouponAdapter", "------1------");
                } else {
                    LogUtil.i("CouponAdapter", "------2------" + coupon.getDeductAmount() / 10);
                    holder.zheCount.setText(coupon.getDeductAmount() / 10 + ".");
                    holder.zheCount2.setText(coupon.getDeductAmount() % 10 + "折");
                    LogUtil.i("CouponAdapter", "------3------" + coupon.getDeductAmount() % 10);
                }
                // State 3 here also greys the time text, which the reset above undoes on the next
                // bind of this view.
                if (coupon.getState() == 1) {
                    holder.couponTop.setBackgroundResource(R.drawable.coupon_top_blue);
                    holder.tvCouponCount.setTextColor(Color.parseColor("#2f94ec"));
                } else if (coupon.getState() == 3) {
                    holder.couponTop.setBackgroundResource(R.drawable.coupon_top_grey);
                    holder.tvCouponCount.setTextColor(Color.parseColor("#999999"));
                    holder.couponTime.setTextColor(Color.parseColor("#999999"));
                }
            }
            holder.couponName.setText(coupon.getName());
            holder.couponTime.setText(coupon.getStrBeginTime() + "-" + coupon.getStrEndTime());
            holder.tvCouponStation.setText(coupon.getShortTitle());
        }

        return convertView;
    }

    static class ViewHolder {
        private TextView couponName;
        private TextView couponTime;
        private TextView tvCouponCount; //优惠券数额
        private LinearLayout zheLl;//折容器
        private TextView zheCount;// 优惠券折
        private TextView zheCount2;// 优惠券折2
        private LinearLayout discountLl;//金额容器
        private TextView tvLimit1; //最低消费限制
        private ImageView tvRmb; //rmb
        private TextView tvCouponStation;
        private ImageView couponTop;
        /**
         * Text colors read from the freshly inflated layout and kept as the default to restore
         * whenever the row is reused.
         */
        private ColorStateList couponTimeColor;

    }

}
