/*
 * Binds each CashCouponEntity in the inherited mDataList to a row of item_cash_coupon_sel showing
 * name, validity period, amount, remarks and a checkbox. getView inflates a row only when none is
 * recycled and caches its child views in a ViewHodler stored as the row's tag. On every call it
 * rewrites each of those views, so a reused row keeps nothing from the entry it showed before. The
 * entity's clickable flag controls the checkbox and the background: a clickable coupon gets a
 * drawable picked by amount, and any other coupon gets a flat gray.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.CashCouponEntity;
import com.welleren.app.utils.StringUtil;

public class CashCouponSelAdapter extends BaseListAdapter<CashCouponEntity> {

    public CashCouponSelAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cash_coupon_sel, null);
            hodler = new ViewHodler();
            hodler.rLayout = (RelativeLayout) convertView.findViewById(R.id.cash_coupon_rl);
            hodler.name = (TextView) convertView.findViewById(R.id.csah_coupon_name_tv);
            hodler.date = (TextView) convertView.findViewById(R.id.csah_coupon_date_tv);
            hodler.price = (TextView) convertView.findViewById(R.id.cash_price_tv);
            hodler.remark = (TextView) convertView.findViewById(R.id.csah_coupon_remark_tv);
            hodler.remark1 = (TextView) convertView.findViewById(R.id.remak1_tv);
            hodler.remark2 = (TextView) convertView.findViewById(R.id.remak2_tv);
            hodler.selBox = (CheckBox) convertView.findViewById(R.id.cash_coupon_cb);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        CashCouponEntity cashCouponEntity = mDataList.get(position);
        int voucherAmount = cashCouponEntity.getVoucherAmount();

        String price = StringUtil.fromFenToYuan3(voucherAmount);
        boolean isClick = cashCouponEntity.isEnableClick();
        // A row shows a tick only when the entity is both checked and clickable, so a disabled
        // coupon never appears selected even if its checked flag is set.
        boolean isSel = cashCouponEntity.isChecked() && isClick;
        hodler.selBox.setChecked(isSel);
        hodler.selBox.setEnabled(isClick);
        String remark = cashCouponEntity.getRemark();
        String name = cashCouponEntity.getName();
        // Any superposition value other than 0 or 1 leaves this empty, and the empty text then
        // clears whatever a recycled row showed.
        String remark1 = "";
        int superFlag = cashCouponEntity.getSuperposition();
        if (superFlag == 0) {
            remark1 = "不可叠加";
        } else if (superFlag == 1) {
            remark1 = "可叠加";
        }
        // With no name, the title is built from the converted amount plus a fixed suffix.
        if (TextUtils.isEmpty(name)) {
            hodler.name.setText(price + "现金券");
        } else {
            hodler.name.setText(name);
        }

        if (TextUtils.isEmpty(remark)) {
            hodler.remark.setText("");
        } else {
            hodler.remark.setText(remark);
        }
        hodler.remark1.setText(remark1);
        // The minimum spend goes through the same fen-to-yuan helper as the price before the
        // prefix and suffix are added.
        hodler.remark2.setText("满" + StringUtil.fromFenToYuan3(cashCouponEntity.getLeastCostAmount()) + "元可以使用");

        hodler.price.setText(price);
        hodler.date.setText(cashCouponEntity.getBeginTime() + "至" + cashCouponEntity.getEndTime());

        // voucherAmount is the value handed to the fen-to-yuan helper, so the bands are in fen.
        // For example, 800 picks coupon_cash_1, 3000 picks coupon_cash_50 and 8000 picks
        // coupon_cash_100.
        if (isClick) {
            if (voucherAmount <= 1000) {
                hodler.rLayout.setBackgroundResource(R.drawable.coupon_cash_1);
            } else if (voucherAmount > 1000 && voucherAmount <= 5000) {
                hodler.rLayout.setBackgroundResource(R.drawable.coupon_cash_50);
            } else {
                hodler.rLayout.setBackgroundResource(R.drawable.coupon_cash_100);
            }
        } else {
            // Setting a color replaces any drawable a recycled row had, so disabled rows always
            // show plain gray.
            hodler.rLayout.setBackgroundColor(Color.parseColor("#e5e5e5"));
        }

        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs only once per inflated row.
     */
    class ViewHodler {
        RelativeLayout rLayout;/* 背景*/
        TextView price;/* 价格*/
        CheckBox selBox;/* 选择框*/
        TextView name;/* 名字*/
        TextView date;/* 有效期*/
        TextView remark;/* 说明*/
        TextView remark1;/* 是否可以累加*/
        TextView remark2;/* 满多少可用*/
    }
}
