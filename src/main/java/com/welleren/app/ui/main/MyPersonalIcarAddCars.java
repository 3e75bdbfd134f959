/*
 * Form that adds a new car or, when a "car" extra is passed, edits that car. initData prefills the
 * form from the extra and fetches the option lists (colors, octane ratings, brands, models), which
 * come back under LOVE_CAR_IN_IT and fill the arrays the pickers read. Oil, model and color are
 * chosen through ChoiceDialogUtils with request codes 1, 3 and 4, which return an index under
 * "choosen_select". Brand is chosen in a separate activity under request code 2, which returns the
 * name under "result". Confirm then calls updateCar or addCar, and msgcode 100 closes the screen
 * with RESULT_OK.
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
import com.welleren.app.account.Account;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.Car;
import com.welleren.app.model.pojo.CarInfo;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.LoadingView.OnRetryListener;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.ChoiceDialogUtils;
import com.welleren.app.utils.EditTextUtil;
import com.welleren.app.utils.MoneyFormatter;

import java.util.ArrayList;

/**
 * @description 添加车辆，与修改车辆
 * */
public class MyPersonalIcarAddCars extends BaseActivity {
	private Button btnBack;
	private TextView keepButton;
	private RelativeLayout typeLayout;
	private RelativeLayout brandLayout;
	private RelativeLayout oilLayout;
	private RelativeLayout colorLayout;
	private TextView typeText;
	private TextView brandText;
	private TextView oilText;
	private TextView colorText;
	private EditText plateEdit;
	private Button confirmButton;
	/**
	 * Last chosen indexes; each one preselects its dialog on the next opening and starts at 0.
	 */
	private int oilIndex = 0;
	private int typeIndex;
	private int colorIndex;
	private String octaneRating;
	private String brand;
	private String carId;
	private String modelName;
	private String colorMode;
	private String licensePlate;
	private String memberId;
	private Intent intent;
	/**
	 * Option arrays stay null until a LOVE_CAR_IN_IT answer with msgcode 100 fills them, and the
	 * picker clicks loop over them.
	 */
	private String[] brandList;
	private String[] colorList;
	private String[] typeList;
	private String[] oilList;
	private LinearLayout contentLayout;
	private com.welleren.app.ui.view.LoadingDialog waitDialog;
	private LoadingView loadingView;
	private Intent brandIntent;
	/**
	 * A non-null car puts the form in edit mode for both the confirm button and the keep button.
	 */
	private Car car;

	/**
	 * Needs intent and the views to be set first. Because addCar and updateCar read the labels
	 * rather than these fields, prefilled values are sent back unchanged unless the user picks new
	 * ones.
	 */
	private void fillFromCar() {
		car = (Car) intent.getSerializableExtra("car");
		if (car != null) {
			carId = car.getId();
			modelName = car.getModels();
			licensePlate = car.getLicensePlate();
			brand = car.getBrand();
			octaneRating = car.getOctaneRating();
			colorMode = car.getColorMode();
			plateEdit.setText(licensePlate);
			typeText.setText(modelName);
			brandText.setText(brand);
			oilText.setText(octaneRating);
			colorText.setText(colorMode);

		}
	}

