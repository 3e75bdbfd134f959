/*
 * Runs a cash reward screen: the Intent extra "gift_content" is rendered as HTML, a SoundPool
 * sound plays once loaded, and the ImageView's background frame animation starts. Share and refuel
 * buttons are both wired, and this class never changes their visibility. onPause stops the sound
 * and the animation, and onDestroy releases the pool before the superclass teardown. Exits go
 * through quitActivity: a "gift_return_type" flag on RESULT_OK, or a bare RESULT_CANCELED.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.CommonMethodReqUtil;

public class ActivityGiveMoney extends BaseActivity {

	private SoundPool mSoundPool;
	private ImageView mIvClose;
	private TextView mTvContent;
	private ImageView mIvAnimation;
	private Button mBtnShare;
	private Button mBtnGoGas;

	private AnimationDrawable mAnimationDrawable;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_give_money);
	}

	@Override
	public void initView() {
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mIvClose = (ImageView) findViewById(R.id.iv_close);
		mIvAnimation = (ImageView) findViewById(R.id.iv_animation);
		mBtnShare = (Button) findViewById(R.id.btn_share);
		mBtnGoGas = (Button) findViewById(R.id.btn_go_gas);

		mAnimationDrawable = (AnimationDrawable) mIvAnimation.getBackground();

		mIvClose.setOnClickListener(this);
		mBtnGoGas.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);

		initData();
	}

	private void initData() {
		mTvContent
				.setText(Html.fromHtml(getIntent().getStringExtra("gift_content")));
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

	private void showGiftAnimationImg() {
		mIvAnimation.post(new Runnable() {

			@Override
			public void run() {
				try {
					// getBackground returns null when no background is set, and the cast keeps
					// that null, so the check skips starting.
					if (mAnimationDrawable != null) {
						if (mAnimationDrawable.isRunning()) {
							mAnimationDrawable.stop();
						}
						mAnimationDrawable.start();
					}
				} catch (Exception e) {
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
			}
		});
	}

	private void stopGiftAnimationImg() {
		// The sound stops immediately, while the animation stop is queued on the view just as its
		// start was.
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
		mSoundPool.release();
		super.onDestroy();
	}

	@Override
	public void onClickEvent(View v) {
		// Sharing records the shared flag through SpUpdate before returning.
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
