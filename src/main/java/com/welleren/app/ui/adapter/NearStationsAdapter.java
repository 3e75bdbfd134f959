/*
 * Binds nearby gas stations into item_near_station rows, reusing rows through a ViewHolder stored
 * in each row's tag. getView fills the name, address, distance, oil price and comment count, and
 * loads the logo through setSingleImage. It then draws the rating with setStarImage and shows or
 * hides the ivSub marker from the station's subtract flag. The three service badges are set to
 * GONE on every bind, and every visibility is set in both directions because rows are recycled.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.NearStationList;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

public class NearStationsAdapter extends BaseListAdapter<NearStationList.GasStationInfo>{

	/**
	 * SUBTRACT and UN_SUBTRACT are the flag values that getView compares against getSubtract():
	 * "1" shows ivSub and "0" hides it.
	 */
	private final String SUBTRACT = "1";
	private final String UN_SUBTRACT = "0";
	public NearStationsAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its children are looked up once; the holder goes into the tag
		// for later reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_near_station, null);
			holder.ivType = (CommonImageView) convertView.findViewById(R.id.iv_station_type);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_station_name);
			holder.tvAddr = (TextView) convertView.findViewById(R.id.tv_station_address);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tvOilMoney = (TextView) convertView.findViewById(R.id.tv_oil_money);
			holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
			holder.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_order_num);

			holder.ivPartner = (ImageView) convertView.findViewById(R.id.iv_partner_sign);
			holder.ivStar1 = (ImageView) convertView.findViewById(R.id.iv_star1);
			holder.ivStar2 = (ImageView) convertView.findViewById(R.id.iv_star2);
			holder.ivStar3 = (ImageView) convertView.findViewById(R.id.iv_star3);
			holder.ivStar4 = (ImageView) convertView.findViewById(R.id.iv_star4);
			holder.ivStar5 = (ImageView) convertView.findViewById(R.id.iv_star5);
			holder.ivSales = (ImageView) convertView.findViewById(R.id.iv_sales);
			holder.ivConserve = (ImageView) convertView.findViewById(R.id.iv_conserve);
			holder.ivClean = (ImageView) convertView.findViewById(R.id.iv_clean);
			holder.ivSub = (ImageView) convertView.findViewById(R.id.near_station_sub_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding, and the row is returned unchanged.
		NearStationList.GasStationInfo station = mDataList.get(position);
		if(null != station) {
			// setSingleImage retags the logo view with this station's id and always replaces its
			// bitmap.
			setSingleImage(station, holder.ivType);
			//合作标识
			if(station.getConsociation() == 1 || station.getConsociation() == 2) {
				// Consociation 1 or 2 shows the partner badge; any other value hides it, so a
				// reused row does not keep it.
				holder.ivPartner.setVisibility(View.VISIBLE);
			} else{
				holder.ivPartner.setVisibility(View.GONE);
			}
			//站名
			if(station.getConsociation() == 2) {
				// Only consociation 2 formats the name through near_wait_on_line; other values
				// show it unchanged.
				holder.tvName.setText(mContext.getString(R.string.near_wait_on_line,station.getStationName()));
			} else{
				holder.tvName.setText(station.getStationName());
			}
			// 地址
			holder.tvAddr.setText(station.getGasStationAddress());
			// 距离
			holder.tvDistance.setText(StringUtil.mToKm(station.getDistance()));
			//油惠价的显示
			holder.tvOilMoney.setText(TextUtils.isEmpty(station.getOilMoney()) ? "" : mContext.getString(R.string.near_oil_money, station.getOilMoney()));
			// 评论总数
			holder.tvCommentNum.setText(station.getCommentNum());
			//促销商标
			holder.ivSales.setVisibility(View.GONE);
			//惠生活商标
			holder.ivConserve.setVisibility(View.GONE);
			//洗车商标
			holder.ivClean.setVisibility(View.GONE);
			//星
			int starLeve = station.getStarLevel();
			// The stars are drawn before the subtract marker; the two steps are independent of
			// each other.
			setStarImage(holder,starLeve);
			// Calling equals on the constant keeps a null subtract from throwing. Null, "0" and
			// any value other than "1" all end in GONE, so only "1" shows the marker.
			if(SUBTRACT.equals(station.getSubtract())){
				holder.ivSub.setVisibility(View.VISIBLE);
			}else if(UN_SUBTRACT.equals(station.getSubtract())){
				holder.ivSub.setVisibility(View.GONE);

			}else{
				holder.ivSub.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	/**
	 * Caches one row's child views; it lives in the row's tag between binds.
	 */
	private class ViewHolder{
		CommonImageView ivType;
		TextView tvName;
		TextView tvAddr;
		TextView tvDistance;
		TextView tvOilMoney;
		TextView tvCommentNum;
		TextView tvOrderNum;

		ImageView ivPartner;
		ImageView ivStar1;
		ImageView ivStar2;
		ImageView ivStar3;
		ImageView ivStar4;
		ImageView ivStar5;
		ImageView ivSales;
		ImageView ivConserve;
		ImageView ivClean;
		ImageView ivSub;
	}

	private void setStarImage(ViewHolder holder,int level){

		ImageView[] views = new ImageView[]{holder.ivStar1,holder.ivStar2,holder.ivStar3,holder.ivStar4,holder.ivStar5};
		// The level is read in half-star units. For example, 4 gives num 2 and yushu 0, so two
		// icons are full and three are gray. A level of 9 gives num 4 and yushu 1, so four icons
		// are full and the fifth is half. Levels of 10 or more are all full, and negative levels
		// are all gray.
		int num = level / 2;
		int yushu = level % 2;
		for(int i=0;i<views.length;i++){
			if(i < num){
				views[i].setBackgroundResource(R.drawable.list_icon_star);
			}else if(i == num && yushu == 1){
				views[i].setBackgroundResource(R.drawable.list_icon_star2);
			}else{
				views[i].setBackgroundResource(R.drawable.list_icon_stargray);
			}
		}
	}
	/**
	 * Only sets badges to VISIBLE, so a caller must hide all three first. A null or empty list
	 * returns without changes.
	 */
	private void setServiceImage(ViewHolder holder,String otherServices){
		if(TextUtils.isEmpty(otherServices)){
			return;
		}
		// Tokens are matched as exact text: "1" shows clean, "2" shows conserve and "3" shows
		// sales. Unknown or padded tokens are ignored; for example, "2,5" shows only the conserve
		// badge.
		String[] array = otherServices.split(",");
		for(int i=0;i<array.length;i++){
			String val = array[i];
			if("1".equals(val)){
				holder.ivClean.setVisibility(View.VISIBLE);
			}else if("2".equals(val)){
				holder.ivConserve.setVisibility(View.VISIBLE);
			}else if("3".equals(val)){
				holder.ivSales.setVisibility(View.VISIBLE);
			}
		}


	}
	/**
	 * 设置单个单有logo图
	 * 
	 * @param station
	 * @param commonImageView
	 */
	private void setSingleImage(NearStationList.GasStationInfo station, CommonImageView commonImageView) {
		// The view and the request are both tagged with the station id, and the view's tag is
		// refreshed on every bind of a recycled row.
		commonImageView.setTag(station.getId());
		String imgUrl = station.getLogo();
		if (!TextUtils.isEmpty(imgUrl)) {
			GetImageRequest startSmallImageTask = new GetImageRequest();
			startSmallImageTask.setGzip(false);
			startSmallImageTask.setTag(station.getId());
			startSmallImageTask.setUrl(imgUrl);
			// The returned result is used only when it is non-null, reports OK and carries a
			// bitmap. Any other outcome shows the default station image.
			ImageResult result = TaskManager.startSmallImageTask(startSmallImageTask,commonImageView);
			if(null != result && result.isResultOK() && null != result.getRetBitmap()){
				commonImageView.setImageBitmap(result.getRetBitmap());
			}else{
				commonImageView.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
			}
		} else {
			// With no logo URL, the default image overwrites any bitmap from a previous row.
			commonImageView.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
		}
	}
}
