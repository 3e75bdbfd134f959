/*
 * Shows a paged list of the member's assets fetched from the server. initView wires the views,
 * then initData reads the member id and issues the first request; the footer click and the loading
 * view's retry button issue the same request again. Replies arrive in onHttpRecvOK or
 * onHttpRecvError, which append rows to the shared mList and advance pageNo only after a non-empty
 * successful page. They report state through the full-screen loading view for page 1 and through
 * the list footer for later pages. Tapping any row opens the coupon card screen.
 */
package com.welleren.app.ui.main.notify;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.MyAssetEntity;
import com.welleren.app.model.pojo.MyAssetListEntity;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.MyAssetAdapter;
import com.welleren.app.ui.main.mine.MineCouponCardActivity;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.utils.ACache;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 类描述：我的资产
 */
public class MyAssetActivity extends BaseActivity implements PullRefreshListView.OnClickFootViewListener, AdapterView.OnItemClickListener {
    private String TAG = "MyAssetActivity";
    private PullRefreshListView mListView; // 卡券标
    private MyAssetAdapter mAdapter; // 卡券适配器
    /**
     * All rows received so far across pages; onHttpRecvOK appends each page here and hands the
     * list to the adapter again.
     */
    private List<MyAssetEntity> mList;
    /**
     * Stays null when no user record is stored, and is then passed to the request as it is.
     */
    private String memberId;
    private LoadingView mLoadingView; // 加载等组件
    /**
     * Page to request next; starts at 1 and grows only after a successful non-empty page, so a
     * retry after a failure asks for the same page again.
     */
    private int pageNo = 1;// 页码
    /**
     * Rows asked for per request; a reply shorter than this marks the last page.
     */
    private int pageSize = 15;// 每条显示多少
    private ACache mAcache;
    private ImageView mBackIv;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_asset);

    }

    @Override
    public void initView() {
        mListView = (PullRefreshListView) findViewById(R.id.my_asset_lv);
        mBackIv = (ImageView) findViewById(R.id.title_left_iv);
        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
        // Automatic loading is off, so further pages load only when the footer is clicked.
        mListView.setHasFooter(true);
        mListView.initView();
        mListView.setAutoLoading(false);
        initTitleBar();
        initEvent();
        // Must follow the view lookups above, since initData issues the first request and attaches
        // the adapter to mListView.
        initData();
    }

    private void initEvent() {

        mBackIv.setOnClickListener(this);
        mListView.setOnClickFootViewListener(this);
        mListView.setOnItemClickListener(this);
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reqData();
            }
        });

    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "我的资产");

    }

    private void initData() {
        mAcache = WelleRenGasApplication.getInstance().getCache();
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            memberId = userInfo.getMemberid(); // 获取会员ID
        }
        if (mList == null) {
            mList = new ArrayList<MyAssetEntity>();
        }
        if (mAdapter == null) {
            mAdapter = new MyAssetAdapter(this);
        }
        // The first request starts before the adapter is attached; onHttpRecvOK calls setList
        // again on every page, so the adapter sees each appended row either way.
        reqData();
        mAdapter.setList(mList);
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:// 顶部布局返回
                this.finish();
                break;
        }

    }

    /**
     * 网络请求
     */
    private void reqData() {
        HttpDataRequest request = null;
        // Uses the current pageNo, so repeated calls made before a reply arrives ask for the same
        // page.
        request = WelleRenGas.getInstance().myAssets(memberId, pageNo, pageSize);
        TaskManager.startHttpDataRequset(request, this);
        // Stores the current time on every request, including paging and retries, not only on
        // success.
        saveRefTime();
    }

    private void saveRefTime() {
        // Only the second time slot gets the current time here; NewsRefTimeActivity fills the
        // first slot instead.
        Utility.saveMsgCenterReftime(mAcache, "", StringUtil.getCurTime(), "");
    }

    /**
     * listView点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row leads to the same screen; position and id are not used.
        myCardAct();

    }

    private void myCardAct() {
        Intent intent = new Intent(this, MineCouponCardActivity.class);
        intent.putExtra("content", true);
        startActivity(intent);
    }


    /**
     * 底部加载更多
     */
    @Override
    public void onClickFootView() {
        reqData();

    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object request, Object result) {
        super.onHttpRecvOK(tag, request, result);
        if (HttpTagDispatch.HttpTag.MY_ASSETS.equals(tag)) {
            MyAssetListEntity entity = (MyAssetListEntity) result;
            // A msgcode of 100 is the only reply treated as success; any other code or a null
            // result goes to the branch below.
            if (entity != null && entity.getMsgcode() == 100) {
                List<MyAssetEntity> list = entity.getList();
                if (list != null && list.size() > 0) {
                    mList.addAll(list);
                    mAdapter.setList(mList);
                    mAdapter.notifyDataSetChanged();
                    // Page 1 hides the full-screen loading view; later pages only reset the
                    // footer.
                    if (pageNo == 1) {
                        changeLoadingView(0);
                    } else {
                        mListView.setFootViewAddMore(false, true, false);
                    }
                    // Runs after the footer update above, so a short page overrides it. For
                    // example, 7 rows with pageSize 15 marks the end of the list, while exactly 15
                    // leaves more to load.
                    if (list.size() < pageSize) {
                        mListView.setFootViewAddMore(false, false, false);
                    }
                    // Advanced only here, so empty or failed pages are requested again with the
                    // same number.
                    pageNo++;
                } else {
                    // 无数据
                    if (pageNo == 1) {
                        // On page 1 the empty state covers the screen; on later pages the footer
                        // is set to its final state.
                        changeLoadingView(1);
                    } else {
                        mListView.setFootViewAddMore(false, false, false);
                    }

                }
            } else {
                // 服务器内部错误
                if (pageNo == 1) {
                    // A bad code is shown like an empty result, not as a load error.
                    changeLoadingView(1);
                } else {
                    mListView.setFootViewAddMore(false, false, false);
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
        super.onHttpRecvError(tag, code, msg);
        if (HttpTagDispatch.HttpTag.MY_ASSETS.equals(tag)) {
            // Failures on page 1 take over the screen with a retry button; on later pages the
            // footer shows an error state instead.
            if (pageNo == 1) {
                LogUtil.i(TAG, "-------onHttpRecvError-----1----");
                // No connection maps to status 5; any other error code maps to status 2.
                if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)) {
                    changeLoadingView(5);
                    LogUtil.i(TAG, "-------onHttpRecvError-----2----");
                } else {
                    changeLoadingView(2);
                    LogUtil.i(TAG, "-------onHttpRecvError-----3----");
                }
            } else {
                LogUtil.i(TAG, "-------onHttpRecvError-----4----");
                mListView.setFootViewAddMore(false, true, true);
            }
        }
    }

    /**
     * 
     * 
     * @param status
     *            0-初始状态；1-无数据；2-加载失败；3-加载过程；5-无网络
     */
    private void changeLoadingView(int status) {
        // Status 5 shows the same error panel as 2 but with the no-connection error; a status not
        // listed changes nothing.
        switch (status) {
            case 0:
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.showState(0);
                break;
            case 1:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(1);
                break;
            case 2:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(2);
                mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
                break;
            case 3:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(3);
                break;
            case 5:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(2);
                mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
                break;
        }
    }

}
