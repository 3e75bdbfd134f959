/*
 * A ViewPager subclass that adds no behaviour; both constructors pass their arguments straight to
 * ViewPager.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览用的ViewPager
 */
public class ViewPagerEx2 extends ViewPager {

	public ViewPagerEx2(Context context) {
		super(context);
	}

	public ViewPagerEx2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
