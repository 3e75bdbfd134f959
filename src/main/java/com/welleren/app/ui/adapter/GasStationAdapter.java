/*
 * Binds each station's logo, name, address and distance into a recycled row. The logo is requested
 * through TaskManager's small-image path with the view as the response, tagged with the station id
 * rather than the url. The default station image stands in until a bitmap is available.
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
import com.welleren.app.model.pojo.GasStationInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

/**
 * 油站列表适配器: logo, name, address and distance of each station.
 */
public class GasStationAdapter extends BaseListAdapter<GasStationInfo> {

    public GasStationAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gas_station, null);
            holder.ivLogo = (CommonImageView) convertView.findViewById(R.id.iv_logo);
            holder.txtName = (TextView) convertView.findViewById(R.id.tv_station_name);
            holder.txtAddr = (TextView) convertView.findViewById(R.id.tv_station_address);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GasStationInfo station = mDataList.get(position);
        // A null station leaves the row's previous content in place.
        if (station != null) {
            setSingleImage(station, holder.ivLogo);
            holder.txtName.setText(station.getStationName());
            holder.txtAddr.setText(station.getGasStationAddress());
            // A distance of exactly 0 shows nothing; any other value is formatted through
            // StringUtil.mToKm.
            holder.tvDistance.setText(station.getDistance() == 0 ? "" : StringUtil.mToKm(station.getDistance()));
        }
        return convertView;
    }

    private void setSingleImage(GasStationInfo station, CommonImageView img) {
        // Because the tag is the station id, two stations that share one logo url still carry
        // different tags on their views and requests.
        img.setTag(station.getStationid());
        String url = station.getLogo();
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(station.getStationid());
            request.setUrl(url);
            // Only a memory cache hit yields a bitmap here. File reads and downloads report later
            // through the view's callback, so in every other case the placeholder is set at once.
            ImageResult result = TaskManager.startSmallImageTask(request, img);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                img.setImageBitmap(result.getRetBitmap());
            } else {
                img.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
            }
        } else {
            // No logo url means no request, and the row gets the default image.
            img.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
        }
    }

    static class ViewHolder {
        CommonImageView ivLogo;
        TextView txtName;
        TextView txtAddr;
        TextView tvDistance;
    }
}
