/*
 * Lists sale items two at a time from a stored cache of up to 30 entries, which is filled from the
 * server. On start it reads the cache when NetStatusReceiver.netStatus is 0 and otherwise requests
 * page 1. A successful response shows the server items and merges new ones into the front of the
 * stored cache. cachedItems holds the cache, pendingItems the next batch, and displayedItems what
 * the adapter shows; collectPendingItems and prependPendingItems move batches from cache to the
 * top of the screen. Load-more, an HTTP error and a news update each pull the next batch this way.
 */
package com.welleren.app.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

import com.welleren.app.R;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.account.UserManager;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.prefs.AlertTypeUtil;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.SaleData;
import com.welleren.app.model.pojo.SaleDataSingle;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.SaleAdapter;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.PullRefreshListView.OnLoadMoreListener;
import com.welleren.app.utils.CacheManager;
import com.welleren.app.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivitySale extends BaseActivity implements OnItemClickListener,OnLoadMoreListener{

	private static final String TAG = ActivitySale.class.getSimpleName();
	
	private Button backButton;
	private PullRefreshListView listView;
	private LoadingView loadingView;
	
	/**
	 * Items about to be put on screen: either the next slice of the cache or the server page just
	 * received.
	 */
	private List<SaleDataSingle> pendingItems ;
	/**
	 * Items handed to the adapter, with the newest insertion at index 0.
	 */
	private List<SaleDataSingle> displayedItems ;
	/**
	 * Copy of the stored cache list, replaced by mergeIntoCache.
	 */
	private List<SaleDataSingle> cachedItems ;

	private SaleAdapter adapter;
	int currentPage= 1;
	/**
	 * Items per page, used both for the request and for the page count in onLoadMore.
	 */
	int pageSize2 = 2;
	/**
	 * Total item count from the last successful response; it stays 0 until then.
	 */
	private int totalCount;
	/**
	 * Makes the push_message URL open only on the first onResume.
	 */
	private boolean pushHandled;
	private int totalPages;

	private BroadcastReceiver refreshReceiver = new SaleRefreshReceiver(this);
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_sale);
	}

	@Override
	public void initView() {
		// Order matters: bindViews creates the three lists and finds the views, and setupListeners
		// creates the adapter, before loadCache can fill either.
		bindViews();
		setupListeners();
		loadCache();
	}

	private void loadCache() {
		SaleData saleData=CacheManager.getSaleData();
		if (NetStatusReceiver.netStatus==0) {
			if (saleData!=null&&saleData.getList()!=null&&saleData.getList().size()>0) {
				for (SaleDataSingle saleDataSingle:saleData.getList()) {
					cachedItems.add(saleDataSingle);
				}
				collectPendingItems();
			}
		}else{
			fetchPage(currentPage+"",pageSize2+"");
		}
	}
	
	private void setupListeners() {
		listView.setLoadMoreEnabled(true);
		listView.setupHeader();
		adapter=new SaleAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(this);
		backButton.setOnClickListener(this);
		loadingView.setRetryListener(new LoadingRetryListener(this));
		IntentFilter filter = new IntentFilter("com.welleren.app.action.REFRESH_SALE");
		registerReceiver(refreshReceiver, filter);
	}

	private void bindViews() {
		pendingItems = new ArrayList<SaleDataSingle>();
		displayedItems = new ArrayList<SaleDataSingle>();
		cachedItems = new ArrayList<SaleDataSingle>();
		
		backButton = (Button) findViewById(R.id.btn_back);
		listView = (PullRefreshListView) findViewById(R.id.lv_content);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
	}

	@Override
	public void onClickEvent(View view) {
		switch(view.getId()){
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private void collectPendingItems(){
		pendingItems.clear();
		int listEndIndex = displayedItems.size() - 1;
		
		// Takes up to two cache entries just past the displayed count; with 4 shown and 7 cached
		// it checks indices 4 and 5. Entries already shown, matched by id, are skipped.
		for(int i=1;i <= 2 ;i++){
			if(listEndIndex + i < cachedItems.size()){
				SaleDataSingle item = cachedItems.get(listEndIndex + i);
				if(!containsItem(displayedItems,item)){
					pendingItems.add(item);
				}
			}
		}
		
		Logger.debug(TAG, "mTotalCacheData size: " + cachedItems.size());
		// With items to add, they go to the top of the list; with none, load-more is stopped. An
		// empty cache does neither.
		if(cachedItems.size() > 0){
			if(pendingItems.size() > 0 ){
				prependPendingItems();
			}else{
				listView.stopLoadMore(true);
			}
			
		}
		
	}
	
	private void prependPendingItems(){
		int size = displayedItems.size();
		// Each item is inserted at index 0, so a batch [a, b] ends up as b, a above the old rows.
		for(SaleDataSingle item : pendingItems){
			displayedItems.add(0, item);
		}
		if(displayedItems.size() > size){
			adapter.setItems(displayedItems);
			adapter.notifyDataSetChanged();
			Logger.debug(TAG, "selection: " + (displayedItems.size() - size));
			// Selecting the number of added rows keeps the former top row in view: 4 shown plus 2
			// added selects position 2.
			listView.setSelection(displayedItems.size() - size);
		}
	}
	
	/**
	 * 请求指定页码的资讯列表
	 * */
	private void fetchPage(final String currentPage,final String pageSize){
		setViewState(3);
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		String memberid = "";
		if(userInfo != null){
			memberid = userInfo.getMemberid() ;
		}
		// The reply comes back through onHttpResult or onHttpError with tag FIND_BY_PAGE.
		TaskExecutor.execute(ApiFactory.getInstance().fetchSaleByPage(memberid,currentPage,pageSize),ActivitySale.this );
		
	}
	
	@Override
	public void onHttpResult(HttpTag tag, Object req, Object result) {
		super.onHttpResult(tag, req, result);
		if(HttpTag.FIND_BY_PAGE.equals(tag)){
			SaleData data = (SaleData) result;
			// Success needs msgcode 100 and a non-empty list. The server list becomes pendingItems
			// before setViewState(0), which shows the list and prepends those items, and only
			// after that is the data merged into the cache.
			if(data.getMsgcode() == 100 && data.getList().size() > 0){
				totalCount = data.getTotalCount();
				pendingItems = data.getList();
				//保存缓存
				setViewState(0);
				mergeIntoCache(data);
			}else{
				setViewState(1);
			}
			
		}
	}

	/**
	 * 0: 显示列表, 1: 空白, 2: 超时错误, 3: 加载中, 5: 无网络
	 * */
	private void setViewState(int viewState) {
		switch(viewState){
		case 3:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(3);
			listView.setVisibility(View.GONE);
			// Entering the loading state also empties the adapter's rows.
			adapter.clear();
			adapter.notifyDataSetChanged();
			break;
		case 0:
			loadingView.setVisibility(View.GONE);
			loadingView.setState(0);
			listView.setVisibility(View.VISIBLE);
			// Showing the list also prepends whatever pendingItems holds at that moment.
			prependPendingItems();
			break;
		case 2:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(2);
			loadingView.setErrorCode(HttpCode.ERROR_NET_TIMEOUT);
			listView.setVisibility(View.GONE);
			break;
		case 1:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(1);
			listView.setVisibility(View.GONE);
			break;
		case 5:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(2);
			loadingView.setErrorCode(HttpCode.ERROR_NO_CONNECT);
			listView.setVisibility(View.GONE);
			break;
		}
		
	}
	
	@Override
	public void onHttpError(HttpTag tag, HttpCode code, String reason) {
		if(HttpTag.FIND_BY_PAGE.equals(tag)){
			// After the timeout view is shown, the next cached items are still collected.
			setViewState(2);
			collectPendingItems();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SaleDataSingle saleData = (SaleDataSingle) parent.getItemAtPosition(position);
		String name=getString(R.string.interact_salse);
		String url = saleData.getUrl();
		url = ApiFactory.getInstance().buildWebUrl(url);
		openWebPage(name,url);
	}

	/***
	 * 合并服务器最新资讯到缓存
	 * 将服务器获取的不存在于缓存列表中的最新咨询加载到缓存列表的开头
	 */
	private void mergeIntoCache(SaleData saleData){
		SaleData cacheData = CacheManager.getSaleData();
		if(cacheData == null || cacheData.getList() == null || cacheData.getList().size() == 0){
			CacheManager.saveSaleData(saleData);
		}else{
			List<SaleDataSingle> cacheList = cacheData.getList();
			List<SaleDataSingle> saleList = saleData.getList();
			boolean isNewsAdded = false;
			// Walks the server list from last to first and inserts each missing item at index 0,
			// so new items keep server order at the front: server [x, y] gives [x, y, ...old].
			for(int i=saleList.size()-1; i>= 0; i--){
				SaleDataSingle item = saleList.get(i);
				if(!containsItem(cacheList,item)){
					// A full cache of 30 drops its last entry before each insert, so its size
					// stays at 30.
					if(cacheList.size()==30){
						cacheList.remove(29);
					}
					cacheList.add(0,item);
					isNewsAdded = true;
				}
				
			}
			// The cache is written back only when something new was added.
			if(isNewsAdded){
				cacheData.setList(cacheList);
				CacheManager.saveSaleData(cacheData);
			}
			
			cachedItems = new ArrayList<SaleDataSingle>(cacheList);
			
		}
	}
	/**
	 * 判断列表中是否包含参照物
	 * */
	private boolean containsItem(List<SaleDataSingle> cacheNewsList, SaleDataSingle req) {
		boolean isFound = false;
		Logger.debug(TAG, "isContain req.id: " + req.getId());
		for(SaleDataSingle cacheNews : cacheNewsList){
			Logger.debug(TAG, "isContain cacheNews.id: " + cacheNews.getId());
			// Comparison is by id only, and an entry with an empty id never counts as a match.
			if(!TextUtils.isEmpty(cacheNews.getId()) && (cacheNews.getId()).equals(req.getId())){
				isFound = true;
				break;
			}
		}
		return isFound;
	}
	
	/***
	 * 上拉加载更多
	 * */
	@Override
	public void onLoadMore() {
		listView.stopLoadMore(true);
		
		
		// The page count is a ceiling division: 5 items with a page size of 2 gives 2 + 1 = 3
		// pages.
		int count = totalCount > 0 ? totalCount : cachedItems.size();
		totalPages = count % pageSize2 == 0 ? count / pageSize2 : count / pageSize2 + 1;
		
		
		// currentPage starts at 1, so the first load-more counts as page 2; past the last page
		// nothing more is collected.
		currentPage++;
		if(currentPage<=totalPages){
			listView.stopLoadMore(true);
			collectPendingItems();
		}
	}
	@Override
	protected void onPause() {
		Logger.debug(TAG, "news onPause!!!");
		AlertTypeUtil.setType(0);
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.debug(TAG, "news onResume!!!");
		super.onResume();
		// pushHandled stops the push URL from reopening the web page each time the activity
		// resumes.
		if(!pushHandled){
			pushHandled = true;
			String url = getIntent().getStringExtra("push_message");
			Logger.debug(TAG, "url: " + url);
			if(!TextUtils.isEmpty(url)){
				String name=getString(R.string.interact_salse);
				url = ApiFactory.getInstance().buildWebUrl(url);
				openWebPage(name,url);
			}
			
		}
	}
	private void openWebPage(String title,String url) {
		Intent intent = new Intent(this, ActivityWebView.class);
		intent.putExtra("web_title", title);
		intent.putExtra("web_share_type", "2");
		intent.putExtra("web_right_top_type", 1);
		intent.putExtra("web_url", url);
		startActivity(intent);
	}

	/***
	 * 插入缓存新数据
	 */
	final void showLatestItem() {
		SaleData cacheData = CacheManager.getSaleData();
		if(cacheData!=null&&cacheData.getList()!=null&&cacheData.getList().size()!=0){
			SaleDataSingle latestItem = (SaleDataSingle) cacheData.getList().get(0);
			if(!containsItem(displayedItems, latestItem)){
				displayedItems.add(latestItem);
				adapter.setItems(displayedItems);
				adapter.notifyDataSetChanged();
				listView.setSelection(displayedItems.size());
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		Logger.debug(TAG, "news onDestroy!!!");
		// Pairs with the registerReceiver call in setupListeners.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onNewsUpdated(HttpTag tag) {
		// Only the FIND_NEWS tag triggers collecting the next cached items.
		if(HttpTag.FIND_NEWS.equals(tag)){
			collectPendingItems();
		}
	}
}
