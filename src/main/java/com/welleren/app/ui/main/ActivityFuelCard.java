/*
 * Shows a paged list of fuel cards for the stored user. Results can be filtered by a city picked
 * in a popup, and coordinates are sent along when location succeeds. initView starts location and
 * the city request together. The first page is only requested from the location callback, which
 * fires whether or not a fix was found. A city reply builds the popup, and choosing a city
 * restarts paging at page 1. reqMoreCard and onHttpRecvOK share mPageNo and mData; the page number
 * advances only after a non-empty page arrives. Tapping a card opens its detail screen, and an OK
 * result from there closes this screen with RESULT_OK.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.OilCardCityInfo;
import com.welleren.app.model.pojo.OilCardCityList;
import com.welleren.app.model.pojo.OilCardInfo;
import com.welleren.app.model.pojo.OilCardList;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.OilCardAdapter;
import com.welleren.app.ui.view.CityPopup;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油卡办理页面
 */
public class ActivityFuelCard extends BaseActivity implements PullRefreshListView.OnClickFootViewListener,
		AdapterView.OnItemClickListener, CityPopup.OnChoosenDoneListener{
	/**
	 * Request code for the detail screen, matched in onActivityResult.
	 */
	private static final int REQ_DETAILS = 201;
	private RelativeLayout mRlTitle;
	private ImageView mTvBack;
	private ImageView mBtnFilter;
	private PullRefreshListView mListView;
	private LoadingView mLoadingView;
	private OilCardAdapter mAdapter;
	/**
	 * Mirrors everything added to the adapter; its size is compared with the server's total count
	 * to decide whether more pages exist.
	 */
	private List<OilCardInfo> mData;
	/**
	 * Both coordinates stay 0.0 until a location fix succeeds, and reqMoreCard sends whatever
	 * values they hold.
	 */
	private double mLongitude;//定位用的经度
	private double mLatitude;//定位用的纬度
	private CityPopup mCityPopup;
	/**
	 * Null until a city is chosen in the popup; it is passed as the filter for the list request.
	 */
	private String mCurrCityId;
	
	/**
	 * Next page to request, counted from 1; page 1 means a fresh load that replaces the list.
	 */
	private int mPageNo = 1;
	private int mPageSize = 10;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_fuel_card);
	}

	@Override
	public void initView() {
		mRlTitle = (RelativeLayout)findViewById(R.id.title_bg);
		mTvBack = (ImageView)findViewById(R.id.title_left_iv);
		mBtnFilter = (ImageView)findViewById(R.id.title_rigth_iv);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		mListView = (PullRefreshListView)findViewById(R.id.lv_pull_refresh);
		mListView.setHasFooter(true);
		mListView.initView();
		// With auto loading off, later pages load only when the footer is tapped, through
		// onClickFootView.
		mListView.setAutoLoading(false);
		mAdapter = new OilCardAdapter(this);
		mListView.setAdapter(mAdapter);
		
		initTitleBar();
		initListener();
		// The card list is not requested here; it waits for the location callback, so with no
		// network nothing loads until retry is pressed.
		startLocation();
		reqCity();
	}
	
	private void initTitleBar(){
		setTextInt(true, R.string.oil_card_title);
		setLeftIC(true, R.drawable.selector_back_bg);
		setRigthIC(true, R.drawable.icon_filter);
	}
	
	private void initListener() {
		mTvBack.setOnClickListener(this);
		mBtnFilter.setOnClickListener(this);
		
		mListView.setOnClickFootViewListener(this);
		mListView.setOnItemClickListener(this);
		
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reuses the current mPageNo; a failed first page leaves it at 1, so this
				// reloads from the start.
				reqMoreCard();
			}
		});
	}
	
	private void startLocation() {
		changeLoadingView(3);
		// A netStatus of 0 is treated as no network and shows state 5 without starting location.
		if(NetStatusReceiver.netStatus != 0) {
			LocationManageUtil.getInstance().startLocation(new MyLocationListenner());
		} else {
			changeLoadingView(5);
		}
	}
	private void initFilterPopup(OilCardCityList cityList){
		// The popup is built only when the province list is non-empty; otherwise mCityPopup stays
		// null and the filter button does nothing.
		if(cityList.getProvinceList()!=null&&cityList.getProvinceList().size()>0){
			mCityPopup= new CityPopup(this);
			mCityPopup.setData(cityList.getProvinceList(), cityList.getCityList());
			mCityPopup.setOnChoosenDoneListener(this);
		}
	}
	@Override
	public void onChoosenDone(String provinceStr, OilCardCityInfo cityInfo) {
		// A null city keeps the previous city id but still reloads from page 1.
		if(cityInfo!=null){
			this.mCurrCityId = cityInfo.getCityid();
		}
		mPageNo = 1;
		reqMoreCard();
	}
	@Override
	public void onClickEvent(View v) {
		if(v == mBtnFilter){
			if(mCityPopup!=null){
				mCityPopup.showPopupWindow(mRlTitle);
			}
		}else if(v==mTvBack){
			quitActivity(true);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
		OilCardInfo info = (OilCardInfo) parent.getItemAtPosition(pos);
		if(info!=null){
			startDetails(info.getId());
		}
	}

	@Override
	public void onClickFootView() {
		reqMoreCard();
	}

	/**
	 * State 0 shows the list. State 1 is used for an empty or rejected first page, 2 for a
	 * timeout-style error, 3 while a first load is pending, and 5 for no connection. Any other
	 * value leaves the views unchanged.
	 */
	private void changeLoadingView(int state) {
		switch (state) {
		case 0: {
			mListView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mLoadingView.showState(0);
		}
			break;
		case 1: {
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(1);
		}
			break;
		case 2: {
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
		}
			break;
		case 3:{
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(3);
		}
			break;
		case 5://没有连接网络的状态
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			mListView.setVisibility(View.GONE);
			break;
		}
	}
	
	private void startDetails(String cardId){
		Intent intent = new Intent(this, ActivityFuelCardDetail.class);
		intent.putExtra("content", cardId);
		startActivityForResult(intent, REQ_DETAILS);
	}
	
	/**
	 * Without a stored user no request is made, so the filter popup is never built.
	 */
	private void reqCity(){
		//获取用户信息
		UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		if(info==null){
			return;
		}
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getCities(info.getMemberid()), this);
	}
	
	/**
	 * With no stored user this returns silently. Only page 1 covers the list with the loading
	 * view; later pages keep the list visible. The filter is disabled until the reply or error
	 * arrives, which stops a city change during a request.
	 */
	private void reqMoreCard(){
		//获取用户信息
		UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		if(info==null){
			return;
		}
		if(mPageNo==1){
			changeLoadingView(3);
		}
		mBtnFilter.setEnabled(false);
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getOilCardList(info.getMemberid(), mLongitude, mLatitude,mCurrCityId, mPageNo, mPageSize), this);
	}

	/**
	 * For a non-empty page, page 1 first clears both mData and the adapter, then the new items are
	 * appended to both. For example, with a total of 25 and a page size of 10, pages 1 and 2 leave
	 * 10 and 20 below 25, so more remain. Page 3 brings the count to 25, so the footer is set to
	 * its no-more state.
	 */
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag httpTag, Object extraData, Object resultObj) {
		super.onHttpRecvOK(httpTag, extraData, resultObj);
		if(HttpTagDispatch.HttpTag.OIL_CARD_LIST.equals(httpTag)){
			mBtnFilter.setEnabled(true);
			OilCardList cardList = (OilCardList) resultObj;
			if(cardList!=null&&cardList.getMsgcode()==100){
				if(cardList.getList()!=null&&cardList.getList().size()>0){
					if(mData==null){
						mData =new ArrayList<OilCardInfo>();
					}
					if(mPageNo==1){
						mData.clear();
						mAdapter.clearAdapterListData();
					}
					mData.addAll(cardList.getList());
					mAdapter.addMoreDataList(cardList.getList());
					mAdapter.notifyDataSetChanged();
					if(mPageNo==1){
						changeLoadingView(0);
					}
					if(mData.size()<cardList.getTotalCount()){
						mListView.setFootViewAddMore(false, true,false);
					}else{
						mListView.setFootViewAddMore(false, false,false);
					}
					mPageNo++;
				}else{
					if(mPageNo==1){
						changeLoadingView(1);
					}else{
						mListView.setFootViewAddMore(false, false,false);
					}
				}
			}else{
				// For a rejected or null reply, page 1 falls back to state 1 and later pages only
				// update the footer; the server message is toasted when one exists.
				if(mPageNo==1){
					changeLoadingView(1);
				}else{
					mListView.setFootViewAddMore(false, true,true);
				}
				if(cardList!=null){
					TipsToast.getInstance().showTipsError(cardList.getMsg());
				}
			}
		}else if(HttpTagDispatch.HttpTag.GET_CITY.equals(httpTag)){
			OilCardCityList cityList = (OilCardCityList) resultObj;
			// A failed city reply is ignored, which leaves the filter without a popup.
			if(cityList!=null&&cityList.getMsgcode()==100){
				initFilterPopup(cityList);
			}
		}
	}
	
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode httpErrCode,
			String errReason) {
		// Only list errors are handled. Page 1 picks state 5 or 2 by error code, later pages only
		// update the footer, and a GET_CITY error is ignored.
		if(HttpTagDispatch.HttpTag.OIL_CARD_LIST.equals(httpTag)){
			mBtnFilter.setEnabled(true);
			if(mPageNo==1){
				if(HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpErrCode)){
					changeLoadingView(5);
				}else{
					changeLoadingView(2);
				}
			}else{
				mListView.setFootViewAddMore(false, true,true);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQ_DETAILS && resultCode == RESULT_OK) {//详情页返回完成后，关闭本界面
			quitActivity(false);
		}
	}
	
	//用户是否取消了操作，是：取消，否：完成
	private void quitActivity(boolean isCancel) {
		if(isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		quitActivity(true);
	}
	/**
	 * Any callback triggers the first list request, even a failed fix. A longitude or latitude of
	 * 0 counts as failure and keeps the earlier coordinates.
	 */
	private class MyLocationListenner implements LocationManageUtil.OnLocationListener {

		@Override
		public void onReceiveLocation(AMapLocation amapLocation,
				String cityCode, String address) {
			LogUtil.i("devtester", "location onReceiveLocation!!!");
			if(amapLocation == null || amapLocation.getLongitude() == 0 || amapLocation.getLatitude() == 0) {
				LogUtil.i("devtester", "location fail!!!");
			} else {
				mLongitude = amapLocation.getLongitude();
				mLatitude = amapLocation.getLatitude();
			}
			LogUtil.i("devtester", "locationManageUtil.mLongitude(): " + mLongitude);
			LogUtil.i("devtester", "locationManageUtil.mLatitude(): " + mLatitude);
			reqMoreCard();
		}
	}
}
