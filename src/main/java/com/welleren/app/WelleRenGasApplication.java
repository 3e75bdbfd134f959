/*
 * Sets up process-wide services when the app starts and holds state that the rest of the app
 * shares. The constructor stores the instance, so getInstance works from then on.
 * attachBaseContext installs MultiDex before onCreate runs. onCreate then records the network and
 * storage status, registers their receivers, and initializes push, the voice SDK log setting, the
 * Alibaba SDK (asynchronously), one-key login, analytics, the logger and the cache. Payment
 * listeners, the coupon list, user info and the pending order are kept as plain references and are
 * not copied.
 */
package com.welleren.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.alibaba.sdk.android.AlibabaSDK;
import com.welleren.app.model.pojo.GasCoupon;
import com.welleren.app.model.pojo.GasData;
import com.welleren.app.model.pojo.PushMessage;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.plugin.analytics.AnalyticsFactory;
import com.welleren.app.plugin.analytics.AnalyticsImp;
import com.welleren.app.receiver.ExternalStorageReceiver;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskManager;
import com.welleren.app.utils.ACache;
import com.welleren.app.utils.JPushInitUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.iflytek.cloud.Setting;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.taobao.tae.sdk.callback.InitResultCallback;

import java.util.HashMap;
import java.util.List;

public class WelleRenGasApplication extends Application {
    public static final int GUIDE_VERSION = 1;
    public static final int SPLASH_VERSION = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the Application, which
     * is the main thread, so runOnUIThread posts work to the UI thread.
     */
    private Handler mObservableHandler = new Handler();

    private static WelleRenGasApplication instance;
    private HashMap<String, Object> mWxPayListener = new HashMap<>(); // 微信支付监听器
    private List<GasCoupon> mAvailableCouponList;   // 可用优惠券列表
    private ACache cache;

    /**
     * Static fields live as long as the process, apart from any single Activity; nothing shown
     * here assigns them.
     */
    public static UserInfo mUserInfo;
    public static GasData mPreOrder;

    public PushMessage mPushMessage;

    private final String LOG_TAG = "autogo";

    private AnalyticsImp statistical;

    public WelleRenGasApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so the static network and SD card flags hold real values before any SDK or
        // screen reads them.
        setNetAndSDCard();	//注册网络和SD卡状态变化监听器

        JPushInitUtil.init(this);   //初始化极光推送
        Setting.setShowLog(false);  //语音插件关闭日志

        //初始化阿里百川
        AlibabaSDK.asyncInit(this, new InitResultCallback() {

            @Override
            public void onSuccess() {
                // 此处说明baichuan初始化成功
                LogUtil.i("lixiao", "TaeSDK 初始化成功");
            }
            @Override
            public void onFailure(int code, String info) {
                // 此处说明baichuan初始化失败
                LogUtil.i("lixiao", "初始化异常，code = " + code + ", info = " + info);
            }
        });

