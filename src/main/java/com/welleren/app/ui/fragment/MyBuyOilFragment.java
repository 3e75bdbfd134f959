/*
 * Shows the member's fuel purchase history a page at a time, along with running totals. The first
 * inflation shows state 3 and sends page 1 through historyOil; each tap on the PullRefreshListView
 * footer raises mPageNo and requests the next page. onHttpRecvOK appends each page to arrayList
 * and updates the totals text. It also makes the footer offer more rows while fewer rows than the
 * server total are loaded. Tapping a row opens MineBuyOilRecordDetail with that record.
 */
package com.welleren.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.GasRecordInfo;
import com.welleren.app.model.pojo.GasRecordList;
import com.welleren.app.model.pojo.GasRecordTotal;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseFragment;
import com.welleren.app.ui.adapter.GasRecordAdapter;
import com.welleren.app.ui.main.MineBuyOilRecordDetail;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;

public class MyBuyOilFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullRefreshListView.OnClickFootViewListener {
	private String TAG = MyBuyOilFragment.class.getSimpleName();
	private View rootView;
	private Intent intent;
	private String mMemberId;
	private PullRefreshListView mListView;
	private GasRecordAdapter mAdapter;
	/**
	 * Page numbers start at 1 and only grow through onClickFootView; nothing here resets them.
	 */
	private int mPageNo = 1;
	private int mPageSize = 5;
	/**
	 * Server total, compared with the loaded row count to decide whether the footer offers more.
	 */
	private int mTotalCount;// 总个数
	/**
	 * Holds every loaded page in order; each page is appended, never replaced.
	 */
	private ArrayList<GasRecordInfo> arrayList = new ArrayList<GasRecordInfo>();
	private long mSunMoney;
	private TextView mTvTotalTimes, mTvTotalPay, mTvInfactPay, mTvSaveGold;
	private LinearLayout mLlAllContent;
	private LoadingView mLoadingView; // 加载中的显示页面

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A reused view is detached from its old parent, and the first request is sent only on
		// first inflation.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.my_buy_oil_fragment, null);
			mAdapter = new GasRecordAdapter(getActivity());
			findWidget(rootView);
			setListener();
			// The loading state is shown before the first request only; later pages do not set
			// state 3 again.
			changeLoadingView(3, mLlAllContent,
					mLoadingView);
			historyOil();
		}
		return rootView;
	}

	private void findWidget(View view) {
		mListView = (PullRefreshListView) view.findViewById(R.id.listview);

		mTvTotalTimes = (TextView) view.findViewById(R.id.tv_total_times);
		mTvTotalPay = (TextView) view.findViewById(R.id.tv_total_pay);
		mTvInfactPay = (TextView) view.findViewById(R.id.tv_infact_pay);
		mTvSaveGold = (TextView) view.findViewById(R.id.tv_save_gold);

		mLlAllContent = (LinearLayout) view.findViewById(R.id.rl_all_content);
		mLoadingView = (LoadingView) view.findViewById(R.id.loading_layout);
	}

	private void setListener() {
		mListView.setHasFooter(true);
		mListView.initView();
		mListView.setOnItemClickListener(this);
		mListView.setOnClickFootViewListener(this);
		mListView.setAdapter(mAdapter);
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry resends the current mPageNo, so a failed later page is requested again
				// instead of restarting at page 1.
				historyOil();
			}
		});
	}

	public void historyOil() {
		UserInfoDBHelper helper = UserInfoDBHelper.getInstance();
		UserInfo info = helper.getUserInfo();
		// Without a stored user no request is sent, and the loading state stays on screen.
		if (info != null) {
			mMemberId = info.getMemberid();
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
					.historyOil(mMemberId, mPageNo + "", mPageSize + ""), this);
		}
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object obj, Object data) {
		super.onHttpRecvOK(tag, obj, data);
		if (HttpTagDispatch.HttpTag.HISTORY_OIL.equals(tag)) {
			GasRecordTotal recordTotal = (GasRecordTotal) data;
			// A page counts only if the body exists, msgcode is 100 and the list has rows;
			// anything else goes to the else branch.
			if (recordTotal != null
					&& recordTotal.getMsgcode() == 100
					&& recordTotal.getPayhistorylist().getList().length > 0) {
				changeLoadingView(0, mLlAllContent,
						mLoadingView);
				mListView.onRefreshComplete(true);
				mSunMoney = recordTotal.getSunmoney();
				GasRecordList payhistory = recordTotal.getPayhistorylist();
				GasRecordInfo[] list = payhistory.getList();
				// getString needs an attached fragment, so the totals are skipped if the fragment
				// was detached before the reply came in.
				if (getActivity() != null) {
					mTotalCount = payhistory.getTotalCount();
					mTvTotalTimes.setText(getString(R.string.total_buy_times, mTotalCount + ""));
					mTvTotalPay.setText(getString(R.string.rmb_0_,
							StringUtil.fromFmtMicrometerFenToYuan(mSunMoney)));
					mTvInfactPay.setText(getString(R.string.rmb_0_infact,StringUtil.fromFmtMicrometerFenToYuan(recordTotal.getAmountsaved())));
					mTvSaveGold.setText(getString(R.string.save_zore,StringUtil.fromFmtMicrometerFenToYuan(recordTotal.getUgold())));
				}
				for (int i = 0; i < list.length; i++) {
					arrayList.add(list[i]);
				}
				// Selects the first row of the new page: with 10 rows loaded after a 5-row page,
				// it selects index 5.
				mListView.setSelection(arrayList.size() - list.length);
				// With 10 of 12 rows loaded the footer offers more; at 12 of 12 it does not.
				if (arrayList.size() < mTotalCount) {
					mListView.setFootViewAddMore(false, true, false);
				} else {
					mListView.setFootViewAddMore(false, false, false);
				}
				mAdapter.addDataList(arrayList);
				mAdapter.notifyDataSetChanged();
			} else {
				// An empty first page shows the no-data state, while an empty later page only ends
				// paging in the footer.
				if (mPageNo == 1) {
					changeLoadingView(1,
							mLlAllContent, mLoadingView);
				} else {
					mListView.setFootViewAddMore(false, false, false);
					mAdapter.addDataList(arrayList);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
		// Any failure, even on a later page, replaces the whole content with state 2.
		if (HttpTagDispatch.HttpTag.HISTORY_OIL.equals(tag)) {
			changeLoadingView(2, mLlAllContent,
					mLoadingView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GasRecordInfo record = (GasRecordInfo) parent
				.getItemAtPosition(position);
		intent = new Intent(getActivity(), MineBuyOilRecordDetail.class);
		intent.putExtra("gas_record_detail", record);
		startActivity(intent);
	}

	@Override
	public void onClickFootView() {
		// The page is advanced before the request, so historyOil sends the next page number.
		mPageNo += 1;
		historyOil();
	}
}
