/*
 * The AMap navigation singleton reports back through this activity as its listener. A computed
 * route starts navigation, while a failure, or a route request that never starts, shows an error
 * toast and closes the screen. The navigation view is passed each lifecycle call, and the AMap
 * instance and speech are stopped on destroy.
 */
package com.welleren.app.ui.main;

import android.view.View;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.welleren.app.R;
import com.welleren.app.model.pojo.NavStation;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.TTSController;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置导航：按 "nav_station" 的起点、终点规划驾车路线后开始导航，导航文字由 TTSController 播报。
 * "content" 为 true 时实时 GPS 导航，否则模拟导航。
 */
public class GPSNaviActivity extends BaseActivity implements AMapNaviListener {

	private AMapNaviView mNaviView;
	private AMapNavi mAMapNavi;
	private boolean mIsGps;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_gps_navi);
	}

	@Override
	public void initView() {
		mNaviView = (AMapNaviView) findViewById(R.id.navi_view);
		// AMapNaviView needs onCreate with the saved state before the onResume and onPause it
		// receives below.
		mNaviView.onCreate(getSavedInstanceState());
		// With no "content" extra this defaults to true, so real GPS navigation is used.
		mIsGps = getIntent().getBooleanExtra("content", true);
		NavStation station = (NavStation) getIntent().getSerializableExtra("nav_station");

		TTSController.getInstance(getApplicationContext()).init();
		mAMapNavi = AMapNavi.getInstance(getApplicationContext());
		// The listener is set before the route request so its success or failure callback reaches
		// this activity.
		mAMapNavi.setAMapNaviListener(this);
		boolean calculating = false;
		if (station != null) {
			List<NaviLatLng> from = new ArrayList<NaviLatLng>();
			from.add(new NaviLatLng(station.getStartLatitude(), station.getStartLongitude()));
			List<NaviLatLng> to = new ArrayList<NaviLatLng>();
			to.add(new NaviLatLng(station.getEndLatitude(), station.getEndLongitude()));
			// One start and one end point with no waypoints; calculateDriveRoute returns false
			// when the request could not be started.
			calculating = mAMapNavi.calculateDriveRoute(from, to, null, 0);
		}
		// A missing station or a request that did not start goes through the same failure path;
		// the 0 passed is not read.
		if (!calculating) {
			onCalculateRouteFailure(0);
		}
	}

	@Override
	public void onCalculateRouteSuccess() {
		mAMapNavi.startNavi(mIsGps ? NaviType.GPS : NaviType.EMULATOR);
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		TipsToast.getInstance().showTipsError("无法使用内置导航，请更换其他导航。");
		// Finishing leads to onDestroy, which stops navigation and speech.
		finish();
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		// Every navigation text is spoken, whatever its type.
		TTSController.getInstance(getApplicationContext()).playText(text);
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mNaviView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mNaviView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is destroyed first, then navigation is stopped and the AMap instance released,
		// and speech is stopped last.
		mNaviView.onDestroy();
		mAMapNavi.stopNavi();
		mAMapNavi.destroy();
		TTSController.getInstance(getApplicationContext()).stopSpeak();
	}
}
