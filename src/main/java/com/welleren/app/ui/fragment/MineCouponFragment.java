/*
 * Shows the signed-in member's unused coupons. The view is built once, a location fix is started,
 * and the coordinates are sent with the member id in the coupon request. onHttpRecvOK either fills
 * Coupon2Adapter with the returned list and rule map, or swaps the list for the empty layout. The
 * retry button uses mIsLocationNoConnect, which startLocation and the location callback set, to
 * choose between restarting location and resending the request. Footer and empty-state buttons
 * open DisUseCouponActivity with an integer extra, and list taps open CouponDetailActivity with
 * the coupon id.
 */
package com.welleren.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.model.pojo.CouponData;
import com.welleren.app.model.pojo.CouponDataMap;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseFragment;
import com.welleren.app.ui.adapter.Coupon2Adapter;
import com.welleren.app.ui.main.DisUseCouponActivity;
import com.welleren.app.ui.main.homepage.CouponDetailActivity;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.LocationManageUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 类描述：我的优惠券fragment
 */
public class MineCouponFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private String TAG = MineCouponFragment.class.getSimpleName();
	private View rootView;
	private ListView mLvCoupon;
	private Coupon2Adapter mAdapter;
	private UserInfoDBHelper userDBHelper;
	private UserInfo loginInfo;
	/**
	 * Kept after the first lookup in getMemberId, so later requests reuse it without reading the
	 * user database again.
	 */
	private String mMemberId;
	private Intent intent;
	/**
	 * Replaced by the list from each successful response rather than appended to.
	 */
	private ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	private Map<String, CouponDataMap> mCouponDescMap;// 优惠券详细规则

	private LinearLayout mFooterLinearLayout = null;
	private TextView mViewVouchersTv, mViewUsedCouponsTv, mTvCheckInEmpty,
			mUserdCouponTv;// 底部按钮
	private RelativeLayout mRlEmpty;// 无数据时显示的布局

	private LinearLayout mLlAllContent;

	private LoadingView mLoadingView; // 加载中的显示页面

	/**
	 * Set from each location fix and turned into strings by getCouponoFunused; both are 0.0 until
	 * the first fix arrives.
	 */
	private double mLongitude;
	private double mLatitude;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view cached from an earlier creation is detached from its old parent before it is
		// returned, because a View that still has a parent cannot be added to another container.
		// The setup below runs only on first creation.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.my_coupon, null);
			mAdapter = new Coupon2Adapter(getActivity());
			findWidget(rootView);
			initView();

		}
		return rootView;

	}

	public void initView() {
		mViewVouchersTv.setOnClickListener(this);
		mViewUsedCouponsTv.setOnClickListener(this);
		mTvCheckInEmpty.setOnClickListener(this);
		mUserdCouponTv.setOnClickListener(this);

		// Location starts here instead of a direct request, because the coupon request is only
		// sent once MyLocationListenner receives coordinates.
		startLocation();
		mLvCoupon.setAdapter(mAdapter);
		mLvCoupon.setOnItemClickListener(this);

		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no connection or a failed fix there are no coordinates yet, so location is
				// restarted; otherwise only the coupon request is resent with the stored
				// coordinates.
				if (mIsLocationNoConnect) {
					startLocation();
				} else {
					changeLoadingView(3, mLlAllContent, mLoadingView);
					getCouponoFunused();
				}
			}
		});

	}

	// 初始化控件
	private void findWidget(View rootView) {
		mLvCoupon = (ListView) rootView.findViewById(R.id.lv_coupons);
		mLlAllContent = (LinearLayout) rootView
				.findViewById(R.id.ll_all_content);
		mRlEmpty = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
		mFooterLinearLayout = (LinearLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.my_coupon_2footview, null);
		// Passing false makes the footer unselectable. Adding it here, before initView calls
		// setAdapter, keeps it working on older Android versions that reject footers added after
		// the adapter.
		mLvCoupon.addFooterView(mFooterLinearLayout, null, false);

		mViewVouchersTv = (TextView) rootView
				.findViewById(R.id.view_vouchers_tv);
		mViewUsedCouponsTv = (TextView) rootView
				.findViewById(R.id.view_used_coupons_tv);
		mTvCheckInEmpty = (TextView) rootView
				.findViewById(R.id.my_coupon_expire_tv);
		mUserdCouponTv = (TextView) rootView.findViewById(R.id.my_coupon_used_tv);

		mLoadingView = (LoadingView) rootView.findViewById(R.id.loading_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The expired label and the vouchers button both pass DISUSE_COUPON value 2, while the two
		// used-coupon buttons pass value 1.
		case R.id.my_coupon_expire_tv:
		case R.id.view_vouchers_tv:
			// 查看优惠券
			intent = new Intent(getActivity(), DisUseCouponActivity.class);
			intent.putExtra("DISUSE_COUPON", 2);
			startActivity(intent);
			break;
		case R.id.view_used_coupons_tv:
		case R.id.my_coupon_used_tv:
			// 查看已使用的优惠券
			intent = new Intent(getActivity(), DisUseCouponActivity.class);
			intent.putExtra("DISUSE_COUPON", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 未使用优惠券
	public void getCouponoFunused() {
		// The member id is resolved first because it is part of the request.
		getMemberId();
		// Coordinates become strings by concatenation, so 116.4 is sent as "116.4". The reply
		// arrives in onHttpRecvOK or onHttpRecvError, with this fragment as the listener.
		TaskManager.startHttpDataRequset(
				WelleRenGas.getInstance().getCouponOfUnUsed(mMemberId,
						mLongitude + "", mLatitude + "", "1", "1000"), this);
	}

	private void getMemberId() {
		// Only the first call reads the database; the helper, the user record and the id are then
		// kept in fields and reused.
		if (TextUtils.isEmpty(mMemberId)) {
			if (userDBHelper == null) {
				userDBHelper = UserInfoDBHelper.getInstance();
			}
			if (loginInfo == null) {
				loginInfo = userDBHelper.getUserInfo();
			}

			mMemberId = loginInfo.getMemberid();
		}
	}

	/**
	 * Receives the result of the location request started in startLocation, and either continues
	 * to the coupon request or marks location as failed.
	 */
	private class MyLocationListenner implements LocationManageUtil.OnLocationListener {

		@Override
		public void onReceiveLocation(AMapLocation aMapLocation, String adCode,
				String cityName) {
			// A null location shows the failure view, and retry restarts location.
			if (null != aMapLocation) {
				mLongitude = aMapLocation.getLongitude();
				mLatitude = aMapLocation.getLatitude();
				getCouponoFunused();
			} else {
				// Setting the flag makes the retry button restart location instead of requesting
				// coupons.
				mIsLocationNoConnect = true;
				changeLoadingView(2, mLlAllContent, mLoadingView);
			}
		}
	}

	/**
	 * 开始定位
	 */
	private void startLocation() {
		// The flag is cleared first so that a later retry resends the request once a fix succeeds;
		// both failure paths set it again.
		mIsLocationNoConnect = false;
		changeLoadingView(3, mLlAllContent, mLoadingView);
		// A netStatus of 0 is treated as no connection, so the location request is skipped and
		// state 2 is shown at once.
		if (NetStatusReceiver.netStatus != 0) {
			LocationManageUtil locationUtil = LocationManageUtil.getInstance();
			locationUtil.startLocation(new MyLocationListenner());
		} else {
			mIsLocationNoConnect = true;
			changeLoadingView(2, mLlAllContent, mLoadingView);
		}
	}

	private boolean mIsLocationNoConnect;// 开始定位时是否没有网络连接

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object obj, Object data) {
		super.onHttpRecvOK(tag, obj, data);
		// Only the COUPON_UN_USED reply is handled; other tags stop after the superclass call.
		if (HttpTagDispatch.HttpTag.COUPON_UN_USED.equals(tag)){// 我的优惠券列表
			// State 0 is set before the body is checked, so a null body leaves state 0 with the
			// list unchanged.
			changeLoadingView(0, mLlAllContent, mLoadingView);
			CouponData cdata = (CouponData) data;
			if (cdata != null) {
				// Only msgcode 100 counts as success; any other code shows the server message and
				// the empty layout.
				if (cdata.getMsgcode() == 100) {
					coupons = cdata.getCouponPage().getList();
					if (coupons.size() > 0) {
						// The rule map is stored only when the list has rows, and onItemClick
						// needs it to be non-null before it opens details.
						mCouponDescMap = cdata.getDescriptionMap();
						mAdapter.setmCouponDescMap(mCouponDescMap);// 用来传递优惠券的规则说明
						mAdapter.addDataList(coupons);
						mAdapter.notifyDataSetChanged();
					} else {
						mRlEmpty.setVisibility(View.VISIBLE);
						mLvCoupon.setVisibility(View.GONE);
					}
				} else {
					TipsToast.getInstance().showTipsWarning(cdata.getMsg());
					mRlEmpty.setVisibility(View.VISIBLE);
					mLvCoupon.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
		super.onHttpRecvError(tag, code, msg);
		// Every error tag leads to state 2, after which the retry button either relocates or
		// resends, depending on mIsLocationNoConnect.
		changeLoadingView(2, mLlAllContent, mLoadingView);
		if (!TextUtils.isEmpty(msg)) {
			TipsToast.getInstance().showTipsWarning(msg);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps do nothing until a non-empty list has loaded, since mCouponDescMap is set only
		// then; items without an id are also ignored.
		if (mCouponDescMap != null) {
			Coupon item = (Coupon) parent.getItemAtPosition(position);
			if (item != null) {
				String couponid = item.getId();
				if (!TextUtils.isEmpty(couponid)) {
					intent = new Intent(getActivity(),
							CouponDetailActivity.class);
					intent.putExtra("COUPON_ID", couponid);
					startActivity(intent);
				}
			}
		}
	}

}
