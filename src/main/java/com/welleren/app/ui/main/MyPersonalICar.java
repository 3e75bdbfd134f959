/*
 * Shows the signed-in member's cars in a list and sends taps on to the add screen or the per-car
 * manage screen. initData builds the adapter, looks up the views, wires the listeners and asks for
 * the car list, and onResume asks again so changes made on those screens appear on return. The
 * answer comes back through onRequestSuccess or onRequestError, which pick a switchState value for
 * the content layout and loading view and fill the adapter and the count label.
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
import com.welleren.app.account.Account;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.Car;
import com.welleren.app.model.pojo.CarList;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.CarListAdapter;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.LoadingView.OnRetryListener;

import java.util.ArrayList;

public class MyPersonalICar extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private Button btnBack;
	private TextView totalCarsText;
	private TextView addButton;
	private ListView listView;
	private CarListAdapter carAdapter;
	private Context context;
	private Intent intent;
	private String memberId;
	private LinearLayout contentLayout;
	private LoadingView loadingView;
	/**
	 * Must run after initViews, because it dereferences the views found there; a retry from the
	 * loading view repeats the same list request.
	 */
	private void bindListeners() {
		btnBack.setOnClickListener(this);
		addButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		loadingView.setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				loadCarList();
			}
		});

	}

	private void initViews() {
		btnBack = (Button) findViewById(R.id.btn_back);
		totalCarsText = (TextView) findViewById(R.id.tv_total_cars);
		addButton = (TextView) findViewById(R.id.tv_add);
		listView = (ListView) findViewById(R.id.listview);
		contentLayout = (LinearLayout) findViewById(R.id.rl_all_content);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);

	}

	/**
	 * With no stored login info nothing happens and the views keep their current state; otherwise
	 * memberId is refreshed and switchState(3) is set before the asynchronous request, whose
	 * answer returns to this activity's callbacks.
	 */
	public void loadCarList() {

		LoginInfo loginInfo = Account.getInstance().getLoginInfo();
		if (loginInfo != null) {
			memberId = loginInfo.getMemberid();
			switchState(3, contentLayout, loadingView);
			TaskExecutor.execute(ApiService.getInstance().getCarList(memberId), MyPersonalICar.this);
		}
	}

	@Override
	public void onRequestError(HttpTag tag, HttpCode code, String message) {
		// Every failed request lands in switchState(2), from which the loading view's retry
		// listener calls loadCarList again.
		switchState(2, contentLayout, loadingView);
	}

	@Override
	public void onRequestSuccess(HttpTag tag, Object Paras, Object obj) {
		super.onRequestSuccess(tag, Paras, obj);
		// Only CAR_INFO answers are handled here; any other tag gets only the superclass handling
		// above.
		if (HttpTag.CAR_INFO.equals(tag)) {
			CarList listCar = (CarList) obj;
			// Example: msgcode 100 with three cars gives state 0, three adapter rows and the label
			// "3"; an empty array takes the next branch; any other case, such as a null array or
			// another msgcode with cars, gives state 1 without touching the stored login.
			if (listCar.getMsgcode() == 100 && listCar.carArray != null && listCar.carArray.length > 0) {
				switchState(0, contentLayout, loadingView);
				if (listCar.carArray != null) {
					// The response array is copied into a new ArrayList so the adapter gets a list
					// of its own.
					ArrayList<Car> carList = new ArrayList<Car>();
					for (int index = 0; index < listCar.carArray.length; index++) {
						Car car = listCar.carArray[index];
						carList.add(car);
					}
					carAdapter.setCars(carList);
					carAdapter.notifyDataSetChanged();
					// Appending "" turns the count into a String, so setText does not treat the
					// int as a resource id.
					totalCarsText.setText(listCar.carArray.length + "");
				} else {
					ArrayList<Car> carList = new ArrayList<Car>();
					carAdapter.setCars(carList);
					carAdapter.notifyDataSetChanged();
					totalCarsText.setText("0");

				}
			}else if (listCar.carArray != null && listCar.carArray.length ==0) {
				// no cars left: clear the stored licence plate
				Account account = Account.getInstance();
				// The cleared plate is written back with saveLoginInfo, so later reads of the
				// login see no plate.
				LoginInfo loginInfo = account.getLoginInfo();
				loginInfo.setLicensePlate("");
				account.saveLoginInfo(loginInfo);
				switchState(1, contentLayout, loadingView);
			}else {
				switchState(1, contentLayout, loadingView);
			}
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.my_personal_icar);

	}

	@Override
	public void initData() {
		context = this;
		carAdapter = new CarListAdapter(this);
		initViews();
		listView.setAdapter(carAdapter);
		bindListeners();
		loadCarList();

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_add:
			intent = new Intent(context, MyPersonalIcarAddCars.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped Car goes over whole as the serializable "car" extra, and the manage screen
		// reads it under that same key.
		Car car = (Car) parent.getItemAtPosition(position);
		intent = new Intent(context, MyPersonalIcarManagerList.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("car", car);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Reloading on every resume lets adds, edits, deletions and default changes from the
		// started screens show up when this one returns.
		loadCarList();
		super.onResume();
	}

}
