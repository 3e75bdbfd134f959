/*
 * Runs a gold reward screen: it shows the message from the Intent extra "gift_content", reveals
 * action buttons by the int extra "share_type", plays a sound through a SoundPool and starts the
 * frame animation set as the ImageView's background. initView hides both buttons before initData
 * reads the extras, so changeView only has to reveal them. onPause stops the sound and the
 * animation, and onDestroy releases the pool. Every exit goes through quitActivity: RESULT_OK with
 * a "gift_return_type" flag for share or refuel, and a bare RESULT_CANCELED for close or back.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.CommonMethodReqUtil;

public class ActivityGiveGold extends BaseActivity {

	private SoundPool mSoundPool;
	private TextView mTvTitle;
	private ImageView mIvClose;
	private TextView mTvContent;
	private ImageView mIvAnimation;
	private Button mBtnShare;
	private Button mBtnGoGas;
	/**
	 * Copied from "share_type" with a default of 0; changeView uses it to decide which buttons
	 * appear.
	 */
	private int mShareType;

	private AnimationDrawable mAnimationDrawable;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_give_gold);
	}

	@Override
	public void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mIvClose = (ImageView) findViewById(R.id.iv_close);
		mIvAnimation = (ImageView) findViewById(R.id.iv_animation);
		mBtnShare = (Button) findViewById(R.id.btn_share);
		mBtnGoGas = (Button) findViewById(R.id.btn_go_gas);

		// The cast requires the layout to give iv_animation an AnimationDrawable background.
		mAnimationDrawable = (AnimationDrawable) mIvAnimation.getBackground();

		mBtnShare.setVisibility(View.GONE);
		mBtnGoGas.setVisibility(View.GONE);

		mIvClose.setOnClickListener(this);
		mBtnGoGas.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		initData();
	}

	private void initData() {
		mTvContent.setText(getIntent().getStringExtra("gift_content"));
		mShareType = getIntent().getIntExtra("share_type", 0);
		changeView();
		// At most one stream plays. Playback starts only once loading completes, in the listener
		// below, at full volume on both channels, with no loop and normal rate.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundPool.load(this, R.raw.gold, 1); 
		mSoundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

					@Override
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {
						mSoundPool.play(1, 1, 1, 0, 0, 1);
					}
				});
		showGiftAnimationImg();
	}

	private void changeView() {
		switch (mShareType) {
		case 2:// 加油领取
			mBtnGoGas.setVisibility(View.VISIBLE);
			break;
		case 4:
		case 6:
			// 可以炫耀
			mBtnShare.setVisibility(View.VISIBLE);
			break;
		case 11:
		case 12:
			// 可以炫耀或者加油
			mBtnShare.setVisibility(View.VISIBLE);
			mBtnGoGas.setVisibility(View.VISIBLE);
			break;
		// Any other type, including the default 0, keeps both buttons hidden and swaps the title
		// text.
		default:
			mTvTitle.setText(R.string.gift_box_lettory_tips);
			break;
		}
	}

	private void showGiftAnimationImg() {
		// Posted to the view's queue so start runs on the UI thread after pending layout. A
		// running animation is stopped first so that start begins it again. Exceptions go to the
		// error-log uploader instead of propagating.
		mIvAnimation.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (mAnimationDrawable.isRunning()) {
						mAnimationDrawable.stop();
					}
					mAnimationDrawable.start();
				} catch (Exception e) {
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
			}
		});
	}

	private void stopGiftAnimationImg() {
		mSoundPool.stop(1);
		mIvAnimation.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (mAnimationDrawable != null) {
						mAnimationDrawable.stop();
					}
				} catch (Exception e) {
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopGiftAnimationImg();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSoundPool.release();
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mBtnShare) {
			SpUpdate.setShared(true);
			quitActivity(false, "gift_return_share");
		} else if (v == mBtnGoGas) {
			quitActivity(false, "gift_return_normal");
		} else if (v == mIvClose) {
			quitActivity(true, "");
		}
	}

	private void quitActivity(boolean isClose, String flag) {
		if (isClose) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra("gift_return_type", flag);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		quitActivity(true, "");
	}

}
