/*
 * Runs the app's home screen: a rotating ad banner, a pulsing main button and entry tiles that
 * open feature screens, most of which send a guest to the login/register flow first. Start-up
 * binds views, registers a login broadcast receiver, builds the banner from the cached config and
 * then requests fresh ads, which rebuild it when they arrive. A version check runs next, and its
 * completion starts a location lookup followed by a request for a one-time user alert dialog.
 * While resumed, a single-thread scheduled executor posts to a main-thread Handler every three
 * seconds to advance the banner; onPause stops it and the button animation. Results from the login
 * and purchase screens either chain into further screens or reload the cached user.
 */
package com.welleren.app.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.HomeBanner;
import com.welleren.app.model.pojo.HomeBannerInfo;
import com.welleren.app.model.pojo.PushMessageInfo;
import com.welleren.app.model.pojo.SystemInitConfig;
import com.welleren.app.model.pojo.UserAlert;
import com.welleren.app.model.pojo.UserAlertInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.plugin.HfaxPay;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.BannerAdapter;
import com.welleren.app.ui.main.discover.ActivityRecommend;
import com.welleren.app.ui.main.homepage.SwitchOilStationActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.ui.view.UserAlertDialog;
import com.welleren.app.utils.CheckVersionUtil;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.JPushInitUtil;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 主页面描述ActivityHome
 */
public class ActivityHome extends BaseActivity implements BannerAdapter.OnBannerClickListener, ViewPager.OnPageChangeListener, LocationManageUtil.OnLocationListener, UserAlertDialog.OnOpenWebListener, CheckVersionUtil.OnCheckVersionDoneListener {

    /**
     * 跳转到登陆页的标识
     */
    private static final int REQ_LOGIN_REGISTER = 201;

    /**
     * Request code for ActivityLogin, started from startFirstLogin; its result either finishes
     * this screen or reloads mUserInfo.
     */
    private static final int REQ_LOGIN = 202;

    /**
     * Request code used by startRecharge when opening ActivityRecharge.
     */
    private static final int REQ_RECHARGE = 203;

    /**
     * In onActivityResult this is handled the same way as REQ_GROUP_BUYING: a bought-goods result
     * opens the non-oil goods list.
     */
    private static final int REQ_ORDER = 204;

    /**
     * Request code for ActivityGroupBuying; a result flagged is_buy_goods goes on to the non-oil
     * goods list.
     */
    private static final int REQ_GROUP_BUYING = 205;

    /**
     * Request code for NotOilList, opened by startNotOil.
     */
    private static final int REQ_NOT_OIL = 206;

    /**
     * Request code for either fuel card screen, chosen in startFuelCard.
     */
    private static final int REQ_FUEL_CARD = 207;


    /**
     * Entry tiles; initListener routes all their clicks to onClickEvent, which tells them apart by
     * reference equality.
     */
    private LinearLayout mRlGroupBuying, mRlOtherBuying, mRlScan, mRlGoCharge;

    /**
     * Tile that launches HfaxPay financing with the same arguments as mRlOtherBuying.
     */
    private LinearLayout mHfaxFinancingLL;

    /**
     * Main button that pulses through the two scale animations and opens the gas place flow when
     * tapped.
     */
    private Button mBtnGoGas;

    private BannerAdapter mAdapter;

    private HomeBanner mHomeBanner;

    private ViewPager mVpBanner;

    private LinearLayout mLlPoint;

    /**
     * Counts the scale phases that have started, whether small or big; the loop stops when a big
     * phase ends with the count at 6 or more. Trace: small 1, big 2, small 3, big 4, small 5, big
     * 6, then the check 6 < 6 fails, giving three cycles. onPause resets it so each resume plays
     * three cycles again.
     */
    private int mAnimationCount;

    private Animation mScaleSmallAnimation;

    private Animation mScaleBigAnimation;

    /**
     * True between onPause and onResume; startAlert returns early while it is set, so no alert
     * dialog opens over a paused screen.
     */
    private boolean mIsPause;

