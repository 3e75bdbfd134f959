/*
 * Lays out an adapter's rows inside a single horizontal LinearLayout, the one child the
 * HorizontalScrollView scrolls. setAdapter moves the DataSetObserver from the old adapter to the
 * new one, and the observer calls fillItems on every change or invalidation.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表
 *
 * Lays the adapter's rows out side by side in one scrolling row. The rows are built again
 * whenever the adapter reports a change.
 */
public class HorizontalListView extends HorizontalScrollView {

	private LinearLayout mContainer;
	private ListAdapter mAdapter;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		// A WRAP_CONTENT width lets the row grow wider than the scroll view so it can scroll
		// sideways.
		addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * A null adapter empties the row.
	 */
	public void setAdapter(ListAdapter adapter) {
		// The observer is removed from the old adapter so its later changes no longer rebuild this
		// row.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillItems();
	}

	/**
	 * Every child is removed and getView is called with a null convertView, so no view is reused.
	 * An adapter with 5 items builds 5 new views on each change.
	 */
	private void fillItems() {
		mContainer.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			mContainer.addView(mAdapter.getView(i, null, mContainer));
		}
	}
}
