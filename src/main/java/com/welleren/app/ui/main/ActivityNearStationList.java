/*
 * Shows a pull-to-refresh list of gas stations near a location given in the starting intent.
 * initView uses a station list from the intent when one is present; otherwise it starts from an
 * empty list and requests the first page. Each refresh calls loadStations, whose reply arrives in
 * onHttpResult, and page moves forward only when stations come back. Tapping a station opens its
 * details for a signed-in user and the register screen for anyone else. Results from those screens
 * either open the login screen or close this list.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.welleren.app.R;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.account.UserManager;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.NearData;
import com.welleren.app.model.pojo.NearGasStation;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.StationAdapter;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityNearStationList extends BaseActivity implements
		OnItemClickListener,PullRefreshListView.OnPullRefreshListener{

	private LinearLayout backLayout;
	private ImageButton mapButton;
	private PullRefreshListView listView;
	
	private List<NearGasStation> stationList;
	private StationAdapter adapter;
	/**
	 * Page number sent with the next request. It starts at 2 when the intent already carried a
	 * list, which is treated as page 1, and at 1 otherwise.
	 */
	private int page;
	private double userLongitude;
	private double userLatitude;
	private NearData nearData;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_near_station_list);
	}

	@Override
	public void initView() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		mapButton = (ImageButton) findViewById(R.id.btn_map);
		listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		
		listView.setRefreshable(true);
		listView.setupHeader();
		listView.setFooterEnabled(false);
		
		// Reads a serialized station list and the user's coordinates from the intent extras;
		// missing coordinates default to 0.
		stationList = (List<NearGasStation>)getIntent().getSerializableExtra("station_list");
		userLongitude = getIntent().getDoubleExtra("user_longitude", 0);
		userLatitude = getIntent().getDoubleExtra("user_latitude", 0);
		
		adapter = new StationAdapter(this);
		// With no list supplied, an empty list is created before loadStations runs, so
		// onHttpResult has a list to fill.
		if(stationList==null){
			stationList = new ArrayList<NearGasStation>();
			page = 1;
			loadStations();
		}else{
			page = 2;
		}
		listView.setAdapter(adapter);
		adapter.setItems(stationList);
		adapter.notifyDataSetChanged();
		
		bindListeners();
	}

	private void bindListeners() {
		mapButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		
		listView.setOnItemClickListener(this);
		listView.setOnPullRefreshListener(this);
	}
	
	@Override
	public void onClickEvent(View view) {
		if(view == backLayout || view == mapButton){
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Station details need a signed-in user; without one the register page opens instead, and
		// its result comes back under request code 203.
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if(userInfo == null){
			openRegisterPage();
		}else{
			NearGasStation station = (NearGasStation)adapter.getItem(position);
			if(station != null){
				Intent stationIntent = new Intent(this, ActivityGasStationDetails.class);
				stationIntent.putExtra("user_latitude", userLatitude);
				stationIntent.putExtra("user_longitude", userLongitude);
				stationIntent.putExtra("station_id", station.getId());
				stationIntent.putExtra("station_details", station);
				// Request code 201: a RESULT_OK from the details screen also closes this list (see
				// onActivityResult).
				startActivityForResult(stationIntent,201);
			}
		}
	}
	
	/**
	 * 	手动刷新
	 * */
	@Override
	public void onRefresh() {
		loadStations();
	}

	/***
	 * 开启注册页面
	 */
	private void openRegisterPage() {
		Intent registerIntent = new Intent(this, ActivityLoginRegister.class);
		startActivityForResult(registerIntent, 203);
	}
	
	private void openLoginPage(boolean isFromRegister){
		Intent loginIntent = new Intent(this,ActivityLogin.class);
		loginIntent.putExtra("is_login_register",isFromRegister);
		startActivityForResult(loginIntent, 202);	
	}
	
	/**
	 * 请求指定页码的附近油站列表
	 * */
	private void loadStations(){
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		String memberid = "";
		if(userInfo != null){
			memberid = userInfo.getMemberid() ;
		}
		// The user's longitude and latitude fill both coordinate pairs of the request, with a page
		// size of 10; a guest sends an empty member id. The executor reports back to this activity
		// through onHttpResult or onHttpError.
		TaskExecutor.execute(ApiFactory.getInstance().getNearStations(userLongitude, userLatitude, userLongitude, userLatitude, memberid, 10, page,"",""), this);
	}
	
	@Override
	public void onHttpResult(HttpTag tag, Object req, Object result) {
		if(HttpTag.NEAR_STATION.equals(tag)){
			nearData = (NearData)result;
			// Msgcode 100 counts as success. A non-empty list replaces the contents of stationList
			// and advances page by one, so after page 1 the next refresh asks for page 2. An empty
			// success leaves page unchanged.
			if(nearData != null && nearData.getMsgcode()==100){
				if(nearData.getGasStationList()!=null && nearData.getGasStationList().size()>0){
					stationList.clear();
					stationList.addAll(nearData.getGasStationList());
					adapter.appendItems(stationList);
					adapter.notifyDataSetChanged();
					listView.onLoadFinished(false, true, false);
					page = page+1;
				}else{
					listView.onLoadFinished(false, false, false);
				}
			}else{
				// On a failure code or a null result the list is told loading has ended, and a
				// server message is toasted only when a result object exists.
				listView.onLoadFinished(false, true, true);
				if(nearData != null){
					ToastUtil.getInstance().show(nearData.getMsg());
				}
			}
		}
	}

	@Override
	public void onHttpError(HttpTag tag, HttpCode code, String reason) {
		if(HttpTag.NEAR_STATION.equals(tag)){
			listView.onLoadFinished(false, true, true);
			// A missing connection gets its own tip; every other HTTP error shows the generic
			// network error tip.
			String msg = HttpCode.ERROR_NO_CONNECT.equals(code) ? getString(R.string.tips_no_network) : getString(R.string.tips_network_error);
			ToastUtil.getInstance().show(msg);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 203: {
			if(resultCode == RESULT_OK){
				// The register screen reports a login_type, and the value login_register is passed
				// on to the login page as is_login_register.
				String loginType = data.getStringExtra("login_type");
				openLoginPage("login_register".equals(loginType));
			}
			break;
		}
		case 201: {
			if(RESULT_OK == resultCode){
				finish();
			}
			break;
		}
		}
	}
	
}
