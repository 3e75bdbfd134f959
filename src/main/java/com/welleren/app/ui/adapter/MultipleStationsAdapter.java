/*
 * Lists gas stations for a multi-station one-tap refuelling choice, each row with a logo, name,
 * address and checkbox. Check states live in the static map returned by
 * MultipleStationsDialog.getIsSelected(), keyed by station id and shared with that dialog.
 * initData seeds the map at construction, and getView only reads it. Logos are requested by URL
 * through TaskManager, with a default station image when none is available.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.AKeyRefuelingGasStationInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.MultipleStationsDialog;
import com.welleren.app.ui.view.RoundedIv;
import com.welleren.app.utils.DefaulImageUtil;

import java.util.List;

/**
 * 多站一键加油 列表
 */
public class MultipleStationsAdapter extends BaseAdapter {

	private List<AKeyRefuelingGasStationInfo.AKRGasStation> mList;
	
	private Context mCtx;
	
	private LayoutInflater mInflater;

	/**
	 * The list reference is kept as passed, and initData runs only here. Stations added to the
	 * list later get no entry in the selection map.
	 */
	public MultipleStationsAdapter(List<AKeyRefuelingGasStationInfo.AKRGasStation> list, Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;;
		this.mCtx = context;
		initData();
	}

	/**
	 * Fills the map only for ids not yet present: a lone station starts checked, while with
	 * several stations each new one starts unchecked. For example, a list of 3 new stations gives
	 * three false entries. Existing entries are put back with their own value, so earlier choices
	 * survive a new adapter.
	 */
	private void initData( ) {
		if(mList == null){
			return ;
		}
		if(mList.size() == 1){
			if(MultipleStationsDialog.getIsSelected().get(mList.get(0).getStation().getId()) == null){
				MultipleStationsDialog.getIsSelected().put(mList.get(0).getStation().getId(), true);
			}else{
				MultipleStationsDialog.getIsSelected().put(mList.get(0).getStation().getId(),
						MultipleStationsDialog.getIsSelected().get(mList.get(0).getStation().getId()));
			}
		}else{
			for (int i = 0; i < mList.size(); i++) {
				if(MultipleStationsDialog.getIsSelected().get(mList.get(i).getStation().getId()) == null){
					MultipleStationsDialog.getIsSelected().put(mList.get(i).getStation().getId(), false);
				}else{
					MultipleStationsDialog.getIsSelected().put(mList.get(i).getStation().getId(),
							MultipleStationsDialog.getIsSelected().get(mList.get(i).getStation().getId()));
				}
			}
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh = null;
		if (mCtx == null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_one_oil_station, null);
			vh.cb = (CheckBox) convertView.findViewById(R.id.dlg_cb);
			vh.gasName = (TextView) convertView.findViewById(R.id.dgl_gas_name);
			vh.gasAddress = (TextView) convertView.findViewById(R.id.dgl_gas_address);
			vh.logoIv = (RoundedIv) convertView.findViewById(R.id.dgl_logo);
			convertView.setTag(vh);
		}
		
		if (mList != null) {
			AKeyRefuelingGasStationInfo.AKRGasStation info =  mList.get(position);
			setSingleImage(info,vh.logoIv);
			
			AKeyRefuelingGasStationInfo.AKRGasStationInner station = info.getStation();
			if(station != null){
				vh.gasName.setText(station.getStationName());
				vh.gasAddress.setText(station.getGasStationAddress());
				// setChecked unboxes the map's Boolean, which relies on initData having added an
				// entry for every station id in the list.
				vh.cb.setChecked(MultipleStationsDialog.getIsSelected().get(station.getId()));
			}
		}
		
		return convertView;
	}
	
	/**
	 * The view is tagged with the station id, and the request carries the same id as its tag,
	 * which pairs this logo view with this request.
	 */
	private void setSingleImage(AKeyRefuelingGasStationInfo.AKRGasStation result, RoundedIv logoIv) {
		logoIv.setTag(result.getStation().getId());
		logoIv.setRound(true);
		String logoUrl = result.getStation().getLogo();
		if (!TextUtils.isEmpty(logoUrl)) {
			GetImageRequest request = new GetImageRequest();
			request.setGzip(false);
			request.setTag(result.getStation().getId());
			request.setUrl(logoUrl);
			// A usable bitmap returned right away is shown. A null or failed result shows the
			// default station image, the same as a missing logo URL.
			ImageResult ret = TaskManager.startSmallImageTask(request,logoIv);
			if (ret != null && ret.isResultOK()
					&& ret.getRetBitmap() != null) {
				logoIv.setImageBitmap(ret.getRetBitmap());
			}else {
				logoIv.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
			}
		}else {
			logoIv.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
		}
	}

	public static class ViewHolder {
		public CheckBox cb;
		public RoundedIv logoIv;
		public TextView gasName;
		public TextView gasAddress;
	}

	public static int temp = -1;

}
