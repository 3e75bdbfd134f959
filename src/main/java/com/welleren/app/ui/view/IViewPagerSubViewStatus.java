package com.welleren.app.ui.view;

import android.view.MotionEvent;

/**
 * 此接口用于 实现了tabheader+viewpager+tabcontent的tab页面左划右划的时候，viewpager切换不同的子view后 实现统一的View的管理，或者获取到View当前所处的位置（Viewpager.index)
 * 
 */
public interface IViewPagerSubViewStatus {
	/**
	 * Value for an index that has not been assigned. Callers treat any negative index as
	 * unassigned.
	 */
	public static final int NO_PARENT = -1;

	/**
	 * 左划廻调，可能在 DispatchTouchEvent，onInterceptTouchEvent，onTouchEvent中 该廻调在VieWPager的子View的onInterceptTouchEvent中调用后，如果返回true,继续执行ViewPager滑动逻辑。
	 * 
	 * @param event
	 * @return true:继续执行ViewPager滑动逻辑。false:不执行ViewPager滑动逻辑
	 */
	boolean handleMotionLeft(MotionEvent event);

	/**
	 * 右划廻调或者其fling向上廻调，可能在 DispatchTouchEvent，onInterceptTouchEvent，onTouchEvent中 该廻调在VieWPager的子View的onInterceptTouchEvent中调用后，如果返回true,继续执行ViewPager滑动逻辑。
	 * 
	 * @param event
	 * @return true:继续执行ViewPager滑动逻辑。false:不执行ViewPager滑动逻辑
	 */
	boolean handleMotionRight(MotionEvent event);

	/**
	 * 获得内部的View
	 */
	IViewPagerSubViewStatus getCurrentView();

	/**
	 * 设置内部 的View，可能是View的数组 用于统一处理
	 * 
	 * @param currview
	 */
	void setCurrentView(IViewPagerSubViewStatus currview);

	/**
	 * 返回自己在ViewPager的index,没有分配 小于0
	 */
	int getIndexInParent();

	/**
	 * 设置自身在父节点ViewPager中的位置
	 * 
	 * @param posInParent
	 */
	void setIndexInParent(int posInParent);

}
