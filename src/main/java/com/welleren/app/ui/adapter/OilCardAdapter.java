/*
 * Binds oil card entries to list rows with a rounded logo, a name and two sale lines. getView
 * reuses a recycled row's ViewHolder, loads the logo through TaskManager.startSmallImageTask with
 * a default oil card bitmap as fallback, and blanks either sale line when it is empty or starts
 * with the ZERO prefix. The list data comes from the inherited mDataList.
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
import com.welleren.app.model.pojo.OilCardInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.RoundedIv;
import com.welleren.app.utils.DefaulImageUtil;

public class OilCardAdapter extends BaseListAdapter<OilCardInfo> {
    
    // Sale texts starting with this prefix are shown as empty
    private final String ZERO = "\u51450";

    public OilCardAdapter(Context context) {
        mContext = context;
    }
    
    /**
     * Every bound text is set on each call, including to empty, so values from the row's previous
     * entry never linger.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_oil_card, null);
            holder.ivLogo = (RoundedIv) convertView.findViewById(R.id.iv_company_logo);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvSaleOne = (TextView) convertView.findViewById(R.id.tv_sale_one);
            holder.tvSaleTwo = (TextView) convertView.findViewById(R.id.tv_sale_second);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        OilCardInfo info = mDataList.get(position);
        if (info != null) {
            setSingleImage(info, holder.ivLogo);
            holder.tvName.setText(info.getTitleTop());
            // The center title fills the first sale line and the bottom title the second; both
            // follow the same blank rule.
            String star = info.getTitleCenter(), price = info.getTitleBottom();
            // Example: null or "" gives an empty line, text beginning with ZERO gives an empty
            // line, and any other text is shown as is.
            if (TextUtils.isEmpty(star)) {
                holder.tvSaleOne.setText("");
            } else if (star.startsWith(ZERO)) {
                holder.tvSaleOne.setText("");
            } else {
                holder.tvSaleOne.setText(star);
            }
            if (TextUtils.isEmpty(price)) {
                holder.tvSaleTwo.setText("");
            } else if (price.startsWith(ZERO)) {
                holder.tvSaleTwo.setText("");
            } else {
                holder.tvSaleTwo.setText(price);
            }
        }
        
        return convertView;
    }
    
    
    /**
     * The card id is set as the tag on both the view and the request; the default oil card image
     * is used when the logo URL is empty or the task gives no usable bitmap.
     */
    private void setSingleImage(OilCardInfo info, RoundedIv iv) {
        iv.setTag(info.getId());
        // Rounding is switched on at every bind, so both fresh and recycled views are drawn
        // rounded.
        iv.setRound(true);
        String logo = info.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(info.getId());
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
        TextView tvSaleOne;
        TextView tvSaleTwo;
    }
}
