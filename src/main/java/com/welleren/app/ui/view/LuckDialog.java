/*
 * Runs an eight-cell prize grid: the constructor fills each cell from the PlatesDishes list, and
 * the run button sends a draw request and starts a background thread that highlights cells one
 * after another. The HTTP callbacks pick a target cell, either the won template or the "bad_luck"
 * entry, and hand over to a second thread that slows the highlight and stops on that cell. Both
 * threads only post messages to mHandler, which repaints the cells and, on MESSAGE_STOP, reports
 * the result through ClickAward and dismisses. dismiss clears isRunningFlag, which ends both
 * loops.
 */
package com.welleren.app.ui.view;

import android.app.Dialog;
import android.content.Context;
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
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.AwardResult;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.model.pojo.PlatesDishes;
import com.welleren.app.task.TaskManager;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.TimeTaskScroll;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 抽奖对话框
 */
public class LuckDialog extends Dialog implements HttpDataResponse{

    /**
     * Cleared only by dismiss; both worker loops test it on every step, and Deceleration skips the
     * final MESSAGE_STOP once it is false.
     */
    private boolean isRunningFlag = true;

    private ClickAward mClickAwardListener;

    /**
     * 关闭dialog
     */
    private ImageView mCloseIv;
    /**
     * 九宫格抽奖
     */
    private ImageButton mBtnRun;
    /**
     * 折扣或者面值
     */
    private TextView mPriceTv1, mPriceTv2, mPriceTv3, mPriceTv4, mPriceTv5, mPriceTv6, mPriceTv7, mPriceTv8;
    /**
     * 折or元类型
     */
    private TextView mCouponTypeTv1, mCouponTypeTv2, mCouponTypeTv3, mCouponTypeTv4, mCouponTypeTv5, mCouponTypeTv6, mCouponTypeTv7, mCouponTypeTv8;
    /**
     * 加载item的背景，即点亮和不点亮的状态
     */
    private RelativeLayout mRlAward1, mRlAward2, mRlAward3, mRlAward4, mRlAward5, mRlAward6, mRlAward7, mRlAward8;
    /**
     * 加载item的item具体名称，如油卡充值等
     */
    private TextView mTvAward1, mTvAward2, mTvAward3, mTvAward4, mTvAward5, mTvAward6, mTvAward7, mTvAward8;
    private CommonImageView mIvAward1, mIvAward2, mIvAward3, mIvAward4, mIvAward5, mIvAward6, mIvAward7, mIvAward8;
    private List<TextView> mPrices = new ArrayList<TextView>();
    private List<TextView> mCouponTypes = new ArrayList<TextView>();
    private List<RelativeLayout> mRlAwards = new ArrayList<RelativeLayout>();
    private List<TextView> mAwards = new ArrayList<TextView>();
    private List<CommonImageView> mIvAwards = new ArrayList<CommonImageView>();
    private List<Integer> mMessages = new ArrayList<Integer>();

    /**
     * Target cell index for Deceleration; it keeps its previous value (0 at start) when no list
     * entry matches.
     */
    private int mChoosen;//选中某一个的位置
    /**
     * Written by Circulation on its thread and read by Deceleration as the point where slowing
     * begins.
     */
    private int mCurrIndex;//当前绘制到的位置

    private Timer mTimer;
    private TimeTaskScroll mTimerTask;

    private AwardResult mLottery;
    private PlatesDishes mPlatesDishes;
    private List<PlatesDishes.LuckCoupon> mPlatesDishesList;

    /**
     * true 能继续抽奖
     * false 不能继续抽奖
     */
    private boolean mCanLottery = true;

    /**
     * The values 0 to 7 equal the cell indexes, so handleMessage can pass message.what straight to
     * changeBg; MESSAGE_STOP is 10, outside that range.
     */
    private static final int MESSAGE_1 = 0;
    private static final int MESSAGE_2 = 1;
    private static final int MESSAGE_3 = 2;
    private static final int MESSAGE_4 = 3;
    private static final int MESSAGE_5 = 4;
    private static final int MESSAGE_6 = 5;
    private static final int MESSAGE_7 = 6;
    private static final int MESSAGE_8 = 7;
    private static final int MESSAGE_STOP = 10;

    //标识是否持续转圈
    private static volatile boolean mIsCirculation = true;

    /**
     * The layout must be set before initView, because every findViewById call depends on it.
     */
    public LuckDialog(Context context, ClickAward clickAwardListener, PlatesDishes platesDishes) {
        super(context, R.style.LuckDialogStyle);
        setContentView(R.layout.dialog_luck);
        mPlatesDishes = platesDishes;
        mClickAwardListener = clickAwardListener;
        initView();
        initEvent();
    }

