/*
 * Shows a completed oil gold coin purchase from the three-entry list sent by the buy screen, adds
 * the bought and gifted coins to the stored login info, and broadcasts the change. It then opens a
 * gift box when the gift amount is not "0", or a share layer otherwise, and offers sharing and a
 * lottery. Its result tells the buy screen where to go next: the back row and back press return
 * RETURN_HOME, while the gift box's normal return gives RETURN_GAS. A frame animation is started
 * once views are ready and stopped in onStop.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.badge.UnreadCounter;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.LotteryViewInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.ShareManager;

import java.util.ArrayList;

public class MyWalletOilGoldCoinBuySuccessActivity extends BaseActivity {

    /**
     * Public keys read by the buy screen, which acts only on RETURN_GAS.
     */
    public static final String INTENT_KEY_RECHARGE_INFO = "recharge_info";
    public static final String INTENT_KEY_RECHARGE_RETURN_KEY = "recharge_return_type";
    public static final String RETURN_GAS = "return_gas";
    private static final String RETURN_HOME = "return_home";
    /**
     * Request codes; INTENT_SHARE_LAYER_CODE has no case in onActivityResult, so the share layer's
     * result is ignored.
     */
    private static final int INTENT_GIFT_BOX = 201;
    private static final int INTENT_SHARE_LAYER_CODE = 202;
    private static final int INTENT_LOTTERY_CODE = 203;

    private LinearLayout backLayout;
    private Button shareButton;
    private TextView chargeMoneyView;
    private TextView chargeWayView;
    private Button lotteryButton;
    private RelativeLayout lotteryLayout;

    private ImageView lotteryAnimView;
    AnimationDrawable animDrawable;

    @Override
    public void initLayout() {
        setContentView(R.layout.my_wallet_oil_gold_coin_buy_success);
    }

    @Override
    public void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        shareButton = (Button) findViewById(R.id.btn_share);
        chargeMoneyView = (TextView) findViewById(R.id.tv_charge_money);
        chargeWayView = (TextView) findViewById(R.id.tv_charge_way);
        lotteryButton = (Button) findViewById(R.id.btn_lottery);
        lotteryLayout = (RelativeLayout) findViewById(R.id.rl_click_lottery);
        lotteryAnimView = (ImageView) findViewById(R.id.iv_lottery_anim);
        // The lottery image's background must be an AnimationDrawable, or this cast throws.
        animDrawable = (AnimationDrawable) lotteryAnimView.getBackground();
        loadRechargeInfo();
        bindListeners();
    }

    @Override
    public void onClickEvent(View view) {
        if (view == backLayout) {
            finishWithResult(false, true);
        } else if (view == shareButton) {
            ShareManager.getInstance().share(this, "share_recharge", "", "", true,
                    null, null);
        } else if (view == lotteryButton) {
            startLottery();
        }
    }

    private void loadRechargeInfo() {
        // post defers the start to the view's message queue. Stopping first makes a repeat call
        // restart the animation, and any exception from the drawable is discarded.
        lotteryAnimView.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (animDrawable.isRunning()) {
                        animDrawable.stop();
                    }
                    animDrawable.start();
                } catch (Exception e) {

                }
            }
        });

        // Entries: charged money, pay way, gift amount.
        ArrayList<String> rechargeInfo = getIntent().getStringArrayListExtra(
                INTENT_KEY_RECHARGE_INFO);
        // A list of any size other than three skips the texts, the coin update and both follow-up
        // screens.
        if (rechargeInfo != null && rechargeInfo.size() == 3) {
            chargeMoneyView.setText(rechargeInfo.get(0));
            chargeWayView.setText(rechargeInfo.get(1));
            LoginInfo info = LoginManager.getInstance().getLoginInfo();
            if (info != null) {
                long currentOilGoldcoin = info.getuGoldNum();
                // For example, 50 coins plus "100" bought and "20" gifted saves 170. If either
                // entry is not a whole number, the count is left unchanged, but the info is still
                // saved and the broadcast still sent.
                try {
                    info.setuGoldNum(currentOilGoldcoin + Long.valueOf(rechargeInfo.get(0))
                            + Long.valueOf(rechargeInfo.get(2)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                LoginManager.getInstance().saveLoginInfo(info);
                sendBroadcast(new Intent("com.welleren.app.action.LOGIN_INFO_CHANGED"));
            }

            // Compared as text, so only exactly "0" skips the gift box.
            if (!"0".equals(rechargeInfo.get(2))) {
                startGiftBox(rechargeInfo.get(2));
            } else {
                startShareLayer();
            }
        }

    }

    private void startGiftBox(String giftMoney) {
        Intent intent = new Intent(this, GiftBoxActivity.class);
        intent.putExtra("gift_content",
                getString(R.string.gift_box_buy_gold_tips, giftMoney));
        intent.putExtra("share_type",
                "share_recharge");

        startActivityForResult(intent, INTENT_GIFT_BOX);
    }

    private void startShareLayer() {
        Intent intent = new Intent(this, ShareLayerActivity.class);
        startActivityForResult(intent, INTENT_SHARE_LAYER_CODE);
    }

    /**
     * A non-cancel result always carries the return type, and backHome chooses RETURN_HOME over
     * RETURN_GAS.
     */
    private void finishWithResult(boolean isCancel, boolean backHome) {
        if (isCancel) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_RECHARGE_RETURN_KEY, backHome ? RETURN_HOME : RETURN_GAS);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        lotteryButton.setOnClickListener(this);
    }

    private void startLottery() {
        LotteryViewInfo info = new LotteryViewInfo();
        info.setTitle(getString(R.string.buy_oil_gold_title));
        info.setSuccessTips(getString(R.string.lottery_tips));
        info.setThanksTips("");
        info.setLotteryTips(getString(R.string.lottery_buy_tips));
        info.setType(3);

        Intent intent = new Intent(this, LotteryActivity.class);
        intent.putExtra("lottery_view_info", info);
        startActivityForResult(intent, INTENT_LOTTERY_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case INTENT_GIFT_BOX:
                // A normal gift return finishes with RETURN_GAS; any other return type opens
                // sharing and keeps this screen open.
                if (RESULT_OK == resultCode) {
                    String gaveType = data
                            .getStringExtra("gift_return_type");
                    if ("gift_return_normal".equals(gaveType)) {
                        finishWithResult(false, false);
                    } else {
                        ShareManager.getInstance().share(this, "share_recharge", "",
                                "", true, null, null);
                    }
                }
                break;
            case INTENT_LOTTERY_CODE:
                // Hides the lottery row once UnreadCounter reports no lottery left; the buy screen
                // set the flag to available before opening this screen.
                if (!UnreadCounter.isLotteryAvailable()) {
                    lotteryLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false, true);
    }

    @Override
    protected void onStop() {
        // The stop is posted to the view's queue like the start in loadRechargeInfo, so it runs
        // after any pending start; any exception is discarded.
        lotteryAnimView.post(new Runnable() {

            @Override
            public void run() {
                try {
                    animDrawable.stop();
                } catch (Exception e) {

                }
            }
        });
        super.onStop();
    }
}
