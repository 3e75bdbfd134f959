/*
 * Lists the member's fuel purchase history page by page, with summary totals above the list.
 * initView creates the adapter, binds the views and requests page 1. onHttpResult appends each
 * returned page to records and refreshes the adapter. onScroll requests the next page once the
 * last row is visible, and canLoadMore blocks a second request until the pending page arrives.
 * setLoadingState receives 3 before a request, 0 when a page has data, 1 when the code is not 100
 * or the page is empty, and 2 on an HTTP error.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.BuyOilRecord;
import com.welleren.app.model.pojo.BuyOilRecordPayHistoryList;
import com.welleren.app.model.pojo.BuyOilRecordPayHistoryListItem;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.BuyOilRecordAdapter;
import com.welleren.app.ui.view.LoadingView;

import java.util.ArrayList;

public class MyBuyOilRecordActivity extends BaseActivity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	private LoadingView loadingView;
	private TextView totalTimesText;
	private TextView totalPayText;
	private TextView infactPayText;
	private TextView saveGoldText;
	private LinearLayout contentLayout;

	private Button backButton;
	private ListView listView;
	private BuyOilRecordAdapter adapter;
	private Intent detailIntent;
	/**
	 * Starts false so no paging happens before the first page. It is set true when a page lands
	 * and false when the next page is requested.
	 */
	private Boolean canLoadMore = false;

	/**
	 * Pages are 1-based; onScroll increments this before computing whether another page exists.
	 */
	int pageIndex = 1;
	int pageSize = 15;
	private int pageCount;
	private int totalCount;
	private String memberId;
	private long sunMoney;

	/**
	 * Accumulates every page received; entries are only ever appended.
	 */
	private ArrayList<BuyOilRecordPayHistoryListItem> records = new ArrayList<BuyOilRecordPayHistoryListItem>();

	private void setListeners() {
		backButton.setOnClickListener(this);
		// The adapter must already exist; initView creates it before calling this method.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		loadingView.setRetryListener(new BuyOilRecordRetryListener(this));
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.listview);
		backButton = (Button) findViewById(R.id.btn_back);
		totalTimesText = (TextView) findViewById(R.id.tv_total_times);
		totalPayText = (TextView) findViewById(R.id.tv_total_pay);
		infactPayText = (TextView) findViewById(R.id.tv_infact_pay);
		saveGoldText = (TextView) findViewById(R.id.tv_save_gold);
		contentLayout = (LinearLayout) findViewById(R.id.rl_all_content);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
	}

	@Override
	public void onHttpError(HttpTag tag, HttpCode code, String msg) {
		if (HttpTag.HISTORY_OIL.equals(tag)) {
			setLoadingState(2, contentLayout, loadingView);
		}
	}

	@Override
	public void onHttpResult(HttpTag tag, Object request, Object response) {
		super.onHttpResult(tag, request, response);
		if (HttpTag.HISTORY_OIL.equals(tag)) {
			BuyOilRecord buyOilRecord = (BuyOilRecord) response;
			// Success needs code 100 and at least one item. Any other code, or an empty list, goes
			// to the else branch.
			if (buyOilRecord.getMsgcode() == 100 && buyOilRecord.getPayhistorylist().getList().length > 0) {
				setLoadingState(0, contentLayout, loadingView);
				sunMoney = buyOilRecord.getSunmoney();

				BuyOilRecordPayHistoryList payHistoryList = buyOilRecord.getPayhistorylist();

				BuyOilRecordPayHistoryListItem[] item = payHistoryList.getList();
				// totalCount is kept for onScroll, where it determines the page count.
				totalCount = payHistoryList.getTotalCount();
				// 加油次数
				totalTimesText.setText(getString(R.string.total_buy_times, new StringBuilder(String.valueOf(totalCount)).toString()));
				// 总金额
				long ammount = sunMoney;
				totalPayText.setText(getString(R.string.rmb_0_, new StringBuilder(String.valueOf(ammount)).toString()));
				// 实际支出
				long infactAmmount = buyOilRecord.getAmountsaved();
				infactPayText.setText(getString(R.string.rmb_0_infact, "" + infactAmmount));
				// 省金币
				saveGoldText.setText(getString(R.string.save_zore, buyOilRecord.getUgold()));

				// Items are appended after earlier pages, so the list grows in arrival order.
				for (int i = 0; i < item.length; i++) {
					records.add(item[i]);
				}
				canLoadMore = true;
				adapter.setData(records);
				adapter.notifyDataSetChanged();

			} else {
				setLoadingState(1, contentLayout, loadingView);
			}
		}
	}

	/**
	 * Takes its page arguments as strings. When logged out, the loading state set here stays and
	 * no request is sent.
	 */
	public void requestRecords(String pageIndex, String pageSize) {
		setLoadingState(3, contentLayout, loadingView);
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			memberId = loginInfo.getMemberid();
			TaskExecutor.execute(ApiService.getInstance().buildOilHistoryRequest(memberId, pageIndex, pageSize), this);

		}
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.my_buy_oil_record);
	}

	@Override
	public void initView() {
		// 创建adapter
		adapter = new BuyOilRecordAdapter(this);
		// 绑定控件
		bindViews();
		// 设置监听器
		setListeners();
		requestRecords(new StringBuilder(String.valueOf(pageIndex)).toString(), new StringBuilder(String.valueOf(pageSize)).toString());
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BuyOilRecordPayHistoryListItem record = (BuyOilRecordPayHistoryListItem) parent.getItemAtPosition(position);
		detailIntent = new Intent(this, MyBuyOilRecordDetail.class);
		detailIntent.putExtra("gas_record_detail", record);
		startActivity(detailIntent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The condition holds when the last visible position plus one equals the item count, that
		// is, when the final row is on screen.
		if (listView.getLastVisiblePosition() + 1 == totalItemCount && canLoadMore) {
			pageIndex++;
			// 总页数，向上取整
			pageCount = totalCount % pageSize == 0 ? totalCount / pageSize : totalCount / pageSize + 1;
			// Past the last page, pageIndex keeps rising on each qualifying scroll, but no request
			// is sent and canLoadMore stays true.
			if (pageIndex <= pageCount) {
				requestRecords(new StringBuilder(String.valueOf(pageIndex)).toString(), new StringBuilder(String.valueOf(pageSize)).toString());
				canLoadMore = false;
			}
		}
	}

}
