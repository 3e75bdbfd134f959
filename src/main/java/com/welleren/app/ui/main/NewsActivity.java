/*
 * Shows a pull-to-refresh list of news items and keeps a local cache of up to 30 items that backs
 * the list when the request fails or the device is offline. initViews builds the views, registers
 * the refresh receiver and calls initData. initData either fills the list from the cache (offline)
 * or sends a FIND_NEWS request. The HttpTagCallback methods stage results in pendingNews, merge
 * server items into the cache, and hand off to showState or loadNewsFromCache. All three lists are
 * shared state; items are matched by news group to avoid duplicates.
 */
package com.welleren.app.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.News;
import com.welleren.app.model.pojo.NewsData;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.HttpTagCallback;
import com.welleren.app.ui.adapter.NewsAdapter;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.NewsCache;
import com.welleren.app.manager.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.counter.UnreadCounter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets HTTP results and adapter callbacks through HttpTagCallback, so every response handler first
 * filters on HttpTag.FIND_NEWS.
 */
public class NewsActivity extends BaseActivity implements HttpTagCallback {

    private static final String TAG = NewsActivity.class.getSimpleName();

    PullRefreshListView newsListView;

    private NewsAdapter newsAdapter;

    private TextView titleBar;

    private LoadingView loadingView;

    /**
     * Staging list of items about to be put on screen; cleared before each fill and drained by
     * prependPendingNews.
     */
    private List<NewsData> pendingNews;

    /**
     * Working copy of the persisted cache, newest at index 0; loadNewsFromCache reads it two items
     * at a time, continuing from the number already displayed.
     */
    private List<NewsData> cachedNews;

    /**
     * Items the adapter shows, oldest at index 0 and newest at the end, because older items are
     * inserted at the front.
     */
    private List<NewsData> displayedNews;

    /**
     * Error screen to show if the cache turns out empty: 2 shows the timeout error, 5 the
     * no-connection error (see showState).
     */
    private int failState;

    /**
     * Guards the push extra in onResume so it opens at most once per activity instance, not on
     * every resume.
     */
    private boolean pushHandled;

    private BroadcastReceiver refreshReceiver = new NewsRefreshReceiver(this);

    @Override
    public void onRequestFailed(HttpTag httpTag) {
        if (HttpTag.FIND_NEWS.equals(httpTag)) {
            // A failed request falls back to the cache; failState only matters if the cache is
            // empty and nothing is shown.
            failState = 2;
            loadNewsFromCache();
        }
    }

    @Override
    public void onRequestError(HttpTag httpTag, HttpCode httpCode, String errMsg) {
        if (HttpTag.FIND_NEWS.equals(httpTag)) {
            // Only a no-connection code gives the no-network screen; every other error code is
            // shown as a timeout.
            failState = HttpCode.ERROR_NO_CONNECT.equals(httpCode) ? 5 : 2;
            loadNewsFromCache();
        }
    }

    @Override
    public void onResponse(HttpTag httpTag, Object requestObject, Object responseObject) {
        if (HttpTag.FIND_NEWS.equals(httpTag)) {
            News news = (News) responseObject;
            // A msgcode of 100 marks success; a null body, another code or an empty list all show
            // the empty state 1 instead of falling back to the cache.
            if (news == null || news.getMsgcode() != 100 || news.getNewsList() == null || news.getNewsList().size() <= 0) {
                showState(1);
            } else {
                pendingNews.clear();
                for (NewsData newsData : news.getNewsList()) {
                    pendingNews.add(newsData);
                }
                // The cache is merged before showState(0), because case 0 calls
                // prependPendingNews, which puts the staged server items on screen.
                writeCache(news);
                showState(0);
            }
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.interact_news);
    }

    @Override
    public void initViews() {
        this.loadingView = (LoadingView) findViewById(R.id.loading_layout);
        this.titleBar = (TextView) findViewById(R.id.txt_title_bar);
        this.newsListView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
        this.newsListView.setPullRefreshEnable(true);
        this.newsListView.initRefreshHeader();
        this.newsAdapter = new NewsAdapter(this, this.newsListView);
        this.newsListView.setAdapter(this.newsAdapter);

        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks or unregistering throws.
        IntentFilter intentFilter = new IntentFilter("com.welleren.app.action.REFRESH_NEWS");
        this.registerReceiver(this.refreshReceiver, intentFilter);

        bindListeners();

        // Must run after the views and adapter exist, because showState touches loadingView,
        // newsListView and newsAdapter.
        initData();
    }

    private void bindListeners() {
        this.titleBar.setOnClickListener(this);
        this.newsAdapter.setCallback(this);
        this.newsListView.setOnRefreshListener(new NewsRefreshListener(this));
        this.loadingView.setOnRetryListener(new LoadingRetryListener3(this));
    }

