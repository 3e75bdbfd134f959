/*
 * First step of the picker. It shows the signed-in member's saved province, city and district, and
 * lists every province from the shared city table. On a tap it builds that province's cities and
 * opens GenaralSelectCity with request code 5. When the chain returns OK, the result Intent
 * already holds "areaName" and "cityName" from the later screens; this screen adds "provinceName"
 * and finishes with it. The city table is one flat list in which each entry points to its parent
 * through pci, so provinces, cities and areas are all found by filtering it.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.model.pojo.City;
import com.welleren.app.model.pojo.CityList;
import com.welleren.app.model.pojo.GenaralPCA;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.MemberInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.GenaralPCAAdapter;
import com.welleren.app.utils.CityDataLoader;
import com.welleren.app.utils.NewsCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GenaralSelectProvince extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Context context;

	/**
	 * Full flat table set by loadCityList. getCitiesByProvince filters it, so it must be set
	 * before any item tap.
	 */
	private List<City> cities;
	
	private Button backButton;
	private TextView provinceText;
	private TextView cityText;
	private TextView areaText;

	private String provinceId;
	private String provinceName;

	private ListView provinceListView;
	private GenaralPCAAdapter provinceAdapter;

	private Intent cityIntent;

	@Override
	public void bindLayout() {
		setContentView(R.layout.general_select_province);

	}

	@Override
	public void initViews() {
		context = this;

		provinceAdapter= new GenaralPCAAdapter(this);

		bindViews();
		provinceListView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);

		// loadCityList must run after bindViews, since it attaches the adapter to
		// provinceListView.
		loadCityList();
		loadData();

	}

	private void loadData() {
		showMemberLocation();
	}

	/**
	 * With no login info, the three labels keep whatever text the layout gives them.
	 */
	private void showMemberLocation() {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			MemberInfo memberInfo = loginInfo.getMember();
			String province = memberInfo.getProvince();
			String city = memberInfo.getCity();
			String area = memberInfo.getDistrict();

			provinceText.setText(province);
			cityText.setText(city);
			areaText.setText(area);
		}

	}

	private void loadCityList() {
		CityList cityList = NewsCache.getCache();
		// On a cache miss the table is loaded from CityDataLoader and stored in NewsCache, where
		// GeneralSelectArea can reuse it.
		if (cityList==null) {
			cityList = CityDataLoader.getInstance().load(this);
			NewsCache.setCache(cityList);
			cityList = NewsCache.getCache();
		}
		
		cities = cityList.getCityList();
		List<GenaralPCA> list = new ArrayList<GenaralPCA>();
		// entries without a parent ("-1") are the provinces
		for (City city:cities) {
			if (city.getPci().equals("-1")) {
				GenaralPCA pca = new GenaralPCA();
				pca.setName(city.getCn());
				pca.setId(city.getCi());
				list.add(pca);
			}
		}

		provinceAdapter.setData(list);
		provinceAdapter.notifyDataSetChanged();
		provinceListView.setAdapter(provinceAdapter);
		

	}

	private void bindViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		areaText = (TextView) findViewById(R.id.tv_area);
		provinceText = (TextView) findViewById(R.id.tv_province);
		cityText = (TextView) findViewById(R.id.tv_city);
		areaText = (TextView) findViewById(R.id.tv_area);
		provinceListView=(ListView) findViewById(R.id.lv_city);
	}	
	
	/**
	 * Returns the entries whose parent id equals provinceCi, as id and name pairs. For example, a
	 * province with ci "10" yields every entry with pci "10". An id with no children gives an
	 * empty list.
	 */
	public List<GenaralPCA> getCitiesByProvince(String provinceCi) {
		List<GenaralPCA> list = new ArrayList<GenaralPCA>();
		for (City city:cities) {
			if (city.getPci().equals(provinceCi)) {
				GenaralPCA pca = new GenaralPCA();
				pca.setName(city.getCn());
				pca.setId(city.getCi());
				list.add(pca);
			}
		}
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 5:
			if (resultCode == RESULT_OK) {
				data.putExtra("provinceName", provinceName);
				setResult(RESULT_OK, data);
				finish();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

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
		GenaralPCA province = (GenaralPCA) adapterView.getItemAtPosition(position);
		provinceId = province.getId();
		// Kept in a field because onActivityResult adds it to the returned Intent after the city
		// and area screens finish.
		provinceName=province.getName();
		
		List<GenaralPCA> cities = getCitiesByProvince(provinceId);
		cityIntent = new Intent(context, GenaralSelectCity.class);
		cityIntent.putExtra("cityList",(Serializable) cities);
		
		startActivityForResult(cityIntent, 5);
	}

}
