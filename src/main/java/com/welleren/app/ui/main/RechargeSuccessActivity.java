/*
 * Shows the outcome of a successful recharge from the three-item list RechargeActivity sends
 * (amount, pay-way label, gold gained). On first creation it adds the amount and gold to the
 * stored login info and opens a gift box or a share layer. A recreated activity skips both steps,
 * which the restored flag set in onCreate tracks. A frame animation is started on display, started
 * again in onRestart and stopped in onStop. Gift box and lottery results return through
 * onActivityResult, and finishWithResult tells the caller whether to go home or to the order page.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.LotteryViewInfo;
import com.welleren.app.prefs.UnreadCounter;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.ShareManager;

import java.util.ArrayList;

/**
 * 充值成功界面.
 *
 */
public class RechargeSuccessActivity extends BaseActivity {
    /** 抽奖动画 */
    AnimationDrawable frameAnimation;
    /** 返回键 */
    private LinearLayout backLayout;
    /** 分享 */
    private Button shareButton;
    /** 动画显示 */
    private ImageView lotteryAnimView;
    /** 抽奖入口 */
    private RelativeLayout lotteryLayout;
    /** 自动显示充值金额 */
    private TextView moneyView;
    /** 自动显示充值方式 */
    private TextView wayView;
    /** 点击抽奖 */
    private Button lotteryButton;
    /** 是否由系统重建 */
    private boolean restored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-null saved state means recreation, so showRechargeResult skips the balance update
        // and the follow-up page.
        restored = savedInstanceState != null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindLayout() {
        setContentView(R.layout.recharge_success_activity);
    }

