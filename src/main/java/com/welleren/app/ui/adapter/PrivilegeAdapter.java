/*
 * Shows one text label per entry of a privilege array given at construction. A null array gives a
 * count of zero, so no rows are drawn.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welleren.app.R;

/**
 * 商品优惠标签适配器: one label per privilege text; null shows none.
 */
public class PrivilegeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference and has no setter, so showing new texts needs a new adapter.
     */
    private String[] mPrivileges;

    public PrivilegeAdapter(Context context, String[] privileges) {
        mContext = context;
        mPrivileges = privileges;
    }

    @Override
    public int getCount() {
        return mPrivileges == null ? 0 : mPrivileges.length;
    }

    @Override
    public Object getItem(int position) {
        return mPrivileges[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the positions in the array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_privilege, null);
            holder.tvPrivilege = (TextView) convertView.findViewById(R.id.tv_privilege);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A reused row is overwritten with the text at this position.
        holder.tvPrivilege.setText(mPrivileges[position]);
        return convertView;
    }

    static class ViewHolder {
        TextView tvPrivilege;
    }
}
