/*
 * Shows the signed-in user's system notices as a paged list and opens a follow-up screen when a
 * notice is tapped. initView finds the views, sets listeners and then initData, which reads the
 * member id from the local user store, attaches the adapter and requests page 1. Replies come back
 * through onHttpRecvOK and onHttpRecvError, where pageNo decides between full-screen loading
 * states (first page) and footer states (later pages). Tapping a registration notice opens the
 * personal-info screen at once; a refueling notice first requests the purchase detail and opens
 * the record screen only when that reply succeeds.
 */
package com.welleren.app.ui.main.notify;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.GasRecordInfo;
import com.welleren.app.model.pojo.SysNotifyListEntity;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.SysNofityAdapter;
import com.welleren.app.ui.main.MineBuyOilRecordDetail;
import com.welleren.app.ui.main.mine.MinePersonalMessageActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.ACache;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知
 */
public class SysNofifyActivity extends BaseActivity implements PullRefreshListView.OnRefreshListener, PullRefreshListView.OnClickFootViewListener,AdapterView.OnItemClickListener{

    private String TAG = SysNofifyActivity.class.getName();

    private ImageView mBackIv;
    private PullRefreshListView mListView;
    private LoadingView mLoadingView;

    /**
     * Handed to the adapter once in initData; the response handlers then add and clear pages
     * through the adapter rather than through this list.
     */
    private List<SysNotifyListEntity.SysNotify> mList;
    private SysNofityAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private ACache mAcache;

    /**
     * Stays null when no user is stored; reqOilDetails then skips the detail request.
     */
    private String memberId;

    /**
     * Each constant is matched against a notice's message type in onItemClick and is also passed
     * to startAct as the navigation target.
     */
    private final int REGISTER_TIP=9;//注册提醒
    private final int REFUELING_INFO=1;//加油信息