        initOneKeyLogin();  //初始化一键登录
        initStatistics();   //统计初始化
        initLogger();   //初试化日志管理
        initACache();   //初始化缓存
    }

    //缓存
    private void initACache() {
        cache = ACache.get(this);
    }

    //日志管理
    private void initLogger() {

        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  //隐藏线程类
                .methodCount(1) //方法类总数
                .tag(LOG_TAG)  //全局tag
                .build();

        // isLoggable is checked on every log call, so changing MobileUtil.getDebugMode later turns
        // output on or off without adding the adapter again.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return MobileUtil.getDebugMode();
            }
        });

    }

    //集成百度统计
    private void initStatistics() {
        statistical = AnalyticsFactory.createStatistics(AnalyticsFactory.StatisticsType.baiduStatistics,
                this);
    }

    public AnalyticsImp getAnalytics() {
        // Creates the object lazily when this is called before onCreate has run initStatistics, so
        // callers never get null.
        if (statistical == null)
            statistical = AnalyticsFactory.createStatistics(AnalyticsFactory.StatisticsType.baiduStatistics, this);

        return statistical;
    }

    //初始化一键登录
    private void initOneKeyLogin () {
        OneKeyLoginManager.getInstance().init(getApplicationContext(), "YOUR_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                LogUtil.e("lib","application初始化code="+code + "result==" + result);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes from secondary dex files can be loaded by the
        // SDK setup code.
        MultiDex.install(this);
    }

    public static synchronized WelleRenGasApplication getInstance() {
        return instance;
    }

    public void runOnUIThread(Runnable r) {
        mObservableHandler.post(r);
    }

    // 获取微信支付监听器
    public HashMap<String, Object> getPayListener() {
        return mWxPayListener;
    }

    // 添加微信支付监听器
    public void setPayListener(HashMap<String, Object> weiXinPayListener) {
        // Replaces the whole map reference rather than merging entries into the existing map.
        this.mWxPayListener = weiXinPayListener;
    }

    // 获取可用优惠券列表
    public List<GasCoupon> getAvailableCouponList() {
        return mAvailableCouponList;
    }

    // 添加可用优惠券列表
    public void setAvailableCouponList(List<GasCoupon> availableCouponList) {
        this.mAvailableCouponList = availableCouponList;
    }
    /**
     * Works out netStatus, where 2 is mobile, 1 is other (Wi-Fi) and 0 is none, and the SD card
     * mount flag, then registers receivers for later changes. Mobile is tested first, so when
     * mobile and Wi-Fi both report connected the result is 2. For example, an active Wi-Fi network
     * with mobile down gives 1.
     */
    public void setNetAndSDCard() {
        ConnectivityManager connectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprsNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo activNetInfo = connectivity.getActiveNetworkInfo();
        if(activNetInfo == null){
            // A network that is only connecting still counts as up, because
            // isConnectedOrConnecting is true for both states.
            if (gprsNetInfo != null && (gprsNetInfo.isConnected() || gprsNetInfo.isConnectedOrConnecting()))
            {
                NetStatusReceiver.netStatus = 2;
            }
            else if (wifiNetInfo != null && (wifiNetInfo.isConnected() || wifiNetInfo.isConnectedOrConnecting()))
            {
                NetStatusReceiver.netStatus = 1;
            }
            else
            {
                NetStatusReceiver.netStatus = 0;
            }
        }
        else{
            if (activNetInfo.isConnected() || activNetInfo.isConnectedOrConnecting())
            {
                if (gprsNetInfo != null && (gprsNetInfo.isConnected() || gprsNetInfo.isConnectedOrConnecting()))
                {
                    NetStatusReceiver.netStatus = 2;
                }
                else
                {
                    // Any active connection other than mobile is treated as Wi-Fi.
                    NetStatusReceiver.netStatus = 1;
                }
            }
            else
            {
                NetStatusReceiver.netStatus = 0;
            }
        }

        //注册SD卡状态变化广播接收器
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            ExternalStorageReceiver.isSDCardMounted = true;
        }
        else
        {
            ExternalStorageReceiver.isSDCardMounted = false;
        }

        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastReceiver mReceiver = new NetStatusReceiver();
        this.registerReceiver(mReceiver, mFilter);

        IntentFilter sdCardFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        // Media broadcasts carry a file: URI as their data. Without this scheme the filter would
        // only match intents with no data, and no mount events would arrive.
        sdCardFilter.addDataScheme("file");
        sdCardFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        sdCardFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        sdCardFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        BroadcastReceiver sdCardReceiver = new ExternalStorageReceiver();
        this.registerReceiver(sdCardReceiver, sdCardFilter);
    }

    @Override
    public void onLowMemory() {
        LogUtil.d("smallImageCache", "JiaYouBaoApplication-》内存吃紧！");
        // Frees cached images before the framework's own low-memory handling runs.
        TaskManager.clearImageCache();
        super.onLowMemory();
    }

    public ACache getCache() {
        // Same lazy fallback as getAnalytics, for callers that run before initACache.
        if (cache == null)
            cache = ACache.get(this);

        return cache;
    }
}
