/*
 * Lottery wheel screen with eight prize slots and an auto-scrolling list of winner names. Pressing
 * the run button sends a draw request and starts a Circulation thread that keeps posting slot
 * indexes to handler. When the draw response, a failure or an error arrives, running is cleared
 * and a Deceleration thread slows down to the slot matching the returned prize id, or to the
 * default prize slot. circulationIndex, selectedIndex, running and active are shared between the
 * UI thread and these workers. Initial prizes, names and remaining draws come from intent extras,
 * and the winning-list response can replace them.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.DrawInfo;
import com.welleren.app.model.pojo.DrawLuckData;
import com.welleren.app.model.pojo.DrawPersonName;
import com.welleren.app.model.pojo.GetLottery;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.LotteryNameAdapter;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.TimeTaskScroll;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LotteryPrivilegeActivity extends BaseActivity {

    private static final String TAG = LotteryPrivilegeActivity.class.getSimpleName();

    /**
     * Remaining draws, taken from the mNum extra or the winning-list response. A value of zero
     * makes the run button show a toast instead of drawing.
     */
    private int drawTimes;
    private String memberId;
    private ListView luckNamesList;
    private TextView luckTimesText;
    private TextView titleBar;
    TextView runNowButton;
    private TextView item1;
    private TextView item2;
    private TextView item3;
    private TextView item4;
    private TextView item5;
    private TextView item6;
    private TextView item7;
    private TextView item8;
    /**
     * Eight slot views in layout order. Position i shows drawInfos[i] and is the view
     * highlightItem(i) marks.
     */
    private List<TextView> itemViews = new ArrayList<TextView>();
    private LotteryNameAdapter nameAdapter;
    private TimeTaskScroll scrollTask;
    private Timer scrollTimer;
    private String selectedDrawName;
    /**
     * Written by Circulation and read by Deceleration as its starting point, so the slowdown
     * continues from where the spin was.
     */
    int circulationIndex;
    /**
     * The slot the slowdown must end on. If no prize id matches, it keeps its previous value,
     * which starts at 0.
     */
    int selectedIndex;
    /**
     * Cleared by stopAtWinner or stopAtDefaultPrize to end the Circulation loop.
     */
    boolean running = true;
    Handler handler = new LotteryHandler(this);
    /**
     * Cleared in onDestroy so both worker loops stop and Deceleration skips its final message.
     */
    boolean active = true;
    ArrayList<DrawInfo> drawInfos;
    ArrayList<DrawPersonName> drawPersonNames;
    private GetLottery lottery;
    /**
     * Identity list 0..7 filled in setupViews. The worker threads post its entries as message
     * codes.
     */
    List<Integer> itemIndexes = new ArrayList<Integer>();

    @Override
    public void initContentView() {
        this.setContentView(R.layout.lottery_activity_privilege);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setupViews() {
        nameAdapter = new LotteryNameAdapter(this);
        drawPersonNames = (ArrayList<DrawPersonName>) this.getIntent().getSerializableExtra("drawPersonNames");
        drawInfos = (ArrayList<DrawInfo>) this.getIntent().getSerializableExtra("presentArrayList");
        drawTimes = this.getIntent().getIntExtra("mNum", 0); // 幸运抽奖的次数(剩余次数)
        luckTimesText = (TextView)findViewById(R.id.tv_luck_times);
        luckNamesList = (ListView)findViewById(R.id.lv_luck_names);
        titleBar = (TextView)findViewById(R.id.txt_title_bar);
        runNowButton = (TextView)findViewById(R.id.tv_run_now);
        titleBar.setOnClickListener(this);
        runNowButton.setOnClickListener(this);
        luckNamesList.setAdapter(nameAdapter);
        
        // Zero leaves the layout's own text in the counter view.
        if (drawTimes != 0) {
            luckTimesText.setText(drawTimes + "");
        }
        
        if (drawPersonNames != null && drawPersonNames.size() != 0) {
            nameAdapter.setData(drawPersonNames);
            nameAdapter.notifyDataSetChanged();
        }
        // The timer starts even when there are no names yet, so later results only need to refresh
        // the adapter.
        startScroll();
        
        

        item1 = (TextView)this.findViewById(R.id.tv_item1);
        item2 = (TextView)this.findViewById(R.id.tv_item2);
        item3 = (TextView)this.findViewById(R.id.tv_item3);
        item4 = (TextView)this.findViewById(R.id.tv_item4);
        item5 = (TextView)this.findViewById(R.id.tv_item5);
        item6 = (TextView)this.findViewById(R.id.tv_item6);
        item7 = (TextView)this.findViewById(R.id.tv_item7);
        item8 = (TextView)this.findViewById(R.id.tv_item8);
        runNowButton = (TextView)this.findViewById(R.id.tv_run_now);
        
        // The order here decides which view counts as slot i for highlightItem and
        // refreshItemTexts.
        itemViews.add(item1);
        itemViews.add(item2);
        itemViews.add(item3);
        itemViews.add(item4);
        itemViews.add(item5);
        itemViews.add(item6);
        itemViews.add(item7);
        itemViews.add(item8);
        itemIndexes.add(0);
        itemIndexes.add(1);
        itemIndexes.add(2);
        itemIndexes.add(3);
        itemIndexes.add(4);
        itemIndexes.add(5);
        itemIndexes.add(6);
        itemIndexes.add(7);
        
        // refreshItemTexts reads drawInfos.size() first, so it needs a non-null list.
        if (drawInfos != null) {
            refreshItemTexts();    
        }
    }

    /**
     * Requests the remaining draw count, prizes and winner names; the reply is handled in
     * onHttpResult under GET_WINNING_AND_NUM_LIST. Nothing is sent when no user is logged in.
     */
    public void requestWinningList() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            memberId = loginInfo.getMemberid();
            TaskExecutor.execute(ApiService.getInstance().getWinningAndNumList(memberId), this);
        }
    }

    /**
     * Sends the draw request. Its outcome reaches onHttpResult, onHttpFailure or onHttpError under
     * SAVE_CLICK_AWARD, and each of those paths stops the wheel.
     */
    public void requestLotteryDraw() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            memberId = loginInfo.getMemberid();
            TaskExecutor.execute(ApiService.getInstance().saveClickAward(memberId), this);
        }
    }

    /**
     * Gives the chosen background to the slot at index and the normal one to every other slot. An
     * index outside 0..7 leaves all slots normal.
     */
    final void highlightItem(int index) {
        for (int i = 0; i < itemViews.size(); i++) {
            TextView item = itemViews.get(i);
            if (i == index) {
                item.setBackgroundResource(R.drawable.lottery_item_bg_choosen);
            } else {
                item.setBackgroundResource(R.drawable.lottery_item_bg_normal);
            }
        }
    }

    private void showLotteryResult(int position) {
        if (lottery != null && !TextUtils.isEmpty(lottery.getDrawId())) {
            lottery.getContent().contains(getString(R.string.lottery_result_contact));
            // Opens the gift box only when the drawn prize differs from the default prize id that
            // stopAtDefaultPrize targets.
            if (!"4e494432039f4b9f84c8b18c0fb5216b".equals(lottery.getDrawId())) {
                showGiftBox();
            }
        }
    }

    /**
     * Package-level entry point to the private showLotteryResult, for callers in this package.
     */
    static void access$1700(LotteryPrivilegeActivity activity, int position) {
        activity.showLotteryResult(position);
    }

    /**
     * 开启滚动字幕
     */
    private void startScroll() {
        // Re-sets the adapter on each call, but the timer and task are created once. While a task
        // exists, repeated calls from onHttpResult do not schedule a second one. The task runs
        // every 20 ms after a 20 ms delay.
        luckNamesList.setAdapter(nameAdapter);
        // 开启timer 滚动
        if (scrollTimer == null) {
            scrollTimer = new Timer();
        }
        if (scrollTask == null) {
            scrollTask = new TimeTaskScroll(luckNamesList);
            scrollTimer.schedule(scrollTask, 20, 20);
        }
    }

    /**
     * Request code 202 identifies the gift box result. The message is filled from
     * selectedDrawName, which only stopAtWinner sets.
     */
    private void showGiftBox() {
        Intent intent = new Intent(this, GiftBoxActivity.class);
        intent.putExtra("gift_content", getString(R.string.gift_box_lettory_content_tips, selectedDrawName));
        startActivityForResult(intent, 202);
    }

    /**
     * Cancels the task, then cancels and purges the timer. Both fields are nulled so a later
     * startScroll builds fresh ones.
     */
    final void stopScroll() {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer.purge();
            scrollTimer = null;
        }
    }

    @Override
    public void onHttpFailure(HttpTag tag) {
        // A failed draw request still ends the spin, landing on the default prize.
        if (HttpTag.SAVE_CLICK_AWARD.equals(tag)) {
            stopAtDefaultPrize();
        }
    }

    @Override
    public void onHttpError(HttpTag tag, HttpCode code, String msg) {
        if (HttpTag.SAVE_CLICK_AWARD.equals(tag)) {
            stopAtDefaultPrize();
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.txt_title_bar:
                finish();
                break;
            case R.id.tv_run_now:
                // The request goes out and spinning starts at once, before any response. The
                // button is then disabled so a second tap cannot start another Circulation thread.
                if (drawTimes == 0) {
                    ToastManager.getInstance().showToast(getResources().getString(R.string.u_have_no_draw_times));
                } else {
                    requestLotteryDraw();
                    Thread thread = new Thread(new LotteryPrivilegeActivity$Circulation(this));
                    thread.start();
                    runNowButton.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public void onHttpResult(HttpTag tag, Object request, Object response) {
        super.onHttpResult(tag, request, response);
        if (HttpTag.GET_WINNING_AND_NUM_LIST.equals(tag)) {
            DrawLuckData drawLuckData = (DrawLuckData)response;
            // A msgcode of 100 is treated as success; any other code shows the server's message as
            // a toast.
            if (drawLuckData != null && drawLuckData.getMsgcode() == 100) {
                drawTimes = drawLuckData.getNum();
                luckTimesText.setText(drawTimes + "");
                if (drawLuckData.getDrawList() != null) {
                    DrawInfo[] drawData = drawLuckData.getDrawData();
                    DrawPersonName[] drawPerson = drawLuckData.getDrawList();
                    // Names from the response are appended to the names already held rather than
                    // replacing them.
                    if (drawPersonNames == null) {
                        drawPersonNames = new ArrayList<DrawPersonName>();
                    }
                    for (int i = 0; i < drawPerson.length; i++) {
                        drawPersonNames.add(drawPerson[i]);
                    }
                    nameAdapter.setData(drawPersonNames);
                    nameAdapter.notifyDataSetChanged();
                    startScroll();
                    // Prizes are replaced only when exactly eight arrive, one per slot view.
                    if (drawData != null && drawData.length == 8) {
                        if (drawInfos == null) {
                            drawInfos = new ArrayList<DrawInfo>();
                        } else {
                            drawInfos.clear();
                        }
                        
                        for (int i = 0; i < drawData.length; i++) {
                            drawInfos.add(drawData[i]);
                        }
                        
                        refreshItemTexts();
                    }
                }
            } else if (drawLuckData != null) {
                ToastManager.getInstance().showToast(drawLuckData.getMsg());
            }
        }
        if (HttpTag.SAVE_CLICK_AWARD.equals(tag)) {
            lottery = (GetLottery)response;
            // A null response, a code other than 100, or an empty draw id all stop the wheel on
            // the default prize.
            if (lottery != null && lottery.getMsgcode() == 100) {
                String drawId = lottery.getDrawId();
                if (TextUtils.isEmpty(drawId)) {
                    stopAtDefaultPrize();
                } else {
                    stopAtWinner();
                }
            } else {
                stopAtDefaultPrize();
            }
        }
    }

    /**
     * Targets the slot whose id equals the response's draw id. If none matches, selectedIndex and
     * selectedDrawName keep their earlier values.
     */
    private void stopAtWinner() {
        // Clearing running ends the Circulation loop. Deceleration then starts from
        // circulationIndex, so the highlight keeps moving without a jump.
        running = false;
        if (drawInfos != null) {
            for (int i=0;i<drawInfos.size();i++) {
                DrawInfo item = drawInfos.get(i);
                if (item.getId().equals(lottery.getDrawId())) {
                    selectedIndex = i;
                    selectedDrawName = item.getDrawName();
                    break;
                }
            }
        }
        Logger.log(TAG, "Stop choosen = " + selectedIndex);
        new Thread(new LotteryPrivilegeActivity$Deceleration(this)).start();
    }

    /**
     * Works like stopAtWinner, but looks up the fixed default prize id and leaves selectedDrawName
     * unchanged.
     */
    private void stopAtDefaultPrize() {
        running = false;
        String defaultDrawId = "4e494432039f4b9f84c8b18c0fb5216b";
        if (drawInfos != null) {
            for (int i=0;i<drawInfos.size();i++) {
                DrawInfo item = drawInfos.get(i);
                if (defaultDrawId.equals(item.getId())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        new Thread(new LotteryPrivilegeActivity$Deceleration(this)).start();
    }

    /**
     * Copies prize names into the slot views by position. Prizes beyond the eighth have no view
     * and are skipped.
     */
    private void refreshItemTexts() {
        for (int i=0;i<drawInfos.size();i++) {
            if (i <itemViews.size() && drawInfos != null) {
                itemViews.get(i).setText(drawInfos.get(i).getDrawName());    
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the scroll timer and clears active so the worker threads leave their loops.
        stopScroll();
        active = false;
        super.onDestroy();
    }


}
