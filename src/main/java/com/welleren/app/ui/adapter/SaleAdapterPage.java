/*
 * Lists SaleDataSingle items from the inherited data list as a picture and a title, reusing rows
 * through a ViewHolder in the row tag. setSingleImage requests each picture through TaskManager,
 * keyed by the sale id, and falls back to the default top-news image.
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
import com.welleren.app.model.pojo.SaleDataSingle;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;

/**
 * 优惠活动列表适配器: picture and title of each sale.
 */
public class SaleAdapterPage extends BaseListAdapter<SaleDataSingle> {

    public SaleAdapterPage(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sale, null);
            holder.ivSale = (CommonImageView) convertView.findViewById(R.id.iv_sale_pic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_sale_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SaleDataSingle sale = mDataList.get(position);
        if (sale != null) {
            holder.tvTitle.setText(sale.getTitle());
            setSingleImage(sale, holder.ivSale);
        }
        return convertView;
    }

    /**
     * The picture from startSmallImageTask is shown only when the result is non-null, OK and holds
     * a bitmap. An empty url or any other result shows getDefaultTopNewsImage, so every row gets
     * some picture.
     */
    private void setSingleImage(SaleDataSingle sale, CommonImageView iv) {
        // The sale id goes on both the view and the request as their tag.
        iv.setTag(sale.getId());
        String url = sale.getImgUrl();
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(sale.getId());
            request.setUrl(url);
            ImageResult result = TaskManager.startSmallImageTask(request, iv);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                iv.setImageBitmap(result.getRetBitmap());
            } else {
                iv.setImageBitmap(DefaulImageUtil.getDefaultTopNewsImage());
            }
        } else {
            iv.setImageBitmap(DefaulImageUtil.getDefaultTopNewsImage());
        }
    }

    static class ViewHolder {
        CommonImageView ivSale;
        TextView tvTitle;
    }
}
