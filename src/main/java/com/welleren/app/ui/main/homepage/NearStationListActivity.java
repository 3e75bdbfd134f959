/*
 * Shows the full list of nearby gas stations and pages more of them in from the server. initView
 * seeds the adapter with the list and the user coordinates passed in the launching Intent, then
 * asks for page mPageNo. Each tap on the list footer asks for the next page. onHttpRecvOK and
 * onHttpRecvError handle replies tagged HOME_STATION_LIST: they grow mGasStationList, advance
 * mPageNo, and switch between the list, the footer and the LoadingView states. Opening a station
 * requires a stored user, otherwise the login/register screen comes first, and onActivityResult
 * continues from either screen.
 */
package com.welleren.app.ui.main.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.NearStationList;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.NearStationsAdapter;
import com.welleren.app.ui.main.ActivityLogin;
import com.welleren.app.ui.main.ActivityLoginRegister;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.TipsToast;

import java.util.List;

/**
 * @ClassName: NearStationListActivity
 * @Description: 附近所有加油站列表
 */
public class NearStationListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullRefreshListView.OnClickFootViewListener {

    private String TAG = "NearStationListActivity";
    // 返回
    private ImageView mBack;
    private PullRefreshListView mLvStation;
    // 适配器
    private NearStationsAdapter mNearStationAdapter;
    // 加载动画
    private LoadingView mLoadingView;

