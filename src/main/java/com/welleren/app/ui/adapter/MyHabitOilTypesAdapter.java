/*
 * Lists oil types with a radio button each. The checked state is read by oil id from the shared
 * static map SlidingMenu.comOilNum on every bind, so a recycled row always shows its own state.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.HabitOilTypes;
import com.welleren.app.ui.view.SlidingMenu;

import java.util.List;

/**
 * 喜好油号列表适配器: a row is checked when SlidingMenu.comOilNum marks its oil id.
 */
public class MyHabitOilTypesAdapter extends BaseAdapter {

    private Context mContext;
    private List<HabitOilTypes> mList;

    public MyHabitOilTypesAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<HabitOilTypes> list) {
        // Keeps the caller's list by reference and does not notify, so changes show only after the
        // caller refreshes the list view.
        mList = list;
    }

    @Override
    public int getCount() {
        // No list yet means no rows, so the list view does not ask getItem or getView for
        // positions.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_habit_oil_type, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_oil_name);
            holder.rb = (RadioButton) convertView.findViewById(R.id.rb_oil);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HabitOilTypes oil = mList.get(position);
        holder.tvName.setText(oil.getName());
        Boolean checked = SlidingMenu.comOilNum.get(oil.getOilId());
        // A missing map entry counts as unchecked, and the null check keeps unboxing from
        // throwing.
        holder.rb.setChecked(checked != null && checked);
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvName;
        public RadioButton rb;
    }
}
