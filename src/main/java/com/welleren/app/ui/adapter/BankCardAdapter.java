/*
 * Fills each row of the bank card list from the BankCard at that position in the inherited data
 * list, reusing row views through a ViewHolder stored as the view tag. The logo comes from
 * bankDatas, by matching the card's bank name against each entry's bank key, with a generic card
 * image as fallback. The card type text is chosen from the card's type code.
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
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.BankData;

import java.util.ArrayList;

/**
 * 银行卡列表适配器
 *
 */
public class BankCardAdapter extends BaseListAdapter<BankCard> {

    /**
     * Logo lookup table; it must not be null, since getView walks it on every bind.
     */
    private ArrayList<BankData> bankDatas;

    public BankCardAdapter(Context context, ArrayList<BankData> bankDatas) {
        mContext = context;
        this.bankDatas = bankDatas;
    }

    static class ViewHolder {
        private ImageView ivBankLogo;//银行logo
        private TextView tvBankName;//银行名称
        private TextView mBankCardType;//类型
        private TextView tvBankNo;//银行尾号
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_wallet_listview_item, null);
            holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.tvBankNo = (TextView) convertView.findViewById(R.id.tv_bank_no);
            holder.mBankCardType = (TextView) convertView.findViewById(R.id.tv_card_type);
            holder.ivBankLogo = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankCard bankCard = mDataList.get(position);
        holder.tvBankName.setText(bankCard.getBankName());
        // The default is set first because a recycled row still carries the previous card's logo;
        // a bank name with no match keeps it.
        holder.ivBankLogo.setBackgroundResource(R.drawable.bank_card);
        for (int i = 0; i < bankDatas.size(); i++) {
            // The first matching entry wins; getBankName must not return null or equals throws.
            if (bankCard.getBankName().equals(bankDatas.get(i).getBankKey())) {
                holder.ivBankLogo.setBackgroundResource(bankDatas.get(i).getBankLogo());
                break;
            }
        }
        String type = bankCard.getCardType();
        // Only the code "1" picks the save_card text; any other value, including empty or null,
        // shows the credit text.
        if (!TextUtils.isEmpty(type) && type.equals("1")) {
            holder.mBankCardType.setText(mContext.getString(R.string.save_card));
        } else {
            holder.mBankCardType.setText(mContext.getString(R.string.pay_way_payment_credit));
        }
        holder.tvBankNo.setText(mContext.getString(R.string.tv_end_no, bankCard.getBankCardNo()));
        return convertView;
    }
}
