/*
 * Shows a reward popup. It plays a frame animation and a coin sound, shows the gift text from the
 * "gift_content" extra, and picks tips and buttons from "share_type". Tapping one of the two
 * buttons finishes with RESULT_OK and a "gift_return_type" of "gift_return_share" or
 * "gift_return_normal". The close icon or back key finishes with RESULT_CANCELED instead. The
 * sound pool and animation start in initViews; playback is stopped in onPause and the pool is
 * released in onDestroy.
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
import com.welleren.app.ui.BaseActivity;

public class GiftBoxActivity extends BaseActivity {

	SoundPool soundPool;
	AnimationDrawable frameAnimation;

	private TextView successTips;
	private TextView goldTips;

	private ImageView closeIcon;
	private ImageView animationView;

	private Button shareButton;
	private Button goGasButton;

	private String shareType;

	@Override
	public void bindLayout() {
		setContentView(R.layout.gift_box_activity);
	}

	@Override
	public void initViews() {
		successTips = (TextView) findViewById(R.id.tv_success_tips);
		goldTips = (TextView) findViewById(R.id.tv_gold_tips);

		closeIcon = (ImageView) findViewById(R.id.iv_gift_close);
		animationView = (ImageView) findViewById(R.id.iv_gift_animation);
		shareButton = (Button) findViewById(R.id.btn_share);
		goGasButton = (Button) findViewById(R.id.btn_go_gas);

		frameAnimation = (AnimationDrawable) animationView.getBackground();

		// Both buttons start hidden, and updateShareTips shows only those the share type calls
		// for.
		shareButton.setVisibility(View.GONE);
		goGasButton.setVisibility(View.GONE);

		closeIcon.setOnClickListener(this);
		goGasButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		setupGiftView();
	}

	private void setupGiftView() {
		goldTips.setText(getIntent().getStringExtra("gift_content"));
		shareType = getIntent().getStringExtra("share_type");
		updateShareTips();
		// A pool with room for one stream. The coin sound is loaded here, and the listener below
		// is registered for its load completion.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPool.load(this, R.raw.coin, 1);
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		startAnimation();
	}

	private void finishWithResult(boolean cancel, String shareType) {
		if (cancel) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra("gift_return_type", shareType);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		finishWithResult(true, "");
	}

	@Override
	public void onClickEvent(View v) {
		if (v == shareButton) {
			finishWithResult(false, "gift_return_share");
		} else if (v == goGasButton) {
			finishWithResult(false, "gift_return_normal");
		} else if (v == closeIcon) {
			finishWithResult(true, "");
		}
	}

	private void updateShareTips() {
		// Unknown or missing types fall through to the lottery tips with both buttons hidden. For
		// example, "share_recharge" shows both buttons and keeps the layout's tip text.
		if ("share_register".equals(shareType)) {
			goGasButton.setVisibility(View.VISIBLE);
		} else if ("share_gas".equals(shareType)) {
			shareButton.setVisibility(View.VISIBLE);
			successTips.setText(R.string.gift_box_first_gas_tips);
		} else if ("share_gas_activity".equals(shareType)) {
			shareButton.setVisibility(View.VISIBLE);
			successTips.setText(R.string.gift_box_gas_activity_tips);
		} else if ("share_recharge".equals(shareType)) {
			shareButton.setVisibility(View.VISIBLE);
			goGasButton.setVisibility(View.VISIBLE);
		} else if ("share_bind_bank_card".equals(shareType)) {
			successTips.setText(R.string.gift_box_first_bind_tips);
		} else {
			successTips.setText(R.string.gift_box_lettory_tips);
		}
	}

	private void startAnimation() {
		// Posting to the view runs the start later from the view's message queue, after initViews
		// has returned. A running animation is stopped first so it restarts from the first frame.
		animationView.post(new Runnable() {
			public void run() {
				try {
					if (frameAnimation.isRunning()) {
						frameAnimation.stop();
					}
					frameAnimation.start();
				} catch (Exception ignored) {
				}
			}
		});
	}

	private void stopAnimation() {
		soundPool.stop(1);
		animationView.post(new Runnable() {
			public void run() {
				try {
					frameAnimation.stop();
				} catch (Exception ignored) {
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pool created in setupGiftView; onPause has already asked it to stop
		// playback.
		soundPool.release();
	}
}
