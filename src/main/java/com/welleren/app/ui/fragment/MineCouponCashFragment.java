/*
 * Lists the member's cash coupons and links to the screens for expired and used ones. The root
 * view is created once and reused; on that first creation the adapter, widgets and listeners are
 * set up and one COUPON_CASH_LIST request is sent with the member id cached by getMemberId. The
 * response fills the adapter or shows the empty layout, and a failed request switches to the error
 * state, whose retry button shows loading and repeats the request.
 */
package com.welleren.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.CashCouponEntity;
import com.welleren.app.model.pojo.CashCouponList;
import com.welleren.app.model.pojo.CouponDataMap;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseFragment;
import com.welleren.app.ui.adapter.CashCouponAdapter;
import com.welleren.app.ui.main.DisUseCouponCashActivity;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineCouponCashFragment extends BaseFragment implements View.OnClickListener{
	
	private Intent intent;
	private View rootView;
	private RelativeLayout mRlEmpty;
	private boolean mIsLocationNoConnect;

	private LinearLayout mLlAllContent;
	private UserInfoDBHelper userDBHelper;
	private UserInfo loginInfo;
	private List<CashCouponEntity> coupons = new ArrayList<CashCouponEntity>();
	// 显示优惠券
	private ListView mLvCoupon;
	private double mLatitude;
	private double mLongitude;
	private TextView mViewVouchersTv;
	private TextView mViewUsedCouponsTv;
	private TextView mTvCheckInEmpty;
	private TextView mUserdCouponTv;
	private String mMemberId;
	private CashCouponAdapter mAdapter;
	private Map<String, CouponDataMap> mCouponDescMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reused roots are only detached from their old parent, so the coupon list is fetched once
		// per fragment instance, not on every view recreation.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.my_coupon_cash, null);
			mAdapter = new CashCouponAdapter(getActivity());
			findWidget(rootView);
			initView();
			initData();
		}
		return rootView;
	}

	private void initData() {
		reqCouponCashList();
	}

	private LinearLayout mFooterLinearLayout = null;
	private LoadingView mLoadingView;

	private void findWidget(View root) {
		mLvCoupon = (ListView) root.findViewById(R.id.lv_coupons);
		mLlAllContent = (LinearLayout) root.findViewById(R.id.ll_all_content);
		mRlEmpty = (RelativeLayout) root.findViewById(R.id.rl_empty);
		mFooterLinearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.my_redpackget_footview, null);
		// The footer is added as non-selectable, so taps on it are not treated as list item
		// clicks.
		mLvCoupon.addFooterView(mFooterLinearLayout, null, false);

		mViewVouchersTv = (TextView) root.findViewById(R.id.view_vouchers_tv);
		mViewUsedCouponsTv = (TextView) root.findViewById(R.id.view_used_coupons_tv);
		mTvCheckInEmpty = (TextView) root.findViewById(R.id.my_coupon_expire_tv);
		mUserdCouponTv = (TextView) root.findViewById(R.id.my_coupon_used_tv);
		mLoadingView = (LoadingView) root.findViewById(R.id.loading_layout);
	}

	public void initView() {
		// getMemberId must run before any request, since reqCouponCashList sends mMemberId; it
		// expects a logged-in user to be stored.
		getMemberId();
		mViewVouchersTv.setOnClickListener(this);
		mViewUsedCouponsTv.setOnClickListener(this);
		mTvCheckInEmpty.setOnClickListener(this);
		mUserdCouponTv.setOnClickListener(this);
		mLvCoupon.setAdapter(mAdapter);
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry switches to the loading state first and then repeats the same request.
				changeLoadingView(3, mLlAllContent, mLoadingView);
				reqCouponCashList();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The vouchers link and the expired link open the same screen with the extra set to 3; the
		// two used links open it with 2.
		case R.id.view_vouchers_tv:
		case R.id.my_coupon_expire_tv:
			intent = new Intent(getActivity(), DisUseCouponCashActivity.class);
			intent.putExtra("DISUSE_COUPON_CASH", 3);
			startActivity(intent);
			break;
		case R.id.view_used_coupons_tv:
		case R.id.my_coupon_used_tv:
			intent = new Intent(getActivity(), DisUseCouponCashActivity.class);
			intent.putExtra("DISUSE_COUPON_CASH", 2);
			startActivity(intent);
			break;
		
		}
	}
	
	public void reqCouponCashList() {// 优惠券列表
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().couponCashList(mMemberId,1,1000, 1), this);
	}

	private void getMemberId() {
		// The id is looked up only while empty; the helper and user info are cached in fields and
		// reused on later calls.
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

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object id, Object data) {
		super.onHttpRecvOK(tag, id, data);
		if (tag == HttpTagDispatch.HttpTag.COUPON_CASH_LIST) { // 返回优惠券列表
			// State 0 is set for any response with this tag before the result is checked; a null
			// data object then changes nothing else.
			changeLoadingView(0, mLlAllContent, mLoadingView);
			if (data != null) {
				CashCouponList result = (CashCouponList) data;
				if (result.getMsgcode() == 100) {
					// The field is replaced by the response list and handed to the adapter; an
					// empty list instead hides the list and shows the empty layout.
					coupons = result.getResultList();
					if (coupons.size() > 0) {
						mAdapter.addDataList(coupons);
						mAdapter.notifyDataSetChanged();
					} else {
						mRlEmpty.setVisibility(View.VISIBLE);
						mLvCoupon.setVisibility(View.GONE);
					}
				} else {
					// Any other msgcode shows the server's message and the same empty layout.
					TipsToast.getInstance().showTipsWarning(result.getMsg());
					mRlEmpty.setVisibility(View.VISIBLE);
					mLvCoupon.setVisibility(View.GONE);
				}

			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode view, String msg) {
		super.onHttpRecvError(tag, view, msg);
		// Any failed request switches to the error state regardless of tag, and a toast appears
		// only when a message came with the error.
		changeLoadingView(2, mLlAllContent, mLoadingView);
		if(!TextUtils.isEmpty(msg)){
			TipsToast.getInstance().showTipsWarning(msg);
		}
	}
}
