/*
 * Shows one goods property as its name plus a grid of values, where tapping a value marks it as
 * selected. The values come from splitting the property's value string on ";". refresh must be
 * called before any grid click, getSelectedProperty or getPropertyName, because the adapter and
 * the property stay null until then.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.GoodsProperty;
import com.welleren.app.ui.adapter.GoodsPropertyAdapter;

import java.util.Arrays;

/**
 * 商品属性控件
 */
public class GoodsPropertyView extends LinearLayout implements AdapterView.OnItemClickListener {

	private TextView mTvPropertyName;
	private GridView mGvProperty;
	private GoodsPropertyAdapter mAdapter;
	private Context mContext;
	private GoodsProperty mGoodsProperty;

	public GoodsPropertyView(Context context) {
		super(context);
		init(context);
	}

	public GoodsPropertyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.layout_goods_property, this, true);
		mTvPropertyName = (TextView) findViewById(R.id.tv_property_name);
		mGvProperty = (GridView) findViewById(R.id.gv_property);
		initListener();
	}

	private void initListener() {
		mGvProperty.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter keeps the selected index; notifying it redraws the grid so the new selection
		// is shown.
		mAdapter.setCurrSelectIndex(position);
		mAdapter.notifyDataSetChanged();
	}

	public void refresh(GoodsProperty goodsProperty) {
		mGoodsProperty = goodsProperty;
		mTvPropertyName.setText(mGoodsProperty.getPropertyName());
		// A new adapter is made on each refresh, so any earlier selection is discarded.
		mAdapter = new GoodsPropertyAdapter(mContext);
		mGvProperty.setAdapter(mAdapter);
		// For example, "红;蓝" gives two items. String.split drops trailing empty strings but keeps
		// empty strings in the middle, so "红;;蓝" gives three items, one of them empty.
		mAdapter.addDataList(Arrays.asList(goodsProperty.getPropertyValue().split(";")));
		mAdapter.notifyDataSetChanged();
	}

	public String getSelectedProperty() {
		return mAdapter.getCurrProperty();
	}

	public String getPropertyName() {
		return mGoodsProperty.getPropertyName();
	}
}