    @Override
    public void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);

        shareButton = (Button) findViewById(R.id.btn_share);
        moneyView = (TextView) findViewById(R.id.tv_charge_money);
        wayView = (TextView) findViewById(R.id.tv_charge_way);
        lotteryButton = (Button) findViewById(R.id.btn_lottery);
        lotteryLayout = (RelativeLayout) findViewById(R.id.rl_click_lottery);
        lotteryAnimView = (ImageView) findViewById(R.id.iv_lottery_anim);
        // The image view's background must be an AnimationDrawable, or this cast throws.
        frameAnimation = (AnimationDrawable) lotteryAnimView.getBackground();
        showRechargeResult();

        bindListeners();
    }

    private void showRechargeResult() {
        // Posted to the view's queue so it runs later on the UI thread; stopping first makes a
        // running animation begin again, and any exception is ignored.
        lotteryAnimView.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (frameAnimation.isRunning()) {
                        frameAnimation.stop();
                    }
                    frameAnimation.start();
                } catch (Exception e) {
                    // 忽略动画异常
                }
            }
        });
        ArrayList<String> info = getIntent().getStringArrayListExtra("recharge_info");
        // Only a list of exactly three items is shown; anything else leaves the views empty and
        // opens no follow-up page.
        if (null != info && info.size() == 3) {
            // 显示金额
            moneyView.setText("\u00a5" + info.get(0));
            // 显示充值方式
            wayView.setText(info.get(1));

            //更新余额
            LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
            if (loginInfo != null && !restored) {
                // With balance 200, amount "100" and gold "5", the balance becomes 300, the total
                // rises by 100 and the gold by 5. If a later parse fails, the setters already run
                // stay applied, and the info is still saved and broadcast.
                long baledeng = loginInfo.getBalance();
                long balanceTotal = loginInfo.getTotalBalance();
                long ugoldNum = loginInfo.getuGoldNum();
                try {
                    loginInfo.setBalance(baledeng + Long.valueOf(info.get(0)));
                    loginInfo.setTotalBalance(balanceTotal + Long.valueOf(info.get(0)));
                    loginInfo.setuGoldNum(ugoldNum + Long.valueOf(info.get(2)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoginManager.getInstance().saveLoginInfo(loginInfo);
                sendBroadcast(new Intent("com.welleren.app.action.LOGIN_INFO_CHANGED"));
            }

            // 是否获得金币
            if (restored) {
                // 重建时已处理过
            } else if (!"0".equals(info.get(2))) {
                // A gold value of "0" opens the share layer (request 202) instead of the gift box
                // (request 201).
                startGiftBox(info.get(2));
            } else {
                // 后面没有礼品箱时，默认直接调用分享
                startShareLayer();
            }
        }
    }

    private void startGiftBox(String ugold) {
        Intent intent = new Intent(this, GiftBoxActivity.class);
        intent.putExtra("gift_content", getString(R.string.gift_box_recharge_tips, ugold));
        intent.putExtra("share_type", "share_recharge");

        startActivityForResult(intent, 201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

        case 201:
            if (RESULT_OK == resultCode) {
                // "gift_return_normal" finishes with the order-page return type; any other value
                // shares at once.
                String returnType = data.getStringExtra("gift_return_type");
                if ("gift_return_normal".equals(returnType)) {
                    finishWithResult(false, false);
                } else {
                    // share right now
                    ShareManager.getInstance().share(this, "share_recharge", "", "", true, null, null);
                }
            }
            break;

        case 203:

            // Back from the lottery page, the entry is hidden once the shared lottery flag has
            // been cleared.
            if (!UnreadCounter.isLotteryAvailable()) {
                // 抽奖按钮消失
                lotteryLayout.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK with "return_home" rather than cancelling.
        finishWithResult(false, true);
    }

    /**
     * Every call in this class passes false, so the caller always gets RESULT_OK with a return
     * type.
     */
    private void finishWithResult(boolean isCancel, boolean isHome) {
        if (isCancel) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("recharge_return_type", isHome ? "return_home"
                    : "return_gas");
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        lotteryButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == backLayout) {
            // 回到首页
            finishWithResult(false, true);
        } else if (v == shareButton) {
            // 直接调用分享
            ShareManager.getInstance().share(this, "share_recharge", "", "", true, null, null);
        } else if (v == lotteryButton) {
            // 进入抽奖页
            startLottery();
        }
    }

    /**
     * 开始分享
     */
    private void startShareLayer() {
        Intent intent = new Intent(this, ShareLayerActivity.class);
        startActivityForResult(intent, 202);
    }

    /**
     * 开始抽奖
     */
    private void startLottery() {
        // The lottery page config gets an empty thanks tip; returning under 203 re-checks whether
        // the lottery entry stays visible.
        LotteryViewInfo lotteryViewInfo = new LotteryViewInfo();
        // 布置抽奖页面的Title
        lotteryViewInfo.setTitle(getString(R.string.recharge_title));
        // 布置抽奖页面的成功提示
        lotteryViewInfo.setSuccessTips(getString(R.string.lottery_tips));
        // 布置抽奖页面的感谢提示
        lotteryViewInfo.setThanksTips("");
        // 布置抽奖入口自定义的Tips
        lotteryViewInfo.setLotteryTips(getString(R.string.lottery_recharge_tips));
        // 设置抽奖类型的标志
        lotteryViewInfo.setType(3);

        Intent intent = new Intent(this, LotteryActivity.class);
        intent.putExtra("lottery_view_info", lotteryViewInfo);

        startActivityForResult(intent, 203);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the animation when the page comes back, ignoring any exception.
        lotteryAnimView.post(new Runnable() {

            @Override
            public void run() {
                try {
                    frameAnimation.start();
                } catch (Exception e) {
                    // 忽略动画异常
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Posted before super.onStop so the animation stops on the UI thread after the page leaves
        // the screen.
        lotteryAnimView.post(new Runnable() {

            @Override
            public void run() {
                try {
                    frameAnimation.stop();
                } catch (Exception e) {
                    // 忽略动画异常
                }
            }
        });
        super.onStop();
    }

}
