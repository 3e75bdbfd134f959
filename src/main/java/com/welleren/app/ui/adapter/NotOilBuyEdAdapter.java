/*
 * Binds purchased-goods orders into not_oil_list_buy_ed_item rows, reusing rows through a
 * ViewHolder in the tag. getView fills the serial code, pay time, goods name, sold count and two
 * prices, and loads the thumbnail with setGoodsSingleImage. It then labels the status button with
 * getState's text for deliverstatus, and colours the button one way for status 0 and another way
 * for every other value.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.GoodsBuyEd;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

public class NotOilBuyEdAdapter extends BaseListAdapter<GoodsBuyEd> {
	public NotOilBuyEdAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and each child is looked up once; reused rows take the holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.not_oil_list_buy_ed_item, null);
			holder.ivGoodImage = (CommonImageView) convertView.findViewById(R.id.iv_conduct_logo);
			holder.tvBillNo = (TextView) convertView.findViewById(R.id.tv_bill_no);
			holder.tvBillTime = (TextView) convertView.findViewById(R.id.tv_bill_time);
			holder.tvGoodName = (TextView) convertView.findViewById(R.id.tv_good_name);
			holder.tvSelledNo = (TextView) convertView.findViewById(R.id.tv_selled_no);
			holder.tvInfactPrice = (TextView) convertView.findViewById(R.id.tv_infact_price);
			holder.tvDefaultPrice = (TextView) convertView.findViewById(R.id.tv_default_price);
			holder.btStatus = (Button) convertView.findViewById(R.id.bt_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips binding, and the row is returned as it is.
		GoodsBuyEd goodsBuyEd = mDataList.get(position);
		if(null != goodsBuyEd){

			holder.tvBillNo.setText(goodsBuyEd.getSerialcode());
			holder.tvBillTime.setText(goodsBuyEd.getPaytime());
			holder.tvGoodName.setText(goodsBuyEd.getGoodname());
			holder.tvSelledNo.setText(mContext.getString(R.string.sell_no_104_,goodsBuyEd.getSaledamount()));
			// The sale price passes through StringUtil.fromFenToYuan and is then formatted with
			// rmb_change.
			holder.tvInfactPrice.setText(mContext.getString(R.string.rmb_change,StringUtil.fromFenToYuan(goodsBuyEd.getSaleprice())));
			// An original price of 0 hides tvDefaultPrice, and any other value shows it again for
			// reused rows. Its text is set in both cases.
			if(goodsBuyEd.getOriginalprice() == 0){
				holder.tvDefaultPrice.setVisibility(View.GONE);
			} else{
				holder.tvDefaultPrice.setVisibility(View.VISIBLE);
			}
			holder.tvDefaultPrice.setText(mContext.getString(R.string.rmb_change,StringUtil.fromFenToYuan(goodsBuyEd.getOriginalprice())));

			// setGoodsSingleImage always replaces the thumbnail bitmap, so no image from an
			// earlier row stays visible.
			setGoodsSingleImage(goodsBuyEd, holder.ivGoodImage);
			//按钮
			holder.btStatus.setText(getState(goodsBuyEd.getDeliverstatus()));
			// Status 0 gets white text on round_not_oil_status. Every other code gets #f13d3d text
			// on btn_draw_bg, including codes for which getState returns an empty label. Both
			// branches set the colour and the background, because the button may come from a
			// reused row.
			if(goodsBuyEd.getDeliverstatus() == 0) {
				holder.btStatus.setTextColor(Color.parseColor("#ffffff"));
				holder.btStatus.setBackgroundResource(R.drawable.round_not_oil_status);
			} else{
				holder.btStatus.setTextColor(Color.parseColor("#f13d3d"));
				holder.btStatus.setBackgroundResource(R.drawable.btn_draw_bg);
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's child views between binds through the row's tag.
	 */
	class ViewHolder {
		TextView tvBillNo;
		TextView tvBillTime;
		CommonImageView ivGoodImage;
		TextView tvGoodName;
		TextView tvSelledNo;
		TextView tvInfactPrice;
		TextView tvDefaultPrice;
		Button btStatus;
		TextView tvBackCoin;
	}
	/**
	 * 设置单个单有logo图
	 *
	 * @param goods
	 * @param commonImageView
	 */
	private void setGoodsSingleImage(GoodsBuyEd goods, CommonImageView commonImageView) {
		// The view and the request are both tagged with memberbuygoodsid, and the tag is reset on
		// every bind.
		commonImageView.setTag(goods.getMemberbuygoodsid());
		String imgUrl = goods.getThumbnail();
		if (!TextUtils.isEmpty(imgUrl)) {
			GetImageRequest startSmallImageTask = new GetImageRequest();
			startSmallImageTask.setGzip(false);
			startSmallImageTask.setTag(goods.getMemberbuygoodsid());
			startSmallImageTask.setUrl(imgUrl);
			// The result is drawn only when it is non-null, reports OK and holds a bitmap;
			// otherwise the default goods image is used.
			ImageResult result = TaskManager.startSmallImageTask(startSmallImageTask,commonImageView);
			if(null != result && result.isResultOK() && null != result.getRetBitmap()){
				commonImageView.setImageBitmap(result.getRetBitmap());
			}else{
				commonImageView.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
			}
		} else {
			// With no thumbnail URL, the default goods image replaces whatever the reused view
			// held.
			commonImageView.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
		}
	}

	/**
	 * 根据状态码返回相应汉字
	 * @param status
	 * @return
	 */
	private String getState(int status){
		// Maps deliverstatus 0 to 4 to fixed labels, with 1 and 4 sharing the same text. Any other
		// code returns an empty string, which blanks the button text.
		switch (status){
			case 0:
				return "待出货";
			case 1:
				return "待收货";
			case 2:
				return "已收货";
			case 3:
				return "已退款";
			case 4:
				return "待收货";
			default:
				return "";
		}
	}
}
