/*
 * Lists the group-buying offers of one station passed in the intent, 10 per page, under a header
 * with the station's picture, name, address and distance. Each page is requested with the
 * station's business id, the stored member id and the current page number. A successful non-empty
 * page is appended to the adapter and advances the page counter, and the footer view shows whether
 * more can be loaded; tapping it requests the next page. Failures on the first page replace the
 * list with the loading view and its retry, while failures on later pages only change the footer.
 * Tapping an offer opens its details for a result, and a RESULT_OK from there closes this screen
 * with RESULT_OK too.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.GroupBuying;
import com.welleren.app.model.pojo.GroupBuyingStation;
import com.welleren.app.model.pojo.StationGroupBuying;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.StationGroupBuyingAdapter;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityGroupBuyingStation extends BaseActivity implements PullRefreshListView.OnClickFootViewListener, AdapterView.OnItemClickListener {
    /**
     * Request code for the details screen; only this code together with RESULT_OK closes this
     * screen.
     */
    private static final int REQ_DETAILS = 201;
    /**
     * Sent as the page size; a reply with fewer items than this marks the last page.
     */
    private static final int PAGE_SIZE = 10;
    private TextView mTvTitle;
    private LoadingView mLoadingView;
    private PullRefreshListView mListView;
    private StationGroupBuyingAdapter mAdapter;
    private List<GroupBuying> mGroupBuyingList;
    private GroupBuyingStation mStation;
    private CommonImageView mIvStationType;
    private TextView mTvStationName, mTvStationAddr, mTvStationDistance;
    /**
     * 1-based number of the next page to request; it grows only after a successful non-empty page,
     * so any failure leaves it pointing at the same page.
     */
    private int mPageNo = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_group_buying_station);
    }

    @Override
    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.txt_title_bar);
        mIvStationType = (CommonImageView) findViewById(R.id.iv_station);
        mTvStationName = (TextView) findViewById(R.id.tv_station_name);
        mTvStationAddr = (TextView) findViewById(R.id.tv_station_address);
        mTvStationDistance = (TextView) findViewById(R.id.tv_distance);

        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
        mListView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
        // Footer on and auto-loading off, so later pages are requested from onClickFootView.
        mListView.setHasFooter(true);
        mListView.initView();
        mListView.setAutoLoading(false);
        mAdapter = new StationGroupBuyingAdapter(this);
        mListView.setAdapter(mAdapter);
        mGroupBuyingList = new ArrayList<GroupBuying>();
        // initData copes with a missing station, but reqStationGroupBuying reads its business id
        // without a check.
        mStation = (GroupBuyingStation) getIntent().getSerializableExtra("station_details");

        initListener();
        initData();
        reqStationGroupBuying();
    }

    @Override
    public void onClickEvent(View v) {
        if (v == mTvTitle) {
            quitActivity(true);
        }
    }

    private void initData() {
        if (mStation != null) {
            initTypeImage();
            mTvStationName.setText(mStation.getBusinessname());
            mTvStationAddr.setText(mStation.getConsumptionaddress());
            // A distance of exactly 0.0 leaves the field blank; any other value is formatted with
            // StringUtil.mToKm.
            mTvStationDistance.setText(mStation.getDistance() == 0.0 ? "" : StringUtil.mToKm(mStation.getDistance()));
        }
    }

    private void initTypeImage() {
        // The image view and the image request carry the same business id as their tag.
        mIvStationType.setTag(mStation.getBusinessid());
        String url = mStation.getGoodspic();
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest req = new GetImageRequest();
            req.setGzip(false);
            req.setTag(mStation.getBusinessid());
            req.setUrl(url);
            // A usable bitmap in the returned result is shown at once; a null result, a failed
            // result or a missing bitmap falls back to the default station image.
            ImageResult result = TaskManager.startSmallImageTask(req, mIvStationType);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                mIvStationType.setImageBitmap(result.getRetBitmap());
            } else {
                mIvStationType.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
            }
        } else {
            mIvStationType.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
        }
    }

    private void initListener() {
        mTvTitle.setOnClickListener(this);
        mListView.setOnClickFootViewListener(this);
        mListView.setOnItemClickListener(this);
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqStationGroupBuying();
            }
        });
    }

    @Override
    public void onClickFootView() {
        reqStationGroupBuying();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item is read from the adapter by position and opened in the details screen.
        GroupBuying groupBuying = (GroupBuying) parent.getItemAtPosition(position);
        startGroupBuyingDetails(groupBuying);
    }

    private void startGroupBuyingDetails(GroupBuying groupBuying) {
        Intent intent = new Intent(this, ActivityGroupBuyingDetails.class);
        intent.putExtra("group_buying_details", groupBuying);
        // The station goes along with the offer, under the same key this screen reads it from.
        intent.putExtra("station_details", mStation);
        this.startActivityForResult(intent, REQ_DETAILS);
    }

    // State 0 shows the list; state 5 is the no-connection failure.
    private void changeLoadingView(int state) {
        // State 3 is loading, 1 is an empty or failed reply, and 2 is a generic failure shown with
        // the timeout error; in this class only 0, 1, 2 and 5 are passed in.
        switch (state) {
            case 3:
                mListView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(3);
                break;
            case 0:
                mListView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.showState(0);
                break;
            case 2:
                mListView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(2);
                mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
                break;
            case 1:
                mListView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(1);
                break;
            case 5:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(2);
                mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
                mListView.setVisibility(View.GONE);
                break;
        }
    }

    private void reqStationGroupBuying() {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        // The reply comes back with the MORE_GROUP_BUYING tag and is handled by the callbacks
        // below.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getMoreGroupBuying(mStation.getBusinessid(), userInfo.getMemberid(), PAGE_SIZE, mPageNo), this);
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
        if (HttpTagDispatch.HttpTag.MORE_GROUP_BUYING.equals(tag)) {
            StationGroupBuying groupBuying = (StationGroupBuying) result;
            if (groupBuying != null && groupBuying.getMsgcode() == 100) {
                if (groupBuying.getList() != null && groupBuying.getList().size() > 0) {
                    mGroupBuyingList.addAll(groupBuying.getList());
                    mAdapter.addMoreDataList(groupBuying.getList());
                    mAdapter.notifyDataSetChanged();
                    // The first page swaps the loading view for the list; a later page only resets
                    // the footer.
                    if (mPageNo == 1) {
                        changeLoadingView(0);
                    } else {
                        mListView.setFootViewAddMore(false, true, false);
                    }
                    // The end of the list is reached when the page is short or the reply's page
                    // number equals the one just requested: with mPageNo 2 and 7 items returned, 7
                    // < 10, so the footer shows no more and mPageNo becomes 3.
                    if (groupBuying.getList().size() < PAGE_SIZE || groupBuying.getPageNo() == mPageNo) {
                        mListView.setFootViewAddMore(false, false, false);
                    }
                    // Advanced after the footer checks, so those checks compare against the page
                    // just loaded.
                    mPageNo++;
                } else {
                    // An empty but successful reply shows the empty state on page 1, or ends
                    // paging on a later page, without advancing mPageNo.
                    if (mPageNo == 1) {
                        changeLoadingView(1);
                    } else {
                        mListView.setFootViewAddMore(false, false, false);
                    }
                }
            } else {
                if (mPageNo == 1) {
                    changeLoadingView(1);
                } else {
                    // A later page that fails gets the same footer as a network error, and because
                    // mPageNo is unchanged the next tap asks for that page again.
                    mListView.setFootViewAddMore(false, true, true);
                }
                if (groupBuying != null) {
                    TipsToast.getInstance().showTipsError(groupBuying.getMsg());
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
        if (HttpTagDispatch.HttpTag.MORE_GROUP_BUYING.equals(tag)) {
            if (mPageNo == 1) {
                // Only a first-page failure replaces the list: no connection gives state 5, any
                // other error state 2.
                if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)) {
                    changeLoadingView(5);
                } else {
                    changeLoadingView(2);
                }
            } else {
                mListView.setFootViewAddMore(false, true, true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A details screen that finishes with RESULT_OK closes this screen with RESULT_OK as well,
        // passing the success on to the caller.
        if (requestCode == REQ_DETAILS && RESULT_OK == resultCode) {
            quitActivity(false);
        }
    }

    private void quitActivity(boolean flag) {
        // flag true (back key or title tap) finishes with RESULT_CANCELED; false only follows a
        // RESULT_OK from details.
        if (flag) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK);
        }
        this.finish();
    }

    @Override
    public void onBackPressed() {
        quitActivity(true);
    }
}