    /**
     * 加载数据
     */
    private void initData() {
        this.pendingNews = new ArrayList<NewsData>();
        this.displayedNews = new ArrayList<NewsData>();
        this.cachedNews = new ArrayList<NewsData>();
        News news = NewsCache.getNews();
        // A netState of 0 takes the offline branch: the cached items are shown without any
        // request.
        if (NetStatusReceiver.netState == 0) {
            if (news != null && news.getNewsList() != null && news.getNewsList().size() > 0) {
                for (NewsData newsData : news.getNewsList()) {
                    cachedNews.add(newsData);
                }
                showState(3);
                loadNewsFromCache();
            } else {
                // 网络不可用，且无缓存，提示错误
                showState(5);
            }
        } else {
            // 有网络，先显示等待，然后走接口请求
            if (news != null && news.getNewsList() != null) {
                // Online, the cache is still copied so that a failed request or a later pull can
                // page through it.
                cachedNews.addAll(news.getNewsList());
            }
            requestNews();
        }
    }

    @Override
    public void onClickEvent(View v) {
        if (v == this.titleBar) {
            finish();
        }
    }

    /**
     * 请求来新数据
     */
    final void requestNews() {
        showState(3);
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        // Without login info the request is sent with an empty member id rather than skipped.
        String memberId = "";
        if (loginInfo != null) {
            memberId = loginInfo.getMemberid();
        }
        TaskExecutor.execute(ApiService.getInstance().getFindNewsRequest(memberId, 2, 1), NewsActivity.this);
    }

    /**
     * 从缓存加载数据，显示最新两条数据
     */
    final void loadNewsFromCache() {
        pendingNews.clear();
        // Index of the last displayed item, so i = 1 and 2 pick the next two cached items; with
        // nothing shown, currIndex is -1 and cachedNews[0] and [1] are taken.
        int currIndex = displayedNews.size() - 1;
        Logger.debug(TAG, "getNewsDataFromCache currIndex: " + currIndex);
        Logger.debug(TAG, "getNewsDataFromCache mTotalCacheData: " + cachedNews.size());
        // 取两条缓存加入到待插入列表
        for (int i = 1; i <= 2; i++) {
            // Bounds check; near the end of the cache only one item, or none, is staged.
            if (currIndex + i < cachedNews.size()) {
                NewsData cacheNewsData = cachedNews.get(currIndex + i);
                if (!containsNews(displayedNews, cacheNewsData)) {
                    pendingNews.add(cacheNewsData);
                }
            }
        }
        Logger.debug(TAG, "mTotalCacheData size: " + cachedNews.size());
        if (cachedNews.size() > 0) {
            // First fill: showState(0) makes the list visible and prepends the staged items.
            if (currIndex == -1) {
                showState(0);
            } else if (pendingNews.size() > 0) {
                // 插入本地缓存的两条消息
                prependPendingNews();
                // The pull-to-refresh header is stopped on every path where the list is already
                // shown, even when nothing was added.
                this.newsListView.stopRefresh(true);
            } else {
                this.newsListView.stopRefresh(true);
            }
        } else if (currIndex == -1) {
            // An empty cache with nothing shown falls back to the error screen recorded by the failed request.
            showState(this.failState);
        } else {
            this.newsListView.stopRefresh(true);
        }
    }

    /**
     * 插入待插入的消息列表
     */
    private void prependPendingNews() {
        Logger.debug(TAG, "loadPageData");
        // Count before insertion, used to tell whether anything was added and how far to scroll.
        int currIndex = displayedNews.size();
        for (NewsData newsData : pendingNews) {
            // Each item goes to index 0, so the staged order is reversed: staging [c0, c1] gives
            // [c1, c0, ...old], putting the older item at the top.
            displayedNews.add(0, newsData);
        }
        if (displayedNews.size() > currIndex) {
            newsAdapter.setData(displayedNews);
            newsAdapter.notifyDataSetChanged();
            Logger.debug(TAG, "selection: " + (displayedNews.size() - currIndex));
            // Selects the first old item, so the visible position stays put while the new items
            // appear above it; e.g. 2 old + 2 new selects position 2.
            newsListView.setSelection(displayedNews.size() - currIndex);
        }
    }

