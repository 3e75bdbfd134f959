/*
 * Runs a prize-draw screen: it loads the prize list for the type given in the intent, fills up to
 * eight tiles, and when the run button is pressed asks the server for a result while a highlight
 * cycles round the tiles. A Circulation thread posts a tile index to mHandler every 100 ms until a
 * draw reply, error or cancel stops it. A Deceleration thread then slows the highlight down and
 * stops it on the tile chosen from the reply. The main-thread handler repaints the tiles. On the
 * stop message it either opens ActivityGiveDraw or shows mTvFinal. The UI thread and the workers
 * share mCurrIndex, mChoosen and the two volatile flags, and onDestroy clears isRunningFlag to end
 * both loops.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.DrawInfo;
import com.welleren.app.model.pojo.DrawList;
import com.welleren.app.model.pojo.LotteryViewInfo;
import com.welleren.app.model.pojo.FinalDrawInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.mine.MineCouponCardActivity;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityDraw extends BaseActivity implements HyperLinkTextView.ClickHyperLinkListener {

    /**
     * Debug Tag
     */
    private static final String TAG = ActivityDraw.class.getSimpleName();

    /** Top left title bar image button. */
    private ImageView mLlBack;

    /** Title name. */
    private TextView mTvTitle;

    private HyperLinkTextView mTvFrom;

    private RelativeLayout mRlAward1;
    private RelativeLayout mRlAward2;
    private RelativeLayout mRlAward3;
    private RelativeLayout mRlAward4;
    private RelativeLayout mRlAward5;
    private RelativeLayout mRlAward6;
    private RelativeLayout mRlAward7;
    private RelativeLayout mRlAward8;

    /**
     * These three lists are index-aligned and filled in tile order in initView, so index i in each
     * refers to the same tile; changeBg and initLotteryData depend on that alignment.
     */
    private List<RelativeLayout> mRlAwards = new ArrayList<RelativeLayout>();
    private List<TextView> mAwards = new ArrayList<TextView>();
    private List<CommonImageView> mIvAwards = new ArrayList<CommonImageView>();

    /** 奖品 */
    private TextView mTvAward1;
    private TextView mTvAward2;
    private TextView mTvAward3;
    private TextView mTvAward4;
    private TextView mTvAward5;
    private TextView mTvAward6;
    private TextView mTvAward7;
    private TextView mTvAward8;

    // 线上返回的图片
    private CommonImageView mIvAward1;
    private CommonImageView mIvAward2;
    private CommonImageView mIvAward3;
    private CommonImageView mIvAward4;
    private CommonImageView mIvAward5;
    private CommonImageView mIvAward6;
    private CommonImageView mIvAward7;
    private CommonImageView mIvAward8;

    /** run button */
    private ImageButton mBtnRun;

    /** final award */
    private HyperLinkTextView mTvFinal;

    private RelativeLayout mLlAllContent;
    private LoadingView mLoadingView;

    /**
     * Required intent extra; its type is sent with both the prize-list and the draw request.
     */
    private LotteryViewInfo mDrawViewInfo;
    /**
     * Set from the prize-list reply; the order of its entries decides which tile each prize lands
     * on and which index findFinalIndex and findNoDraw choose.
     */
    private DrawList mDrawList;
    /**
     * The reply to the latest draw; cleared on each press so displayResult never sees a previous
     * result.
     */
    private FinalDrawInfo mFinalDraw;

    /**
     * Each code equals a tile index, and changeBg uses msg.what directly as that index.
     */
    private static final int MESSAGE_1 = 0;
    private static final int MESSAGE_2 = 1;
    private static final int MESSAGE_3 = 2;
    private static final int MESSAGE_4 = 3;
    private static final int MESSAGE_5 = 4;
    private static final int MESSAGE_6 = 5;
    private static final int MESSAGE_7 = 6;
    private static final int MESSAGE_8 = 7;

    /**
     * Kept apart from the tile codes 0..7 so the handler can tell the stop message from a
     * highlight step.
     */
    private static final int MESSAGE_STOP = 10;

    /**
     * Written by the Circulation thread and read once when Deceleration starts; it ranges 0..8,
     * because it is reset to 0 only on the iteration after it reaches 8.
     */
    private int mCurrIndex;
    /**
     * The tile index the spin must stop on; if no entry matches, it keeps its previous value, 0 at
     * first.
     */
    private int mChoosen;
    private String mChoosenContent;

    /**
     * Maps a tile position 0..7 to the message code sent for it.
     */
    private List<Integer> mMessages = new ArrayList<Integer>();

    // 是否在循环
    private volatile boolean mIsCirculation = true;
    // 是否正在运行
    private volatile boolean isRunningFlag = true;
    
    /** 是否有联系商家 */
    private boolean mIsContact;
    
    /**
     * Matched in onActivityResult to know the give-draw screen has returned.
     */
    private final static int REQ_GIVE_DRAW = 201;

    /**
     * Built with the no-arg constructor during field initialisation, so it is bound to the
     * activity's main-thread Looper; the worker threads only post messages and all view changes
     * run here.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_1:
                case MESSAGE_2:
                case MESSAGE_3:
                case MESSAGE_4:
                case MESSAGE_5:
                case MESSAGE_6:
                case MESSAGE_7:
                case MESSAGE_8:
                    changeBg(msg.what);
                    break;
                case MESSAGE_STOP:
                    mBtnRun.setEnabled(true);
                    // obj carries the Deceleration counter boxed as an Integer.
                    int number = (Integer) msg.obj;
                    number = number % 8;
                    displayResult(number);
                    break;

                default:
                    break;
            }

        }

    };

    /**
     * 减速运动
     */
    class Deceleration implements Runnable {

        @Override
        public void run() {

            // Worked example: mCurrIndex 5 and mChoosen 2 give number 6 and end 35, so positions
            // 6, 7, 0, 1 ... are highlighted and the last one sent is 34 % 8 = 2. The longest run
            // is 9 to 40, so the loop always runs at least 24 times.
            int number = mCurrIndex + 1;
            // the run always ends at 33 + mChoosen, so the last highlighted item is the chosen one
            int end = number + 8 - number + 24 + mChoosen + 1;
            // Checking isRunningFlag on every step lets onDestroy end the run within one sleep.
            while (isRunningFlag && number < end) {
                Message message = new Message();
                int position = number % 8;
                message.what = mMessages.get(position);
                LogUtil.i(TAG, "number = " + number);
                LogUtil.i(TAG, "number%8 = " + position);
                number++;
                mHandler.sendMessage(message);
                // number has already been incremented, so steps with it below 20 wait 100 ms, then
                // 200, 300 and finally 400 ms, which makes the highlight slow down.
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
            // 快跑结束后发送消息，用户查看结果
            if (isRunningFlag) {
                // Sent only while the activity is alive, so a destroyed screen never reaches
                // displayResult.
                Message message = new Message();
                message.what = MESSAGE_STOP;
                message.obj = number;
                mHandler.sendMessage(message);
            }
        }

    }

    /**
     * 匀速度循环
     */
    class Circulation implements Runnable {

        @Override
        public void run() {
            // Runs at a constant 100 ms until findFinalIndex or findNoDraw clears mIsCirculation,
            // or onDestroy clears isRunningFlag.
            while (isRunningFlag && mIsCirculation) {
                if (mCurrIndex > 7) {
                    mCurrIndex = 0;
                }
                LogUtil.i(TAG, "currIndex: " + mCurrIndex);
                Message message = new Message();
                message.what = mMessages.get(mCurrIndex);
                mHandler.sendMessage(message);
                // Leaves mCurrIndex one past the tile just shown, which is where Deceleration
                // begins with its own +1.
                mCurrIndex++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_draw);
    }

    @Override
    public void initView() {
        // Looks up all views, builds the index-aligned lists and then starts the prize-list
        // request.
        mLlBack = (ImageView) findViewById(R.id.title_left_iv);
        mTvTitle = (TextView) findViewById(R.id.tv_draw_title);
        mTvFrom = (HyperLinkTextView) findViewById(R.id.tv_from);

        mRlAward1 = (RelativeLayout) findViewById(R.id.rl_draw1);
        mRlAward2 = (RelativeLayout) findViewById(R.id.rl_draw2);
        mRlAward3 = (RelativeLayout) findViewById(R.id.rl_draw3);
        mRlAward4 = (RelativeLayout) findViewById(R.id.rl_draw4);
        mRlAward5 = (RelativeLayout) findViewById(R.id.rl_draw5);
        mRlAward6 = (RelativeLayout) findViewById(R.id.rl_draw6);
        mRlAward7 = (RelativeLayout) findViewById(R.id.rl_draw7);
        mRlAward8 = (RelativeLayout) findViewById(R.id.rl_draw8);
        mTvAward1 = (TextView) findViewById(R.id.tv_award1);
        mTvAward2 = (TextView) findViewById(R.id.tv_award2);
        mTvAward3 = (TextView) findViewById(R.id.tv_award3);
        mTvAward4 = (TextView) findViewById(R.id.tv_award4);
        mTvAward5 = (TextView) findViewById(R.id.tv_award5);
        mTvAward6 = (TextView) findViewById(R.id.tv_award6);
        mTvAward7 = (TextView) findViewById(R.id.tv_award7);
        mTvAward8 = (TextView) findViewById(R.id.tv_award8);
        mIvAward1 = (CommonImageView) findViewById(R.id.iv_award1);
        mIvAward2 = (CommonImageView) findViewById(R.id.iv_award2);
        mIvAward3 = (CommonImageView) findViewById(R.id.iv_award3);
        mIvAward4 = (CommonImageView) findViewById(R.id.iv_award4);
        mIvAward5 = (CommonImageView) findViewById(R.id.iv_award5);
        mIvAward6 = (CommonImageView) findViewById(R.id.iv_award6);
        mIvAward7 = (CommonImageView) findViewById(R.id.iv_award7);
        mIvAward8 = (CommonImageView) findViewById(R.id.iv_award8);
        mBtnRun = (ImageButton) findViewById(R.id.btn_run);
        mTvFinal = (HyperLinkTextView) findViewById(R.id.tv_final);

        mLlAllContent = (RelativeLayout) findViewById(R.id.ll_all_content);
        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);

        mRlAwards.add(mRlAward1);
        mRlAwards.add(mRlAward2);
        mRlAwards.add(mRlAward3);
        mRlAwards.add(mRlAward4);
        mRlAwards.add(mRlAward5);
        mRlAwards.add(mRlAward6);
        mRlAwards.add(mRlAward7);
        mRlAwards.add(mRlAward8);

        mAwards.add(mTvAward1);
        mAwards.add(mTvAward2);
        mAwards.add(mTvAward3);
        mAwards.add(mTvAward4);
        mAwards.add(mTvAward5);
        mAwards.add(mTvAward6);
        mAwards.add(mTvAward7);
        mAwards.add(mTvAward8);

        mIvAwards.add(mIvAward1);
        mIvAwards.add(mIvAward2);
        mIvAwards.add(mIvAward3);
        mIvAwards.add(mIvAward4);
        mIvAwards.add(mIvAward5);
        mIvAwards.add(mIvAward6);
        mIvAwards.add(mIvAward7);
        mIvAwards.add(mIvAward8);

        mMessages.add(MESSAGE_1);
        mMessages.add(MESSAGE_2);
        mMessages.add(MESSAGE_3);
        mMessages.add(MESSAGE_4);
        mMessages.add(MESSAGE_5);
        mMessages.add(MESSAGE_6);
        mMessages.add(MESSAGE_7);
        mMessages.add(MESSAGE_8);

        // initTextData must run before reqDrawList, because the request reads the type from
        // mDrawViewInfo.
        initTitleBar();
        initListener();
        initTextData();

        reqDrawList();
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "抽奖");
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mBtnRun.setOnClickListener(this);

        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reqDrawList();

            }
        });

    }

    private void initTextData() {
        // The activity cannot start without this extra; a missing one makes getTitle throw a
        // NullPointerException.
        mDrawViewInfo = (LotteryViewInfo) getIntent().getSerializableExtra("draw_view_info");
        mTvTitle.setText(mDrawViewInfo.getTitle());
        mTvFrom.setClickText(mDrawViewInfo.getLotteryTips(), "1", Color.parseColor("#ffd800"), false);

    }

    private void initLotteryData() {
        // Only the first eight entries get a tile; with fewer entries the remaining tiles keep
        // their layout text and images.
        List<DrawInfo> drawList = mDrawList.getDrawList();
        for (int i = 0; i < drawList.size(); i++) {
            if (i < mAwards.size()) {
                mAwards.get(i).setText(drawList.get(i).getDrawName());
                getLotteryImage(drawList.get(i), mIvAwards.get(i));
            }
        }

    }

    /**
     * The view and the image request carry the same prize id as their tag. A bitmap is shown only
     * when startSmallImageTask returns an OK result that has one; an empty URL or any other result
     * shows the default draw image.
     */
    private void getLotteryImage(DrawInfo info, CommonImageView view) {
        view.setTag(info.getId());
        String url = info.getUrl();
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(info.getId());
            request.setUrl(url);
            ImageResult result = TaskManager.startSmallImageTask(request, view);
            if (null != result && result.isResultOK() && null != result.getRetBitmap()) {
                view.setImageBitmap(result.getRetBitmap());
            } else {
                view.setImageBitmap(DefaulImageUtil.getDefaultDrawImage());
            }
        } else {
            view.setImageBitmap(DefaulImageUtil.getDefaultDrawImage());
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Click listeners are registered with this activity, and clicks are dispatched here
        // through BaseActivity.
        if (v == mLlBack) {
            finish();
        } else if (v == mBtnRun) {
            // SpUpdate holds whether a draw is still allowed; it is cleared before the request
            // goes out, so a second press shows the already-drawn tip.
            if (SpUpdate.isLottery()) {
                SpUpdate.setLottery(false);
                // A later draw on this screen spins again and doesn't show the previous prize.
                mIsCirculation = true;
                mFinalDraw = null;
                getLottery();
                // The draw request and the spin start together; whichever reply comes back ends
                // the spin through findFinalIndex or findNoDraw.
                Thread calculation = new Thread(new Circulation());
                calculation.start();
                // Enabled again only when MESSAGE_STOP is handled.
                mBtnRun.setEnabled(false);
            } else {
                TipsToast.getInstance().showTipsError(getString(R.string.lottery_alreay_run));
            }

        }

    }

    @Override
    public void onClickHyperLink() {
        // mIsContact is set in displayResult before the give-draw screen starts, and this method
        // also runs when that screen returns RESULT_OK.
        if(mIsContact){
            MobileUtil.callService(this);
        }else{
            Intent intent = new Intent(this, MineCouponCardActivity.class);
            intent.putExtra("content", true);
            startActivity(intent);
        }
       
    }
    
    /**
     * Flag 3 is used while the list loads, 0 on success, 1 on a bad reply or a non-connection
     * error, 2 on no connection or a cancel; any other value changes nothing.
     */
    private void changeLoadingView(int flag) {
        switch (flag) {
        case 0:
            mLlAllContent.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.showState(0);
            break;
        case 1:
            mLlAllContent.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showState(1);
            break;
        case 2:
            mLlAllContent.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showState(2);
            mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
            break;
        case 3:
            mLlAllContent.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showState(3);
            break;

        default:
            break;
        }

    }
    
    /**
     * Highlights tile what and resets every other tile, so exactly one tile is highlighted for
     * what in 0..7.
     */
    private void changeBg(int what) {
        for (int i = 0; i < mAwards.size(); i++) {
            if (i == what) {
                mRlAwards.get(i).setBackgroundResource(R.drawable.draw_item_choosen_bg);
            } else {
                mRlAwards.get(i).setBackgroundResource(R.drawable.draw_item_normal_bg);
            }

        }
    }
    
    /**
     * A prize is shown only for a non-empty drawId that differs from the fixed no-prize id; a
     * missing result or that id reveals mTvFinal instead.
     */
    private void displayResult(int temp) {
        if (null != mFinalDraw && !TextUtils.isEmpty(mFinalDraw.getDrawId())) {
            if (!"4e494432039f4b9f84c8b18c0fb5216b".equals(mFinalDraw.getDrawId())) {
                // Decides whether the follow-up action is a call to the merchant or the coupon
                // page.
                mIsContact = mFinalDraw.getContent().contains(getString(R.string.lottery_result_contact));
                startGiveDraw();
            } else {
                mTvFinal.setVisibility(View.VISIBLE);
            }
        } else {
            mTvFinal.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Passes the prize name found in findFinalIndex and the contact choice; the reply comes back
     * through onActivityResult.
     */
    private void startGiveDraw() {
        Intent intent = new Intent(this, ActivityGiveDraw.class);
        intent.putExtra("gift_content", mChoosenContent);
        intent.putExtra("share_type", mIsContact);
        startActivityForResult(intent, REQ_GIVE_DRAW);
    }
    
    /**
     * Find a award to show.
     */
    private void findFinalIndex() {
        // Clearing the flag stops Circulation, and Deceleration then carries on from mCurrIndex.
        mIsCirculation = false;
        List<DrawInfo> drawList = mDrawList.getDrawList();
        for (int i = 0; i < drawList.size(); i++) {
            DrawInfo temp1 = drawList.get(i);
            // Each prize id is compared with the server's drawId, and the first match becomes the
            // stop tile.
            if (temp1.getId().equals(mFinalDraw.getDrawId())) {
                mChoosen = i;
                mChoosenContent = temp1.getDrawName();
                break;
            }
        }
        LogUtil.i(TAG, "Stop currIndex = " + mCurrIndex);
        LogUtil.i(TAG, "Stop choosen = " + mChoosen);
        // Runs on a new thread so the sleeps never block the main thread.
        Thread aFinal = new Thread(new Deceleration());
        aFinal.start();
    }
    
    private void findNoDraw() {
        // Same stopping sequence as findFinalIndex, but it aims for the tile whose id is the fixed
        // no-prize literal.
        mIsCirculation = false;
        List<DrawInfo> drawList = mDrawList.getDrawList();
        for (int i = 0; i < drawList.size(); i++) {
            DrawInfo temp1 = drawList.get(i);
            String str = temp1.getId();
            if ("4e494432039f4b9f84c8b18c0fb5216b".equals(str)) {
                mChoosen = i;
                break;
            }
        }
        LogUtil.i(TAG, "Stop currIndex = " + mCurrIndex);
        LogUtil.i(TAG, "Stop choosen = " + mChoosen);
        Thread aFinal = new Thread(new Deceleration());
        aFinal.start();
    }
    
    
    /*
     * 拽奖列表请求
     */
    private void reqDrawList() {
        // Without a stored user the request is silently skipped and the loading view stays as it
        // was; the retry button calls this method again.
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        } else {
            // Shows the loading state before the request; the reply callbacks switch it to content
            // or an error.
            changeLoadingView(3);
            HttpDataRequest httpTag = WelleRenGas.getInstance().findDraw(userInfo.getMemberid(), mDrawViewInfo.getType());
            TaskManager.startHttpDataRequset(httpTag, this);
        }
    }
    
    /*
     * 拽奖
     */
    private void getLottery() {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        } else {
            HttpDataRequest httpTag = WelleRenGas.getInstance().clickDraw(userInfo.getMemberid(), mDrawViewInfo.getType());
            TaskManager.startHttpDataRequset(httpTag, this);
        }
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag httptag, Object userTag, Object msg) {
        super.onHttpRecvOK(httptag, userTag, msg);
        if (HttpTagDispatch.HttpTag.FIND_DRAW.equals(httptag)) {
            mDrawList = (DrawList) msg;
            // A message code of 100 together with a non-null list counts as success; anything else
            // shows the failure state and the server message, if there was a reply.
            if (null != mDrawList && mDrawList.getMsgcode() == 100
                    && null != mDrawList.getDrawList()) {
                changeLoadingView(0);
                initLotteryData();
            } else {
                changeLoadingView(1);
                if (null != mDrawList) {
                    TipsToast.getInstance().showTipsError(mDrawList.getMsg());
                }
            }

        } else if (HttpTagDispatch.HttpTag.CLICK_DRAW.equals(httptag)) {
            mFinalDraw = (FinalDrawInfo) msg;
            // An empty drawId in a successful reply means nothing was won, so the spin lands on
            // the no-prize tile.
            if (null != mFinalDraw && mFinalDraw.getMsgcode() == 100) {
                if (TextUtils.isEmpty(mFinalDraw.getDrawId())) {
                    findNoDraw();
                } else {
                    findFinalIndex();
                }
            } else {
                // A null reply or a failing message code also ends the spin on the no-prize tile,
                // so the button is enabled again.
                findNoDraw();
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag httptag, HttpEngine.HttpCode errorCode, String msg) {
        if (HttpTagDispatch.HttpTag.FIND_DRAW.equals(httptag)) {
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
                changeLoadingView(2);
            } else {
                changeLoadingView(1);
            }
        } else if (HttpTagDispatch.HttpTag.CLICK_DRAW.equals(httptag)) {
            // A network error on the draw still has to stop the running Circulation thread.
            findNoDraw();
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpTagDispatch.HttpTag httptag) {
        if (HttpTagDispatch.HttpTag.FIND_DRAW.equals(httptag)) {
            changeLoadingView(2);
        } else if (HttpTagDispatch.HttpTag.CLICK_DRAW.equals(httptag)) {
            // A cancelled draw request ends the spin the same way.
            findNoDraw();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so both worker loops exit and no stop message is sent.
        isRunningFlag = false;
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the give-draw screen goes on to the contact or coupon
        // step.
        if(REQ_GIVE_DRAW == requestCode && RESULT_OK == resultCode){
            onClickHyperLink();
        }
    }

}
