/*
 * Lists the signed-in member's group-buying orders with pull-to-refresh and footer paging.
 * reqGroupBuying sends the member id, the location read once at creation, PAGE_SIZE and mPageNo.
 * onHttpRecvOK replaces the rows on page 1 and appends them on later pages. It advances mPageNo
 * only after a page that has rows, so mPageNo always names the next page to fetch.
 * changeLoadingView switches between the list and the LoadingView states, and the public refresh
 * lets the host reload from page 1.
 */
package com.welleren.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.MyGroupBuying;
import com.welleren.app.model.pojo.MyGroupBuyingList;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseFragment;
import com.welleren.app.ui.adapter.MyGroupBuyingAdapter;
import com.welleren.app.ui.main.ActivityGroupBuyingDetails;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.LocationManageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团购fragment
 */
public class MyGroupBuyingFragment extends BaseFragment implements 
	PullRefreshListView.OnClickFootViewListener, AdapterView.OnItemClickListener, PullRefreshListView.OnRefreshListener {
	
	private LoadingView mLoadingView;
	private PullRefreshListView mListView;
	private MyGroupBuyingAdapter mAdapter;
	/**
	 * Both stay 0.0 when no location is known at creation; initLocation reads them once and
	 * nothing here updates them afterwards.
	 */
	private double mLongitude, mLatitude;
	private List<MyGroupBuying> mGroupBuyingList;
	private static final int PAGE_SIZE = 10;
	/**
	 * Next page to request; onRefresh and refresh reset it to 1, and onHttpRecvOK increments it
	 * only after a page with rows arrives.
	 */
	private int mPageNo = 1;
	private LinearLayout mLlEmpty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_group_buying_fragment, container, false);
		initView(view);
		initListener();
		initLocation();
		reqGroupBuying(false);
		return view;
	}

	private void initView(View view) {
		mLoadingView = (LoadingView) view.findViewById(R.id.loading_layout);
		mListView = (PullRefreshListView) view.findViewById(R.id.lv_pull_refresh);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mListView.setHasHeader(true);
		mListView.setHasFooter(true);
		mListView.initView();
		mListView.setAutoLoading(false);
		mAdapter = new MyGroupBuyingAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mGroupBuyingList = new ArrayList<MyGroupBuying>();
	}

	private void initListener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnClickFootViewListener(this);
		mListView.setOnItemClickListener(this);
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reqGroupBuying(false);
			}
		});
	}

	private void initLocation() {
		AMapLocation amapLocation = LocationManageUtil.getInstance().getLocation();
		if (amapLocation != null) {
			mLongitude = amapLocation.getLongitude();
			mLatitude = amapLocation.getLatitude();
		}
	}

	// 跳转到团购详情页
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyGroupBuying gb = (MyGroupBuying) parent.getItemAtPosition(position);
		startGroupBuyingDetails(gb);
	}

	@Override
	public void onRefresh() {
		mPageNo = 1;
		reqGroupBuying(true);
	}

	@Override
	public void onClickFootView() {
		// No increment here, because mPageNo was already advanced after the last successful page;
		// after a failed page this tap requests the same page again.
		reqGroupBuying(false);
	}

	// 开启团购详情页
	private void startGroupBuyingDetails(MyGroupBuying gb) {
		Intent intent = new Intent(getActivity(), ActivityGroupBuyingDetails.class);
		intent.putExtra("group_buying_details", gb);
		intent.putExtra("details_is_from_my", true);
		// Started through the host activity with request code 202, so the result goes to that
		// activity's onActivityResult rather than this fragment's.
		getActivity().startActivityForResult(intent, 202);
	}

	// 更改loading view状态
	private void changeLoadingView(int type) {
		switch (type) {
		case 0:
			mListView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mLoadingView.showState(0);
			break;
		case 1:
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(1);
			break;
		case 2:
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
			break;
		case 3:
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(3);
			break;
		case 5:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			mListView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	// 请求我的团购列表
		private void reqGroupBuying(boolean isRefresh) {
			UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
			if (info == null) {
				return;
			}
			// Only a first-page load that is not a pull-to-refresh shows the full loading state. A
			// pull refresh keeps the list visible under its header, and later pages load behind
			// the footer.
			if (!isRefresh && mPageNo == 1) {
				changeLoadingView(3);
			}
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getMyGroupBuying(mLongitude, mLatitude, info.getMemberid(), PAGE_SIZE, mPageNo), this);
		}

		@Override
		public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object para, Object result) {
			super.onHttpRecvOK(tag, para, result);
			if (HttpTagDispatch.HttpTag.MY_GROUP_BUYING.equals(tag)) {
				MyGroupBuyingList list = (MyGroupBuyingList) result;
				// On page 1, a null or non-100 reply shows the empty layout. On later pages the
				// footer gets the same (false, true, true) state used for network errors. The
				// server message is toasted whenever a reply object exists.
				if (list == null || list.getMsgcode() != 100) {
					if (mPageNo == 1) {
						changeLoadingView(1);
						mLlEmpty.setVisibility(View.VISIBLE);
					} else {
						mListView.setFootViewAddMore(false, true, true);
					}
					if (list != null) {
						TipsToast.getInstance().showTipsError(list.getMsg());
					}
					return;
				}
				// An empty page on page 1 means there are no orders at all. On a later page it
				// means there is nothing more to load, so the footer is set to its no-more state.
				if (list.getList() == null || list.getList().size() <= 0) {
					if (mPageNo == 1) {
						changeLoadingView(1);
						mLlEmpty.setVisibility(View.VISIBLE);
					} else {
						mListView.setFootViewAddMore(false, false, false);
					}
					return;
				}
				// Page 1 replaces the existing rows instead of appending, so a pull-to-refresh
				// does not duplicate rows already shown.
				if (mPageNo == 1) {
					mGroupBuyingList.clear();
					mAdapter.clearAdapterListData();
				}
				mListView.onRefreshComplete(true);
				mGroupBuyingList.addAll(list.getList());
				mAdapter.addMoreDataList(list.getList());
				mAdapter.notifyDataSetChanged();
				if (mPageNo == 1) {
					changeLoadingView(0);
					mLlEmpty.setVisibility(View.GONE);
				}
				// With a totalCount of 25, the list holds 20 rows after pages 1 and 2, so
				// load-more stays on. Page 3 brings it to 25 and turns load-more off.
				if (mGroupBuyingList.size() < list.getTotalCount()) {
					mListView.setFootViewAddMore(false, true, false);
				} else {
					mListView.setFootViewAddMore(false, false, false);
				}
				mPageNo++;
			}
		}

		@Override
		public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String errorMsg) {
			if (HttpTagDispatch.HttpTag.MY_GROUP_BUYING.equals(tag)) {
				// A page-1 error replaces the list with the error view: ERROR_NO_CONNECT selects
				// code 5 and any other code selects code 2. On later pages only the footer
				// changes, so rows already loaded stay visible.
				if (mPageNo == 1) {
					if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)) {
						changeLoadingView(5);
					} else {
						changeLoadingView(2);
					}
				} else {
					mListView.setFootViewAddMore(false, true, true);
				}
			}
		}
	
	/**
	 * Reloads from page 1 with the full loading state, unlike onRefresh, which passes true and
	 * skips that state.
	 */
	public void refresh() {
		mPageNo = 1;
		reqGroupBuying(false);
	}

}
