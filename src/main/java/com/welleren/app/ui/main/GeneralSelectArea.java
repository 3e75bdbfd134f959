/*
 * Last step of the picker. It lists the areas under the city id passed as "cityId", and on a tap
 * returns RESULT_OK with the tapped area's name under "areaName". The area list comes from the
 * shared city table in NewsCache, loaded from CityDataLoader when the cache is empty.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.City;
import com.welleren.app.model.pojo.CityList;
import com.welleren.app.model.pojo.GenaralPCA;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.GenaralPCAAdapter;
import com.welleren.app.utils.CityDataLoader;
import com.welleren.app.utils.NewsCache;

import java.util.ArrayList;
import java.util.List;

public class GeneralSelectArea extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private List<City> cities;

	private Button backButton;

	private String cityId;
	private String areaName;

	private ListView listView;
	private GenaralPCAAdapter adapter;

	private Intent intent;

	@Override
	public void bindLayout() {
		setContentView(R.layout.general_select_area);

	}

	@Override
	public void initViews() {
		// Order matters: bindViews creates the adapter and readCityId sets cityId, and loadAreas
		// uses both.
		bindViews();
		readCityId();
		loadAreas();
		
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);

	}

	private void loadAreas() {
		// Uses the table GenaralSelectProvince put in NewsCache, or loads it as that screen does.
		CityList cityList = NewsCache.getCache();
		if (cityList == null) {
			cityList = CityDataLoader.getInstance().load(this);
			NewsCache.setCache(cityList);
		}
		cities = cityList.getCityList();
		listView.setAdapter(adapter);

		list = getAreasByCity(cityId);
		adapter.setData(list);
		adapter.notifyDataSetChanged();

	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.lv_city);
		backButton = (Button) findViewById(R.id.btn_back);
		adapter = new GenaralPCAAdapter(this);

	}

	private void readCityId() {
		intent = getIntent();
		cityId = intent.getStringExtra("cityId");
	}


	/**
	 * Keeps entries whose parent id equals cityCi. With a missing "cityId" extra, cityCi is null,
	 * equals matches nothing, and the list is empty.
	 */
	public List<GenaralPCA> getAreasByCity(String cityCi) {
		List<GenaralPCA> list = new ArrayList<GenaralPCA>();
		for (City city : cities) {
			if (city.getPci().equals(cityCi)) {
				GenaralPCA pca = new GenaralPCA();
				pca.setName(city.getCn());
				pca.setId(city.getCi());
				list.add(pca);
			}
		}
		return list;
	}

	/**
	 * Holds the areas last shown by loadAreas.
	 */
	private List<GenaralPCA> list;

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView,
			int position, long id) {
		GenaralPCA pca = (GenaralPCA) adapterView.getItemAtPosition(position);
		areaName = pca.getName();

		// A fresh Intent carries only the area name. GenaralSelectCity and GenaralSelectProvince
		// add their names to it as it passes back.
		Intent intent = new Intent();
		intent.putExtra("areaName", areaName);
		setResult(RESULT_OK, intent);

		finish();

	}

}
