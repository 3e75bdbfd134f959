/*
 * A pull-to-refresh header whose own height, set through setHeaderHeight, decides how much of its
 * single inflated child shows, with that child pinned to the bottom edge. While idle, the pull
 * height picks a frame for the arrow image; after startUpdate, the next height change swaps the
 * arrow for the looping loading animation. startUpdate and reset each animate the height with a
 * CloseTimer that eases from the current height toward a target, feeding every tick into
 * setHeaderHeight. reset cancels any running update animation and, given a state other than -1,
 * calls the listener's onReset when its timer finishes.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.utils.CommonMethodReqUtil;

/**
 * 下拉头view
 */
public class PullHeadView extends ViewGroup {

	public interface OnStateListerer {
		public void onReset();
	}

	/**
	 * Ten drawables, each repeated five times (50 entries), so with frameIndex = (height - 20) / 2
	 * each drawable covers 10 px of pull; height 60 gives index 20, the first refresh_005.
	 */
	private int[] mRefreshImg = new int[] { R.drawable.refresh_001,
			R.drawable.refresh_001, R.drawable.refresh_001,
			R.drawable.refresh_001, R.drawable.refresh_001,
			R.drawable.refresh_002, R.drawable.refresh_002,
			R.drawable.refresh_002, R.drawable.refresh_002,
			R.drawable.refresh_002, R.drawable.refresh_003,
			R.drawable.refresh_003, R.drawable.refresh_003,
			R.drawable.refresh_003, R.drawable.refresh_003,
			R.drawable.refresh_004, R.drawable.refresh_004,
			R.drawable.refresh_004, R.drawable.refresh_004,
			R.drawable.refresh_004, R.drawable.refresh_005,
			R.drawable.refresh_005, R.drawable.refresh_005,
			R.drawable.refresh_005, R.drawable.refresh_005,
			R.drawable.refresh_006, R.drawable.refresh_006,
			R.drawable.refresh_006, R.drawable.refresh_006,
			R.drawable.refresh_006, R.drawable.refresh_007,
			R.drawable.refresh_007, R.drawable.refresh_007,
			R.drawable.refresh_007, R.drawable.refresh_007,
			R.drawable.refresh_008, R.drawable.refresh_008,
			R.drawable.refresh_008, R.drawable.refresh_008,
			R.drawable.refresh_008, R.drawable.refresh_009,
			R.drawable.refresh_009, R.drawable.refresh_009,
			R.drawable.refresh_009, R.drawable.refresh_009,
			R.drawable.refresh_010, R.drawable.refresh_010,
			R.drawable.refresh_010, R.drawable.refresh_010,
			R.drawable.refresh_010, };

	private ImageView mIvArrow;
	private ImageView mProgressBar;
	private static final int INVALID_STATE = -1;
	/**
	 * Both heights are in dp and are converted to pixels in initView.
	 */
	private static final int MAX_PULL_HEIGHT_DP = 120;
	private static final int MAX_UPDATE_HEIGHT = 50;
	// 刷新图标起始帧对应的高度偏移
	private static final int IMG_BOTTOM = 20;
	/**
	 * Upper bound in milliseconds for both the update and the reset animation.
	 */
	private static final int MAX_DURATION = 350;
	/**
	 * Status moves IDLE to READY in startUpdate, to ON_GOING on the next height change, to FINISH
	 * in reset, and back to IDLE once the height reaches 0.
	 */
	private static final int UPDATING_IDLE = 0;
	private static final int UPDATING_READY = 1;
	private static final int UPDATING_ON_GOING = 2;
	private static final int UPDATING_FINISH = 3;
	int mUpdatingStatus = UPDATING_IDLE;

