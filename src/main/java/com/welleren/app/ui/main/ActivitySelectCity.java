/*
 * Middle step of the region picker. It shows the city list received as the serialized "cityList"
 * extra and, when a city is tapped, opens the area screen with that city's id. The tapped name is
 * kept in cityName and saved across recreation, because the area screen's result arrives later.
 * onActivityResult then adds "cityName" to that result intent and returns it with RESULT_OK.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.GenaralPCA;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.ProvinceCityAdapter;

import java.util.ArrayList;

public class ActivitySelectCity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * This has the same value as the province screen's code; each activity only compares it
     * against its own requests.
     */
    public static final int PCA_REQUEST_CODE = 5;
    private String cityName;
    private Context context;
    private Intent intent;
    private Intent intentData;
    private ProvinceCityAdapter mAdapter;
    private ImageView mBtnBack;
    private ListView mlvCity;

    public void setContentLayout() {
        setContentView(R.layout.activity_select_city);
    }

    public void initView() {
        this.context = this;
        this.mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
        initTitleBar();
        this.mAdapter = new ProvinceCityAdapter(this);
        this.intentData = getIntent();
        // The province screen builds and serializes this list by filtering entries for the chosen
        // province.
        ArrayList<GenaralPCA> data = (ArrayList) this.intentData.getSerializableExtra("cityList");
        this.mlvCity = (ListView) findViewById(R.id.lv_city);
        this.mlvCity.setAdapter(this.mAdapter);
        this.mAdapter.addDataList(data);
        this.mAdapter.notifyDataSetChanged();
        this.mBtnBack.setOnClickListener(this);
        this.mlvCity.setOnItemClickListener(this);
    }

    private void initTitleBar() {
        setTextInt(true, R.string.select_city);
        setLeftIC(true, R.drawable.selector_back_bg);
    }

    public void onClickEvent(View v) {
        if (v.getId() == R.id.title_left_iv) {
            finish();
        }
    }

    @Override // android.app.Activity
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated activity would return a null cityName when the area result
        // arrives.
        outState.putString("cityName", this.cityName);
    }

    @Override // android.app.Activity
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.cityName = savedInstanceState.getString("cityName");
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PCA_REQUEST_CODE && resultCode == RESULT_OK) {
            // The area screen's own intent is reused, so the caller gets areaName and cityName
            // together.
            data.putExtra("cityName", this.cityName);
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GenaralPCA provinceTemp = (GenaralPCA) adapterView.getItemAtPosition(position);
        String cityId = provinceTemp.getId();
        this.cityName = provinceTemp.getName();
        // Only the id goes to the area screen, which looks up the matching children itself in the
        // stored city list.
        this.intent = new Intent(this.context, ActivitySelectArea.class);
        this.intent.putExtra("cityId", cityId);
        startActivityForResult(this.intent, PCA_REQUEST_CODE);
    }
}
