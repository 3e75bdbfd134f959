/*
 * Lists questionnaires by the text from getPSQ and marks the answered ones. An isAnswer of 1 greys
 * the title and shows the answered label. Any other value restores the normal colour and hides the
 * label.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.QuestionnaireInfo;

import java.util.List;

/**
 * 问卷列表适配器: the title of each questionnaire; answered ones are greyed and marked.
 */
public class QuestionnaireAdapter extends BaseListAdapter<QuestionnaireInfo> {

    public QuestionnaireAdapter(Context context) {
        mContext = context;
    }

    /**
     * Hands the list to the inherited addDataList.
     */
    public void setData(List<QuestionnaireInfo> list) {
        addDataList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_questionnaire, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_questionnaire_title);
            holder.tvAnswered = (TextView) convertView.findViewById(R.id.tv_questionnaire_answered);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Entries are read without a null check, so the list must hold no nulls.
        QuestionnaireInfo info = mDataList.get(position);
        holder.tvTitle.setText(info.getPSQ());
        // isAnswer 1: 已答过
        if (info.getIsAnswer() == 1) {
            // Both branches set colour and visibility, so a recycled row never keeps the look of
            // an earlier questionnaire.
            holder.tvTitle.setTextColor(Color.parseColor("#999999"));
            holder.tvAnswered.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setTextColor(Color.parseColor("#333333"));
            holder.tvAnswered.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvAnswered;
    }
}
