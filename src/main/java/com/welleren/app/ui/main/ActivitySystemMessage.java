/*
 * Shows the signed-in user's system messages in a pull-to-refresh list. initViews registers a
 * receiver for the refresh-message broadcast and requests a full refresh. The HTTP callbacks copy
 * each returned page into pageMessages, and prependPageMessages moves that page onto the front of
 * messages, the list the adapter shows. A pull requests more messages, keyed by the id of
 * messages.get(0). A station error reported by the adapter opens a correction screen with request
 * code 201, and an OK result from it reloads the list.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.alert.AlertTypeUtil;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.manager.UserManager;
import com.welleren.app.model.pojo.SystemMessage;
import com.welleren.app.model.pojo.SystemMessageList;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.SystemMessageAdapter;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.ToastUtil;
import com.welleren.app.utils.CacheManager;
import com.welleren.app.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivitySystemMessage extends BaseActivity implements SystemMessageAdapter.OnStationErrorListener{
    private static final String TAG = ActivitySystemMessage.class.getSimpleName();

    private TextView titleBar;
    private PullRefreshListView listView;
    private SystemMessageAdapter adapter;
    /**
     * Everything the adapter shows, in display order. Index 0 is the item whose id keys the next
     * "more" request.
     */
    private List<SystemMessage> messages;
    /**
     * Scratch buffer holding the latest page from the server. It is cleared and refilled on each
     * successful response before being prepended to messages.
     */
    private List<SystemMessage> pageMessages;
    private int pageSize = 5;
    private LoadingView loadingView;
    private BroadcastReceiver refreshReceiver;

    public ActivitySystemMessage(){
    	// Created here so that the same instance is registered in initViews and unregistered in
    	// onDestroy.
    	refreshReceiver=new MessageRefreshReceiver(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_system_message);
    }

    @Override
    public void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        titleBar = (TextView) findViewById(R.id.txt_title_bar);
        listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
        listView.setPullEnabled(true);
        listView.resetState();
        adapter = new SystemMessageAdapter(this);
        listView.setAdapter(adapter);

        pageMessages = new ArrayList<SystemMessage>();
        messages = new ArrayList<SystemMessage>();

        IntentFilter filter = new IntentFilter("com.welleren.app.action.REFRESH_MESSAGE");
        registerReceiver(refreshReceiver, filter);

        bindListeners();
        // The first load is a full refresh, so the loading view shows until the first response
        // arrives.
        loadMessages(true);
    }

    private void bindListeners() {
        titleBar.setOnClickListener(this);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        loadingView.setRetryListener(new LoadingRetryListener(this));
        adapter.setOnStationErrorListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        // The title bar doubles as the back control.
        if(v == titleBar){
            finish();
        }
    }

    @Override
    public void onStationChange(String id) {
        Logger.debug("devuser","onStationChange id: " + id);
        StatService.onEvent(this, "event_error_station", "消息中心错站调整", 1);
        // The message id is passed as an extra so the correction screen knows which message it is
        // about.
        openErrorStationImprove(id);
    }

    private void openErrorStationImprove(String id){
        Intent intent = new Intent(this, ActivityErrorStationImprove.class);
        intent.putExtra("system_message_id", id);
        // Request code 201 is matched in onActivityResult to trigger a reload.
        startActivityForResult(intent, 201);
    }

    @Override
    protected void onPause() {
        Logger.debug(TAG, "news onPause!!!");
        AlertTypeUtil.setAlertType(0);
        super.onPause();
    }

    /**
     * Does nothing when no user is signed in, so the loading view stays in whatever state it was
     * in. A refresh sends an empty lastId. Loading more sends the id of the front item, or an
     * empty id if the list is empty.
     */
    private void loadMessages(boolean isRefresh){
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user != null) {
        	String lastId ="";
        	if (!isRefresh && messages.size() != 0) {
                SystemMessage mess = messages.get(0);
                if (mess != null) {
                    lastId = mess.getId();
                }
            }
            if (isRefresh) {
                // Only a refresh hides the list and empties the adapter. A pull keeps the current
                // items visible while the request runs.
                switchState(3);
            }
            Logger.debug(TAG, "lastId============" + lastId);
			// The request asks for pageSize (5) items. This activity is the callback target, so
			// results arrive in onHttpSuccess, onHttpError or onHttpFailure.
			TaskExecutor.execute(ApiFactory.getInstance().createSystemMessageRequest(isRefresh,
					user.getMemberid(), pageSize, 1, lastId),
                    this);
        }
    }

    /**
     * Appends only the first entry of the cached message list, and only if no shown message has
     * the same id. When the adapter was empty it first swaps the loading view for the list.
     * Selecting position messages.size() then scrolls to the bottom, where the new item was added.
     */
    final void addCachedMessage(){
        SystemMessageList systemMessageList = CacheManager.getSystemMessageList();
        if (systemMessageList != null && systemMessageList.getList() != null && systemMessageList.getList().size() != 0) {
            SystemMessage message = systemMessageList.getList().get(0);
            if (!containsMessage(messages, message)) {
                messages.add(message);

                if (adapter.getCount() == 0) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.setState(0);
                    listView.setVisibility(View.VISIBLE);
                }

                adapter.setData(messages);
                adapter.notifyDataSetChanged();
                listView.setSelection(messages.size());
            }
        }
    }

    /**
     * Linear scan by id. An existing message with an empty id never counts as a match, so a
     * duplicate of it would be added again.
     */
    private boolean containsMessage(List<SystemMessage> news, SystemMessage newsAll) {
        Logger.debug(TAG, "isContainNews");
        boolean isContain = false;
        Iterator<SystemMessage> itr = news.iterator();
        while (itr.hasNext()) {
            SystemMessage newsAllTemp = itr.next();
            if (!TextUtils.isEmpty(newsAllTemp.getId()) && newsAllTemp.getId().equals(newsAll.getId())) {
                isContain = true;
                break;
            }
        }
        Logger.debug(TAG, "return isContain:" + isContain);
        return isContain;
    }

    /**
     * Inserts the page one item at a time at index 0, which reverses its order: a page [A, B, C]
     * ends up as [C, B, A, ...old items].
     */
    private void prependPageMessages() {
        Logger.debug(TAG, "loadPageData");
        int messagePreSize = messages.size();
        for (SystemMessage messaga : pageMessages) {
            messages.add(0,messaga);
        }
        // Only when something was added does it end the pull indicator and redraw. Selection keeps
        // the view at the old first item: with 3 old items and 5 new ones, the size becomes 8 and
        // selection 8 - 3 = 5 is the first old item.
        if (messages.size() > messagePreSize) {
            listView.onRefreshComplete(true);
            adapter.setData(messages);
            adapter.notifyDataSetChanged();
            Logger.debug(TAG, "selection: " + (messages.size() - messagePreSize));
            listView.setSelection(messages.size() - messagePreSize);
        }
    }

    // 0: loaded, 1: no data, 2: request failed, 3: loading, 5: no connection
    private void switchState(int state) {
        switch (state) {
            case 0:
                loadingView.setVisibility(View.GONE);
                loadingView.setState(0);
                listView.setVisibility(View.VISIBLE);
                // Shows the list and prepends whatever pageMessages holds. Callers fill
                // pageMessages before switching to this state.
                prependPageMessages();
                break;
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(1);
                listView.setVisibility(View.GONE);
                break;
            case 2:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(2);
                loadingView.setErrorCode(HttpCode.ERROR_NET_TIMEOUT);
                listView.setVisibility(View.GONE);
                break;
            case 3:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(3);
                listView.setVisibility(View.GONE);
                // The adapter is emptied here, but messages is only cleared when a refresh
                // succeeds with data.
                adapter.clear();
                adapter.notifyDataSetChanged();
                break;
            case 5:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(2);
                loadingView.setErrorCode(HttpCode.ERROR_NO_CONNECT);
                listView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpSuccess(HttpTag httpTag, Object param, Object result) {
        super.onHttpSuccess(httpTag, param, result);
        if (HttpTag.GET_SYSTEM_MESSAGE.equals(httpTag)) {
            SystemMessageList mySystemMessageList = (SystemMessageList) result;
            // Only a msgcode of 100 with a non-empty list counts as data. An empty list or any
            // other code shows the no-data state, plus the server message as a toast when a body
            // exists.
            if (mySystemMessageList != null && mySystemMessageList.getMsgcode() == 100) {
                if (null != mySystemMessageList.getList() && mySystemMessageList.getList().size() > 0) {
                    this.pageMessages.clear();
                    for (SystemMessage messageFromNet : mySystemMessageList.getList()) {
                        this.pageMessages.add(messageFromNet);
                    }
                    // Clearing before state 0 makes a refresh replace the list instead of stacking
                    // the new page on top of the old items.
                    this.messages.clear();
                    switchState(0);
                } else {
                    switchState(1);
                }
            } else {
            	if (mySystemMessageList != null) {
            		ToastUtil.getInstance().show(mySystemMessageList.getMsg());
            	}
                switchState(1);
            }
        } else if (HttpTag.GET_SYSTEM_MESSAGE_MORE.equals(httpTag)) {
            SystemMessageList mySystemMessageList = (SystemMessageList) result;
            // Any bad or empty "more" response just stops the pull indicator and leaves the
            // current items untouched. The else-if below is the exact opposite of this test.
            if (mySystemMessageList == null || mySystemMessageList.getMsgcode() != 100
                    || mySystemMessageList.getList() == null || mySystemMessageList.getList().size() <= 0) {
                listView.onRefreshComplete(true);
            }
            else if (mySystemMessageList != null && mySystemMessageList.getMsgcode() == 100
                    && null != mySystemMessageList.getList() && mySystemMessageList.getList().size() > 0) {
                this.pageMessages.clear();
                for (SystemMessage messageFromNet : mySystemMessageList.getList()) {
                    this.pageMessages.add(messageFromNet);
                }
                prependPageMessages();
            }
        }
    }

    @Override
    public void onHttpError(HttpTag httpTag, HttpCode errorType, String errorMsg) {
        if (HttpTag.GET_SYSTEM_MESSAGE.equals(httpTag)) {
        	// A missing connection gets its own state and error code. Every other error is shown
        	// as a failed request with the timeout code.
        	if (HttpCode.ERROR_NO_CONNECT.equals(errorType)) {
                switchState(5);
            } else {
                switchState(2);
            }
        } else if (HttpTag.GET_SYSTEM_MESSAGE_MORE.equals(httpTag)) {
            // A failed "more" request only ends the pull indicator, so the loaded items stay
            // visible.
            listView.onRefreshComplete(true);
        }
    }

    @Override
    public void onHttpFailure(HttpTag httpTag) {
        if (HttpTag.GET_SYSTEM_MESSAGE.equals(httpTag)) {
            switchState(2);
        } else if (HttpTag.GET_SYSTEM_MESSAGE_MORE.equals(httpTag)) {
            listView.onRefreshComplete(true);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "news onDestroy!!!");
        // Pairs with registerReceiver in initViews. It relies on initViews having run, since
        // unregistering a receiver that was never registered throws.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 201:
                // Any result other than OK from the correction screen leaves the list as it is.
                if(Activity.RESULT_OK == resultCode){
                    //refresh msg
                    loadMessages(true);
                }
                break;
        }
    }

}
