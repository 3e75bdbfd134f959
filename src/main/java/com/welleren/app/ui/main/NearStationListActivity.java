/*
 * Shows nearby stations as a paged list, opened with the user position and, optionally, a station
 * list from the map screen. A passed list is shown as it is, and the next load-more asks for page
 * 2; without one, page 1 is requested at start. Each successful non-empty response appends to
 * stations, or replaces them on page 1, and advances page. Tapping a row opens the details screen,
 * and a RESULT_OK from it closes this list too.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.NearData;
import com.welleren.app.model.pojo.NearGasStation;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.StationAdapter;
import com.welleren.app.ui.view.OnLoadMoreListener;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class NearStationListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener {

	private PullRefreshListView listView;
	private List<NearGasStation> stations;
	private StationAdapter adapter;
	private NearData nearData;
	private double userLongitude;
	private double userLatitude;
	private LinearLayout backLayout;
	private ImageButton mapButton;
	/**
	 * Page number sent by the next request; it advances only after a successful non-empty
	 * response.
	 */
	private int page;

	@Override
	public void initContentView() {
		setContentView(R.layout.near_station_list_activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		mapButton = (ImageButton) findViewById(R.id.btn_map);
		listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		// Only load-more is enabled; pull-to-refresh is turned off.
		listView.setLoadMoreEnabled(true);//支持加载

		listView.resetLoadState();

		listView.setRefreshEnabled(false);

		if (getIntent().getSerializableExtra("station_list") != null) {
			stations = (List<NearGasStation>) getIntent().getSerializableExtra("station_list");
		}

		// A missing position defaults to 0.
		userLongitude = getIntent().getDoubleExtra("user_longitude", 0);
		userLatitude = getIntent().getDoubleExtra("user_latitude", 0);

		adapter = new StationAdapter(this);

		if (stations == null) {

			stations = new ArrayList<NearGasStation>();
			page = 1;
			requestStations();

		} else {
			// The passed list counts as page 1, so the first load-more requests page 2.
			page = 2;
		}

		listView.setAdapter(adapter);
		adapter.setStations(stations);
		adapter.notifyDataSetChanged();

		bindListeners();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			if (Activity.RESULT_OK == resultCode) {
				// RESULT_OK from the details screen closes this list as well.
				this.finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClickEvent(View view) {
		if (view == backLayout || view == mapButton) {

			finish();

		}
	}

	private void bindListeners() {
		mapButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NearGasStation selectedStation = (NearGasStation) adapter.getItem(position);
		if (selectedStation != null) {
			Intent intent = new Intent(this, GasStationDetailsActivity.class);
			intent.putExtra("user_latitude", userLatitude);
			intent.putExtra("user_longitude", userLongitude);
			intent.putExtra("station_id", selectedStation.getId());
			intent.putExtra("station_details", selectedStation);
			startActivityForResult(intent, 201);
		}

	}

	@Override
	public void onHttpError(HttpTag type, HttpCode httpCode, String errMessage) {
		if (HttpTag.NEAR_STATION.equals(type)) { listView.onLoadComplete(false, true, true);
			ToastManager.getInstance().show(getString(HttpCode.ERROR_NO_CONNECT.equals(httpCode) ? R.string.tips_no_network
					: R.string.tips_network_error));
		}

	}

	@Override
	public void onHttpSuccess(HttpTag type, Object param, Object result) {
		if (HttpTag.NEAR_STATION.equals(type)) {
			nearData = (NearData) result;

			// A null result or any msgcode other than 100 ends loading with the error flags and
			// shows the server message when present.
			if (nearData == null || nearData.getMsgcode() != 100) {

				listView.onLoadComplete(false, true, true);
				if (nearData != null) {
					ToastManager.getInstance().show(nearData.getMsg());
				}
				return;

			}

			// An empty page ends loading with different flags and leaves page unchanged, so the
			// next load-more asks for the same page again.
			if (nearData.getGasStationList() == null || nearData.getGasStationList().size() <= 0) {

				listView.onLoadComplete(false, false, false);

				return;
			}

			// Page 1 replaces any existing rows; later pages append.
			if (page == 1) {
				stations.clear();
			}
			stations.addAll(nearData.getGasStationList());
			adapter.updateStations(stations);
			adapter.notifyDataSetChanged();
			listView.onLoadComplete(false, true, false);
			page++;

		}
	}

	@Override
	public void onLoadMore() {
		requestStations();
	}

	/**
	 * Sends the user position as both the query point and the user point, along with the current
	 * page and an empty company id, so results are not filtered by partner; the member id is empty
	 * when there is no login info.
	 */
	private void requestStations() {
		LoginInfo memberInfo = LoginManager.getInstance().getLoginInfo();

		String memberId = memberInfo != null ? memberInfo.getMemberid() : "";

		TaskExecutor.execute(ApiService.getInstance().createNearStationRequest(userLongitude, userLatitude, userLongitude, userLatitude, memberId, 10, page, "", ""), this);
	}
}
