/*
 * Shows brand rows in list order, with the row's letter as a header above the first row of each
 * letter group. A recycled row's header is shown or hidden again on every bind, and the list is
 * copied at construction.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.BrandItem;

import java.util.List;

/**
 * 车辆品牌列表适配器: brands sorted by letter; the first brand of each letter shows the letter above it.
 */
public class BrandListAdapter extends BaseListAdapter<BrandItem> {

    public BrandListAdapter(Context context, List<BrandItem> list) {
        mContext = context;
        addDataList(list);
    }

    /**
     * Position of the first brand whose letter starts with section, -1 when there is none.
     */
    public int getPositionForSection(int section) {
        // Linear scan that compares the upper-cased first character of each letter with section as
        // a char code. For example, letters "a", "A", "B" give 0 for 'A' (65) and 2 for 'B'.
        for (int i = 0; i < mDataList.size(); i++) {
            String letter = mDataList.get(i).getLetter();
            if (letter != null && letter.length() > 0 && letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_brand_list, null);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_catalog);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandItem item = mDataList.get(position);
        // A row gets the header only when it is the first row whose letter upper-cases to the same
        // first character. Null or empty letters never get one. Each bind rescans the list, so the
        // cost grows with list size.
        String letter = item.getLetter();
        // 每个字母的第一项显示字母标题
        if (letter != null && letter.length() > 0 && position == getPositionForSection(letter.toUpperCase().charAt(0))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            // The letter is shown as stored, not upper-cased.
            holder.tvLetter.setText(letter);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(item.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
