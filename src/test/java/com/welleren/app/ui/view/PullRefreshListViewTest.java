package com.welleren.app.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pull list's rules that paging and refreshing screens rest on: the footer and the last row
 * ask for the next page once until the screen answers, and a long enough pull asks for a refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshListViewTest {

	private Activity mActivity;
	private PullRefreshListView mListView;
	private int mLoadMoreCount;
	private int mRefreshCount;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		mListView = new PullRefreshListView(mActivity);
		mListView.setOnClickFootViewListener(new PullRefreshListView.OnClickFootViewListener() {
			@Override
			public void onClickFootView() {
				mLoadMoreCount++;
			}
		});
		mListView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mRefreshCount++;
			}
		});
	}

	private void show(int rows) {
		List<String> data = new ArrayList<String>();
		for (int i = 0; i < rows; i++) {
			data.add("row " + i);
		}
		mListView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, data));
		mActivity.setContentView(mListView);
		ShadowLooper.idleMainLooper();
	}

	private View footer() {
		// The footer is the list's last child once every row fits on screen.
		return ((android.view.ViewGroup) mListView.getChildAt(mListView.getChildCount() - 1)).getChildAt(0);
	}

	@Test
	public void footerTapLoadsMoreOnceUntilAnswered() {
		mListView.setHasFooter(true);
		mListView.initView();
		show(3);
		mListView.setFootViewAddMore(false, true, false);
		ShadowLooper.idleMainLooper();

		footer().performClick();
		footer().performClick();
		assertEquals(1, mLoadMoreCount);

		// After an error the footer offers a retry.
		mListView.setFootViewAddMore(false, true, true);
		footer().performClick();
		assertEquals(2, mLoadMoreCount);

		// No more pages: the footer is hidden and asks for nothing.
		mListView.setFootViewAddMore(false, false, false);
		assertEquals(View.GONE, footer().getVisibility());
		footer().performClick();
		assertEquals(2, mLoadMoreCount);
	}

	@Test
	public void lastRowLoadsMoreWithAutoLoading() {
		mListView.setHasFooter(true);
		mListView.initView();
		mListView.setAutoLoading(true);
		show(3);
		mListView.setFootViewAddMore(false, true, false);
		mListView.requestLayout();
		ShadowLooper.idleMainLooper();
		assertEquals(1, mLoadMoreCount);

		// The footer is loading now, so further layouts don't ask again.
		mListView.requestLayout();
		ShadowLooper.idleMainLooper();
		assertEquals(1, mLoadMoreCount);
	}

	@Test
	public void lastRowWaitsForTapWithoutAutoLoading() {
		mListView.setHasFooter(true);
		mListView.initView();
		show(3);
		mListView.setFootViewAddMore(false, true, false);
		mListView.requestLayout();
		ShadowLooper.idleMainLooper();
		assertEquals(0, mLoadMoreCount);
	}

	private void pull(float... ys) {
		long t = SystemClock.uptimeMillis();
		mListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			mListView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		}
		float last = ys[ys.length - 1];
		mListView.dispatchTouchEvent(MotionEvent.obtain(t, t + ys.length * 10, MotionEvent.ACTION_UP, 10, last, 0));
	}

	@Test
	public void longPullRefreshesShortPullDoesNot() {
		mListView.setHasHeader(true);
		mListView.initView();
		show(3);
		float density = mActivity.getResources().getDisplayMetrics().density;

		// Half the update height (the header opens half as far as the finger moves).
		pull(0, 10, 10 + 25 * density * 2);
		assertEquals(0, mRefreshCount);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

		// Past the update height, within the header's limit.
		pull(0, 10, 10 + 80 * density * 2);
		assertEquals(1, mRefreshCount);

		// While refreshing, another pull asks for nothing; after onRefreshComplete it does again.
		pull(0, 10, 10 + 80 * density * 2);
		assertEquals(1, mRefreshCount);
		mListView.onRefreshComplete(true);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		pull(0, 10, 10 + 80 * density * 2);
		assertEquals(2, mRefreshCount);
	}
}
