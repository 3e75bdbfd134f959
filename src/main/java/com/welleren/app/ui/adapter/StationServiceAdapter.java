/*
 * Lists StationService entries from the inherited data list by name, one TextView per row, with
 * rows reused through a ViewHolder kept in the row tag.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.StationService;

/**
 * 油站休闲服务(标签)适配器: the name of each service.
 */
public class StationServiceAdapter extends BaseListAdapter<StationService> {

    public StationServiceAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_station_service, null);
            holder.tvService = (TextView) convertView.findViewById(R.id.tv_service_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Entries are read without a null check, so every entry must be non-null.
        holder.tvService.setText(mDataList.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView tvService;
    }
}
