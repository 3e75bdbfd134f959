/*
 * Binds city names into recycled rows. It colours the row whose city id equals the chosen city's,
 * and resets the colour on every other row.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.OilCardCityInfo;

/**
 * 城市列表适配器: the chosen city is highlighted.
 */
public class CityAdapter extends BaseListAdapter<OilCardCityInfo> {

    private OilCardCityInfo mCurrCity;

    public CityAdapter(Context context) {
        mContext = context;
    }

    public void setCurrCity(OilCardCityInfo city) {
        // Rows already drawn keep their colour until they are bound again.
        mCurrCity = city;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OilCardCityInfo city = mDataList.get(position);
        holder.tvName.setText(city.getCityname());
        // A null id on the row, or no chosen city, means no highlight. Ids are compared with
        // equals, so equal strings from different city objects match.
        if (mCurrCity != null && city.getCityid() != null && city.getCityid().equals(mCurrCity.getCityid())) {
            holder.tvName.setTextColor(Color.parseColor("#f13d3d"));
        } else {
            holder.tvName.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
    }
}
