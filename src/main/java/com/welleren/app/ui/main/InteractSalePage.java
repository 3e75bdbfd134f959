/*
 * Shows a list of sale items, fetched from the server page by page, or rebuilt from the sale data
 * saved in NewsCache when NetStatusReceiver reports no network. initViews runs findViews,
 * setupListView and initData in that order, because the list setup needs the views and initData
 * needs the adapter. A successful FIND_BY_PAGE response records the total count and puts the
 * returned items at the top of the list through showState(0). It then merges them into a cache of
 * at most 30 items. Each load-more advances currentPage and moves up to two more items from
 * cacheList into the shown list. Tapping an item, or arriving with a push URL, opens that page in
 * WebViewActivity.
 */
package com.welleren.app.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.welleren.app.R;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.store.UnreadCounter;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.SaleData;
import com.welleren.app.model.pojo.SaleDataSingle;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.SaleListAdapter;
import com.welleren.app.ui.view.LoadMoreListener;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.NewsCache;

import java.util.ArrayList;
import java.util.List;

public class InteractSalePage extends BaseActivity implements
		AdapterView.OnItemClickListener, LoadMoreListener {

	private static final String TAG = InteractSalePage.class.getSimpleName();
	/**
	 * Upper bound on how many sale items cacheSaleData keeps in NewsCache.
	 */
	private static final int MAX_PAGE_SIZE = 30;

	private Button backButton;
	private PullRefreshListView listView;
	private LoadingView loadingView;
	private SaleListAdapter listAdapter;
	/**
	 * Items waiting for prependNewItems to put them at the head of the shown list: either the last
	 * server page or the batch picked by showNextBatch.
	 */
	private List<SaleDataSingle> newItems;
	/**
	 * Items handed to the adapter; new items are inserted at index 0.
	 */
	private List<SaleDataSingle> cachedList;
	/**
	 * Set on the first onResume, so a push URL in the launching intent opens only once for this
	 * activity instance.
	 */
	private boolean pushHandled;
	int currentPage = 0;
	/**
	 * Items per request and per local batch; loadMore divides totalCount by it to get the number
	 * of pages.
	 */
	int pageSize = 2;
	/**
	 * Full list of cached items that showNextBatch reads from; filled from NewsCache when offline,
	 * or copied from the merged cache after a fetch.
	 */
	private List<SaleDataSingle> cacheList;
	private int totalCount;
	private int totalPages;

	/**
	 * Registered in setupListView and unregistered in onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	@Override
	public void initContentView() {
		setContentView(R.layout.interact_sale_page);
	}

	@Override
	public void initViews() {
		findViews();
		setupListView();
		initData();
	}

	/**
	 * Status codes: 0 shows the list and prepends pending items; 1 and 3 show the loading view in
	 * that state; 2 shows a timeout error; 5 shows a no-connection error. State 3 also empties the
	 * adapter. Any other value does nothing.
	 */
	private void showState(int status) {
		switch (status) {
		case 0:
			loadingView.setVisibility(View.GONE);
			loadingView.setState(0);
			listView.setVisibility(View.VISIBLE);
			prependNewItems();
			break;
		case 1:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(1);
			listView.setVisibility(View.GONE);
			break;
		case 2:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(2);
			loadingView.showErrorCode(HttpCode.ERROR_NET_TIMEOUT);
			listView.setVisibility(View.GONE);
			break;
		case 3:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(3);
			listView.setVisibility(View.GONE);
			listAdapter.clear();
			listAdapter.notifyDataSetChanged();
			break;
		case 5:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(2);
			loadingView.showErrorCode(HttpCode.ERROR_NO_CONNECT);
			listView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 将本次请求的数据和缓存中的合并，最多保留30条
	 */
	private void cacheSaleData(SaleData saleData) {

		// 取出缓存的数据
		SaleData cachedSaleData = NewsCache.getCachedSale();

		// When nothing is cached yet, the whole response is saved as it is and cacheList is left
		// unchanged.
		if (cachedSaleData == null || cachedSaleData.getList() == null
				|| cachedSaleData.getList().size() == 0) {
			NewsCache.saveSaleData(saleData);
		} else {
			boolean hasRequestNew = false;
			List<SaleDataSingle> oldCacheList = cachedSaleData.getList();
			List<SaleDataSingle> newRequestList = saleData.getList();
			int length = newRequestList.size();
			// Walking the response backwards and inserting each new item at index 0 keeps the
			// response's own order at the head of the cache: a response [A,B] over a cache [C]
			// gives [A,B,C].
			for (int i = length - 1; i >= 0; i--) {
				SaleDataSingle req = newRequestList.get(i);

				if (!containsItem(oldCacheList, req)) {

					// Removing the last element before the insert holds the cache at 30; a full
					// cache receiving one new item drops its oldest entry and stays at 30.
					if (oldCacheList.size() == MAX_PAGE_SIZE) {
						// 移除第30个最旧的news
						oldCacheList.remove(MAX_PAGE_SIZE - 1);
					}
					oldCacheList.add(0, req);
					hasRequestNew = true;
				}
			}

			// Saves only when something was added, so a response of already-cached items does not
			// rewrite the cache.
			if (hasRequestNew) {
				// 存入最近的30条
				cachedSaleData.setList(oldCacheList);
				NewsCache.saveSaleData(cachedSaleData);
			}

			cacheList = new ArrayList<SaleDataSingle>(oldCacheList);
		}
	}

	/**
	 * Empties the list through state 3 before starting the request; the result comes back to this
	 * activity's onTaskSuccess or onTaskFailed.
	 */
	private void loadPage(String page, String pagecount) {
		showState(3);
		TaskExecutor.execute(ApiService.getInstance().fetchSaleList(page,
				pagecount), this);
	}

	/**
	 * Matches by id only; a list entry with an empty id never matches, so it cannot block an item
	 * from being added.
	 */
	private boolean containsItem(List<SaleDataSingle> list, SaleDataSingle req) {
		Logger.debug(TAG, "isContain req.id: " + req.getId());
		for (SaleDataSingle cacheNews : list) {
			Logger.debug(TAG, "isContain cacheNews.id: " + cacheNews.getId());
			if (!TextUtils.isEmpty(cacheNews.getId())
					&& cacheNews.getId().equals(req.getId())) {
				return true;
			}
		}
		return false;
	}

	private void openWebPage(String title, String url) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("web_title", title);
		intent.putExtra("web_share_type", "2");
		intent.putExtra("web_is_share", true);
		intent.putExtra("web_url", url);
		startActivity(intent);
	}

	private void initData() {

		SaleData saleData = NewsCache.getCachedSale();
		// A netStatus of 0 is the offline case; only then is the saved cache shown. Otherwise page
		// 0 is requested with size 2.
		if (NetStatusReceiver.netStatus == 0) {
			// 无网络时使用缓存数据
			if (saleData != null && saleData.getList() != null
					&& saleData.getList().size() > 0) {
				List<SaleDataSingle> list = saleData.getList();
				for (SaleDataSingle saleDataSingle : list) {
					cacheList.add(saleDataSingle);
				}
				// Offline, totalCount is the number of cached items, so loadMore's page count
				// covers the cache.
				totalCount = cacheList.size();
				showNextBatch();
			}
		} else {
			loadPage(currentPage + "", pageSize + "");
		}
	}

	private void setupListView() {
		listView.setPullEnabled(true);
		listView.resetState();
		listAdapter = new SaleListAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		listView.setLoadMoreListener(this);
		backButton.setOnClickListener(this);
		loadingView.setRetryListener(new RetryClickListener(this));

		IntentFilter filter = new IntentFilter(
				"com.welleren.app.action.REFRESH_SALE");
		registerReceiver(refreshReceiver, filter);
	}

	/**
	 * Also creates the three lists, so it must run before anything touches them.
	 */
	private void findViews() {
		newItems = new ArrayList<SaleDataSingle>();
		cachedList = new ArrayList<SaleDataSingle>();
		cacheList = new ArrayList<SaleDataSingle>();
		backButton = (Button) findViewById(R.id.btn_back);
		listView = (PullRefreshListView) findViewById(R.id.lv_content);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
	}

	/**
	 * startIndex is the last index of the shown list, so the next two cacheList positions after
	 * the ones already shown are tried; with 2 shown and 5 cached, indexes 2 and 3 are checked.
	 * Items already shown are skipped, and when none are left the list is marked load complete.
	 */
	private void showNextBatch() {
		newItems.clear();

		int startIndex = cachedList.size() - 1;
		int count = 2;
		for (int i = 1; i <= count; i++) {
			if ((startIndex + i) < cacheList.size()) {
				SaleDataSingle req = cacheList.get(startIndex + i);
				if (!containsItem(cachedList, req)) {
					newItems.add(req);
				}
			}
		}
		Logger.debug(TAG, "mTotalCacheData size: " + cacheList.size());
		if (cacheList.size() > 0) {
			if (newItems.size() > 0) {
				prependNewItems();
			} else {
				listView.setLoadComplete(true);
			}
		}
	}

	private void prependNewItems() {

		int originalSize = cachedList.size();
		for (SaleDataSingle item : newItems) {
			// Each item is inserted at index 0 in turn, so pending [A,B] ends up as B then A at
			// the top.
			cachedList.add(0, item);
		}

		if (cachedList.size() > originalSize) {
			listAdapter.setItems(cachedList);
			listAdapter.notifyDataSetChanged();

			// set selection to stay where we were
			Logger.debug(TAG, "selection: " + (cachedList.size() - originalSize));
			// Selecting the number of added rows keeps the row that was first before in view
			// instead of jumping to the new items.
			listView.setSelection((cachedList.size() - originalSize));
		}
	}

	// 将缓存中最新的一条添加到列表末尾
	final void addLatestNews() {
		// Appends the newest cached item (index 0 of the cache) to the end of the list if it is
		// not shown yet, and scrolls to it.
		SaleData newsData = NewsCache.getCachedSale();
		if (newsData == null || newsData.getList() == null
				|| newsData.getList().size() == 0) {
			return;
		}
		SaleDataSingle news = newsData.getList().get(0);
		if (!containsItem(cachedList, news)) {
			cachedList.add(news);
			listAdapter.setItems(cachedList);
			listAdapter.notifyDataSetChanged();
			listView.setSelection(cachedList.size());
		}
	}

	@Override
	public void loadMore() {
		listView.setLoadComplete(true);
		// Ceiling division: totalCount 5 with pageSize 2 gives 3 pages.
		totalPages = (totalCount % pageSize == 0) ? totalCount / pageSize
				: ((totalCount / pageSize) + 1);
		currentPage++;
		// Once currentPage passes totalPages, no further batches are shown.
		if (currentPage <= totalPages) {
			listView.setLoadComplete(true);
			showNextBatch();
		}
	}

	@Override
	public void onTaskSuccess(HttpTag tag) {
		if (HttpTag.FIND_NEWS.equals(tag)) {
			showNextBatch();
		}
	}

	@Override
	public void onTaskFailed(HttpTag tag, HttpCode errorCode, String errorMsg) {
		if (HttpTag.FIND_BY_PAGE.equals(tag)) {
			// A failed page request shows the timeout error, then still tries to show items from
			// cacheList.
			showState(2);
			showNextBatch();
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		Logger.debug(TAG, "news onDestroy!!!");

		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		SaleDataSingle item = (SaleDataSingle) parent
				.getItemAtPosition(position);
		String url = item.getUrl();
		url = ApiService.getInstance().buildUrl(url);
		openWebPage(getString(R.string.interact_salse), url);
	}

	@Override
	protected void onPause() {
		Logger.debug(TAG, "news onPause!!!");
		// Leaving the page resets the unread count to zero.
		UnreadCounter.setCount(0);
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.debug(TAG, "news onResume!!!");
		super.onResume();

		if (!pushHandled) {
			pushHandled = true;
			String url = this.getIntent().getStringExtra("push_message");
			Logger.debug(TAG, "url: " + url);
			if (!TextUtils.isEmpty(url)) {
				openWebPage(getString(R.string.interact_salse), url);
			}
		}
	}

	@Override
	public void onTaskSuccess(HttpTag tag, Object src, Object target) {
		super.onTaskSuccess(tag, src, target);
		if (HttpTag.FIND_BY_PAGE.equals(tag)) {
			SaleData saleData = (SaleData) target;
			// Only msgcode 100 with a non-empty list counts as success; anything else shows
			// loading state 1.
			if (saleData.getMsgcode() == 100
					&& saleData.getList().size() > 0) {
				totalCount = saleData.getTotalCount();
				// The response list becomes the pending items; showState(0) puts them on screen
				// before cacheSaleData merges them into the cache.
				newItems = saleData.getList();
				showState(0);
				cacheSaleData(saleData);
			} else {
				showState(1);
			}
		}
	}
}
