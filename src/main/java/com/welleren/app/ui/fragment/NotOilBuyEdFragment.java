/*
 * Shows the signed-in member's bought non-fuel goods in a pull-to-refresh list with footer paging.
 * onCreateView wires the list, shows state 3 and calls myGoods, which sends the member id, the
 * location read at creation and the page as strings. onHttpRecvOK appends each page that has rows
 * to goodsBuyEdsTotal and gives that list to the adapter. onRefresh clears the accumulated rows
 * and restarts at page 1, and a footer tap increments mPageNo first. Tapping a row opens
 * NotOilWaitSendGoods with that row's memberbuygoodsid.
 */
package com.welleren.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.GoodsBuyEd;
import com.welleren.app.model.pojo.GoodsBuyEdData;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseFragment;
import com.welleren.app.ui.adapter.NotOilBuyEdAdapter;
import com.welleren.app.ui.main.NotOilWaitSendGoods;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.utils.LocationManageUtil;

import java.util.ArrayList;

public class NotOilBuyEdFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullRefreshListView.OnRefreshListener,PullRefreshListView.OnClickFootViewListener {
    private PullRefreshListView mLvBuyEd;
    private LinearLayout mLlAllContent;
    private LinearLayout mLlBoughtEmpty;
    private LoadingView mLoadingView;
    private String TAG = "NotOilBuyEdFragment";


    private String mMemberId;
    /**
     * Longitude and latitude stay 0.0 unless a location is available when the view is created.
     */
    private double mLongitude;
    private double mLatitude;
    private int mPageNo = 1;// 当前页
    private int mPageSize = 10;// 每页显示个数
    private NotOilBuyEdAdapter adapter;
    private ArrayList<GoodsBuyEd> goodsBuyEds = new ArrayList<GoodsBuyEd>();
    /**
     * goodsBuyEds is only the latest page, while goodsBuyEdsTotal holds every row since the last
     * refresh and is the list passed to the adapter.
     */
    private ArrayList<GoodsBuyEd> goodsBuyEdsTotal = new ArrayList<GoodsBuyEd>();
    private int mTotalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.not_oil_list_buy_ed, null);
        mLvBuyEd = (PullRefreshListView) view.findViewById(R.id.lv_buy_ed);
        mLvBuyEd.setHasHeader(true);
        mLvBuyEd.setHasFooter(true);
        mLvBuyEd.initView();

        mLvBuyEd.setOnItemClickListener(this);

        mLvBuyEd.setOnRefreshListener(this);
        mLvBuyEd.setOnClickFootViewListener(this);

        // The footer starts in the same state used when no more pages remain, until a reply
        // reports the total count.
        mLvBuyEd.setFootViewAddMore(false,false,false);
        mLlAllContent = (LinearLayout) view.findViewById(R.id.rl_all_content);
        mLlBoughtEmpty = (LinearLayout) view.findViewById(R.id.ll_bought_empty);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_layout);
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadingView(3, mLlAllContent, mLoadingView);
                myGoods();
            }
        });

        adapter = new NotOilBuyEdAdapter(getActivity());

        initLocation();
        changeLoadingView(3, mLlAllContent, mLoadingView);
        myGoods();
        return view;
    }

    /**
     * 非加油待收货列表请求信息
     */
    public void myGoods() {
        UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
        if (info != null) {
            // The empty layout is hidden before every request, so a reply that brings rows does
            // not leave it showing over the list.
            mLlBoughtEmpty.setVisibility(View.GONE);
            mMemberId = info.getMemberid();
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().myGoods(mMemberId, mLongitude + "", mLatitude + "", mPageNo + "", mPageSize + ""), this);

        }

    }
    private void initLocation() {
        AMapLocation amapLocation = LocationManageUtil.getInstance().getLocation();
        if (amapLocation != null) {
            mLongitude = amapLocation.getLongitude();
            mLatitude = amapLocation.getLatitude();
        }
    }


    private void startDetails(String memberbuygoodsid) {
        Intent intent = new Intent(getActivity(),NotOilWaitSendGoods.class);
        intent.putExtra("memberbuygoodsid",memberbuygoodsid);
        // Started through the host activity with request code 201, so the result goes to that
        // activity's onActivityResult rather than this fragment's.
        getActivity().startActivityForResult(intent, 201);
    }

    /**
     * 网络请求回调方法
     *
     * @param tag 封装了任务类型并且能区别同一任务不同次请求的标签
     * @param para 请求参数
     * @param result 返回的model
     */
    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object para, Object result) {

        super.onHttpRecvOK(tag, para, result);
        if (tag == HttpTagDispatch.HttpTag.MY_GOODS) {
                GoodsBuyEdData edData = (GoodsBuyEdData) result;
                // The header refresh is ended for every reply with this tag, before the reply is
                // checked, so the pull indicator also stops on a failed reply.
                mLvBuyEd.onRefreshComplete(true);
                if (edData != null && edData.getMsgcode() == 100) {
                        goodsBuyEds = edData.getList();
                        if (goodsBuyEds != null && goodsBuyEds.size() > 0) {
                            mTotalCount = edData.getTotalCount();

                            for (int i = 0; i < goodsBuyEds.size(); i++) {
                                goodsBuyEdsTotal.add(goodsBuyEds.get(i));
                            }

                            adapter.addDataList(goodsBuyEdsTotal);
                            adapter.notifyDataSetChanged();
                            mLvBuyEd.setAdapter(adapter);
                            // Scrolls to the first row of the newest page: after a second page of
                            // 10 the total is 20, so the position is 20 - 10 = 10.
                            mLvBuyEd.setSelection(goodsBuyEdsTotal.size() - goodsBuyEds.size());

                            // With a total of 25, load-more stays on at 20 rows and turns off once
                            // 25 are held.
                            if (goodsBuyEdsTotal.size() < mTotalCount) {
                                mLvBuyEd.setFootViewAddMore(false, true, false);
                            } else {
                                mLvBuyEd.setFootViewAddMore(false, false, false);
                            }
                        }
                        // 隐藏加载框
                        changeLoadingView(0, mLlAllContent, mLoadingView);
                } else {
                        // A null or non-100 reply applies state 0 to the empty layout instead of
                        // the content area.
                        changeLoadingView(0, mLlBoughtEmpty, mLoadingView);
                }
        }
    }



    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String errorMsg) {
        if (tag == HttpTagDispatch.HttpTag.MY_GOODS) {
            mLvBuyEd.onRefreshComplete(true);
        }
        // Runs for every tag, not just MY_GOODS, before the base class handles the error.
        changeLoadingView(0, mLlBoughtEmpty, mLoadingView);
        super.onHttpRecvError(tag, code, errorMsg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GoodsBuyEd item = (GoodsBuyEd) parent.getItemAtPosition(position);
        if (item != null) {
           startDetails(item.getMemberbuygoodsid());
        }

    }

    @Override
    public void onRefresh() {
        mPageNo = 1;
        // Accumulated rows are dropped and the now-empty list is given to the adapter before
        // requesting, so the page-1 reply starts a fresh list instead of following the old rows.
        goodsBuyEdsTotal.clear();
        adapter.addDataList(goodsBuyEdsTotal);
        myGoods();
    }

    @Override
    public void onClickFootView() {
        // The page advances before the request, so the reply is appended after the rows already
        // held.
        mPageNo++;
        myGoods();
    }
}
