/*
 * Shows the discover screen: a banner carousel above a grid of service entries, both filled from a
 * Discover reply through setData. At start it draws the cached reply, or the bundled JSON default,
 * then requests fresh data: after a location fix when the network status is nonzero, or straight
 * away with the stored coordinates when it is zero. A successful reply is cached and redrawn. A
 * single-thread timer, created in onResume and shut down in onPause, posts to a main-thread
 * Handler that advances the pager, while onPageSelected keeps the dot row and mCurrentItem in
 * step. Grid, banner and push taps open web or message screens, and users with no stored UserInfo
 * are sent to login-register first, whose result then opens the login screen.
 */
package com.welleren.app.ui.main.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.config.Constants;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.Discover;
import com.welleren.app.model.pojo.DiscoverBanner;
import com.welleren.app.model.pojo.DiscoverService;
import com.welleren.app.model.pojo.PushMessage;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.DiscoverBannerAdapter;
import com.welleren.app.ui.adapter.DiscoverServiceAdapter;
import com.welleren.app.ui.main.ActivityLogin;
import com.welleren.app.ui.main.ActivityLoginRegister;
import com.welleren.app.ui.main.ActivityOilNews;
import com.welleren.app.ui.main.ActivityTBBCWebView;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.ui.main.notify.ActivitySale;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.MyGridView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.ACache;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.FileUtil;
import com.welleren.app.utils.JsonBuilder;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own banner click, page change and grid item listener, so every callback reads and
 * writes the same fields.
 */
