/*
 * Shows the signed-in member's cars. loadCarList reads the member id from UserManager, sets
 * loading state 3 and sends the getCarList request, and this activity gets the reply in
 * onHttpSuccess or onHttpFailure. A reply with msgcode 100 and cars fills the adapter and the
 * total count. A reply with an empty array clears the saved license plate and shows state 1. The
 * list is reloaded in onResume, so coming back from the add or management screens shows fresh
 * data. Tapping a row sends that car to the management screen as a serializable extra.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.manager.UserManager;
import com.welleren.app.model.pojo.ICarInfo;
import com.welleren.app.model.pojo.ICarList;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.ICarAdapter;
import com.welleren.app.ui.view.LoadingView;

import java.util.ArrayList;

/**
 * 显示所有爱车界面
 * 
 */
public class MinePersonalICar extends BaseActivity implements AdapterView.OnItemClickListener {

	private Button backButton;
	private TextView totalCarsText;
	private TextView addCarsText;

	private ListView carListView;
	private LoadingView loadingView;
	private ICarAdapter carAdapter;

	/**
	 * One Intent field is reused for both navigation targets and is overwritten on each click.
	 */
	private Intent intent;
	private Context context;

	private String memberId;
	private LinearLayout contentLayout;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_mine_car);
	}

	@Override
	public void initData() {
		context = this;
		carAdapter = new ICarAdapter(this);
		// initViews has to run first, because setAdapter and initListeners use the fields it
		// assigns.
		initViews();
		carListView.setAdapter(carAdapter);
		initListeners();
		loadCarList();
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		addCarsText.setOnClickListener(this);
		carListView.setOnItemClickListener(this);
		// The retry listener is given this activity.
		loadingView.setOnRetryListener(new CarListRetryListener(this));
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		totalCarsText = (TextView) findViewById(R.id.tv_total_cars);
		addCarsText = (TextView) findViewById(R.id.tv_add_cars);
		carListView = (ListView) findViewById(R.id.listview);
		contentLayout = (LinearLayout) findViewById(R.id.rl_all_content);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
	}

	/**
	 * 加载所有爱车列表
	 */
	public void loadCarList() {
		UserManager service = UserManager.getInstance();
		UserInfo userInfo = service.getUserInfo();
		// With no cached user, the method returns before any state change or request, so the
		// screen keeps whatever state it already had.
		if (userInfo != null) {
			memberId = userInfo.getMemberid();
		} else {
			return;
		}
		showState(3, contentLayout, loadingView);
		// The reply comes back to this activity through the HTTP callbacks below, tagged CAR_INFO.
		TaskExecutor.execute(ApiFactory.getInstance().getCarList(memberId), this);
	}

	@Override
	public void onHttpSuccess(HttpTagDispatch.HttpTag tag, Object originReq, Object originRsp) {
		super.onHttpSuccess(tag, originReq, originRsp);
		// Only the CAR_INFO tag is handled here. Other tags stop after the superclass handling.
		if (HttpTagDispatch.HttpTag.CAR_INFO.equals(tag)) {
			ICarList response = (ICarList) originRsp;
			if (response != null) {
				// Success needs msgcode 100 and either a missing car array or at least one car.
				if (response.getMsgcode() == 100 && (response.carArray == null || response.carArray.length > 0)) {
					// 加载成功
					showState(0, contentLayout, loadingView);
					// A missing array still counts as success: the list is emptied and the count
					// shows "0".
					if (response.carArray != null) {
						ArrayList<ICarInfo> choseList = new ArrayList<ICarInfo>();
						// The array is copied into an ArrayList, because setData takes a list.
						for (int j = 0; j < response.carArray.length; j++) {
							choseList.add(response.carArray[j]);
						}
						carAdapter.setData(choseList);
						carAdapter.notifyDataSetChanged();
						// The count is the array length as text, for example 3 cars shows "3".
						totalCarsText.setText(response.carArray.length + "");
					} else {
						ArrayList<ICarInfo> noCarlist = new ArrayList<ICarInfo>();
						carAdapter.setData(noCarlist);
						carAdapter.notifyDataSetChanged();
						totalCarsText.setText("0");
					}
				} else if (response.getMsgcode() == 100 && response.carArray.length == 0) {
					// 车辆为空,重置车牌号
					UserManager service = UserManager.getInstance();
					// Reached only when msgcode is 100 and the array exists but is empty. The
					// cached user's plate is set to "" and saved, so the stored plate no longer
					// points at a listed car.
					UserInfo userInfo = service.getUserInfo();
					userInfo.setLicensePlate("");
					service.saveUserInfo(userInfo);
					showState(1, contentLayout, loadingView);
				} else {
					// Any msgcode other than 100 shows state 1 and leaves the adapter unchanged.
					showState(1, contentLayout, loadingView);
				}
			}
		}
	}

	@Override
	public void onHttpFailure(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode httpCode, String error) {
		// Every failure, whatever the tag, shows state 2.
		showState(2, contentLayout, loadingView);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_add_cars:
			// 点击进入添加车辆界面
			intent = new Intent(context, MinePersonalIcarAddCars.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long arg3) {
		// The row object comes from the adapter and is cast to ICarInfo. It is passed whole under
		// the "car" key.
		ICarInfo iCarInfo = (ICarInfo) listView.getItemAtPosition(position);
		intent = new Intent(context, MinePersonalIcarManagerList.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("car", iCarInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so changes made on the screens opened from here show up when the
		// user returns.
		loadCarList();
		super.onResume();
	}
}
