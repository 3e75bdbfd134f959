/*
 * Shows the outcome of an oil-coin purchase from a three-item string list in the intent extra
 * "recharge_info": amount, pay way and bonus. It adds amount plus bonus to the locally stored
 * user's coin count, saves the user and broadcasts the change. It then opens either a gift screen
 * or a share screen. A shared-preference flag gates the lottery button: the share button sets it,
 * and it is cleared on entry and on exit. A frame animation runs while the screen is visible, and
 * every exit path returns a result telling the caller whether to go home or to the gas screen.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.LotteryViewInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.ShareUtils;

import java.util.ArrayList;

/**
 * @Description: 油币充值成功页面
 */
public class MineWalletOilGoldCoinBuySuccessActivity extends BaseActivity {

	/**请求礼包：*/
	private static final int REQ_GIFT_BOX = 201;
	
	/** 请求分享 */
	private static final int REQ_SHARE_LAYER = 202;
	
	/** 请求抽奖 */
	private static final int REQ_LOTTERY = 203;

	/** 返回 */
	private ImageView mLlBack;
	/** 分享有奖 */
	private TextView mBtnShare;

	/** 充值金额 */
	private TextView mTvMoney;

	/** 支付方式 */
	private TextView mTvPayWay;

	/** 抽奖获取机会按钮 */
	private Button mBtnLottery;
	/** 点击抽奖按钮所在的RelativeLayout */
	private RelativeLayout mRlClickLottery;
	
