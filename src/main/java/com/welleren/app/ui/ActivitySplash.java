/*
 * Drives the launch screen. On first launch an agreement dialog must be confirmed before
 * initConfigData runs; later launches run it at once. initConfigData registers this activity for
 * login and ad-image callbacks from RemoteConfigHelper, then starts remote config. Login
 * completion posts START_MSG no sooner than SPLASH_TIME after start, and an ad arriving after
 * login reschedules it. START_MSG runs startNextActivity, which picks the guide, the ad or the
 * main screen; the ad screen counts down and then posts START_MSG again.
 */
package com.welleren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.NewVersion;
import com.welleren.app.model.pojo.PushMessage;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.ui.main.ActivityGuide;
import com.welleren.app.ui.main.ActivityMain;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.ApkUtil;
import com.welleren.app.utils.DialogUtil;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.RemoteConfigHelper;
import com.welleren.app.utils.TempManager;
import com.welleren.app.utils.Utility;
import com.google.gson.Gson;

public class ActivitySplash extends Activity implements RemoteConfigHelper.OnLoginSuccessListener,
  RemoteConfigHelper.OnAdImageLoadedListener, View.OnClickListener {

  /**
   * 闪屏显示时间
   */
  private static final long SPLASH_TIME = 1000;
  /**
   * 广告显示时间
   */
  private static final long SPLASH_AD_TIME = 1000;

  /**
   * 启动界面需要显示广告
   */
  private boolean isNeedShowAd;

  /**
   * 广告图片
   */
  private Bitmap mAdBitMap;
  /**
   * 广告跳转地址
   */
  private String mAdUrl;
  /**
   * 闪屏界面
   */
  private RelativeLayout mRlSplash;
  /**
   * 广告界面
   */
  private RelativeLayout mRlSplashAd;
  /**
   * 跳过
   */
  private LinearLayout mLlSkip;
  /**
   * 倒计时显示
   */
  private TextView mTvCountDownTime;
  /**
   * 广告图片
   */
  private CommonImageView mIvAd;

  /**
   * 一开始进入初始化登录完成
   */
  private boolean isLoginDone;

  /**
   * 启动时间
   */
  private long time;
  /**
   * Seconds shown on the ad screen. With 3, showAd posts START_MSG after 3 × 1000 ms, and the
   * countdown ticks 3→2 at one second and 2→1 at two seconds, then stops because 1 is not above 1.
   */
  private int countDownTime = 3;

  /**
   * 广告页面
   */
  private static final int REQ_AD = 201;
  /**
   * 服务协议页面
   */
  private static final int REQ_AGREEMENT = 202;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    initView();
    initListener();
    initData();
  }

  private void initView() {
    mRlSplash = (RelativeLayout) findViewById(R.id.rl_splash);
    mRlSplashAd = (RelativeLayout) findViewById(R.id.rl_splash_ad);
    mIvAd = (CommonImageView) findViewById(R.id.img_ad);
    mLlSkip = (LinearLayout) findViewById(R.id.ll_skip);
    mTvCountDownTime = (TextView) findViewById(R.id.tv_time);
  }

  private void initListener() {

    mLlSkip.setOnClickListener(this);
    mIvAd.setOnClickListener(this);
  }

  private void initData() {
    // An empty first-launch flag means the agreement was never confirmed; confirmAgreement stores
    // "false", so later launches skip the dialog.
    if (TextUtils.isEmpty(Utility.getFirstLauncheFlag())) {
      initAgreement();
    } else {
      initConfigData();
    }
  }

  private void initConfigData() {
    // Start time that checkTimeSendMessage measures the minimum splash duration against.
    time = System.currentTimeMillis();
    ApkUtil.createShortcut(this);
    // 获取当前经纬度
    LocationManageUtil.getInstance().startLocation(null);
    String version = MobileUtil.getVersionName();
    NewVersion nv = InfoConfigUtil.ReadNewVersion();
    // Clears the stored new-version record once the running version name equals it.
    if (nv != null && version != null && version.equals(nv.getVersionno())) {
      InfoConfigUtil.WriteNewVersion(null);
    }
    // On a new install or an update, seeds the city and share-config lists from TempManager when
    // none are stored.
    if (SpUpdate.startFromWhat() != SpUpdate.START_FROM_NORMAL) {
      if (InfoConfigUtil.ReadCityList() == null) {
        InfoConfigUtil.WriteCityList(TempManager.getManager().getCityList(this));
      }
      if (InfoConfigUtil.ReadShareConfigList() == null) {
        InfoConfigUtil.WriteShareConfigList(TempManager.getManager().getShareConfigList(this));
      }
    }
    // Listeners are set before initRemoteConfig so that callbacks it triggers reach this activity.
    RemoteConfigHelper.getInstance().setOnLoginSuccessListener(this);
    RemoteConfigHelper.getInstance().setOnAdImageLoadedListener(this);
    RemoteConfigHelper.getInstance().initRemoteConfig();
  }

  /**
   * 页面跳转与倒计时
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg != null && msg.what == START_MSG) {
        startNextActivity();
      } else if (msg != null && msg.what == COUNT_DOWN_MSG) {
        countDownTime--;
        mTvCountDownTime.setText(countDownTime + "");
        if (countDownTime > 1) {
          mHandler.sendEmptyMessageDelayed(COUNT_DOWN_MSG, 1000);
        }
      }
    }
  };
  private static final int START_MSG = 1;
  private static final int COUNT_DOWN_MSG = 2;

  /**
   * 页面跳转
   */
  private void startNextActivity() {
    final int start = SpUpdate.startFromWhat();
    LogUtil.i("welleren_test", "*********startNextActivity***************" + start);
    switch (start) {
    case SpUpdate.START_FROM_NEW_INSTALL:
      SpUpdate.initGuide();
      startGuide();
      break;
    case SpUpdate.START_FROM_UPDATE:
      // Users whose last saved version code is below 181 are logged out on update.
      if (SpUpdate.getVer() < 181) {
        // 上次启动的版本号小于181时登出
        UserInfoDBHelper.getInstance().logoutUserInfo();
      }
      int guide = SpUpdate.getGuideVersion();
      if (WelleRenGasApplication.GUIDE_VERSION != guide) {
        // 引导页版本变化时重新初始化引导页
        SpUpdate.initGuide();
        SpUpdate.setGuideVersion(WelleRenGasApplication.GUIDE_VERSION);
      }
      int splash = SpUpdate.getSplashVersion();
      // A changed splash version shows the guide. saveVer runs only in the else branch, so the
      // version code is not saved when the guide opens here.
      if (WelleRenGasApplication.SPLASH_VERSION != splash) {
        startGuide();
      } else {
        SpUpdate.saveVer(MobileUtil.getVersionCode());
        if (isNeedShowAd) {
          showAd();
        } else {
          startMain();
        }
      }
      break;
    case SpUpdate.START_FROM_NORMAL:
      if (isNeedShowAd) {
        showAd();
      } else {
        startMain();
      }
      break;
    default:
      break;
    }
  }

  @Override
  public void onClick(View v) {
    // The ad opens only when a URL came with it. The pending START_MSG is removed so navigation
    // waits, and onActivityResult posts it again on return.
    if (v == mIvAd) {
      if (!TextUtils.isEmpty(mAdUrl)) {
        mHandler.removeMessages(START_MSG);
        // 打开广告页面
        startWebActivity(mAdUrl, REQ_AD);
      }
    } else if (v == mLlSkip) {
      // Skip cancels the scheduled jump and jumps immediately.
      mHandler.removeMessages(START_MSG);
      mHandler.sendEmptyMessage(START_MSG);
    }
  }

  /**
   * 判断时间
   */
  private void checkTimeSendMessage() {
    // Example: login finishing 400 ms after start delays START_MSG by 600 ms, while finishing
    // after 1500 ms sends it at once.
    long cur = System.currentTimeMillis() - time;
    if (cur < SPLASH_TIME) {
      mHandler.sendEmptyMessageDelayed(START_MSG, (int) (SPLASH_TIME - cur));
    } else {
      mHandler.sendEmptyMessage(START_MSG);
    }
  }

  @Override
  public void onLoginSuccess() {
    isLoginDone = true;
    checkTimeSendMessage();
  }

  @Override
  public void onAdImageLoaded(Bitmap bitmap, String url) {
    // A null bitmap is ignored. If login already finished, START_MSG was already scheduled with
    // isNeedShowAd false, so it is removed and rescheduled to pick up the ad; otherwise
    // onLoginSuccess schedules it later.
    if (bitmap != null) {
      isNeedShowAd = true;
      mAdUrl = url;
      mAdBitMap = bitmap;
      if (isLoginDone) {
        mHandler.removeMessages(START_MSG);
        checkTimeSendMessage();
      }
    }
  }

  // 显示广告
  private void showAd() {
    // Clearing the flag makes the next START_MSG go to the main screen instead of showing the ad
    // again.
    isNeedShowAd = false;
    mRlSplash.setVisibility(View.GONE);
    mRlSplashAd.setVisibility(View.VISIBLE);
    mTvCountDownTime.setText(countDownTime + "");
    mIvAd.setImageBitmap(mAdBitMap);
    mHandler.sendEmptyMessageDelayed(COUNT_DOWN_MSG, 1000);
    mHandler.sendEmptyMessageDelayed(START_MSG, countDownTime * SPLASH_AD_TIME);
  }

  /**
   * 首页导航
   */
  private void startMain() {
    Intent intent = new Intent();
    intent.setClass(this, ActivityMain.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    quitActivity();
  }

  /**
   * 引导图
   */
  private void startGuide() {
    Intent intent = new Intent();
    intent.setClass(this, ActivityGuide.class);
    intent.putExtra("is_splash", true);
    startActivity(intent);
    quitActivity();
  }

  private void startWebActivity(String url, int requestCode) {
    Intent intent = new Intent(this, ActivityWebView.class);
    intent.putExtra("web_can_go_back", false);
    intent.putExtra("is_get_web_title", true);
    intent.putExtra("web_url", url);
    startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onResume() {
    WelleRenGasApplication.getInstance().getAnalytics().onResume(this);
    JPushInterface.onResume(this);
    // Each resume parses the push-message extra into the application field; an absent extra yields
    // null.
    Gson gson = new Gson();
    WelleRenGasApplication.getInstance().mPushMessage =
        gson.fromJson(getIntent().getStringExtra("push_message"), PushMessage.class);
    super.onResume();
  }

  @Override
  protected void onPause() {
    WelleRenGasApplication.getInstance().getAnalytics().onPause(this);
    JPushInterface.onPause(this);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Removing START_MSG keeps a pending jump from opening another screen after this one finishes.
    mHandler.removeMessages(START_MSG);
    quitActivity();
  }

  /**
   * 退出
   */
  protected void quitActivity() {
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a return from the ad page resumes navigation; returning from the agreement page leaves
    // the dialog flow as it is.
    if (requestCode == REQ_AD) {
      // 从广告页面返给闪屏
      mHandler.sendEmptyMessage(START_MSG);
    }
  }

  /**
   * 用户服务协议
   */
  private void initAgreement() {
    DialogUtil.getIstance().showAgreementDialog(this, new DialogUtil.AgreementClickListener() {

      @Override
      public void showAgreement() {
        startWebActivity(WelleRenGas.WELLEREN_AGREEMENT_URL, REQ_AGREEMENT);
      }

      @Override
      public void cancelAgreement() {
        // Declining the agreement finishes the activity and ends the process.
        quitActivity();
        System.exit(0);
      }

      @Override
      public void confirmAgreement() {
        Utility.setFirstLauncheFlag("false");
        initConfigData();
      }
    });
  }
}