    /**
     * 1-based number of the next page to request; it rises only after a non-empty successful page,
     * so after a failed or empty load the same page is asked for again.
     */
    private int pageNo = 1;
    /**
     * Sent with every request and compared with the returned count to find the last page: 15 items
     * back means more may follow, 9 means this was the last.
     */
    private final int pageSize = 15;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_system_notify);
    }

    @Override
    public void initView() {
        // The views must be found before the three calls below, which all use them; initData runs
        // last because it sends the first request and the listeners must already be set.
        mBackIv= (ImageView) findViewById(R.id.title_left_iv);
        mListView= (PullRefreshListView) findViewById(R.id.system_notify_lv);
        mLoadingView = (LoadingView) findViewById(R.id.system_notify_loading_v);
        initTitleBar();
        initEvent();
        initData();
    }

    @Override
    public void onClickEvent(View view) {
        // The back icon is the only view registered with this activity as its click listener, in
        // initEvent.
        if(view.getId()==R.id.title_left_iv){
            finish();
        }
    }

    private void initEvent() {
        mBackIv.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnClickFootViewListener(this);
        mListView.setOnItemClickListener(this);
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "----------------mLoadingView----------");
            }
        });
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true,"系统通知");
    }

    private void initData(){
        // Cache in which saveRefTime stores the time of each notice request.
        mAcache = WelleRenGasApplication.getInstance().getCache();
        mListView.setHasFooter(true);
        mListView.initView();
        // Further pages are requested from onClickFootView, which calls reqData.
        mListView.setAutoLoading(false);
        mLoadingDialog = new LoadingDialog(this);

        UserInfo userInfo =  UserInfoDBHelper.getInstance().getUserInfo();
        // Without a stored user memberId stays null and is sent that way with the notice request.
        if(userInfo!=null){
            memberId = userInfo.getMemberid();
        }

        if(null==mList){
            mList=new ArrayList<SysNotifyListEntity.SysNotify>();
        }

        if(null==mAdapter){
            mAdapter=new SysNofityAdapter(this);
        }
        mAdapter.addDataList(mList);
        mListView.setAdapter(mAdapter);

        // First request; pageNo is still 1 here, so the full-screen loading view appears.
        reqData();
    }

    /**
     * 请求数据
     */
    private void reqData() {
        // Only the first page hides the list behind the loading view; later pages keep the loaded
        // items on screen.
        if (pageNo == 1) {
            changeLoadingView(3);
        }
        // Page size and number go out as strings; the result arrives in the handlers below under
        // the SYSTEM_NOTICES tag.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getSystemNoticeMsg(memberId, "" + pageSize, "" + pageNo), this);
        //更新下接口调用时间
        saveRefTime();
    }

    /**
     * 存储获取系统消息刷新的时间
     */
    private void saveRefTime() {
        // Records the current time as the last refresh time, once per request.
        Utility.saveMsgCenterReftime(mAcache, "", "", StringUtil.getCurTime());
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onClickFootView() {
        // Requests page pageNo, which after a successful page is the next one and after a failed
        // one is the same page again.
        reqData();

    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object requesetCode, Object item) {
        super.onHttpRecvOK(tag, requesetCode, item);
        if (HttpTagDispatch.HttpTag.SYSTEM_NOTICES.equals(tag)) {
            SysNotifyListEntity sn=(SysNotifyListEntity)item;
            // A reply counts as successful only when it is non-null and its msgcode is 100.
            if(sn!=null&&sn.getMsgcode()==100){
                List<SysNotifyListEntity.SysNotify> list=sn.getListSysNotify();
                if(list!=null&&list.size()>0){
                    // On the first page the adapter is cleared before the new items are appended,
                    // and the loading view gives way to the list.
                    if (pageNo == 1) {
                        mAdapter.clearAdapterListData();
                        changeLoadingView(0);
                    }
                    mAdapter.addMoreDataList(list);
                    mAdapter.notifyDataSetChanged();
                    // A short page marks the end: with pageSize 15, a reply of 7 items turns off
                    // the load-more footer.
                    if (list.size() < pageSize) {
                        mListView.setFootViewAddMore(false, false, false);
                    } else {
                        mListView.setFootViewAddMore(false, true, false);
                    }
                    // Advanced only here, after a non-empty successful page.
                    pageNo++;
                }else {
                    // An empty first page shows the no-data state; an empty later page leaves the
                    // footer unchanged.
                    if(pageNo==1)
                        changeLoadingView(1);
                }
            }else{
                // A failed or non-100 reply shows no-data on the first page and turns off the
                // load-more footer on later pages.
                if (pageNo == 1) {
                    changeLoadingView(1);
                } else {
                    mListView.setFootViewAddMore(false, false, false);
                }
            }
        } else if (HttpTagDispatch.HttpTag.BUYOIL_DETAILS.equals(tag)) {
            /**
             * 油卡详情
             */
            GasRecordInfo mGasRecordInfo = (GasRecordInfo)item;
            // The progress dialog from reqOilDetails closes whatever the outcome; a failed reply
            // simply leaves the user on this screen.
            dismissLoading();
            // Only a successful detail reply opens the record screen.
            if(mGasRecordInfo!=null&&mGasRecordInfo.getMsgcode()==100) {
                // The record is non-null here, so startAct opens the detail screen rather than
                // showing a toast.
                startAct(REFUELING_INFO, mGasRecordInfo, "");

            }

        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errorCode, String errorMsg) {
        super.onHttpRecvError(tag, errorCode, errorMsg);
        if (HttpTagDispatch.HttpTag.SYSTEM_NOTICES.equals(tag)) {
            // First-page failures use the full-screen view, with no connection (state 5) kept
            // apart from every other error (state 2); later pages report through the footer, whose
            // last flag is true only on this path.
            if (pageNo == 1) {
                if(HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
                    changeLoadingView(5);
                }else {
                    changeLoadingView(2);
                }
            } else {
                mListView.setFootViewAddMore(false, true, true);
            }
        }else {
            // Any other tag closes the progress dialog opened by reqOilDetails.
            dismissLoading();
        }
    }

    /**
     * Maps a state code to the loading view and list: 0 list, 1 no data, 2 error, 3 loading, 5 no
     * connection, 6 loading over a visible list. Codes 2 and 5 both use loading-view state 2 and
     * differ only in the error code they set; any other code changes nothing.
     */
    private void changeLoadingView(int state){
        switch (state){
            case 3://加载中
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(3);
                mListView.setVisibility(View.GONE);
                break;
            case 2://加载出错
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(2);
                mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
                mListView.setVisibility(View.GONE);
                break;
            case 5://无网络连接
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(2);
                mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
                mListView.setVisibility(View.GONE);
                break;
            case 1://无数据
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(1);
                mListView.setVisibility(View.GONE);
                break;
            case 0://显示列表
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.showState(0);
                mListView.setVisibility(View.VISIBLE);
               break;
            case 6://列表上显示加载中
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(3);
                mListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        SysNotifyListEntity.SysNotify item=(SysNotifyListEntity.SysNotify) adapterView.getItemAtPosition(i);
        // Message types other than the two constants are ignored.
        switch (item.getMsgType()){
            case REGISTER_TIP:
                /**
                 * 注册提醒
                 */
                LogUtil.i(TAG,"------------注册--------------");
                startAct(REGISTER_TIP,null,"");
                break;
            case REFUELING_INFO:
                /**
                 * 油卡信息
                 */
                SysNotifyListEntity.SysNotifyJsonMsg jsonMsg=item.getSysNotifyJsonMsg();
                if(jsonMsg!=null) {
                    LogUtil.i(TAG,"------------详情--------------");
                    // The detail screen opens later, from the BUYOIL_DETAILS reply in
                    // onHttpRecvOK.
                    reqOilDetails(jsonMsg.getTradeno());
                }
                break;
        }
    }



    /**
     * 油卡详情
     * @param tradeno 交易号
     */
    public void reqOilDetails(String tradeno){
        // Without a member id or trade number nothing is sent and no dialog is shown, so the tap
        // does nothing.
        if (!TextUtils.isEmpty(memberId)&&!TextUtils.isEmpty(tradeno)){
            showLoading();
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().buyOilDetails(memberId,tradeno), this);
        }
    }

    private void showLoading() {
        if(mLoadingDialog!=null) {
            // Checked so that repeated taps do not show the dialog a second time.
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
            }
        }
    }

    private void dismissLoading() {
        if(mLoadingDialog!=null) {
            mLoadingDialog.closeDlg();
        }
    }

    /**
     * 根据通知类型跳转页面
     * @param type 通知类型
     * @param gasRecord 加油记录
     * @param msg 加油记录为空时的提示
     */
    private void startAct(int type, GasRecordInfo gasRecord,String msg) {
        // The intent stays null on the toast path and for unknown types, so nothing is started
        // then.
        Intent intent = null;
        switch (type) {
            case REFUELING_INFO:
                if (gasRecord == null) {
                    TipsToast.getInstance().showTipsError(msg);
                } else {
                    intent = new Intent(this, MineBuyOilRecordDetail.class);
                    // The record travels as an extra under the key "gas_record_detail", which
                    // requires GasRecordInfo to be Parcelable or Serializable.
                    intent.putExtra("gas_record_detail", gasRecord);
                }
                break;
            case REGISTER_TIP:
                intent = new Intent(this, MinePersonalMessageActivity.class);
                break;

            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
