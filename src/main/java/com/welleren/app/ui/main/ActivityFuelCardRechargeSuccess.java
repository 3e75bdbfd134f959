/*
 * Shows the result of a fuel-card recharge: the amount and payment way from the "recharge_info"
 * extra, a looping draw animation, and a share button that unlocks a lottery draw. The shared flag
 * kept by SpUpdate ties these together. It is cleared on open and on leaving, set when the share
 * panel is requested, and checked before ActivityDraw is launched. When a recharge is passed in,
 * ActivityShareLayer opens straight away. Leaving returns RESULT_OK with a "recharge_return_type"
 * extra.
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
import com.welleren.app.model.pojo.LotteryViewInfo;
import com.welleren.app.model.pojo.OilCardRecharge;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.ShareUtils;
import com.welleren.app.utils.StringUtil;

/***
 * 油卡充值成功
 */
public class ActivityFuelCardRechargeSuccess extends BaseActivity {
	/**
	 * Request codes for the two screens started here; onActivityResult only checks REQ_DRAW, so
	 * the share layer's result is ignored.
	 */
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
		// The layout must give iv_draw_anim an AnimationDrawable background, or this cast throws
		// ClassCastException.
		mAnimation = (AnimationDrawable) mIvAnimation.getBackground();
		initTitleBar();
		// initData uses mIvAnimation, mAnimation and the text views, so it has to run after the
		// lookups above.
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
		// Clearing the flag here means a share made on an earlier visit does not unlock this
		// screen's draw.
		SpUpdate.setShared(false);
		// Posted to the view's queue so the animation starts once the view is attached. Stopping
		// first makes a running animation restart from its first frame, and any exception is sent
		// to uploadErrLog instead of crashing the screen.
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

		// The order amount is in fen and is shown in yuan.
		OilCardRecharge info = (OilCardRecharge) getIntent().getSerializableExtra("recharge_info");
		if (null != info) {
			mTvMoney.setText("\u00A5" + StringUtil.fromFenToYuan(info.getAmount()));
			mTvPayWay.setText(info.getPayType());
			// The share layer opens only when a recharge is passed in; without the extra the
			// amount and pay-way views keep their layout text.
			startShareLayer();
		}
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		mBtnDraw.setOnClickListener(this);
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
		// ActivityDraw reads the title, tips and type from this LotteryViewInfo under the
		// "draw_view_info" key.
		i.putExtra("draw_view_info", info);
		startActivityForResult(i, REQ_DRAW);
	}

	@Override
	public void onClickEvent(View view) {
		if (view == mLlBack) { // 返回
			quitActivity(true);
		} else if (view == mBtnShare) {
			// The flag is set before showShare is called, so tapping share is enough for the draw
			// check below to pass until something clears the flag.
			SpUpdate.setShared(true);
			ShareUtils.getInstance().showShare(this, 15, "", "", "", null);
		} else if (view == mBtnDraw) {// 去抽奖
			// The draw opens only after a share; otherwise a short toast is shown and nothing is
			// started.
			if (SpUpdate.isShared()) {
				startDraw();
			} else {
				Toast.makeText(this, R.string.lottery_no_share_tips,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Both callers in this class pass true, so the result always carries "return_home".
	 */
	private void quitActivity(boolean isReturnHome) {
		// Resets the flag so the next success screen starts with the draw locked.
		SpUpdate.setShared(false);
		Intent intent = new Intent();
		intent.putExtra("recharge_return_type",
				isReturnHome ? "return_home" : "return_gas");
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onStop() {
		// The stop is posted to the same view queue as the start, so it runs after any start still
		// waiting there.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the draw screen returns, its row is hidden unless SpUpdate.isLottery() is true;
		// the result code and data are not read.
		if (requestCode == REQ_DRAW && !SpUpdate.isLottery()) {
			mRlClickDraw.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key behaves like the title back icon.
		quitActivity(true);
	}
}
