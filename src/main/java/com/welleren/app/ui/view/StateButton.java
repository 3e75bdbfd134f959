/*
 * Sets the alpha of the whole view from its enabled and pressed state each time the drawable state
 * changes, so the text fades along with the background.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 带按下、不可用状态的按钮
 *
 * The button dims while pressed or disabled, so one background serves every state.
 */
public class StateButton extends Button {

	private static final float ALPHA_NORMAL = 1.0f;
	private static final float ALPHA_PRESSED = 0.7f;
	private static final float ALPHA_DISABLED = 0.4f;

	public StateButton(Context context) {
		super(context);
	}

	public StateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Disabled is tested first, so a disabled button stays at 0.4 even while it is pressed.
		if (!isEnabled()) {
			setAlpha(ALPHA_DISABLED);
		} else if (isPressed()) {
			setAlpha(ALPHA_PRESSED);
		} else {
			setAlpha(ALPHA_NORMAL);
		}
	}
}
