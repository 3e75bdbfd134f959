/*
 * Runs an eight-cell prize wheel. Tapping the run button sends a draw request and starts a
 * Circulation thread, which highlights the cells in turn every 100 ms by posting to mHandler on
 * the UI thread. The draw reply, or any failure, calls findChoosenIndex or findNoLottery. Each
 * sets mChoosen, clears mIsCirculation to end the loop, and starts a Deceleration thread that
 * keeps stepping with longer pauses until the highlight rests on mChoosen. Its MESSAGE_STOP resets
 * state, requests fresh counts and prizes, and then shows the result or opens the give screen; the
 * button is re-enabled only by that refresh outcome or when no user is stored.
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
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.DrawInfo;
import com.welleren.app.model.pojo.DrawLuckData;
import com.welleren.app.model.pojo.DrawPersonName;
import com.welleren.app.model.pojo.FinalDrawInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.mine.MineCouponCardActivity;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.TimeTaskScroll;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 
 * 类描述：抽奖界面
 */
public class ActivityPrivilegeDraw extends BaseActivity {
	private static final String TAG = ActivityPrivilegeDraw.class.getSimpleName();

	private ImageView mLlBack;
	private HyperLinkTextView mTvLuckTimes;// 当前抽奖机会信息
	private HyperLinkTextView mTvResult;
	private TextView mRightTv;// 右上角抽奖规则

	private RelativeLayout mRlAward1;
	private RelativeLayout mRlAward2;
	private RelativeLayout mRlAward3;
	private RelativeLayout mRlAward4;
	private RelativeLayout mRlAward5;
	private RelativeLayout mRlAward6;
	private RelativeLayout mRlAward7;
	private RelativeLayout mRlAward8;

	private TextView mTvAward1;
	private TextView mTvAward2;
	private TextView mTvAward3;
	private TextView mTvAward4;
	private TextView mTvAward5;
	private TextView mTvAward6;
	private TextView mTvAward7;
	private TextView mTvAward8;

	private CommonImageView mIvAward1;
	private CommonImageView mIvAward2;
	private CommonImageView mIvAward3;
	private CommonImageView mIvAward4;
	private CommonImageView mIvAward5;
	private CommonImageView mIvAward6;
	private CommonImageView mIvAward7;
	private CommonImageView mIvAward8;

	/**
	 * Three parallel lists filled in cell order in initView, so index i in each one refers to the
	 * same wheel cell (0..7).
	 */
	private List<RelativeLayout> mRlAwards = new ArrayList<RelativeLayout>();
	private List<TextView> mAwards = new ArrayList<TextView>();
	private List<CommonImageView> mIvAwards = new ArrayList<CommonImageView>();
	private String mMemberId;
	private FinalDrawInfo mLottery;

	private ArrayList<DrawPersonName> drawPersonNames;
	private ArrayList<DrawInfo> presentArrayList;

	private int mNum;// 抽奖次数

	private ImageButton mBtnRun;

	/**
	 * Next cell Circulation will highlight; it is wrapped to 0 before use and incremented after,
	 * so it ranges 0..8, and Deceleration continues from it.
	 */
	private int mCurrIndex;// 当前所停的位置
	/**
	 * Written on the UI thread and read by the Circulation thread; volatile makes the stop visible
	 * to the loop. Being static, one value is shared by every instance of this activity.
	 */
	private static volatile boolean mIsCirculation = true;// 是否循环的变量

	private Timer mTimer;// 定时器
	private TimeTaskScroll mTimerTask;

	/**
	 * Maps a cell index to a message code; since MESSAGE_1..MESSAGE_8 are 0..7, each entry equals
	 * its own index.
	 */
	private List<Integer> mMessages = new ArrayList<Integer>();

	private static final int MESSAGE_1 = 0;
	private static final int MESSAGE_2 = 1;
	private static final int MESSAGE_3 = 2;
	private static final int MESSAGE_4 = 3;
	private static final int MESSAGE_5 = 4;
	private static final int MESSAGE_6 = 5;
	private static final int MESSAGE_7 = 6;
	private static final int MESSAGE_8 = 7;
	/**
	 * Kept outside 0..7 so it can never be mistaken for a cell highlight.
	 */
	private static final int MESSAGE_STOP = 10;

