/*
 * Embeds an AMap map that shows one gas station. refreshMap writes the station's address and
 * distance, clears the map, places a price marker built from an inflated layout and pans the
 * camera to it. The location button reads the current location from LocationManageUtil, stores it
 * and pans to it. Camera listeners swap the button icon depending on whether the camera centre
 * matches that stored position. The host must forward onPause, onResume and onDestroy to this
 * view.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.welleren.app.R;
import com.welleren.app.model.pojo.NearStationList.GasStationInfo;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;

import java.text.DecimalFormat;

/**
 * description: the single station map manager by this class.
 */

public class SingleStationMapView extends RelativeLayout implements
		View.OnClickListener{

	private Context mContext;
	private MapView mMapView;
	private ImageButton mBtnLocation;
	private TextView mTvStationAddr, mTvDistance;
	private AMap mAMap;

	//user location's longitude and latitude
	private double mUserLongitude;
	/**
	 * Both stay 0.0 until the location button is first pressed, so until then the icon shows the
	 * matched state only when the camera centre rounds to 0,0.
	 */
	private double mUserLatitude;

	public SingleStationMapView(Context context) {
		super(context);
		initView(context);
	}

	public SingleStationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		View.inflate(context, R.layout.layout_single_station_map, this);
		mMapView = (MapView) findViewById(R.id.mv_gas_station);
		// onCreate runs with no saved state before the map is read from the view below.
		mMapView.onCreate(null);
		mBtnLocation = (ImageButton) findViewById(R.id.btn_location);
		mTvStationAddr = (TextView) findViewById(R.id.tv_station_addr);
		mTvDistance = (TextView) findViewById(R.id.tv_distance);

		mAMap = mMapView.getMap();
		mAMap.getUiSettings().setZoomControlsEnabled(false);
		mAMap.getUiSettings().setScaleControlsEnabled(true);
		// zoomTo sets the zoom to level 14.
		mAMap.moveCamera(CameraUpdateFactory.zoomTo(14.0f));

		initListener();
	}

	private void initListener() {
		mBtnLocation.setOnClickListener(this);

		// Both the in-progress and the finished callbacks refresh the icon, so it tracks the
		// camera while it moves.
		mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				mBtnLocation.setBackgroundResource(isSameLocation() ? R.drawable.have_location: R.drawable.no_location);
			}

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				mBtnLocation.setBackgroundResource(isSameLocation() ? R.drawable.have_location: R.drawable.no_location);
			}
		});
	}

	private boolean isSameLocation() {
		LatLng curPt = mAMap.getCameraPosition().target;
		// Coordinates are compared as strings rounded to at most four decimals; for example,
		// 116.39741 and 116.39739 both format as 116.3974 and count as the same place.
		DecimalFormat df = new DecimalFormat("0.####");
		if (df.format(mUserLongitude).equals(df.format(curPt.longitude))
				&& df.format(mUserLatitude).equals(df.format(curPt.latitude))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View view) {
		if(view == mBtnLocation){
			backLocation();
		}
	}


	public void refreshMap(GasStationInfo station) {
		LogUtil.i("devtag", "station.getGasStationAddress(): "+station.getGasStationAddress());
		LogUtil.i("devtag", "station.getDistance(): "+station.getDistance());

		mTvStationAddr.setText(station.getGasStationAddress());
		// A distance of exactly 0.0 shows empty text instead of a formatted kilometre value.
		mTvDistance.setText(station.getDistance() == 0.0 ? "" : StringUtil.mToKm(station.getDistance()));
		if (mAMap == null)
			return;

		// Clearing removes the previous station's marker before the new one is added, so only one
		// station marker remains.
		mAMap.clear();

		//添加加油站点标记，让地图移动到站点位置
		LatLng gasLatLng = new LatLng(station.getLatitude(), station.getLongitude());
		// The marker is always drawn in its selected style.
		MarkerOptions stationMarker = new MarkerOptions()
				.position(gasLatLng).icon(createBitmapDescriptor(station, true));
		mAMap.addMarker(stationMarker);
		mAMap.animateCamera(CameraUpdateFactory.newLatLng(gasLatLng));
	}

	/**
	 * 记录用户当前位置，并设置自己位置的标记样式
	 */
	private void backLocation() {
		// The returned location must be non-null here, since its coordinates are read directly.
		AMapLocation aMapLocation = LocationManageUtil.getInstance().getLocation();
		mUserLongitude = aMapLocation.getLongitude();
		mUserLatitude = aMapLocation.getLatitude();

		//设置当前位置标志的样式
		MyLocationStyle myLocationStyle = new MyLocationStyle()
				.anchor(0.5f, 0.5f)
				.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_location))//自定义定位点覆盖物样式
				.radiusFillColor(Color.parseColor("#00000000"))//设置圆形的填充颜色
				.strokeColor(Color.parseColor("#00000000"))//设置圆形的边框颜色
				.strokeWidth(0);//设置圆形的边框粗细

		// Fill and stroke colours are fully transparent with zero stroke width, so only the custom
		// icon is drawn, centred on the point by the 0.5 anchor.
		mAMap.setMyLocationStyle(myLocationStyle);
		mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(mUserLatitude, mUserLongitude)));
	}

	/**
	 * 创建加油站图标描述器
	 */
	private BitmapDescriptor createBitmapDescriptor(GasStationInfo nearGasStation, boolean isSelected) {
		if (nearGasStation == null)
			return null;
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_station_marker, null);
		RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);

		ImageView iv_marker_bg = (ImageView) view.findViewById(R.id.iv_marker_bg);
		TextView tv_oil_price = (TextView) view.findViewById(R.id.tv_oil_price);
		TextView tv_lowest_price = (TextView) view.findViewById(R.id.tv_lowest_price);
		// A lowest flag of 1 shows the lowest-price label; any other value hides it.
		if (nearGasStation.getLowest() == 1) {
			tv_lowest_price.setVisibility(VISIBLE);
		} else {
			tv_lowest_price.setVisibility(GONE);
		}
		// A group-buying value of 0 uses the plain background and any other value the group-buying
		// one, each in selected or normal form.
		if (nearGasStation.getGroupBuying() == 0) {
			iv_marker_bg.setBackgroundResource(isSelected ? R.drawable.near_sitebg_selected: R.drawable.near_sitebg);
		} else {
			iv_marker_bg.setBackgroundResource(isSelected ? R.drawable.near_group_buying_sitebg_selected: R.drawable.near_group_buying_sitebg);
		}
		tv_oil_price.setText(nearGasStation.getOilMoney());

		// The inflated view, with its text and background already set, is turned into the marker
		// bitmap.
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);

		return bitmapDescriptor;
	}


	/**
	 * 生命周期管理部分
	 */
	public void onPause() {
		mMapView.onPause();
		// The my-location layer is turned off while paused and back on in onResume.
		mAMap.setMyLocationEnabled(false);

	}

	public void onResume() {
		mMapView.onResume();
		mAMap.setMyLocationEnabled(true);
	}


	public void onDestroy() {
		mMapView.onDestroy();
	}
}
