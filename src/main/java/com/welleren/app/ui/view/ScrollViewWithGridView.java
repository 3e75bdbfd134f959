package com.welleren.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在ScrollView中的GridView
 *
 * Lays out every row, as MyGridView does; the enclosing scroll view does the scrolling.
 */
public class ScrollViewWithGridView extends MyGridView {

	public ScrollViewWithGridView(Context context) {
		super(context);
	}

	public ScrollViewWithGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewWithGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