    /**
     * 写入缓存
     * @param newDataFromServer 服务端获取到的消息
     */
    private void writeCache(News newDataFromServer) {
        News cacheData = NewsCache.getNews();
        // With no usable cache, the server response is saved as it is.
        if (cacheData == null || cacheData.getNewsList() == null || cacheData.getNewsList().size() == 0) {
            NewsCache.saveNews(newDataFromServer);
            return;
        }

        List<NewsData> allCacheNewsData = cacheData.getNewsList();
        Logger.debug(TAG, "toWriteCache cache size: " + allCacheNewsData.size());
        boolean needUpdate = false;
        List<NewsData> newDataList = newDataFromServer.getNewsList();
        // Walks the server list from last to first, inserting each new item at index 0, so the
        // server's order ends up at the front; e.g. server [a, b] gives [a, b, ...old].
        for (int j = newDataList.size() - 1; j >= 0; j--) {
            NewsData newsData = newDataList.get(j);
            if (!containsNews(allCacheNewsData, newsData)) {
                // 缓存最多保留30条，满了去掉最旧的一条
                if (allCacheNewsData.size() == 30) {
                    allCacheNewsData.remove(29);
                }
                allCacheNewsData.add(0, newsData);
                needUpdate = true;
            }
        }
        if (needUpdate) {
            cacheData.setNewsList(allCacheNewsData);
            NewsCache.saveNews(cacheData);
        }
        // Replaces the working copy with the merged list so that later cache paging sees the new
        // items.
        cachedNews = new ArrayList<NewsData>(allCacheNewsData);
        Logger.debug(TAG, "toWriteCache mTotalCacheData size: " + cachedNews.size());
    }

    /**
     * 刷新信息
     */
    final void refreshTopNews() {
        // Adds the newest persisted item to the end of the list if it is not shown yet; nothing
        // happens when the cache is empty.
        News cacheData = NewsCache.getNews();
        if (cacheData == null || cacheData.getNewsList() == null || cacheData.getNewsList().size() == 0) {
            return;
        }
        NewsData newsData = cacheData.getNewsList().get(0);
        if (!containsNews(displayedNews, newsData)) {
            displayedNews.add(newsData);
            // An empty adapter means the loading view was covering the list, so it is hidden
            // before the first item is shown.
            if (newsAdapter.getCount() == 0) {
                loadingView.setVisibility(View.GONE);
                loadingView.setState(0);
                newsListView.setVisibility(View.VISIBLE);
            }
            newsAdapter.setData(displayedNews);
            newsAdapter.notifyDataSetChanged();
            // Scrolls to the end, where the newest item was appended.
            newsListView.setSelection(displayedNews.size());
        }
    }

    private boolean containsNews(List<NewsData> newsDatas, NewsData newItem) {
        Logger.debug(TAG, "isContainNews");
        boolean isContain = false;
        for (NewsData newsData : newsDatas) {
            // Items match by news group only; an item whose group is empty never counts as a
            // duplicate.
            if (!TextUtils.isEmpty(newsData.getNewsGroup()) &&
                    newsData.getNewsGroup().equals(newItem.getNewsGroup())) {
                isContain = true;
                break;
            }
        }
        Logger.debug(TAG, "return isContain:" + isContain);
        return isContain;
    }

    @Override
    public void openShareUrl(String shareUrl) {
        openWebView(getString(R.string.interact_idea), ApiService.getInstance().getNewsDetailUrl(shareUrl));
    }

    private void openWebView(String title, String url) {
        Intent webIntent = new Intent(this, WebViewActivity.class);
        webIntent.putExtra("web_title", title);
        webIntent.putExtra("web_is_share", true);
        webIntent.putExtra("web_share_type", "1");
        webIntent.putExtra("web_url", url);
        startActivity(webIntent);
    }

    /**
     * States: 0 shows the list and staged items, 1 shows the empty state, 2 the timeout error, 3
     * loading, and 5 the no-connection error; other values change nothing.
     */
    private void showState(int uiState) {
        switch (uiState) {
            case 2:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(2);
                loadingView.setErrorCode(HttpCode.ERROR_NET_TIMEOUT);
                newsListView.setVisibility(View.GONE);
                break;

            case 5:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(2);
                loadingView.setErrorCode(HttpCode.ERROR_NO_CONNECT);
                newsListView.setVisibility(View.GONE);
                break;

            case 1:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(1);
                newsListView.setVisibility(View.GONE);
                break;
            case 0:
                loadingView.setVisibility(View.GONE);
                loadingView.setState(0);
                newsListView.setVisibility(View.VISIBLE);
                prependPendingNews();
                break;
            case 3:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(3);
                newsListView.setVisibility(View.GONE);
                // Loading clears the adapter, so the list stays empty until the data arrives.
                newsAdapter.clear();
                newsAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "news onDestroy!!!");
        this.unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.debug(TAG, "news onPause!!!");
        // The unread count is reset whenever the screen leaves the foreground.
        UnreadCounter.setCount(0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "news onResume!!!");
        super.onResume();
        if (!pushHandled) {
            pushHandled = true;
            String pushUrl = getIntent().getStringExtra("push_message");
            Logger.debug(TAG, "url: " + pushUrl);
            // The push extra is passed through getNewsDetailUrl, as openShareUrl does, and opened
            // in the web view.
            if (!TextUtils.isEmpty(pushUrl)) {
                openWebView(getString(R.string.interact_idea), ApiService.getInstance().getNewsDetailUrl(pushUrl));
            }
        }
    }
}