	/**
	 * The plate field gets its input filter from EditTextUtil; a retry from the loading view
	 * fetches the option lists again.
	 */
	private void bindListeners() {
		typeLayout.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		oilLayout.setOnClickListener(this);
		colorLayout.setOnClickListener(this);
		keepButton.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		EditTextUtil.setInputFilter(plateEdit);

		loadingView.setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				loadCarInfo();
			}
		});
	}

	private void initViews() {
		btnBack = (Button) findViewById(R.id.btn_back);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		keepButton = (TextView) findViewById(R.id.tv_keep);
		typeText = (TextView) findViewById(R.id.tv_type);
		brandText = (TextView) findViewById(R.id.tv_brand);
		oilText = (TextView) findViewById(R.id.tv_oil);
		colorText = (TextView) findViewById(R.id.tv_color);
		typeLayout = (RelativeLayout) findViewById(R.id.rl_type);
		brandLayout = (RelativeLayout) findViewById(R.id.rl_brand);
		oilLayout = (RelativeLayout) findViewById(R.id.rl_oil);
		colorLayout = (RelativeLayout) findViewById(R.id.rl_color);
		plateEdit = (EditText) findViewById(R.id.et_card_number);
		contentLayout = (LinearLayout) findViewById(R.id.rl_all_content);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
	}

	/**
	 * Nothing happens without login info. The plate is checked by
	 * MoneyFormatter.isValidLicensePlate as typed but sent upper-cased, so lower-case letters that
	 * pass the check go to the server as capitals; an invalid plate only shows a toast.
	 */
	public void addCar() {
		LoginInfo loginInfo = Account.getInstance().getLoginInfo();
		if (loginInfo != null) {
			memberId = loginInfo.getMemberid();
			boolean isValidCation = MoneyFormatter.isValidLicensePlate(plateEdit.getText().toString());
			if (isValidCation) {
				waitDialog.show(getString(R.string.dialog_wait_msg));
				String octaneRating = oilText.getText().toString();
				String modelName = typeText.getText().toString();
				String colorMode = colorText.getText().toString();
				String brand = brandText.getText().toString();
				String licensePlate = plateEdit.getText().toString().toUpperCase();
				// These locals shadow the fields of the same names, so the fields keep their
				// prefilled values.
				TaskExecutor.execute(ApiService.getInstance().saveCarInfo(
						memberId, modelName, licensePlate, brand, octaneRating,
						colorMode), MyPersonalIcarAddCars.this);
			} else {
				ToastManager.getInstance().show(getResources().getString(R.string.input_right_lincese_plate));
			}
		}
	}

	@Override
	public void onRequestError(HttpTag tag, HttpCode code, String message) {
		// Save, update and option-list failures all share this handler, which dismisses the wait
		// dialog and sets switchState(2).
		waitDialog.dismiss();
		switchState(2, contentLayout, loadingView);
	}

	@Override
	public void onRequestSuccess(HttpTag tag, Object Paras, Object outPut) {
		super.onRequestSuccess(tag, Paras, outPut);
		if (HttpTag.SAVA_CAR_INFO.equals(tag)) {
			BaseResponse response = (BaseResponse) outPut;
			waitDialog.dismiss();
			// Save and update close with RESULT_OK only on msgcode 100. Any other code shows the
			// server message and keeps the screen open with the input.
			if (response.getMsgcode() == 100) {
				finishWithResult();
			} else {
				ToastManager.getInstance().show(response.getMsg());
			}

		} else if (HttpTag.UPDATE_CAR.equals(tag)) {
			BaseResponse response = (BaseResponse) outPut;
			waitDialog.dismiss();
			if (response.getMsgcode() == 100) {
				finishWithResult();
			} else {
				ToastManager.getInstance().show(response.getMsg());
			}
		} else if (HttpTag.LOVE_CAR_IN_IT.equals(tag)) {
			// This answer carries the option lists. With msgcode 100 it fills the four arrays;
			// otherwise it toasts the server message and leaves the screen.
			CarInfo carList = (CarInfo) outPut;
			if (carList.getMsgcode() == 100) {
				switchState(0, contentLayout, loadingView);
				colorList = carList.getColorList();
				oilList = carList.getOctaneRatingList();
				brandList = carList.getVehicleList();
				typeList = carList.getModeCodeList();

			} else {
				switchState(1, contentLayout, loadingView);
				waitDialog.dismiss();
				ToastManager.getInstance().show(carList.getMsg());
				// The caller gets RESULT_OK from this path as well, since finishWithResult always
				// sets it.
				finishWithResult();
			}
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.my_personal_icar_add_cars);
	}

	@Override
	public void initData() {
		// intent is read by fillFromCar and the views are used by bindListeners, so this order is
		// needed.
		intent = getIntent();
		waitDialog = new com.welleren.app.ui.view.LoadingDialog(this);
		initViews();
		bindListeners();
		fillFromCar();
		loadCarInfo();
	}

	/**
	 * RESULT_OK makes the manage screen's onActivityResult, under request code 1, close that
	 * screen as well.
	 */
	public void finishWithResult() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * Nothing happens without login info. The plate is sent exactly as typed and stored in the
	 * licensePlate field, and the carId comes from the car handed over in fillFromCar.
	 */
	public void updateCar() {
		LoginInfo loginInfo = Account.getInstance().getLoginInfo();
		if (loginInfo != null) {
			memberId = loginInfo.getMemberid();
			waitDialog.show(getString(R.string.dialog_wait_msg));
			licensePlate = plateEdit.getText().toString();
			String octaneRating = oilText.getText().toString();
			String modelName = typeText.getText().toString();
			String colorMode = colorText.getText().toString();
			String brand = brandText.getText().toString();
			TaskExecutor.execute(ApiService.getInstance().updateCarInfo(
					memberId, carId, modelName, licensePlate, brand,
					octaneRating, colorMode), MyPersonalIcarAddCars.this);
		}
	}

	/**
	 * Without login info no request is made and the option arrays stay null.
	 */
	public void loadCarInfo() {
		LoginInfo loginInfo = Account.getInstance().getLoginInfo();
		if (loginInfo != null) {
			memberId = loginInfo.getMemberid();
			switchState(3, contentLayout, loadingView);
			TaskExecutor.execute(ApiService.getInstance().getCarInitInfo(
					memberId), MyPersonalIcarAddCars.this);
		}
	}

	/**
	 * requestCode== 1 表示 燃油标号 requestCode== 2 表示 品牌 requestCode== 3 表示 车型
	 * requestCode== 4 表示 车颜色
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These request codes match the ones given to ChoiceDialogUtils.show and
		// startActivityForResult in onClickEvent. Example: picking the third oil entry returns
		// choosen_select 2, which shows oilList[2] and is kept as oilIndex for the next
		// preselection; a missing extra falls back to index 0.
		switch (requestCode) {
		case 1:
			if (Activity.RESULT_OK == resultCode) {
				oilIndex = data.getIntExtra("choosen_select", 0); // 取出在第二个Activity中保存的数据
				oilText.setText(oilList[oilIndex]);
			}
			break;

		case 2:
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();
				// The brand screen returns the chosen name itself rather than an index, so
				// brandList is not looked up here.
				String cityName = bundle.getString("result");
				brandText.setText(cityName);
			}

			break;
		case 3:
			if (Activity.RESULT_OK == resultCode) {
				typeIndex = data.getIntExtra("choosen_select", 0); // 取出在第二个Activity中保存的数据
				typeText.setText(typeList[typeIndex]);
			}
			break;
		case 4:
			if (Activity.RESULT_OK == resultCode) {
				colorIndex = data.getIntExtra("choosen_select", 0); // 取出在第二个Activity中保存的数据
				colorText.setText(colorList[colorIndex]);
			}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data); // 总是调用父类的onActivityResult方法。
	}

	@Override
	public void onClickEvent(View v) {

		// btn_confirm and tv_keep do the same thing: update when a car was passed in, otherwise
		// add.
		switch (v.getId()) { 
		case R.id.btn_confirm:
			if (car != null) {
				updateCar();
			} else {
				addCar();
			}
			break;

		case R.id.btn_back:
			finish();
			break;

		case R.id.tv_keep:
			if (car != null) {
				updateCar();
			} else {
				addCar();
			}
			break;

		case R.id.rl_oil:
			// The array is copied into an ArrayList for ChoiceDialogUtils, and request code 1 is
			// the one that onActivityResult case 1 handles.
			ArrayList<String> listOil = new ArrayList<String>();
			for (int index = 0; index < oilList.length; index++) {
				listOil.add(oilList[index]);
			}
			ChoiceDialogUtils.show(MyPersonalIcarAddCars.this, listOil, oilIndex, 1,"");
			break;
		case R.id.rl_brand:
			brandIntent = new Intent(MyPersonalIcarAddCars.this,
					MyPersonalIcarAddCarsSelectBrandListview.class);
			Bundle bundle = new Bundle();
			// The brand screen's onCreate reads the brand array as "brands" and the title as
			// "title".
			bundle.putStringArray("brands", brandList);
			brandIntent.putExtras(bundle);
			brandIntent.putExtra("title", getResources().getString(R.string.choice_brand));
			startActivityForResult(brandIntent, 2);
			break;
		case R.id.rl_type:
			ArrayList<String> listtype = new ArrayList<String>();
			for (int index = 0; index < typeList.length; index++) {
				listtype.add(typeList[index]);
			}
			ChoiceDialogUtils.show(MyPersonalIcarAddCars.this, listtype, typeIndex, 3,"");
			break;

		case R.id.rl_color:
			ArrayList<String> listcolor = new ArrayList<String>();
			for (int index = 0; index < colorList.length; index++) {
				listcolor.add(colorList[index]);
			}
			ChoiceDialogUtils.show(MyPersonalIcarAddCars.this, listcolor, colorIndex, 4,"");
			break;

		default:
			break;
		}
	}
}
