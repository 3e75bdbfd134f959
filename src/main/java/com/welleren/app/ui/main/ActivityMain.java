/*
 * Hosts the app's three bottom tabs (home, interact and mine) in a TabHost, each tab an embedded
 * activity looked up through LocalActivityManager. A custom navigation bar switches tabs, logs a
 * stats event and refreshes the interact or mine page. A broadcast receiver updates the no-network
 * banner and the unread badge. On resume, a pending push message stored on the application object
 * is routed once to the interact or home tab. The activity also saves and restores the selected
 * tab, exits on two back presses within 2 s, and releases navigation, TTS and the receiver in
 * onDestroy.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.baidu.mobstat.StatService;
import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.model.pojo.PushMessage;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.main.discover.ActivityInteract;
import com.welleren.app.ui.main.homepage.HomePageActivity;
import com.welleren.app.ui.main.mine.MineActivity;
import com.welleren.app.ui.view.NavigationBar;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.TTSController;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ActivityMain extends TabActivity {

	/**
	 * Set in onCreate; getInstance returns null until then.
	 */
	private static ActivityMain mInstance = null;

	private TabHost mTabHost;
	private LocalActivityManager mLocalManager;
	private AMapNavi mAMapNavi;

	private NavigationBar mNavigationBar;
	private TextView mTvNoNetwork;
	private TTSController mTtsManager;

	// 双击退出所涉及的毫秒数
	private int mMilliSeconds = 2000;

	// 双击退出所涉及的时间差
	private Toast mBackToast;
	/**
	 * Updated after every back press, so the 2 s window is always measured from the previous
	 * press.
	 */
	private long mBackLastClickTime = Integer.MIN_VALUE;

	/**
	 * List positions are tab indices, while the strings are tab tags and embedded-activity ids, so
	 * index 1 maps to id "2" and index 2 to id "3".
	 */
	private List<String> mActivityId = new ArrayList<String>();
	private BroadcastReceiver mStatusChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if ("com.welleren.app.action.CONNECTIVITY".equals(intent.getAction())) {
				changeNetTips();
			} else if ("com.welleren.app.action.UNREAD_CHANGE".equals(intent.getAction())) {
				initUnRead();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mInstance = this;

		mTtsManager = TTSController.getInstance(getApplicationContext());
		mTtsManager.init();
		// GPS模块
		mAMapNavi = AMapNavi.getInstance(this);
		if (mAMapNavi != null) {
			// The TTS controller is registered as the navigation listener, so it receives the
			// navigator's callbacks.
			mAMapNavi.setAMapNaviListener(mTtsManager);
		}
		initView();
		initListener();
		setupTabs();
	}

	public static synchronized ActivityMain getInstance() {
		return mInstance;
	}

	private void initView() {
		mLocalManager = getLocalActivityManager();
		mNavigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
		mTvNoNetwork = (TextView) findViewById(R.id.tv_no_network);

		// 添加依次添加底部三个actitity的ID
		mActivityId.add("0");
		mActivityId.add("2");
		mActivityId.add("3");

		IntentFilter filter = new IntentFilter("com.welleren.app.action.CONNECTIVITY");
		filter.addAction("com.welleren.app.action.UNREAD_CHANGE");
		// Registered here and unregistered in onDestroy; both custom actions go to the same
		// receiver.
		registerReceiver(mStatusChangedReceiver, filter);
	}

	private void initUnRead() {
		// The badge is the sum of three stored counters, for example 2 news, 0 sale and 3 messages
		// give 5.
		int bradge = SpUpdate.getNewsUnreadNum() + SpUpdate.getSaleUnreadNum() + SpUpdate.getMessageUnreadNum();
		mNavigationBar.setUnreadNum(bradge);
	}

	private void initListener() {

		mTvNoNetwork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			}
		});

		// 绑定底部三个按钮的回调
		mNavigationBar.setOnNavigationListener(new NavigationBar.NavigationListener() {
			@Override
			public void onOnNavigationBarClick(int index) {
				try {
					if (mTabHost != null) {
						mTabHost.setCurrentTab(index);
						// Looks up the embedded activity by id; an index outside 0 to 2 makes get
						// throw, and the catch below prints and uploads the error.
						Activity current = mLocalManager.getActivity(mActivityId.get(index));

						if (current instanceof HomePageActivity) {
							StatService.onEvent(ActivityMain.this, "event_home", getString(R.string.navi_event_main), 1);
						} else if (current instanceof ActivityInteract) {
							StatService.onEvent(ActivityMain.this, "event_interact", getString(R.string.navi_event_interact), 1);
							((ActivityInteract) current).setRefreshData();
						} else if (current instanceof MineActivity) {
							StatService.onEvent(ActivityMain.this, "event_mine", getString(R.string.navi_event_mine), 1);
							((MineActivity) current).setRefreshData();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
			}
		});
	}

	/**
	 * 相应的首页
	 */
	private void setupTabs() {
		mTabHost = getTabHost();
		// Tabs must be added in mActivityId order, because the navigation and push code find
		// activities by list index.
		mTabHost.addTab(mTabHost.newTabSpec(mActivityId.get(0)).setIndicator(mActivityId.get(0))
		        .setContent(getExtraIntent("0", HomePageActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec(mActivityId.get(1)).setIndicator(mActivityId.get(1))
		        .setContent(getExtraIntent("2", ActivityInteract.class)));

		mTabHost.addTab(mTabHost.newTabSpec(mActivityId.get(2)).setIndicator(mActivityId.get(2))
		        .setContent(getExtraIntent("3", MineActivity.class)));
	}

	/**
	 * Also syncs the navigation bar highlight, which the bar's own click path does not need since
	 * the bar was the source.
	 */
	public void setCurrentTab(int index) {
		if (mTabHost != null) {
			mTabHost.setCurrentTab(index);
			mNavigationBar.setDefault(index);
		}
	}

	private Intent getExtraIntent(String tag, Class<?> intentname) {
		Intent intent = new Intent();
		intent.setClass(this, intentname);

		return intent;
	}

	@Override
	protected void onResume() {

		super.onResume();
		initUnRead();
		changeNetTips();
		// 判断Push消息
		checkPushMessage();
	}

	private void checkPushMessage() {
		PushMessage m = WelleRenGasApplication.getInstance().mPushMessage;
		if (m == null) {
			return;
		}

		// Kinds 1 to 3 open the interact tab and kinds 4 and 5 open the home tab, each passing the
		// message serialized to JSON with Gson. Any other kind is ignored but still cleared.
		switch (m.getK()) {
		case 1:
		case 2:
		case 3: {
			setCurrentTab(1);
			Activity act = mLocalManager.getActivity(mActivityId.get(1));
			if (act instanceof ActivityInteract) {
				((ActivityInteract) act).setPushData(new Gson().toJson(m));
			}
		}
			break;
		case 4:
		case 5: {
			setCurrentTab(0);
			Activity act = mLocalManager.getActivity(mActivityId.get(0));
			if (act instanceof HomePageActivity) {
				((HomePageActivity) act).setPushData(new Gson().toJson(m));
			}
		}
			break;
		default:
			break;
		}

		// 消息只处理一次
		WelleRenGasApplication.getInstance().mPushMessage = null;
	}

	/**
	 * A netStatus of 0 shows the banner; any other value hides it.
	 */
	private void changeNetTips() {
		// 判断网络
		if (NetStatusReceiver.netStatus == 0) {
			mTvNoNetwork.setVisibility(View.VISIBLE);
		} else {
			mTvNoNetwork.setVisibility(View.GONE);
		}
	}

	/**
	 * 恢复状态
	 */
	private void resumeState(Bundle state) {
		// Reads the tag saved in onSaveInstanceState; super restores the tab host itself, and this
		// only re-highlights the matching navigation bar item.
		String currentTab = (String) state.get("current_tab");
		if (mActivityId.get(0).equals(currentTab)) {
			mNavigationBar.setDefault(0);
		} else if (mActivityId.get(1).equals(currentTab)) {
			mNavigationBar.setDefault(1);
		} else if (mActivityId.get(2).equals(currentTab)) {
			mNavigationBar.setDefault(2);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存当前tab的tag，与mActivityId对应
		outState.putString("current_tab", mTabHost.getCurrentTabTag());
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		resumeState(savedInstanceState);
	}

	// 连续按两次返回键退出应用
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Every back event is consumed. The first press creates and shows a toast; a later press
		// exits if it is no more than 2000 ms after the previous one. For example, presses at 0
		// and 1500 ms exit, while presses at 0 and 2500 ms only show the toast again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				if (mBackToast == null) {
					mBackToast = Toast.makeText(ActivityMain.this, getString(R.string.keycode_back_alert_message),
					        Toast.LENGTH_SHORT);
					mBackToast.show();
				} else {
					long curClickTime = System.currentTimeMillis();
					if (mMilliSeconds < (curClickTime - mBackLastClickTime)) {
						mBackToast.show();
					} else {
						mBackToast.cancel();
						mBackToast = null;
						mainExit();
					}
				}
				mBackLastClickTime = System.currentTimeMillis();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	protected void mainExit() {
		finish();
		// Ends the whole process after finishing, not just this activity.
		System.exit(0);
	}

	@Override
	protected void onDestroy() {

		// Waits for task threads to end before the activity and its navigation and TTS resources
		// are torn down.
		TaskManager.waitAllThreadExit();
		super.onDestroy();
		unregisterReceiver(mStatusChangedReceiver);

		if (mAMapNavi != null) {
			mAMapNavi.stopGPS();
			mAMapNavi.stopNavi();
			mAMapNavi.destroy();
		}

		mTtsManager.destroy();
	}
}
