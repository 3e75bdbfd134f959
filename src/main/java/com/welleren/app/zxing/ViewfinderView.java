/*
 * Draws the scanning overlay on each invalidate. It asks CameraManager for the framing rectangle,
 * shades the four regions around it with a translucent mask, and outlines it with four solid bars.
 * drawViewfinder only schedules that redraw.
 */
package com.welleren.app.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码取景框：框外半透明遮罩，框线为四边
 */
public final class ViewfinderView extends View {

	/**
	 * ARGB value with alpha 0x60 (96 of 255), so the camera preview stays visible under the dark
	 * mask.
	 */
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xff00c853;
	private static final int FRAME_WIDTH = 4;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		CameraManager manager = CameraManager.get();
		// Skips the whole drawing while no CameraManager exists.
		if (manager == null) {
			return;
		}
		Rect frame = manager.getFramingRect();
		int width = getWidth();
		int height = getHeight();
		paint.setColor(MASK_COLOR);
		// The top and bottom strips span the full width and the side strips only the frame's
		// height, so no area is painted twice and the shade stays even.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setColor(FRAME_COLOR);
		// The bars lie inside the frame's edges: with frame.left at 100, the left bar covers x 100
		// to 104.
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + FRAME_WIDTH, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + FRAME_WIDTH, frame.bottom, paint);
		canvas.drawRect(frame.right - FRAME_WIDTH, frame.top, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - FRAME_WIDTH, frame.right, frame.bottom, paint);
	}

	public void drawViewfinder() {
		invalidate();
	}
}
