/*
 * Lists the gas stations passed in the "content" extra, highlights and tracks the tapped row, and
 * returns the chosen station with its position when OK is pressed. The first station is
 * preselected at index 0, so OK works before any tap.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.welleren.app.R;
import com.welleren.app.model.pojo.GasStationInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.SelectStationAdapter;
import com.welleren.app.ui.view.PullRefreshListView;

import java.util.List;

public class ActivityGasPlaceSelectStation extends BaseActivity implements AdapterView.OnItemClickListener {

	private Button mBtnOk;
	private PullRefreshListView mListView;


	private SelectStationAdapter mAdapter;
	private List<GasStationInfo> mStationList;
	private GasStationInfo mCurrStation;
	/**
	 * Position of mCurrStation. It stays 0 until a row is tapped, matching the preselected first
	 * station.
	 */
	private int index;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_gas_place_select_station);
	}

	@Override
	public void initView() {
		mBtnOk = (Button) findViewById(R.id.btn_ok);
		mListView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);


		initListener();
		initData();

	}

	private void initListener() {
		mBtnOk.setOnClickListener(this);
		mListView.setOnItemClickListener(this);

	}

	private void initData() {
		mStationList = (List<GasStationInfo>) getIntent().getSerializableExtra("content");
		if (mStationList != null) {
			// Preselects the first station so OK has a value before any tap.
			mCurrStation = mStationList.get(0);
			mAdapter = new SelectStationAdapter(this);
			mAdapter.addDataList(mStationList);
			mListView.setAdapter(mAdapter);
		}

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			selectDone(mCurrStation,index);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		// The adapter redraws with the new highlight before the selection fields are updated.
		mAdapter.setSelectIdex(position);
		mAdapter.notifyDataSetChanged();
		index = position;
		// The station is read from the parent by position rather than from mStationList.
		mCurrStation = (GasStationInfo) parent.getItemAtPosition(position);
	}

	/**
	 * 选择结束，返回选中的加油站及其位置
	 * 
	 * @param gasStationInfo
	 * @param index
	 */
	private void selectDone(GasStationInfo gasStationInfo,int index) {
		Intent resultIntent = new Intent();
		// The caller reads choosen_station and choosen_index from the OK result.
		resultIntent.putExtra("choosen_station", gasStationInfo);
		resultIntent.putExtra("choosen_index", index);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

}
