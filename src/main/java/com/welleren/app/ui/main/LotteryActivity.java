/*
 * Runs a prize-wheel screen of eight tiles. On start it reads display texts from the launching
 * intent, fetches the prize list and labels the tiles from it. Pressing the run button starts a
 * background thread that steps a highlight around the tiles every 100 ms while a draw request is
 * in flight. The draw response, or a failure, ends that loop and starts a second thread that keeps
 * stepping, ever slower, until it lands on the won tile or on the tile whose id equals a fixed
 * constant. All tile changes and the final result go through one main-thread Handler, and the
 * shared flags spinning and alive end the worker threads.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.data.UnreadCounter;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.DrawInfo;
import com.welleren.app.model.pojo.DrawList;
import com.welleren.app.model.pojo.GetLottery;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.LotteryViewInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.HyperLinkListener;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class LotteryActivity extends BaseActivity implements HyperLinkListener {
    static final String TAG = LotteryActivity.class.getSimpleName();
    private LinearLayout backLayout;
    private TextView titleView;

    /**
     * Tiles in ring order; a tile's position here is the index used by highlightItem,
     * fillItemNames and the chosenIndex search.
     */
    private List<TextView> itemViews = new ArrayList<TextView>();
    private LinearLayout contentLayout;
    private LoadingView loadingView;
    private TextView successView, thanksView, lotteryTipsView;
    private TextView itemView1, itemView2, itemView3, itemView4, itemView5, itemView6, itemView7, itemView8;
    private HyperLinkTextView resultView;
    TextView runButton;
    /**
     * Maps a step position 0..7 to the tile index sent as Message.what; it is filled as 0..7 in
     * order, so its values never clash with MESSAGE_UPDATE_WON_ITEM (10).
     */
    List<Integer> itemIndexes = new ArrayList<Integer>();

    /**
     * Read by the free-spin thread each step; set true when a spin starts and false by either
     * decelerate method, which ends that loop.
     */
    boolean spinning = true;
    /**
     * Cleared in onDestroy; both animation loops check it each step and skip the final result
     * message once it is false.
     */
    boolean alive = true;

    private LotteryViewInfo viewInfo;
    private DrawList drawResult;
    /**
     * Reset to null before each draw; showResult treats null the same as an empty draw id.
     */
    private GetLottery lotteryResult;
    /**
     * Tile the slowing animation must stop on; it keeps its previous value when no prize id
     * matches.
     */
    int chosenIndex;
    /**
     * Last position advanced by the free-spin loop; it can read 8, because the wrap to 0 happens
     * at the top of the next iteration, and the slowdown starts from currIndex + 1.
     */
    int currIndex;
    /**
     * Set in showResult and read by onLinkClick to choose between dialing and opening the wallet
     * screen.
     */
    private boolean contactMode;
    private String drawName;

    @Override
    public void initContentView() {
        setContentView(R.layout.lottery_activity);
    }

    /**
     * Views and both lists must be filled before initViewInfo and requestDrawList run, since those
     * use titleView, loadingView and viewInfo.
     */
    @Override
    public void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        titleView = (TextView) findViewById(R.id.txt_title_bar);
        successView = (TextView) findViewById(R.id.tv_success);
        thanksView = (TextView) findViewById(R.id.tv_thank_tips);
        lotteryTipsView = (TextView) findViewById(R.id.tv_lottery_tips);

        itemView1 = (TextView) findViewById(R.id.tv_item1);
        itemView2 = (TextView) findViewById(R.id.tv_item2);
        itemView3 = (TextView) findViewById(R.id.tv_item3);
        itemView4 = (TextView) findViewById(R.id.tv_item4);
        itemView5 = (TextView) findViewById(R.id.tv_item5);
        itemView6 = (TextView) findViewById(R.id.tv_item6);
        itemView7 = (TextView) findViewById(R.id.tv_item7);
        itemView8 = (TextView) findViewById(R.id.tv_item8);
        runButton = (TextView) findViewById(R.id.tv_run_now);
        resultView = (HyperLinkTextView) findViewById(R.id.tv_result);

        contentLayout = (LinearLayout) findViewById(R.id.ll_all_content);
        loadingView = (LoadingView) findViewById(R.id.loading_layout);

        // Add order defines ring order: tv_item1 is index 0 and tv_item8 is index 7.
        itemViews.add(itemView1);
        itemViews.add(itemView2);
        itemViews.add(itemView3);
        itemViews.add(itemView4);
        itemViews.add(itemView5);
        itemViews.add(itemView6);
        itemViews.add(itemView7);
        itemViews.add(itemView8);

        itemIndexes.add(0);
        itemIndexes.add(1);
        itemIndexes.add(2);
        itemIndexes.add(3);
        itemIndexes.add(4);
        itemIndexes.add(5);
        itemIndexes.add(6);
        itemIndexes.add(7);

        bindListeners();
        // Must run before requestDrawList, which reads viewInfo.getType().
        initViewInfo();
        requestDrawList();
    }

    /**
     * The activity is passed as the click listener, and onClickEvent tells the two views apart by
     * identity; retry on the loading view repeats the prize-list fetch.
     */
    private void bindListeners() {
        backLayout.setOnClickListener(this);
        runButton.setOnClickListener(this);
        loadingView.setRetryListener(new LoadingView.RetryListener() {

            @Override
            public void onRetryClick() {
                requestDrawList();
            }
        });
    }

    /**
     * Requires a LotteryViewInfo under "lottery_view_info" in the launching intent; without it
     * viewInfo is null and the first getter throws.
     */
    private void initViewInfo() {
        viewInfo = (LotteryViewInfo) getIntent().getSerializableExtra("lottery_view_info");
        titleView.setText(viewInfo.getTitle());
        successView.setText(viewInfo.getSuccessTips());
        // An empty thanks tip hides the view; the text is still set afterwards, with no visible
        // effect while hidden.
        if (TextUtils.isEmpty(viewInfo.getThanksTips())) {
            thanksView.setVisibility(View.GONE);
        }
        thanksView.setText(viewInfo.getThanksTips());
        lotteryTipsView.setText(viewInfo.getLotteryTips());
    }

    /**
     * Copies prize names onto tiles by position; names past the eighth are dropped, and with fewer
     * than eight prizes the remaining tiles keep their layout text.
     */
    private void fillItemNames() {
        List<DrawInfo> drawInfos = drawResult.getDrawList();
        for (int i = 0; i < drawInfos.size(); i++) {
            if (i < itemViews.size()) {
                itemViews.get(i).setText(drawInfos.get(i).getDrawName());
            }
        }
    }

    /**
     * Shows the loading state and fetches the prize list for this lottery type; the reply comes
     * back through the onRequest callbacks tagged FIND_DRAW. With no login info nothing is sent
     * and the screen stays as it was.
     */
    final void requestDrawList() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            updateState(3);
            TaskExecutor.execute(ApiService.getInstance().findDraw(loginInfo.getMemberid(), viewInfo.getType()), this);
        }
    }

    /**
     * The reply arrives tagged CLICK_DRAW and decides which decelerate method runs; with no login
     * info nothing is sent.
     */
    private void requestDraw() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            TaskExecutor.execute(ApiService.getInstance().clickDraw(loginInfo.getMemberid(), viewInfo.getType()), this);
        }
    }

    /**
     * Message.what for the final result; it cannot clash with tile indexes 0..7.
     */
    private static final int MESSAGE_UPDATE_WON_ITEM = 10;
    /**
     * Created on the main thread, so it handles messages there; the worker threads only post
     * messages and never touch views themselves.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (MESSAGE_UPDATE_WON_ITEM == msg.what) {
                // Result message: re-enable the button, show the text and allow another draw.
                runButton.setEnabled(true);
                // 显示奖品信息
                showResult((Integer) msg.obj);
                UnreadCounter.setDrawAvailable(true);
            } else {
                // Any other value is a tile index to highlight.
                highlightItem(msg.what);
            }
        }
    };

    /**
     * Switches between content and LoadingView: 0 shows content, 3 is set while the list loads, 2
     * marks no connection and sets that error code, 1 covers other failures and rejected
     * responses; any other value changes nothing.
     */
    private void updateState(int state) {
        switch (state) {
            case 0:
                contentLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                loadingView.setState(0);
                break;
            case 1:
                contentLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(1);
                break;
            case 2:
                contentLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(2);
                loadingView.setErrorCode(HttpCode.ERROR_NO_CONNECT);
                break;
            case 3:
                contentLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(3);
                break;
            default:
                break;
        }
    }

    /**
     * Gives exactly one tile the chosen background and resets the rest; an index outside 0..7
     * leaves every tile normal.
     */
    final void highlightItem(int index) {
        for (int i = 0; i < itemViews.size(); i++) {
            if (i == (index)) {
                itemViews.get(i).setBackgroundResource(R.drawable.lottery_item_bg_choosen);
            } else {
                itemViews.get(i).setBackgroundResource(R.drawable.lottery_item_bg_normal);
            }
        }
    }

    @Override
    public void onClickEvent(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == runButton) {
            // The shared draw-available flag gates a new spin; it goes false here and back to true
            // only in the handler, after the result is shown.
            if (UnreadCounter.isDrawAvailable()) {
                UnreadCounter.setDrawAvailable(false);
                spinning = true;
                // Cleared so that a result from an earlier draw cannot be shown if this request
                // fails.
                lotteryResult = null;
                requestDraw();
                // Free-spin thread: posts one tile index every 100 ms, wrapping after tile 7,
                // until a reply clears spinning or the activity is destroyed.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (alive && spinning) {
                            // currIndex reaches 8 after the increment below and is wrapped here
                            // before use, so itemIndexes.get never sees 8.
                            if (currIndex > 7) {
                                currIndex = 0;
                            }
                            Logger.debug(TAG, "currIndex: " + currIndex);
                            Message msg = new Message();
                            msg.what = itemIndexes.get(currIndex);
                            handler.sendMessage(msg);
                            currIndex++;
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                runButton.setEnabled(false);
            } else {
                ToastManager.getInstance().show(getString(R.string.lottery_alreay_run));
            }

        }
    }

    /**
     * A null result or empty draw id shows the no-prize text; otherwise the server content is
     * shown with one phrase turned into a link.
     */
    final void showResult(int index) {
        resultView.setVisibility(View.VISIBLE);
        if (lotteryResult == null || TextUtils.isEmpty(lotteryResult.getDrawId())) {
            // show miss result
            resultView.setText(R.string.lottery_result_null_tips);
        } else {
            // prize result
            resultView.setText(lotteryResult.getContent());
            // If the content contains the contact phrase, that phrase is linked and a click dials;
            // otherwise the modify phrase is linked and a click opens the wallet screen.
            if (lotteryResult.getContent().contains(getString(R.string.lottery_result_contact))) {
                contactMode = true;
                resultView.setLinkText(lotteryResult.getContent(), getString(R.string.lottery_result_contact),
                        Color.parseColor("#0534fd"), true);
            } else {
                contactMode = false;
                resultView.setLinkText(lotteryResult.getContent(), getString(R.string.lottery_result_modify),
                        Color.parseColor("#0534fd"), true);
            }
            resultView.setLinkListener(this);
            // The gift box opens for every non-empty draw id except the fixed one that
            // decelerateToMiss also stops on.
            if (!"4e494432039f4b9f84c8b18c0fb5216b".equals(lotteryResult.getDrawId())) {
                openGiftBox();
            }

        }
    }

    /**
     * Follows the mode chosen in showResult: contact mode starts a phone call intent, any other
     * opens MyWalletOilGoldCoin.
     */
    @Override
    public void onLinkClick() {
        if (contactMode) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MyWalletOilGoldCoin.class);
            startActivity(intent);
        }
    }

    /**
     * Formats the won prize name into the gift text; drawName is set only by decelerateToWinner,
     * so it holds the last won prize.
     */
    private void openGiftBox() {
        Intent intent = new Intent(this, GiftBoxActivity.class);
        intent.putExtra("gift_content", getString(R.string.gift_box_lettory_content_tips, drawName));
        startActivityForResult(intent, 202);
    }

    /**
     * A failed list fetch shows the no-connection state; a failed draw still ends the spin on the
     * miss tile.
     */
    @Override
    public void onRequestFailed(HttpTag tag) {
        if (HttpTag.FIND_DRAW.equals(tag)) {
            updateState(2);
        } else if (HttpTag.CLICK_DRAW.equals(tag)) {
            decelerateToMiss();
        }
    }

    /**
     * For the list fetch, only ERROR_NO_CONNECT maps to state 2 and every other code to state 1.
     */
    @Override
    public void onRequestError(HttpTag tag, HttpCode code, String msg) {
        if (HttpTag.FIND_DRAW.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                updateState(2);
            } else {
                updateState(1);
            }

        } else if (HttpTag.CLICK_DRAW.equals(tag)) {
            decelerateToMiss();
        }
    }

    @Override
    public void onRequestSuccess(HttpTag tag, Object paramer, Object instance) {
        // The parent handler runs first; the tag then tells which response type instance holds.
        super.onRequestSuccess(tag, paramer, instance);
        if (HttpTag.FIND_DRAW.equals(tag)) {
            drawResult = (DrawList) instance;
            // Only msgcode 100 with a non-null list shows the content; otherwise the loading view
            // shows state 1 and the server message is toasted if a response exists.
            if (drawResult != null && drawResult.getMsgcode() == 100 && drawResult.getDrawList() != null) {
                updateState(0);
                fillItemNames();
            } else {
                updateState(1);
                if (drawResult != null) {
                    ToastManager.getInstance().show(drawResult.getMsg());
                }
            }
        } else if (HttpTag.CLICK_DRAW.equals(tag)) {
            lotteryResult = (GetLottery) instance;
            // Only msgcode 100 with a non-empty draw id counts as a win; anything else, including
            // a null response, stops on the miss tile.
            if (lotteryResult != null && lotteryResult.getMsgcode() == 100) {
                if (TextUtils.isEmpty(lotteryResult.getDrawId())) {
                    decelerateToMiss();
                } else {
                    decelerateToWinner();
                }
            } else {
                decelerateToMiss();
            }
        }
    }

    /**
     * Stops the free spin, then finds the tile whose id equals the won draw id and keeps its index
     * and name for the slowdown and the gift box.
     */
    private void decelerateToWinner() {
        spinning = false;
        List<DrawInfo> drawInfos = drawResult.getDrawList();
        for (int i = 0; i < drawInfos.size(); i++) {
            DrawInfo info = drawInfos.get(i);
            if (info.getId().equals(lotteryResult.getDrawId())) {
                chosenIndex = i;
                drawName = info.getDrawName();
                break;
            }
        }

        Logger.debug(TAG, "Stop currIndex = " + currIndex);

        Logger.debug(TAG, "Stop choosen = " + chosenIndex);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Starts one past the last free-spin position, so the highlight moves on without
                // jumping back.
                int number = currIndex + 1;
                // the last highlighted step lands on the chosen item
                int totoalSteps = number + 8 - number + (8 * 3) + chosenIndex + 1;
                // totoalSteps reduces to 33 + chosenIndex, since number cancels out. With
                // currIndex 3 and chosenIndex 5, number runs 4..37, which is 34 steps, and the
                // last tile is 37 % 8 = 5.
                while (alive && number < totoalSteps) {
                    Message msg = new Message();
                    msg.what = itemIndexes.get(number % 8);
                    Logger.debug(TAG, "number = " + number);
                    Logger.debug(TAG, "number%8 = " + number % 8);
                    number++;
                    handler.sendMessage(msg);
                    // The delay depends on number after its increment: under 20 gives 100 ms, 20
                    // to 29 gives 200 ms, 30 to 39 gives 300 ms, and 40 or more gives 400 ms. With
                    // chosenIndex at most 7, number ends at 40 at most.
                    if (number < 20) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else if (number >= 20 && number < 30) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else if (number >= 30 && number < 40) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Posted after the last highlight on the same handler, so the result appears only
                // once the wheel has stopped; obj carries the final count, 33 + chosenIndex.
                if (alive) {
                    Message mWon = new Message();
                    mWon.what = MESSAGE_UPDATE_WON_ITEM;
                    mWon.obj = number;
                    handler.sendMessage(mWon);
                }
            }
        }).start();
    }

    /**
     * Same slowdown as decelerateToWinner, but the target is the tile whose id equals the fixed
     * constant checked in showResult; drawName is left unchanged, and if no tile has that id the
     * previous chosenIndex is reused.
     */
    private void decelerateToMiss() {
        spinning = false;

        List<DrawInfo> drawInfos = drawResult.getDrawList();
        for (int i = 0; i < drawInfos.size(); i++) {
            DrawInfo info = drawInfos.get(i);
            if ("4e494432039f4b9f84c8b18c0fb5216b".equals(info.getId())) {
                chosenIndex = i;
                break;
            }
        }
        Logger.debug(TAG, "Stop currIndex = " + currIndex);

        Logger.debug(TAG, "Stop choosen = " + chosenIndex);
        new Thread(new Runnable() {

            @Override
            public void run() {
                int number = currIndex + 1;
                // the last highlighted step lands on the chosen item
                int totoalSteps = number + 8 - number + (8 * 3) + chosenIndex + 1;

                // Step count and delays follow the same formula and bands as in
                // decelerateToWinner.
                while (alive && number < totoalSteps) {
                    Message msg = new Message();
                    msg.what = itemIndexes.get(number % 8);
                    Logger.debug(TAG, "number = " + number);
                    Logger.debug(TAG, "number%8 = " + number % 8);
                    number++;

                    handler.sendMessage(msg);
                    if (number < 20) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else if (number >= 20 && number < 30) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else if (number >= 30 && number < 40) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Sent on a miss too; the text shown depends only on lotteryResult, not on which
                // path ran.
                if (alive) {
                    Message mWon = new Message();
                    mWon.what = MESSAGE_UPDATE_WON_ITEM;
                    mWon.obj = number;
                    handler.sendMessage(mWon);
                }
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        // Clearing alive stops both animation loops at their next check and suppresses the final
        // result message; messages already queued can still reach the handler.
        alive = false;
        super.onDestroy();
    }
}
