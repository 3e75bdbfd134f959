/*
 * Shows the result of a recharge and then applies it to the stored account. initData reads a
 * three-item "recharge_info" list, shows the amount and payment method, and on first creation adds
 * the amount and gold to the saved UserInfo before opening either a share layer or a gift screen.
 * A shared flag in SpUpdate gates the draw button: it is reset when the screen opens and when it
 * quits, and set when share is tapped. A frame animation is started in initData, stopped in onStop
 * and restarted in onRestart.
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

/***
 * 充值成功
 */
public class ActivityRechargeSuccess extends BaseActivity {
	/**
	 * Request codes let onActivityResult tell which child screen is answering.
	 */
	private static final int REQ_GIVE_GOLD = 201;
	private static final int REQ_SHARE_LAYER = 202;
	private static final int REQ_DRAW = 203;

	private TextView mBtnShare;
	private ImageView mLlBack;
	private TextView mTvMoney;
	private TextView mTvPayWay;
	private Button mBtnDraw;
	private RelativeLayout mRlClickDraw;
	private ImageView mIvAnimation;
	private AnimationDrawable mAnimation;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_recharge_success);
	}

	@Override
	public void initView() {
		mLlBack = (ImageView) findViewById(R.id.title_left_iv);
		mBtnShare = (TextView) findViewById(R.id.title_rigth_tv);
		mTvMoney = (TextView) findViewById(R.id.tv_money);
		mTvPayWay = (TextView) findViewById(R.id.tv_pay_way);
		mBtnDraw = (Button) findViewById(R.id.btn_draw);
		mRlClickDraw = (RelativeLayout) findViewById(R.id.rl_click_draw);
		mIvAnimation = (ImageView) findViewById(R.id.iv_draw_anim);
		// The layout must give this image an AnimationDrawable background, or the cast throws.
		mAnimation = (AnimationDrawable) mIvAnimation.getBackground();
		initTitleBar();
		initData();
		initListener();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "\u5145\u503c\u6210\u529f");
		setRightTextAndTextColorAndTextSize(true,
				"\u5206\u4eab\u6709\u5956",
				R.color.selector_black_title_bar_text, 15.0F);
	}

	private void initData() {
		// Locks the draw button until share is tapped on this screen.
		SpUpdate.setShared(false);
		// The start is posted to the view's queue so it runs after layout; stopping first makes a
		// running animation begin again from its first frame.
		mIvAnimation.post(new Runnable() {
			public void run() {
				try {
					if (mAnimation != null) {
						if (mAnimation.isRunning()) {
							mAnimation.stop();
						}
						mAnimation.start();
					}
				} catch (Exception e) {
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
			}
		});

		ArrayList<String> info = getIntent().getStringArrayListExtra(
				"recharge_info");
		// Expected order is amount, payment-method text, gold count; a missing list or any other
		// size leaves the texts empty and stores nothing.
		if (null != info && info.size() == 3) {
			mTvMoney.setText("\u00A5" + info.get(0));
			mTvPayWay.setText(info.get(1));
			// On a re-created screen the amounts were already added and the pop-up already shown.
			if (getSavedInstanceState() != null) {
				return;
			}
			UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
			if (null != userInfo) {
				long oldBalance = userInfo.getBalance();
				long oldUgoldNum = userInfo.getuGoldNum();
				try {
					// The amount is stored in hundredths, so "50" adds 5000 to the balance. A
					// non-numeric amount throws before either field changes; a bad gold value
					// throws after the balance has already been raised.
					userInfo.setBalance(oldBalance
							+ Long.valueOf(info.get(0)) * 100);
					userInfo.setuGoldNum(oldUgoldNum
							+ Long.valueOf(info.get(2)));
				} catch (Exception e) {
					e.printStackTrace();
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
				// Runs even when parsing failed, so any part already applied is kept.
				UserInfoDBHelper.getInstance().saveUserInfo(userInfo);
				sendBroadcast(new Intent("com.welleren.app.action.USER_INFO_CHANGED"));
			}
			// A gold count of "0" opens the share layer; any other value opens the gift screen
			// with that count in its text.
			if ("0".equals(info.get(2))) {
				startShareLayer();
			} else {
				startGiveGold(info.get(2));
			}
		}
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		mBtnDraw.setOnClickListener(this);
	}

	private void startGiveGold(String goldNum) {
		Intent i = new Intent(this, ActivityGiveGold.class);
		i.putExtra("gift_content",
				getString(R.string.gift_box_recharge_tips, goldNum));
		i.putExtra("share_type", 11);
		startActivityForResult(i, REQ_GIVE_GOLD);
	}

	private void startShareLayer() {
		Intent i = new Intent(this, ActivityShareLayer.class);
		startActivityForResult(i, REQ_SHARE_LAYER);
	}

	private void startDraw() {
		LotteryViewInfo info = new LotteryViewInfo();
		info.setTitle(getString(R.string.lottery_recharge_title));
		info.setLotteryTips(getString(R.string.lottery_recharge_tips));
		info.setType(3);
		Intent i = new Intent(this, ActivityDraw.class);
		i.putExtra("draw_view_info", info);
		startActivityForResult(i, REQ_DRAW);
	}

	@Override
	public void onClickEvent(View view) {
		if (view == mLlBack) { // 返回
			quitActivity(false, true);
		} else if (view == mBtnShare) {
			// The flag is set when the share sheet opens, not when a share is completed.
			SpUpdate.setShared(true);
			ShareUtils.getInstance().showShare(this, 15, "", "", "", null);
		} else if (view == mBtnDraw) {// 去抽奖
			if (SpUpdate.isShared()) {
				startDraw();
			} else {
				Toast.makeText(this, R.string.lottery_no_share_tips,
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Both callers pass isCancel false, so the result is always RESULT_OK with "return_home" or
	 * "return_gas".
	 */
	private void quitActivity(boolean isCancel, boolean isReturnHome) {
		SpUpdate.setShared(false);
		if (isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra("recharge_return_type",
					isReturnHome ? "return_home" : "return_gas");
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onStop() {

		mIvAnimation.post(new Runnable() {
			public void run() {
				try {
					if (mAnimation != null) {
						mAnimation.stop();
					}
				} catch (Exception e) {
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
			}
		});
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Starts again what onStop stopped.
		mIvAnimation.post(new Runnable() {
			public void run() {
				try {
					if (mAnimation != null) {
						mAnimation.start();
					}
				} catch (Exception e) {
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_GIVE_GOLD:
			if (RESULT_OK == resultCode) {
				String from = data.getStringExtra("gift_return_type");
				// A normal return closes with "return_gas"; any other return type opens the share
				// sheet with type 11.
				if ("gift_return_normal".equals(from)) {// 直接返回
					quitActivity(false, false);
				} else {
					ShareUtils.getInstance().showShare(this, 11, "", "", "",
							null);
				}
			}
			break;
		case REQ_SHARE_LAYER:

			break;
		case REQ_DRAW:
			// Once SpUpdate reports no lottery left, the draw area is hidden for the rest of this
			// screen's life.
			if (!SpUpdate.isLottery()) {
				mRlClickDraw.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		quitActivity(false, true);
	}
}
