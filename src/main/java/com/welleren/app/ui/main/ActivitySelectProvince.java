/*
 * First step of the region picker. It shows the stored user's current province, city and district,
 * and lists each top-level entry of the stored city list as a province. Tapping a province builds
 * that province's city list here and hands it to the city screen. The result comes back through
 * onActivityResult, which adds "provinceName" to the intent already carrying "cityName" and
 * "areaName" and returns it with RESULT_OK. The tapped province name is saved across recreation so
 * it survives until that result arrives.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.City;
import com.welleren.app.model.pojo.CityList;
import com.welleren.app.model.pojo.GenaralPCA;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.UserPersonalInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.ProvinceCityAdapter;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.TempManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivitySelectProvince extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final int PCA_REQUEST_CODE = 5;
    private Context context;
    private Intent intent;
    private ProvinceCityAdapter mAdapter;
    private ImageView mBtnBack;
    private List<City> mCitys;
    private ListView mLvCity;
    private String mProvinceId;
    private TextView mTvArea;
    private TextView mTvCity;
    private TextView mTvProvince;
    private String provinceName;

    public void setContentLayout() {
        setContentView(R.layout.activity_select_province);
    }

    /**
     * The adapter is created before findWidget and getDataAndSetAdapter, because the latter fills
     * it and attaches it to the list.
     */
    public void initView() {
        this.context = this;
        this.mAdapter = new ProvinceCityAdapter(this);
        findWidget();
        initTitleBar();
        this.mLvCity.setOnItemClickListener(this);
        this.mBtnBack.setOnClickListener(this);
        getDataAndSetAdapter();
        judgeWhoSelectArea();
    }

    private void initTitleBar() {
        setTextInt(true, R.string.title_select_area);
        setLeftIC(true, R.drawable.selector_back_bg);
    }

    private void judgeWhoSelectArea() {
        getDataFromDb();
    }

    private void getDataFromDb() {
        // With no stored user, the three labels keep their layout text.
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            UserPersonalInfo userPersonalInfo = userInfo.getMember();
            String province = userPersonalInfo.getProvince();
            String city = userPersonalInfo.getCity();
            String area = userPersonalInfo.getDistrict();
            this.mTvProvince.setText(province);
            this.mTvCity.setText(city);
            this.mTvArea.setText(area);
        }
    }

    private void getDataAndSetAdapter() {
        // If no list is stored yet, the list from TempManager is written first and then read back,
        // so mCitys always comes from the stored copy.
        CityList mList = InfoConfigUtil.ReadCityList();
        if (mList == null) {
            InfoConfigUtil.WriteCityList(TempManager.getManager().getCityList(this));
            mList = InfoConfigUtil.ReadCityList();
        }
        this.mCitys = mList.getCityList();
        List<GenaralPCA> province = new ArrayList<>();
        // Entries whose getPci() value is "-1" are shown as provinces. Their getCi() value is the
        // id later used to find their cities.
        for (City city : this.mCitys) {
            if (city.getPci().equals("-1")) {
                GenaralPCA provinceInfo = new GenaralPCA();
                provinceInfo.setName(city.getCn());
                provinceInfo.setId(city.getCi());
                province.add(provinceInfo);
            }
        }
        this.mAdapter.addDataList(province);
        this.mAdapter.notifyDataSetChanged();
        // The adapter is filled before it is attached; the list reads the added rows when
        // setAdapter is called.
        this.mLvCity.setAdapter(this.mAdapter);
    }

    private void findWidget() {
        this.mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
        this.mTvArea = (TextView) findViewById(R.id.tv_area);
        this.mTvProvince = (TextView) findViewById(R.id.tv_province);
        this.mTvCity = (TextView) findViewById(R.id.tv_city);
        this.mTvArea = (TextView) findViewById(R.id.tv_area);
        this.mLvCity = (ListView) findViewById(R.id.lv_city);
    }

    public void onClickEvent(View v) {
        if (v.getId() == R.id.title_left_iv) {
            finish();
        }
    }

    /**
     * Returns every entry whose getPci() equals provinceId as a name/id pair, in stored order. The
     * area screen filters the same way one level down.
     */
    public List<GenaralPCA> getCityList(String provinceId) {
        List<GenaralPCA> cityList = new ArrayList<>();
        for (City city : this.mCitys) {
            if (city.getPci().equals(provinceId)) {
                GenaralPCA cityInfo = new GenaralPCA();
                cityInfo.setName(city.getCn());
                cityInfo.setId(city.getCi());
                cityList.add(cityInfo);
            }
        }
        return cityList;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GenaralPCA provinceTemp = (GenaralPCA) adapterView.getItemAtPosition(position);
        this.mProvinceId = provinceTemp.getId();
        this.provinceName = provinceTemp.getName();
        List<GenaralPCA> cityList = getCityList(this.mProvinceId);
        this.intent = new Intent(this.context, ActivitySelectCity.class);
        // The whole list is passed as a Serializable extra; the cast works because getCityList
        // returns an ArrayList.
        this.intent.putExtra("cityList", (Serializable) cityList);
        startActivityForResult(this.intent, PCA_REQUEST_CODE);
    }

    @Override // android.app.Activity
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the tapped name across recreation until the city screen's result comes back.
        outState.putString("provinceName", this.provinceName);
    }

    @Override // android.app.Activity
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.provinceName = savedInstanceState.getString("provinceName");
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PCA_REQUEST_CODE && resultCode == RESULT_OK) {
            // The child's intent already carries the lower-level names, so adding provinceName
            // completes the selection for the caller.
            data.putExtra("provinceName", this.provinceName);
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
