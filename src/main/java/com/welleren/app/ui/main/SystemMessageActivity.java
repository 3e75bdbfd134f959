package com.welleren.app.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.badge.UnreadCounter;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.SystemMessage;
import com.welleren.app.model.pojo.SystemMessageList;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.SystemMessageAdapter;
import com.welleren.app.ui.adapter.SystemMessageCallback;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.NewsCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page is prepended to the list, so older messages sit above newer ones. Load-more asks for
 * messages older than the top row.
 */
public class SystemMessageActivity extends BaseActivity implements SystemMessageCallback {
	private static final String TAG = SystemMessageActivity.class.getSimpleName();

	private LoadingView loadingView;

	private TextView titleText;
	private PullRefreshListView refreshListView;

	private List<SystemMessage> messages;
	/**
	 * Holds only the latest page and is cleared before each fill.
	 */
	private List<SystemMessage> newMessages;// 按页面为单位存放新获取到的消息

	private SystemMessageAdapter messageAdapter;
	private int pageSize = 5;

	/**
	 * Registered in bindViews and unregistered in onDestroy. Both must stay paired.
	 */
	private BroadcastReceiver refreshReceiver = new MessageReceiver(this);
	
	@Override
	public void showLayout() {
		setContentView(R.layout.system_message_activity);
	}

	@Override
	public void bindViews() {
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		titleText = (TextView) findViewById(R.id.txt_title_bar);
		refreshListView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		refreshListView.setRefreshable(true);
		refreshListView.setup();
		messageAdapter = new SystemMessageAdapter(this);
		refreshListView.setAdapter(messageAdapter);

		newMessages = new ArrayList<SystemMessage>();
		messages = new ArrayList<SystemMessage>();

		IntentFilter filter = new IntentFilter("com.welleren.app.action.REFRESH_MESSAGE");
		registerReceiver(refreshReceiver, filter);
		bindListeners();
		loadMessages(true);
	}

	// 事件绑定
	private void bindListeners() {
		titleText.setOnClickListener(this);

		// 刷新
		refreshListView.setRefreshListener(new RefreshListener(this));
		loadingView.setRetryListener(new LoadingRetryListener7(this));
		messageAdapter.setCallback(this);
	}

	/**
	 * Appends the first cached message at the bottom unless a message with the same id is already
	 * listed. If the list was empty, it switches from the loading view to the list and then
	 * scrolls to the end.
	 */
	final void loadFromCache() {
		SystemMessageList messageList = NewsCache.getMessages();
		if (messageList == null || messageList.getList() == null || messageList.getList().size() == 0) {
			return;
		}
		SystemMessage systemMessage = messageList.getList().get(0);
		
		if (!containsMessage(messages, systemMessage)) {
			messages.add(systemMessage);
			if (messageAdapter.getCount() == 0) {
				loadingView.setVisibility(View.GONE);
				loadingView.setState(0);
				refreshListView.setVisibility(View.VISIBLE);
			}
			messageAdapter.setData(messages);
			messageAdapter.notifyDataSetChanged();
			refreshListView.setSelection(messages.size());
		}
	}