public class ActivityInteract extends BaseActivity implements DiscoverBannerAdapter.OnBannerClickListener,
        ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    /**
     * Request code for the login-register screen; onActivityResult acts only on this code, and
     * results for REQ_LOGIN are not handled here.
     */
    private static final int REQ_LOGIN_REGISTER = 0xc9;
    private static final int REQ_LOGIN = 0xca;

    private ViewPager mVpBanner;
    private LinearLayout mLlPoint;
    private MyGridView mGridView;

    private DiscoverServiceAdapter mAdapter;
    private DiscoverBannerAdapter mBannerAdapter;

    /**
     * Start at 0 and change only when a location fix arrives; discover() and the TBBC URL send
     * whatever is stored, while banner links read Constants' coordinates instead.
     */
    private double mLongitude;
    private double mLatitude;

    private ScheduledExecutorService mTimer;

    /**
     * Index of the page shown; set by onPageSelected after a swipe and by the Handler, which wraps
     * it modulo the banner count.
     */
    private int mCurrentItem;
    /**
     * One image view per banner, rebuilt by initBanner and handed to the banner adapter together
     * with mBanners.
     */
    private List<CommonImageView> mImages;

    /**
     * Page whose dot currently has the selected drawable, so onPageSelected knows which dot to
     * reset.
     */
    private int mLastItem;
    /**
     * Created empty in initData and replaced by setData with either placeholder entries or the
     * server's list.
     */
    private List<DiscoverBanner> mBanners;

    private ACache mAcache;

    /**
     * A login broadcast runs discover() again so the request carries the new member id;
     * unread-count broadcasts are received but change nothing.
     */
    private BroadcastReceiver mChangeViewReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.welleren.app.action.UNREAD_CHANGE".equals(intent.getAction())) {
                // 未读数变化无需处理
            } else if ("com.welleren.app.action.USER_LOGIN".equals(intent.getAction())) {
                discover();
            }
        }
    };

    /**
     * Created on the main thread, so handleMessage runs there. The timer thread only posts here;
     * mCurrentItem and mBanners are read and changed on the UI thread, where the ViewPager is.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Returns before the modulo, so an empty banner list never divides by zero.
            if (mBanners.isEmpty()) {
                return;
            }
            // Example: with 3 banners, index 2 becomes (2 + 1) % 3 = 0, wrapping back to the first
            // page.
            mCurrentItem = (mCurrentItem + 1) % mBanners.size();
            mVpBanner.setCurrentItem(mCurrentItem);
        }
    };

    /**
     * Each connectivity broadcast starts location again, which ends in a new discover request.
     */
    private BroadcastReceiver netConectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.welleren.app.action.CONNECTIVITY".equals(intent.getAction())) {
                startLocation();
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_interact);
    }

    @Override
    public void initView() {
        mGridView = (MyGridView) findViewById(R.id.gv_service);
        mVpBanner = (ViewPager) findViewById(R.id.vp_banner);
        mLlPoint = (LinearLayout) findViewById(R.id.ll_point);
        mAdapter = new DiscoverServiceAdapter(this);
        // Application-wide cache; this screen writes and reads the reply under the key
        // "acache_discover".
        mAcache = WelleRenGasApplication.getInstance().getCache();

        mGridView.setAdapter(mAdapter);
        mGridView.setFocusable(false);

        IntentFilter filter = new IntentFilter("com.welleren.app.action.UNREAD_CHANGE");
        filter.addAction("com.welleren.app.action.USER_LOGIN");
        registerReceiver(mChangeViewReceiver, filter);
        
        initTitleBar();
        initListener();
        startLocation();
        initData();

    }

    /**
     * Creates mBanners before initNetData calls setData, which clears the existing list when the
     * reply has ads.
     */
    private void initData() {
        mBanners = new ArrayList<>();

        IntentFilter filter = new IntentFilter("com.welleren.app.action.CONNECTIVITY");
        registerReceiver(netConectReceiver, filter);

        initNetData();
    }

    /*读取本地默认数据*/
    private Discover initDiscoverData() {
        // Reads the bundled json/discover.json through FileUtil and parses it; empty text yields
        // null, so callers must check the result.
        Discover discover = null;
        String diskoverData = FileUtil.getJson(this, "json" + File.separator + "discover.json");
        if (!TextUtils.isEmpty(diskoverData)) {
            discover = JsonBuilder.toObject(diskoverData, Discover.class);
        }
        return discover;
    }

    private void initListener() {
        mVpBanner.setOnPageChangeListener(this);
        mGridView.setOnItemClickListener(this);
    }

    private void initTitleBar() {
        setTextStr(true, "发现");
    }

    public void setRefreshData() {
    }

    @Override
    protected void onPause() {
        // Stops further scheduled switches while the screen is hidden; a shut-down executor cannot
        // be reused, which is why onResume builds a new one each time.
        mTimer.shutdown();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // First switch after 3 seconds, then 3 seconds after each run ends; the task only posts a
        // message, so the page change itself happens on the main thread.
        mTimer = Executors.newSingleThreadScheduledExecutor();
        // 每3秒切换一次轮播图
        mTimer.scheduleWithFixedDelay(new SwitchTask(), 3, 3, TimeUnit.SECONDS);
        super.onResume();
    }

    @Override
    public void onClickEvent(View v) {

    }

    private void startLocation() {
        // A netStatus of 0 skips location and requests at once with the stored coordinates; any
        // other value requests only after MyLocationListenner gets its callback.
        if (NetStatusReceiver.netStatus != 0) {
            // 获取位置
            LocationManageUtil.getInstance().startLocation(new MyLocationListenner());
        } else {
            discover();
        }
    }

    private void initBanner() {
        // Old dots and image views are dropped first, so a second call after a refresh does not
        // double them; with a null or empty list nothing is built and the pager keeps its previous
        // adapter.
        mLlPoint.removeAllViews();
        mImages = new ArrayList<>();
        if (mBanners != null && mBanners.size() > 0) {
            for (int i = 0; i < mBanners.size(); i++) {
                CommonImageView image = new CommonImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImages.add(image);

                // 添加点

                ImageView point = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(MobileUtil.dpToPx(2), 0, MobileUtil.dpToPx(2), 0);
                point.setLayoutParams(params);
                // Only the first dot starts selected, matching the pager's first page after a new
                // adapter is set.
                if (i == 0) {
                    point.setBackgroundResource(R.drawable.banner_point_selected);
                } else {
                    point.setBackgroundResource(R.drawable.banner_point);
                }
                mLlPoint.addView(point, i);
            }

            mBannerAdapter = new DiscoverBannerAdapter(this, mImages, mBanners);
            mBannerAdapter.setOnBannerClickListener(this);

            mVpBanner.setAdapter(mBannerAdapter);
        }
    }

    private void discover() {

        String memberId;
        // With no stored user the id "guest" is sent; the reply arrives in onHttpRecvOK under
        // GET_DISCOVER.
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        // 未登录 传 游客
        memberId = userInfo != null ? userInfo.getMemberid() : "guest";

        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().discover(memberId, mLongitude, mLatitude), this);

    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag httpTag, Object bindData, Object result) {
        super.onHttpRecvOK(httpTag, bindData, result);
        // Other tags are left to the superclass, which is called first.
        if (HttpTagDispatch.HttpTag.GET_DISCOVER.equals(httpTag)) {
            Discover discover = (Discover) result;
            if (discover != null) {
                // 100 means success; only then is the reply stored under the key initNetData reads
                // at the next start. Any other code shows the server message, or an empty toast if
                // there is none.
                if (discover.getMsgcode() == 100) {
                    mAcache.put("acache_discover", discover);
                    setData(discover);
                } else {
                    String msg = discover.getMsg();
                    TipsToast.getInstance().showTipsError(TextUtils.isEmpty(msg) ? "" : msg);
                }
            }
        }
    }

    private void setData(Discover discover) {
        // With no ads, the list is replaced by three empty DiscoverBanner entries so the carousel
        // still has pages. Otherwise the list is replaced by the server's list.
        if (discover.getAdList() == null || discover.getAdList().size() <= 0) {
            mBanners = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                DiscoverBanner discoverBanner = new DiscoverBanner();
                if (mBanners != null)
                    mBanners.add(discoverBanner);
            }
        } else {
            mBanners.clear();
            mBanners = discover.getAdList();
        }
        initBanner();
        // A null service list is turned into an empty one, so addDataList always receives a list
        // before the grid is redrawn.
        List<DiscoverService> services = discover.getDiscover();
        if (services == null) {
            services = new ArrayList<>();
        }
        mAdapter.addDataList(services);
        mAdapter.notifyDataSetChanged();
    }

    private class MyLocationListenner implements LocationManageUtil.OnLocationListener {

        @Override
        public void onReceiveLocation(AMapLocation location, String locationError, String addresses) {
            // When location is null the stored coordinates stay as they are, and discover() still
            // runs, so data loads even without a fix.
            if (location != null) {
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
            }

            discover();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from initView and the connectivity receiver from initData.
        unregisterReceiver(mChangeViewReceiver);
        unregisterReceiver(netConectReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        DiscoverService service = (DiscoverService) parent.getItemAtPosition(position);
        // Null items are ignored; a service whose getOtherServices equals "10" (held in noUse)
        // shows its getMaintain text instead of opening.
        if (null == service)
            return;
        String noUse = "10";
        if (noUse.equals(service.getOtherServices())) {
            TipsToast.getInstance().showTipsError(service.getMaintain());
            return;
        }

        // Fund type 1 opens the plain web view with formatUrl, type 2 opens the TBBC view with a
        // URL built from the stored latitude and longitude, and other types do nothing; both types
        // require a stored user, otherwise login-register opens.
        switch (service.getFundType()) {
            case 1:
                if (UserInfoDBHelper.getInstance().getUserInfo() == null)
                    startLoginRegisterActivity();
                else
                    startWeb(service.getTitle(), WelleRenGas.getInstance().formatUrl(service.getUrl()));
                break;
            case 2:
                if (UserInfoDBHelper.getInstance().getUserInfo() == null)
                    startLoginRegisterActivity();
                else
                    startTBBCWeb(service.getTitle(), WelleRenGas.getInstance().getFormatTBBCUrl(service.getUrl(), mLatitude, mLongitude));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBannerClick(DiscoverBanner banner) {

        // Fun type 1 fills the ad URL through StringUtil.urlFormat and opens it with login
        // required and sharing on; a failure there is printed and uploaded as an error log. Fun
        // type 2 dispatches on the function name, and any other type does nothing.
        if (banner == null)
            return;
        if (1 == banner.getFunType()) {
            String adUrl = banner.getAdUrl();
            if (!TextUtils.isEmpty(adUrl)) {
                try {
                    adUrl = StringUtil.urlFormat(adUrl, String.valueOf(Constants.USER_LOCATION_LONGITUDE),
                            String.valueOf(Constants.USER_LOCATION_LATITUDE));
                    startWeb(true, true, false, banner.getAdName(), adUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonMethodReqUtil.getInstance().uploadErrLog(e);
                }
            }
        } else if (2 == banner.getFunType()) {
            invokeFunction(banner);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        // Skips when either dot is missing, as after the dot row is rebuilt with fewer banners;
        // otherwise moves the selected drawable from mLastItem to position and updates
        // mCurrentItem, so the timer continues from a page the user swiped to.
        if (null == mLlPoint || null == mLlPoint.getChildAt(mLastItem) || null == mLlPoint.getChildAt(position)) {
            return;
        }
        mLlPoint.getChildAt(mLastItem).setBackgroundResource(R.drawable.banner_point);
        mLlPoint.getChildAt(position).setBackgroundResource(R.drawable.banner_point_selected);
        mLastItem = position;
        mCurrentItem = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    private class SwitchTask implements Runnable {
        @Override
        public void run() {
            // Runs on the timer thread and touches no views; it only sends an empty message to
            // mHandler.
            mHandler.obtainMessage().sendToTarget();
        }
    }

    private void invokeFunction(DiscoverBanner banner) {
        // Unknown names do nothing. share needs login through startRecommend, station goes through
        // startWeb with login required, and news and sales pass share type "1" or "2" with no
        // login check.
        if ("share".equals(banner.getFunName())) {
            startRecommend();
        } else if ("station".equals(banner.getFunName())) {
            startWeb(true, true, false, banner.getAdName(),
                    WelleRenGas.getInstance().formatUrl(banner.getAdUrl()));
        } else if ("news".equals(banner.getFunName())) {
            startNewsAndSaleWeb(banner.getAdName(),
                    WelleRenGas.getInstance().formatUrl(banner.getAdUrl()), "1");
        } else if ("sales".equals(banner.getFunName())) {
            startNewsAndSaleWeb(banner.getAdName(),
                    WelleRenGas.getInstance().formatUrl(banner.getAdUrl()), "2");
        }
    }

    private void startRecommend() {
        if (UserInfoDBHelper.getInstance().getUserInfo() == null) {
            startLoginRegisterActivity();
            return;
        }
        Intent intent = new Intent(this, ActivityRecommend.class);
        startActivity(intent);
    }

    private void startNewsAndSaleWeb(String title, String url, String type) {
        // Right-top type 1 together with the share type lets the opened page be shared.
        Intent intent = new Intent(this, ActivityWebView.class);

        intent.putExtra("web_title", title);
        intent.putExtra("web_share_type", type);
        intent.putExtra("web_right_top_type", 1);
        intent.putExtra("web_can_go_back", false);
        intent.putExtra("web_url", url);

        startActivity(intent);
    }

    private void startLoginRegisterActivity() {
        Intent intent = new Intent(this, ActivityLoginRegister.class);
        // The result comes back in onActivityResult under REQ_LOGIN_REGISTER.
        startActivityForResult(intent, REQ_LOGIN_REGISTER);
    }

    private void startFirstLogin(boolean isLoginRegister) {
        // isLoginRegister is true only when login-register returned login_type "login_register".
        Intent intent = new Intent(this, ActivityLogin.class);
        intent.putExtra("is_login_register", isLoginRegister);
        startActivityForResult(intent, REQ_LOGIN);
    }

    private void startWeb(String title, String url) {
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        intent.putExtra("web_can_go_back", false);
        startActivity(intent);
    }

    private void startTBBCWeb(String title, String url) {
        Intent intent = new Intent(this, ActivityTBBCWebView.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        // Unlike both startWeb methods, back navigation inside the page is allowed here.
        intent.putExtra("web_can_go_back", true);
        startActivity(intent);
    }

    private void startWeb(boolean loginFirst, boolean share, boolean isFull,
                          String title, String url) {
        // A guest with loginFirst set is sent to login-register and nothing opens; share maps to
        // right-top type 1, otherwise 0.
        if (loginFirst && UserInfoDBHelper.getInstance().getUserInfo() == null) {
            startLoginRegisterActivity();
            return;
        }
        Intent intent = new Intent(this, ActivityWebView.class);

        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        intent.putExtra("web_is_full", isFull);
        intent.putExtra("web_right_top_type", share ? 1 : 0);
        intent.putExtra("web_can_go_back", false);
        startActivity(intent);
    }

    /**
     * push must be non-null JSON for PushMessage. k chooses the target (1 oil news, 2 sale, 3
     * system message), and v is passed on as push_message. Nothing opens without a stored user,
     * and other k values are ignored.
     */
    public void setPushData(String push) {
        Gson gson = new Gson();
        PushMessage pmi = gson.fromJson(push, PushMessage.class);

        switch (pmi.getK()) {
            case 1:
            case 2: {
                UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
                if (userInfo != null) {
                    Intent intent;
                    if (1 == pmi.getK()) {
                        intent = new Intent(this, ActivityOilNews.class);
                    } else {
                        intent = new Intent(this, ActivitySale.class);
                    }
                    intent.putExtra("push_message", pmi.getV());
                    startActivity(intent);
                }
            }
            break;

            case 3: {
                UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
                if (userInfo != null) {
                    Intent intent = new Intent(this, ActivitySystemMessage.class);
                    intent.putExtra("push_message", pmi.getV());
                    startActivity(intent);
                }
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Continues only on RESULT_OK with data, by opening the login screen; any other request
        // code is ignored here.
        if (REQ_LOGIN_REGISTER == requestCode) {
            if (null != data && RESULT_OK == resultCode) {
                String loginType = data.getStringExtra("login_type");
                startFirstLogin("login_register".equals(loginType));
            }
        }
    }

    private void initNetData() {
        // The cached reply from the last successful request wins; the bundled JSON is used only
        // without a cache, and with neither the screen stays empty until the network reply.
        Discover cacheDiscover = (Discover) mAcache.getAsObject("acache_discover");
        if (null != cacheDiscover) {
            setData(cacheDiscover);
        } else {
            Discover discover = initDiscoverData();
            if (discover != null) {
                setData(discover);
            }
        }
    }
}
