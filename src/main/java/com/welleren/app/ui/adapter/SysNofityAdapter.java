/*
 * Shows system notifications as rows of creation time, title and content, with the title and
 * content parsed as HTML by Html.fromHtml. Rows are inflated with this class's own mCtx context,
 * and their views are cached in a ViewHolder tag so recycled rows are only rebound.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.SysNotifyListEntity;
import com.welleren.app.utils.StringUtil;

/**
 * 系统通知列表Adapter
 *
 */
public class SysNofityAdapter extends BaseListAdapter<SysNotifyListEntity.SysNotify>{
	
	private Context mCtx;
	
	public SysNofityAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = convertView;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mCtx).inflate(
					R.layout.item_sys_notify, null);
			viewHolder.createdTime = (TextView) view.findViewById(R.id.sys_time_tv);
			viewHolder.title = (TextView) view .findViewById(R.id.sys_title_tv);
			viewHolder.content = (TextView) view .findViewById(R.id.sys_content_tv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Both the list and the item are checked for null. When either is null, the row is
		// returned with whatever text it already had.
		if(mDataList != null ){
			SysNotifyListEntity.SysNotify sysNotify = mDataList.get(position);
			if(sysNotify != null){
				String time = sysNotify.getCreatedTime();
				// The time view is written only for a non-empty timestamp, so a reused row can
				// keep an earlier notification's time.
				if(!TextUtils.isEmpty(time)){
					viewHolder.createdTime.setText(StringUtil.formatDateRemoveSeconds(time));
				}
				viewHolder.title.setText(Html.fromHtml(sysNotify.getTitle()));
				viewHolder.content.setText(Html.fromHtml(sysNotify.getContent()));
			}
		}
		
		return view;
	}
	
	private class ViewHolder{
		private TextView createdTime;
		private TextView title;
		private TextView content;
		
	}
}
