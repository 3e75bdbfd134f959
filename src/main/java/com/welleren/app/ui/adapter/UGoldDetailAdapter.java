/*
 * Lists income and spending records, choosing the amount format from the balance flag given at
 * construction. Each row shows a signed, colored amount plus the record type and trade date taken
 * from getSwap(). Views are cached in a ViewHolder tag for reuse.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.UGoldRecordInfo;
import com.welleren.app.utils.StringUtil;

/**
 * UGold与余额的收支详情
 *
 */
public class UGoldDetailAdapter extends BaseListAdapter<UGoldRecordInfo> {

	/**
	 * When true, amounts are formatted with StringUtil.fromFmtMicrometerFenToYuan; when false,
	 * getChangeMoney is shown as returned.
	 */
	private boolean mIsBalance;

	public UGoldDetailAdapter(Context context, boolean balance) {
		this.mContext = context;
		this.mIsBalance = balance;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_wallet_gold_sheet, null);
			holder.tvType = (TextView) view.findViewById(R.id.tv_type);
			holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
			holder.tvMoney = (TextView) view.findViewById(R.id.tv_money);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		UGoldRecordInfo info = mDataList.get(position);
		if (info != null) {
			int green = mContext.getResources().getColor(R.color.green);
			int red = mContext.getResources().getColor(R.color.title_bg_color);
			int changetype = info.getChangeType();
			if (mIsBalance) {
				String moneyToyuan = StringUtil.fromFmtMicrometerFenToYuan(info.getChangeMoney());
				// Change type 2 gets a "-" sign in the title_bg_color color, and any other type
				// gets "+" in green. For example, a non-balance record of type 2 with a change
				// money of 50 reads "-50".
				if (changetype == 2) {
					holder.tvMoney.setText("-" + moneyToyuan);
					holder.tvMoney.setTextColor(red);
					holder.tvType.setText(info.getSwap().getInorOut());
				} else {
					holder.tvMoney.setText("+" + moneyToyuan);
					holder.tvMoney.setTextColor(green);
					holder.tvType.setText(info.getSwap().getInorOut());
				}
			} else {
				if (changetype == 2) {
					holder.tvMoney.setText("-" + info.getChangeMoney());
					holder.tvMoney.setTextColor(red);
					holder.tvType.setText(info.getSwap().getInorOut());
				} else {
					holder.tvMoney.setText("+" + info.getChangeMoney());
					holder.tvMoney.setTextColor(green);
					holder.tvType.setText(info.getSwap().getInorOut());
				}
			}
			holder.tvDate.setText(info.getSwap().getTradeDate());
		}
		return view;
	}

	static class ViewHolder {
		private TextView tvType;

		private TextView tvDate;

		private TextView tvMoney;
	}
}
