/*
 * Renders system messages in one row layout with two variants. Type 1 messages show a payment
 * block filled from their SystemMessageInfo, and every other type shows HTML content. Type 1 rows
 * with flag 1 also show a button whose click reports the trade number to the listener passed to
 * setOnStationChangeListener. getView caches child views in a ViewHolder tag and hides the
 * optional regions on every bind.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.SystemMessage;
import com.welleren.app.model.pojo.SystemMessageInfo;
import com.welleren.app.utils.StringUtil;

/**
 * 系统消息的Adapter
 *
 */
public class SystemMessageAdapter extends BaseListAdapter<SystemMessage> {

	/**
	 * This callback is optional and is checked for null only at click time, so it can be set
	 * before or after rows are bound.
	 */
	private OnStationChangeListener mOnStationChangeListener;

	public SystemMessageAdapter(Context context) {
		this.mContext = context;
	}

	public void setOnStationChangeListener(OnStationChangeListener onStationChangeListener) {
		this.mOnStationChangeListener = onStationChangeListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_system_message, null);
			holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
			holder.tvTitle = (TextView) view.findViewById(R.id.tv_message_title);
			holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
			holder.llContent = (LinearLayout) view.findViewById(R.id.ll_content);
			holder.tvPayTime = (TextView) view.findViewById(R.id.tv_pay_time);
			holder.tvPayMoney = (TextView) view.findViewById(R.id.tv_pay_money);
			holder.tvPayWay = (TextView) view.findViewById(R.id.tv_pay_way);
			holder.tvPayDetail = (TextView) view.findViewById(R.id.tv_pay_detail);
			holder.tvPayOrder = (TextView) view.findViewById(R.id.tv_pay_order);
			holder.tvPayHint = (TextView) view.findViewById(R.id.tv_pay_hint);
			holder.btnStationChange = (Button) view.findViewById(R.id.btn_station_change);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final SystemMessage data = mDataList.get(position);
		if (data != null) {
			holder.tvTime.setText(StringUtil.getTime(data.getCreatedTime()));
			holder.tvTitle.setText(Html.fromHtml(data.getTitle()));

			// All three optional regions start hidden, and the branches below reveal only those
			// this message needs. Without this, a reused row would keep a previous message's
			// payment block or button.
			holder.llContent.setVisibility(View.GONE);
			holder.tvContent.setVisibility(View.GONE);
			holder.btnStationChange.setVisibility(View.GONE);

			if (data.getMsgType() == 1) {
				final SystemMessageInfo msg = data.getMsg();
				// A type 1 message with a null msg shows only its time and title, since neither
				// the payment block nor the plain content is made visible.
				if (msg != null) {
					holder.llContent.setVisibility(View.VISIBLE);
					holder.tvPayTime.setText(msg.getPaytime());
					holder.tvPayMoney.setText(msg.getPaymoney());
					holder.tvPayWay.setText(msg.getPaytype());
					holder.tvPayDetail.setText(msg.getCommodity());
					holder.tvPayOrder.setText(msg.getTradeno());
					holder.tvPayHint.setText(msg.getHint());
					if (data.getFlag() == 1) {
						holder.btnStationChange.setVisibility(View.VISIBLE);
						// A new listener is set on each bind that shows the button. Because data
						// is captured as final, the click reports this row's trade number, read
						// from getMsg() at click time.
						holder.btnStationChange.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mOnStationChangeListener != null) {
									mOnStationChangeListener.onStationChange(data.getMsg().getTradeno());
								}
							}
						});
					}
				}
			} else {
				holder.tvContent.setVisibility(View.VISIBLE);
				holder.tvContent.setText(Html.fromHtml(data.getContent()));
			}
		}
		return view;
	}

	private class ViewHolder {
		TextView tvTime;
		TextView tvTitle;
		TextView tvContent;
		LinearLayout llContent;
		TextView tvPayTime;
		TextView tvPayMoney;
		TextView tvPayWay;
		TextView tvPayDetail;
		TextView tvPayOrder;
		TextView tvPayHint;
		Button btnStationChange;
	}

	/**
	 * Callback for the station-change button; it receives the trade number of the message whose
	 * button was pressed.
	 */
	public interface OnStationChangeListener {
		void onStationChange(String tradeNo);
	}
}
