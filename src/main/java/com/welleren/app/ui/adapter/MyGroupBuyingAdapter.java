/*
 * Shows the user's group-buying coupons, each row with fuel grade, goods name, original price,
 * validity period, business name and a state badge. Rows come from the inherited mDataList.
 * mContext is set in the constructor and used for inflation and state strings. The state code
 * picks the badge label, background and text colour.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.MyGroupBuying;
import com.welleren.app.utils.StringUtil;

/**
 * 我的优惠券
 */
public class MyGroupBuyingAdapter extends BaseListAdapter<MyGroupBuying>{

	public MyGroupBuyingAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hoder = null;
		final View view;
		if (convertView == null) {
			hoder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.my_group_buying_item, null);
			hoder.tvOil = (TextView) view.findViewById(R.id.tv_oil);
			hoder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
			hoder.tvOPrice = (TextView) view.findViewById(R.id.tv_o_price);
			hoder.tvTime = (TextView) view.findViewById(R.id.tv_time);
			hoder.tvStation = (TextView) view.findViewById(R.id.tv_station);
			hoder.tvState = (TextView) view.findViewById(R.id.tv_state);
			view.setTag(hoder);
		} else {
			view = convertView;
			hoder = (ViewHolder) convertView.getTag();
		}
		
		// Null entries are skipped, so the row keeps the texts of its previous item.
		MyGroupBuying info = mDataList.get(position);
		if(info != null) {
			hoder.tvOil.setText(info.getOctaneRating());
			hoder.tvDesc.setText(info.getGoodName());
			hoder.tvOPrice.setText(StringUtil.fromFenToYuan(info.getOriginalPrice()));
			
			// Both times must be at least 11 characters long; the first 11 characters of each are
			// joined as "start~end".
			String str = info.getCreatedtime().substring(0, 11);// 有效期开始日期
			String endDate = info.getLastConsumptionTime().substring(0, 11);// 有效期结束日期
			hoder.tvTime.setText(str + "~" + endDate);
			
			hoder.tvStation.setText(info.getBusinessname());
			hoder.tvState.setText(getStateName(info.getState()));
			// State 2 gets btn_bg with white text. State 1 gets red text and any other state gets
			// gray text, both on the btn_register_perfect background.
			hoder.tvState.setBackgroundResource(2 == info.getState() ? R.drawable.btn_bg : R.drawable.btn_register_perfect);
			if(2 == info.getState()) {
				hoder.tvState.setTextColor(Color.WHITE);
			} else if(1 == info.getState()) {
				hoder.tvState.setTextColor(Color.parseColor("#f13d3d"));
			}else {
				hoder.tvState.setTextColor(Color.parseColor("#999999"));
			}
		}
		
		return view;
	}
	
	/**
	 * Maps codes 1 to 5 to their string resources; any other code yields an empty label.
	 */
	private String getStateName(int state) {
		String str = "";
		switch (state) {//1退款中,2支付完成,3已消费,4已过期,5已退款
		case 1:
			str = mContext.getString(R.string.group_buying_state_back);
			break;
		case 2:
			str = mContext.getString(R.string.group_buying_state_use);
			break;
		case 3:
			str = mContext.getString(R.string.group_buying_state_used);
			break;
		case 4:
			str = mContext.getString(R.string.group_buying_state_overdue);
			break;
		case 5:
			str = mContext.getString(R.string.group_buying_state_refund);
			break;
			
		}
		return str;
	}


	private class ViewHolder{
		TextView tvOil;// 汽油标号
		TextView tvDesc;// 优惠券描述信息
		TextView tvOPrice;// 原价
		TextView tvTime;// 优惠券时间
		TextView tvStation;// 商家名称
		TextView tvState;// 优惠券状态
	}

}