    private void initView() {
        // Dereferenced directly, so platesDishes must not be null; a null list only skips filling
        // the cells.
        mPlatesDishesList = mPlatesDishes.getPlatesDishes();
        mCloseIv = (ImageView) findViewById(R.id.luck_close_iv);
        mBtnRun = (ImageButton) findViewById(R.id.btn_run);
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

        mPriceTv1 = (TextView) findViewById(R.id.award1_tv);
        mPriceTv2 = (TextView) findViewById(R.id.award2_tv);
        mPriceTv3 = (TextView) findViewById(R.id.award3_tv);
        mPriceTv4 = (TextView) findViewById(R.id.award4_tv);
        mPriceTv5 = (TextView) findViewById(R.id.award5_tv);
        mPriceTv6 = (TextView) findViewById(R.id.award6_tv);
        mPriceTv7 = (TextView) findViewById(R.id.award7_tv);
        mPriceTv8 = (TextView) findViewById(R.id.award8_tv);

        mCouponTypeTv1 = (TextView) findViewById(R.id.award1_type_tv);
        mCouponTypeTv2 = (TextView) findViewById(R.id.award2_type_tv);
        mCouponTypeTv3 = (TextView) findViewById(R.id.award3_type_tv);
        mCouponTypeTv4 = (TextView) findViewById(R.id.award4_type_tv);
        mCouponTypeTv5 = (TextView) findViewById(R.id.award5_type_tv);
        mCouponTypeTv6 = (TextView) findViewById(R.id.award6_type_tv);
        mCouponTypeTv7 = (TextView) findViewById(R.id.award7_type_tv);
        mCouponTypeTv8 = (TextView) findViewById(R.id.award8_type_tv);

        mIvAward1 = (CommonImageView) findViewById(R.id.iv_award1);
        mIvAward2 = (CommonImageView) findViewById(R.id.iv_award2);
        mIvAward3 = (CommonImageView) findViewById(R.id.iv_award3);
        mIvAward4 = (CommonImageView) findViewById(R.id.iv_award4);
        mIvAward5 = (CommonImageView) findViewById(R.id.iv_award5);
        mIvAward6 = (CommonImageView) findViewById(R.id.iv_award6);
        mIvAward7 = (CommonImageView) findViewById(R.id.iv_award7);
        mIvAward8 = (CommonImageView) findViewById(R.id.iv_award8);

        mPrices.add(mPriceTv1);
        mPrices.add(mPriceTv2);
        mPrices.add(mPriceTv3);
        mPrices.add(mPriceTv4);
        mPrices.add(mPriceTv5);
        mPrices.add(mPriceTv6);
        mPrices.add(mPriceTv7);
        mPrices.add(mPriceTv8);

        mCouponTypes.add(mCouponTypeTv1);
        mCouponTypes.add(mCouponTypeTv2);
        mCouponTypes.add(mCouponTypeTv3);
        mCouponTypes.add(mCouponTypeTv4);
        mCouponTypes.add(mCouponTypeTv5);
        mCouponTypes.add(mCouponTypeTv6);
        mCouponTypes.add(mCouponTypeTv7);
        mCouponTypes.add(mCouponTypeTv8);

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

        if (mPlatesDishesList != null) {
            initLotteryData();
        }
    }

