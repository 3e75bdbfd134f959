/*
 * Second step of a province, city and area picker. It lists the cities passed in by the caller and
 * opens GeneralSelectArea for the tapped one with request code 5. On an OK result it adds the city
 * name to the returned Intent and passes it back up. The chosen name is kept in a field and in the
 * saved instance state, so it survives the activity being recreated while the area screen is open.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.GenaralPCA;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.GenaralPCAAdapter;

import java.util.ArrayList;

public class GenaralSelectCity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Context context;

	private Button backButton;

	private String selectedCityName;

	private ListView cityListView;
	private GenaralPCAAdapter cityAdapter;

	private Intent intent;
	private Intent areaIntent;

	@Override
	public void bindLayout() {
		setContentView(R.layout.general_select_city);

	}

	@Override
	public void initViews() {
		context = this;
		backButton = (Button) findViewById(R.id.btn_back);

		cityAdapter = new GenaralPCAAdapter(this);
		intent = getIntent();
		// The caller supplies this list under "cityList". Each item is a GenaralPCA holding an id
		// and a name.
		ArrayList<GenaralPCA> list = (ArrayList<GenaralPCA>) intent
				.getSerializableExtra("cityList");
		cityListView = (ListView) findViewById(R.id.lv_city);		

		cityListView.setAdapter(cityAdapter);
		cityAdapter.setData(list);
		cityAdapter.notifyDataSetChanged();

		backButton.setOnClickListener(this);
		cityListView.setOnItemClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("selectedCityName", selectedCityName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		selectedCityName = savedInstanceState.getString("selectedCityName");
	}
	
	/**
	 * Request 5 is the area screen. Its result Intent already carries "areaName", and this adds
	 * "cityName" before returning it. A cancelled area pick leaves this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 5:
			if (resultCode == RESULT_OK) {
				data.putExtra("cityName", selectedCityName);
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
		GenaralPCA pca = (GenaralPCA) adapterView.getItemAtPosition(position);
		String cityId = pca.getId();
		// Stored before starting the area screen because onActivityResult reads it when that
		// screen returns.
		selectedCityName=pca.getName();

		areaIntent = new Intent(context, GeneralSelectArea.class);
		areaIntent.putExtra("cityId", cityId);
		
		startActivityForResult(areaIntent, 5);
		
	}

}
