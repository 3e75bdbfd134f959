/*
 * Lets the user search gas stations by keyword and hands the chosen stations back to the calling
 * screen. initView reads the nearby station list and the user coordinates from the launching
 * intent, wires the listeners and loads saved keywords. While the input has focus the history list
 * is shown; once it loses focus the result list is shown. A search, either typed or picked from
 * history, clears the old results and sends a request through TaskManager. onHttpRecvOK then
 * returns every station found to the caller, or, if none were found, shows the stations that were
 * passed in.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.HistoryKeyword;
import com.welleren.app.model.pojo.NearData;
import com.welleren.app.model.pojo.NearStationList.GasStationInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.HistoryKeywordAdapter;
import com.welleren.app.ui.adapter.NearStationAdapter;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看最近的站点
 *
 */
public class ActivityNearSearch extends BaseActivity implements AdapterView.OnItemClickListener, View.OnFocusChangeListener, View.OnKeyListener {

	private Button mBtnBack;
	private EditText mEtStationName;
	private TextView mTvSearch;
	private LoadingDialog mLoadingDialog;
	private TextView mTvNoResultTips;
	
	//查询到的油站LisT,从地图设置过来的
	private List<GasStationInfo> mNearGasStationList;
	//搜索结果列表
	private ListView mLvSearchResult;
	private NearStationAdapter mNearStationAdapter;
	private NearData mNearData;
	/**
	 * Holds the stations from the latest successful search, and goMapView sends this list back.
	 * The row click handler builds its own one-element list instead of using this one.
	 */
	private List<GasStationInfo> mGasStationList;
	//历史搜索关键字
	private ListView mLvHistoryKeyword;
	private HistoryKeywordAdapter mHistoryKeywordAdapter;
	
	//清空历史搜索记录的底部视图
	private View mHistoryFooterView;
	
