/*
 * Shows group-buying offers for nearby stations in a paged pull-refresh list inside
 * ActivityGroupBuying. On view creation it starts a location fix; MyLocationListenner stores the
 * coordinates and calls reqGroupBuying, whose response comes back through onHttpRecvOK or
 * onHttpRecvError tagged FIND_GROUP_BUYING. mPageNo, mGroupBuyingList and the adapter are shared
 * by those callbacks: page 1 drives the full-screen LoadingView, while later pages only change the
 * list footer. Taps on an offer or on a station's more link open detail screens through the host
 * activity, and the retry button either relocates or re-requests depending on
 * mIsLocationNoConnect.
 */
package com.welleren.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.GroupBuying;
import com.welleren.app.model.pojo.GroupBuyingList;
import com.welleren.app.model.pojo.GroupBuyingStation;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseFragment;
import com.welleren.app.ui.adapter.GroupBuyingAdapter;
import com.welleren.app.ui.main.ActivityGroupBuying;
import com.welleren.app.ui.main.ActivityGroupBuyingDetails;
import com.welleren.app.ui.main.ActivityGroupBuyingStation;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyingFragment extends BaseFragment implements PullRefreshListView.OnClickFootViewListener,
		GroupBuyingAdapter.OnMoreClickListener, GroupBuyingAdapter.OnGroupBuyingClickListener {

	private static final String TAG = "GroupBuyingFragment";

	/**
	 * Items asked for per request; the server's total count, not this size, decides when the
	 * footer stops offering more.
	 */
	private static final int PAGE_SIZE = 10;

	private GroupBuyingAdapter mAdapter;

	/**
	 * Every item received so far across pages; only its size is read, compared with the reported
	 * total to decide whether more pages remain.
	 */
	private List<GroupBuyingStation> mGroupBuyingList;
	// listView head
	private View mGuideHeader;
	// loading
	private LoadingView mLoadingView;
	private PullRefreshListView mListView; // 当前的listview

  /**
   * Coordinates sent with each request; they stay at 0.0 until a location arrives, and a failed
   * fix keeps whatever was stored before.
   */
  private double mLatitude;
  private double mLongitude;
  // set when location was skipped because there was no network,
  // so retry starts location again instead of requesting data
  private boolean mIsLocationNoConnect;
	private LinearLayout mLlEmpty;
	
	
	// initial page no
	private int mPageNo = 1; // page no

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_group_buying, container,
				false);
		initView(view);
		initListener();
		// Location comes first because the request needs coordinates; the data request itself is
		// issued from the location callback, not here.
		startLocation();
		return view;
	}

	private void initView(View parent) {
    mGuideHeader = View.inflate(getActivity(), R.layout.layout_group_buying_header,
        null);
		mLoadingView = (LoadingView) parent.findViewById(R.id.loading_layout);
		mListView = (PullRefreshListView) parent
				.findViewById(R.id.lv_pull_refresh);
    mLlEmpty = (LinearLayout) parent.findViewById(R.id.ll_empty);
    	// The cast requires the host to be ActivityGroupBuying; the guide header is shown only
    	// when that activity reports it was opened from placing an order.
    	if (((ActivityGroupBuying) getActivity()).isFromPlaceOrder()) {
        mListView.addHeaderView(mGuideHeader);
        
      }
    
    mListView.setHasFooter(true);
    mListView.initView();
    mListView.setAutoLoading(false);
    mAdapter = new GroupBuyingAdapter(getActivity());
    mListView.setAdapter(mAdapter);
    mGroupBuyingList = new ArrayList<GroupBuyingStation>();
	}

	private void initListener() {
		mListView.setOnClickFootViewListener(this);
		mAdapter.setOnGroupBuyingClickListener(this);
		mAdapter.setOnMoreClickListener(this);
    mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        // Retry repeats whichever step failed: location when it was skipped for lack of network,
        // otherwise the data request for the current mPageNo.
        if (mIsLocationNoConnect) {
          startLocation();
        } else {
          reqGroupBuying();
        }
			}
		});
	}

	@Override
	public void onClickFootView() {
		// Footer clicks load the next page, since mPageNo was already advanced after the previous
		// successful response.
		reqGroupBuying();
	}

	@Override
	public void onGroupBuyingClick(GroupBuyingStation station,
			GroupBuying groupBuying) {
		// Logs an analytics event before opening the offer's details.
		StatService.onEvent(getActivity(), "event_group_buying_place",
				getString(R.string.group_buying_event_place), 1);
		startGroupBuyingDetails(station, groupBuying);
	}

	@Override
	public void onMoreClick(GroupBuyingStation station) {
		startStationGroupBuying(station);
	}

	private void startStationGroupBuying(GroupBuyingStation station) {
		Intent intent = new Intent(getActivity(), ActivityGroupBuyingStation.class);
		// 站点信息
		intent.putExtra("station_details", station);
		// Started on the host activity, so the result for request code 203 is delivered to the
		// activity's onActivityResult rather than to this fragment.
		getActivity().startActivityForResult(intent, 203);
	}

	private void startGroupBuyingDetails(GroupBuyingStation station,
			GroupBuying groupBuying) {
		Intent intent = new Intent(getActivity(), ActivityGroupBuyingDetails.class);
		// 团购信息
		intent.putExtra("group_buying_details", groupBuying);
		// 站点信息
		intent.putExtra("station_details", station);
		// Also started on the host activity, so the result for request code 201 goes to the
		// activity, not to this fragment.
		getActivity().startActivityForResult(intent, 201);
	}

	public void setRemoveGuideView() {
		// Removes the guide header that initView adds only for the place-order entry.
		mListView.removeHeaderView(mGuideHeader);
	}
	   
  private void startLocation() {
    // The flag is cleared first so a later retry goes to the data request unless this attempt
    // again finds no network; the loading state shows while the fix is pending.
    mIsLocationNoConnect = false;
    changeLoadingView(3);
    // A netStatus of 0 skips location entirely and shows the network-error state, with the flag
    // set so the retry button calls startLocation again.
    if (NetStatusReceiver.netStatus != 0) {
      LocationManageUtil.getInstance().startLocation(new MyLocationListenner());
    } else {
      mIsLocationNoConnect = true;
      changeLoadingView(2);
    }
  }
	
	// 更改提示view显示状态 0显示ListView 其他显示LoadingView
	private void changeLoadingView(int state) {
		// States 1, 2, 3 and 5 hide the list; 5 shows the same error screen as 2 but with
		// ERROR_NO_CONNECT instead of ERROR_NET_TIMEOUT, and any other value changes nothing.
		switch (state) {
		case 0: // SUCCESS:
			mListView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mLoadingView.showState(0);
			break;
		// 无数据
		case 1:
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(1);
			break;
		// 无连接不要显示加载提示
		case 5:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			mListView.setVisibility(View.GONE);
			break;

		// 网络错误
		case 2:
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
			break;

		case 3: // LOADING:
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(3);
			break;
		}
	}

	private void reqGroupBuying() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		// Without a stored user no request is sent and the screen stays in whatever state it is
		// in.
		if (userInfo == null) {
			return;
		}
		// Only the first page swaps to the full loading screen; later pages keep the list visible
		// while loading.
		if (mPageNo == 1) {
			changeLoadingView(3);
		}
    TaskManager.startHttpDataRequset(
        WelleRenGas.getInstance().getGroupBuying(mLongitude, mLatitude,
            userInfo.getMemberid(), PAGE_SIZE, mPageNo), this);
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object id, Object data) {
		super.onHttpRecvOK(tag, id, data);
    if (HttpTagDispatch.HttpTag.FIND_GROUP_BUYING.equals(tag)) {
			GroupBuyingList result =  (GroupBuyingList) data;
			// A null result or a msgcode other than 100 takes the final else branch; otherwise
			// items are appended to both the local list and the adapter.
			if (result != null && result.getMsgcode() == 100) {
				if (result.getList() != null && result.getList().size() > 0) {
					mGroupBuyingList.addAll(result.getList());
					// 抽取station
					mAdapter.addMoreDataList(result.getList());
					mAdapter.notifyDataSetChanged();
					
					if (mPageNo == 1) {
						changeLoadingView(0);
						mLlEmpty.setVisibility(View.GONE);
					}
					
					// Example: a total of 25 with PAGE_SIZE 10 gives 10 and 20 items after pages 1
					// and 2, both below 25, so the footer still offers more; page 3 brings 25 and
					// the footer switches to its all-shown form.
					if (mGroupBuyingList.size() < result.getTotalCount()) {
            mListView.setFootViewAddMore(false, true, false);
          } else {// show all item
            mListView.setFootViewAddMore(false, false, false);
          }
					mPageNo++;
				} else {// no data
					// An empty first page shows the no-data screen; an empty later page just ends
					// the footer.
					if (mPageNo == 1) {
						changeLoadingView(1);
						mLlEmpty.setVisibility(View.VISIBLE);
					} else {
						mListView.setFootViewAddMore(false, false, false);
					}
				}
			} else {
				if (mPageNo == 1) { // error and refresh network state
					changeLoadingView(1);
					mLlEmpty.setVisibility(View.VISIBLE);
				} else { // error and not refresh network state
					mListView.setFootViewAddMore(false, true, true);
				}
				// A null result shows no toast, only the view change above.
				if (result != null) {
					TipsToast.getInstance().showTipsError(result.getMsg());
				}
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode view, String msg) {
		if(HttpTagDispatch.HttpTag.FIND_GROUP_BUYING.equals(tag)){
			// Only the first page switches the whole screen: no connection maps to state 5, any
			// other code to state 2; later pages keep the loaded items and set the footer to its
			// error form, so clicking it re-requests the same mPageNo.
			if (mPageNo == 1) { // error and refresh network state
				if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(view)) {// 无网络
					changeLoadingView(5);
				} else {
					changeLoadingView(2);
				}
			} else { // error and not refresh network state
				mListView.setFootViewAddMore(false, true, true);
			}
		}
	}
  /**
   * locationLister
   */
  private class MyLocationListenner implements LocationManageUtil.OnLocationListener {
    @Override
    public void onReceiveLocation(AMapLocation location,
				String errorMessage, String durationMessage) {
      LogUtil.i(TAG, "location onReceiveLocation!!!");
      // On a failed fix the request still goes out, using the coordinates stored before, or 0.0 if
      // none have arrived yet.
      if (location == null) {
        LogUtil.i(TAG, "location fail!!!");
      }
      else {
        mLongitude = location.getLongitude();
        mLatitude = location.getLatitude();
      }
      LogUtil.i(TAG, "locationManageUtil.mLongitude(): " + mLongitude);
      LogUtil.i(TAG, "locationManageUtil.mLatitude(): " + mLatitude);

      reqGroupBuying();
    }
  }
}
