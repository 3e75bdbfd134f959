/*
 * Lists the user's invoice titles with the consignee's name, phone, address and post code, and
 * marks the default invoice with a check icon. The address block is shown only when the province,
 * city, area and post code are all present, and is hidden otherwise. Binding the default invoice
 * writes its invoice name into the stored user record through UserInfoDBHelper, so this happens
 * again on every bind of that row.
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
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.Invoice;
import com.welleren.app.model.pojo.UserInfo;

public class InvoiceAdapter extends BaseListAdapter<Invoice> {

    public InvoiceAdapter(Context ctx) {
        mContext = ctx;
    }

    public View getView(int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_invoice, null);
            holder.mTvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.mTvPostCode = (TextView) convertView.findViewById(R.id.tv_post_code);
            holder.mIvChoice = (ImageView) convertView.findViewById(R.id.iv_choice);
            holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_send_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips binding, so a recycled row keeps the earlier invoice's content.
        final Invoice invoiceInfo = mDataList.get(position);
        if (invoiceInfo != null) {
            holder.mTvCompanyName.setText(invoiceInfo.getInvoiceName());
            holder.mTvName.setText(invoiceInfo.getConsigneeName());
            holder.mTvPhone.setText(invoiceInfo.getConsigneePhone());
            String postCode=invoiceInfo.getConsigneePostCode();
            String province=invoiceInfo.getConsigneeProvince();
            String  city=invoiceInfo.getConsigneeCity();
            String area=invoiceInfo.getConsigneeArea();
            // All four parts must be non-null to show the address block. An empty string still
            // counts as present here.
            if (null != province && null != city&&null!=area&&null!=postCode) {
                holder.mLinearLayout.setVisibility(View.VISIBLE);
                // The parts are concatenated with no separator in the order province, city, area,
                // detail address.
                holder.mTvAddress.setText((invoiceInfo.getConsigneeProvince()
                        + invoiceInfo.getConsigneeCity()
                        + invoiceInfo.getConsigneeArea()
                        + invoiceInfo.getConsigneeAddress()));
                // The post code is placed between two string resources, one before it and one
                // after it.
                holder.mTvPostCode.setText(
                        mContext.getResources().getString(R.string.post_code_)
                        + invoiceInfo.getConsigneePostCode()
                                + mContext.getResources().getString(R.string.post_code_flag)
                );
            } else {
                // Clearing the texts as well as hiding the block stops a recycled row from keeping
                // the previous address.
                holder.mLinearLayout.setVisibility(View.GONE);
                holder.mTvAddress.setText("");
                holder.mTvPostCode.setText("");
            }
			/*****
			 * 1表示为默认值
			 *******/
            if (1==invoiceInfo.getIsDefault()) {
                // An isDefault value of 1 marks the default invoice, and its name is saved into
                // the user record on each bind.
                updateUserInfo(invoiceInfo.getInvoiceName());
                holder.mIvChoice.setVisibility(View.VISIBLE);
            }else{
                //注销勾选
                holder.mIvChoice.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Loads the stored user, replaces the invoice name and saves it. Nothing happens when no user
     * is stored.
     */
    public void updateUserInfo(String invoiceName){
        UserInfoDBHelper helper=  UserInfoDBHelper.getInstance();
        UserInfo userInfo=helper.getUserInfo();
        if(userInfo!=null){
            userInfo.setInvoiceName(invoiceName);
            helper.saveUserInfo(userInfo);
        }
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private TextView mTvCompanyName;
        private TextView mTvName;
        private TextView mTvPhone;
        private TextView mTvAddress;
        private TextView mTvPostCode;
        private ImageView mIvChoice;
        private LinearLayout mLinearLayout;
    }
}
