/*
 * Shows the member's usable coupons. loadCoupons sets a loading state, then asks LocationHelper
 * for a fix when network status is nonzero. The location callback stores the coordinates and calls
 * requestCoupons, which sends the list request with this activity as callback. The response fills
 * each coupon with description fields looked up by template id and hands the list to the adapter,
 * or shows the empty layout. Tapping a row opens the detail page with that coupon serialized into
 * the Intent.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.manager.UserManager;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.model.pojo.CouponData;
import com.welleren.app.model.pojo.CouponDataMap;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.CouponAdapter;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.utils.LocationHelper;

import java.util.ArrayList;

public class MineCoupon extends BaseActivity  implements AdapterView.OnItemClickListener {

	private Button backButton;
	private TextView explainView,checkView,checkEmptyView;
	private ListView couponList;
	private CouponAdapter couponAdapter;
	private LinearLayout footView=null;
	private RelativeLayout emptyLayout;
	LinearLayout contentLayout;
	LoadingView loadingView;
	boolean isOffline;
	private double longitude;//经度
	private double latitude;//纬度
	private String memberId;
	private Intent intent;
	/**
	 * Replaced wholesale by the list from each successful response.
	 */
	private ArrayList<Coupon> coupons = new ArrayList<Coupon>();


	@Override
	public void setLayout() {
		setContentView(R.layout.my_coupon);
	}

	@Override
	public void initViews() {
		findViews();
		backButton.setOnClickListener(this);
		explainView.setOnClickListener(this);
		checkView.setOnClickListener(this);
		checkEmptyView.setOnClickListener(this);
		// The adapter already exists from findViews, so setAdapter after loadCoupons still wires
		// it before any response arrives.
		loadCoupons();
		couponList.setAdapter(couponAdapter);
		couponList.setOnItemClickListener(this);
	}
	private void findViews() {
		backButton=(Button) findViewById(R.id.btn_back);
		explainView=(TextView) findViewById(R.id.tv_explain);
		couponList=(ListView) findViewById(R.id.lv_coupons);
		contentLayout=(LinearLayout) findViewById(R.id.ll_all_content);
		emptyLayout=(RelativeLayout) findViewById(R.id.rl_empty);
		footView=(LinearLayout) LayoutInflater.from(MineCoupon.this).inflate(R.layout.my_coupon_footview, null);
		// The footer is added before setAdapter and is not selectable, so taps on it never reach
		// onItemClick.
		couponList.addFooterView(footView,null,false);
		checkView=(TextView) findViewById(R.id.tv_check);
		checkEmptyView=(TextView) findViewById(R.id.tv_check_in_empty);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		loadingView.setLoadCallback(new CouponLoadCallback(this));
		couponAdapter =new CouponAdapter(this);
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_explain:
			StatService.onEvent(MineCoupon.this, "event_mine_coupon_rule", "卡券使用说明", 1);
			intent =new Intent(MineCoupon.this, ActivityWebView.class);
			intent.putExtra("web_title", getString(R.string.oil_gold_to_pay_rule));
			intent.putExtra("web_url", "http://www.service.example/wap/coupons/help.html");
			intent.putExtra("is_get_web_title", true);
			startActivity(intent);
			break;
		// The check link in the normal and empty layouts both open the expired coupons page.
		case R.id.tv_check_in_empty:
		case R.id.tv_check:
			intent =new Intent(MineCoupon.this, MineCouponExpire.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Sends nothing when logged out, leaving the loading state on screen. The coordinates go as
	 * strings by concatenation, for example 116.4 becomes "116.4"; before any fix both fields are
	 * 0.0.
	 */
	public void requestCoupons() {
		// 获取保存登录信息
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			memberId=userInfo.getMemberid();
			TaskExecutor.execute(ApiFactory.getInstance().getCouponList(memberId, longitude+"", latitude+"", "1", "1000"), this);
		}

	}
	/**
	 * 获取卡券列表
	 */
	final void loadCoupons() {
		isOffline = false;
		showLoadingState(3, contentLayout, loadingView);// 显示加载中状态
		// A status of 0 sets isOffline and shows state 2 without asking for a location.
		if (NetStatusReceiver.status != 0) {// 有网络
			LocationHelper.getInstance(this).requestLocation(new LocationReceiver());
		} else {
			isOffline = true;
			showLoadingState(2, contentLayout, loadingView);
		}
	}
	/**
	 * 定位回调监听
	 *
	 */
	private class LocationReceiver implements LocationHelper.LocationListener {

		@Override
		public void onLocationResult(AMapLocation location, String cityName, String distrinct) {
			// A null location sends no request and shows the error state.
			if (location != null) {
				// 取出经纬度，用于请求卡券列表
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				requestCoupons();
			} else {
				showLoadingState(2, contentLayout, loadingView);
			}
	
		}
	}
	@Override
	public void onHttpResponse(HttpTagDispatch.HttpTag tag, Object object, Object response) {
	// State 0 is set before msgcode is checked, so both branches leave the loading state. Other
	// tags go only to super.
	if (tag == HttpTagDispatch.HttpTag.GET_COUPON_FUNUSED) {
		showLoadingState(0, contentLayout, loadingView);//加载成功
		CouponData data = (CouponData)response;
			if (data.getMsgcode() == 100) {
				coupons =data.getCouponPage().getList();
				System.out.println(coupons.size()+"个数");
				// Each coupon's templateId must have a descriptionMap entry with a use detail,
				// because all five values are read through that entry without checks.
				if (coupons.size() > 0) {
				for (int i = 0; i < coupons.size(); i++) {
					String templateId=((Coupon) data.getCouponPage().getList().get(i)).getTemplateId();
					String limit=((CouponDataMap) data.getDescriptionMap().get(templateId)).getUseDetail().getUseLimit();
					String paytype=((CouponDataMap) data.getDescriptionMap().get(templateId)).getUseDetail().getDeductType();
					String time=((CouponDataMap) data.getDescriptionMap().get(templateId)).getUseDetail().getUseTime();
					String place=((CouponDataMap) data.getDescriptionMap().get(templateId)).getUseDetail().getUseAddress();
					String rule1=((CouponDataMap) data.getDescriptionMap().get(templateId)).getUseNotice();
					coupons.get(i).setRule1(rule1);
					coupons.get(i).setUseLimit(limit);
					coupons.get(i).setUseTime(time);
					coupons.get(i).setUseAddress(place);
					coupons.get(i).setDeductTypeP(paytype);
				}
					// The adapter receives the same list object that was just filled in.
					couponAdapter.setData(coupons);
					couponAdapter.notifyDataSetChanged();
				}else{
					// An empty list and any msgcode other than 100 both hide the list and show the
					// empty layout.
					emptyLayout.setVisibility(View.VISIBLE);
					couponList.setVisibility( View.GONE);
				}
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			couponList.setVisibility( View.GONE);
		}
	}
		// super runs for every tag, after this activity's own handling.
		super.onHttpResponse(tag, object, response);
	}
	@Override
	public void onHttpError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String message) {
		super.onHttpError(tag, code, message);
		// super handles the error first; then the page shows state 2.
		showLoadingState(2, contentLayout, loadingView);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The footer is not selectable, so a clicked position always yields a Coupon from the
		// adapter. It goes to the detail page as a Serializable under the key "coupon".
		Coupon coupon = (Coupon)parent.getItemAtPosition(position);
		intent=new Intent(MineCoupon.this, MineCouponDetail.class);
		Bundle bundle =new Bundle();
		bundle.putSerializable("coupon",coupon);
		intent.putExtras(bundle);
		startActivity(intent);

	}
}
