/*
 * Lists payment options from BankCard entries as one-line rows and marks the option at the
 * selected index with a check icon. The card type chooses the text: "0" is the account balance,
 * and "1" and "2" are bank cards labelled savings or credit. An entry whose id is "-1" is the
 * add-new-card row with a plus icon. setSelectIdex and setBalanceEnough only store values, which
 * getView reads on the next bind.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.utils.StringUtil;

/**
 * 选择支付方式适配器
 */
public class SelectPaymentWayAdapter extends BaseListAdapter<BankCard> {

    /**
     * Starts at 0, so the first row is marked until setSelectIdex changes it.
     */
    private int selectIndex;
    /**
     * Starts false, so the balance row is greyed until setBalanceEnough(true) is called.
     */
    private boolean mIsBalanceEnough;

    public SelectPaymentWayAdapter(Context context) {
        mContext = context;
    }

    public void setSelectIdex(int index) {
        selectIndex = index;
    }

    public void setBalanceEnough(boolean isEnough) {
        mIsBalanceEnough = isEnough;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_option, null);
            holder.ivAdd = (ImageView) view.findViewById(R.id.iv_add_new_card);
            holder.tvData = (TextView) view.findViewById(R.id.tv_data);
            holder.ivMark = (ImageView) view.findViewById(R.id.iv_mark);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        BankCard bankCard = mDataList.get(i);
        if (bankCard != null) {
            // The plus icon and text color are reset on each bind so a recycled row does not keep
            // them from another entry.
            holder.ivAdd.setVisibility(View.GONE);
            holder.tvData.setTextColor(Color.parseColor("#3c3c3c"));
            if ("0".equals(bankCard.getCardType())) { // 余额
                // For the balance entry the card number field holds the amount. It is parsed as a
                // long and passed through StringUtil.fromFenToYuan into the balance tips text.
                holder.tvData.setText(bankCard.getBankName() +
                        mContext.getString(R.string.pay_way_balance_money_tips, StringUtil.fromFenToYuan(Long.valueOf(bankCard.getBankCardNo()).longValue())));
                if (!mIsBalanceEnough) {
                    holder.tvData.setTextColor(Color.parseColor("#a1a1a1"));
                }
            } else if ("1".equals(bankCard.getCardType()) || "2".equals(bankCard.getCardType())) { // 银行卡
                holder.tvData.setText(bankCard.getBankName() + " " + getCardType(bankCard.getCardType()) +
                        mContext.getString(R.string.pay_way_payment_card_tips, bankCard.getBankCardNo()));
            } else if ("-1".equals(bankCard.getId())) { // 支付时新增银行卡
                holder.ivAdd.setVisibility(View.VISIBLE);
                holder.tvData.setText(bankCard.getBankName());
            }
            holder.ivMark.setVisibility(i == selectIndex ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    /**
     * "2" maps to the credit label; every other value, null included, maps to the savings label.
     */
    public String getCardType(String cardType) {
        if ("2".equals(cardType)) {
            return mContext.getString(R.string.pay_way_payment_credit);
        } else {
            return mContext.getString(R.string.pay_way_payment_savings);
        }
    }

    static class ViewHolder {

        ImageView ivAdd;
        TextView tvData;
        ImageView ivMark;
    }
}
