/*
 * Shows a grid of property strings and highlights at most one of them, the position held in
 * mCurrSelectIndex. setCurrSelectIndex only stores the index, and rows pick it up the next time
 * getView binds them. getCurrProperty reads the selected string back from the same list.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;

public class GoodsPropertyAdapter extends BaseListAdapter<String> {

    /**
     * -1 means nothing is selected; getCurrProperty returns "" in that case.
     */
    private int mCurrSelectIndex = -1;

    public void setCurrSelectIndex(int index) {
        mCurrSelectIndex = index;
    }

    public GoodsPropertyAdapter(Context context) {
        mContext = context;
    }

    private class ViewHolder {
        TextView tvPropertyName;
    }

    public View getView(int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.not_oil_pay_gridview_item, null);
            holder.tvPropertyName = (TextView) convertView.findViewById(R.id.tv_property);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String propertyText = mDataList.get(position);
        // For a null or empty string nothing is set, so a recycled cell keeps its earlier text and
        // colours.
        if (!TextUtils.isEmpty(propertyText)) {
            holder.tvPropertyName.setText(propertyText);
            // The selected cell gets white text on the select background. Every other cell gets
            // grey text on the plain background, which resets recycled cells.
            if (mCurrSelectIndex == position) {
                holder.tvPropertyName.setTextColor(Color.parseColor("#FFFFFF"));
                holder.tvPropertyName.setBackgroundResource(R.drawable.round_color_bg_select);
            } else {
                holder.tvPropertyName.setTextColor(Color.parseColor("#999999"));
                holder.tvPropertyName.setBackgroundResource(R.drawable.round_color_bg);
            }

        }
        return convertView;
    }

    /**
     * The index must be below the list size. For example, index 2 returns the third string.
     */
    public String getCurrProperty() {
        if (mCurrSelectIndex < 0) {
            return "";
        }

        return mDataList.get(mCurrSelectIndex);
    }

}
