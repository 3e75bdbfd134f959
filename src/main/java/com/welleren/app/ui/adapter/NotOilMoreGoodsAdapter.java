/*
 * Binds Goods into not_oil_list_wait_buy_item_son rows, reusing rows through a ViewHolder in the
 * tag. getView sets the name and sold count, and formats the sale and original prices with
 * rmb_change. It also fills the back_coin text from discountamount, and last loads the thumbnail
 * through setGoodsSingleImage, which falls back to a default goods image.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.Goods;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

public class NotOilMoreGoodsAdapter extends BaseListAdapter<Goods> {
	public NotOilMoreGoodsAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once; on reuse the holder comes back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.not_oil_list_wait_buy_item_son, null);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.tvSelledNo = (TextView) convertView.findViewById(R.id.tv_selled_no);
			holder.tvInfactPrice = (TextView) convertView.findViewById(R.id.tv_infact_price);
			holder.tvDefaultPrice = (TextView) convertView.findViewById(R.id.tv_default_price);
			holder.tvBackCoin = (TextView) convertView.findViewById(R.id.tv_back_coin);
			holder.imageView = (CommonImageView) convertView.findViewById(R.id.iv_conduct_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Goods goods = mDataList.get(position);
		holder.tvGoodsName.setText(goods.getGoodname());
		holder.tvSelledNo.setText(mContext.getString(R.string.sell_no_104_,goods.getSaledamount()));
		// A sale price of 0 hides tvInfactPrice, and any other value shows it again for reused
		// rows. Its text is set below in both cases.
		if(goods.getSaleprice() == 0){
			holder.tvInfactPrice.setVisibility(View.GONE);
		} else{
			holder.tvInfactPrice.setVisibility(View.VISIBLE);
		}
		holder.tvInfactPrice.setText(mContext.getString(R.string.rmb_change,StringUtil.fromFenToYuan(goods.getSaleprice())));
		// The original price is always shown; it passes through StringUtil.fromFenToYuan before
		// formatting.
		holder.tvDefaultPrice.setText(mContext.getString(R.string.rmb_change, StringUtil.fromFenToYuan(goods.getOriginalprice())));
		holder.tvBackCoin.setText(mContext.getString(R.string.back_coin,goods.getDiscountamount()));
		// The thumbnail is bound last and always replaces the view's bitmap.
		setGoodsSingleImage(goods, holder.imageView);
		return convertView;
	}

	/**
	 * Caches one row's child views; it lives in the row's tag between binds.
	 */
	class ViewHolder {
		TextView tvGoodsName;
		TextView tvSelledNo;
		TextView tvInfactPrice;
		TextView tvDefaultPrice;
		TextView tvBackCoin;
		CommonImageView imageView;
	}
	/**
	 * 设置单个单有logo图
	 *
	 * @param goods
	 * @param commonImageView
	 */
	private void setGoodsSingleImage(Goods goods, CommonImageView commonImageView) {
		// Both the view and the request are tagged with stationgoodsid, so a recycled view's tag
		// follows the goods it now shows.
		commonImageView.setTag(goods.getStationgoodsid());
		String imgUrl = goods.getThumbnail();
		if (!TextUtils.isEmpty(imgUrl)) {
			GetImageRequest startSmallImageTask = new GetImageRequest();
			startSmallImageTask.setGzip(false);
			startSmallImageTask.setTag(goods.getStationgoodsid());
			startSmallImageTask.setUrl(imgUrl);
			// The result is drawn only when it is non-null, reports OK and carries a bitmap; any
			// other outcome shows the default goods image.
			ImageResult result = TaskManager.startSmallImageTask(startSmallImageTask,commonImageView);
			if(null != result && result.isResultOK() && null != result.getRetBitmap()){
				commonImageView.setImageBitmap(result.getRetBitmap());
			}else{
				commonImageView.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
			}
		} else {
			// With no thumbnail URL, the default goods image replaces any bitmap left from an
			// earlier row.
			commonImageView.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
		}
	}
}
