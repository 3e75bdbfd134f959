package com.welleren.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An image button that shows its content description as a word centred on its picture. Used
 * where the code hides, shows or fades the image itself, so that the word goes with it.
 */
public class WordImageView extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics()));
		if (getContentDescription() != null) {
			// wide enough for the word; the picture is centred in it
			setMinimumWidth((int) Math.ceil(mPaint.measureText(getContentDescription().toString())));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word != null) {
			float baseline = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f;
			canvas.drawText(word, 0, word.length(), getWidth() / 2f, baseline, mPaint);
		}
	}
}
