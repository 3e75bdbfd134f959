/*
 * Binds each MyOilCardInfo in the inherited data list to a reused row that shows a round logo, the
 * card name, and the balance. The balance is converted by StringUtil.fromFenToYuan and filled into
 * the rmb_change string. getView recycles rows through a ViewHolder kept in the row tag and passes
 * the logo view to setSingleImage. That method asks TaskManager for a small image and falls back
 * to the default oil-card bitmap.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.MyOilCardInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.RoundedIv;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

/**
 * 我的加油卡列表适配器: logo, card name and balance of each card.
 */
public class MyOilCardAdapter extends BaseListAdapter<MyOilCardInfo> {

    public MyOilCardAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched with findViewById. A recycled row gets its
        // holder back from the tag set below, so both branches end with the same three views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_oil_card, null);
            holder.ivLogo = (RoundedIv) convertView.findViewById(R.id.iv_company_logo);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvBalance = (TextView) convertView.findViewById(R.id.tv_balance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyOilCardInfo info = mDataList.get(position);
        if (info != null) {
            setSingleImage(info, holder.ivLogo);
            holder.tvName.setText(info.getName());
            // 余额以分为单位
            holder.tvBalance.setText(mContext.getString(R.string.rmb_change, StringUtil.fromFenToYuan(info.getBalance())));
        }
        return convertView;
    }

    /**
     * Puts the card id as tag on both the view and the request. The bitmap from
     * startSmallImageTask is shown only when the result is non-null, OK and carries a bitmap. An
     * empty logo url or any other outcome sets the default oil-card image, so a recycled row never
     * keeps another card's logo.
     */
    private void setSingleImage(MyOilCardInfo info, RoundedIv iv) {
        iv.setTag(info.getCardId());
        iv.setRound(true);
        String logo = info.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(info.getCardId());
            request.setUrl(logo);
            ImageResult result = TaskManager.startSmallImageTask(request, iv);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                iv.setImageBitmap(result.getRetBitmap());
            } else {
                iv.setImageBitmap(DefaulImageUtil.getDefaultOilCardImage());
            }
        } else {
            iv.setImageBitmap(DefaulImageUtil.getDefaultOilCardImage());
        }
    }

    private class ViewHolder {
        RoundedIv ivLogo;
        TextView tvName;
        TextView tvBalance;
    }
}
