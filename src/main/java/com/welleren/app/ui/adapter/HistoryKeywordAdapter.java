/*
 * Shows each recent search keyword as one text row, reusing the recycled row's holder. Replacing
 * and appending rows are handled by BaseListAdapter.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;

/**
 * 近期搜索记录适配器
 */
public class HistoryKeywordAdapter extends BaseListAdapter<String> {

    public HistoryKeywordAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history_keyword, null);
            holder.tvKeyword = (TextView) convertView.findViewById(R.id.tv_keyword);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each entry is the keyword string itself, and a null entry shows as empty text.
        holder.tvKeyword.setText(mDataList.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView tvKeyword;
    }
}
