/*
 * Lists GenaralPCA entries from the inherited data list, showing only each entry's name. Rows are
 * reused through a ViewHolder kept in the row tag.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.GenaralPCA;

/**
 * 省/市/区选择列表适配器: the name of each entry.
 */
public class ProvinceCityAdapter extends BaseListAdapter<GenaralPCA> {

    public ProvinceCityAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_province_city, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_pca_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every entry must be non-null, since its name is read without a check.
        holder.tvName.setText(mDataList.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
    }
}
