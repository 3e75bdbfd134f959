/*
 * Lists the logged-in member's trade records page by page, 20 per request, and opens a
 * single-record screen for a tapped row. initPage looks up views, creates the adapter, binds
 * listeners and requests page 1. The request uses type "1" when the launch extra "gold" equals
 * "gold", and "0" otherwise, including when the extra is missing. Replies arrive in
 * onRequestSuccess or onRequestFailed, which append rows to the shared items list and set the page
 * state. onScroll asks for the next page once the last row is visible, and the hasMore flag holds
 * it to one request until the next reply.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.GoldCoinCoinConsumChargeItem;
import com.welleren.app.model.pojo.GoldCoinConsumCharge;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.GoldCoinDetailAdapter;
import com.welleren.app.ui.view.LoadingView;

import java.util.ArrayList;

public class MyWalletOilGoldCoinDetail extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private ListView listView;
	private Button backButton;
	private LinearLayout contentLayout;
	private LoadingView loadingView;
	private Intent detailIntent;
	private Intent launchIntent;
	private String memberId;
	private String tradeNo;
	private String tradeDate;
	private int changeType;
	private long changeMoney;
	private int tradeType;
	private String phone;
	private String remark;
	private long oldMoney;
	private String inOrOut;
	int pageIndex = 1;
	int pageSize = 20;
	/**
	 * Number of pages on the server, recomputed in onScroll from the latest totalCount.
	 */
	private int pageCount;
	private int totalCount;
	String goldType;
	/**
	 * Cleared when onScroll starts a next-page load and set again only by a reply with msgcode 100
	 * and a positive total, so repeated scroll callbacks send one request.
	 */
	private Boolean hasMore = false;
	private GoldCoinDetailAdapter adapter;
	/**
	 * Rows of every page loaded so far, in arrival order; the adapter is handed this same list.
	 */
	private ArrayList<GoldCoinCoinConsumChargeItem> items = new ArrayList<>();

	@Override
	public void initLayout() {
		this.setContentView(R.layout.my_wallet_oil_gold_coin_detail);
	}

	@Override
	public void initPage() {
		this.initViews();
		adapter = new GoldCoinDetailAdapter(this);
		this.bindListeners();
		this.loadFirstPage();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Starts the detail screen with no extras, so it reads zero for numbers and null for text.
		case R.id.rl_detail:
			detailIntent = new Intent(this.getApplicationContext(), MyWalletOilGoldCoinDetailSingleDetail.class);
			this.startActivity(detailIntent);
			break;
		default:
			break;
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		backButton = (Button) findViewById(R.id.btn_back);
		contentLayout = (LinearLayout) findViewById(R.id.rl_all_content);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		backButton.setOnClickListener(this);
		loadingView.setOnRetryListener(new LoadRetryListener(this));
	}

	private void loadPage(String page, String pagesize, String type) {
		// The member id is read from LoginManager on every call, and the activity itself is passed
		// as the callback for the reply.
		memberId = LoginManager.getInstance().getLoginInfo().getMemberid();
		showPageState(3, contentLayout, loadingView);
		TaskExecutor.execute(ApiService.getInstance().getNewTradeDetail(memberId, page, pagesize, type), this);
	}

	private void saveItem(AdapterView<?> parent, int position) {
		GoldCoinCoinConsumChargeItem item = (GoldCoinCoinConsumChargeItem) parent
				.getItemAtPosition(position);
		tradeNo = item.getTradeNo();
		// getSwap() supplies the date and the in/out text, so each row must carry a non-null swap
		// object.
		tradeDate = item.getSwap().getTradeDate();
		changeType = item.getChangeType();
		changeMoney = item.getChangeMoney();
		tradeType = item.getTradeType();
		phone = item.getPhone();
		remark = item.getRemark();
		oldMoney = item.getOldMoney();
		inOrOut = item.getSwap().getInorOut();
	}

	private void openDetail() {
		detailIntent = new Intent(this, MyWalletOilGoldCoinDetailSingleDetail.class);
		detailIntent.putExtra("tradeNo", tradeNo);
		detailIntent.putExtra("date", tradeDate);
		detailIntent.putExtra("type", changeType);
		detailIntent.putExtra("money", changeMoney);
		detailIntent.putExtra("tradeType", tradeType);
		detailIntent.putExtra("InOrOut", inOrOut);
		detailIntent.putExtra("mRemark", remark);
		detailIntent.putExtra("mOldMoney", oldMoney);
		// The "gold" and "phone" extras are sent only when the list was opened with a "gold"
		// extra, and phone also needs to be non-null.
		if (goldType != null) {
			detailIntent.putExtra("gold", goldType);
			if (phone != null) {
				detailIntent.putExtra("phone", phone);
			}
		}
		this.startActivity(detailIntent);
	}

	private void appendCharge(GoldCoinConsumCharge charges) {
		GoldCoinCoinConsumChargeItem[] list = charges.getList();
		// begin is the row count before this page. setAdapter resets the scroll, so from the
		// second page on the list jumps back to the last old row; for example, after 20 rows, page
		// 2 selects position 19. On page 1 begin is 0 and no selection is made.
		int begin = items.size();
		for (int i = 0; i < list.length; i++) {
			GoldCoinCoinConsumChargeItem item = list[i];
			items.add(item);
		}
		listView.setAdapter(adapter);
		if (begin >= 20) {
			listView.setSelection(begin - 1);
		}
		adapter.setData(items);
		adapter.notifyDataSetChanged();
	}

	private void loadFirstPage() {
		launchIntent = getIntent();
		goldType = launchIntent.getStringExtra("gold");
		if (goldType != null && goldType.equals("gold")) {
			loadPage(pageIndex + "", pageSize + "", "1");
		} else {
			loadPage(pageIndex + "", pageSize + "", "0");
		}
	}

	@Override
	public void onRequestFailed(HttpTag httpTag, HttpCode code, String msg) {
		showPageState(2, contentLayout, loadingView);
	}

	@Override
	public void onRequestSuccess(HttpTag httpTag, Object reserve, Object data) {
		super.onRequestSuccess(httpTag, reserve, data);
		if (HttpTag.NEW_TRADE_DETAIL.equals(httpTag)) {
			GoldCoinConsumCharge charges = (GoldCoinConsumCharge) data;
			// Only msgcode 100 with a positive totalCount counts as data. An empty result or any
			// other code sets page state 1 and does not set hasMore.
			if (charges.getMsgcode() == 100 && charges.getTotalCount() > 0) {
				if (charges != null) {
					totalCount = charges.getTotalCount();
					hasMore = true;
				}
				appendCharge(charges);
				showPageState(0, contentLayout, loadingView);
			} else {
				showPageState(1, contentLayout, loadingView);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		saveItem(parent, position);
		openDetail();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Ceiling division: a totalCount of 45 gives 45/20 + 1 = 3 pages, and 40 gives exactly 2.
		pageCount = totalCount % pageSize == 0 ? totalCount / pageSize
				: totalCount / pageSize + 1;

		// The bottom is reached when the last visible position plus one equals the row count.
		// pageIndex grows even past pageCount, so with 3 pages the fourth trigger sets it to 4,
		// sends nothing and leaves hasMore false, ending further loads.
		if ((listView.getLastVisiblePosition() + 1 == totalItemCount)
				&& hasMore) {
			hasMore = false;
			pageIndex += 1;
			if (pageIndex <= pageCount) {
				if (goldType != null && goldType.equals("gold")) {
					loadPage(pageIndex + "", pageSize + "", "1");
				} else {
					loadPage(pageIndex + "", pageSize + "", "0");
				}
			}
		}
	}

}
