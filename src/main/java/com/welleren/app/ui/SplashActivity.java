/*
 * Startup screen that runs app initialization in onCreate and then schedules message 1 on its
 * handler, so the splash stays up for at least about two seconds. routeByState picks the guide or
 * the main screen from the stored app state, and each route finishes the splash. onResume parses
 * any push message passed in the launch intent and stores it on the application object. A back
 * press cancels the pending message before closing.
 */
package com.welleren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.badge.UnreadCounter;
import com.welleren.app.model.pojo.NewVersion;
import com.welleren.app.model.pojo.PushMessage;
import com.welleren.app.ui.main.GuideActivity;
import com.welleren.app.ui.main.MainActivity;
import com.welleren.app.utils.AppInitializer;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.CityDataLoader;
import com.welleren.app.utils.LocationHelper;
import com.welleren.app.utils.NewsCache;
import com.welleren.app.utils.StatisticsManager;
import com.google.gson.Gson;

/**
 * @ClassName: SplashActivity
 */
public class SplashActivity extends Activity {

    /**
     * Receives message 1 once the minimum display time has passed.
     */
    Handler handler = new SplashHandler(this);

    private void initApp() {

        long time = System.currentTimeMillis();

        AppInitializer.init(this);

        LocationHelper.getInstance().requestLocation(null);

        // 缓存的建议版本和当前版本一致就清空
        String ver = AppUtils.getVersionName();
        NewVersion version = NewsCache.getCachedVersion();
        // The cached version is cleared only when both versions are present and equal.
        if (version != null && ver != null && ver.equals(version.getVersionno())) {
            NewsCache.setCachedVersion(null);
        }

        // 应用状态不为 2 且缓存城市为空时加载城市
        if (UnreadCounter.getAppState() != 2
                && NewsCache.getCity() == null) {
            NewsCache.setCity(CityDataLoader.getInstance().loadCity(SplashActivity.this));
        }

        StatisticsManager.getInstance().startStatistics();

        // Time spent in the steps above is subtracted from the 2000 ms minimum. For example, 500
        // ms of work gives a 1500 ms delay, while 2500 ms sends the message at once.
        long cost = System.currentTimeMillis() - time;

        int halfTime = 2000;
        if (cost < halfTime) {
            handler.sendEmptyMessageDelayed(1, (int) (halfTime - cost));
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    final void routeByState() {
        // States 0 and 2 route directly, and state 1 also checks the guide version and the launch
        // flag. Any other value starts nothing and leaves the splash open.
        switch (UnreadCounter.getAppState()) {
            case 0:
                UnreadCounter.clearAppState();
                goToGuide();
                break;
            case 1:
                // A stored guide version other than 1 clears the app state and records 1, so this
                // reset happens once per guide version.
                if (1 != UnreadCounter.getGuideVersion()) {
                    UnreadCounter.clearAppState();
                    UnreadCounter.setGuideVersion(1);
                }
                if (1 != UnreadCounter.getLaunchFlag()) {
                    goToGuide();
                    break;
                } else {
                    // The launch version is recorded only on the path to the main screen.
                    UnreadCounter.setLaunchVersion(AppUtils.getAppVersion());
                    goToMain();
                    break;
                }
            case 2:
                goToMain();
                break;
        }
    }

    private void goToMain() {
        Intent i = new Intent();
        i.setClass(this, MainActivity.class);
        // If a main screen is already in the task, the activities above it are closed rather than
        // stacking a new one on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finishSplash();
    }

    private void goToGuide() {
        Intent i = new Intent();
        i.setClass(this, GuideActivity.class);
        // Tells the guide screen that it was opened from the splash.
        i.putExtra("is_splash", true);
        startActivity(i);
        finishSplash();
    }

    protected void finishSplash() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Drops the scheduled message so routing does not run after the user has left.
        handler.removeMessages(1);
        finishSplash();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initApp();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        // 处理推送过来的消息
        Gson gson = new Gson();
        String message = getIntent().getStringExtra("push_message");
        // With no extra, Gson returns null here, so the application's push message is reset to
        // null on every resume that lacks one.
        PushMessage pushMessage = gson.fromJson(message, PushMessage.class);
        WelleRenGasApplication.getInstance().pushMessage = pushMessage;
        super.onResume();
    }
}
