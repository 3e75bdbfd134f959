/*
 * Binds cash coupons to rows of a single-choice list, drawing each with a background tiered by
 * amount and a selected or unselected check mark. The chosen coupon is the one whose id equals
 * selectId, which callers set through setSelectId.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.CashCouponEntity;
import com.welleren.app.utils.StringUtil;

public class CashCouponRadioAdapter extends BaseListAdapter<CashCouponEntity>
{
    /**
     * Defaults to 0, so before setSelectId a coupon with id 0 shows as selected; only getView
     * reads it, so a change appears once rows are bound again.
     */
    private long selectId;

    public CashCouponRadioAdapter(Context pContext)
    {
        this.mContext = pContext;
    }

    public void setSelectId(long selectId){
        this.selectId = selectId;
    }

    @Override
    public View getView(int position, View pConvertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (pConvertView == null)
        {
            pConvertView = LayoutInflater.from(mContext).inflate(R.layout.item_cash_coupon_radio, null);
            holder = new ViewHolder();
            holder.rLayout = (RelativeLayout) pConvertView.findViewById(R.id.cash_coupon_rl);
            holder.name = (TextView) pConvertView.findViewById(R.id.csah_coupon_name_tv);
            holder.date = (TextView) pConvertView.findViewById(R.id.csah_coupon_date_tv);
            holder.price = (TextView) pConvertView.findViewById(R.id.cash_price_tv);
            holder.remark = (TextView) pConvertView.findViewById(R.id.csah_coupon_remark_tv);
            holder.ivSelect = (ImageView) pConvertView.findViewById(R.id.iv_check);
            pConvertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) pConvertView.getTag();
        }
        CashCouponEntity entity = mDataList.get(position);
        int value = entity.getVoucherAmount();
        // Formatted with fromFenToYuan2 and used for both the title and the price.
        String valueYuan = StringUtil.fromFenToYuan2(value);
        holder.name.setText(valueYuan + "元现金券");
        holder.price.setText(valueYuan);
        holder.remark.setText(entity.getRemark());
        holder.date.setText(entity.getBeginTime()+ "至:"+ entity.getEndTime());
        // Same tiers as CashCouponAdapter, 1000 or less, 1001 to 5000, and above 5000; coupon
        // status plays no part here.
        if (value <= 1000)
        {
            holder.rLayout.setBackgroundResource(R.drawable.coupon_cash_1);
        }
        else if (value > 1000 && value <= 5000)
        {
            holder.rLayout.setBackgroundResource(R.drawable.coupon_cash_50);
        }
        else
        {
            holder.rLayout.setBackgroundResource(R.drawable.coupon_cash_100);
        }
        // Every bind sets one of the two icons, so a recycled row never keeps an old check mark.
        if(entity.getId()==selectId){
             holder.ivSelect.setBackgroundResource(R.drawable.icon_select);
        }else{
             holder.ivSelect.setBackgroundResource(R.drawable.icon_unselect);
        }

        return pConvertView;
    }

    private class ViewHolder
    {
        RelativeLayout rLayout;
        TextView name; // 优惠券
        TextView date; // 日期
        TextView price; // 价格
        TextView remark; // 备注
        ImageView ivSelect;
    }
}
