/*
 * Shows the result of a completed fuel order taken from the intent extra "done_order_info",
 * updates the locally saved login totals, and then leads the user through a chain of follow-up
 * screens. initViews binds the views, reads the order and calls showOrderInfo. showOrderInfo fills
 * in the amounts, restarts the lottery animation, applies the order to the login info and opens
 * either the first-order gift box or the share layer. onActivityResult links the screens by
 * request code. A canceled first gift box (201) or share layer (204) opens the activity gift box
 * (202) when activity gold is positive, and a share choice from 201 or 202 starts sharing.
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
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.badge.UnreadCounter;
import com.welleren.app.model.pojo.DoneOrderInfo;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.LotteryViewInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.HyperLinkListener;
import com.welleren.app.utils.MoneyFormatter;
import com.welleren.app.utils.ShareManager;

/**
 * @ClassName: DoneOrderActivity
 */
public class DoneOrderActivity extends BaseActivity implements HyperLinkListener {
    private LinearLayout backLayout;
    private Button shareButton;
    private Button lotteryButton;
    private TextView oilNumberText;
    private TextView gasMoneyText;
    private TextView oilCalcText;
    private TextView actualMoneyText;
    private TextView spareMoneyText;
    private RelativeLayout lotteryLayout;
    private ImageView lotteryImage;
    /**
     * Frame animation taken from the lottery image background. It is started and stopped only
     * through posted runnables.
     */
    AnimationDrawable lotteryAnim;

    /**
     * Order read from the intent in initViews and used by the display, the login update and the
     * result handling.
     */
    private DoneOrderInfo orderInfo;

    /**
     * Opens the gift box with a message formatted from number. startId becomes the request code
     * that onActivityResult switches on.
     */
    private void openGiftBox(String shareType, long number, int startId) {
        Intent intent = new Intent(this, GiftBoxActivity.class);
        intent.putExtra("gift_content", getString(R.string.gift_box_gas_tips, number));
        intent.putExtra("share_type", shareType);
        startActivityForResult(intent, startId);
    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        lotteryButton.setOnClickListener(this);
        oilCalcText.setOnClickListener(this);
    }