	/**
	 * Left at its previous value when no prize id matches, so the wheel then stops on the last
	 * chosen cell (initially 0).
	 */
	private int mChoosen;// 停到哪一个上面
	private String mChoosenContent;// 抽到的文字内容
	private boolean mIsContact;// 是否联系客服

	private static final int REQ_GIVE_DRAW = 202;

	/**
	 * Created with the activity, so messages from the spinning threads run on the UI thread, where
	 * views may be touched.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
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
				mCurrIndex = 0;// 置零
				// Both lists are emptied before the refresh so that onHttpRecvOK refills them
				// instead of appending a second copy.
				presentArrayList.clear();
				cleanSendTimerTask();
				drawPersonNames.clear();
				getWinningAndNumList();
				// Carries Deceleration's final counter, endIndex; for example, with mChoosen 2
				// that is 35.
				int mCurr = (Integer) msg.obj;
				displayResult(mCurr % 8);
				break;
			}
		}
	};

	/**
	 * Cleared in onDestroy; both loop threads check it on each step, and Deceleration sends no
	 * MESSAGE_STOP once it is false.
	 */
	private volatile boolean  isRunningFlag = true;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_privilege_draw);
	}

	@Override
	public void initView() {
		// 数据
		drawPersonNames = (ArrayList<DrawPersonName>) getIntent().getSerializableExtra("drawPersonNames");
		presentArrayList = (ArrayList<DrawInfo>) getIntent().getSerializableExtra("presentArrayList");
		if (drawPersonNames == null) {
			drawPersonNames = new ArrayList<DrawPersonName>();
		}
		if (presentArrayList == null) {
			presentArrayList = new ArrayList<DrawInfo>();
		}
		// Remaining draw count; 0 (also the default when the extra is absent) makes the run button
		// show an error toast instead of spinning.
		mNum = getIntent().getIntExtra("mNum", 0);
		mTvLuckTimes = (HyperLinkTextView) findViewById(R.id.tv_from);
		mTvResult = (HyperLinkTextView) findViewById(R.id.tv_final);// 抽奖结果
		mLlBack = (ImageView) findViewById(R.id.title_left_iv);
		mRightTv = (TextView) findViewById(R.id.title_rigth_tv);

		mBtnRun = (ImageButton) findViewById(R.id.btn_run);
		mLlBack.setOnClickListener(this);
		mBtnRun.setOnClickListener(this);
		mRightTv.setOnClickListener(this);

		initTitleBar();

		// 抽奖次数
		if (mNum != 0) {
			mTvLuckTimes.setClickText(this.getString(R.string.lottery_pv_tips, mNum), "" + mNum, Color.parseColor("#ffd800"), false);
		}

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

		if (presentArrayList != null) {
			initLotteryData();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the loops before the views go away, so no background thread keeps posting
		// highlight messages to a destroyed screen.
		cleanSendTimerTask();
		isRunningFlag = false;
		super.onDestroy();
	}

	/**
	 * 初始化标题部分
	 */
	private void initTitleBar() {

		this.setLeftIC(true, R.drawable.selector_back_bg);
		this.setTextStr(true, "抽奖");

		this.setRightTextAndTextColorAndTextSize(true, "抽奖规则", R.color.selector_black_title_bar_text, 15);
	}

	/**
	 * 功能描述：按钮点击事件
	 * 
	 * @param view
	 *            void
	 */
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.btn_run:
			// Uses the locally held count; it is replaced only by a successful refresh reply.
			if (mNum == 0) {
				TipsToast.getInstance().showTipsError(getResources().getString(R.string.u_have_no_draw_times));
			} else {
				mTvResult.setVisibility(View.GONE);
				// The request goes out before the spin thread starts; if saveClickAward stops the
				// spin at once (no stored user), Circulation sees mIsCirculation false and exits
				// immediately.
				saveClickAward();
				new Thread(new Circulation()).start();
				// Disabled until the refresh after the stop re-enables it, so a second draw cannot
				// start mid-spin.
				mBtnRun.setEnabled(false);
			}
			break;
		case R.id.title_rigth_tv:
			startLotteryRules();
			break;
		}
	}

	/**
	 * 显示抽奖结果
	 * 
	 * @param index
	 *            检索index
	 *            void
	 */
	private void displayResult(int index) {
		// The index argument is not read; the outcome depends only on mLottery. An empty draw id
		// or the fixed id constant just reveals mTvResult.
		if (mLottery != null && !TextUtils.isEmpty(mLottery.getDrawId())) {
			if (!"4e494432039f4b9f84c8b18c0fb5216b".equals(mLottery.getDrawId())) {
				// Decides, in onActivityResult, whether to call service or open the coupon screen.
				mIsContact = mLottery.getContent().contains(getString(R.string.lottery_result_contact));
				startGiveDraw();// 跳转到选择界面
			} else {
				mTvResult.setVisibility(View.VISIBLE);
			}
		} else {
			mTvResult.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 跳到分享页面
	 */
	private void startGiveDraw() {

		// With empty content (no prize id matched in findChoosenIndex), nothing is opened and
		// mTvResult stays hidden.
		if (!TextUtils.isEmpty(mChoosenContent)) {
			Intent intent = new Intent(this, ActivityGiveDraw.class);
			intent.putExtra("gift_content", mChoosenContent);
			intent.putExtra("share_type", mIsContact);
			startActivityForResult(intent, REQ_GIVE_DRAW);
		}
	}

	/**
	 * 功能描述：切换背景
	 * 
	 * @param selected
	 *            void
	 */
	private void changeBg(int selected) {
		// Exactly one cell gets the chosen background; a value outside 0..7 leaves all cells
		// normal.
		for (int i = 0; i < mAwards.size(); i++) {
			if (i == selected) {
				mRlAwards.get(i).setBackgroundResource(R.drawable.draw_item_choosen_bg);
			} else {
				mRlAwards.get(i).setBackgroundResource(R.drawable.draw_item_normal_bg);
			}
		}
	}

	/***
	 * 用户点击抽奖，请求本次抽奖的结果
	 */
	public void saveClickAward() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		// With no stored user, no request is sent and the spin is stopped as a non-winning draw.
		if (userInfo != null) {
			mMemberId = userInfo.getMemberid();
			// The reply arrives in onHttpRecvOK under SAVE_CLICK_AWARD, and errors or cancellation
			// arrive in the matching callbacks.
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().saveClickAward(mMemberId), this);
		} else {
			findNoLottery();
		}
	}

	/**
	 * 功能描述：从列表中找到当前选中Index
	 * 
	 *            void
	 */
	private void findChoosenIndex() {

		// Called only when mLottery is non-null with a non-empty draw id, so mLottery.getDrawId()
		// is safe below.
		mIsCirculation = false;// 停止循环
		mChoosenContent = "";
		// 寻找所选内容
		if (presentArrayList != null) {
			for (int i = 0; i < presentArrayList.size(); i++) {
				DrawInfo drawInfo = presentArrayList.get(i);
				if (drawInfo.getId().equals(mLottery.getDrawId())) {
					mChoosen = i;
					mChoosenContent = drawInfo.getDrawName();
					break;
				}
			}
		}
		LogUtil.i(TAG, "Stop choosen = " + mChoosen);
		// 从正常速度开始减速到停止
		new Thread(new Deceleration()).start();
	}

	private void findNoLottery() {

		// Stops the loop and aims the stop at the cell whose id is the fixed id constant; if none
		// matches, mChoosen keeps its old value.
		mIsCirculation = false;
		if (presentArrayList != null) {
			for (int i = 0; i < presentArrayList.size(); i++) {
				DrawInfo drawInfo = presentArrayList.get(i);
				if ("4e494432039f4b9f84c8b18c0fb5216b".equals(drawInfo.getId())) {
					mChoosen = i;
					break;
				}
			}
		}
		// 从正常速度开始减速到停止
		new Thread(new Deceleration()).start();
	}

	/***
	 * 展示奖品剩余数量 已中奖次数，剩余抽奖机会
	 */
	public void getWinningAndNumList() {
		// Refreshes remaining draws and prizes after each stop; the reply goes to onHttpRecvOK
		// under GET_WINNING_AND_NUM_LIST.
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			mMemberId = userInfo.getMemberid();
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getWinningAndNumList(mMemberId), this);
		} else {
			mIsCirculation = true;
			mBtnRun.setEnabled(true);
		}
	}

	/**
	 * 初始化抽奖信息
	 * 
	 *            void
	 */
	private void initLotteryData() {

		// Lists longer than eight fill only the eight cells; shorter lists leave the remaining
		// cells with their old text and images.
		for (int i = 0; i < presentArrayList.size(); i++) {
			if (i < mAwards.size()) {
				mAwards.get(i).setText(presentArrayList.get(i).getDrawName());
				getLotteryImage(presentArrayList.get(i), mIvAwards.get(i));
			}
		}
	}

	/**
	 * 功能描述：获取奖品图片
	 * 
	 * @param lotteryInfo
	 * @param iv void
	 */
	private void getLotteryImage(DrawInfo lotteryInfo, CommonImageView iv) {
		// Tags the view with the prize id, the same tag given to the image request.
		iv.setTag(lotteryInfo.getId());
		String url = lotteryInfo.getUrl();
		if (!TextUtils.isEmpty(url)) {
			GetImageRequest request = new GetImageRequest();
			request.setGzip(false);
			request.setTag(lotteryInfo.getId());
			request.setUrl(url);
			// A null, failed or bitmap-less result falls back to the default draw image.
			ImageResult imgResult = TaskManager.startSmallImageTask(request, iv);
			if (imgResult != null && imgResult.isResultOK() && imgResult.getRetBitmap() != null) {
				iv.setImageBitmap(imgResult.getRetBitmap());

			} else {
				iv.setImageBitmap(DefaulImageUtil.getDefaultDrawImage());// 无图默认图

			}
		} else {
			iv.setImageBitmap(DefaulImageUtil.getDefaultDrawImage());// 无图默认图
		}

	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
		super.onHttpRecvOK(tag, param, result);
		if (HttpTagDispatch.HttpTag.GET_WINNING_AND_NUM_LIST.equals(tag)) {
			DrawLuckData mDrawLuckData = (DrawLuckData) result;
			if (mDrawLuckData != null && mDrawLuckData.getMsgcode() == 100) {
				mNum = mDrawLuckData.getNum();
				mTvLuckTimes.setClickText(this.getString(R.string.lottery_pv_tips, mNum), "" + mNum, Color.parseColor("#ffd800"), false);
				// Another draw is allowed from here and after a failed or cancelled refresh.
				// mIsCirculation is re-armed and the button is re-enabled on msgcode 100; any
				// other reply leaves the button disabled.
				mIsCirculation = true;
				mBtnRun.setEnabled(true);
				if (mDrawLuckData.getDrawList() != null) {
					DrawInfo[] mDrawInfo = mDrawLuckData.getDrawData();
					DrawPersonName[] mDrawPersonName = mDrawLuckData.getDrawList();
					for (int i = 0; i < mDrawPersonName.length; i++) {
						drawPersonNames.add(mDrawPersonName[i]);
					}
					// Prizes are accepted only when exactly eight arrive; otherwise
					// presentArrayList stays empty after the MESSAGE_STOP clear and the cells keep
					// their old content.
					if (mDrawInfo != null && mDrawInfo.length == 8) {
						for (int i = 0; i < mDrawInfo.length; i++) {
							presentArrayList.add(mDrawInfo[i]);
						}
						initLotteryData();
					}
				}
			} else if (mDrawLuckData != null) {
				TipsToast.getInstance().showTipsError(mDrawLuckData.getMsg());
			}
		} else if (HttpTagDispatch.HttpTag.SAVE_CLICK_AWARD.equals(tag)) {

			// Kept in the field because displayResult reads it after the wheel stops.
			mLottery = (FinalDrawInfo) result;
			if (mLottery != null && mLottery.getMsgcode() == 100) {
				if (TextUtils.isEmpty(mLottery.getDrawId())) {
					findNoLottery();
				} else {
					findChoosenIndex();
				}
			} else {
				findNoLottery();
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errCode, String errMsg) {

		// Errors and cancellations still stop the wheel, so the spin never runs forever; a failed
		// refresh simply re-arms the button.
		if (HttpTagDispatch.HttpTag.SAVE_CLICK_AWARD.equals(tag)) {
			findNoLottery();
		} else if (HttpTagDispatch.HttpTag.GET_WINNING_AND_NUM_LIST.equals(tag)) {
			mIsCirculation = true;
			mBtnRun.setEnabled(true);
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {

		if (HttpTagDispatch.HttpTag.SAVE_CLICK_AWARD.equals(tag)) {
			findNoLottery();
		} else if (HttpTagDispatch.HttpTag.GET_WINNING_AND_NUM_LIST.equals(tag)) {
			mIsCirculation = true;
			mBtnRun.setEnabled(true);
		}
	}

	/**
	 * 功能描述：取消定时循环
	 * 
	 *            void
	 */
	private void cleanSendTimerTask() {
		// Safe to call repeatedly: each part is cancelled once and then nulled.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed result from the give screen leads on; mIsContact was set in
		// displayResult for this draw.
		if (requestCode == REQ_GIVE_DRAW && resultCode == RESULT_OK) {
			if (mIsContact) {
				MobileUtil.callService(this);
			} else {
				// 跳转到待使用界面
				Intent intent = new Intent(this, MineCouponCardActivity.class);
				intent.putExtra("content", true);
				startActivity(intent);
			}
		}
	}

	private void startLotteryRules() {
		Intent intent = new Intent(this, ActivityWebView.class);
		intent.putExtra("web_title", "抽奖规则");
		intent.putExtra("web_url", WelleRenGas.LOTTERY_DRAW_URL);
		startActivity(intent);
	}

	/**
	 * 内部类：减速并且停止
	 */
	class Deceleration implements Runnable {

		@Override
		public void run() {

			// endIndex simplifies to 4*size + mChoosen + 1. Example: mCurrIndex 5, mChoosen 2
			// gives i from 6 to 34, and the last highlight sent is 34 % 8 = 2, so the wheel lands
			// on the chosen cell after 29 steps.
			int size = 8;
			int i = mCurrIndex + 1;
			int beignIndex = mCurrIndex + 1;
			// 再多转若干轮后停在选中的位置上
			int endIndex = beignIndex + size - beignIndex + 3 * size + mChoosen + 1;
			while (isRunningFlag && i < endIndex) {
				Message msg = new Message();
				msg.what = mMessages.get(i % size);
				i++;
				mHandler.sendMessage(msg);
				try {
					// 速度控制 速度开始变慢
					if (i < 20) {
						Thread.sleep(100);
					} else if (i < 30) {
						Thread.sleep(200);
					} else if (i < 40) {
						Thread.sleep(300);
					} else {
						Thread.sleep(400);
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonMethodReqUtil.getInstance().uploadErrLog(e);//上传异常
				}
			}
			// MESSAGE_STOP is posted only if the activity is still alive; it carries the counter,
			// which equals endIndex here.
			if (isRunningFlag) {
				Message msg = new Message();
				msg.what = MESSAGE_STOP;
				msg.obj = i;
				mHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * 
	 * 类描述：
	 * 功能详细描述：内部类用于循环显示内容
	 */
	class Circulation implements Runnable {

		@Override
		public void run() {
			// Runs until a draw reply (or failure) clears mIsCirculation or the activity is
			// destroyed.
			while (isRunningFlag && mIsCirculation) {
				// Wraps back to the first cell after the eighth, keeping the index valid for
				// mMessages.
				if (mCurrIndex > 7) {
					mCurrIndex = 0;
				}
				Message msg = new Message();
				msg.what = mMessages.get(mCurrIndex);
				mHandler.sendMessage(msg);
				mCurrIndex = mCurrIndex + 1;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}
}
