/*
 * Fills a group-buying row from each GroupBuying item: the rating text, the goods name, the
 * original and sale prices formatted by StringUtil.fromFenToYuan, and discount and count lines
 * built from string resources. Child views are looked up once per inflated row and kept in a
 * ViewHolder tag for reuse.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.GroupBuying;
import com.welleren.app.utils.StringUtil;

public class StationGroupBuyingAdapter extends BaseListAdapter<GroupBuying> {

	public StationGroupBuyingAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_group_buying_son, null);
			holder.tvOil = (TextView) view.findViewById(R.id.tv_oil);
			holder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
			holder.tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
			holder.tvOPrice = (TextView) view.findViewById(R.id.tv_o_price);
			holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
			holder.tvCount = (TextView) view.findViewById(R.id.tv_count);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A null item skips binding, so the row comes back as freshly inflated or as last bound to
		// another item.
		GroupBuying info = mDataList.get(position);
		if (info != null) {
			holder.tvOil.setText(info.getOctaneRating());
			holder.tvOPrice.setText(StringUtil.fromFenToYuan(info.getOriginalprice()));
			holder.tvDesc.setText(info.getGoodname());
			holder.tvDiscount.setText(mContext.getString(R.string.group_buying_discount, info.getDiscount()));
			// The sale price gets a "¥" prefix, while the original price is shown without one.
			holder.tvPrice.setText("\u00a5" + StringUtil.fromFenToYuan(info.getSaleprice()));
			holder.tvCount.setText(mContext.getString(R.string.group_buying_count, Long.valueOf(info.getCount())));
		}
		return view;
	}

	private class ViewHolder {
		TextView tvOil;
		TextView tvDesc;
		TextView tvDiscount;
		TextView tvOPrice;
		TextView tvPrice;
		TextView tvCount;
	}
}
