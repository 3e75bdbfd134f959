/*
 * Lists the gas stations passed in the "station_list" extra and returns the tapped one to the
 * caller. initView sets up the title bar, back icon and list, then fills a GasStationAdapter with
 * that list. Tapping a row finishes with RESULT_OK and the station under "choosen_station"; the
 * back icon finishes with RESULT_CANCELED.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.GasStationInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.GasStationAdapter;

import java.util.List;

/**
 * 油站列表
 */
public class ActivityStationList extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private TextView mTvTitle;
    private ImageView mBackIv;

    private GasStationAdapter mAdapter;
    private List<GasStationInfo> mData;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_station_list);
    }

    @Override
    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.title_center_tv);
        mBackIv = (ImageView) findViewById(R.id.title_left_iv);
        mListView = (ListView) findViewById(R.id.lv_list);

        initTitleBar();

        mBackIv.setOnClickListener(this);

        mListView.setOnItemClickListener(this);

        // onItemClick looks up rows in this field by position, so it relies on the adapter showing
        // rows in this list's order.
        mData = (List<GasStationInfo>) getIntent().getSerializableExtra("station_list");
        mAdapter = new GasStationAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.addDataList(mData);
        mAdapter.notifyDataSetChanged();
        String title = getIntent().getStringExtra("title");
        // initTitleBar ran first, so a non-empty "title" extra overrides the default text it set.
        if(!TextUtils.isEmpty(title)){
            mTvTitle.setText(title);
        }
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "加油站");
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickEvent(View view) {
        if (view == mBackIv) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes mData directly: position 2 returns the third station passed
        // in.
        GasStationInfo station = mData.get(position);
        Intent mIntent = new Intent();
        mIntent.putExtra("choosen_station", station);
        setResult(RESULT_OK, mIntent);
        finish();
    }

}
