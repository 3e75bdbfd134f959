/*
 * Lists a member's transaction records page by page: coin records (type "1") when the intent extra
 * "gold" equals "gold", otherwise balance records (type "0"). The first page is requested during
 * bindData. Each successful response appends to one accumulated list and rebinds the adapter.
 * Scrolling to the last row requests the next page, only while mLoadFinish allows. Tapping a row
 * copies that record's fields into this activity's fields, then opens the single-record screen
 * with them as extras.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.UGoldRecordInfo;
import com.welleren.app.model.pojo.UGoldRecordList;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.UGoldDetailAdapter;
import com.welleren.app.ui.view.LoadingView;

import java.util.ArrayList;

public class MineWalletOilGoldCoinDetail extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	// 后退按钮
	private ImageView mBtnBack;

	private ListView mListview;
	private LinearLayout mLlAllContent;
	private LoadingView mLoadingView;
	private UGoldDetailAdapter mAdapterGold;
	private int mTotalCount, mTotalPage;
	/**
	 * Pages start at 1, and onScroll increments this before each further request.
	 */
	private int mCurrentPageNo = 1;
	private int mPageSize = 20;
	/**
	 * This is true only after a page has loaded, and onScroll clears it before asking for the next
	 * one, so at most one page request is in flight.
	 */
	private Boolean mLoadFinish = false;
	private ArrayList<UGoldRecordInfo> mArrayListGold = new ArrayList<UGoldRecordInfo>();
	private Intent intentData;
	private String mGold, mPhone;
	private Intent intent;

	private String mMemberId, mTradeDate, mTradeNo, mInOrOut, mRemark;
	private long mChangeMoney, mOldMoney;
	private int mChangeType, mTradeType;

	

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_wallet_gold_sheet);
	}

	@Override
	public void initView() {
		findWidget();
		initTitleBar();
		bindData();
		setListener();
	}

	private void initTitleBar() {
		setTextStr(true,"收支明细");
		setLeftIC(true, R.drawable.selector_back_bg);
	}

	/** 绑定数据 */
	private void bindData() {
		getDataFromIntent();
		// The adapter flag is false for coin records and true for balance records.
		if (mGold != null && mGold.equals("gold")) {
			mAdapterGold = new UGoldDetailAdapter(this, false);
		} else {
			mAdapterGold = new UGoldDetailAdapter(this, true);
		}
	}

	/** 查找控件 */
	private void findWidget() {
		mListview = (ListView) findViewById(R.id.listview);
		mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
		mLlAllContent = (LinearLayout) findViewById(R.id.rl_all_content);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		

	}

	/** 响应事件 */
	private void setListener() {
		mListview.setOnItemClickListener(this);
		mListview.setOnScrollListener(this);
		mBtnBack.setOnClickListener(this);

		//        点击重新请求数据
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mGold != null && mGold.equals("gold")) { // 油币
				// onScroll increments the page number before requesting, so a retry asks again for
				// the page that failed.
				newTradeDetail("" + mCurrentPageNo, "" + mPageSize, "1");
			} else { // 余额
				newTradeDetail("" + mCurrentPageNo, "" + mPageSize, "0");
			}
			}
		});
	}

	private void getDataFromIntent() {
		intentData = this.getIntent();
		mGold = intentData.getStringExtra("gold");

		if (mGold != null && mGold.equals("gold")) { // 油币
		newTradeDetail("" + mCurrentPageNo, "" + mPageSize, "1");
	} else { // 余额
		newTradeDetail("" + mCurrentPageNo, "" + mPageSize, "0");
	}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;

		case R.id.rl_detail:
			// 进入流水号详情
			intent = new Intent(getApplicationContext(),
					MineWalletOilGoldCoinDetailSingleDetail.class);
			startActivity(intent);
			break;
		}

	}

	//  获取收支明细
	private void newTradeDetail(String pageNo, String pageSize, String type) {
		mMemberId = UserInfoDBHelper.getInstance().getUserInfo()
				.getMemberid();

		// 更新界面为正在加载状态
		changeLoadingView(3, mLlAllContent, mLoadingView);
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
				.newTradeDetail(mMemberId, pageNo, pageSize, type), this);
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object request, Object result) {
		super.onHttpRecvOK(tag, request, result);

		if (HttpTagDispatch.HttpTag.NEW_TRADE_DETAIL.equals(tag)) {
			UGoldRecordList newGoldInfo = (UGoldRecordList) result;
			// A failed or empty response leaves mLoadFinish false, so scrolling requests no
			// further pages.
			if (newGoldInfo == null || newGoldInfo.getMsgcode() != 100
					|| newGoldInfo.getTotalCount() <= 0) {
				// 无有效数据时更新界面状态
				changeLoadingView(1, mLlAllContent, mLoadingView);
				return;
			}
			if (newGoldInfo != null) {
				mTotalCount = newGoldInfo.getTotalCount();
				mLoadFinish = true;
			}

			goldAdapter(newGoldInfo);

			// 更新界面为完成状态
			changeLoadingView(0, mLlAllContent, mLoadingView);

		}
	}

	private void goldAdapter(UGoldRecordList newGoldInfo) {

		UGoldRecordInfo[] jsonInfo = newGoldInfo.getList();
		// pos is the row count before appending, and setAdapter resets the scroll, so once a full
		// page of 20 existed the list jumps back to the last old row; after page 2 arrives, pos is
		// 20 and selection 19.
		int pos = mArrayListGold.size();
		for (int i = 0; i < jsonInfo.length; i++) {
			UGoldRecordInfo record = jsonInfo[i];
			mArrayListGold.add(record);
		}
		mListview.setAdapter(mAdapterGold);
		if (pos >= 20) {
			mListview.setSelection(pos - 1);
		}
		mAdapterGold.addDataList(mArrayListGold);
		mAdapterGold.notifyDataSetChanged();
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String errmsg) {

		// 更新界面为错误状态
		changeLoadingView(2, mLlAllContent, mLoadingView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// This must run before startAct, which reads the fields it sets.
			goldOnItemClick(parent, position);
		// 跳转至单笔详情
		startAct();
	}

	private void startAct() {
		intent = new Intent(this, MineWalletOilGoldCoinDetailSingleDetail.class);
		intent.putExtra("tradeNo", mTradeNo);
		intent.putExtra("date", mTradeDate);
		intent.putExtra("type", mChangeType);
		intent.putExtra("money", mChangeMoney);
		intent.putExtra("tradeType", mTradeType);
		intent.putExtra("InOrOut", mInOrOut);
		intent.putExtra("mRemark", mRemark);
		intent.putExtra("mOldMoney", mOldMoney);
		// A phone extra is sent only when a "gold" extra was received and the record has a phone.
		if (mGold != null) {
			intent.putExtra("gold", mGold);
			if (mPhone != null) {
				intent.putExtra("phone", mPhone);
			}
		}

		startActivity(intent);
	}

	private void goldOnItemClick(AdapterView<?> parent, int position) {

		UGoldRecordInfo info = (UGoldRecordInfo) parent
				.getItemAtPosition(position);

		mTradeNo = info.getTradeNo();
		// getSwap() is dereferenced here and below, so each record must carry a swap object.
		mTradeDate = info.getSwap().getTradeDate();
		mChangeType = info.getChangeType();
		mChangeMoney = info.getChangeMoney();
		mTradeType = info.getTradeType();
		mPhone = info.getPhone();
		mRemark = info.getRemark();
		mOldMoney = info.getOldMoney();
		mInOrOut = info.getSwap().getInorOut();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Ceiling division: 45 records at 20 per page gives 2 remainder 5, so 3 pages.
		mTotalPage = mTotalCount % mPageSize == 0 ? mTotalCount / mPageSize
				: mTotalCount / mPageSize + 1;
		// 滑动到最底部，刷新数据
		if ((mListview.getLastVisiblePosition() + 1) == totalItemCount
				&& mLoadFinish) {
			mLoadFinish = false;
			mCurrentPageNo++;
			// With 3 pages, after page 3 loads a bottom scroll raises the page number to 4, sends
			// no request and leaves mLoadFinish false, so loading stops.
			if (mCurrentPageNo <= mTotalPage) {
				if (mGold != null && mGold.equals("gold")) { // 油币
					newTradeDetail("" + mCurrentPageNo, "" + mPageSize, "1");
				} else { // 余额
					newTradeDetail("" + mCurrentPageNo, "" + mPageSize, "0");
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
