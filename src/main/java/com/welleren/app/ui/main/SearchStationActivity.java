/*
 * Shows the gas stations where the coupon passed in the "COUPON_ID" extra can be used, with an
 * optional search by station name. It keeps two paged lists: the unfiltered list loaded on open
 * and the keyword results. The adapter shows one at a time, and cur_req decides which list a
 * response is added to. Each fresh list request and each navigation tap first asks
 * LocationManageUtil for a position; the listener then calls startAction with the current
 * coordinates. Responses arrive in onHttpRecvOK or onHttpRecvError, which append rows, advance
 * that list's page counter and update the loading view and footer.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.CouponStation;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.SearchStationAdapter;
import com.welleren.app.ui.main.homepage.GasStationDetailActivity;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles row clicks, footer "load more" clicks and the adapter's navigation button, and receives
 * view clicks through onClickEvent from BaseActivity.
 */
public class SearchStationActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullRefreshListView.OnClickFootViewListener, SearchStationAdapter.SearchNavClick {
    private PullRefreshListView mListView;
    private LoadingView mLoadingView;
    private LinearLayout mSerchIl;
    private EditText mSerchEt;
    private ImageView mBackIv;
    private TextView mTipTv;
    /**
     * Keyword search results; it is cleared whenever a new request starts with search_click set.
     */
    private List<CouponStation.ResultListBean> mList;
    /**
     * Unfiltered station list, requested with an empty key and shown again when the search field
     * is emptied.
     */
    private List<CouponStation.ResultListBean> mListTwo;
    private SearchStationAdapter mStationAdapter;
    private String mMemberId;
    private String mCouponId;
    private String mSearchKey;
    /**
     * Request codes are passed through the location listener to startAction and stored in cur_req,
     * so a response is matched to the list it belongs to.
     */
    private final int REQ_NAV = 101;
    private final int REQ_AVALILABLE_STATION = 102;
    private final int REQ_AVALILABLE_STATION_TWO = 103;
    private final String NO_STATION_STR = "暂时没有搜索到相关油站";
    private int cur_req;
    /**
     * Next page to request for the search list; it starts at 1 and goes up by one after each
     * non-empty page, so 1 also means the first page.
     */
    private int mPageNo = 1;
    private final String mPageSize = "10";
    private int mPageNoTwo = 1;
    private final String mPageSizeTwo = "10";
    /**
     * Both coordinates stay 0.0 until a location fix arrives, and requests sent before that carry
     * 0.0.
     */
    private double mLongitude;
    private double mLatitude;
    private String mStationId;
    private String mCurSationName;
    private String mCurAddress;
    private double mEndLong;
    private double mEndLat;
    /**
     * True from the moment a list request starts until its response or error arrives. While it is
     * true, search clicks and the text watcher's list switch are ignored.
     */
    private boolean search_click = false;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search_station);
    }

    @Override
    public void initView() {
        mBackIv = (ImageView) findViewById(R.id.title_left_iv);
        mTipTv = (TextView) findViewById(R.id.search_station_tip_tv);
        mSerchEt = (EditText) findViewById(R.id.search_station_et);
        mSerchIl = (LinearLayout) findViewById(R.id.search_station_ll);
        mListView = (PullRefreshListView) findViewById(R.id.available_gas_station_lv);
        mLoadingView = (LoadingView)findViewById(R.id.loading_layout);
        // The footer is the only way to load further pages, through onClickFootView.
        mListView.setHasFooter(true);
        mListView.initView();
        mListView.setAutoLoading(false);
        initTitleBar();
        initEvents();
        initData();
    }
    private void initTitleBar(){
        setTextStr(true,"可用油站");
        setLeftIC(true,R.drawable.selector_back_bg);
    }
    /**
     * Reads the member id first because reqStation sends nothing without it. It then loads the
     * unfiltered list, which waits for a location callback.
     */
    private void initData(){
        UserInfoDBHelper dbHelper = UserInfoDBHelper.getInstance();
        if(dbHelper!=null){
            UserInfo ui = dbHelper.getUserInfo();
            if(ui!=null)
                mMemberId = ui.getMemberid();
        }
        // With no intent or no coupon id the method returns before the lists and adapter are
        // created, and nothing is loaded.
        if(getIntent()==null)return;
        mCouponId = getIntent().getStringExtra("COUPON_ID");
        if(TextUtils.isEmpty(mCouponId))return;
        mLoadingView.setEmptyText(NO_STATION_STR);
        mList = new ArrayList<>();
        mListTwo = new ArrayList<>();
        mStationAdapter = new SearchStationAdapter(this, this);
        mListView.setAdapter(mStationAdapter);
        // The adapter starts on the unfiltered list, so the first response fills what is already
        // on screen.
        mStationAdapter.setList(mListTwo);
        cur_req = REQ_AVALILABLE_STATION_TWO;
        startLocation(REQ_AVALILABLE_STATION_TWO);
    }

    private void initEvents(){
        mListView.setOnClickFootViewListener(this);
        mListView.setOnItemClickListener(this);
        mSerchIl.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mSerchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable==null)return;
                if(editable.length()!=0)return;
                if(search_click)return;
                cur_req = REQ_AVALILABLE_STATION_TWO;
                if(mListTwo!=null&&mListTwo.size()>0){
                    mLoadingView.setVisibility(View.GONE);
                    mLoadingView.showState(0);
                    mStationAdapter.setList(mListTwo);
                    mStationAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.search_station_ll:
                // A second tap while a request is in flight is dropped, so two searches never add
                // rows to mList at once.
                if(search_click)return;
                mSearchKey = mSerchEt.getText().toString().trim();
                if(TextUtils.isEmpty(mSearchKey)){
                    TipsToast.getInstance().showTipsError("请输入油站名称");
                }else{
                    if(mStatistical!=null)
                        mStatistical.onEvent(SearchStationActivity.this,"event_search_station","搜索可用油站");
                    // cur_req switches before locating so that the response, and any later footer
                    // click, go to the search list.
                    cur_req = REQ_AVALILABLE_STATION;
                    startLocation(REQ_AVALILABLE_STATION);
                }
                break;
        }
    }

    /**
     * Opens the station detail screen for the tapped row and does nothing if the row, its station
     * or the station id is missing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CouponStation.ResultListBean o = (CouponStation.ResultListBean) parent.getItemAtPosition(position);
        if(o==null)return;
        CouponStation.ResultListBean.StationBean bean = o.getStation();
        if(bean==null)return;
        String sStationId = bean.getId();
        if(!TextUtils.isEmpty(sStationId))
            startStationInfo(sStationId);
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
        // A null result, a result with no list or an empty list is handled as "no data" by
        // firstLoadingNoData.
        super.onHttpRecvOK(tag, param, result);
        if(result==null){
            firstLoadingNoData();
        }else{
            // The tip text shows for any non-null result and is hidden again by
            // firstLoadingNoData.
            mTipTv.setVisibility(View.VISIBLE);
            CouponStation couponStation = (CouponStation) result;
            if(couponStation!=null){
                List<CouponStation.ResultListBean> couponStationList = couponStation.getResultList();
                if(couponStationList!=null&&couponStationList.size()>0){
                    if(cur_req == REQ_AVALILABLE_STATION){
                        mList.addAll(couponStationList);
                        mStationAdapter.setList(mList);
                        if(mPageNo == 1){
                            mLoadingView.setVisibility(View.GONE);
                            mLoadingView.showState(0);
                            mListView.setFootViewAddMore(false,true,false);
                        }else{
                            mListView.setFootViewAddMore(false,true,false);
                        }
                    }else if(cur_req == REQ_AVALILABLE_STATION_TWO){
                        mListTwo.addAll(couponStationList);
                        mStationAdapter.setList(mListTwo);
                        if(mPageNoTwo == 1){
                            mLoadingView.setVisibility(View.GONE);
                            mLoadingView.showState(0);
                        }else{
                            mListView.setFootViewAddMore(false,true,false);
                        }
                    }
                    mStationAdapter.notifyDataSetChanged();
                    // A short page marks the end of the list. With a page size of 10, a first
                    // search returning 10 rows hides the loading view, keeps "load more" and sets
                    // mPageNo to 2. A second page of 4 rows brings mList to 14, turns the footer
                    // to "no more" because 4 < 10, and sets mPageNo to 3.
                    if(couponStationList.size()<Integer.valueOf(mPageSize)){
                        mListView.setFootViewAddMore(false,false,false);
                    }
                    if(cur_req==REQ_AVALILABLE_STATION)
                        mPageNo++;
                    else if(cur_req == REQ_AVALILABLE_STATION_TWO)
                        mPageNoTwo++;
                }else{
                    firstLoadingNoData();
                }
            }else{
                firstLoadingNoData();
            }
        }
        // Cleared on every outcome here so that the next search click is accepted.
        search_click = false;
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode httpCode, String desc) {
        super.onHttpRecvError(tag, httpCode, desc);
        search_click = false;
        if(cur_req==REQ_AVALILABLE_STATION){
            if(mPageNo == 1){
                if(HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)){
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showState(5);
                }else{
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showState(2);
                }
            }else{
                mListView.setFootViewAddMore(false,true,true);
            }
        } else if(cur_req==REQ_AVALILABLE_STATION_TWO){
            if(mPageNoTwo == 1){
                if(HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)){
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showState(5);
                }else{
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showState(2);
                }
            }else{
                mListView.setFootViewAddMore(false,true,true);
            }
        }
        // This runs after either branch, so the footer ends in the (false,true,true) state even
        // when the first page failed.
        mListView.setFootViewAddMore(false,true,true);
    }

    /**
     * On the first page the loading view shows state 1, and the empty text set in initData is the
     * one configured. On a later page only the footer changes, to "no more".
     */
    private void firstLoadingNoData(){
        if(cur_req==REQ_AVALILABLE_STATION){
            if(mPageNo == 1){
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(1);
            }else{
                mListView.setFootViewAddMore(false,false,false);
            }
        } else if(cur_req==REQ_AVALILABLE_STATION_TWO){
            if(mPageNoTwo == 1){
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(1);
            }else{
                mListView.setFootViewAddMore(false,false,false);
            }
        }
        if(mTipTv.getVisibility() == View.VISIBLE)
            mTipTv.setVisibility(View.GONE);
    }

    /**
     * Each call registers a new listener holding the request code, so the code is carried to
     * startAction.
     */
    private void startLocation(int reqType) {
        LocationManageUtil.getInstance().startLocation(new MyLocationListenner(reqType));
    }

    // Runs the pending action once locating finishes, with or without a fix.
    private class MyLocationListenner implements LocationManageUtil.OnLocationListener {
        private int reqType;
        public MyLocationListenner(int reqType) {
            this.reqType = reqType;
        }
        @Override
        public void onReceiveLocation(AMapLocation amapLocation, String formmatter, String errorInfo) {
            // Without a fix the stored coordinates are kept, so the request uses the last known
            // position or 0.0.
            if(amapLocation != null){
                mLongitude = amapLocation.getLongitude();
                mLatitude = amapLocation.getLatitude();
                startAction(reqType);
            }else{
                startAction(reqType);
            }
        }
    }
    @Override
    public void onClickFootView() {
        reqStation(cur_req);
    }

    @Override
    public void navClick(double endLat, double endLong, String stationId, String stationName, String stationAddress) {
        mEndLat = endLat;
        mEndLong = endLong;
        mCurSationName = stationName;
        mCurAddress = stationAddress;
        mStationId = stationId;
        startLocation(REQ_NAV);
    }

    /**
     * Sets search_click for list requests so that reqStation treats them as a fresh start and
     * blocks further search taps until a response arrives.
     */
    private void startAction(int reqType){
        if(reqType == REQ_NAV)
            startNavAct();
        else if(reqType == REQ_AVALILABLE_STATION){
            search_click = true;
            reqStation(REQ_AVALILABLE_STATION);
        }else if(reqType == REQ_AVALILABLE_STATION_TWO){
            search_click = true;
            reqStation(REQ_AVALILABLE_STATION_TWO);
        }
    }

    private void reqStation(int reqType){
        // With no member id nothing is sent and the flag is cleared; otherwise it would stay set
        // and block searching.
        if(!TextUtils.isEmpty(mMemberId)){
            // A fresh request empties the search results and resets mPageNo to 1. The unfiltered
            // list's counter mPageNoTwo is left as it is.
            if(search_click){
                mList.clear();
                mPageNo = 1;
            }
            // The key is read again from the field on every request. The unfiltered list is
            // always asked for without a key.
            mSearchKey = mSerchEt.getText().toString().trim();
            HttpDataRequest httpDataRequest = null;
            if(reqType==REQ_AVALILABLE_STATION){
                httpDataRequest = WelleRenGas.getInstance().getCouponDetailStationList(mCouponId,String.valueOf(mLongitude),String.valueOf(mLatitude),mPageNo+"",mPageSize,mMemberId,mSearchKey);
            }else if(reqType == REQ_AVALILABLE_STATION_TWO){
                httpDataRequest = WelleRenGas.getInstance().getCouponDetailStationList(mCouponId,String.valueOf(mLongitude),String.valueOf(mLatitude),mPageNoTwo+"",mPageSizeTwo,mMemberId,"");
            }
            TaskManager.startHttpDataRequset(httpDataRequest, this);
        }else{
            search_click = false;
        }
    }


    /**
     * Builds the navigation extra from the station values saved by navClick; the located user
     * coordinates are not passed here.
     */
    public void startNavAct(){
        Intent intent = new Intent(this,NavSelectedActivity.class);
        intent.putExtra("nav_station",Utility.getNavStation(mStationId,"",mCurSationName,
                mCurAddress,0.0,0.0,mEndLat,mEndLong));
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        // Ends the location session that startLocation began, once the activity goes away.
        super.onDestroy();
        LocationManageUtil.getInstance().endLocation();
    }

    /**
     * Passes the last stored user coordinates, 0.0 if no fix came yet, along with the station id
     * to the detail screen.
     */
    private void startStationInfo(String stationId){
        Intent intent = new Intent(this,GasStationDetailActivity.class);
        intent.putExtra("user_latitude", mLatitude);
        intent.putExtra("user_longitude", mLongitude);
        intent.putExtra("station_id", stationId);
        startActivity(intent);
    }
}
