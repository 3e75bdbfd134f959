/*
 * A subclass of the deprecated Gallery widget that adds no behaviour. Each constructor passes
 * straight to Gallery, so the view can be built in code or inflated from a layout.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 横向滑动展示的画廊，如加油站专属优惠
 */
@SuppressWarnings("deprecation")
public class GalleryView extends Gallery {

	public GalleryView(Context context) {
		super(context);
	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
