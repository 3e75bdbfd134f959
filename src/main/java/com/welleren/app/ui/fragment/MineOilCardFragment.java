/*
 * Lists the signed-in member's fuel cards. The view is built once, the adapter is attached, and
 * getCardList requests the cards for the stored member. onHttpRecvOK and onHttpRecvError then move
 * the private changeLoadingView between the list, empty, loading, failure and no-network states.
 * Retry reruns getCardList, and the card hotline button calls startFuelCard on the hosting
 * MineCouponCardActivity. Tapping a card opens ActivityMyFuelCardDetail through the host activity
 * with request code 202, and refresh reloads the list on demand.
 */
package com.welleren.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.MyOilCardInfo;
import com.welleren.app.model.pojo.MyOilCardList;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseFragment;
import com.welleren.app.ui.adapter.MyOilCardAdapter;
import com.welleren.app.ui.main.ActivityMyFuelCardDetail;
import com.welleren.app.ui.main.mine.MineCouponCardActivity;
import com.welleren.app.ui.view.LoadingMyCardView;
import com.welleren.app.ui.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我的加油卡
 */
public class MineOilCardFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
    private View rootView;
    private ListView mLvCard;
    private LoadingMyCardView mLoadingView;
    private MyOilCardAdapter mAdapter;
    /**
     * Cleared and refilled on each successful reply, so a reload replaces the rows instead of
     * appending to them.
     */
    private List<MyOilCardInfo> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A reused view is detached from its previous parent. The list request is made only on
        // first inflation, so coming back to this fragment does not reload unless refresh is
        // called.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_my_card, null);
            mAdapter = new MyOilCardAdapter(getActivity());
            findWidget(rootView);
            initView();
        }
        return rootView;
    }

    public void initView(){
        mLvCard.setAdapter(mAdapter);
        mLvCard.setOnItemClickListener(this);
        getCardList();
    }

    private void findWidget(View rootView){
        mLvCard = (ListView)rootView.findViewById(R.id.lv_coupons);
        mLoadingView = (LoadingMyCardView) rootView.findViewById(R.id.loading_layout);

        // 点击请重试按钮触发的事件
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCardList();
            }
        });
        //点击加油卡办卡办卡热线
        mLoadingView.oilCardClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the host is MineCouponCardActivity; the null check only covers
                // a fragment that is no longer attached.
                final MineCouponCardActivity mineCouponCardActivity = (MineCouponCardActivity) getActivity();
                if (mineCouponCardActivity != null){
                    mineCouponCardActivity.startFuelCard();
                }
            }
        });
    }

    /**
     * 我的加油卡列表
     */
    public void getCardList(){
        UserInfo user = UserInfoDBHelper.getInstance().getUserInfo();
        // With no stored user nothing is requested, and the loading view keeps whatever state it
        // had.
        if (user != null){
            changeLoadingView(3);
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getMyOilCardList(user.getMemberid()), this);
        }
    }

    /**
     * Loading  View的状态变化
     * 
     * @param state
     */
    private void changeLoadingView(int state) {

        // State 5 is the no-network screen. State 0 shows the list, 1 the empty state, 2 the load
        // failure and 3 loading, and each of them hides the other view.
        if (state != 5) {
            switch (state) {
                case 0:
                    mLvCard.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                    mLoadingView.showState(0);
                    break;
                case 1:
                    mLvCard.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    // 无数据
                    mLoadingView.showState(1);
                    break;
                case 2:
                    mLvCard.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    // 加载失败
                    mLoadingView.showState(2);
                    // Every failure other than a missing connection is shown with the timeout
                    // code, whatever code actually came back.
                    mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
                    break;
                case 3:
                    mLvCard.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showState(3);
                    break;
                default:
                    break;
            }
        } else {
            // 显示无网络
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showState(2);
            mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
            mLvCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object obj, Object data) {
        super.onHttpRecvOK(tag, obj, data);
        if (HttpTagDispatch.HttpTag.MY_OIL_CARD_LIST.equals(tag)) {
            MyOilCardList oilCardList = (MyOilCardList)data;
            // Success needs a body with msgcode 100 and at least one card; a successful but empty
            // list shows state 1.
            if (oilCardList != null && oilCardList.getMsgcode() == 100) {
                if (oilCardList.getList().size() > 0){

                    mData.clear();
                    mData.addAll(oilCardList.getList());
                    mAdapter.addDataList(mData);
                    mAdapter.notifyDataSetChanged();
                    changeLoadingView(0);
                }else {
                    changeLoadingView(1);
                }

            }else {
                // A null body or any other msgcode falls back to the empty state, and the server
                // message is shown only when a body exists.
                changeLoadingView(1);
                if (oilCardList != null) {
                    TipsToast.getInstance().showTipsError(oilCardList.getMsg());
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {

        if (HttpTagDispatch.HttpTag.MY_OIL_CARD_LIST.equals(tag)){
           // ERROR_NO_CONNECT maps to state 5; every other code for this tag maps to state 2.
           if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)){
               changeLoadingView(5);
           }else {
               changeLoadingView(2);
           }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only non-null items open details, and they pass just the card id.
        MyOilCardInfo cardInfo = (MyOilCardInfo)parent.getItemAtPosition(position);
        if (cardInfo != null){
            startDetails(cardInfo.getCardId());
        }
    }

    private void startDetails(String id){
        Intent intent = new Intent(getActivity(), ActivityMyFuelCardDetail.class);
        intent.putExtra("content",id);
        // Started on the activity rather than the fragment, so the result for request code 202
        // goes to the activity's onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, 202);
    }
    
    /**
     * Reloads by sending the same request again, which shows the loading state first.
     */
    public void refresh(){
    	 getCardList();
    }

}
