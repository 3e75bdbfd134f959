/*
 * Binds GasRecordInfo entries to rows of item_gas_record: date, octane rating, station, payment
 * method, amount and up to four badge icons. Each bind hides every badge first and then shows
 * those the record qualifies for. Group orders show the group badge and orderMoney, other records
 * buyOilMoney. Rows are reused through a ViewHolder kept as the view tag, and data comes from the
 * inherited mDataList.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.GasRecordInfo;
import com.welleren.app.utils.StringUtil;

/**
 * 加油记录列表
 */
public class GasRecordAdapter extends BaseListAdapter<GasRecordInfo> {
    public GasRecordAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gas_record, null);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tvOil = (TextView) convertView.findViewById(R.id.tv_oil);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tvStation = (TextView) convertView.findViewById(R.id.tv_station);
            viewHolder.tvPayMethod = (TextView) convertView.findViewById(R.id.tv_pay_method);
            viewHolder.ivGold = (ImageView) convertView.findViewById(R.id.iv_gold);
            viewHolder.ivGroup = (ImageView) convertView.findViewById(R.id.iv_group);
            viewHolder.ivSub = (ImageView) convertView.findViewById(R.id.iv_sub);
            viewHolder.ivCoupon = (ImageView) convertView.findViewById(R.id.iv_coupon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row exactly as it was.
        GasRecordInfo info = mDataList.get(position);
        if (info != null) {
            viewHolder.tvDate.setText(info.getCreatedTime());
            viewHolder.tvOil.setText(info.getOctaneRating());
            // All badges are hidden before the checks below, so a recycled row never keeps another
            // record's icons.
            viewHolder.ivGold.setVisibility(View.GONE);
            viewHolder.ivGroup.setVisibility(View.GONE);
            viewHolder.ivSub.setVisibility(View.GONE);
            viewHolder.ivCoupon.setVisibility(View.GONE);

            viewHolder.tvStation.setText(info.getBuyOilAddress());
            // A non-empty paymentDescription is shown as it is; otherwise payType codes 4, 3, 5
            // and 13 each pick their own pay_way string, and any other code, including null, falls
            // back to pay_way_balance.
            if (TextUtils.isEmpty(info.getPaymentDescription())) {

                if ("4".equals(info.getPayType())) {
                    viewHolder.tvPayMethod.setText(R.string.pay_way_weixin);
                } else if ("3".equals(info.getPayType())) {
                    viewHolder.tvPayMethod.setText(R.string.pay_way_alipay);
                } else if ("5".equals(info.getPayType())) {
                    viewHolder.tvPayMethod.setText(R.string.pay_way_bank_card);
                } else if ("13".equals(info.getPayType())) {
                    viewHolder.tvPayMethod.setText(R.string.pay_way_jd_bt);
                } else {
                    viewHolder.tvPayMethod.setText(R.string.pay_way_balance);
                }
            } else {
                viewHolder.tvPayMethod.setText(info.getPaymentDescription());
            }

            // The gold badge needs a positive uGold count and no group order id, so group orders
            // never show it.
            if (info.getUGoldNum() > 0 && TextUtils.isEmpty(info.getGroupOrderId())) {
                viewHolder.ivGold.setVisibility(View.VISIBLE);
            }
            if (info.getSubtractBalance() > 0) {
                viewHolder.ivSub.setVisibility(View.VISIBLE);
            }
            if (info.getCouponMoney() > 0) {
                viewHolder.ivCoupon.setVisibility(View.VISIBLE);
            }

            // An empty group order id marks a normal purchase priced by buyOilMoney; otherwise the
            // row shows the group badge and orderMoney. Both fen values go through
            // fromFmtMicrometerFenToYuan and get a ¥ prefix.
            if (TextUtils.isEmpty(info.getGroupOrderId())) {
                viewHolder.tvMoney.setText("¥" + StringUtil.fromFmtMicrometerFenToYuan(info.getBuyOilMoney()));
            } else {
                viewHolder.ivGroup.setVisibility(View.VISIBLE);
                viewHolder.tvMoney.setText("¥" + StringUtil.fromFmtMicrometerFenToYuan(info.getOrderMoney()));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvDate;
        TextView tvOil;
        TextView tvMoney;
        TextView tvStation;
        TextView tvPayMethod;
        ImageView ivGold;
        ImageView ivGroup;
        ImageView ivSub;
        ImageView ivCoupon;
    }
}
