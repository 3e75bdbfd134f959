/*
 * Lists the answer options of one question, prefixing each with a letter computed from its
 * position.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;

import java.util.List;

/**
 * 问卷题目选项适配器: options are lettered A, B, C... by position.
 */
public class QuestionItemAdapter extends BaseListAdapter<String> {

    public QuestionItemAdapter(Context context) {
        mContext = context;
    }

    /**
     * Passes the list straight to the inherited addDataList.
     */
    public void setData(List<String> list) {
        addDataList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question_option, null);
            holder.tvOption = (TextView) convertView.findViewById(R.id.tv_option);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Adding 65 turns a position into an ASCII capital letter. Position 0 gives 'A', and
        // position 2 gives 67, which is 'C', so that row reads "C. " followed by the option text.
        holder.tvOption.setText((char) (position + 65) + ". " + mDataList.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView tvOption;
    }
}
