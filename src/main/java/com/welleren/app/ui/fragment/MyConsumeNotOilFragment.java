/*
 * Shows the signed-in member's non-fuel purchase history as a paged list, where a footer tap loads
 * the next page. onCreateView inflates the layout once and reuses it on later calls. noOilData
 * asks WelleRenGas for page mPageNo with this fragment as the callback. onHttpRecvOK appends each
 * page that has rows to arrayListTotal, hands that accumulated list to the adapter and sets the
 * footer from the server's total count. Tapping a row opens a detail screen carrying that row's
 * NotOilData.
 */
package com.welleren.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.NoOil;
import com.welleren.app.model.pojo.NotOilData;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseFragment;
import com.welleren.app.ui.adapter.NotOilConsumeAdapter;
import com.welleren.app.ui.main.MineBuyOilRecordConsumeDatail;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;

import java.util.ArrayList;

public class MyConsumeNotOilFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullRefreshListView.OnClickFootViewListener{

    private PullRefreshListView mListview;
    private TextView mTvTotalTimes;
    private TextView mTvTotalPay;
    private TextView mTvSaveGold;
    private LoadingView mLoadingView;

    private LinearLayout mLlAllContent;


    /**
     * Starts at 1 and is only advanced by onClickFootView; it is sent to the server as a string
     * together with the page size.
     */
    private int mPageNo = 1;// 当前页
    private int mPageSize = 10;// 每页显示个数
    private NotOilConsumeAdapter mAdapter;
    private View rootView;
    private int mTotalCount;
    /**
     * arrayList holds only the latest page and is replaced on each reply, while arrayListTotal
     * accumulates every page received and is never cleared in this class.
     */
    private ArrayList<NotOilData> arrayList = new ArrayList<NotOilData>();
    private ArrayList<NotOilData> arrayListTotal = new ArrayList<NotOilData>();
    private String mMemberId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached rootView is first detached from its old parent, because a View may have only
        // one parent and re-adding an attached view fails. Widgets, the adapter and the first
        // request are set up only on the first inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.my_buy_oil_fragment_consume, null);
            mAdapter = new NotOilConsumeAdapter(getActivity());
            findWidget(rootView);
            setListview();
            noOilData();
        }
        return rootView;


    }
    private void setListview() {
        mListview.setHasFooter(true);
        mListview.initView();
        mListview.setOnItemClickListener(this);
        mListview.setOnClickFootViewListener(this);
        mListview.setAdapter(mAdapter);

    }
    private void findWidget(View rootView) {
        mListview = (PullRefreshListView) rootView.findViewById(R.id.lv_not_oil);
        mTvTotalTimes = (TextView) rootView.findViewById(R.id.tv_total_times_goods);
        mTvTotalPay = (TextView) rootView.findViewById(R.id.tv_total_pay_goods);
        mTvSaveGold = (TextView) rootView.findViewById(R.id.tv_save_gold_goods);
        mLlAllContent = (LinearLayout) rootView.findViewById(R.id.rl_all_content);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loading_layout);
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noOilData();
            }
        });
    }

    /**
     * Puts the content area into state 3 and then requests the current page. With no stored user
     * no request is sent, so that state is left as set. The retry button and footer taps also come
     * through here.
     */
    public void noOilData() {
        changeLoadingView(3, mLlAllContent, mLoadingView);
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            mMemberId = userInfo.getMemberid();
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().noOilData(mMemberId, mPageNo + "", mPageSize + ""), this);
        }
    }
    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object para, Object result) {
        super.onHttpRecvOK(tag, para, result);
        if (HttpTagDispatch.HttpTag.NO_OIL_DATA.equals(tag)) {
            NoOil noOil = (NoOil) result;
            // A reply counts as a page only when msgcode is 100 and its list has at least one row.
            // Any other reply, including an empty page, switches the content area to state 1.
            if(noOil !=null && noOil.getMsgcode() ==100 && noOil.getNooil().getList().size()>0){
                mListview.onRefreshComplete(true);
                mTotalCount = noOil.getNooil().getTotalCount();
                mTvTotalTimes.setText("累计消费"+mTotalCount+"次");

                arrayList = noOil.getNooil().getList();
                for (int i = 0; i < arrayList.size(); i++) {
                    arrayListTotal.add(arrayList.get(i));
                }

                mAdapter.addDataList(arrayListTotal);
                mAdapter.notifyDataSetChanged();
                changeLoadingView(0,mLlAllContent,mLoadingView);
                // Scrolls to the first row of the newest page: after a second page of 10 the total
                // is 20, so the position is 20 - 10 = 10.
                mListview.setSelection(arrayListTotal.size()-arrayList.size());
                // The footer stays in load-more mode while fewer rows are held than the server's
                // total, for example 20 of 25. At 25 of 25 it switches to its no-more state.
                if (arrayListTotal.size() < mTotalCount) {
                    mListview.setFootViewAddMore(false, true, false);
                } else {
                    mListview.setFootViewAddMore(false, false, false);
                }

            }else{
                changeLoadingView(1,mLlAllContent,mLoadingView);


            }
        }

    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String errorMsg) {
        // Any request error, whatever its tag, switches the content area to state 2.
        changeLoadingView(2,mLlAllContent,mLoadingView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition resolves the row through the list's own adapter. The row is passed as
        // a Serializable extra under the key "NotOilData".
        NotOilData item = (NotOilData) parent.getItemAtPosition(position);

        Intent intent = new Intent(getActivity(),MineBuyOilRecordConsumeDatail.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("NotOilData",item);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickFootView() {
        // The page number advances before the request, so the reply is appended as the next page.
        mPageNo++;
        noOilData();
    }
}
