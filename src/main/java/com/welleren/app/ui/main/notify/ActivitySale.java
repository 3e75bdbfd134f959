/*
 * Shows a paged list of sale items, filled from a server page request and from a locally stored
 * cache that the code maintains itself. On start it either trims and pages the cache (when
 * NetStatusReceiver.netStatus is 0) or requests page 1 from the server. A successful response is
 * stamped with the current time, appended to the shown list and merged into the head of the stored
 * cache; errors and cancellation fall back to cached items. Three lists are shared: mReqPageData
 * holds the latest batch, mTotalPageData everything shown, and mTotalCacheData the cache copy that
 * pull-to-refresh pages through in PAGE_SIZE slices. A broadcast receiver registered in
 * setListener and released in onDestroy appends the newest cached item, and a push URL in the
 * launch intent opens a web page once.
 */
package com.welleren.app.ui.main.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.SaleData;
import com.welleren.app.model.pojo.SaleDataSingle;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.SaleAdapterPage;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivitySale extends BaseActivity implements AdapterView.OnItemClickListener,
        PullRefreshListView.OnRefreshListener {

    /**
     * Used both as the page size sent to the server and as the number of cache entries
     * getNewsDataFromCache reads per slice.
     */
    private static final int PAGE_SIZE = 15;
    private static final String TAG = "ActivitySale";

    private PullRefreshListView mListView;
    private SaleAdapterPage mAdapter;

    private LoadingView mLoadingView;

    private ImageView mBtnBack;

    private List<SaleDataSingle> mReqPageData;// 每次请求到的数据
    private List<SaleDataSingle> mTotalPageData;// 拼装的总的返回给adapter的所有数据
    private List<SaleDataSingle> mTotalCacheData;// 缓存的所有数据
    private int mCurrentPageNo = 1;// 当前页码
    private int mTotalPage;// 总共页数
    /**
     * Total item count from the last successful response; it stays 0 until one arrives, and
     * onRefresh then counts cached items instead.
     */
    private int mTotalCount;



    /**
     * Set on the first onResume so the push URL from the launch intent opens only once per
     * activity instance, not again when returning from the web page.
     */
    private boolean mIsPushActive;


    // 广播接收者：收到刷新广播时从缓存加载最新数据
    private BroadcastReceiver mSaleComeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadRefreshData();
        }
    };


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sale);
    }

    @Override
    public void initView() {
        // Order matters: findWidget creates the three lists and the views, setListener creates
        // mAdapter, and getDataFromSP needs both before it fills the list.
        findWidget();
        initTitleBar();
        setListener();
        getDataFromSP();
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "优惠");
    }

    private void getDataFromSP() {
        // When netStatus is 0 the server is not asked: stale entries are dropped first and the
        // first slice is shown straight from cache. Otherwise the cache is only loaded into
        // mTotalCacheData and a page is requested.
        if (NetStatusReceiver.netStatus == 0) {
            removeTimeOutCache();
            SaleData data = InfoConfigUtil.ReadSaleList();
            if (data != null && data.getList() !=null && data.getList().size() > 0) {
                for(SaleDataSingle obj:data.getList()){
                    mTotalCacheData.add(obj);
                }
                getNewsDataFromCache();
            }
        } else {
            SaleData data = InfoConfigUtil.ReadSaleList();
            if (data != null && data.getList() != null) {
                mTotalCacheData.addAll(data.getList());
            }
            // mCurrentPageNo is still 1 at this point, so page 1 with PAGE_SIZE items is
            // requested, both passed as strings.
            findByPage(mCurrentPageNo + "", PAGE_SIZE + "");
        }
    }

    /**
     * 从缓存加载数据，有新数据时显示列表
     */
    private void showCacheFallback() {
        getNewsDataFromCache();
        // The list is revealed only when the cache slice produced new rows; otherwise the loading
        // view keeps whatever state it was in.
        if (mReqPageData.size() > 0) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.showState(0);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从sp中删除已经过期超过3天的缓存数据
     */
    private void removeTimeOutCache(){
        SaleData data = InfoConfigUtil.ReadSaleList();
        if (data != null) {
            List<SaleDataSingle> cacheList = data.getList();
            if(cacheList != null) {
                List<SaleDataSingle> removeList = new ArrayList<SaleDataSingle>();
                for (SaleDataSingle cacheSingle : cacheList) {
                    // Entries with a time of 0 are removed together with those that
                    // StringUtil.daysBetween reports as 3 or more days old.
                    if (cacheSingle.getTime() == 0 || StringUtil.daysBetween(cacheSingle.getTime()) >= 3) {
                        removeList.add(cacheSingle);
                    }
                }
                // Removal is collected first and done after the loop, because removing inside the
                // for-each would throw ConcurrentModificationException.
                cacheList.removeAll(removeList);
            }
            InfoConfigUtil.WriteSaleList(data);
        }
    }


    private void setListener() {
        // changeLoadingView and loadPageData use mAdapter, so they depend on setListener having
        // run first.
        mListView.setHasHeader(true);
        mListView.initView();
        mAdapter = new SaleAdapterPage(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mBtnBack.setOnClickListener(this);
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findByPage(mCurrentPageNo + "", PAGE_SIZE + "");
            }
        });


        // 创建广播过滤器
        IntentFilter filter = new IntentFilter("com.welleren.app.action.REFRESH_SALE");
        // 注册广播接收者
        registerReceiver(mSaleComeReceiver, filter);

    }


    private void findWidget() {
        mReqPageData = new ArrayList<>();
        mTotalPageData = new ArrayList<>();
        mTotalCacheData = new ArrayList<>();
        mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
        mListView = (PullRefreshListView) findViewById(R.id.lv_content);
        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
        }
    }


    /**
     * 从缓存中读取下一页（最多PAGE_SIZE条）尚未显示的数据
     */
    private void getNewsDataFromCache() {
        mReqPageData.clear();
        // The slice starts at the count already shown: with 15 rows shown and 40 cached, i runs 1
        // to 15 and reads cache indices 15 to 29. Indices past the cache end are skipped and
        // entries whose id is already shown are left out, so a slice can be shorter than
        // PAGE_SIZE.
        int nowSize = mTotalPageData.size() - 1;
        for (int i = 1; i <= PAGE_SIZE; i++) {
            if(nowSize + i < mTotalCacheData.size()){
                SaleDataSingle single = mTotalCacheData.get(nowSize + i);
                if(!isContainNews(mTotalPageData, single)){
                    mReqPageData.add(single);
                }
            }
        }
        LogUtil.i(TAG, "mTotalCacheData size: " + mTotalCacheData.size());
        // With an empty cache nothing happens; with cached data but no new rows, the pull-refresh
        // header is completed instead.
        if(mTotalCacheData.size() > 0){
            if(mReqPageData.size() > 0){
                loadPageData();
            }else{
                mListView.onRefreshComplete(true);//下拉刷新的缓存数据显示完毕
            }
        }
    }

    /**
     * 将本次请求到的数据追加到总数据中，并刷新列表
     */
    private void loadPageData() {
        int size = mTotalPageData.size();
        LogUtil.i(TAG, "---------loadPageData----------1--------" + size);
        for (SaleDataSingle obj : mReqPageData) {
            mTotalPageData.add(obj);
        }

        // The adapter gets the whole accumulated list, not just the new batch, and is notified
        // only when at least one item was added.
        if(mTotalPageData.size() > size){
            mAdapter.addDataList(mTotalPageData);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 分页查询优惠数据
     *
     * @param pageNum  页数(当前页)
     * @param pageSize 每页记录数
     */
    private void findByPage(String pageNum, String pageSize) {
        // State 3 shows the loading view, hides the list and empties the adapter; mTotalPageData
        // itself is not cleared here.
        changeLoadingView(3);
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        String userid = "";
        if(userInfo != null){
            userid = userInfo.getMemberid();
        }
        // The activity is the callback, so the result arrives in onHttpRecvOK, onHttpRecvError or
        // onHttpRecvCancelled.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().findByPage(userid, pageNum, pageSize), this);
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object obj, Object jsonObj) {
        super.onHttpRecvOK(tag, obj, jsonObj);
        if (HttpTagDispatch.HttpTag.FIND_BY_PAGE.equals(tag)) {
            SaleData data = (SaleData) jsonObj;
            // Only msgcode 100 with a non-empty list counts as success; anything else, including
            // an empty list, shows state 1.
            if (data != null && data.getMsgcode() == 100 && data.getList() != null && data.getList().size() > 0) {
                mTotalCount = data.getTotalCount();
                for(SaleDataSingle single : data.getList()){
                    // Each item gets the receive time, which removeTimeOutCache later checks for
                    // its three-day expiry.
                    single.setTime(System.currentTimeMillis());
                }
                // mReqPageData must hold the response before changeLoadingView(0), because state 0
                // calls loadPageData to append it; the cache is merged afterwards.
                mReqPageData = data.getList();
                changeLoadingView(0);
                toWriteCache(data);
            } else {
                changeLoadingView(1);
            }
        }
    }

    private void changeLoadingView(int state) {
        switch (state) {
            // State codes: 3 loads, 2 and 5 both call showState(2) but set a timeout or a
            // no-connect error, 1 calls showState(1), 0 reveals the list and appends mReqPageData;
            // any other value does nothing.
            case 3:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(3);
                mListView.setVisibility(View.GONE);
                // 清空适配器中的数据
                mAdapter.clearAdapterListData();
                mAdapter.notifyDataSetChanged();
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
            case 1:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(1);
                mListView.setVisibility(View.GONE);
                break;
            case 0:
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.showState(0);
                mListView.setVisibility(View.VISIBLE);
                loadPageData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errCode, String errInfo) {
        if (HttpTagDispatch.HttpTag.FIND_BY_PAGE.equals(tag)) {
            // The error state is shown first, then whatever the cache holds is loaded into the
            // adapter, and the list is shown when cached items were loaded.
            changeLoadingView(2);
            showCacheFallback();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SaleDataSingle bean = (SaleDataSingle) parent.getItemAtPosition(position);
        String url = bean.getUrl();
        // The item's url is expanded by formatUrl before it is opened in the web page under the
        // sale title.
        startWeb(getString(R.string.interact_salse), WelleRenGas.getInstance().formatUrl(url));
    }


    /**
     * 将本次获取的新数据插入到本地缓存头部，缓存最多保留30条
     * @param data
     */
    private void toWriteCache(SaleData data){
        SaleData cacheData = InfoConfigUtil.ReadSaleList();
        // With no usable cache the response is stored as is; in this branch mTotalCacheData is
        // left unchanged.
        if(cacheData == null || cacheData.getList() == null || cacheData.getList().size() == 0){
            InfoConfigUtil.WriteSaleList(data);
        }else{
            boolean isNeedWrite = false;
            List<SaleDataSingle> cacheList = cacheData.getList();
            List<SaleDataSingle> saleList = data.getList();

                // Each response item whose id is not yet cached is inserted at the head, so new
                // items end up in reverse response order: response A, B gives cache B, A, and so
                // on. When the cache holds exactly 30, index 29 is dropped before the insert,
                // keeping it at 30.
                for (int i=0; i<saleList.size(); i++) {
                    SaleDataSingle addSingle = saleList.get(i);
                    if (!isContainNews(cacheList, addSingle)) {
                        if(cacheList.size() == 30) {
                            cacheList.remove(29);
                        }
                        cacheList.add(0, addSingle);
                        isNeedWrite = true;
                    }
                }

            if(isNeedWrite){
                // 存储
                cacheData.setList(cacheList);
                InfoConfigUtil.WriteSaleList(cacheData);

            }
            // 重置新的缓存数据
            mTotalCacheData = new ArrayList<SaleDataSingle>(cacheList);
        }
    }






    /**
     * Matches by id only, in a linear scan; entries with an empty id are never matched, and a
     * newData with a null id is never found.
     */
    private boolean isContainNews(List<SaleDataSingle> dataList, SaleDataSingle newData){
        boolean isContain = false;
        LogUtil.i(TAG, "isContain req.id: "+newData.getId());
        for (SaleDataSingle news : dataList) {
            LogUtil.i(TAG, "isContain cacheNews.id: " + news.getId());

                if(!TextUtils.isEmpty(news.getId())&&news.getId().equals(newData.getId())){
                    isContain = true;
                    break;
                }


        }
        return isContain;
    }

    @Override
    public void onRefresh() {
        // Pulling here pages through cached items rather than requesting the server. The page
        // count is rounded up, so mTotalCount 31 gives 3 pages. mTotalCount is set only by a
        // successful response; while it is 0 the cached item count is used.
        mListView.onRefreshComplete(true);
        // 计算当前请求页数
        int count = mTotalCount > 0 ? mTotalCount : mTotalCacheData.size();
        mTotalPage = count % PAGE_SIZE == 0 ? count / PAGE_SIZE : count / PAGE_SIZE + 1;
        // With 20 items there are 2 pages: the first pull raises the page to 2 and loads the next
        // slice, the second raises it to 3 and loads nothing.
        mCurrentPageNo++;
        if (mCurrentPageNo <= mTotalPage) {
            mListView.onRefreshComplete(true);
            getNewsDataFromCache();
        }

    }


    @Override
    protected void onPause() {

        // Leaving the screen resets the stored unread sale count to 0.
        SpUpdate.setSaleUnreadNum(0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG, "news onResume!!!");
        super.onResume();
        // 本次activity由推送启动时去读取intent中附带的url
        if (!mIsPushActive) {
            mIsPushActive = true;
            // An empty or absent push_message extra opens nothing.
            String url = getIntent().getStringExtra("push_message");
            LogUtil.i(TAG, "url: " + url);
            if(!TextUtils.isEmpty(url)){
                // 推送传过来的是非完整路径，需要格式化为完整地址
                url = WelleRenGas.getInstance().formatUrl(url);
                startWeb(getString(R.string.interact_salse), url);
            }
        }
    }


    private void startWeb(String title, String url){
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("web_title", title);
        // web_share_type is sent as a String while web_right_top_type is sent as an int.
        intent.putExtra("web_share_type", 2 + "");
        intent.putExtra("web_right_top_type", 1);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }


    private void loadRefreshData(){
        // Called from the broadcast receiver; it reads storage again rather than mTotalCacheData,
        // and returns if the stored list is empty.
        SaleData cacheData = InfoConfigUtil.ReadSaleList();
        if(cacheData == null || cacheData.getList() == null || cacheData.getList().size() == 0){
            return;
        }
            // 取缓存中最新的一条，未显示过则追加到列表
            List<SaleDataSingle> cacheList = cacheData.getList();
            // Index 0 is the newest entry because toWriteCache inserts at the head; it is appended
            // at the end of the shown list, and the selection moves to position
            // mTotalPageData.size().
            SaleDataSingle addSingle = cacheList.get(0);
            if (!isContainNews(mTotalPageData, addSingle)) {
                mTotalPageData.add(addSingle);
                mAdapter.addDataList(mTotalPageData);
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mTotalPageData.size());
            }


    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "news onDestroy!!!");
        // Pairs with the registerReceiver call in setListener.
        unregisterReceiver(mSaleComeReceiver);
        super.onDestroy();
    }

    @Override
    public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
        // A cancelled FIND_BY_PAGE request falls back to the cached items.
        if (HttpTagDispatch.HttpTag.FIND_BY_PAGE.equals(tag)) {
            showCacheFallback();
        }
    }
}
