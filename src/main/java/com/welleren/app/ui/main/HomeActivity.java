/*
 * Runs the home screen, which shows the member's balances and starts either the gas order or the
 * recharge page from its two buttons. On start it reads the stored login info: with none it opens
 * a login or register page for a result, and with one it shows the cached balances. Each resume
 * requests fresh home data for the member. The reply is copied into the login info, saved through
 * LoginManager and drawn again by refreshBalances. A login result reloads the login info and
 * redraws it, and onPause and onResume stop and restart a delayed scale animation on the gas
 * button.
 */
package com.welleren.app.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.badge.UnreadCounter;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.model.pojo.HomeData;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.EventTracker;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.MoneyFormatter;
import com.welleren.app.utils.ProgressHelper;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {

    private static final String TAG = HomeActivity.class.getSimpleName();

    private TextView totalBalanceView;
    private TextView totalConsumptionView;
    private TextView totalSpareView;
    private TextView balanceView;
    private TextView goldNumView;
    private Button chargeButton;
    Button gasButton;

    /**
     * Set back to 0 in onPause, at the same point the gas button's animation is cleared.
     */
    int animationState;
    Animation bigAnimation;
    Animation smallAnimation;

    LoginInfo loginInfo;

    /**
     * Created with the activity, registered in setupViews and unregistered in onDestroy, so a
     * registration made in initViews is always paired with the one removal.
     */
    private BroadcastReceiver loginInfoReceiver = new LoginInfoReceiver(this);

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_home);

    }

    @Override
    public void initViews() {
        // Views are bound first, so refreshBalances below has its text views to write into.
        setupViews();
        loginInfo = LoginManager.getInstance().getLoginInfo();

        // 未登陆,弹出登录页面
        if (loginInfo == null) {
            // UnreadCounter decides between the combined login/register page (result 201) and the
            // plain login page (result 202).
            if (UnreadCounter.isRegisterRequired())
                openLoginRegister();
            else
                openLogin(true, false);
        } else {
            EventTracker.onEvent(this, loginInfo.getMember().getPhone(), loginInfo.getMember().getTags());
            // The progress indicator is shown while the cached balances are drawn; the fresh
            // figures come later from the request started in onResume.
            ProgressHelper.getInstance(this).setShowing(true);
            refreshBalances();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two login flows are handled here; results for 203 (recharge) and 204 (gas
        // order) fall to default and are ignored.
        switch (requestCode) {
            case 201:
                if (resultCode == RESULT_OK) {
                    // A forced update ends the home screen instead of going on to log in.
                    if (data.getBooleanExtra("force_update", false)) {
                        finish();
                        break;
                    }
                    String loginType = data.getStringExtra("login_type");
                    // Calling equals on the constant tolerates a missing extra: login_type
                    // "login_register" opens login with isRegister true, while null or any other
                    // value gives false.
                    openLogin(false, "login_register".equals(loginType));
                }
                break;
            case 202:
                if (resultCode == RESULT_OK) {
                    Logger.info(TAG, "onActivityResult RESULT_OK ");
                    if (data.getBooleanExtra("force_update", false)) {
                        finish();
                        break;
                    }
                    // The login info is read again from LoginManager rather than from the result
                    // intent.
                    loginInfo = LoginManager.getInstance().getLoginInfo();
                    startAnimations();
                    refreshBalances();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickEvent(View view) {
        if (view == gasButton) {
            StatService.onEvent(HomeActivity.this, "event_gas", getString(R.string.home_page_event_gas), 1);
            openGasOrder();
        } else if (view == chargeButton)
        {
            StatService.onEvent(HomeActivity.this, "event_recharge", getString(R.string.home_page_event_recharge), 1);
            openRecharge();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in setupViews.
        unregisterReceiver(loginInfoReceiver);
    }

    @Override
    protected void onPause() {
        animationState = 0;
        gasButton.clearAnimation();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Fetches fresh home data on every resume, not only the first, then restarts the animation
        // that onPause cleared.
        loadHomeData();
        startAnimations();
        super.onResume();
    }

    @Override
    public void onHttpResult(HttpTag tag, Object target, Object result) {
        if (HttpTag.HOME_DATA.equals(tag)) {
            HomeData homeData = (HomeData) result;
            // Only a reply with msgcode 100 is applied; a null result or any other code leaves the
            // shown figures unchanged.
            if (homeData != null && homeData.getMsgcode() == 100) {
                // The login info is re-read instead of using the field, so the reply is merged
                // into the current stored copy.
                loginInfo = LoginManager.getInstance().getLoginInfo();
                if (loginInfo != null) {
                    loginInfo.setBalance(homeData.getBalance());
                    loginInfo.setTotalBalance(homeData.getTotalBalance());
                    loginInfo.setTotalConsumption(homeData.getTotalConsumption());
                    loginInfo.setuGoldNum(homeData.getuGoldBalance());
                    // The reserve fields are mapped by position: reserve1 goes to total spare,
                    // reserve2 to licence plate and reserve3 to invoice name.
                    loginInfo.setTotalSpare(homeData.getReserve1());
                    loginInfo.setLicensePlate(homeData.getReserve2());
                    loginInfo.setInvoiceName(homeData.getReserve3());
                    loginInfo.setSwap(homeData.getSwap());
                    // The info is saved before the redraw, so later reads from LoginManager see
                    // the same figures.
                    LoginManager.getInstance().saveLoginInfo(loginInfo);
                    refreshBalances();
                }
            }
        }
    }

    private void setupViews() {
        totalBalanceView = (TextView) findViewById(R.id.tv_total_balance);
        totalConsumptionView = (TextView) findViewById(R.id.tv_total_consumption);
        totalSpareView = (TextView) findViewById(R.id.tv_total_spare);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        goldNumView = (TextView) findViewById(R.id.tv_gold_num);
        chargeButton = (Button) findViewById(R.id.btn_charge);
        gasButton = (Button) findViewById(R.id.btn_go_gas);
        IntentFilter intentFilter = new IntentFilter("com.welleren.app.action.LOGIN_INFO_CHANGED");
        registerReceiver(loginInfoReceiver, intentFilter);
        smallAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim_small);
        bigAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim_big);
        bindClickListeners();
    }

    private void bindClickListeners() {
        chargeButton.setOnClickListener(this);
        gasButton.setOnClickListener(this);
    }

    // 加载首页信息
    private void loadHomeData() {
        // Skips the request with no login or an empty member id.
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getMemberid())) {
            // This activity is passed along with the request.
            TaskExecutor.execute(ApiService.getInstance().getHomeData(loginInfo.getMemberid()), this);
        }
    }

    // 充值页面
    private void openRecharge() {
        Intent intent = new Intent(HomeActivity.this, RechargeActivity.class);
        startActivityForResult(intent, 203);
    }

    // 加油页面
    private void openGasOrder() {
        Intent intent = new Intent(HomeActivity.this, PlaceOrderActivity.class);
        startActivityForResult(intent, 204);
    }

    /**
     * isFirstEntry and isRegister travel as the extras is_first_launch and is_login_register.
     */
    private void openLogin(boolean isFirstEntry, boolean isRegister) {
        // Logs a guest event with an empty phone, since no member is known at this point.
        EventTracker.onEvent(HomeActivity.this, "", "member_guest");
        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
        intent.putExtra("is_first_launch", isFirstEntry);
        intent.putExtra("is_login_register", isRegister);
        startActivityForResult(intent, 202);
    }

    private void openLoginRegister() {
        Intent intent = new Intent(HomeActivity.this, LoginRegisterActivity.class);
        startActivityForResult(intent, 201);
    }

    final void refreshBalances() {
        if (loginInfo != null) {
            // Each amount is shown with a ¥ prefix after MoneyFormatter; the gold count below is
            // shown unformatted.
            totalBalanceView.setText("¥" + MoneyFormatter.format(loginInfo.getTotalBalance()));
            totalConsumptionView.setText("¥" + MoneyFormatter.format(loginInfo.getTotalConsumption()));
            totalSpareView.setText("¥" + MoneyFormatter.format(loginInfo.getTotalSpare()));
            balanceView.setText("¥" + MoneyFormatter.format(loginInfo.getBalance()));
            goldNumView.setText("" + loginInfo.getuGoldNum());
        }
    }

    public void onNothing() {
    }

    private void startAnimations() {
        // New listener objects are attached on each call and replace those set earlier.
        smallAnimation.setAnimationListener(new SmallAnimationListener(this));
        bigAnimation.setAnimationListener(new BigAnimationListener(this));

        // The Handler posts to the calling thread's looper, and the small scale animation starts
        // on the gas button 100 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeActivity.this.gasButton.startAnimation(smallAnimation);
            }
        }, 100);
    }
}
