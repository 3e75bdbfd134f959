/*
 * Renders each Coupon as a row of item_my_coupon. The deduct type chooses between a cash block and
 * a discount block, and the state chooses the header image, the used/expired stamp, the arrow and
 * gray or orange text. When a row is inflated, the holder records the original color of every text
 * view that may be recolored. Each bind restores those colors first, so gray text from an expired
 * coupon never carries over to a recycled row that shows a valid one. After the type and state
 * styling, the minimum-spend line, validity period, activity name and short title are filled.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.model.pojo.CouponDataMap;
import com.welleren.app.utils.StringUtil;

import java.util.Map;

public class Coupon2Adapter extends BaseListAdapter<Coupon> {

    /**
     * 添加优惠券种类
     */
    private final int CASE_COUPON = 1;// 代金券
    /**
     * The type constants are compared with getDeductType(), and only the values 1 and 2 produce
     * output in getView.
     */
    private final int DISCOUNT_COUPON = 2;// 折扣劵

    /**
     * 优惠券状态
     */
    private final int COUPON_STATE_UN_USED = 1; // 优惠券未被使用
    private final int COUPON_STATE_USED = 2; // 优惠劵已被使用
    private final int COUPON_STATE_EXPIRED = 3; // 优惠劵已过期
    private final int COUPON_STATE_WRONG_PLACE_ADJUSTMENT = 4;// 优惠券退款错位
    /**
     * Compared with getUseProductType(), not with the state. It shares the value 3 with
     * COUPON_STATE_EXPIRED, so the two must not be swapped.
     */
    private final int COUPON_NOT_OIL_PRODUCT = 3;// 不是油品
    private Map<String, CouponDataMap> mCouponDescMap;

    public Coupon2Adapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setmCouponDescMap(Map<String, CouponDataMap> mCouponDescMap) {
        this.mCouponDescMap = mCouponDescMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_coupon, null);
            mViewHolder.couponTopIv = (ImageView) convertView.findViewById(R.id.coupon_top_iv);
            mViewHolder.arrowIv = (ImageView) convertView.findViewById(R.id.coupon_arrow_iv);
            mViewHolder.couponUsedIv = (ImageView) convertView.findViewById(R.id.coupon_used_iv);
            mViewHolder.zheLl = (LinearLayout) convertView.findViewById(R.id.my_coupon_zhe_ll);
            mViewHolder.zheTv = (TextView) convertView.findViewById(R.id.coupon_zhe_tv);
            mViewHolder.zhe2Tv = (TextView) convertView.findViewById(R.id.coupon_zhe_2tv);
            mViewHolder.discountLl = (LinearLayout) convertView.findViewById(R.id.my_coupon_discount_ll);
            mViewHolder.couponCountTv = (TextView) convertView.findViewById(R.id.coupon_count_tv);
            mViewHolder.couponLlimiTv = (TextView) convertView.findViewById(R.id.coupon_limit_tv);
            mViewHolder.couponTitleNameTv = (TextView) convertView.findViewById(R.id.coupon_title_name_tv);
            mViewHolder.couponStationUsetv = (TextView) convertView.findViewById(R.id.coupon_station_use_tv);
            mViewHolder.couponTimeTv = (TextView) convertView.findViewById(R.id.coupon_time_tv);
            mViewHolder.rmbTv = (ImageView) convertView.findViewById(R.id.coupon_rmb_tv);
            // coloredTvs and defaultTextColors are index-aligned. Element i of the second array is
            // the inflated color list of element i of the first, and every view recolored below
            // must appear here to be reset.
            mViewHolder.coloredTvs = new TextView[]{mViewHolder.zheTv, mViewHolder.zhe2Tv, mViewHolder.couponCountTv,
                    mViewHolder.couponLlimiTv, mViewHolder.couponTitleNameTv, mViewHolder.couponStationUsetv, mViewHolder.couponTimeTv};
            mViewHolder.defaultTextColors = new ColorStateList[mViewHolder.coloredTvs.length];
            for (int i = 0; i < mViewHolder.coloredTvs.length; i++) {
                mViewHolder.defaultTextColors[i] = mViewHolder.coloredTvs[i].getTextColors();
            }
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        Coupon mCoupon = mDataList.get(position);

        // For a null entry nothing is bound, and the row is returned with whatever it last
        // displayed.
        if (mCoupon != null) {
            // Resetting colors before any branch lets each branch set only the colors it changes.
            // For example, the used cash coupon leaves the count in its default color.
            for (int i = 0; i < mViewHolder.coloredTvs.length; i++) {
                mViewHolder.coloredTvs[i].setTextColor(mViewHolder.defaultTextColors[i]);
            }
            // Deduct type 1 shows discountLl and hides zheLl, and type 2 does the reverse. Any
            // other type leaves both blocks, the header and the stamp as the recycled row had
            // them.
            if (mCoupon.getDeductType() == CASE_COUPON) {
                mViewHolder.zheLl.setVisibility(View.GONE);
                mViewHolder.discountLl.setVisibility(View.VISIBLE);
                // States other than 1, 2 and 3 match no branch, so the header, stamp and arrow
                // stay as the recycled row had them.
                if (mCoupon.getState() == COUPON_STATE_UN_USED) {
                    // 代金券 未使用 油品类型 黄填充
                    if (mCoupon.getUseProductType() == COUPON_NOT_OIL_PRODUCT) {
                        mViewHolder.couponTopIv.setBackgroundResource(R.drawable.coupon_top_green);
                    } else {
                        mViewHolder.couponTopIv.setBackgroundResource(R.drawable.coupon_top_yellow);
                    }
                    mViewHolder.couponUsedIv.setVisibility(View.GONE);
                    mViewHolder.couponCountTv.setTextColor(Color.parseColor("#ffaa25"));
                    mViewHolder.arrowIv.setVisibility(View.VISIBLE);// 显示箭头
                    mViewHolder.rmbTv.setBackgroundResource(R.drawable.rmb);
                } else if (mCoupon.getState() == COUPON_STATE_USED) {
                    // 代金券已被使用 油品类型 黄填充
                    if (mCoupon.getUseProductType() == COUPON_NOT_OIL_PRODUCT) {
                        mViewHolder.couponTopIv.setBackgroundResource(R.drawable.coupon_top_green);
                    } else {
                        mViewHolder.couponTopIv.setBackgroundResource(R.drawable.coupon_top_yellow);
                    }
                    mViewHolder.couponUsedIv.setVisibility(View.VISIBLE);
                    mViewHolder.arrowIv.setVisibility(View.GONE);// 隐藏箭头
                    mViewHolder.couponUsedIv.setBackgroundResource(R.drawable.coupon_used);
                    mViewHolder.rmbTv.setBackgroundResource(R.drawable.rmb);
                } else if (mCoupon.getState() == COUPON_STATE_EXPIRED) {
                    // 代金券 已过期
                    mViewHolder.couponTopIv.setBackgroundResource(R.drawable.coupon_header_gray);
                    // Expired coupons use the same stamp view as used ones, but with the
                    // coupon_expired image, and they gray every text view in the row.
                    mViewHolder.couponUsedIv.setVisibility(View.VISIBLE);
                    mViewHolder.arrowIv.setVisibility(View.GONE);
                    mViewHolder.couponUsedIv.setBackgroundResource(R.drawable.coupon_expired);
                    mViewHolder.couponCountTv.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    mViewHolder.rmbTv.setBackgroundResource(R.drawable.rmb_gray);
                    mViewHolder.couponLlimiTv.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    mViewHolder.couponTitleNameTv.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    mViewHolder.couponStationUsetv.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    mViewHolder.couponTimeTv.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                }
                // The int deduct amount in fen becomes a long by way of string concatenation and
                // parsing. It is then converted to yuan and formatted, the same way as the
                // minimum-spend line.
                mViewHolder.couponCountTv.setText(StringUtil.formatDecimal(StringUtil.fromFenToYuan(Long.parseLong(mCoupon.getDeductAmount() + ""))));
            } else if (mCoupon.getDeductType() == DISCOUNT_COUPON) {
                mViewHolder.zheLl.setVisibility(View.VISIBLE);
                mViewHolder.discountLl.setVisibility(View.GONE);
                // The discount branch never sets rmbTv, so the currency icon stays as the last
                // cash binding of this row left it.
                if (mCoupon.getState() == COUPON_STATE_UN_USED) {
                    mViewHolder.couponUsedIv.setVisibility(View.GONE);
                    mViewHolder.arrowIv.setVisibility(View.VISIBLE);// 显示箭头
                    if (mCoupon.getUseProductType() == COUPON_NOT_OIL_PRODUCT) {
                        mViewHolder.couponTopIv.setBackgroundResource(R.drawable.coupon_top_green);
                    } else {
                        mViewHolder.couponTopIv.setBackgroundResource(R.drawable.coupon_top_blue);
                    }
                    mViewHolder.couponCountTv.setTextColor(Color.parseColor("#ffaa25"));
                } else if (mCoupon.getState() == COUPON_STATE_USED) {
                    mViewHolder.couponUsedIv.setVisibility(View.VISIBLE);
                    mViewHolder.arrowIv.setVisibility(View.GONE);// 隐藏箭头
                    if (mCoupon.getUseProductType() == COUPON_NOT_OIL_PRODUCT) {
                        mViewHolder.couponTopIv.setBackgroundResource(R.drawable.coupon_top_green);
                    } else {
                        mViewHolder.couponTopIv.setBackgroundResource(R.drawable.coupon_top_blue);
                    }
                    mViewHolder.couponUsedIv.setBackgroundResource(R.drawable.coupon_used);
                } else if (mCoupon.getState() == COUPON_STATE_EXPIRED) {
                    mViewHolder.couponUsedIv.setVisibility(View.VISIBLE);
                    mViewHolder.arrowIv.setVisibility(View.GONE);
                    mViewHolder.couponTopIv.setBackgroundResource(R.drawable.coupon_header_gray);
                    mViewHolder.couponUsedIv.setBackgroundResource(R.drawable.coupon_expired);
                    mViewHolder.zheTv.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    mViewHolder.zhe2Tv.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    mViewHolder.couponLlimiTv.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    mViewHolder.couponTitleNameTv.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    mViewHolder.couponStationUsetv.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    mViewHolder.couponTimeTv.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                }

                // The discount is stored in tenths and split across two views. For example, 85
                // gives "8." and "5折", and 90 gives "9." and "0折".
                int disCountValue = mCoupon.getDeductAmount();
                mViewHolder.zheTv.setText((disCountValue / 10) + ".");
                mViewHolder.zhe2Tv.setText((disCountValue % 10) + "折");
            }

            // 使用条件
            if (mCoupon.getUseProductType() == COUPON_NOT_OIL_PRODUCT && mCoupon.getLeastCost() == 0) {
                mViewHolder.couponLlimiTv.setVisibility(View.INVISIBLE);
            } else {
                mViewHolder.couponLlimiTv.setVisibility(View.VISIBLE);
                // The minimum spend is converted from fen to yuan, so 1550 shows as "15.5".
                mViewHolder.couponLlimiTv.setText(mContext.getString(R.string.limit_3, StringUtil.formatDecimal(StringUtil.fromFenToYuan(mCoupon.getLeastCost()))));
            }

            String strBeginTime = mCoupon.getStrBeginTime();
            String strEndTime = mCoupon.getStrEndTime();
            String activityName = mCoupon.getActivityName();
            // The period is written only when both ends are non-empty, and otherwise the view
            // keeps the text a recycled row held. The activity name below works the same way.
            if (!TextUtils.isEmpty(strBeginTime) && !TextUtils.isEmpty(strEndTime)) {
                mViewHolder.couponTimeTv.setText(strBeginTime + "至" + strEndTime);
            }
            if (!TextUtils.isEmpty(activityName)) {
                mViewHolder.couponTitleNameTv.setText(activityName);
            }
            // The short title is set unconditionally, so a null or empty value clears it.
            mViewHolder.couponStationUsetv.setText(mCoupon.getShortTitle());
        }
        return convertView;
    }

    /**
     * As a static nested class, its private fields are still reachable from the outer adapter.
     */
    static class ViewHolder {
        private ImageView couponTopIv;
        private ImageView arrowIv;
        private ImageView couponUsedIv;
        private ImageView rmbTv;
        private LinearLayout zheLl;
        private LinearLayout discountLl;
        private TextView zheTv;
        private TextView zhe2Tv;
        private TextView couponCountTv;
        private TextView couponLlimiTv;
        private TextView couponTitleNameTv;
        private TextView couponStationUsetv;
        private TextView couponTimeTv;
        private TextView[] coloredTvs;
        private ColorStateList[] defaultTextColors;
    }

}