    // 当前请求页码
    private int mPageNo = 1;
    /**
     * Starts as the list from the "station_list" extra; each later page is appended to this same
     * list, which is then handed to the adapter again.
     */
    private List<NearStationList.GasStationInfo> mGasStationList;
    private double mUserLongitude;// 当前用户经度
    private double mUserLatitude;// 当前用户纬度
    /**
     * Request codes matched in onActivityResult; only REQ_DETAILS and REQ_LOGIN_REGISTER have
     * branches there.
     */
    private static final int REQ_DETAILS = 201;// 去站点详情
    private static final int REQ_LOGIN = 202;// 去登录
    private static final int REQ_LOGIN_REGISTER = 203;// 去登录注册

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_near_station_list);
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.title_left_iv);
        mLvStation = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
        initTitleBar();
        // setHasFooter must come before initView so the list builds its footer; with auto-loading
        // off, more pages come only through onClickFootView.
        mLvStation.setHasFooter(true);
        mLvStation.initView();
        mLvStation.setAutoLoading(false);
        mGasStationList = (List<NearStationList.GasStationInfo>) getIntent().getSerializableExtra("station_list");
        // Both coordinates default to 0 when the extras are missing, and that 0 is then sent in
        // every request.
        mUserLongitude = getIntent().getDoubleExtra("user_longitude", 0);// 经度
        mUserLatitude = getIntent().getDoubleExtra("user_latitude", 0);// 纬度

        mNearStationAdapter = new NearStationsAdapter(this);
        // The reply returns through onHttpRecvOK or onHttpRecvError under the HOME_STATION_LIST
        // tag, where mPageNo decides between the full-screen LoadingView and the footer.
        reqStationData();
        mLvStation.setAdapter(mNearStationAdapter);
        mNearStationAdapter.addDataList(mGasStationList);
        initListener();
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "加油站列表");
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mLvStation.setOnItemClickListener(this);
        mLvStation.setOnClickFootViewListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == mBack) {
            finish();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Without a stored user the tap goes to the login/register screen instead, and its result
        // is handled in onActivityResult.
        if (UserInfoDBHelper.getInstance().getUserInfo() == null) {
            startLoginRegisterActivity();
            return;
        }
        NearStationList.GasStationInfo stationInfo = mNearStationAdapter.getItem(position);
        // Guards against a position that the adapter cannot resolve to a station.
        if (stationInfo == null) {
            return;
        }
        Intent station = new Intent(this, GasStationDetailActivity.class);
        station.putExtra("user_latitude", mUserLatitude);
        station.putExtra("user_longitude", mUserLongitude);
        station.putExtra("station_id", stationInfo.getId());
        // The detail screen gets the station id, the whole serialized station record and the user
        // coordinates.
        station.putExtra("station_details", stationInfo);
        startActivityForResult(station, REQ_DETAILS);
    }

    @Override
    public void onClickFootView() {
        // mPageNo advances only after a non-empty successful page, so a tap after a failed load
        // requests the same page again.
        reqStationData();
    }

    private void startLoginRegisterActivity() {
        Intent act = new Intent(this, ActivityLoginRegister.class);
        startActivityForResult(act, REQ_LOGIN_REGISTER);
    }

    private void startFirstLogin(boolean isLoginRegister) {
        Intent loginIntent = new Intent(this, ActivityLogin.class);
        loginIntent.putExtra("is_login_register", isLoginRegister);
        startActivityForResult(loginIntent, REQ_LOGIN);
    }

    private void reqStationData() {
        UserInfo user = UserInfoDBHelper.getInstance().getUserInfo();
        // Without a stored user an empty member id is sent, so the list can still load
        // anonymously.
        String memberid = "";
        if (user != null) {
            memberid = user.getMemberid();
        }
        // The user coordinates fill both coordinate pairs. The page size 10 must match the
        // list.size() < 10 check in onHttpRecvOK.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getNearGasStationList(mUserLongitude, mUserLatitude,
                mUserLongitude, mUserLatitude, memberid, 10, mPageNo), this);
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object params, Object result) {
        if (HttpTagDispatch.HttpTag.HOME_STATION_LIST.equals(tag)) {
            NearStationList data = (NearStationList) result;
            // Only msgcode 100 counts as success; any other code or a null result goes to the
            // failure branch.
            if (data != null && data.getMsgcode() == 100) {
                List<NearStationList.GasStationInfo> list = data.getGasStationList();
                if (list != null && list.size() > 0) {
                    // 获得加油站列表
                    mGasStationList.addAll(list);
                    mNearStationAdapter.addDataList(mGasStationList);
                    mNearStationAdapter.notifyDataSetChanged();
                    // On the first page the full-screen loading view gives way to the list; on
                    // later pages only the footer is reset.
                    if (mPageNo == 1) {
                        changeLoadingView(0);
                    } else {
                        mLvStation.setFootViewAddMore(false, true, false);
                    }
                    // A short page means the server has no more. For example, 7 stations on page 2
                    // first reset the footer, then set it to its no-more form, and mPageNo becomes
                    // 3.
                    if (list.size() < 10) {
                        mLvStation.setFootViewAddMore(false, false, false);
                    }
                    mPageNo++;
                } else {
                    // An empty successful page shows the empty state on page 1, or ends the footer
                    // on later pages.
                    if (mPageNo == 1) {
                        changeLoadingView(1);
                    } else {
                        mLvStation.setFootViewAddMore(false, false, false);
                    }
                }

            } else {
                if (mPageNo == 1) {
                    changeLoadingView(1);
                } else {
                    mLvStation.setFootViewAddMore(false, false, false);
                }
                if (data != null) {
                    // The server message is shown only when a response object exists.
                    TipsToast.getInstance().showTipsError(data.getMsg());
                }

            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
        if (HttpTagDispatch.HttpTag.HOME_STATION_LIST.equals(tag)) {
            // On page 1 a missing connection shows state 5 and any other error shows state 2, each
            // with its own error code in the LoadingView.
            if (mPageNo == 1) {
                if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)) {
                    changeLoadingView(5);
                } else {
                    changeLoadingView(2);
                }
            } else {
                mLvStation.setFootViewAddMore(false, true, true);
            }
            mLvStation.setFootViewAddMore(false, true, true);
        }
    }

    /**
     * @Title: onActivityResult
     * @Params: @param requestCode
     * @Params: @param resultCode
     * @Params: @param data
     * @Return: void
     * @Description: 返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_DETAILS:
                // RESULT_OK from the detail screen closes this list as well.
                if (RESULT_OK == resultCode) {// 关闭此界面
                    finish();
                }
                break;
            case REQ_LOGIN_REGISTER:
                if (RESULT_OK == resultCode) {// 进入登录
                    // ActivityLogin gets is_login_register = true only when the "login_type" extra
                    // equals "login_register".
                    startFirstLogin("login_register".equals(data.getStringExtra("login_type")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * @Title: changeLoadingView
     * @Params: @param state
     * @Return: void
     * @Description: 动画类型（加载中、加载为空，加载失败）
     */
    private void changeLoadingView(int state) {
        // State 0 hides the LoadingView and shows the list. States 1, 2, 3 and 5 hide the list
        // behind the LoadingView. State 6 shows both. States 2 and 5 share showState(2) but set
        // different error codes.
        switch (state) {
            case 0:
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.showState(0);
                mLvStation.setVisibility(View.VISIBLE);
                break;
            case 1:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(1);
                mLvStation.setVisibility(View.GONE);
                break;
            case 2:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(2);
                mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
                mLvStation.setVisibility(View.GONE);
                break;
            case 3:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(3);
                mLvStation.setVisibility(View.GONE);
                break;
            case 5:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(2);
                mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
                mLvStation.setVisibility(View.GONE);
                break;
            case 6:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(3);
                mLvStation.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
