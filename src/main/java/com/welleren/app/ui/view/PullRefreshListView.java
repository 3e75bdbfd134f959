package com.welleren.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;

/**
 * 下拉刷新、加载更多的ListView
 *
 * setHasHeader and setHasFooter choose the parts, and initView adds them; both are off until set.
 * The header is a PullHeadView: pulling the list down at its top opens it, and letting go past
 * the update height calls OnRefreshListener.onRefresh, until onRefreshComplete closes it again.
 * The footer shows the state given by setFootViewAddMore. While it offers more or reports an
 * error, tapping it puts it into the loading state and calls OnClickFootViewListener.
 * onClickFootView; with setAutoLoading(true) reaching the last row does the same, except after an
 * error.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener,
		PullHeadView.OnStateListerer {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnClickFootViewListener {
		public void onClickFootView();
	}

	public interface OnScrollPositionListener {
		public void onScrollStateChanged(AbsListView view, int scrollState);

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	// 手指移动距离与头部高度之比
	private static final float PULL_RATIO = 2.0f;
	// 传给PullHeadView.reset的状态：刷新结束后回调onReset；-1为不回调
	private static final int HEAD_STATE_DONE = 0;
	private static final int HEAD_STATE_NONE = -1;

	private boolean mHasHeader = false;
	private boolean mHasFooter = false;
	private boolean mAutoLoading = false;

	private PullHeadView mHeadView;
	private FrameLayout mFootView;
	private View mFootContent;
	private View mFootProgress;
	private TextView mFootText;

	private boolean mFootShow = false;
	private boolean mFootLoading = false;
	private boolean mFootError = false;

	private boolean mRefreshing = false;
	private boolean mPulling = false;
	private float mStartY = -1;

	private OnRefreshListener mOnRefreshListener;
	private OnClickFootViewListener mOnClickFootViewListener;
	private OnScrollPositionListener mOnScrollPositionListener;

	public PullRefreshListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setHasHeader(boolean hasHeader) {
		this.mHasHeader = hasHeader;
	}

	public void setHasFooter(boolean hasFooter) {
		this.mHasFooter = hasFooter;
	}

	public void setAutoLoading(boolean autoLoading) {
		this.mAutoLoading = autoLoading;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.mOnRefreshListener = listener;
	}

	public void setOnClickFootViewListener(OnClickFootViewListener listener) {
		this.mOnClickFootViewListener = listener;
	}

	public void setOnScrollPositionListener(OnScrollPositionListener listener) {
		this.mOnScrollPositionListener = listener;
	}

	/**
	 * Adds the header and footer chosen so far; a second call adds nothing new. The pull header
	 * goes after any header the caller added before this call. The footer starts hidden.
	 */
	public void initView() {
		Context context = getContext();
		if (mHasHeader && mHeadView == null) {
			mHeadView = new PullHeadView(context);
			mHeadView.setStateListener(this);
			addHeaderView(mHeadView, null, false);
		}
		if (mHasFooter && mFootView == null) {
			// The footer's content sits in a wrapper, so hiding the content leaves a row of no
			// height rather than an empty row.
			mFootView = new FrameLayout(context);
			mFootContent = LayoutInflater.from(context).inflate(R.layout.layout_list_pull_footer,
					mFootView, false);
			mFootView.addView(mFootContent);
			mFootProgress = mFootContent.findViewById(R.id.pull_foot_progress);
			mFootText = (TextView) mFootContent.findViewById(R.id.pull_foot_text);
			mFootContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mFootShow && !mFootLoading) {
						loadMore();
					}
				}
			});
			addFooterView(mFootView, null, false);
			setFootViewAddMore(false, false, false);
		}
	}

	/**
	 * Sets the footer: isShow false hides it, isLoading shows progress, isError offers a retry,
	 * and otherwise it offers more rows. Without a footer this does nothing.
	 */
	public void setFootViewAddMore(boolean isLoading, boolean isShow, boolean isError) {
		if (mFootView == null) {
			return;
		}
		mFootLoading = isLoading;
		mFootShow = isShow;
		mFootError = isError;
		mFootContent.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mFootProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		if (isLoading) {
			mFootText.setText(R.string.pull_list_foot_loading);
		} else if (isError) {
			mFootText.setText(R.string.pull_list_foot_error);
		} else {
			mFootText.setText(R.string.pull_list_foot_more);
		}
	}

	/**
	 * Closes the pull header after a refresh. The flag is the caller's success and doesn't change
	 * how the header closes. Without a header this does nothing.
	 */
	public void onRefreshComplete(boolean isSuccess) {
		if (mHeadView == null) {
			return;
		}
		mHeadView.reset(HEAD_STATE_DONE);
	}

	@Override
	public void onReset() {
		mRefreshing = false;
	}

	private void loadMore() {
		if (mOnClickFootViewListener == null) {
			return;
		}
		setFootViewAddMore(true, true, false);
		mOnClickFootViewListener.onClickFootView();
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeadView.startUpdate();
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		} else {
			onRefreshComplete(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeadView != null && !mRefreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartY = -1;
				mPulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (getFirstVisiblePosition() == 0) {
					// The pull is measured from where the finger was when the top was reached.
					if (mStartY < 0) {
						mStartY = ev.getY();
					}
					int height = (int) ((ev.getY() - mStartY) / PULL_RATIO);
					if (height > 0 || mPulling) {
						mPulling = height > 0;
						mHeadView.setHeaderHeight(height > 0 ? height : 0);
						setSelection(0);
						return true;
					}
				} else {
					mStartY = -1;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				if (mPulling) {
					mPulling = false;
					if (mHeadView.isUpdateNeeded()) {
						startRefresh();
					} else {
						mHeadView.reset(HEAD_STATE_NONE);
					}
					// The list itself sees a cancel, so the pull is not taken for a row tap.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollPositionListener != null) {
			mOnScrollPositionListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollPositionListener != null) {
			mOnScrollPositionListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// 自动加载：最后一行（即底部）露出时
		if (mAutoLoading && mFootView != null && mFootShow && !mFootLoading && !mFootError
				&& totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}
}
