/*
 * Shows a paged list of news items, fetched from the server when a network is present and
 * otherwise read from a stored list that drops entries three or more days old. A successful
 * response stamps each item with the current time, merges it into the stored list and shows it. A
 * failed or cancelled request, or a missing network, falls back to the stored list instead. Three
 * lists share the state: mTotalCacheData mirrors the stored list, mTotalData holds what the
 * adapter shows, and mNewData is the batch about to be appended. Paging takes the next three
 * stored entries after those already shown. A broadcast registered in initView and removed in
 * onDestroy puts the newest stored item at the top, and a news link from a push intent is opened
 * once, on the first resume.
 */
package com.welleren.app.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.OilNewsList;
import com.welleren.app.model.pojo.OilNewsListInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.OilNewsAdapter;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's click listener, so a tapped news item opens in ActivityWebView under the
 * shared oil-news title.
 */
public class ActivityOilNews extends BaseActivity implements OilNewsAdapter.OnNewsClickListener {

    private static final String TAG = "ActivityOilNews";
    private ImageView mBack;
    private LoadingView mLoadingView;
    private PullRefreshListView mListView;
    private OilNewsAdapter mAdapter;
    /**
     * Batch for the next append, filled from the server response or from the next page of the
     * cache; loadData then moves it into mTotalData.
     */
    private List<OilNewsListInfo> mNewData;// 服务器新数据
    /**
     * Items handed to the adapter, in display order; its size is also the position in
     * mTotalCacheData where the next page starts.
     */
    private List<OilNewsListInfo> mTotalData;// adapter数据

    /**
     * In-memory copy of the stored news list; writeInCache replaces it after each successful
     * response, and the offline and error paths fill it from storage.
     */
    private List<OilNewsListInfo> mTotalCacheData;// 缓存中的数据

    // 网络状态，服务器失败后根据当前网络状态来决定显示的页面
    private int mNetworkStatus;

    /**
     * 标识是否是push过来的请求
     */
    private boolean mIsPushActive = false;