	/**
	 * Coordinates come from the launching intent and are 0 when absent; reqStationData passes both
	 * of them twice to the station request.
	 */
	private double mUserLongitude;
	private double mUserLatitude;
	/**
	 * Holds the last history read by initHistoryKeyword; saveHistoryKeyword reads its own copy
	 * from storage rather than this one.
	 */
	private HistoryKeyword mHistoryKeyword;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_near_search);
		
	}
	@Override
	public void initView() {
		mBtnBack = findViewById(R.id.btn_back);
		mEtStationName = findViewById(R.id.et_keyword_input);
		mTvSearch = findViewById(R.id.tv_search_keyword);
		mTvNoResultTips = findViewById(R.id.tv_no_result_tips);
		mLvSearchResult = findViewById(R.id.lv_search_result);
		mLvHistoryKeyword = findViewById(R.id.lv_history_search);
		// The footer is inflated once and becomes the last row of the history list, which
		// onItemClick treats as the clear-history button.
		mHistoryFooterView = LayoutInflater.from(this).inflate(R.layout.item_clear_keyword, null);
		
		// This is an unchecked cast and gives null if the caller sent no list, a case
		// initNoResultList handles.
		mNearGasStationList = (List<GasStationInfo>) getIntent().getSerializableExtra("station_list");
		mGasStationList = new ArrayList<>();
		mLoadingDialog = new LoadingDialog(this);
		
		
		mNearStationAdapter = new NearStationAdapter(this);
		mLvSearchResult.setAdapter(mNearStationAdapter);
		
		mHistoryKeywordAdapter = new HistoryKeywordAdapter(this);
		mLvHistoryKeyword.setAdapter(mHistoryKeywordAdapter);
		
		mUserLongitude = getIntent().getDoubleExtra("user_longitude", 0);
		mUserLatitude = getIntent().getDoubleExtra("user_latitude", 0);
		
		initListener();
		
		// Loads the saved keywords at start; the history list's visibility changes only when the
		// input's focus changes.
		initHistoryKeyword();
		
	}
	private void initListener() {
		mBtnBack.setOnClickListener(this);
		mTvSearch.setOnClickListener(this);
		mEtStationName.setOnKeyListener(this);
		
		mLvHistoryKeyword.setOnItemClickListener(this);
		mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This local list shadows the field, so a tapped row returns exactly one station
				// and the last search results are left as they are.
				List<GasStationInfo> mGasStationList = new ArrayList<GasStationInfo>();
				GasStationInfo station = mNearStationAdapter.getItem(position);
				mGasStationList.add(station);
				
				Intent intent = new Intent();
				// Uses the same extra key and list type as goMapView.
				intent.putExtra("choosen_station", (Serializable)mGasStationList);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		mEtStationName.setOnFocusChangeListener(this);
		mEtStationName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The search button shows whenever the untrimmed text is non-empty, so input of
				// only spaces shows it, and onClickEvent then rejects that input after trimming.
				if(TextUtils.isEmpty(s.toString())){
					mTvSearch.setVisibility(View.GONE);						
				}else{
					mTvSearch.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	@Override
	public void onClickEvent(View v) {
		if(v == mBtnBack){
			quitActivity(true);
		}else if(v == mTvSearch){
			// Trimming means "  abc " is saved and searched as "abc", and blank input stops here
			// with a tip; only typed keywords are saved to history.
			String goodsName = mEtStationName.getText().toString().trim();
			if(TextUtils.isEmpty(goodsName)){
				TipsToast.getInstance().showTipsError(getString(R.string.near_input_name_tips));
				return;
			}
		
			//保存搜索记录
			saveHistoryKeyword(goodsName);
		
			MobileUtil.hideKeyboard(this);
			//重新搜索
			toReqData(goodsName);
			
		}
	}
	/**
	 * Handles the history list only. With the footer added, getCount includes it, so with three
	 * keywords the count is 4 and position 3 is the footer row that clears history. Any other
	 * position searches that keyword without saving it again.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//根据点击的条目获取加油站名称
		if(position == mLvHistoryKeyword.getCount()-1){
			//清空历史搜索记录
			clearHistoryKeyword();
		}else{
			// Shows the result list before searching the tapped keyword.
			changeListStatus(false);
			toReqData(mHistoryKeywordAdapter.getItem(position).toString());	
		}
		
	}
	//根据关键字发起请求油站信息
	private void toReqData(String keyword){
		// Resets the screen for a new search: the no-result tip is hidden, focus is dropped so
		// results show, and the old results are emptied before the request.
		mTvNoResultTips.setVisibility(View.GONE);
		mEtStationName.clearFocus();
		mNearStationAdapter.clearAdapterListData();
		mNearStationAdapter.notifyDataSetInvalidated();
		//根据keyword发起网络请求获取数据
		reqStationData(keyword);
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		//获取焦点时显示历史搜索列表，否则显示结果列表
		LogUtil.i("devtag", "onFocusChange hasFocus: "+hasFocus);
		// Gaining focus shows history; losing it, through the back key in onKey or through
		// toReqData, shows results.
		changeListStatus(hasFocus);
		if(hasFocus){
			// History is reloaded on every focus gain, so keywords saved by earlier searches are
			// read again from storage.
			initHistoryKeyword();
		}
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The back key pressed in the input only drops focus and returns to the result list. It is
		// consumed, so the activity stays open.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			  mEtStationName.clearFocus();
			  return true;
        }
		return false;		
	}
	//改变listView状态
	private void changeListStatus(boolean status){
		if(status){
			mLvHistoryKeyword.setVisibility(View.VISIBLE);
			mLvSearchResult.setVisibility(View.GONE);
		}else{
			mLvHistoryKeyword.setVisibility(View.GONE);
			mLvSearchResult.setVisibility(View.VISIBLE);	
		}
	}
	//根据油站名称获取列表请求数据
	private void reqStationData(String presetCardName){
		LogUtil.i("devtag", "reqStationData name: "+presetCardName);
		showLoading();	
		// The request carries the stored user's member id, or an empty string when no user is
		// saved.
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		String mobile = "";
		if (null != userInfo) {
			mobile = userInfo.getMemberid();
		}
		//发起网络请求
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getGasStationCoordList(mUserLongitude, mUserLatitude, mUserLongitude, mUserLatitude, mobile, 10, 1, presetCardName, ""), ActivityNearSearch.this);
	}
	
	private void showLoading() {
		// Showing is skipped when the dialog is already visible, so repeated searches do not open
		// a second dialog.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.showDlg(getString(R.string.dialog_loading_msg));
		}
	}

	private void dismissLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.closeDlg();
		}
	}
	//返回选中的油站到地图页
	private void goMapView(){
		Intent intent = new Intent();
		intent.putExtra("choosen_station", (Serializable)mGasStationList);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	//搜索无结果的时候
	private void initNoResultList(){
		// Runs when a search finds nothing: the tip is shown above the stations the caller passed
		// in. If the caller passed none, the list stays empty and no tip appears.
		if(null != mNearGasStationList && mNearGasStationList.size()>0){
			mTvNoResultTips.setVisibility(View.VISIBLE);
			mNearStationAdapter.addDataList(mNearGasStationList);
			mNearStationAdapter.notifyDataSetChanged();
		}
	}
	//初始化历史搜索记录
	private void initHistoryKeyword(){
		mHistoryKeyword = InfoConfigUtil.ReadHistoryKeyword();
		// Only a non-empty saved list fills the adapter, and the footer is removed first so
		// repeated calls do not add it twice.
		if(null != mHistoryKeyword && mHistoryKeyword.getKeywordList() != null && mHistoryKeyword.getKeywordList().size() > 0){
			mHistoryKeywordAdapter.addDataList(mHistoryKeyword.getKeywordList());
			mHistoryKeywordAdapter.notifyDataSetChanged();
			mLvHistoryKeyword.removeFooterView(mHistoryFooterView);
			mLvHistoryKeyword.addFooterView(mHistoryFooterView);
		}
	}
	//保存近期搜索记录
	private void saveHistoryKeyword(String keyword){
		HistoryKeyword historyKeyword = InfoConfigUtil.ReadHistoryKeyword();
		if(null != historyKeyword && historyKeyword.getKeywordList() != null && historyKeyword.getKeywordList().size() > 0){
			List<String> keywordList = historyKeyword.getKeywordList();
			boolean isSaveKeyword = false;
			// Scans for an exact match. A repeated keyword leaves history unchanged, and a new one
			// goes to the front, so history [b, a] plus c becomes [c, b, a].
			for (int i = 0; i < keywordList.size(); i++) {
				String inputKeyword = keywordList.get(i);
				if(!TextUtils.isEmpty(inputKeyword) && inputKeyword.equals(keyword)){
					isSaveKeyword = true;
				}
			}
			
			if(!isSaveKeyword){
				keywordList.add(0, keyword);
				InfoConfigUtil.WriteHistoryKeyword(historyKeyword);	
			}
		}else{
			// When no usable history is saved, a new one-item list is started.
			HistoryKeyword keywordObj = new HistoryKeyword();
			List<String> keywordList = new ArrayList<>();
			keywordList.add(0, keyword);
			keywordObj.setKeywordList(keywordList);
			InfoConfigUtil.WriteHistoryKeyword(keywordObj);
		}
	}
	//清空历史搜索记录
	private void clearHistoryKeyword(){
		// Writing null clears the stored history, and removing the footer leaves the empty list
		// without a clear row.
		InfoConfigUtil.WriteHistoryKeyword(null);
		mHistoryKeywordAdapter.clearAdapterListData();
		mHistoryKeywordAdapter.notifyDataSetInvalidated();
		mLvHistoryKeyword.removeFooterView(mHistoryFooterView);
	}
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object resultObj, Object extras) {
		dismissLoading();
		// Only a msgcode of 100 leads to reading the station list; other codes show the server's
		// message.
		if (HttpTagDispatch.HttpTag.NEAR_STATION.equals(tag)) {
			mNearData = (NearData)extras;
			if(null != mNearData && mNearData.getMsgcode() == 100){
				if(mNearData.getGasStationList() != null && mNearData.getGasStationList().size()>0){
					//存放list数据
					mGasStationList.clear();
					mGasStationList.addAll(mNearData.getGasStationList());
					// A search with results returns all of them to the caller at once and closes
					// this screen.
					goMapView();
				}else{
					initNoResultList();
				}
			}else if(null != mNearData){
				TipsToast.getInstance().showTipsError(mNearData.getMsg());
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errorCode, String errorMsg) {
		dismissLoading();
		if (HttpTagDispatch.HttpTag.NEAR_STATION.equals(tag)) {
			// A no-connection error gets its own tip, and every other error code shares a generic
			// one.
			TipsToast.getInstance().showTipsError(getString(HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errorCode) ? R.string.tips_no_network : R.string.tips_network_error));
		}
	}

	/**
	 * Both the back button and system back call this with cancel set to true, so no station is
	 * returned on those paths.
	 */
	private void quitActivity(boolean cancel){
		if(cancel){
			setResult(Activity.RESULT_CANCELED);	
		}else{
			setResult(Activity.RESULT_OK);	
		}
		finish();
	}
	@Override
	public void onBackPressed() {
		quitActivity(true);
	}

}
