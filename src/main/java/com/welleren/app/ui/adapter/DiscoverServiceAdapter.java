/*
 * Binds each service's title and icon into a recycled grid cell. The icon is requested through
 * TaskManager's small-image path, with the view itself passed as the response so that a later load
 * can reach it. The cell shows the default goods image until a bitmap is set.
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
import com.welleren.app.model.pojo.DiscoverService;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;

/**
 * 发现页服务宫格适配器: icon and title of each service.
 */
public class DiscoverServiceAdapter extends BaseListAdapter<DiscoverService> {

    public DiscoverServiceAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discover_service, null);
            holder.ivIcon = (CommonImageView) convertView.findViewById(R.id.iv_service_icon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_service_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiscoverService service = mDataList.get(position);
        // A null entry leaves the row's views as they were last bound.
        if (service != null) {
            holder.tvTitle.setText(service.getTitle());
            setSingleImage(service.getImg(), holder.ivIcon);
        }
        return convertView;
    }

    private void setSingleImage(String url, CommonImageView iv) {
        // The view and the request carry the same url as their tag. The view's tag is set before
        // any request, so a recycled view's tag matches its current row even when the url is
        // empty.
        iv.setTag(url);
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(url);
            request.setUrl(url);
            // A ready bitmap comes back only on a memory cache hit. Otherwise the placeholder
            // below is set now, and any loaded bitmap is delivered through the view's callback.
            ImageResult result = TaskManager.startSmallImageTask(request, iv);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                iv.setImageBitmap(result.getRetBitmap());
            } else {
                iv.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
            }
        } else {
            // An empty or null url never starts a load.
            iv.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
        }
    }

    static class ViewHolder {
        CommonImageView ivIcon;
        TextView tvTitle;
    }
}
