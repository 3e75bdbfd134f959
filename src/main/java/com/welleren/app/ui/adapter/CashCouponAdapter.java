/*
 * Binds cash coupon entries to list rows: name, amount, date range, remark, stacking rule and
 * minimum-spend text, plus a background and a used or expired badge chosen from the coupon's
 * status and amount. Rows are recycled through a ViewHodler kept in the view tag.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.CashCouponEntity;
import com.welleren.app.utils.StringUtil;

public class CashCouponAdapter extends BaseListAdapter<CashCouponEntity>
{
    /**
     * Stays null when the constructor gets null, and then LayoutInflater.from fails in getView.
     */
    private Context context;
    /**
     * Status codes compared with CashCouponEntity.getStatus in getView.
     */
    private final int CASH_UN_USERD = 1;
    private final int CASH_USED = 2;
    private final int CASH_OVERDUE = 3;

    public CashCouponAdapter(Context pContext)
    {
        if (pContext != null)
        {
            this.context = pContext;
        }
    }
    @Override
    public View getView(int position, View pConvertView, ViewGroup parent)
    {
        ViewHodler hodler;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (pConvertView == null)
        {
            pConvertView = inflater.inflate(R.layout.item_cash_coupon, parent, false);
            hodler = new ViewHodler();
            hodler.rLayout = (RelativeLayout) pConvertView.findViewById(R.id.cash_coupon_rl);
            hodler.name = (TextView) pConvertView.findViewById(R.id.csah_coupon_name_tv);
            hodler.date = (TextView) pConvertView.findViewById(R.id.csah_coupon_date_tv);
            hodler.price = (TextView) pConvertView.findViewById(R.id.cash_price_tv);
            hodler.remark = (TextView) pConvertView.findViewById(R.id.csah_coupon_remark_tv);
            hodler.remark1 = (TextView) pConvertView.findViewById(R.id.remak1_tv);
            hodler.remark2 = (TextView) pConvertView.findViewById(R.id.remak2_tv);
            hodler.couponUsedIv = (ImageView) pConvertView.findViewById(R.id.coupon_cash_overdue_iv);
            pConvertView.setTag(hodler);
        }
        else
        {
            hodler = (ViewHodler) pConvertView.getTag();
        }
        CashCouponEntity entity = mDataList.get(position);
        int value = entity.getVoucherAmount();
        int status = entity.getStatus();
        // Formatted once for both the fallback name and the price text, while the background tiers
        // below compare the raw integer.
        String  valueYuan = StringUtil.fromFenToYuan3(value) ;
        String couponName = entity.getName();
        if(TextUtils.isEmpty(couponName)){
            // With no name, the title is the formatted amount followed by 元现金券.
            hodler.name.setText(valueYuan+"元现金券");
        }else{
            hodler.name.setText(couponName);
        }

        String superPositionStr = "";
        int superPosition = entity.getSuperposition();
        // Only 0 and 1 have labels; any other value leaves remark1 empty.
        if(superPosition == 0){
            superPositionStr = "不可叠加";
        }else if(superPosition == 1){
            superPositionStr = "可叠加";
        }
        String remark = entity.getRemark();
        hodler.price.setText(valueYuan);
        hodler.remark.setText(TextUtils.isEmpty(remark)? "" : remark);
        hodler.remark1.setText(superPositionStr);
        // The minimum spend comes from getLeastCostAmount and is formatted the same way as the
        // price.
        hodler.remark2.setText("满"+StringUtil.fromFenToYuan3(entity.getLeastCostAmount())+"元可以使用");
        hodler.date.setText(entity.getBeginTime()+"至"+entity.getEndTime());
        // A status other than 1, 2 or 3 sets neither the background nor the badge, so the row
        // keeps what its recycled view last showed.
        if(CASH_UN_USERD == status){
            // Tiers on the raw value: 1000 gives coupon_cash_1, 1001 to 5000 give coupon_cash_50,
            // and 5001 or more give coupon_cash_100.
            if(value <= 1000){
                hodler.rLayout.setBackgroundResource(R.drawable.coupon_cash_1);
            }else if(value > 1000 && value <= 5000){
                hodler.rLayout.setBackgroundResource(R.drawable.coupon_cash_50);
            }else{
                hodler.rLayout.setBackgroundResource(R.drawable.coupon_cash_100);
            }
            // The badge is hidden for unused coupons because a recycled row may still show one.
            hodler.couponUsedIv.setVisibility(View.GONE);
        }else if(CASH_OVERDUE == status){
            hodler.couponUsedIv.setVisibility(View.VISIBLE);
            hodler.couponUsedIv.setBackgroundResource(R.drawable.coupon_cash_overdue);
            hodler.rLayout.setBackgroundResource(R.drawable.coupon_cash_overdue_bg);
        }else if(CASH_USED == status){
            hodler.couponUsedIv.setVisibility(View.VISIBLE);
            hodler.couponUsedIv.setBackgroundResource(R.drawable.coupon_cash_used);
            hodler.rLayout.setBackgroundResource(R.drawable.coupon_cash_overdue_bg);
        }

        return pConvertView;
    }


    class ViewHodler
    {
        RelativeLayout rLayout;
        TextView name; // 优惠券
        TextView date; // 日期
        TextView price; // 价格
        TextView remark; // 备注
        TextView remark1; // 备注1
        TextView remark2; // 备注2
        ImageView couponUsedIv; // 过期或者使用图片
    }
}
