/*
 * Lists the vouchers in the used or expired state, one page at a time, in a PullRefreshListView.
 * The "DISUSE_COUPON_CASH" extra chooses both the title and the type sent to the server. reqData
 * asks for page mPageNo of mPageSize rows. onHttpRecvOK appends each non-empty page and advances
 * mPageNo, and a tap on the footer calls reqData for the next page. Whether mPageNo is still 1
 * decides if a result or error replaces the whole list with the loading view or only changes the
 * footer.
 */
package com.welleren.app.ui.main;

import android.view.View;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.CashCouponEntity;
import com.welleren.app.model.pojo.CashCouponList;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.CashCouponAdapter;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 不可使用的代金券（已使用 / 已过期）
 */
public class DisUseCouponCashActivity extends BaseActivity implements
		PullRefreshListView.OnClickFootViewListener {

	// 请求区分标志，即代金券状态
	private int mCurType;
	/**
	 * Voucher states sent as the request type; a type other than these two is still sent, but no
	 * title is set for it.
	 */
	private final int USED_COUPON_CASH = 2;
	private final int EXPIRED_COUPON_CASH = 3;

	private ImageView mBackIv;
	private LoadingView mLoadingView;
	private PullRefreshListView mLvCoupon;

	/**
	 * Holds every row received so far, across all pages.
	 */
	private ArrayList<CashCouponEntity> couponsTotal = new ArrayList<CashCouponEntity>();
	/**
	 * The next page to fetch. It starts at 1 and moves on only after a non-empty page, so after an
	 * error the same page is requested again.
	 */
	private int mPageNo = 1;
	private int mPageSize = 10;

	private CashCouponAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_coupon_expire);
	}

	@Override
	public void initView() {
		mBackIv = (ImageView) findViewById(R.id.title_left_iv);
		mLvCoupon = (PullRefreshListView) findViewById(R.id.lv_coupons);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);

		// Defaults to 0 when the extra is missing.
		mCurType = getIntent().getIntExtra("DISUSE_COUPON_CASH", 0);
		setLeftIC(true, R.drawable.selector_back_bg);
		if (mCurType == USED_COUPON_CASH) {
			setTextStr(true, "已使用代金券");
		} else if (mCurType == EXPIRED_COUPON_CASH) {
			setTextStr(true, "已过期代金券");
		}

		mLvCoupon.setHasFooter(true);
		mLvCoupon.initView();
		mLvCoupon.setOnClickFootViewListener(this);
		// Auto loading is off, so later pages load only when the footer is tapped.
		mLvCoupon.setAutoLoading(false);

		adapter = new CashCouponAdapter(this);
		mLvCoupon.setAdapter(adapter);

		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reqData();
			}
		});
		mBackIv.setOnClickListener(this);

		// State 3 shows the loading view in place of the list until the first reply arrives.
		changeLoadingView(3);
		reqData();
	}

	@Override
	public void onClickEvent(View view) {
		if (view == mBackIv) {
			finish();
		}
	}

	/**
	 * With no logged-in user nothing is sent, so the loading view or footer stays in whatever
	 * state it was in.
	 */
	public void reqData() {
		UserInfo loginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (loginInfo != null) {
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().couponCashList(
					loginInfo.getMemberid(), mPageNo, mPageSize, mCurType), this);
		}
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object data) {
		if (tag == HttpTagDispatch.HttpTag.COUPON_CASH_LIST) {
			CashCouponList result = (CashCouponList) data;
			// Only msgcode 100 counts as success; any other code or a null result is treated like
			// an empty page.
			List<CashCouponEntity> coupons = result != null && result.getMsgcode() == 100
					? result.getResultList() : null;
			if (coupons != null && coupons.size() > 0) {
				couponsTotal.addAll(coupons);
				// The adapter receives the whole accumulated list, not only this page.
				adapter.addDataList(couponsTotal);

				if (mPageNo == 1) {
					changeLoadingView(0);
				}
				// A short page is the last one.
				mLvCoupon.setFootViewAddMore(false, coupons.size() >= mPageSize, false);
				mPageNo++;
			} else if (mPageNo == 1) {
				changeLoadingView(1);
			} else {
				mLvCoupon.setFootViewAddMore(false, false, false);
			}
		}
		// The base class runs after this screen has handled the reply; in the error handler it
		// runs first.
		super.onHttpRecvOK(tag, param, data);
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
		super.onHttpRecvError(tag, code, msg);
		if (tag == HttpTagDispatch.HttpTag.COUPON_CASH_LIST) {
			if (mPageNo == 1) {
				// On the first page, a lost connection shows state 5 and any other error shows
				// state 2. Both use the error display, with different error codes.
				if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)) {
					changeLoadingView(5);
				} else {
					changeLoadingView(2);
				}
			} else {
				// A failed later page keeps the rows already shown and turns the footer into a
				// retry offer.
				mLvCoupon.setFootViewAddMore(false, true, true);
			}
		}
	}

	@Override
	public void onClickFootView() {
		reqData();
	}

	/**
	 * State 0 shows the list and hides the loading view; states 1, 2, 3 and 5 show the loading
	 * view over a hidden list. Any other value, such as 4, changes nothing.
	 */
	private void changeLoadingView(int state) {
		switch (state) {
		case 0:
			mLoadingView.setVisibility(View.GONE);
			mLoadingView.showState(0);
			mLvCoupon.setVisibility(View.VISIBLE);
			break;
		case 1:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(1);
			mLvCoupon.setVisibility(View.GONE);
			break;
		case 2:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
			mLvCoupon.setVisibility(View.GONE);
			break;
		case 3:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(3);
			mLvCoupon.setVisibility(View.GONE);
			break;
		case 5:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			mLvCoupon.setVisibility(View.GONE);
			break;
		}
	}
}
