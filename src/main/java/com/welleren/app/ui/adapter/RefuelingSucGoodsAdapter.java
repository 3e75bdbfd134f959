/*
 * Lists goods as rows of item_refueling_suc_goods, each with a thumbnail, name, sale price,
 * struck-through original price and an optional gold amount. The caller supplies the list through
 * setmList. getCount treats a null list as empty, and getView reads the item at the position for
 * every field. Rows are recycled through a ViewHolder kept in the view tag. Thumbnails go through
 * TaskManager's large-image path, with a default goods image as fallback.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.Goods;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

import java.util.List;

public class RefuelingSucGoodsAdapter extends BaseAdapter {
	private Context mCtx;
	private LayoutInflater mInflater;
	private List<Goods> mList;
	
	public RefuelingSucGoodsAdapter(Context ctx) {
		this.mCtx = ctx;
		mInflater = LayoutInflater.from(ctx);
	}
	/**
	 * Only replaces the reference; nothing here calls notifyDataSetChanged, so the caller must do
	 * so for the rows to redraw.
	 */
	public void setmList(List<Goods> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.item_refueling_suc_goods, null);
			holder.goodsIv = (CommonImageView) convertView
					.findViewById(R.id.rs_goods_img);
			holder.goodsDes = (TextView) convertView
					.findViewById(R.id.rs_goods_desc_tv);
			holder.price = (TextView) convertView
					.findViewById(R.id.rs_goods_price);
			holder.favourablePrice = (TextView) convertView
					.findViewById(R.id.rs_goods_favourable_price);
			holder.goldLl = (LinearLayout) convertView
					.findViewById(R.id.rs_goods_gold_ll);
			holder.goldTv = (TextView) convertView
					.findViewById(R.id.rs_goods_gold_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// setFlags replaces the paint's whole flag set with strike-through alone, which is why
		// anti-aliasing is switched back on in the next line. Both run on every bind, recycled
		// rows included.
		holder.favourablePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.favourablePrice.getPaint().setAntiAlias(true);
		
		String price = StringUtil.fromFenToYuan(mList.get(position)
				.getSaleprice());
		String oldPrice = StringUtil.fromFenToYuan(mList.get(position)
				.getOriginalprice());
		int discount = mList.get(position).getDiscountamount();
		holder.goodsDes.setText(mList.get(position).getGoodname());
		setSingleImage(mList.get(position), holder.goodsIv);
		// A zero price shows the fixed text "￥0.00" instead of the converted value; any other
		// amount is the converted string prefixed with the yuan sign.
		if (mList.get(position).getSaleprice() == 0) {
			holder.price.setText("￥0.00");
		} else {
			holder.price.setText("￥" + price);
		}
		if (mList.get(position).getOriginalprice() == 0) {
			holder.favourablePrice.setText("￥0.00");
		} else {
			holder.favourablePrice.setText("￥" + oldPrice);
		}
		// A zero or negative discount hides the gold layout with INVISIBLE, which keeps its space
		// in the row; a positive value is shown as plain text.
		if (discount <= 0) {
			holder.goldLl.setVisibility(View.INVISIBLE);
		} else {
			holder.goldTv.setText(discount + "");
			holder.goldLl.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Tags both the view and the request with the thumbnail URL, then starts a large-image task. A
	 * result that is OK and carries a bitmap is shown at once. A failed or empty result, or an
	 * empty URL, shows the default goods image.
	 */
	private void setSingleImage(Goods goods, CommonImageView headView) {
		headView.setTag(goods.getThumbnail());
		String url = goods.getThumbnail();

		if (!TextUtils.isEmpty(url)) {
			GetImageRequest request = new GetImageRequest();
			request.setGzip(false);
			request.setTag(goods.getThumbnail());
			request.setUrl(url);
			ImageResult result = TaskManager.startLargeImageTask(request,
					headView);
			if (result != null && result.isResultOK()
					&& result.getRetBitmap() != null) {
				headView.setImageBitmap(result.getRetBitmap());
			} else {
				headView.setImageBitmap(DefaulImageUtil
						.getDefaultGoodsImage());
			}
		} else {
			headView.setImageBitmap(DefaulImageUtil
					.getDefaultGoodsImage());
		}
	}

	/**
	 * Caches the row's child views, found once when the row is inflated.
	 */
	private class ViewHolder {
		private CommonImageView goodsIv;
		private TextView goodsDes;
		private TextView price;
		private TextView favourablePrice;
		private LinearLayout goldLl;
		private TextView goldTv;
		private LinearLayout oidBeansCount;
		private LinearLayout oidBeansLayout;
	}
}
