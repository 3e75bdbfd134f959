/*
 * Holds the add-or-edit car form. The mode depends on whether the launching intent carries a "car"
 * extra. initData fills the fields from that car and then loadCarProperties fetches the option
 * arrays for colors, octane ratings, brands and type codes. The pickers return their choice
 * through onActivityResult, which writes the chosen option text into the matching TextView. Saving
 * reads every value back from those views and sends either saveCar or updateCar. onHttpSuccess
 * tells the replies apart by tag, and a successful save or update ends with RESULT_OK.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.manager.UserManager;
import com.welleren.app.model.CollectResponse;
import com.welleren.app.model.pojo.ICarInfo;
import com.welleren.app.model.pojo.ICarProperty;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.ToastUtil;
import com.welleren.app.utils.AmountUtils;
import com.welleren.app.utils.ChoiceDialogUtils;
import com.welleren.app.utils.EditTextUtils;

import java.util.ArrayList;

public class MinePersonalIcarAddCars extends BaseActivity {
	private RelativeLayout typeLayout;
	private RelativeLayout oilLayout;
	private RelativeLayout brandLayout;
	private RelativeLayout colorLayout;

	private TextView typeText;
	private TextView brandText;
	private TextView oilText;
	private Button confirmButton;
	private Button backButton;
	private TextView colorText;
	private EditText carNoEdit;

	/**
	 * These are set only from a successful LOVE_CAR_IN_IT reply. The picker clicks and
	 * onActivityResult index into them.
	 */
	private String[] typeList;
	private String[] brandList;
	private String[] colorList;
	private String[] oilRatingList;

	/**
	 * Taken from the car being edited and sent only by updateCar. It is null when adding a new
	 * car.
	 */
	private String carId;
	private String brand;
	private String carModel;
	private String colorMode;
	private String octaneRating;

	private Intent brandIntent;
	private String licensePlate;
	private String memberId;
	private LinearLayout contentLayout;

	private Intent intent;
	private ICarInfo car;
	private LoadingView loadingView;
	private LoadingDialog loadingDialog;
	/**
	 * These remember the last index picked, so reopening a picker preselects it. They start at 0.
	 */
	private int oilIndex = 0;
	private int colorIndex;
	private int typeIndex;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_mine_add_car);
	}

	@Override
	public void initData() {
		intent = getIntent();
		loadingDialog = new LoadingDialog(this);
		initViews();
		initListeners();
		fillCarData();
		loadCarProperties();
	}

	private void fillCarData() {
		// A non-null car switches both save buttons to updateCar instead of saveNewCar.
		car = (ICarInfo) intent.getSerializableExtra("car");
		if (car != null) {
			carId = car.getId();
			carModel = car.getModels();
			licensePlate = car.getLicensePlate();
			brand = car.getBrand();
			octaneRating = car.getOctaneRating();
			colorMode = car.getColorMode();
			// 车牌号
			carNoEdit.setText(licensePlate);
			// 车型代码
			typeText.setText(carModel);
			// 品牌
			brandText.setText(brand);
			// 标号
			oilText.setText(octaneRating);
			// 颜色
			colorText.setText(colorMode);
		}
	}

	private void initListeners() {
		typeLayout.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		oilLayout.setOnClickListener(this);
		colorLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		EditTextUtils.setup(carNoEdit);
		loadingView.setOnRetryListener(new AddCarRetryListener(this));
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		confirmButton = (Button) findViewById(R.id.btn_confirm);

		typeText = (TextView) findViewById(R.id.tv_type);
		brandText = (TextView) findViewById(R.id.tv_brand);
		oilText = (TextView) findViewById(R.id.tv_oil);
		colorText = (TextView) findViewById(R.id.tv_color);

		typeLayout = (RelativeLayout) findViewById(R.id.rl_type);
		brandLayout = (RelativeLayout) findViewById(R.id.rl_brand);
		oilLayout = (RelativeLayout) findViewById(R.id.rl_oil);
		colorLayout = (RelativeLayout) findViewById(R.id.rl_color);

		carNoEdit = (EditText) findViewById(R.id.et_car_no);
		contentLayout = (LinearLayout) findViewById(R.id.rl_all_content);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
	}

	/**
	 * 添加保存信息
	 */
	public void saveNewCar() {
		UserManager service = UserManager.getInstance();
		UserInfo userInfo = service.getUserInfo();
		if (userInfo != null) {
			memberId = userInfo.getMemberid();
		} else {
			return;
		}
		// A plate that fails AmountUtils.checkLicensePlate shows a toast and sends no request. The
		// loading dialog is shown only after the check passes.
		if (AmountUtils.checkLicensePlate(carNoEdit.getText().toString())) {
			// 车牌号合格
			loadingDialog.show(getString(R.string.dialog_wait_msg));
			String decimalOrGasoline = oilText.getText().toString();// 标号
			String type = typeText.getText().toString();// 车型代码
			String colorMode = colorText.getText().toString();// 颜色
			String brand = brandText.getText().toString();// 品牌
			// The plate is upper-cased before sending, for example "ab12" is sent as "AB12".
			String licensePlate = carNoEdit.getText().toString().toUpperCase();// 车牌号

			// api接口加载
			TaskExecutor.execute(ApiFactory.getInstance().saveCar(memberId, type, licensePlate, brand, decimalOrGasoline, colorMode), this);
		} else {
			// 车牌号不合格
			ToastUtil.getInstance().show(getResources().getString(R.string.input_right_lincese_plate));
		}
	}

	public void finishWithResult() {
		// RESULT_OK tells the launching screen to refresh or react.
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * 修改爱车信息
	 */
	public void updateCar() {
		UserManager service = UserManager.getInstance();
		UserInfo userInfo = service.getUserInfo();
		if (userInfo != null) {
			memberId = userInfo.getMemberid();
		} else {
			return;
		}
		loadingDialog.show(getString(R.string.dialog_wait_msg));
		// The plate is stored in the field exactly as typed. This path does not upper-case it.
		licensePlate = carNoEdit.getText().toString();
		String decimalOrGasoline = oilText.getText().toString();// 标号
		String type = typeText.getText().toString();// 车型代码
		String colorMode = colorText.getText().toString();// 颜色
		String brand = brandText.getText().toString();// 品牌
		TaskExecutor.execute(ApiFactory.getInstance().updateCar(memberId, carId, type, licensePlate, brand, decimalOrGasoline, colorMode), this);
	}

	/**
	 * 加载汽车相关属性
	 */
	public void loadCarProperties() {
		UserManager service = UserManager.getInstance();
		UserInfo userInfo = service.getUserInfo();
		if (userInfo != null) {
			memberId = userInfo.getMemberid();
		} else {
			return;
		}
		// The properties request sets state 3, and its reply tag is LOVE_CAR_IN_IT.
		showState(3, contentLayout, loadingView);
		TaskExecutor.execute(ApiFactory.getInstance().getCarProperties(memberId), this);
	}

	@Override
	public void onHttpSuccess(HttpTagDispatch.HttpTag tag, Object originReq, Object originRsp) {
		super.onHttpSuccess(tag, originReq, originRsp);
		// All three requests report here and are told apart only by tag.
		if (HttpTagDispatch.HttpTag.SAVA_CAR_INFO.equals(tag)) {
			// 新添加汽车信息
			CollectResponse response = (CollectResponse) originRsp;
			// The dialog is dismissed before checking msgcode, so it closes whether the save
			// succeeded or not.
			loadingDialog.dismiss();
			// Only a success finishes with RESULT_OK. A rejected save shows the server message
			// and keeps the screen open with the input.
			if (response.getMsgcode() == 100) {// 保存成功
				finishWithResult();
			} else {
				ToastUtil.getInstance().show(response.getMsg());// 保存失败
			}
		} else if (HttpTagDispatch.HttpTag.UPDATE_CAR.equals(tag)) {
			// 修改汽车信息
			CollectResponse response = (CollectResponse) originRsp;
			loadingDialog.dismiss();
			if (response.getMsgcode() == 100) {// 更新成功
				finishWithResult();
			} else {
				ToastUtil.getInstance().show(response.getMsg());// 更新失败
			}
		} else if (HttpTagDispatch.HttpTag.LOVE_CAR_IN_IT.equals(tag)) {
			// 汽车参数初始化
			ICarProperty response = (ICarProperty) originRsp;
			// On success, all four option arrays are replaced at once and the form becomes usable.
			if (response.getMsgcode() == 100) {
				// 加载成功
				showState(0, contentLayout, loadingView);
				colorList = response.getColorList();// 颜色数组
				oilRatingList = response.getOctaneRatingList();// 标号数组
				brandList = response.getVehicleList();// 品牌数组
				typeList = response.getModeCodeList();// 车型代码数组
			} else {
				showState(1, contentLayout, loadingView);
				loadingDialog.dismiss();
				ToastUtil.getInstance().show(response.getMsg());// 加载失败
				// A rejected property load also closes the screen with RESULT_OK, after showing
				// the server message.
				finishWithResult();
			}
		}
	}

	@Override
	public void onHttpFailure(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode httpCode, String error) {
		// Any request failure dismisses the dialog and shows state 2, whichever request failed.
		loadingDialog.dismiss();
		showState(2, contentLayout, loadingView);
	}

	@Override
	public void onClickEvent(View v) {
		ArrayList<String> items;
		int i;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_type:// 车型代码
			items = new ArrayList<String>();
			// The array is copied into a list for the dialog. An empty array opens no dialog.
			if (typeList.length > 0) {
				for (i = 0; i < typeList.length; i++) {
					items.add(typeList[i]);
				}
				// 3 is the number whose onActivityResult case reads typeList, and typeIndex
				// preselects the last choice.
				ChoiceDialogUtils.show(this, items, typeIndex, 3, "");
			}
			break;
		case R.id.tv_keep:// 保存
			// tv_keep and btn_confirm run the same save-or-update choice.
			if (car != null) {
				updateCar();
			} else {
				saveNewCar();
			}
			break;
		case R.id.btn_confirm:// 保存
			if (car != null) {
				updateCar();
			} else {
				saveNewCar();
			}
			break;
		case R.id.rl_brand:// 品牌
			if (brandList.length > 0) {
				brandIntent = new Intent(this, MinePersonalIcarAddCarsSelectBrandListview.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("brands", brandList);
				brandIntent.putExtras(bundle);
				brandIntent.putExtra("title", getResources().getString(R.string.choice_brand));
				// The brand picker returns text under "result" rather than an index, so there is
				// no brand index field.
				startActivityForResult(brandIntent, 2);
			}
			break;
		case R.id.rl_oil:// 标号
			items = new ArrayList<String>();
			if (oilRatingList.length > 0) {
				for (i = 0; i < oilRatingList.length; i++) {
					items.add(oilRatingList[i]);
				}
				// 1 matches the onActivityResult case that reads oilRatingList.
				ChoiceDialogUtils.show(this, items, oilIndex, 1, "");
			}
			break;
		case R.id.rl_color:// 颜色
			items = new ArrayList<String>();
			if (colorList.length > 0) {
				for (i = 0; i < colorList.length; i++) {
					items.add(colorList[i]);
				}
				// 4 matches the onActivityResult case that reads colorList.
				ChoiceDialogUtils.show(this, items, colorIndex, 4, "");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (Activity.RESULT_OK == resultCode) {// 回调成功
				String readString;
				// The index defaults to 0 when the extra is absent. For example, a chosen_index of
				// 2 shows oilRatingList[2].
				oilIndex = data.getIntExtra("choosen_index", 0);
				readString = oilRatingList[oilIndex];
				oilText.setText(readString);
			}
			break;
		case 2:
			if (Activity.RESULT_OK == resultCode) {// 回调成功
				String result = data.getExtras().getString("result");
				brandText.setText(result);
			}
			break;
		case 3:
			if (Activity.RESULT_OK == resultCode) {// 回调成功
				String readString;
				typeIndex = data.getIntExtra("choosen_index", 0);
				readString = typeList[typeIndex];
				typeText.setText(readString);
			}
			break;
		case 4:
			if (Activity.RESULT_OK == resultCode) {// 回调成功
				String readString;
				colorIndex = data.getIntExtra("choosen_index", 0);
				readString = colorList[colorIndex];
				colorText.setText(readString);
			}
			break;
		default:
			break;
		}
		// The superclass runs after every case, including unknown request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
