/*
 * Binds non-oil consumption records into my_buy_oil_fragment_consume_item rows, keeping a static
 * ViewHolder in each row's tag. getView shows the pay time, the goods name, the price passed
 * through StringUtil.fromFmtMicrometerFenToYuan and formatted with rmb_change, and a
 * payment-method label chosen from the paytype code.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.NotOilData;
import com.welleren.app.utils.StringUtil;

public class NotOilConsumeAdapter extends BaseListAdapter<NotOilData> {

	public NotOilConsumeAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its four text views are looked up once; reused rows read the
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_buy_oil_fragment_consume_item, null);
			holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.mTvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			holder.mTvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.mTvPayWay = (TextView) convertView.findViewById(R.id.tv_pay_method);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mDataList != null) {
			NotOilData data=mDataList.get(position);
			// A null record skips binding, and the row keeps what it showed before.
			if (data!=null){
				holder.mTvDate.setText(data.getPaytime());
				holder.mTvMoney.setText(mContext.getString(R.string.rmb_change,StringUtil.fromFmtMicrometerFenToYuan(data.getPrice())));
				holder.mTvGoodsName.setText(data.getGoodsname());
				String pay="";
				// Appending "" turns paytype into text so that it can be compared with string
				// codes; for example, 11 becomes "11" and matches that branch.
				String paytype=data.getPaytype()+"";
				if("1".equals(paytype)){
					pay="余额支付";
				}else if("3".equals(paytype)){
					pay="支付宝";
				}else if("4".equals(paytype)){
					pay="微信支付";
				}else if("11".equals(paytype)){
					pay="京东支付";
				}else if("13".equals(paytype)){
					pay="京东白条";
				}else if("5".equals(paytype)){
					pay="银行卡";
				}else if("7".equals(paytype)){
					pay="油企卡";
				}

				// Codes with no branch leave pay as an empty string, which still overwrites a
				// reused row's previous label.
				holder.mTvPayWay.setText(pay);

			}

		}
		return convertView;
	}

	static class ViewHolder {
		private TextView mTvDate;
		private TextView mTvMoney;
		private TextView mTvGoodsName;
		private TextView mTvPayWay;
	}
}