    /**
     * Number of items appended per footer load; getDataFromCache reads at most this many entries
     * past the last shown one.
     */
    private static final int PAGE_SIZE = 3;// 页面个数

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_oil_news);
    }

    @Override
    public void initView() {
        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
        mBack = (ImageView) findViewById(R.id.title_left_iv);

        mListView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);

        mListView.setHasFooter(true);
        mListView.initView();
        mListView.setAutoLoading(true);
        mAdapter = new OilNewsAdapter(this, mListView);
        mListView.setAdapter(mAdapter);
        // 注册新消息刷新广播
        IntentFilter f = new IntentFilter("com.welleren.app.action.REFRESH_NEWS");
        // Registered here and unregistered in onDestroy; each REFRESH_NEWS broadcast calls
        // refreshData.
        registerReceiver(mNewsComeReceiver, f);

        initListener();
        initTitleBar();
        // Runs last because it reaches mAdapter, mListView and mLoadingView, set up above, through
        // changeLoadingView and loadData.
        initData();
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "油闻驿站");
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mAdapter.setOnNewsClickListener(this);
        // 针对footview的添加更多
        mListView.setOnClickFootViewListener(new PullRefreshListView.OnClickFootViewListener() {
            // Each footer tap shows the loading-more state and appends the next page of up to
            // three cached items; when none are left, getDataFromCache hides the footer.
            @Override
            public void onClickFootView() {
                // 显示"添加更多"
                mListView.setFootViewAddMore(true, true, false);
                // 获取下一页数据
                getDataFromCache();
            }
        });

        // 加载失败button点击事件
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

            // Retry repeats the full server request, which shows the loading state again.
            @Override
            public void onClick(View v) {
                // 获取数据
                getNewsData();
            }
        });
    }

    private void initData() {

        mNewData = new ArrayList<OilNewsListInfo>();
        mTotalData = new ArrayList<OilNewsListInfo>();
        mTotalCacheData = new ArrayList<OilNewsListInfo>();

        // A netStatus of 0 means no network; expired entries are first pruned from storage, so
        // only items younger than three days are shown.
        if (NetStatusReceiver.netStatus == 0) {
            // 无网络
            removeTimeOutCache();
            OilNewsList newsList = InfoConfigUtil.ReadNewsList();
            // With a usable cache, state 3 clears the adapter, then getDataFromCache finds nothing
            // shown (currIndex -1) and switches to the list with cache entries 0, 1 and 2.
            if (newsList != null && newsList.getNewsList() != null && newsList.getNewsList().size() > 0) {
                for (OilNewsListInfo newsTotalInfo : newsList.getNewsList()) {
                    mTotalCacheData.add(newsTotalInfo);
                }
                // 展示loading界面
                changeLoadingView(3);
                getDataFromCache();
            } else {
                // 没有网络
                changeLoadingView(5);
            }
        } else {
            // 有网络
            getNewsData();
        }
    }

    /**
     * 移除过期新闻
     */
    private void removeTimeOutCache() {
        // Reads the stored list, marks every entry whose time is 0 or whose StringUtil.daysBetween
        // age is 3 or more, and writes the pruned list back.
        OilNewsList newsList = InfoConfigUtil.ReadNewsList();
        if (newsList != null) {
            List<OilNewsListInfo> infoList = newsList.getNewsList();
            if (infoList != null) {
                // Matches are collected first and removed afterward, because removing from
                // infoList inside the for-each loop would throw ConcurrentModificationException.
                List<OilNewsListInfo> delInfo = new ArrayList<OilNewsListInfo>();
                for (OilNewsListInfo info : infoList) {
                    // An unset time of 0 is treated as expired as well, since no age can be
                    // measured from it.
                    if (info.getTime() == 0) {
                        delInfo.add(info);
                    } else if (StringUtil.daysBetween(info.getTime()) >= 3) {
                        // 超过3天显示的新闻（过期新闻）
                        delInfo.add(info);
                    }
                }
                infoList.removeAll(delInfo);
            }
        }
        // 插入新缓存
        InfoConfigUtil.WriteNewsList(newsList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 跳转到下一个网页
        if (!mIsPushActive) {
            // The flag is set before the extra is handled, so the push link opens only on the
            // first resume and not again on returning from the web view.
            mIsPushActive = true;
            // 根据key，获取是否push推送的消息点击
            String url = getIntent().getStringExtra("push_message");
            LogUtil.i(TAG, "url: " + url);
            if (!TextUtils.isEmpty(url)) {
                // The raw push value goes through formatUrl before it is opened, the same as a
                // tapped list item.
                startWebView(getString(R.string.interact_oil_news), WelleRenGas.getInstance().formatUrl(url));
            }
        }
    }

    /**
     * Leaving the screen resets the stored unread count to 0.
     */
    @Override
    protected void onPause() {
        // 隐藏小人上的红点
        SpUpdate.setNewsUnreadNum(0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 解除注册的新闻广播
        unregisterReceiver(mNewsComeReceiver);
        super.onDestroy();
    }

    /**
     * 获取油闻驿站数据
     */
    private void getNewsData() {
        // 展示loading界面
        changeLoadingView(3);
        UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
        String memberid = "";
        if (info != null) {
            memberid = info.getMemberid();
        }
        // A missing user sends an empty member id, and the count of 3 matches PAGE_SIZE; the reply
        // arrives in the onHttpRecv callbacks, which act only on the FIND_NEWS tag.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getNewsData(memberid, 3, 1), this);
    }

    /**
     * 获取缓存中加载数据
     */
    private void getDataFromCache() {

        // mNewData is cleared so only this page gets appended. The page covers cache positions
        // mTotalData.size() to size+2; for example, with 3 shown and 7 cached it takes positions
        // 3, 4 and 5.
        mNewData.clear();

        int size = mTotalData.size();

        // 当前索引(mTotalData最后一项的索引)
        int currIndex = size - 1;

        LogUtil.i(TAG, "getNewsDataFromCache currIndex: " + currIndex);
        LogUtil.i(TAG, "getNewsDataFromCache mTotalCacheData: " + mTotalCacheData.size());

        // 获取数据到mNewData中，最多3项
        for (int i = 1; i <= PAGE_SIZE; i++) {

            // mTotalData长度-1+索引
            int index = currIndex + i;
            // Positions past the cache end are skipped, so the last page may hold fewer than three
            // items. An item already shown (same newsGroup) is skipped too, so a page can also
            // come up short or empty.
            if (index < mTotalCacheData.size()) {
                OilNewsListInfo info = mTotalCacheData.get(index);
                // 不在已显示的数据中
                if (!isContain(mTotalData, info)) {
                    // 在缓存中，但不在已显示数据中，认为都是新数据
                    mNewData.add(info);
                }
            }
        }

        LogUtil.i(TAG, "mTotalCacheData size: " + mTotalCacheData.size());

        // With no cache at all, the screen shows the state recorded by the last error callback: 5
        // for no connection, 2 otherwise. If no error has arrived it stays 0, which is the list
        // state.
        if (mTotalCacheData.size() > 0) {
            // 有缓存
            if (currIndex == -1) {
                // 展示数据（从缓存中读取）
                changeLoadingView(0);
            } else {
                if (mNewData.size() > 0) {
                    // 缓存中有下一页数据
                    loadData();
                } else {
                    // 隐藏footview
                    mListView.setFootViewAddMore(false, false, false);
                }
            }
        } else {
            // 无缓存
            changeLoadingView(mNetworkStatus);
        }
    }

    /**
     * 将mNewData加入mTotalData中
     */
    private void loadData() {

        LogUtil.i(TAG, "loadPageData");
        // The adapter is updated only when items were actually added, and it is given the whole
        // mTotalData list rather than just the new batch.
        int oldSize = mTotalData.size();

        // mNewData追加到mTotalData之后
        for (OilNewsListInfo info : mNewData) {
            mTotalData.add(info);
        }
        // 在数据纳入mTotalData中，adapter显示更新
        if (mTotalData.size() > oldSize) {
            mAdapter.addDataList(mTotalData);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {

        // 刷新当前数据
        OilNewsList newsList = InfoConfigUtil.ReadNewsList();
        // Only the first stored entry is considered; nothing happens when the stored list is
        // missing or empty, or when that entry's newsGroup is already shown.
        if (newsList == null || newsList.getNewsList() == null
                || newsList.getNewsList().size() == 0) {
            return;
        }
        // 获取第一条新闻
        OilNewsListInfo info = newsList.getNewsList().get(0);
        if (!isContain(mTotalData, info)) {
            // The new item goes first in mTotalData and, unless the cache copy already has it,
            // first in mTotalCacheData too.
            mTotalData.add(0, info);
            if (!isContain(mTotalCacheData, info)) {
                mTotalCacheData.add(0, info);
            }
            // If nothing was shown, for example because the loading or error view was up, the list
            // is revealed directly rather than through state 0, which would also append mNewData.
            if (mAdapter.getCount() == 0) {
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.showState(0);
                mListView.setVisibility(View.VISIBLE);
            }
            // adapter显示更新
            mAdapter.addDataList(mTotalData);
            mAdapter.notifyDataSetChanged();
            // Scrolls to the top so the inserted item is visible.
            mListView.setSelection(0);
        }
    }

    /**
     * 状态切换
     *
     * @param status
     */
    private void changeLoadingView(int status) {

        // Codes: 0 shows the list and appends mNewData; 1 means no data from the server; 2 is the
        // timeout error; 5 is the no-connection error, also drawn with showState 2; 3 is loading
        // and also empties the adapter. Any other value changes nothing.
        switch (status) {
            case 0:
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.showState(0);
                mListView.setVisibility(View.VISIBLE);
                // 加载数据
                loadData();
                break;

            // 服务器没有数据返回
            case 1:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(1);
                mListView.setVisibility(View.GONE);
                break;
            case 2:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(2);
                mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
                mListView.setVisibility(View.GONE);
                break;
            case 5:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(2);
                mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
                mListView.setVisibility(View.GONE);
                break;

            // 加载中
            case 3:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(3);
                mListView.setVisibility(View.GONE);
                // 如果有数据则清空
                mAdapter.clearAdapterListData();
                // 刷新界面
                mAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * 数据写入缓存
     *
     * @param newsList
     */
    private void writeInCache(OilNewsList newsList) {

        // When the cache was empty, the server list is written as is and mTotalCacheData is set
        // to a copy of it.
        OilNewsList cacheNewsList = InfoConfigUtil.ReadNewsList();

        if (cacheNewsList == null || cacheNewsList.getNewsList() == null || cacheNewsList.getNewsList().size() == 0) {
            // 缓存为空
            InfoConfigUtil.WriteNewsList(newsList);
            mTotalCacheData = new ArrayList<OilNewsListInfo>(newsList.getNewsList());
        } else {
            // 缓存中有数据
            boolean isNeedToWriteCache = false;// 是否需要重写缓存
            // Otherwise server items are walked from last to first, and each one missing from the
            // cache is inserted at position 0, so they end up on top in server order. For example,
            // server A, B, C merged into cache X gives C, X, then B, C, X, then A, B, C, X.
            List<OilNewsListInfo> cacheList = cacheNewsList.getNewsList();
            LogUtil.i(TAG, "toWriteCache cache size: " + cacheList.size());
            List<OilNewsListInfo> newList = newsList.getNewsList();
            for (int i = newList.size() - 1; i >= 0; i--) {
                OilNewsListInfo info = newList.get(i);
                if (!isContain(cacheList, info)) {
                    // 如果新数据列表中的条目不在缓存列表中，则需要重新写入缓存
                    isNeedToWriteCache = true;
                    // 缓存已满时移除最后一条
                    if (cacheList.size() == 30) {
                        // At 30 entries the last one is dropped before each insert, so a cache
                        // holding at most 30 stays at most 30.
                        cacheList.remove(30 - 1);
                    }
                    // 在列表第一条加入
                    cacheList.add(0, info);
                }
            }

            // 有新数据，写入缓存
            if (isNeedToWriteCache) {
                cacheNewsList.setNewsList(cacheList);
                InfoConfigUtil.WriteNewsList(cacheNewsList);
            }

            // The in-memory copy is refreshed from the merged list whether or not anything was
            // written.
            mTotalCacheData = new ArrayList<OilNewsListInfo>(cacheList);

            LogUtil.i(TAG, "toWriteCache mTotalCacheData size: " + mTotalCacheData.size());
        }
    }

    /**
     * list中是否已包含某条新闻
     *
     * @param infoList
     * @param info
     * @return
     */
    private boolean isContain(List<OilNewsListInfo> infoList, OilNewsListInfo info) {
        // Matches by newsGroup only. Entries in infoList with an empty group never match, so an
        // item without a group always counts as new.
        LogUtil.i(TAG, "isContainNews");
        boolean isContain = false;
        for (OilNewsListInfo oInfo : infoList) {
            if (!TextUtils.isEmpty(oInfo.getNewsGroup()) && oInfo.getNewsGroup().equals(info.getNewsGroup())) {
                isContain = true;
                break;
            }
        }
        LogUtil.i(TAG, "return isContain:" + isContain);
        return isContain;
    }

    @Override
    public void onClickEvent(View v) {
        if (v == mBack) {
            // 返回
            finish();
        }
    }

    @Override
    public void onNewsClick(String url) {
        startWebView(getString(R.string.interact_oil_news), WelleRenGas.getInstance().formatUrl(url));
    }

    /**
     * Opens ActivityWebView with the given title and URL, plus fixed values for web_right_top_type
     * and web_share_type.
     */
    private void startWebView(String title, String url) {
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_right_top_type", 1);
        intent.putExtra("web_share_type", "1");
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
        // Only msgcode 100 with a non-empty list counts as success; anything else, including a
        // null result, shows the no-data state 1.
        if (HttpTagDispatch.HttpTag.FIND_NEWS.equals(tag)) {
            // 获取新的数据
            OilNewsList newsList = (OilNewsList) result;
            if (newsList != null && newsList.getMsgcode() == 100
                    && newsList.getNewsList() != null && newsList.getNewsList().size() > 0) {
                // Each item is stamped with the receive time, which removeTimeOutCache later
                // measures the three-day expiry from. The cache is merged before state 0, so
                // mTotalCacheData already holds the new items when mNewData is appended to
                // mTotalData.
                mNewData.clear();
                for (OilNewsListInfo info : newsList.getNewsList()) {
                    // 记录下每条新闻入库的时间
                    info.setTime(System.currentTimeMillis());
                    // 全部放入新数据中
                    mNewData.add(info);
                }
                // 数据写入缓存
                writeInCache(newsList);

                // 展示界面
                changeLoadingView(0);
            } else {
                // 服务器没有数据返回
                changeLoadingView(1);
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode error, String errString) {
        if (HttpTagDispatch.HttpTag.FIND_NEWS.equals(tag)) {
            // Records which error state getDataFromCache should show if there is no cache: 5 for
            // no connection, 2 for anything else.
            mNetworkStatus = HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(error) ? 5 : 2;
            // Storage is read only when the in-memory copy is empty, after pruning expired
            // entries, so an earlier successful merge is reused as it is.
            if (mTotalCacheData.isEmpty()) {
                removeTimeOutCache();
                OilNewsList newsList = InfoConfigUtil.ReadNewsList();
                if (newsList != null && newsList.getNewsList() != null) {
                    mTotalCacheData.addAll(newsList.getNewsList());
                }
            }
            // 发生错误的时候从本地获取数据
            getDataFromCache();
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
        if (HttpTagDispatch.HttpTag.FIND_NEWS.equals(tag)) {
            // A cancelled request shows as a timeout when there is no cache. Unlike the error
            // path, it does not read storage and uses only what mTotalCacheData already holds.
            mNetworkStatus = 2;
            // 发生错误的时候从本地获取数据
            getDataFromCache();
        }
    }

    /**
     * The anonymous receiver is held as a field so the same instance can be unregistered in
     * onDestroy.
     */
    private BroadcastReceiver mNewsComeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到新闻推送后刷新列表
            refreshData();
        }
    };

}