	// 加载消息
	private void loadMessages(boolean isFirst) {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			String lastId = "";
			// The top row is the oldest message, so its id marks where the next older page starts.
			// A first load sends "".
			if (!isFirst && messages.size() != 0) {
				SystemMessage message = messages.get(0);
				if (message != null) {
					lastId = message.getId();
				}
			}
			if (isFirst) {
				showState(3);
			}

			Logger.debug(TAG, "lastId============" + lastId);
			TaskExecutor.execute(ApiService.getInstance().fetchSystemMessages(isFirst, loginInfo.getMemberid(), pageSize, 1, lastId), this);
		}
	}

	// 0: 列表, 1: 无数据, 2: 请求失败, 3: 加载中, 5: 无网络
	private void showState(int state) {
		switch (state) {
		case 0: {
			loadingView.setVisibility(View.GONE);
			loadingView.setState(0);
			refreshListView.setVisibility(View.VISIBLE);
			loadPageData(messages, newMessages);
			break;
		}
		case 1: {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(1);
			refreshListView.setVisibility(View.GONE);
			break;
		}
		case 2: {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(2);
			loadingView.setErrorCode(HttpCode.ERROR_NET_TIMEOUT);
			refreshListView.setVisibility(View.GONE);
			break;
		}
		case 3: {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(3);
			refreshListView.setVisibility(View.GONE);
			// Clearing the adapter here makes getCount() 0, which loadFromCache relies on to
			// switch to the list view.
			messageAdapter.clear();
			messageAdapter.notifyDataSetChanged();
			break;
		}
		case 5: {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(2);
			loadingView.setErrorCode(HttpCode.ERROR_NO_CONNECT);
			refreshListView.setVisibility(View.GONE);
			break;
		}
		}
	}

	@Override
	public void onClickEvent(View view) {
		if (view == titleText) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 201 is the request code from openErrorStationImprove. RESULT_OK reloads from the first
		// page.
		case 201:
			if (RESULT_OK == resultCode) {
				loadMessages(true);
			}
			break;
		}
	}
	
	@Override
	public void onHttpRequestStart(HttpTag httpTag) {
		if (HttpTag.GET_SYSTEM_MESSAGE.equals(httpTag)) {
			showState(2);
		} else if (HttpTag.GET_SYSTEM_MESSAGE_MORE.equals(httpTag)) {
			refreshListView.setLoadMoreComplete(true);
		}
	}

	@Override
	public void onHttpError(HttpTag httpTag, HttpCode httpCode, String errorMessage) {
		if (HttpTag.GET_SYSTEM_MESSAGE.equals(httpTag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
				showState(5);
			} else {
				showState(2);
			}
		} else if (HttpTag.GET_SYSTEM_MESSAGE_MORE.equals(httpTag)) {
			refreshListView.setLoadMoreComplete(true);
		}
	}

	@Override
	public void onHttpSuccess(HttpTag httpTag, Object params, Object data) {
		super.onHttpSuccess(httpTag, params, data);
		if (HttpTag.GET_SYSTEM_MESSAGE.equals(httpTag)) {
			SystemMessageList messageList = (SystemMessageList) data;
			if (messageList != null && messageList.getMsgcode() == 100) {
				if (messageList.getList() == null || messageList.getList().size() <= 0) {
					showState(1);
				} else {
					newMessages.clear();
					for (SystemMessage message : messageList.getList()) {
						newMessages.add(message);
					}
					// A first load replaces the list instead of prepending to what is already
					// shown.
					messages.clear();
					showState(0);
				}
			} else {
				if (messageList != null) {
					ToastManager.getInstance().showError(messageList.getMsg());
				}
				showState(1);
			}
		} else if (HttpTag.GET_SYSTEM_MESSAGE_MORE.equals(httpTag)) {
			SystemMessageList messageList = (SystemMessageList) data;
			if (messageList != null && messageList.getMsgcode() == 100) {
				if (messageList.getList() == null || messageList.getList().size() <= 0) {
					refreshListView.setLoadMoreComplete(true);
				} else {
					newMessages.clear();
					for (SystemMessage message : messageList.getList()) {
						newMessages.add(message);
					}
					loadPageData(messages, newMessages);
				}
			} else {
				refreshListView.setLoadMoreComplete(true);
			}
		}
	}

	/**
	 * Matches by id. Entries with an empty id never match, so they are never treated as
	 * duplicates.
	 */
	private boolean containsMessage(List<SystemMessage> messages, SystemMessage message) {
		Logger.debug(TAG, "isContainNews");
		boolean isContain = false;
		for (SystemMessage inner : messages) {
			if (!TextUtils.isEmpty(inner.getId()) && inner.getId().equals(message.getId())) {
				isContain = true;
				break;
			}
		}
		Logger.debug(TAG, "return isContain:" + isContain);
		return isContain;
	}

	/**
	 * Each loaded item is inserted at index 0, so a page ends up reversed above the old rows. For
	 * example, [X,Y] plus page [A,B] gives [B,A,X,Y]. The selection becomes 4-2=2, keeping X in
	 * view. An empty page changes nothing.
	 */
	private void loadPageData(List<SystemMessage> newsUsers, List<SystemMessage> newsLoadUsers) {
		Logger.debug(TAG, "loadPageData");
		int insertPos = newsUsers.size();
		for (SystemMessage message : newsLoadUsers) {
			newsUsers.add(0, message);
		}
		if (newsUsers.size() > insertPos) {
			refreshListView.setLoadMoreComplete(true);
			messageAdapter.setData(newsUsers);
			messageAdapter.notifyDataSetChanged();
			Logger.debug(TAG, "selection: " + (newsUsers.size() - insertPos));
			refreshListView.setSelection(newsUsers.size() - insertPos);
		}
	}

	@Override
	public void onStationChange(String messageId) {
		Logger.debug("devtag", "onStationChange id: " + messageId);

		openErrorStationImprove(messageId);
	}

	private void openErrorStationImprove(String messageId) {
		Intent intent = new Intent(this, ErrorStationImproveActivity.class);
		intent.putExtra("system_message_id", messageId);
		startActivityForResult(intent, 201);
	}
	
	@Override
	protected void onDestroy() {
		Logger.debug(TAG, "news onDestroy!!!");
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		Logger.debug(TAG, "news onPause!!!");
		// Every pause resets the unread badge count, whether or not the list was read.
		UnreadCounter.setSystemMessageCount(0);
		super.onPause();
	}

}
