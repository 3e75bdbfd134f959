/*
 * Hosts four tabs in a TabHost, each running its own activity, with a NavigationBar for switching,
 * an unread badge and a no-network banner. initViews registers one receiver for the connectivity
 * and unread-change actions, and onDestroy unregisters it. Each resume refreshes the badge and
 * banner and routes a pending push message of kind 1 to 3 to the interaction tab. A static
 * instance is set in onCreate, and the back key exits only when pressed twice within two seconds.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.data.UnreadCounter;
import com.welleren.app.model.pojo.PushMessage;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.view.NavigationBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity {

    /**
     * Set in onCreate, so getInstance returns null until the first onCreate.
     */
    private static MainActivity instance = null;

    LocalActivityManager activityManager;
    TabHost tabHost;
    private NavigationBar navigationBar;
    private TextView noNetTips;
    private Toast toast;
    /**
     * Longest gap between two back presses that still exits the app.
     */
    private int backPressIntervalMs = 2000;
    /**
     * Not compared on the first press, because toast is still null then and the hint is shown
     * instead.
     */
    private long lastBackPressTime = Integer.MIN_VALUE;
    /**
     * Tags "0" to "3", filled in initViews. setupTabs, restoreTab and handlePushMessage index this
     * list, so initViews must run first.
     */
    List<String> tabTags = new ArrayList<String>();
    private BroadcastReceiver networkReceiver = new ConnectivityReceiver(this);

    private Intent createTabIntent(String tag, Class<? extends Object> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        return intent;
    }

    public static synchronized MainActivity getInstance() {
        return instance;
    }

    /**
     * Maps the saved tag back to a navigation item. onSaveInstanceState stores the tab index as a
     * string, which matches these tags; an unknown or missing tag leaves the selection unchanged.
     */
    private void restoreTab(Bundle savedInstanceState) {
        String tag = (String) savedInstanceState.get("current_tab");
        if (tabTags.get(0).equals(tag)) {
            navigationBar.setCurrentItem(0);
        } else if (tabTags.get(1).equals(tag)) {
            navigationBar.setCurrentItem(1);
        } else if (tabTags.get(2).equals(tag)) {
            navigationBar.setCurrentItem(2);
        } else if (tabTags.get(3).equals(tag)) {
            navigationBar.setCurrentItem(3);
        }
    }

    private void initViews() {
        activityManager = getLocalActivityManager();
        navigationBar = (NavigationBar)findViewById(R.id.main_navigation_bar);
        noNetTips = (TextView) findViewById(R.id.tv_no_net_tips);

        tabTags.add("0");
        tabTags.add("1");
        tabTags.add("2");
        tabTags.add("3");
        // One receiver handles both the connectivity and the unread-change broadcasts.
        IntentFilter filter = new IntentFilter("com.welleren.app.action.CONNECTIVITY");
        filter.addAction("com.welleren.app.action.UNREAD_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    final void updateUnreadBadge() {
        // The badge shows the sum of unread messages, comments and notices.
        int unreadCount = UnreadCounter.getUnreadMessageCount() + UnreadCounter.getUnreadCommentCount() + UnreadCounter.getUnreadNoticeCount();
        navigationBar.setUnreadCount(unreadCount);
    }

    private void bindListeners() {
        noNetTips.setOnClickListener(new NoNetClickListener(this));

        navigationBar.setNavigationListener(new NavigationListener(this));
    }

    private void setupTabs() {
        tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec(tabTags.get(0)).setIndicator(tabTags.get(0)).
                setContent(createTabIntent(MainActivity.this.tabTags.get(0), HomeActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(tabTags.get(1)).setIndicator(tabTags.get(1)).
                setContent(createTabIntent(MainActivity.this.tabTags.get(1), NearActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(tabTags.get(2)).setIndicator(tabTags.get(2)).
                setContent(createTabIntent(MainActivity.this.tabTags.get(2), InteractActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(tabTags.get(3)).setIndicator(tabTags.get(3)).
                setContent(createTabIntent(MainActivity.this.tabTags.get(3), MyActivity.class)));
    }

    /**
     * Consumes the push message stored on the application. Kinds 1, 2 and 3 switch to tab 2 and
     * pass the message as JSON to its InteractActivity; any other kind is dropped. The field is
     * cleared afterwards so a later resume does not handle it again.
     */
    private void handlePushMessage() {
        PushMessage message = WelleRenGasApplication.getInstance().pendingPushMessage;
        if (message != null) {
            switch (message.getK()) {
                case 1:
                case 2:
                case 3:
                    selectTab(2);
                    // The instanceof check also covers a null result when the tab's activity is
                    // not running.
                    Activity taskA = activityManager.getActivity(tabTags.get(2));
                    if (taskA instanceof InteractActivity) {
                        InteractActivity TaskAActivity = (InteractActivity) taskA;
                        TaskAActivity.handlePushMessage(new Gson().toJson(message));
                    }
                    break;
                default:
                    break;
            }
            WelleRenGasApplication.getInstance().pendingPushMessage = null;
        }
    }

    final void updateNoNetTips() {
        // Status 0 shows the banner; any other value hides it.
        int status = NetStatusReceiver.networkStatus;
        if (status == 0) {
        	noNetTips.setVisibility(View.VISIBLE);
        } else {        	
        	noNetTips.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes the activity, then ends the whole process.
     */
    protected void exitApp() {
        this.finish();
        System.exit(0);
    }

    /**
     * Does nothing until setupTabs has created the TabHost. Otherwise it keeps the TabHost and the
     * navigation bar on the same position.
     */
    public void selectTab(int position) {
        if (tabHost != null) {
            tabHost.setCurrentTab(position);
            navigationBar.setCurrentItem(position);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatched = false;
        // Every back event is consumed here, so tab activities never receive it, and only the
        // first down event of a press counts. Example: presses at 0 and 1500 ms exit the app,
        // while presses at 0 and 2500 ms show the hint again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dispatched = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (toast == null) {
                    toast = Toast.makeText(this, getString(R.string.keycode_back_alert_message), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if (backPressIntervalMs < (System.currentTimeMillis() - lastBackPressTime)) {
                        toast.show();
                    } else {
                        toast.cancel();
                        toast = null;
                        exitApp();
                    }
                }
                // Recorded on every counted press, so the two-second window always runs from the
                // previous press.
                lastBackPressTime = System.currentTimeMillis();
            }
        } else {
            dispatched = super.dispatchKeyEvent(event);
        }
        return dispatched;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        initViews();
        bindListeners();
        setupTabs();
    }

    @Override
    protected void onDestroy() {
        // Cancels all pending tasks before teardown; the receiver is unregistered last.
        TaskExecutor.cancelAll();
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreTab(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadBadge();
        updateNoNetTips();
        handlePushMessage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The index is saved as a string so restoreTab can compare it with tabTags.
        outState.putString("current_tab", String.valueOf(tabHost.getCurrentTab()));
    }
}
