/*
 * Lists gas stations as rows with a round logo, name and address. A check icon appears only on the
 * row whose position equals the stored selection index. getView inflates item_select_station once
 * per recycled view and keeps its children in a ViewHolder tag. Logos come from TaskManager's
 * small-image path and, like the default fallback image, are cropped with ImageUtil.toRoundBitmap
 * before display.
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
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.GasStationInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.ImageUtil;

/**
 * 选择加油站适配器
 */
public class SelectStationAdapter extends BaseListAdapter<GasStationInfo> {

    /**
     * Defaults to 0, so the first station shows the check until setSelectIdex is called. The
     * setter does not refresh the list, so the caller must.
     */
    private int mSelectIndex;

    public SelectStationAdapter(Context context) {
        mContext = context;
    }

    public void setSelectIdex(int selectIdex) {
        this.mSelectIndex = selectIdex;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_select_station, null);
            holder.ivLogo = (CommonImageView) view.findViewById(R.id.iv_logo);
            holder.txtName = (TextView) view.findViewById(R.id.tv_station_name);
            holder.txtAddr = (TextView) view.findViewById(R.id.tv_station_address);
            holder.ivCheck = (ImageView) view.findViewById(R.id.iv_check);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GasStationInfo station = mDataList.get(i);
        if (station != null) {
            setSingleImage(station, holder.ivLogo);
            holder.txtName.setText(station.getStationName());
            holder.txtAddr.setText(station.getGasStationAddress());
            // Visibility is set on every bind, because a recycled row may carry the check from
            // another position.
            holder.ivCheck.setVisibility(i == mSelectIndex ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    /**
     * The view is marked round and tagged with the station id, which the request also carries. A
     * usable bitmap from the task is shown; a failed result or an empty logo URL falls back to the
     * default station image.
     */
    private void setSingleImage(GasStationInfo station, CommonImageView headView) {
        headView.setTag(station.getStationid());
        headView.setRound(true);
        String url = station.getLogo();

        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(station.getStationid());
            request.setUrl(url);
            ImageResult result = TaskManager.startSmallImageTask(request, headView);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                headView.setImageBitmap(ImageUtil.toRoundBitmap(result.getRetBitmap()));
            } else {
                headView.setImageBitmap(ImageUtil.toRoundBitmap(DefaulImageUtil.getDefaultStationImage()));
            }
        } else {
            headView.setImageBitmap(ImageUtil.toRoundBitmap(DefaulImageUtil.getDefaultStationImage()));
        }
    }

    static class ViewHolder {
        CommonImageView ivLogo;
        TextView txtName;
        TextView txtAddr;
        ImageView ivCheck;
    }
}
