/*
 * Last step of the region picker. It lists the areas under the city id passed in the "cityId"
 * extra and returns the tapped area's name as "areaName" with RESULT_OK. Areas come from the
 * stored city list, filtered by parent id in getAreaList. The city and province names are added to
 * this result by the screens that opened this one.
 */
package com.welleren.app.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.City;
import com.welleren.app.model.pojo.GenaralPCA;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.ProvinceCityAdapter;
import com.welleren.app.utils.InfoConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectArea extends BaseActivity implements AdapterView.OnItemClickListener {
    private String areaName;
    private Intent intentData;
    private ProvinceCityAdapter mAdapter;
    private List<GenaralPCA> mAreaList;
    private ImageView mBtnBack;
    private String mCityId;
    private List<City> mCitys;
    private ListView mLvCity;

    @Override // com.welleren.app.ui.BaseActivity
    public void setContentLayout() {
        setContentView(R.layout.activity_select_area);
    }

    @Override // com.welleren.app.ui.BaseActivity
    public void initView() {
        findWidget();
        initTitleBar();
        getDataFromIntent();
        getDataAndSetAdapter();
        this.mBtnBack.setOnClickListener(this);
        this.mLvCity.setOnItemClickListener(this);
    }

    private void initTitleBar() {
        setTextInt(true, R.string.select_area);
        setLeftIC(true, R.drawable.selector_back_bg);
    }

    private void getDataAndSetAdapter() {
        // mCitys must be loaded before getAreaList runs, because that method iterates it.
        this.mCitys = InfoConfigUtil.ReadCityList().getCityList();
        this.mLvCity.setAdapter(this.mAdapter);
        this.mAreaList = getAreaList(this.mCityId);
        this.mAdapter.addDataList(this.mAreaList);
        this.mAdapter.notifyDataSetChanged();
    }

    private void findWidget() {
        this.mLvCity = (ListView) findViewById(R.id.lv_city);
        this.mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
        this.mAdapter = new ProvinceCityAdapter(this);
    }

    private void getDataFromIntent() {
        this.intentData = getIntent();
        this.mCityId = this.intentData.getStringExtra("cityId");
    }

    /**
     * Returns every entry whose getPci() value equals cityId, in stored order, each converted to a
     * name/id pair. No match gives an empty list, and a null cityId matches nothing.
     */
    public List<GenaralPCA> getAreaList(String cityId) {
        List<GenaralPCA> areaList = new ArrayList<>();
        for (City city : this.mCitys) {
            if (city.getPci().equals(cityId)) {
                GenaralPCA areaInfo = new GenaralPCA();
                areaInfo.setName(city.getCn());
                areaInfo.setId(city.getCi());
                areaList.add(areaInfo);
            }
        }
        return areaList;
    }

    @Override // com.welleren.app.ui.BaseActivity
    public void onClickEvent(View v) {
        // The back arrow finishes with no result set, which the caller receives as
        // RESULT_CANCELED.
        if (v.getId() == R.id.title_left_iv) {
            finish();
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    @SuppressLint({"CommitPrefEdits"})
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the name is returned; the area id is not passed back.
        this.areaName = ((GenaralPCA) adapterView.getItemAtPosition(position)).getName();
        Intent intent = new Intent();
        intent.putExtra("areaName", this.areaName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