    /**
     * Coordinates from the latest location fix, sent with the user alert request.
     */
    private double mLongitude, mLatitude;

    /**
     * Either the cached server ads or three empty placeholder entries; its size sets the number of
     * pages and dots and is the modulus for automatic rotation.
     */
    private List<HomeBannerInfo> mBanners;

    /**
     * One image view per banner entry, in the same order, handed to BannerAdapter.
     */
    private List<CommonImageView> mImages;

    /**
     * Created again in every onResume and shut down in onPause, so it only drives the banner while
     * the screen is in the foreground.
     */
    private ScheduledExecutorService mTimer;

    /**
     * mCurrentItem is the page the timer advances from; mLastItem is the dot that is highlighted
     * now. Both go back to 0 whenever the banner is rebuilt.
     */
    private int mCurrentItem, mLastItem;

    /**
     * Set once the version check reports completion; until then onResume does not start the alert
     * lookup.
     */
    private boolean mIsAlreadyShowUpdate;

    /**
     * Set as soon as an alert is shown, so later resumes and location callbacks skip the lookup;
     * the login broadcast clears it again.
     */
    private boolean mIsAlreadyShowAlert;
    
    /**
     * User snapshot loaded in initView and reloaded after a login result or the login broadcast.
     * The financing branches read their arguments from it, while the login checks query the
     * database again.
     */
    private UserInfo mUserInfo;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_home);
    }

    /**
     * Banner views are built from the cache before getHomeBanner sends its request. The version
     * check comes last; its listener, onCheckVersionDone, starts the alert chain.
     */
    @Override
    public void initView() {
        initChildView();
        mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (null == mUserInfo) {
            // With no stored user the push alias is empty and the tag is member_guest.
            JPushInitUtil.setAliasAndTags(this, "", "member_guest");
        } else {
            JPushInitUtil.setAliasAndTags(this, mUserInfo.getMember().getCode(), mUserInfo.getMember().getTags());
            LogUtil.i("debuguser","mUserInfo.getMember().getCode(): "+mUserInfo.getMember().getCode());
        }

        initData();
        // Passing this registers onCheckVersionDone as the callback that runs when the check
        // finishes.
        CheckVersionUtil.getInstance(this).checkVersion(true,this);
    }

    /**
     * Logs the screen width and height in pixels.
     */
    private void screenSize(){
		LogUtil.i("ActivityHome","------w----->" + MobileUtil.getScreenWidthIntPx() +
		"-----h----->"+MobileUtil.getScreenHeightIntPx());
	}

    /**
     * 绑定所有控件
     */
    private void initChildView() {
        // The casts must match the view types in activity_home, or a ClassCastException is thrown
        // here.
        mRlGroupBuying = (LinearLayout) this.findViewById(R.id.rl_group_buying);
        mRlOtherBuying = (LinearLayout) this.findViewById(R.id.rl_other_buying);
        mRlScan = (LinearLayout) this.findViewById(R.id.rl_scan);
        mRlGoCharge = (LinearLayout) this.findViewById(R.id.rl_charge);
        mBtnGoGas = (Button) this.findViewById(R.id.btn_go_gas);
        mVpBanner = (ViewPager) this.findViewById(R.id.vp_banner);
        mLlPoint = (LinearLayout) this.findViewById(R.id.ll_point);
        mHfaxFinancingLL = (LinearLayout) this.findViewById(R.id.hfax_financing_ll);

        // Listens for the login action broadcast; the receiver reloads the user and requests the
        // banner again. It is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.welleren.app.action.USER_LOGIN");
        registerReceiver(mLoginReceiver, filter);

        // The two animations are chained back and forth by the listeners set in startAnimation.
        mScaleSmallAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim_small);
        mScaleBigAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim_big);

        initListener();

        // Builds the banner from the cached config so pages exist before the network reply comes
        // back.
        initBanner();

    }

    /**
     * 加油站按钮缩放动画
     */
    private void startAnimation() {
        // Listeners are set again on every call, replacing those from the previous resume; both
        // animation objects are shared across calls.
        mScaleSmallAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mAnimationCount++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A finished shrink always continues with the grow phase; only the grow phase
                // checks the count.
                mBtnGoGas.startAnimation(mScaleBigAnimation);
            }
        });
        mScaleBigAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mAnimationCount++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Below 6 the loop goes on; at 6 it stops after three full cycles.
                if (mAnimationCount < 6) {
                    mBtnGoGas.startAnimation(mScaleSmallAnimation);
                }
            }
        });

        // The Handler is created on the main thread here, so the first shrink starts there after a
        // 100 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBtnGoGas.startAnimation(mScaleSmallAnimation);
            }
        }, 100);
    }

    /**
     * 初始化Banner数据
     */
    private void initData() {
        // Only the banner request is sent here; the alert request waits for the version check and
        // the location fix.
        getHomeBanner();
    }

    /**
     * 添加广告条
     */
    private void initBanner() {
        // ReadHomeBanner returns the cached banner; if it is null or has no ads, three empty
        // HomeBannerInfo entries are used so the pager still has three pages and dots.
        mHomeBanner = InfoConfigUtil.ReadHomeBanner();
        mBanners = new ArrayList<HomeBannerInfo>();
        if (mHomeBanner != null && mHomeBanner.getAds() != null) {
            mBanners = mHomeBanner.getAds();
        } else {
            for (int i = 0; i < 3; i++) {
                HomeBannerInfo info = new HomeBannerInfo();
                mBanners.add(info);
            }
        }

        // Old dots are removed first because this method runs again after each successful banner
        // response.
        mLlPoint.removeAllViews();
        mLastItem = 0;
        mCurrentItem = 0;
        mImages = new ArrayList<CommonImageView>();
        // Each entry gets an image and a dot at the same index; dot 0 starts selected to match
        // page 0.
        for (int i = 0; i < mBanners.size(); i++) {
            CommonImageView image = new CommonImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImages.add(image);

            ImageView imgPoint = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Dots sit 2 dp apart on each side.
            params.setMargins(MobileUtil.dpToPx(2), 0, MobileUtil.dpToPx(2), 0);
            imgPoint.setLayoutParams(params);
            if (i == 0) {
                imgPoint.setBackgroundResource(R.drawable.banner_point_selected);
            } else {
                imgPoint.setBackgroundResource(R.drawable.banner_point);
            }
            mLlPoint.addView(imgPoint, i);
        }
        // A new adapter replaces the old one on every rebuild, so the pager shows the new lists.
        mAdapter = new BannerAdapter(this, mImages, mBanners);
        mAdapter.setOnBannerClickListener(this);
        mVpBanner.setAdapter(mAdapter);
    }

    /**
     * 当版本更新检测完后调用
     */
    @Override
    public void onCheckVersionDone() {
        LogUtil.i("debuguser", "onCheckVersionDone=========");
        // From now on every onResume also tries the alert lookup.
        mIsAlreadyShowUpdate = true;

        getUserAlertLocation();
    }

    /**
     * 设置Alert消息弹框显示
     *
     * @param bury 活动内容
     */
    private void startAlert(UserAlertInfo bury) {
        // Returns when paused, when no alert came back, or when SpUpdate.isUserAlert rejects this
        // alert type.
        if (mIsPause || bury == null || !SpUpdate.isUserAlert(bury.getAlertType())) {
            return;
        }

        // Set before the dialog opens so the lookup chain does not request or show a second alert.
        mIsAlreadyShowAlert = true;
        //  funType 为1是弹出web，其他为文本
        if (bury.getFunType() == 1) {
            // The web dialog reports links the user opens through onOpenWeb.
            showUserAlertWebDialog(bury.getUrl(), bury.getAlertType());
        } else {
            showUserAlertDialog(bury.getContent());
        }
    }

    /**
     * 显示文本弹框
     *
     * @param message 弹框内容
     */
    private void showUserAlertDialog(String message) {
        // Plain text dialog with a single close button that dismisses it.
        final AlertDialog dlg = new AlertDialog(this);
        dlg.setMessage(message);
        dlg.setOkBtn(getString(R.string.dialog_btn_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.closeDlg();
            }
        });

        dlg.show();
    }

    /**
     * 显示网页弹框
     *
     * @param url       需要弹框的网址
     * @param alertType 弹框类型
     */
    private void showUserAlertWebDialog(String url, String alertType) {
        UserAlertDialog userAlertDialog = new UserAlertDialog(this);
        userAlertDialog.setUrl(url, alertType);
        // Links opened inside the dialog come back to onOpenWeb on this activity.
        userAlertDialog.setOnOpenWebListener(this);
        userAlertDialog.show();
    }

    /**
     * 打开新界面
     *
     * @param title     界面标题
     * @param url       跳转连接
     * @param isFullUrl 是否全屏显示
     */
    @Override
    public void onOpenWeb(String title, String url, boolean isFullUrl) {
        // Requires a logged-in user and turns off sharing; the URL passes through formatUrl first.
        startWeb(true, false, isFullUrl, title, WelleRenGas.getInstance().formatUrl(url));
    }

    /**
     * Ads前移后退
     */
    @Override
    public void onPageSelected(int arg0) {
        // Both the old and the new dot must exist, which guards indexes that a rebuild with fewer
        // dots removed. Setting mCurrentItem keeps the timer going on from the page the user
        // swiped to.
        if (mLlPoint != null && mLlPoint.getChildAt(mLastItem) != null && mLlPoint.getChildAt(arg0) != null) {
            mLlPoint.getChildAt(mLastItem).setBackgroundResource(R.drawable.banner_point);
            mLlPoint.getChildAt(arg0).setBackgroundResource(R.drawable.banner_point_selected);
            mLastItem = arg0;
            mCurrentItem = arg0;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


    /**
     * banner条
     * 定时器，更新banner图
     */
    private class SwitchTask implements Runnable {

        /**
         * Runs on the executor thread and only posts an empty message, so the page change happens
         * on the main thread in mHandler.
         */
        @Override
        public void run() {
            /// 更新图片
            mHandler.obtainMessage().sendToTarget();
        }
    }

    /**
     * 接收定时器，显示Banner
     */
    private Handler mHandler = new Handler() {
        // Handler created at field initialisation, so it handles messages on the main thread.
        @Override
        public void handleMessage(Message msg) {
            // 更新图片
            if (mBanners == null || mBanners.isEmpty()) {
                return;
            }
            // Wraps around the list: with 3 banners the pages go 0, 1, 2, 0.
            mCurrentItem = (mCurrentItem + 1) % mBanners.size();
            // The page change calls onPageSelected, which moves the highlighted dot and mLastItem.
            mVpBanner.setCurrentItem(mCurrentItem);
        }

    };


    private void initListener() {
        mRlGroupBuying.setOnClickListener(this);
        mRlOtherBuying.setOnClickListener(this);
        mRlScan.setOnClickListener(this);
        mRlGoCharge.setOnClickListener(this);
        mBtnGoGas.setOnClickListener(this);
        mHfaxFinancingLL.setOnClickListener(this);

        // Page changes come back to onPageSelected to keep the dots in step.
        mVpBanner.setOnPageChangeListener(this);
    }

    /**
     * 获取经纬度
     */
    private void getUserAlertLocation() {
        // Only one alert per login session; the login broadcast resets this flag.
        if (mIsAlreadyShowAlert) {
            LogUtil.i("debuguser", "mIsAlreadyShowAlert return");
            return;
        }

        LocationManageUtil manage = LocationManageUtil.getInstance();
        // Acts only when the location manager reports it is stopped; otherwise nothing happens
        // here.
        if (manage.isStop()) {
            // A stored fix is used at once; without one a new lookup is started, and its result
            // arrives in onReceiveLocation.
            AMapLocation location = manage.getLocation();
            if (location != null) {
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
                LogUtil.i("debuguser", "getUserAlert1111111111111");
                getUserAlert();
            } else {
                manage.startLocation(this);
            }
        }
    }

    /**
     * 获取位置
     */
    @Override
    public void onReceiveLocation(AMapLocation location, String addressName, String cityName) {
        // A null location is ignored, so no alert request is made.
        if (location != null) {
            mLongitude = location.getLongitude();
            mLatitude = location.getLatitude();
            LogUtil.i("debuguser", "getUserAlert222222222222222");
            getUserAlert();
        }
    }
    /**
     * 获取首页广告列表，未登录时以游客身份请求
     */
    private void getHomeBanner() {
        // Reads the user from the database again, not from the field; memberId stays "guest" when
        // no one is logged in.
        UserInfo mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
        String memberId = "guest";
        if (mUserInfo != null) {
            memberId = mUserInfo.getMemberid();
        }
        // The response arrives in onHttpRecvOK with the HOME_AD_LIST tag.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getHomeAdList(memberId, 1), this);
    }
    /**
     * 获取用户弹框信息
     */
    private void getUserAlert() {
        // Guests get no alert request; the response arrives in onHttpRecvOK with the
        // GET_USER_ALERT tag.
        UserInfo myUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (myUserInfo == null) {
            return;
        }
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getUserAlert(myUserInfo.getMemberid(), mLongitude, mLatitude, "gaode", "1", ""), this);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == mBtnGoGas) {
            StatService.onEvent(this, "event_gas", getString(R.string.home_page_event_gas), 1);
            startGasPlace();
        } else if (v == mRlGoCharge) {
            StatService.onEvent(this, "event_recharge", getString(R.string.home_page_event_recharge), 1);
            startFuelCard();
        } else if (v == mRlGroupBuying) {
            StatService.onEvent(this, "event_group_buying", getString(R.string.home_page_event_group_buying), 1);
            startGroupBuying();
        } else if (v == mRlOtherBuying) {
            // Login is checked against the database, but the financing arguments come from the
            // mUserInfo field, and the call is made only if that field is not null.
            if (UserInfoDBHelper.getInstance().getUserInfo() == null) {
                startLoginRegisterActivity();
                return;
            }
            // Values that are missing from the user record are passed as empty strings.
            String mHxMerchantId = "", mHxAuthKey = "" , mHxChannelKey = "";
            if(mUserInfo != null) {
                if(mUserInfo.getHfzx() != null){
                    mHxAuthKey = mUserInfo.getHfzx().getAuthKey();
                    mHxMerchantId = mUserInfo.getHfzx().getMerchantId();
                    mHxChannelKey = mUserInfo.getHfzx().getChannelKey();
                }
                String mLoginName = "", mMemberId = "", mPhone = "";
                if(mUserInfo.getMember() != null){
                    mLoginName = mUserInfo.getMember().getLoginName();
                    mMemberId = mUserInfo.getMember().getCode();
                    mPhone = mUserInfo.getMember().getPhone();
                }

                String mWxAppId = "";
                if(mUserInfo.getSecurepay() != null && mUserInfo.getSecurepay().getWx() != null){
                    mWxAppId = mUserInfo.getSecurepay().getWx().getWXAppId();
                }
                
                // Hands the member, channel and payment values, the member id and this activity to
                // HfaxPay.
                new HfaxPay().financing(mLoginName, mMemberId, mPhone, mHxAuthKey, mHxChannelKey, mHxMerchantId, mWxAppId, mUserInfo.getMemberid(), this);
            }
        } else if (v == mRlScan) {
            // 扫码入口暂无操作
        } else if (v == mHfaxFinancingLL) {
            // Same login check and argument building as the mRlOtherBuying branch.
            if (UserInfoDBHelper.getInstance().getUserInfo() == null) {
                startLoginRegisterActivity();
                return;
            }
            String mHxMerchantId = "", mHxAuthKey = "" , mHxChannelKey = "";
            if(mUserInfo != null) {
                if(mUserInfo.getHfzx() != null){
                    mHxAuthKey = mUserInfo.getHfzx().getAuthKey();
                    mHxMerchantId = mUserInfo.getHfzx().getMerchantId();
                    mHxChannelKey = mUserInfo.getHfzx().getChannelKey();
                }
                String mLoginName = "", mMemberId = "", mPhone = "";
                if(mUserInfo.getMember() != null){
                    mLoginName = mUserInfo.getMember().getLoginName();
                    mMemberId = mUserInfo.getMember().getCode();
                    mPhone = mUserInfo.getMember().getPhone();
                }

                String mWxAppId = "";
                if(mUserInfo.getSecurepay() != null && mUserInfo.getSecurepay().getWx() != null){
                    mWxAppId = mUserInfo.getSecurepay().getWx().getWXAppId();
                }

                new HfaxPay().financing(mLoginName, mMemberId, mPhone, mHxAuthKey, mHxChannelKey, mHxMerchantId, mWxAppId, mUserInfo.getMemberid(), this);
            }
        }
    }



    /**
     * 首页顶部广告点击：
     * 1-打开网页；
     * 2-调用对应功能。
     */
    @Override
    public void onBannerClick(HomeBannerInfo info) {
        // funType 1 opens the URL, only if it is not empty, with login required and sharing on; 2
        // dispatches by function name; any other value is ignored.
        if (1 == info.getFunType()) {
            if (!TextUtils.isEmpty(info.getUrl())) {
                startWeb(true, true, false, info.getAdName(), WelleRenGas.getInstance().formatUrl(info.getUrl()));
            }
        } else if (2 == info.getFunType()) {
            invokeFunction(info);
        }
    }

    /**
     * 根据功能名跳转：share、station、news、sales
     */
    private void invokeFunction(HomeBannerInfo info) {
        // Unknown function names are ignored. share and station require login, while news and
        // sales open without a check and pass share type "1" or "2".
        if ("share".equals(info.getFunName())) {//推荐好友
            startRecommend();
        } else if ("station".equals(info.getFunName())) {
            startWeb(true, true, false, info.getAdName(), WelleRenGas.getInstance().formatUrl(info.getUrl()));
        } else if ("news".equals(info.getFunName())) {
            startNewsAndSaleWeb(info.getAdName(), WelleRenGas.getInstance().formatUrl(info.getUrl()), "1");
        } else if ("sales".equals(info.getFunName())) {
            startNewsAndSaleWeb(info.getAdName(), WelleRenGas.getInstance().formatUrl(info.getUrl()), "2");
        }
    }

    /**
     * When needCheckLogin is set, a guest is sent to login/register and no web screen opens.
     */
    private void startWeb(boolean needCheckLogin, boolean canShare, boolean isFullUrl, String title, String url) {
        if (needCheckLogin && UserInfoDBHelper.getInstance().getUserInfo() == null) {
            startLoginRegisterActivity();
            return;
        }
        Intent intent = new Intent(ActivityHome.this, ActivityWebView.class);

        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        intent.putExtra("web_is_full", isFullUrl);
        // An empty title asks the web screen to take its title from the page.
        intent.putExtra("is_get_web_title", TextUtils.isEmpty(title));
        // 1 shows the share action in the top-right corner, 0 hides it.
        intent.putExtra("web_right_top_type", canShare ? 1 : 0);
        intent.putExtra("web_can_go_back", false);
        startActivity(intent);
    }

    private void startNewsAndSaleWeb(String title, String url, String shareType) {
        // Always shows the share action and passes the share type; no login check.
        Intent intent = new Intent(ActivityHome.this, ActivityWebView.class);

        intent.putExtra("web_title", title);
        intent.putExtra("web_share_type", shareType);
        intent.putExtra("web_right_top_type", 1);
        intent.putExtra("web_can_go_back", false);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    public void setRefreshData() {

    }


    /**
     * 进入登录页面
     *
     * @param isStart 是否为登录注册方式
     */
    private void startFirstLogin(boolean isStart) {

        // Switches the push alias back to guest before the login screen opens.
        JPushInitUtil.setAliasAndTags(this, "", "member_guest");

        Intent intent = new Intent(this, ActivityLogin.class);
        intent.putExtra("is_login_register", isStart);
        startActivityForResult(intent, REQ_LOGIN);
    }

    /**
     * 加油地图
     */
    private void startGasPlace() {
        // Guests are sent to the login/register flow.
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            startLoginRegisterActivity();
            return;
        }
    }


    /**
     * 加油卡
     * 我的加油卡
     */
    private void startFuelCard() {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            startLoginRegisterActivity();
            return;
        }

        // A positive getMyOilCard value opens the user's card screen; 0 or less opens the general
        // fuel card screen.
        Intent intent = new Intent(this, userInfo.getMyOilCard() > 0 ? ActivityMyFuelCard.class : ActivityFuelCard.class);
        startActivityForResult(intent, REQ_FUEL_CARD);
    }

    /**
     * 开始直充充值
     */
    private void startRecharge() {

        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            startLoginRegisterActivity();
            return;
        }

        // 0 means recharge is switched off: the configured rechargeMsg is shown if present,
        // otherwise the built-in recharge_off string, and no screen opens.
        if (userInfo.getRechargeOnOff() == 0) {
            SystemInitConfig systemInitConfig = InfoConfigUtil.ReadSystemInitConfig();
            if (systemInitConfig != null && !TextUtils.isEmpty(systemInitConfig.getRechargeMsg())) {
                TipsToast.getInstance().showTipsWarning(systemInitConfig.getRechargeMsg());
            } else {
                TipsToast.getInstance().showTipsWarning(getString(R.string.recharge_off));
            }
            return;
        }

        startActivityForResult(new Intent(this, ActivityRecharge.class), REQ_RECHARGE);
    }

    /**
     * 团购活动
     */
    private void startGroupBuying() {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            startLoginRegisterActivity();
            return;
        }

        // Its result may go on to the non-oil goods list; see onActivityResult.
        startActivityForResult(new Intent(this, ActivityGroupBuying.class), REQ_GROUP_BUYING);
    }

    /**
     * 非油类的商品页面
     *
     * @param goodsToMy           是否到我的商品页面
     * @param memberbuygoodsid    memberbuygoodsid
     */
    private void startNotOil(boolean goodsToMy, String memberbuygoodsid) {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            startLoginRegisterActivity();
            return;
        }
        // goods_to_my and memberbuygoodsid are passed as they were given.
        Intent intent = new Intent(this, NotOilList.class);
        intent.putExtra("goods_to_my", goodsToMy);
        intent.putExtra("memberbuygoodsid", memberbuygoodsid);
        startActivityForResult(intent, REQ_NOT_OIL);
    }

    /**
     * 推荐好友
     */
    private void startRecommend() {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            startLoginRegisterActivity();
            return;
        }
        startActivity(new Intent(this, ActivityRecommend.class));
    }




    /**
     * 进入登录注册页面
     */
    private void startLoginRegisterActivity() {
        // Its result, handled in onActivityResult, leads on to ActivityLogin.
        Intent intent = new Intent(this, ActivityLoginRegister.class);
        startActivityForResult(intent, REQ_LOGIN_REGISTER);
    }

    @Override
    protected void onPause() {
        // The pause flag blocks alerts, and the count reset means the next resume plays three
        // fresh cycles.
        mIsPause = true;
        mAnimationCount = 0;
        mBtnGoGas.clearAnimation();
        // After shutdown the periodic switch task no longer runs, so no banner messages are posted
        // while paused.
        mTimer.shutdown();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mIsPause = false;
        startAnimation();

        // The alert lookup runs on resume only after the version check has finished.
        if (mIsAlreadyShowUpdate) {
            getUserAlertLocation();
        }

        // A new executor is needed because a shut-down one accepts no tasks; the first switch
        // comes after 3 s, then 3 s after each run ends.
        mTimer = Executors.newSingleThreadScheduledExecutor();
        mTimer.scheduleWithFixedDelay(new SwitchTask(), 3, 3, TimeUnit.SECONDS);
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object request, Object response) {
        // Only msgcode 100 counts as success: the banner is cached and then rebuilt. Any other
        // code leaves the current banner as it is.
        if (HttpTagDispatch.HttpTag.HOME_AD_LIST.equals(tag)) {
            HomeBanner homeBanner = (HomeBanner) response;
            if (homeBanner != null && homeBanner.getMsgcode() == 100) {
                InfoConfigUtil.WriteHomeBanner(homeBanner);
                initBanner();
            }
        }else if (HttpTagDispatch.HttpTag.GET_USER_ALERT.equals(tag)) {
            UserAlert bury = (UserAlert) response;
            // A successful reply passes its alert to startAlert, which applies the pause and
            // alert-type checks.
            if (bury != null && bury.getMsgcode() == 100) {
                startAlert(bury.getBury());
            }
        }
    }
    @Override
    protected void onActivityResult(int pointType, int resultCode, Intent data) {
        // The request code arrives in the parameter named pointType.
        switch (pointType) {
            case REQ_LOGIN_REGISTER:
                if (resultCode == RESULT_OK) {
                    // A login_type of login_register makes startFirstLogin pass true as
                    // is_login_register.
                    String loginType = data.getStringExtra("login_type");
                    startFirstLogin("login_register".equals(loginType));
                }
                break;
            case REQ_LOGIN:
                if (resultCode == RESULT_OK) {
                    // force_update set to true finishes the home screen; otherwise the cached user
                    // is reloaded from the database.
                    boolean isClose = data.getBooleanExtra("force_update", false);
                    if(isClose) {
                        finish();
                    }else {
                    	mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
                    }
                }
                break;
            case REQ_GROUP_BUYING:
                // A completed purchase opens the non-oil list at the user's goods with the
                // returned memberbuygoodsid.
                if (resultCode == RESULT_OK && data != null) {
                    boolean isBuyGoods = data.getBooleanExtra("is_buy_goods", false);
                    if (isBuyGoods) {
                        startNotOil(true, data.getStringExtra("memberbuygoodsid"));
                    }
                }
                break;
            case REQ_ORDER:
                // Same handling as the group buying result.
                if (resultCode == RESULT_OK && data != null) {
                    boolean isBuyGoods = data.getBooleanExtra("is_buy_goods", false);
                    if (isBuyGoods) {
                        startNotOil(true, data.getStringExtra("memberbuygoodsid"));
                    }
                }
                break;
        }
    }


    /**
     * Reloads the user, clears the alert flag so the next lookup can show an alert, and requests
     * the banner again with the new member id.
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
            mIsAlreadyShowAlert = false;
            initData();
        }
    };

    public void setPushData(String dataMessage) {
        // Parses the push JSON into PushMessageInfo; the key getK picks the action, and keys other
        // than 5 and 4 are ignored.
        PushMessageInfo info = new Gson().fromJson(dataMessage, PushMessageInfo.class);
        switch (info.getK()) {
            case 5:
                // Key 5 opens a non-empty URL with no login check and an empty title, so the page
                // supplies the title.
                if(!TextUtils.isEmpty(info.getV())){
                    startWeb(false, false, false, "",WelleRenGas.getInstance().formatUrl(info.getV()));
                }
                break;
            case 4:
                // Key 4 shows the text in ActivityPushText, and only to a logged-in user.
                UserInfo myUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
                if (myUserInfo != null) {
                    Intent intent = new Intent(ActivityHome.this, ActivityPushText.class);
                    intent.putExtra("content", info.getV());
                    intent.putExtra("title", getString(R.string.navi_main));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initChildView.
        unregisterReceiver(mLoginReceiver);
    }


    private void dialog2Test(){
    }


    private void dialog3Test(){
        // Opens SwitchOilStationActivity directly, with no login check.
        startActivity(new Intent(ActivityHome.this, SwitchOilStationActivity.class));

    }

}
