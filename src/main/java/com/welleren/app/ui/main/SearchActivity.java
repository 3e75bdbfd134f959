/*
 * Searches gas stations by keyword around a position passed in the intent extras, and keeps a
 * keyword history in NewsCache. Focus on the input shows the history list and hides the results;
 * losing focus swaps them back. A search from the button or a history row clears the results,
 * shows the loading dialog and sends searchNearStation through TaskExecutor, with this activity as
 * the callback. A non-empty station list in the reply goes straight back to the caller under
 * "choosen_station" with RESULT_OK. An empty one falls back to the list the caller passed in
 * "station_list". Back finishes with RESULT_CANCELED.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.manager.LoginManager;
import com.welleren.app.model.pojo.HistoryKeyword;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.NearData;
import com.welleren.app.model.pojo.NearGasStation;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.KeywordAdapter;
import com.welleren.app.ui.adapter.StationAdapter;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.NewsCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字Activity
 * 
 */
public class SearchActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnKeyListener,
        AdapterView.OnItemClickListener {

    /** 返回按钮 */
    private Button backButton;
    /** 关键字输入文本框 */
    private EditText keywordInput;
    /** 查询按钮 */
    TextView searchButton;
    /** 无查询结果提示 */
    private TextView noResultTips;
    /** 查询结果列表 */
    private ListView searchResultList;
    /** 历史关键字列表 */
    private ListView historyList;
    /** 清除历史数据 */
    private View clearFooterView;
    /** 加载框 */
    private LoadingDialog loadingDialog;

    /** 历史关键字适配器 */
    private KeywordAdapter keywordAdapter;
    /** 查询结果适配器 */
    StationAdapter stationAdapter;

    /** 历史查询关键字 */
    private HistoryKeyword historyKeyword;
    /** 附近站点数据 */
    private NearData nearData;

    /** 选中的附近站点数据 */
    private List<NearGasStation> selectedStations;

    /** 站点列表 */
    private List<NearGasStation> stationList;

    /** 当前经度 */
    private double userLongitude;

    /** 当前纬度 */
    private double userLatitude;

    @Override
    public void initContentView() {
        setContentView(R.layout.near_search_activity);
    }

    @Override
    public void initComponents() {
        initViews();
        initData();
        bindListeners();
        // History is loaded once at start so the list is filled before the input first gains
        // focus; onFocusChange reloads it on each focus gain.
        loadSearchHistory();
    }

    /**
     * 初始化界面视图
     */
    private void initViews() {
        backButton = (Button)findViewById(R.id.btn_back);
        keywordInput = (EditText)findViewById(R.id.et_keyword_input);
        searchButton = (TextView)findViewById(R.id.tv_search_keyword);
        noResultTips = (TextView)findViewById(R.id.tv_no_result_tips);
        searchResultList = (ListView)findViewById(R.id.lv_search_result);
        historyList = (ListView)findViewById(R.id.lv_history_search);
        // Inflated without a parent. loadSearchHistory attaches it as the last row of the history
        // list, and onItemClick relies on that position to tell a clear request from a keyword
        // tap.
        clearFooterView = LayoutInflater.from(this).inflate(R.layout.clear_keyword_item, null);
    }

    /**
     * 初始化数据
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        // This is the caller's list and may be null; it is shown only by refreshStationResults,
        // after a search that returns no stations.
        stationList = (List<NearGasStation>)getIntent().getSerializableExtra("station_list");
        selectedStations = new ArrayList<NearGasStation>();
        loadingDialog = new LoadingDialog(this);
        stationAdapter = new StationAdapter(this);
        searchResultList.setAdapter(stationAdapter);

        keywordAdapter = new KeywordAdapter(this);
        historyList.setAdapter(keywordAdapter);

        // Missing coordinates default to 0.0 and are then sent unchanged with every search.
        userLongitude = getIntent().getDoubleExtra("user_longitude", 0.0d);
        userLatitude = getIntent().getDoubleExtra("user_latitude", 0.0d);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        keywordInput.setOnKeyListener(this);
        historyList.setOnItemClickListener(this);
        searchResultList.setOnItemClickListener(new StationItemClickListener(this));
        keywordInput.setOnFocusChangeListener(this);
        keywordInput.addTextChangedListener(new KeywordTextWatcher(this));
    }

    /**
     * 开始查找符合关键字的条目
     * 
     * @param keyword
     *            关键字
     */
    private void startSearch(String keyword) {
        // The tip is hidden and the result adapter emptied before the request, so rows from the
        // previous search are not shown while loading. If the input had focus, clearFocus fires
        // onFocusChange(false), which switches to the results list.
        noResultTips.setVisibility(View.GONE);
        keywordInput.clearFocus();
        stationAdapter.clearData();
        stationAdapter.notifyDataSetInvalidated();
        requestStationData(keyword);
    }

    /**
     * 设置历史关键字可见性
     * 
     * @param historyVisible
     *            true - 历史关键字列表可见，反之不可见
     */
    private void setHistoryVisible(boolean historyVisible) {
        // The history and result lists are always shown one at a time, never both.
        if (historyVisible) {
            historyList.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);
        } else {
            historyList.setVisibility(View.GONE);
            searchResultList.setVisibility(View.VISIBLE);
        }
    }

    /** 请求获取附近站点信息 */
    private void requestStationData(String name) {
        // Login is optional: without a LoginInfo the member id stays the empty string.
        Logger.debug("devlog", "reqStationData name: " + name);
        showLoadingDialog();
        String memberId = "";
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            memberId = loginInfo.getMemberid();
        }
        // The user's position fills both coordinate pairs; the remaining literal arguments are the
        // same on every search.
        TaskExecutor.execute(ApiService.getInstance().searchNearStation(
                userLongitude, userLatitude, userLongitude, userLatitude, memberId, 10, 1, name, ""), this);
    }

    /**
     * 带结果结束当前页面
     * 
     * @param cancel
     *            是否取消操作
     */
    private void finishWithResult(boolean cancel) {
        if (cancel) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 保存关键字
     */
    private void saveKeyword(String keyword) {
        // The newest keyword goes to index 0. A missing or empty cache starts a fresh one-item
        // list. Otherwise the keyword is added only if no equal entry exists: history [b, a] plus
        // "c" gives [c, b, a], while "a" leaves it unchanged. Matching uses equals, so it is
        // case-sensitive, and no size limit is applied here.
        HistoryKeyword historyKeyword = NewsCache.getKeywordHistory();
        if (null == historyKeyword || null == historyKeyword.getKeywordList() || historyKeyword.getKeywordList().size() <= 0) {
            historyKeyword = new HistoryKeyword();
            List<String> cacheList = new ArrayList<String>();
            cacheList.add(0, keyword);
            historyKeyword.setKeywordList(cacheList);
            NewsCache.saveKeywordHistory(historyKeyword);
        } else {
            List<String> cacheList = historyKeyword.getKeywordList();
            boolean contains = false;
            for (int index = 0; index < cacheList.size(); ++index) {
                String str = cacheList.get(index);
                if (!TextUtils.isEmpty(str) && str.equals(keyword)) {
                    contains = true;
                }
            }
            if (!contains) {
                // The list returned by NewsCache is changed in place, and the same object is then
                // saved back.
                cacheList.add(0, keyword);
                NewsCache.saveKeywordHistory(historyKeyword);
            }
        }
    }

    /**
     * 显示加载框
     */
    private void showLoadingDialog() {
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show(getString(R.string.dialog_loading_msg));
        }
    }

    /**
     * 取消加载框
     */
    private void dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * 返回选中的站点
     */
    private void returnSelectedStations() {
        // selectedStations is the ArrayList built in initData, so the Serializable cast holds.
        Intent intent = new Intent();
        intent.putExtra("choosen_station", (Serializable)selectedStations);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 刷新列表站点列表
     */
    private void refreshStationResults() {
        // With a null or empty stationList nothing changes: the results stay as startSearch left
        // them and the tip stays hidden.
        if(null != stationList && stationList.size()>0){
            noResultTips.setVisibility(View.VISIBLE);
            stationAdapter.setData(stationList);
            stationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载历史关键字
     */
    private void loadSearchHistory() {
        historyKeyword = NewsCache.getKeywordHistory();
        if (null != historyKeyword) {
            if (null != historyKeyword.getKeywordList() && historyKeyword.getKeywordList().size() > 0) {
                keywordAdapter.setData(historyKeyword.getKeywordList());
                keywordAdapter.notifyDataSetChanged();

                // Removing the footer before adding it keeps it from being attached twice, since
                // history is reloaded on every focus gain.
                historyList.removeFooterView(clearFooterView);
                historyList.addFooterView(clearFooterView);
            }
        }
    }

    /**
     * 清除搜索历史
     */
    private void clearSearchHistory() {
        // Saving null clears the stored history. The footer is removed, so a later load re-adds it
        // only when keywords exist again.
        NewsCache.saveKeywordHistory(null);
        keywordAdapter.clearData();
        keywordAdapter.notifyDataSetInvalidated();

        historyList.removeFooterView(clearFooterView);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == backButton) {
            finishWithResult(true);
        } else if (v == searchButton) {
            // An empty trimmed keyword only shows a toast. A valid one is saved before the search
            // so it appears the next time history is shown.
            String keyword = keywordInput.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastManager.getInstance().show(getString(R.string.near_input_name_tips));
            } else {
                saveKeyword(keyword);
                AppUtils.hideKeyboard(this);
                startSearch(keyword);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns true for every back key event that reaches the input, so pressing back while
        // typing only drops focus, which shows the results, and does not call onBackPressed.
        boolean back = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            keywordInput.clearFocus();
            back = true;
        }
        return back;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.debug("devlog", "onFocusChange hasFocus: " + hasFocus);
        // Focus decides which list is visible. Gaining focus shows the history and refreshes it;
        // losing focus shows the results.
        setHistoryVisible(hasFocus);
        if (hasFocus) {
            loadSearchHistory();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(true);
    }

    @Override
    public void onHttpFailed(HttpTag tag, HttpCode errorCode, String result) {
        dismissLoadingDialog();
        if(HttpTag.NEAR_STATION.equals(tag)){
            // A missing connection gets its own toast text; every other error code gets the
            // generic network error text.
            ToastManager.getInstance().show(getString((HttpCode.ERROR_NO_CONNECT.equals(errorCode)) ? R.string.tips_no_network : R.string.tips_network_error));
        }
    }

    @Override
    public void onHttpSucceeded(HttpTag tag, Object requestParams, Object data) {
        dismissLoadingDialog();
        if(HttpTag.NEAR_STATION.equals(tag)){
            nearData = (NearData) data;
            // Only a msgcode of 100 with a non-empty station list leaves the page. A msgcode of
            // 100 with no stations shows the caller's list; any other msgcode shows the server
            // msg. A null reply does nothing beyond closing the dialog.
            if (null != nearData && nearData.getMsgcode() == 100) {
                if(null != nearData.getGasStationList() && nearData.getGasStationList().size()>0){
                    selectedStations.clear();
                    selectedStations.addAll(nearData.getGasStationList());
                    returnSelectedStations(); //返回查询到的站点
                }else{
                    //无查询结果
                     refreshStationResults();
                }
            }else if (null != nearData) {
                ToastManager.getInstance().show(nearData.getMsg());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last row is taken as the clear footer. For example, with three keywords plus the
        // footer the count is 4, so position 3 clears and positions 0 to 2 search. A search from a
        // history row does not call saveKeyword.
        if (position == historyList.getCount() - 1) {
            clearSearchHistory();
        } else {
            setHistoryVisible(false);
            String key = keywordAdapter.getItem(position).toString();
            startSearch(key);
        }
    }

}