	/** 抽奖等待动画控件 */
	private ImageView mIvGasingAnimation;
	/** 抽奖等待动画 */
	private AnimationDrawable mGasingAnimation;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_wallet_oil_gold_coin_buy_success);
	}

	@Override
	public void initView() {

		mLlBack = (ImageView) findViewById(R.id.title_left_iv);
		mBtnShare = (TextView) findViewById(R.id.title_rigth_tv);
		mTvMoney = (TextView) findViewById(R.id.tv_charge_money);
		mTvPayWay = (TextView) findViewById(R.id.tv_charge_way);
		mBtnLottery = (Button) findViewById(R.id.btn_lottery);
		mRlClickLottery = (RelativeLayout) findViewById(R.id.rl_click_lottery);
		mIvGasingAnimation = (ImageView) findViewById(R.id.iv_lottery_anim);
		// The image view's background must be an AnimationDrawable, or this cast throws
		// ClassCastException before any listener is set.
		mGasingAnimation = (AnimationDrawable) mIvGasingAnimation.getBackground();

		// initData reads the views and the animation assigned above, so these calls must stay
		// after the lookups.
		initTitleBar();
		initData();
		initListener();
	}

	@Override
	protected void onStop() {
		// Stopping is posted to the view's queue so it runs on the UI thread after pending work,
		// and any exception is uploaded rather than crashing the stop.
		mIvGasingAnimation.post(new Runnable() {
			@Override
			public void run() {
				try {
					mGasingAnimation.stop();
				} catch (Exception e) {
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
			}
		});
		super.onStop();
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// Starts again what onStop stopped.
		mIvGasingAnimation.post(new Runnable() {
			@Override
			public void run() {
				try {
					mGasingAnimation.start();
				} catch (Exception e) {
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
			}
		});
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "购买成功");
		setRightTextAndTextColorAndTextSize(true, "分享有奖", R.color.selector_black_title_bar_text,15);
		
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		//初始化分享的标志
		SpUpdate.setShared(false);
		// Posting defers the start until the view's queue runs it, and a running animation is
		// stopped first so it always restarts from its first frame.
		mIvGasingAnimation.post(new Runnable() {
			@Override
			public void run() {
				try {
					//启动动画前判断是否已经在运行，已经在运行则先停止，然后重启动画
					if (mGasingAnimation.isRunning()) {
						mGasingAnimation.stop();
					}
					mGasingAnimation.start();
				} catch (Exception e) {
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
			}
		});
		// Example: ["100", pay way, "20"] adds 120 to the stored coin count, and because "20" is
		// not "0" the gift screen opens with "20".
		ArrayList<String> addInfo = getIntent()
				.getStringArrayListExtra("recharge_info");
		// 0-充值油币，1-支付方式，2-赠送油币
		if (addInfo != null && addInfo.size() == 3) {
			// 充值金额
			mTvMoney.setText(addInfo.get(0));
			// 充值方式
			mTvPayWay.setText(addInfo.get(1));
			// 页面重建时油币已入账、弹窗已显示，不再重复处理
			if (getSavedInstanceState() != null) {
				return;
			}

			UserInfo userInfo = UserInfoDBHelper.getInstance()
					.getUserInfo();
			if (null != userInfo) {
				long oldGold = userInfo.getuGoldNum();
				// If either string is not a number, Long.valueOf throws NumberFormatException and
				// the count stays unchanged, but the user is still saved and the broadcast still
				// sent below.
				try {
					// 更新用户油币数量
					userInfo.setuGoldNum(oldGold
							+ Long.valueOf(addInfo.get(0)) // 充值油币
							+ Long.valueOf(addInfo.get(2))); // 赠送油币
				} catch (Exception e) {
					e.printStackTrace();
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
				UserInfoDBHelper.getInstance().saveUserInfo(userInfo);
				// 更新数据库后发广播通知
				Intent i = new Intent(
						"com.welleren.app.action.USER_INFO_CHANGED");
				sendBroadcast(i);
			}
			// The comparison is on the exact string "0", so any other text, such as "00", counts
			// as a bonus and opens the gift screen.
			if (!"0".equals(addInfo.get(2))) {
				// 如果赠送油币数不为0，则显示礼包界面
				// 启动领取礼包界面
				startGiftActivity(addInfo.get(2));
			} else {
				// 如果赠送油币数为0，则显示分享弹窗
				// 启动分享界面
				startShareLayerActivity();
			}
		}
		
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		mLlBack.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		mBtnLottery.setOnClickListener(this);
	}

	/**
	 * 启动领取礼包Activity
	 * @param giftContent
	 */
	private void startGiftActivity(String giftContent) {
		// 启动领取礼包界面
		Intent intent = new Intent(this,ActivityGiveGold.class);
		// Share type 12 matches the type used when the gift screen returns anything other than a
		// normal return.
		intent.putExtra("gift_content",getString(R.string.gift_box_buy_gold_tips, giftContent));
		intent.putExtra("share_type", 12);
		startActivityForResult(intent, REQ_GIFT_BOX);
	}

	/**
	 * 启动分享Activity
	 */
	private void startShareLayerActivity() {
		// 启动分享界面
		Intent intent = new Intent(this,ActivityShareLayer.class);
		startActivityForResult(intent,REQ_SHARE_LAYER);
	}
	
	/**
	 * 启动抽奖Activity
	 */
	private void startLottery() {
		//启动抽奖界面
		LotteryViewInfo drawInfo = new LotteryViewInfo();
		drawInfo.setTitle(getString(R.string.buy_oil_gold_title));
		drawInfo.setLotteryTips(getString(R.string.lottery_buy_tips));
		drawInfo.setType(3);
		Intent intent = new Intent(this,ActivityDraw.class);
		intent.putExtra("draw_view_info",drawInfo);
		startActivityForResult(intent,REQ_LOTTERY);
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mLlBack) { // 返回 。
			// 点击返回时退出并跳转到首页
			quitActivity(false,true);
		} else if (v == mBtnShare) { // 分享有奖
			// 点击分享有奖，则分享标志=确定分享，跳转到分享
			SpUpdate.setShared(true);
			// The flag is set on the tap itself, before showShare runs, so the lottery unlocks
			// whether or not the share goes through.
			ShareUtils.getInstance().showShare(this, 16, "",
					"", "",null);
		} else if (v == mBtnLottery) { // 开启抽奖
			// 点击开启抽奖时，如果已经确定分享了，则跳转到抽奖界面，没有确定分享，则提示请先分享
			if(SpUpdate.isShared()) {
				// The flag is cleared in initData and quitActivity, so the lottery opens only
				// after the share button was tapped during this visit.
				startLottery();
			} else {
				Toast.makeText(this,R.string.lottery_no_share_tips,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 退出当前Activity
	 * @param isClickReturnKey 是否以取消结果退出
	 * @param isToHome 是否跳转到首页，true为跳转到首页，false为跳转到油号界面
	 */
	private void quitActivity(boolean isClickReturnKey,boolean isToHome) {
		// 退出时，初始化分享标志
		SpUpdate.setShared(false);
		// Every call in this class passes false, so the activity finishes with RESULT_OK and a
		// return type.
		if(isClickReturnKey) {
			setResult(RESULT_CANCELED);
		} else {
			Intent resultIntent = new Intent();
			// The back paths pass isToHome true and send "return_home"; a normal gift return
			// passes false and sends "return_gas".
			resultIntent.putExtra("recharge_return_type",isToHome? "return_home":"return_gas");
			setResult(RESULT_OK,resultIntent);
		}
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		// 领取礼包响应事件
		case REQ_GIFT_BOX:
			if(RESULT_OK == resultCode) {
				// The extra is read only on RESULT_OK; any other gift_return_type value, including
				// a missing one, opens the share dialog instead of exiting.
				if("gift_return_normal".equals(data.getStringExtra("gift_return_type"))){
					// 礼包正常返回，则退出并跳转到油号界面
					quitActivity(false,false);
				}else{
					// 否则弹出分享对话框
					ShareUtils.getInstance().showShare(this, 12, "","", "",null);
				}
			}
			break;
		// 抽奖响应事件
		case REQ_LOTTERY:
			// 抽奖标志未设置时隐藏抽奖按钮
			if(!SpUpdate.isLottery()) {
				// This runs whatever the lottery's result code; results for REQ_SHARE_LAYER have
				// no case and are ignored.
				mRlClickLottery.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	/**
	 * The system back key takes the same path as the title back icon, so the result is set before
	 * finishing.
	 */
	@Override
	public void onBackPressed() {
		// 点击返回时退出并跳转到首页
		quitActivity(false,true);
	}
}
