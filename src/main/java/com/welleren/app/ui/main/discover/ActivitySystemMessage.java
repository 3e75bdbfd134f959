/*
 * Shows the current user's system messages in a pull-to-refresh list, with a loading view that
 * covers the list while loading, on error or when there is nothing to show. initView registers a
 * refresh broadcast receiver and starts the first request; later requests come from
 * pull-to-refresh, the retry button, or a successful return from the error-station screen. HTTP
 * replies arrive through the onHttpRecv callbacks, keyed by tag, which fill mReqPageData with the
 * latest batch; loadPageData then merges it into mTotalPageData and pushes that list to the
 * adapter. A broadcast instead appends the first message read from the local file if its id is
 * new.
 */
package com.welleren.app.ui.main.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.SystemMessage;
import com.welleren.app.model.pojo.SystemMessageList;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.SystemMessageAdapter;
import com.welleren.app.ui.main.ActivityErrorStationImprove;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class ActivitySystemMessage extends BaseActivity implements
		SystemMessageAdapter.OnStationChangeListener {

	private static final String TAG = ActivitySystemMessage.class
			.getSimpleName();
	/**
	 * Request code for the error-station screen; onActivityResult reloads the list only when this
	 * code returns RESULT_OK.
	 */
	private static final int REQ_ERROR_IMPROVE = 201;

	// 加载界面状态
	private static final int STATE_COMPLETE = 0;
	/**
	 * Passed straight to LoadingView.showState, except STATE_NO_NET, which shows STATE_ERROR with
	 * a no-connection error code.
	 */
	private static final int STATE_EMPTY = 1;
	private static final int STATE_ERROR = 2;
	private static final int STATE_PROGRESS = 3;
	private static final int STATE_NO_NET = 5;

	private LoadingView mLoadingView;
	private ImageView mBack;
	private PullRefreshListView mListView;
	private SystemMessageAdapter mAdapter;

	/**
	 * Latest batch from a reply, overwritten on each successful response before loadPageData reads
	 * it.
	 */
	private List<SystemMessage> mReqPageData;
	/**
	 * Everything currently listed; its element 0 supplies lastId for pull-to-refresh requests.
	 */
	private List<SystemMessage> mTotalPageData;

	/**
	 * Passed as the count argument of every message request.
	 */
	private int mCount = 5;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_system_message);
	}

	@Override
	public void initView() {

		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		mBack = (ImageView) findViewById(R.id.title_left_iv);
		mListView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		mListView.setHasHeader(true);
		mListView.initView();
		mAdapter = new SystemMessageAdapter(this);
		mListView.setAdapter(mAdapter);
		mReqPageData = new ArrayList<SystemMessage>();
		mTotalPageData = new ArrayList<SystemMessage>();
		// Registered here and unregistered in onDestroy, so each broadcast with this action calls
		// loadRefreshData while the activity exists.
		IntentFilter newsfilter = new IntentFilter("com.welleren.app.action.REFRESH_MESSAGE");
		registerReceiver(mMessageComeReceiver, newsfilter);

		initTitleBar();
		initListener();

		reqSystemMessageList(true);
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "消息中心");
	}

	private void initListener() {
		mBack.setOnClickListener(this);
		mListView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Passes false so the list stays visible and the request carries the id of the
				// first listed message.
				reqSystemMessageList(false);
			}
		});

		mLoadingView
				.setRetryButtonClickedListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reqSystemMessageList(true);
					}
				});
		mAdapter.setOnStationChangeListener(this);
	}

	@Override
	public void onClickEvent(View clickItem) {

		if(clickItem == mBack) {
			finish();
		}
	}

	@Override
	public void onStationChange(String id) {
		LogUtil.i("zhangkui", "onStationChange id: " + id);
		StatService.onEvent(this, "event_error_station", "消息中心错站调整", 1);
		startErrorStationImprove(id);
	}

	private void startErrorStationImprove(String id) {
		Intent intent = new Intent(this, ActivityErrorStationImprove.class);
		intent.putExtra("system_message_id", id);
		this.startActivityForResult(intent, REQ_ERROR_IMPROVE);
	}

	@Override
	protected void onPause() {
		LogUtil.i(TAG,"news onPause!!!");
		// Resets the stored unread count every time the screen leaves the foreground.
		SpUpdate.setMessageUnreadNum(0);
		super.onPause();
	}

	/* ******************为手机系统消息接口定义的属性和方法********************** */

	private BroadcastReceiver mMessageComeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			loadRefreshData();
		}
	};

	/**
	 * With isActive true the loading view is shown, the adapter is cleared and lastId stays empty;
	 * with false lastId is the id of mTotalPageData element 0, or empty if the list is empty.
	 * Without a stored user no request is made.
	 */
	private void reqSystemMessageList(boolean isActive) {
		UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		if (info == null){
			return;
		}
		String lastId = "";
		if (!isActive) { // 后台更新消息，确保取最新的消息
			if (mTotalPageData.size() != 0) {
				SystemMessage message = mTotalPageData.get(0);
				if (message != null) {
					lastId = message.getId();
				}
			}
		}
		// 主动拉取消息刷新时还是要重置界面
		if (isActive) {
			changeLoadingView(STATE_PROGRESS);
		}
		LogUtil.i(TAG,"lastId============" + lastId);
		// 发起接口请求
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
				.getSystemMessageData(isActive, info.getMemberid(), mCount, 1,
						lastId), ActivitySystemMessage.this);
	}

	/**
	 * Reads the saved message list from file rather than the network; an absent or empty list
	 * leaves the screen unchanged.
	 */
	private void loadRefreshData() {
		// 直接读文件数据
		SystemMessageList systemMessageList = InfoConfigUtil
				.ReadSystemMessageList();
		if (systemMessageList == null || systemMessageList.getList() == null
				|| systemMessageList.getList().size() == 0) {
			return;
		}
		// 取第一条消息数据
		SystemMessage remoteMsg = systemMessageList.getList().get(0);
		// 如果列表中存在，这不更新
		if (!isContainNews(mTotalPageData, remoteMsg)) {
			// Appended at the end, unlike loadPageData which inserts at the front; setSelection
			// then scrolls to the last row.
			mTotalPageData.add(remoteMsg);
			// An empty adapter means the loading view may still cover the list, so it is hidden
			// first.
			if (mAdapter.getCount() == 0) {
				mLoadingView.setVisibility(View.GONE);
				mLoadingView.showState(STATE_COMPLETE);
				mListView.setVisibility(View.VISIBLE);
			}
			mAdapter.addDataList(mTotalPageData);
			mAdapter.notifyDataSetChanged();
			mListView.setSelection(mTotalPageData.size());
		}

	}

	/**
	 * Matches by id only; entries with an empty id are skipped and never count as a match.
	 */
	private boolean isContainNews(List<SystemMessage> messageList,
			SystemMessage remoteMsg) {
		LogUtil.i(TAG, "isContainNews");
		boolean ret = false;
		for (SystemMessage msg : messageList) {
			if (TextUtils.isEmpty(msg.getId())) {
				continue;
			}
			if (msg.getId().equals(remoteMsg.getId())) {
				ret = true;
				break;
			}
		}
		LogUtil.i(TAG, "return isContain:" + ret);
		return ret;
	}

	/**
	 * Each batch item is inserted at index 0, so the batch ends up reversed at the front. Example:
	 * total [x], batch [a, b] gives [b, a, x]; lastCount 1, size 3, selection 2, which keeps x's
	 * old neighbour in view. An empty batch changes nothing and does not end the refresh animation
	 * here.
	 */
	private void loadPageData() {
		LogUtil.i(TAG, "loadPageData");
		int lastCount = mTotalPageData.size();

		for (SystemMessage message : mReqPageData) {
			mTotalPageData.add(0, message);
		}

		if (mTotalPageData.size() > lastCount) {
			mListView.onRefreshComplete(true);
			mAdapter.addDataList(mTotalPageData);
			mAdapter.notifyDataSetChanged();
			LogUtil.i(TAG, "selection: " + (mTotalPageData.size() - lastCount));
			mListView.setSelection(mTotalPageData.size() - lastCount);
		}
	}

	private void changeLoadingView(int state) {
		switch (state) {
		case STATE_PROGRESS:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(STATE_PROGRESS);
			mListView.setVisibility(View.GONE);
			// Clears old rows so a full reload starts from an empty list.
			mAdapter.clearAdapterListData();
			mAdapter.notifyDataSetChanged();
			break;
		case STATE_ERROR:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(STATE_ERROR);
			mLoadingView.setErrorState(HttpCode.ERROR_NET_TIMEOUT);
			mListView.setVisibility(View.GONE);
			break;
		case STATE_COMPLETE:
			mLoadingView.setVisibility(View.GONE);
			mLoadingView.showState(STATE_COMPLETE);
			mListView.setVisibility(View.VISIBLE);
			// Because this state calls loadPageData, mReqPageData must be filled before
			// STATE_COMPLETE is requested.
			loadPageData();
			break;
		case STATE_EMPTY:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(STATE_EMPTY);
			mListView.setVisibility(View.GONE);
			break;
		case STATE_NO_NET:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(STATE_ERROR);
			mLoadingView.setErrorState(HttpCode.ERROR_NO_CONNECT);
			mListView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/*
	 * 接口回调
	 */
	@Override
	public void onHttpRecvOK(HttpTag tag, Object param2, Object param3) {
		super.onHttpRecvOK(tag, param2, param3);
		if (HttpTag.GET_SYSTEM_MESSAGE.equals(tag)) {
			// A msgcode of 100 is treated as success; any other code shows the server message and
			// the empty state.
			SystemMessageList SystemMessageList = (SystemMessageList) param3;
			if (SystemMessageList != null) {
				int msgCode = SystemMessageList.getMsgcode();
				List<SystemMessage> list;
				if (msgCode == 100) {
					if (SystemMessageList.getList() != null
							&& SystemMessageList.getList().size() > 0) {
						list = SystemMessageList.getList();
						mReqPageData.clear();
						for (SystemMessage msg : list) {
							mReqPageData.add(msg);
						}
						// Clearing first makes loadPageData rebuild the list from this batch
						// alone, so a full reload never duplicates rows.
						mTotalPageData.clear();
						changeLoadingView(STATE_COMPLETE);

					} else {
						changeLoadingView(STATE_EMPTY);
					}
				} else {
					TipsToast.getInstance().showTipsError(
							SystemMessageList.getMsg());
					changeLoadingView(STATE_EMPTY);
				}
			} else {
				changeLoadingView(STATE_EMPTY);
			}

		} else if (HttpTag.GET_SYSTEM_MESSAGE_MORE
				.equals(tag)) {
			SystemMessageList SystemMessageList = (SystemMessageList) param3;
			// Any failed or empty result only stops the refresh animation and keeps the rows
			// already shown.
			if ((SystemMessageList == null)
					|| SystemMessageList.getMsgcode() != 100
					|| SystemMessageList.getList() == null
					|| SystemMessageList.getList().size() <= 0) {
				mListView.onRefreshComplete(true);
			} else {

				//刷新页数据
				mReqPageData.clear();
				for (SystemMessage msg : SystemMessageList.getList()) {
					mReqPageData.add(msg);
				}
				// Unlike the first-page path, mTotalPageData is not cleared, so the new batch is
				// added in front of the existing rows.
				loadPageData();
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpCode code, String param4) {
		if (HttpTag.GET_SYSTEM_MESSAGE.equals(tag)) {
			// A missing connection gets its own screen state; every other error shows the timeout
			// error.
			if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
				changeLoadingView(STATE_NO_NET);
			} else {
				changeLoadingView(STATE_ERROR);
			}

		} else if (HttpTag.GET_SYSTEM_MESSAGE_MORE
				.equals(tag)) {
			mListView.onRefreshComplete(true);

		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		// A cancelled first-page request is shown as an error, so the retry button can restart it.
		if (HttpTag.GET_SYSTEM_MESSAGE.equals(tag)) {
			changeLoadingView(STATE_ERROR);
		} else if (HttpTag.GET_SYSTEM_MESSAGE_MORE
				.equals(tag)) {
			mListView.onRefreshComplete(true);
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.i(TAG,"news onDestroy!!!");
		// Matches the registration in initView.
		unregisterReceiver(mMessageComeReceiver);
		super.onDestroy();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_ERROR_IMPROVE:
			// A successful return from the error-station screen triggers a full reload with the
			// loading view.
			if (RESULT_OK == resultCode) {
				reqSystemMessageList(true);
			}
			break;
		}
	}
}
