/*
 * Lists province names from the inherited data list. The row whose name equals the province set
 * through setCurrProvince is highlighted by switching its background and text colours.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;

/**
 * 省份列表适配器: the chosen province is highlighted.
 */
public class ProvinceAdapter extends BaseListAdapter<String> {

    /**
     * Null until set, in which case no row matches and none is highlighted.
     */
    private String mCurrProvince;

    public ProvinceAdapter(Context context) {
        mContext = context;
    }

    public void setCurrProvince(String province) {
        mCurrProvince = province;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_province, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_province_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String province = mDataList.get(position);
        holder.tvName.setText(province);
        // Calling equals on the row's name keeps a null entry from matching. Both branches set the
        // background and text colour, so a recycled row drops an earlier highlight.
        if (province != null && province.equals(mCurrProvince)) {
            convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.tvName.setTextColor(Color.parseColor("#f13d3d"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            holder.tvName.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
    }
}
