/*
 * Builds the rows of a payment-method list from KVConfig items. Each row shows an icon, the item's
 * value as its name, an optional remote discount image and a check mark on the selected position.
 * The constructor reads the current user's balance and bank switch from UserInfoDBHelper once. The
 * setters store the selected index, the balance and oil-card sufficiency flags, the bind flag and
 * the selected BankCard, and getView reads all of them each time it binds a row. Rows keyed "1",
 * "5" and "7" grow from 44dp to 75dp and show a second line built from the selected card or the
 * oil card balance, with getCardType and setSingleImage as helpers during binding.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.KVConfig;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;

/**
 * 支付方式显示
 */
public class PayWayAdapter extends BaseListAdapter<KVConfig> implements View.OnClickListener {

    /**
     * Set in getBalance and formatted into the key "1" row's texts; stays 0 when no user info is
     * stored.
     */
    private float mUserBalance;
    /**
     * Position whose check mark is shown; as an int field it starts at 0, so the first row is
     * marked until setSelectIdex changes it.
     */
    private int mSelectIndex;
    /**
     * The first two flags drive the greyed name and the not-enough tip in the key "1" row; the
     * third is assigned only from the stored user info in getBalance.
     */
    private boolean mIsBalanceEnough, mIsBindCard, mIsBankOn;//mIsBankOn=true(快捷支付开通了)
    /**
     * Card described in the second line of the key "1" and "5" rows; null gives key "5" the
     * not-bound text and leaves key "1" without card text.
     */
    private BankCard mSelectBankCard;
    /**
     * When false, the key "7" row appends its card balance to the name and greys it.
     */
    private boolean mIsOilCardBalanceEnough;
    /**
     * Notified by onClick; may stay null, in which case clicks do nothing.
     */
    private OnChangePaymentClickListener mListener;

    public void setOnChangePaymentClickListener(
            OnChangePaymentClickListener listener) {
        mListener = listener;
    }

    public PayWayAdapter(Context context) {
        // mContext is inherited and must be set here because getView inflates layouts and formats
        // strings with it.
        mContext = context;
        // The balance is only read here, so later changes to the stored user info are not seen by
        // this adapter.
        getBalance(); //得到用户余额
    }

    public void setSelectIdex(int index) {
        // Takes effect the next time getView binds rows.
        mSelectIndex = index;
    }

    public void setBalanceEnough(boolean enough) {
        mIsBalanceEnough = enough;
    }

    public void setOilCardBalanceEnough(boolean enough) {
        mIsOilCardBalanceEnough = enough;
    }

    public void setBindCard(boolean isBind) {
        mIsBindCard = isBind;
    }

    public void setSelectBankCard(BankCard bankCard) {
        mSelectBankCard = bankCard;
    }

    /**
     * 获取当前用户余额
     */
    private float getBalance() {
        // With no stored user both fields keep their previous values, and the field is returned
        // either way. Float.valueOf throws NumberFormatException if the converted balance string
        // isn't numeric.
        UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
        if(info != null){
            mUserBalance = Float.valueOf(StringUtil.fromFenToYuan(info.getBalance())); //用户余额
            LogUtil.i("PayWayAdapter", "info.getBankOnOff(): "+info.getBankOnOff());
            // Only a switch value of exactly 1 counts as on.
            mIsBankOn = (info.getBankOnOff() == 1);
        }

        return mUserBalance;
    }