    /**
     * Requires initViews to have found every view and read orderInfo first.
     */
    private void showOrderInfo() {
        oilNumberText.setText(orderInfo.getOilNumber());
        gasMoneyText.setText("\u00A5" + MoneyFormatter.format(orderInfo.getGasMoney()));
        actualMoneyText.setText("\u00A5" + MoneyFormatter.format(orderInfo.getActualMoney()));
        // A zero spare amount hides the line instead of showing zero.
        if (orderInfo.getSpareMoney() != 0) {
            spareMoneyText.setText(String.format(getString(R.string.done_order_spare_money),
                    orderInfo.getSpareMoney()));
        } else {
            spareMoneyText.setVisibility(View.GONE);
        }

        // Posted to the image so that start runs through the view's queue once it is attached,
        // where a frame animation can play. Stopping first restarts it from the first frame.
        lotteryImage.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (lotteryAnim.isRunning()) {
                        lotteryAnim.stop();
                    }
                    lotteryAnim.start();
                } catch (Exception e) {

                }
            }
        });

        updateLoginInfo();

        // A first order opens the gift box with request code 201, and any other order opens the
        // share layer with 204. Canceling either one can lead to the activity gift box.
        if (orderInfo.isFirst()) {
            openGiftBox("share_gas", orderInfo.getFirstBuyOil(), 201);
        } else {
            openShareLayer();
        }
    }

    /**
     * Applies the order to the saved login info and broadcasts the change.
     */
    private void updateLoginInfo() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            long balance = loginInfo.getBalance();
            long consumption = loginInfo.getTotalConsumption();
            long spareMoney = loginInfo.getTotalSpare();
            long goldNumber = loginInfo.getuGoldNum();
            try {
                // The balance is reduced only when the pay id is "1" and the bank id is "0". For
                // example, a balance of 10000 with an actual amount of 3000 becomes 7000.
                if ("1".equals(orderInfo.getPayId())
                        && "0".equals(orderInfo.getBankId())) {
                    loginInfo.setBalance(balance - Long.valueOf(orderInfo.getActualMoney()));
                }
                // Spare money is added to the total spare and subtracted from the gold count, so
                // both move by the same amount.
                loginInfo.setTotalConsumption(consumption + Long.valueOf(orderInfo.getGasMoney()));
                loginInfo.setTotalSpare(spareMoney + Long.valueOf(orderInfo.getSpareMoney()));
                loginInfo.setuGoldNum(goldNumber - Long.valueOf(orderInfo.getSpareMoney()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saved and broadcast even when an update failed, as long as login info exists.
            LoginManager.getInstance().saveLoginInfo(loginInfo);

            Intent intent = new Intent("com.welleren.app.action.LOGIN_INFO_CHANGED");
            sendBroadcast(intent);
        }
    }

    private void openShareLayer() {
        Intent intent = new Intent(this, ShareLayerActivity.class);
        startActivityForResult(intent, 204);
    }

    private void openLottery() {
        LotteryViewInfo lotteryViewInfo = new LotteryViewInfo();
        lotteryViewInfo.setTitle(getString(R.string.order_title));
        lotteryViewInfo.setSuccessTips(getString(R.string.lottery_tips));
        lotteryViewInfo.setThanksTips("");
        lotteryViewInfo.setLotteryTips(getString(R.string.lottery_gas_tips));
        lotteryViewInfo.setType(1);

        Intent intent = new Intent(this, LotteryActivity.class);
        intent.putExtra("lottery_view_info", lotteryViewInfo);
        // Its result (203) only decides whether the lottery entry stays visible.
        startActivityForResult(intent, 203);
    }

    /**
     * Both back paths report RESULT_OK to the caller.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void openLottery2() {
        openLottery();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.done_order_activity);
    }

    /**
     * setContentLayout must have run first, because every lookup here reads the content view.
     */
    @Override
    public void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        shareButton = (Button) findViewById(R.id.btn_share);
        lotteryButton = (Button) findViewById(R.id.btn_lottery);
        oilNumberText = (TextView) findViewById(R.id.tv_oil_number);
        gasMoneyText = (TextView) findViewById(R.id.tv_gas_money);
        oilCalcText = (TextView) findViewById(R.id.tv_calc_oil_cus);
        actualMoneyText = (TextView) findViewById(R.id.tv_actual_money);
        spareMoneyText = (TextView) findViewById(R.id.tv_spare_money);
        lotteryLayout = (RelativeLayout) findViewById(R.id.rl_click_lottery);
        lotteryImage = (ImageView) findViewById(R.id.iv_lottery_anim);
        // The cast requires the image's background to be an AnimationDrawable.
        lotteryAnim = (AnimationDrawable) lotteryImage.getBackground();

        orderInfo = (DoneOrderInfo) getIntent().getSerializableExtra("done_order_info");

        bindClickListeners();
        showOrderInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 201:
                // Closing the first gift box as canceled offers the activity gift box when there
                // is activity gold.
                if (resultCode == RESULT_CANCELED) {
                    // 如果有活动优惠，打开礼包
                    if (orderInfo.getActivityugold() > 0) {
                        openGiftBox("share_gas_activity", orderInfo.getActivityugold(), 202);
                    }
                } else {
                    // Any other result is read for a return type. Only the share type logs the
                    // first-share event and starts sharing.
                    String returnType = data.getStringExtra("gift_return_type");
                    if ("gift_return_share".equals(returnType)) {
                        StatService.onEvent(this, "event_gas_ok_first_share",
                                getString(R.string.done_order_success_event_first), 1);
                        ShareManager.getInstance().share(this,
                                "share_gas", "", "", true, null, null);
                    }
                }
                break;
            case 203:
                // After the lottery closes, its entry is hidden once no lottery is available.
                if (!UnreadCounter.isLotteryAvailable()) {
                    lotteryLayout.setVisibility(View.GONE);
                }
                break;
            case 202:
                // Only an OK result can carry the share choice from the activity gift box.
                if (resultCode == RESULT_OK) {
                    String returnType = data.getStringExtra("gift_return_type");
                    if ("gift_return_share".equals(returnType)) {
                        StatService.onEvent(this, "event_gas_ok_gift_share",
                                getString(R.string.done_order_success_event_gift), 1);
                        ShareManager.getInstance().share(this,
                                "share_gas", "", "", true, null, null);
                    }
                }
                break;
            case 204:
                // A canceled share layer gets the same activity gift box offer as a canceled first
                // gift box.
                if (resultCode == RESULT_CANCELED) {
                    // 如果有活动优惠，打开礼包
                    if (orderInfo.getActivityugold() > 0) {
                        openGiftBox("share_gas_activity", orderInfo.getActivityugold(), 202);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClickEvent(View v) {
        // Views are matched by identity against the fields bound in bindClickListeners.
        if (v == backLayout) {
            finishWithResult();
        } else if (v == shareButton) {
            ShareManager.getInstance().share(this,
                    "share_gas", "", "", true, null, null);
        } else if (v == lotteryButton) {
            openLottery();
        } else if (v == oilCalcText) {
            // Oil calculation only logs an event and shows a not-available toast.
            StatService.onEvent(this, "event_oil_consumption",
                    getString(R.string.done_order_success_event_oil), 1);
            Toast.makeText(this, R.string.no_function_tips, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        // Stopped through a post on the same view, in the same way it was started.
        lotteryImage.post(new Runnable() {
            @Override
            public void run() {
                try {
                    lotteryAnim.stop();
                } catch (Exception e) {

                }
            }
        });
        super.onStop();
    }
}
