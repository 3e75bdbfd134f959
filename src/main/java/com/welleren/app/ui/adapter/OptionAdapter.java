/*
 * Lists string options and shows the check mark only on the row whose position equals the chosen
 * index.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;

/**
 * 下拉菜单选项适配器: the chosen option shows a check mark.
 */
public class OptionAdapter extends BaseListAdapter<String> {

    /**
     * Starts at 0, so the first option is marked until setChoosenIndex is called. A value such as
     * -1 matches no position and marks none.
     */
    private int mChoosenIndex;

    public OptionAdapter(Context context) {
        mContext = context;
    }

    public void setChoosenIndex(int index) {
        mChoosenIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_option, null);
            holder.tvOption = (TextView) convertView.findViewById(R.id.tv_data);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_mark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvOption.setText(mDataList.get(position));
        // Set in both directions because rows are recycled: a row that once held the mark must
        // hide it again.
        holder.ivCheck.setVisibility(position == mChoosenIndex ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView tvOption;
        ImageView ivCheck;
    }
}
