/*
 * Lets the user pick one gas station from a list passed in the station_list extra and returns it
 * to the caller. bindViews hands that list to the adapter and sets the title only when a non-empty
 * title extra is given. Tapping an item returns RESULT_OK with the station under choosen_station,
 * and tapping the title returns RESULT_CANCELED.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.GasStation;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.StationAdapter2;

import java.util.List;

public class StationListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView titleText;
	private ListView stationListView;
	private StationAdapter2 stationAdapter;

	private List<GasStation> stations;

	@Override
	public void showLayout() {
		setContentView(R.layout.station_list_activity);
	}

	@Override
	public void bindViews() {
		titleText = (TextView) findViewById(R.id.txt_title_bar);
		stationListView = (ListView) findViewById(R.id.lv_station);

		// 点击title事件绑定
		titleText.setOnClickListener(this);
		stationListView.setOnItemClickListener(this);

		// The extra must hold a List of GasStation, because onItemClick indexes this same list.
		stations = (List<GasStation>) getIntent().getSerializableExtra("station_list");
		stationAdapter = new StationAdapter2(this);
		stationListView.setAdapter(stationAdapter);
		stationAdapter.setStations(stations);
		stationAdapter.notifyDataSetChanged();

		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
	}

	@Override
	public void onClickEvent(View view) {
		if (view == titleText) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly on stations, so the adapter rows must keep the list's
		// order.
		GasStation gasStation = stations.get(position);
		Intent data = new Intent();
		data.putExtra("choosen_station", gasStation);
		setResult(RESULT_OK, data);
		finish();
	}
}
