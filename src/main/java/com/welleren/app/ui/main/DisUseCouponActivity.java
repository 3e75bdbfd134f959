/*
 * Lists the member's coupons that can no longer be used: used ones (type 1) or expired ones (type
 * 2), chosen by the DISUSE_COUPON extra, in a paged pull-refresh list. reqData requests page
 * mPageNo, and onHttpRecvOK appends each returned page to couponsTotal and advances the page. A
 * footer click asks for the next page. On the first page an empty or failed result is covered by
 * the LoadingView; later pages report through the footer instead. The right title button opens the
 * coupon help page in ActivityWebView.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.model.pojo.CouponData;
import com.welleren.app.model.pojo.CouponDataMap;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.Coupon2Adapter;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

/**
 * 不可使用的优惠券
 * 
 */
public class DisUseCouponActivity extends BaseActivity implements
		PullRefreshListView.OnClickFootViewListener {
	private String TAG = DisUseCouponActivity.class.getSimpleName();
	private UserInfoDBHelper userDBHelper;
	private UserInfo loginInfo;
	private String mMemberId;

	private LinearLayout mLlAllContent;
	private ImageView mBackIv;
	private TextView mTvExplain;
	private Intent intent;

	// 请求区分标志
	private int mCurType;
	/**
	 * Values of the DISUSE_COUPON extra. Any other value, including the default 0, sets no title
	 * and sends no request.
	 */
	private final int USED_COUPON = 1;
	private final int EXPIRED_COUPON = 2;

	private LoadingView mLoadingView;
	private PullRefreshListView mLvCoupon;

	/**
	 * Holds only the latest page received; couponsTotal accumulates every page.
	 */
	private ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	private ArrayList<Coupon> couponsTotal = new ArrayList<Coupon>();
	/**
	 * Replaced by each non-empty page's map and handed to the adapter.
	 */
	private Map<String, CouponDataMap> mCouponDescMap;
	private int mTotalCount;
	/**
	 * 1-based number of the next page to request. It advances only after a non-empty page, so a
	 * failed or empty request leaves it on the same page.
	 */
	private int mPageNo = 1;
	private int mPageSize = 10;

	private Coupon2Adapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_coupon_expire);
	}

	@Override
	public void initView() {
		mBackIv = (ImageView) findViewById(R.id.title_left_iv);
		mTvExplain = (TextView) findViewById(R.id.title_rigth_tv);
		mLvCoupon = (PullRefreshListView) findViewById(R.id.lv_coupons);
		mLlAllContent = (LinearLayout) findViewById(R.id.ll_all_content);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);

		initEventData();

		reqData(mCurType);
	}

	private void initEventData() {
		mCurType = getIntent().getIntExtra("DISUSE_COUPON", 0);

		initTitleBar(mCurType);

		mLvCoupon.setHasFooter(true);
		mLvCoupon.initView();
		mLvCoupon.setOnClickFootViewListener(this);
		// Auto loading is off, so further pages are requested only by tapping the footer, which
		// calls onClickFootView.
		mLvCoupon.setAutoLoading(false);

		adapter = new Coupon2Adapter(this);
		mLvCoupon.setAdapter(adapter);

		// Retry from the error view repeats the request for the current mPageNo.
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reqData(mCurType);
			}
		});

		mBackIv.setOnClickListener(this);
		mTvExplain.setOnClickListener(this);
	}

	private void initTitleBar(int curType) {
		setLeftIC(true, R.drawable.selector_back_bg);

		if (curType == USED_COUPON) {
			setTextStr(true, "已使用优惠券");
		} else if (curType == EXPIRED_COUPON) {
			setTextStr(true, "已过期优惠券");
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.title_rigth_tv:
			// Opens the help page with is_get_web_title, so the page's own title can replace the
			// given one after a link is followed.
			intent = new Intent(this, ActivityWebView.class);
			intent.putExtra("web_title",
					this.getResources().getString(R.string.oil_gold_to_pay_rule));
			intent.putExtra("web_url", Utility.couponHelpUrl());
			intent.putExtra("is_get_web_title", true);
			startActivity(intent);
			break;
		}
	}

	public void reqData(int curType) {
		// The user record is read once and cached. If it is null, loginInfo stays null and the
		// next call tries again. Without a user nothing is requested and the loading view stays as
		// it was.
		if (userDBHelper == null) {
			userDBHelper = UserInfoDBHelper.getInstance();
		}

		if (loginInfo == null) {
			loginInfo = userDBHelper.getUserInfo();
		}

		if (loginInfo != null) {
			mMemberId = loginInfo.getMemberid();

			HttpDataRequest request = null;
			// Type 1 calls getCouponOfUsed and type 2 calls getMyCouponOfUsed. Page number and
			// size go out as strings.
			if (curType == USED_COUPON) {
				request = WelleRenGas.getInstance().getCouponOfUsed(mMemberId,
						"" + mPageNo, "" + mPageSize);
			} else if (curType == EXPIRED_COUPON) {
				request = WelleRenGas.getInstance().getMyCouponOfUsed(mMemberId,
						"" + mPageNo, "" + mPageSize);
			}

			if (request != null) {
				TaskManager.startHttpDataRequset(request, this);
			}
		}
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object data) {
		// Both coupon tags are handled alike; other tags go only to the base class.
		if (tag == HttpTagDispatch.HttpTag.COUPON_USED || tag == HttpTagDispatch.HttpTag.MY_COUPON_USED) {
			CouponData couponData = (CouponData) data;
			if (couponData != null
					&& couponData.getMsgcode() == 100) {
				mTotalCount = couponData.getCouponPage().getTotalCount();
				coupons = couponData.getCouponPage().getList();
				if (coupons != null && coupons.size() > 0) {
					mCouponDescMap = couponData.getDescriptionMap();
					// The adapter is given the whole accumulated list each time, not just the new
					// page.
					couponsTotal.addAll(coupons);
					adapter.setmCouponDescMap(mCouponDescMap);
					adapter.addDataList(couponsTotal);
					adapter.notifyDataSetChanged();

					if (mPageNo == 1) {
						changeLoadingView(0);
					} else {
						mLvCoupon.setFootViewAddMore(false, true, false);
					}

					// A short page means no more data. Example: 7 coupons with a page size of 10
					// turns the footer off, while exactly 10 leaves it available for another tap.
					if (coupons.size() < mPageSize) {
						mLvCoupon.setFootViewAddMore(false, false, false);
					}

					// Example: after two full pages of 10, mPageNo is 3 and couponsTotal holds 20.
					mPageNo++;
				} else {
					if (mPageNo == 1) {
						changeLoadingView(1);
					} else {
						mLvCoupon.setFootViewAddMore(false, false, false);
					}
				}
			} else {
				// Failure or missing data on page 1 shows empty state 1; on later pages it
				// disables the footer.
				if (mPageNo == 1) {
					changeLoadingView(1);
				} else {
					mLvCoupon.setFootViewAddMore(false, false, false);
				}
			}
		}
		super.onHttpRecvOK(tag, param, data);
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
		super.onHttpRecvError(tag, code, msg);

		if (tag == HttpTagDispatch.HttpTag.COUPON_USED || tag == HttpTagDispatch.HttpTag.MY_COUPON_USED) {
			// 第一次加载异常
			if (mPageNo == 1) {
				// No connection maps to state 5; every other error maps to state 2, which shows a
				// timeout.
				if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)) {
					changeLoadingView(5);
				} else {
					changeLoadingView(2);
				}
			} else {
				// The list is kept and the footer flags are set to (false, true, true). Since
				// mPageNo did not advance, the next footer tap requests the same page.
				mLvCoupon.setFootViewAddMore(false, true, true);
			}
		}
	}

	@Override
	public void onClickFootView() {
		reqData(mCurType);
	}

	// 用是否取获取到数据来判断
	private void changeLoadingView(int state) {
		// 0 hides the loading view and shows the list. 1 and 3 show that loading state over a
		// hidden list. 2 and 5 both show state 2, with a timeout or no-connection error. 6 shows
		// state 3 with the list visible. Any other code changes nothing.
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
		case 6:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(3);
			mLvCoupon.setVisibility(View.VISIBLE);
			break;
		}
	}
}
