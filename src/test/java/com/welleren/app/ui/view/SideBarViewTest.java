/*
 * Checks that the side bar reports the letter under the finger, once each time that letter
 * changes. It lays the bar out at a fixed size and sends it a hand-built touch sequence. With 27
 * letters sharing the 540 px height, each letter gets a 20 px slice, so a touch at y falls in
 * slice y / 20.
 */
package com.welleren.app.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand list jumps to the letter the side bar reports, so the bar must report the letter
 * under the finger, once per letter.
 */
@RunWith(RobolectricTestRunner.class)
public class SideBarViewTest {

	@Test
	public void reportsTouchedLetterOncePerLetter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SideBarView sideBar = new SideBarView(activity);
		FrameLayout root = new FrameLayout(activity);
		// 27 slices (A to Z and #) of 20 px each.
		root.addView(sideBar, new FrameLayout.LayoutParams(40, 540));
		activity.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ShadowLooper.idleMainLooper();

		final List<String> letters = new ArrayList<String>();
		sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		long t = SystemClock.uptimeMillis();
		// y 45 gives slice 45 / 20 = 2, the third letter C. The move to y 55 stays in slice 2 and
		// reports nothing new. The move to y 530 gives slice 26, the last one, #. The UP adds no
		// report, which leaves two letters in all.
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 45, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, 55, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, 530, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 20, 530, 0));

		assertEquals(2, letters.size());
		assertEquals("C", letters.get(0));
		assertEquals("#", letters.get(1));
	}
}
