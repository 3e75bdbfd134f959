/*
 * Draws an index strip and turns vertical touch positions into letter selections. The selected
 * index mChoose is the only state the two paths share: onTouchEvent sets it and calls invalidate,
 * and onDraw reads it to paint that letter blue and the others gray. A listener, if one is set,
 * hears the letter each time the selection moves to a different slice. Lifting or cancelling the
 * touch clears the highlight without a callback.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条
 *
 * Draws A to Z and # from top to bottom, each letter in an equal slice of the height. Touching or
 * sliding over a slice reports its letter once, when the touched letter changes.
 */
public class SideBarView extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener mListener;
	// 当前选中的字母下标，-1表示未选中
	private int mChoose = -1;
	private Paint mPaint = new Paint();

	public SideBarView(Context context) {
		super(context);
	}

	public SideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: with a height of 540, each of the 27 slices is 20 pixels, and any
		// remainder is left blank at the bottom.
		int singleHeight = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.reset();
			mPaint.setAntiAlias(true);
			mPaint.setTextSize(singleHeight * 0.7f);
			mPaint.setColor(i == mChoose ? Color.BLUE : Color.GRAY);
			float x = width / 2 - mPaint.measureText(LETTERS[i]) / 2;
			// The baseline sits on the bottom edge of slice i, so letter 0 is drawn at y = 20 in
			// the example above.
			float y = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// y的比例乘以字母个数，得到所在字母的下标
		final int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			invalidate();
			break;
		default:
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		}
		return true;
	}
}