	/**
	 * Cubic ease-out f(t) = (t - 1)^3 + 1: f(0) = 0, f(0.5) = 0.875, f(1) = 1, so most of the
	 * movement happens early.
	 */
	private static final Interpolator sInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t + 1.0f;
		}
	};

	public PullHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public PullHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullHeadView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Adding 0.5 before the cast rounds to the nearest pixel; at density 2.0 this gives 240 px
		// and 100 px.
		mMaxPullHeight = (int) (MAX_PULL_HEIGHT_DP
				* context.getResources().getDisplayMetrics().density + 0.5f);
		mUpdateHeight = (int) (MAX_UPDATE_HEIGHT
				* context.getResources().getDisplayMetrics().density + 0.5f);

		LayoutInflater.from(context)
				.inflate(R.layout.layout_list_pull_header, this, true);
		mIvArrow = (ImageView) findViewById(R.id.imageview_refresh);
		mProgressBar = (ImageView) findViewById(R.id.loading_progress);
		mAnimationDrawable = (AnimationDrawable) mProgressBar.getBackground();
	}

	private AnimationDrawable mAnimationDrawable;

	private OnStateListerer mListener;

	public void setStateListener(OnStateListerer l) {
		this.mListener = l;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View childView = getChildView();
		if (childView == null) {
			return;
		}

		final int childWidth = childView.getMeasuredWidth();// 获得子view的宽度
		final int childHeight = childView.getMeasuredHeight();// 获得子view的高度
		final int parentHeight = getMeasuredHeight();// 获得指ViewGroup的高度

		// The child keeps its measured height and is aligned to the bottom, so when the header is
		// shorter than the child its top lies above this view.
		childView.layout(0, parentHeight - childHeight, childWidth,
				parentHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// The child is measured with the parent's specs rather than mHeight, so it keeps its
		// natural size.
		if (mHeight < 0) {
			mHeight = 0;
		}
		setMeasuredDimension(widthSize, mHeight);
		View childView = getChildView();
		if (childView != null) {
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * animate the header to the update height and start updating
	 */
	public void startUpdate() {
		mUpdatingStatus = UPDATING_READY;
		mInitHeight = mHeight;
		// With height 180 and update height 100, distance is 80, duration 240 ms, and the header
		// settles at 100; below the update height the distance equals the height, so it collapses
		// to 0.
		mDistance = mInitHeight - mUpdateHeight;
		// 保底距离
		if (mDistance < 0) {
			mDistance = mInitHeight;
		}
		int duration = 3 * mDistance;
		if (duration > MAX_DURATION) {
			duration = MAX_DURATION;
		}
		mUpdateTimer = new CloseTimer(duration);
		mUpdateTimer.startTimer();
	}

	/**
	 * reset view to init status
	 */
	public void reset(int nextState) {
		if (mUpdatingStatus == UPDATING_ON_GOING) {
			mUpdatingStatus = UPDATING_FINISH;
		}
		mInitHeight = mHeight;
		mDistance = mInitHeight;
		// Collapsing is 4 ms per pixel, so 100 px would take 400 ms but is capped at 350.
		int duration = 4 * mDistance;
		if (duration > MAX_DURATION) {
			duration = MAX_DURATION;
		}
		mNextState = nextState;
		if (mUpdateTimer != null) {
			mUpdateTimer.cancel();
		}
		mResettimer = new CloseTimer(duration);
		mResettimer.startTimer();
	}

	private boolean mImediateUpdate = false;

	/**
	 * Returns true once after moveToUpdateHeight, consuming the flag; otherwise only when the pull
	 * has reached the update height.
	 */
	public boolean isUpdateNeeded() {
		if (mImediateUpdate) {
			mImediateUpdate = false;
			return true;
		} else {
			return (mHeight - mUpdateHeight) < 0 ? false : true;
		}
	}

	public void moveToUpdateHeight() {
		setHeaderHeight(mUpdateHeight);
		mImediateUpdate = true;
	}

	private CloseTimer mUpdateTimer;
	private CloseTimer mResettimer;

	private int mDistance;
	private int mInitHeight;
	private int mNextState = INVALID_STATE;
	private int mHeight;
	private int mMaxPullHeight;
	private int mUpdateHeight;

	/**
	 * get the only child as header view
	 */
	private View getChildView() {
		if (getChildCount() != 1) {
			return null;
		}
		return getChildAt(0);
	}

	public void setHeaderHeight(int height) {

		// Repeated zero heights are ignored, and heights above the maximum are dropped rather than
		// clamped.
		if (mHeight == height && height == 0) {
			return;
		}
		if (height > mMaxPullHeight) {
			return;
		}
		mHeight = height;
		// 拉动、刷新中、刷新完成
		if (mUpdatingStatus == UPDATING_IDLE) {
			hiddenLoadingImg();
			mIvArrow.setVisibility(View.VISIBLE);
			// 根据高度选取图片帧
			int frameIndex = (height - IMG_BOTTOM) / 2;
			if (frameIndex < 0) {
				frameIndex = 0;
			} else if (frameIndex >= mRefreshImg.length) {
				frameIndex = mRefreshImg.length - 1;
			}
			mIvArrow.setImageResource(mRefreshImg[frameIndex]);
		} else if (mUpdatingStatus == UPDATING_READY) {
			mUpdatingStatus = UPDATING_ON_GOING;
			showLoadingImg();
			mIvArrow.setVisibility(View.INVISIBLE);
			mIvArrow.setImageResource(mRefreshImg[0]);
		}
		requestLayout();
		// 下拉框消失
		if (mHeight == 0) {
			mUpdatingStatus = UPDATING_IDLE;
			mIvArrow.setImageResource(mRefreshImg[0]);
			hiddenLoadingImg();
		}
	}

	/**
	 * 显示加载图片
	 */
	private void showLoadingImg() {
		mProgressBar.setVisibility(View.VISIBLE);
		// Stopping a running animation before start restarts it from its first frame; the work is
		// posted to the view's message queue.
		mProgressBar.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (mAnimationDrawable.isRunning()) {
						mAnimationDrawable.stop();
					}
					mAnimationDrawable.start();
				} catch (Exception e) {
					// Animation failures are reported through uploadErrLog instead of propagating.
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
			}
		});
	}

	/**
	 * 停止显示加载图片
	 */
	private void hiddenLoadingImg() {
		mProgressBar.setVisibility(View.GONE);
		mProgressBar.post(new Runnable() {
			@Override
			public void run() {
				try {
					mAnimationDrawable.stop();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * to smoothly reset the header view , use this timer
	 */
	private class CloseTimer extends CountDownTimer {

		private static final int COUNT_DOWN_INTERVAL = 15;
		private long mStart;
		private float mDurationReciprocal;

		public CloseTimer(long millisInFuture) {
			super(millisInFuture, COUNT_DOWN_INTERVAL);
			// Stored as a reciprocal so each tick multiplies instead of divides.
			mDurationReciprocal = 1.0f / millisInFuture;
		}

		public void startTimer() {
			mStart = AnimationUtils.currentAnimationTimeMillis();
			start();
		}

		@Override
		public void onFinish() {
			// The state is cleared before notifying, so onReset fires once per reset call.
			if (mNextState != INVALID_STATE) {
				mNextState = INVALID_STATE;
				if (mListener != null) {
					mListener.onReset();
				}
			}
			// Ticks may stop short of the end, so the exact target height is applied here.
			setHeaderHeight(mInitHeight - mDistance);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Elapsed time comes from the animation clock captured in startTimer, not from
			// millisUntilFinished.
			long runtime = (int) (AnimationUtils.currentAnimationTimeMillis() - mStart);
			float normalizedTime = runtime * mDurationReciprocal;
			float t = sInterpolator.getInterpolation(normalizedTime);
			// With initial height 180, distance 80 and eased t = 0.875, the header is set to 110.
			setHeaderHeight((int) (mInitHeight - mDistance * t));
		}
	}
}