    private void initEvent() {
        // When the listener is null a click does nothing at all.
        mBtnRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickAwardListener != null) {
                    if (mCanLottery) {
                        //抽奖接口请求
                        reqAppDraw();
                        // 启动抽奖线程
                        mIsCirculation = true;
                        // The draw request is asynchronous, so the grid spins until a callback
                        // sets mIsCirculation to false; the button stays disabled for the rest of
                        // this dialog's life.
                        new Thread(new Circulation()).start();
                        // 禁用抽奖按钮
                        mBtnRun.setEnabled(false);
                    } else {
                        TipsToast.getInstance().showTipsError("您已经使用了本次的抽奖机会");
                    }
                    // Called after every click, including ones refused because the chance was
                    // already used.
                    mClickAwardListener.clickLottery(false);
                }
            }
        });
        //关闭
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setLotteryState(boolean isReopen) {
        mCanLottery = isReopen;
    }

    private void initLotteryData() {
        // Entries beyond the eighth are skipped; with fewer entries the remaining cells keep their
        // layout defaults.
        for (int i = 0; i < mPlatesDishesList.size(); i++) {
            if (i < mAwards.size()) {
                mAwards.get(i).setText(mPlatesDishesList.get(i).getItemName());
                getLotteryImage(mPlatesDishesList.get(i), mPrices.get(i), mCouponTypes.get(i), mIvAwards.get(i));
            }
        }
    }

    // 类型 1:元 2、3:折 4:未中奖
    private void getLotteryImage(PlatesDishes.LuckCoupon coupons, TextView tvPriceUnit, TextView couponTypeTv, CommonImageView img) {
        // For type 1 the last two digits are shown as decimals with trailing zeros dropped, for
        // example 1205 gives "12.05", 1234 gives "12.34", 1250 gives "12.5" and 1200 gives "12".
        String deductAmountString = "";
        int deductType = coupons.getDeductType();
        switch (deductType) {
            case 1:
                int deductAmount = coupons.getDeductAmount() % 100;
                if (deductAmount > 0) {
                    if (deductAmount < 10) {
                        deductAmountString = coupons.getDeductAmount() / 100 + ".0" + deductAmount;
                    } else if (deductAmount % 10 > 0) {
                        deductAmountString = coupons.getDeductAmount() / 100 + "." + deductAmount + "";
                    } else {
                        deductAmountString = coupons.getDeductAmount() / 100 + "." + (deductAmount / 10) + "";
                    }
                } else {
                    deductAmountString = (coupons.getDeductAmount() / 100) + "";
                }
                tvPriceUnit.setText(deductAmountString);
                couponTypeTv.setText("元");
                img.setBackgroundResource(R.drawable.lottery_bg);
                break;
            case 2:
            case 3:
                // For types 2 and 3 the last digit becomes one decimal place, for example 85 gives
                // "8.5" and 80 gives "8.0".
                int deductAmountI = coupons.getDeductAmount() % 10;
                if (deductAmountI > 0) {
                    deductAmountString = ((coupons.getDeductAmount() / 10)) + "." + deductAmountI;
                } else {
                    deductAmountString = ((coupons.getDeductAmount() / 10)) + "." + 0;
                }

                tvPriceUnit.setText(deductAmountString);
                couponTypeTv.setText("折");
                img.setBackgroundResource(R.drawable.lottery_bg);
                break;
            case 4:
                // Type 4 sets only the background and leaves both text views as they are; any
                // other type changes nothing.
                img.setBackgroundResource(R.drawable.no_win_bg);
                break;
        }
    }

    /**
     * 取消timer
     */
    private void cleanSendTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    //改变背景
    private void changeBg(int num) {
        // Exactly one cell is highlighted and all others reset, so stepping from one index to the
        // next moves the light; an index outside 0 to 7 clears every cell.
        for (int i = 0; i < mAwards.size(); i++) {
            if (i == num) {
                mRlAwards.get(i).setBackgroundResource(R.drawable.draw_item_choosen_bg);
            } else {
                mRlAwards.get(i).setBackgroundResource(R.drawable.draw_item_normal_bg);
            }
        }
    }

    /**
     *  点击抽奖后请求后台服务器，得到中奖结果
     */
    private void reqAppDraw() {
        if (mPlatesDishes != null) {
            // With a null mPlatesDishes no request is sent and no callback arrives, so Circulation
            // keeps spinning until dismiss.
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().appDraw(mPlatesDishes.getMemberId(), mPlatesDishes.getOrderId()), this);
        }
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object object, Object object2) {
        if (HttpTagDispatch.HttpTag.APP_DRAW == tag) {
            mLottery = (AwardResult) object2;
            if (mLottery != null) {
                // Only msgcode 100 with a non-empty template id counts as a win; every other
                // outcome, including a null result, lands on the "bad_luck" cell.
                if (mLottery.getMsgcode() == 100) {
                    if (TextUtils.isEmpty(mLottery.getTemplateId())) {
                        //没有中奖
                        findNoLottery();
                    } else {
                        findChoosenIndex();
                    }
                } else {
                    //没有中奖
                    findNoLottery();
                }
            } else {
                //没有中奖
                findNoLottery();
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
        if (HttpTagDispatch.HttpTag.APP_DRAW == tag) {
            //没有中奖
            findNoLottery();
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
        if (HttpTagDispatch.HttpTag.APP_DRAW == tag) {
            //没有中奖
            findNoLottery();
        }
    }

    /**
     * 减速停止旋转
     */
    class Deceleration implements Runnable {

        @Override
        public void run() {
            // 得到前面转圈圈的最前一个位置
            int messagerIndex =  mCurrIndex +1;
            // 再转若干圈后停在选中的位置
            int number = messagerIndex + 8 - messagerIndex + 24 + mChoosen + 1;
            while(isRunningFlag){
                if(messagerIndex<number) {
                    Message message = new Message();
                    message.what = mMessages.get((messagerIndex)%8);
                    messagerIndex ++ ;
                    mHandler.sendMessage(message);

                    try {
                        // The delay grows with the step count: 100 ms below step 20, then 200, 300
                        // and finally 400 ms, which produces the slowdown.
                        if(messagerIndex<20){
                            Thread.sleep(100);
                        }else if(messagerIndex<30){
                            Thread.sleep(200);
                        }else if(messagerIndex<40){
                            Thread.sleep(300);
                        }else {
                            Thread.sleep(400);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonMethodReqUtil.getInstance().uploadErrLog(e);
                    }
                }else{
                    break;
                }
            }

            if(isRunningFlag) {
                Message msg = new Message();
                msg.what = MESSAGE_STOP;
                // Carries the step count past the last cell lit.
                msg.obj = messagerIndex;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 进行转圈圈
     */
    class Circulation implements Runnable{

        @Override
        public void run() {
            // mIsCirculation is static, so it is shared by every LuckDialog instance; clearing it
            // ends this loop after the current sleep.
            while(isRunningFlag && mIsCirculation){
                // Wraps the index back to 0 after cell 7, so the highlight cycles through all
                // eight cells.
                if(mCurrIndex>7){
                    mCurrIndex = 0;
                }
                Message message = new Message();
                message.what = mMessages.get(mCurrIndex);
                mHandler.sendMessage(message);
                mCurrIndex++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the dialog, so all view
     * changes from the worker threads happen there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MESSAGE_1:
                case MESSAGE_2:
                case MESSAGE_3:
                case MESSAGE_4:
                case MESSAGE_5:
                case MESSAGE_6:
                case MESSAGE_7:
                case MESSAGE_8:
                    changeBg(message.what);
                    break;
                case MESSAGE_STOP:
                    // Reset so a later spin starts again from cell 0.
                    mCurrIndex = 0;
                    cleanSendTimerTask();
                    int indexEnd = (Integer) message.obj;
                    displayResult();
                    break;
                default:
            }
        }
    };

    /**
     * 找到不中奖的
     */
    private void findNoLottery() {
        // Stops Circulation before Deceleration starts, so the two threads overlap by at most one
        // step.
        mIsCirculation = false;
        if (mPlatesDishesList != null) {
            for (int i = 0; i < mPlatesDishesList.size(); i++) {
                // Lands on the first "bad_luck" entry; if the list has none, mChoosen stays
                // unchanged.
                if ("bad_luck".equals(mPlatesDishesList.get(i).getTemplateId())) {
                    mChoosen = i;
                    break;
                }
            }
        }
        new Thread(new Deceleration()).start();
    }

    /**
     * 找到中奖结果的index
     */
    private void findChoosenIndex() {
        mIsCirculation = false;
        if(mPlatesDishesList != null && mLottery != null){
            for (int i = 0; i < mPlatesDishesList.size(); i ++){
                // Each entry's template id must be non-null or this comparison throws; with no
                // match, mChoosen stays unchanged.
                if(mPlatesDishesList.get(i).getTemplateId().equals(mLottery.getTemplateId())){
                    mChoosen = i;
                    break;
                }
            }
        }

        new Thread(new Deceleration()).start();
    }

    /**
     * 显示并回传抽奖结果
     */
    private void displayResult() {
        // Any result without a template id is treated as a loss, matching the bad-luck paths in
        // the HTTP callbacks.
        if (mLottery != null && !TextUtils.isEmpty(mLottery.getTemplateId())) {
            if ("bad_luck".equals(mLottery.getTemplateId())) {
                badLuckDialog();
            } else {
                goodLuckDialog();
            }
        } else {
            badLuckDialog();
        }
    }

    /**
     * 不中奖
     */
    private void badLuckDialog() {
        // Both result paths dismiss only when a listener exists.
        if (mClickAwardListener != null) {
            mClickAwardListener.badLuck();
            dismiss();
        }
    }

    /**
     * 中奖
     */
    private void goodLuckDialog() {
        if (mClickAwardListener != null) {
            // Copies the award fields into a new Coupon so the listener receives the same type the
            // rest of the app uses for coupons.
            Coupon coupon = new Coupon();
            coupon.setDeductAmount(mLottery.getDeductAmount());
            coupon.setDeductType(mLottery.getDeductType());
            coupon.setTemplateId(mLottery.getTemplateId());
            coupon.setShortTitle(mLottery.getShortTitle());
            coupon.setName(mLottery.getName());
            coupon.setBeginTime(mLottery.getBeginTime());
            coupon.setEndTime(mLottery.getEndTime());
            mClickAwardListener.goodLuck(coupon);
            dismiss();
        }
    }

    public interface ClickAward {
        public void goodLuck(Coupon coupon);

        public void badLuck();

        public void clickLottery(boolean clicked);
    }

    @Override
    public void dismiss() {
        // Set before the superclass call so that both worker threads stop and no result is
        // delivered after closing.
        isRunningFlag = false;
        super.dismiss();
    }
}