    /**
     * Binds one row: reuses convertView and its tagged ViewHolder when given, resets every view to
     * the plain 44dp state, then applies the per-key changes. The resets keep a recycled row from
     * showing a previous row's tip, color or discount image.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_way, null);
            holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.ivPayIcon = (ImageView) convertView.findViewById(R.id.iv_pay_icon);
            holder.tvDisplay = (TextView) convertView.findViewById(R.id.tv_display);
            holder.ivDiscount = (CommonImageView) convertView.findViewById(R.id.iv_discount);
            holder.tvPayment = (TextView) convertView.findViewById(R.id.tv_payment_tips);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // mDataList is inherited; a null entry returns the row as inflated or recycled, without
        // binding.
        KVConfig item = mDataList.get(position);
        if (item != null) {
            // The row's key travels as the container's tag.
            holder.rlItem.setTag(item.getKey());
            holder.rlItem.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MobileUtil.dpToPx(44)));

            holder.tvPayment.setVisibility(View.GONE);
            holder.tvPayment.setText(null);
            holder.tvDisplay.setText(item.getValue());
            holder.tvDisplay.setTextColor(Color.parseColor("#333333"));
            holder.ivCheck.setVisibility(position == mSelectIndex ? View.VISIBLE : View.GONE);
            holder.ivDiscount.setVisibility(View.GONE);

            // The discount view is shown only when the item has a pay icon URL, and setSingleImage
            // fills it.
            if(!TextUtils.isEmpty(item.getPayIcon())){
                holder.ivDiscount.setVisibility(View.VISIBLE);
                setSingleImage(item, holder.ivDiscount);
            }

            // Later setText calls overwrite earlier ones, so order matters here. The card
            // description is written first and is replaced by the not-enough tip when the balance
            // is short and no card is bound. With mSelectBankCard null and enough balance, the tip
            // line is visible but empty because of the reset above.
            if("1".equals(item.getKey())) { //余额支付
                holder.rlItem.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MobileUtil.dpToPx(75)));
                holder.tvPayment.setVisibility(View.VISIBLE);
                holder.ivPayIcon.setImageResource(R.drawable.icon_payment_qb);

                if(mSelectBankCard != null) {
                    // Card type "0" shows the bank name with the user's balance; any other type,
                    // null included, shows the bank name, getCardType's label and the card number.
                    if("0".equals(mSelectBankCard.getCardType())) {
                        holder.tvPayment.setText(mContext.getString(R.string.pay_way_payment_tips, (mSelectBankCard.getBankName() + mContext.getString(R.string.pay_way_balance_money_tips, StringUtil.formatPercentage(mUserBalance)))));
                    } else {
                        holder.tvPayment.setText(mContext.getString(R.string.pay_way_payment_tips, (mSelectBankCard.getBankName() + getCardType(mSelectBankCard.getCardType()) + mContext.getString(R.string.pay_way_payment_card_tips, mSelectBankCard.getBankCardNo()))));
                    }
                }

                if(!mIsBalanceEnough) {
                    // A short balance appends the formatted balance to the name and switches the
                    // name to the lighter #a1a1a1.
                    holder.tvDisplay.setText(item.getValue() + mContext.getString(R.string.pay_way_balance_money_tips, StringUtil.formatPercentage(mUserBalance)));
                    holder.tvDisplay.setTextColor(Color.parseColor("#a1a1a1"));

                    if (!mIsBindCard) {
                    	 holder.tvPayment.setText(R.string.pay_way_balance_not_enough);
                    }
                }
            } else if("3".equals(item.getKey())) { //支付宝支付
                holder.ivPayIcon.setImageResource(R.drawable.icon_payment_zfb);
            } else if("4".equals(item.getKey())) { //微信支付
                holder.ivPayIcon.setImageResource(R.drawable.icon_payment_wx);
            } else if("106".equals(item.getKey())) { //手机支付
                holder.ivPayIcon.setImageResource(R.drawable.icon_payment_wo);
            } else if("11".equals(item.getKey())) { //京东支付
                holder.ivPayIcon.setImageResource(R.drawable.icon_payment_jd);
            } else if("13".equals(item.getKey())) { //京东白条
                holder.ivPayIcon.setImageResource(R.drawable.icon_payment_jd_bt);
            } else if("5".equals(item.getKey())) { //快捷支付
                // Key "5" describes mSelectBankCard with its type label and number, or shows the
                // not-bound text when there is none; unlike key "1" it ignores the balance flags.
                holder.rlItem.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MobileUtil.dpToPx(75)));
                holder.tvPayment.setVisibility(View.VISIBLE);
                holder.ivPayIcon.setImageResource(R.drawable.icon_payment_bank);
                if(mSelectBankCard == null) {
                    holder.tvPayment.setText(R.string.recharge_not_bind_card_binded);
                } else {
                    holder.tvPayment.setText(mContext.getString(R.string.pay_way_payment_tips, (mSelectBankCard.getBankName() + getCardType(mSelectBankCard.getCardType()) + mContext.getString(R.string.pay_way_payment_card_tips, mSelectBankCard.getBankCardNo()))));
                }
            } else if("7".equals(item.getKey())) { //油卡支付
                holder.rlItem.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MobileUtil.dpToPx(75)));
                holder.tvPayment.setVisibility(View.VISIBLE);
                holder.ivPayIcon.setImageResource(R.drawable.icon_payment_oil_card);
                // item.getOilCardMap() is dereferenced without a check, so key "7" items are
                // expected to carry one.
                holder.tvPayment.setText(mContext.getString(R.string.pay_way_payment_oil_card_tips, StringUtil.fromFenToYuan(item.getOilCardMap().getCardBalance())));

                if(!mIsOilCardBalanceEnough) {
                    // The same card balance is repeated into the name when the oil card is marked
                    // as insufficient.
                    holder.tvDisplay.setText(item.getValue() + mContext.getString(R.string.pay_way_balance_money_tips, StringUtil.fromFenToYuan(item.getOilCardMap().getCardBalance())));
                    holder.tvDisplay.setTextColor(Color.parseColor("#a1a1a1"));
                }
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Forwards a click on whatever view this adapter was registered with, only if a listener
        // is set.
        if(mListener != null) {
            mListener.onChangePaymentClick();
        }
    }

    /**
     * Callback raised from onClick to ask for a change of payment method.
     */
    public static interface OnChangePaymentClickListener {
        void onChangePaymentClick();
    }

    /**
     * Maps a card type to a label: "2" gives the credit string, anything else (null included)
     * gives the savings string. Relies on mContext, which the constructor sets.
     */
    public String getCardType(String type){
        if ("2".equals(type)) {
            return mContext.getString(R.string.pay_way_payment_credit);
        } else {
            return mContext.getString(R.string.pay_way_payment_savings);
        }
    }

    /**
     * Tags the view and the request with the row key, asks TaskManager.startSmallImageTask for the
     * image and shows the returned bitmap. A null result, a result not OK, a result without a
     * bitmap or an empty URL clears the view instead.
     */
    private void setSingleImage(KVConfig kv, CommonImageView imageView) {
        imageView.setTag(kv.getKey());

        String url = kv.getPayIcon();
        if(!TextUtils.isEmpty(url)){

            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(kv.getKey());
            request.setUrl(url);

            ImageResult result = TaskManager.startSmallImageTask(request, imageView);
            if (result == null || !result.isResultOK() || result.getRetBitmap() == null) {
                imageView.setImageBitmap(null);
            } else {
                imageView.setImageBitmap(result.getRetBitmap());
            }
        }else{
            imageView.setImageBitmap(null);
        }
    }

    /**
     * Caches the row's views so that a recycled row skips the findViewById lookups; stored as the
     * root view's tag.
     */
    static class ViewHolder {
        RelativeLayout rlItem;
        ImageView ivPayIcon;		//左边支付icon
        TextView tvDisplay;			//支付方式名称
        CommonImageView ivDiscount;			//优惠显示
        ImageView ivCheck;			//右边对勾显示
        TextView tvPayment;			//支付方式详细显示显示
    }
}
