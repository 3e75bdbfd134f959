/*
 * Action sheet for one car, received as the "car" extra, with the car's plate as its title. It can
 * mark the car as default, open MyPersonalIcarAddCars to edit it under request code 1, delete it
 * after a ConfirmDialog, or close. Each request shows waitDialog. Every answer dismisses it and
 * closes through finishWithResult(true, null), with a server-message toast when msgcode is not
 * 100; a failed request only dismisses the dialog and shows a network toast.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ConfirmDialog;
import com.welleren.app.ui.view.ToastManager;

/**
 * 车辆管理详情页
 * */
public class MyPersonalIcarManagerList extends BaseActivity {
	private Context context;
	private LinearLayout finishLayout;
	private TextView titleText;
	private RelativeLayout defaultLayout;
	private RelativeLayout changeLayout;
	private RelativeLayout deleteLayout;
	private TextView cancelText;
	private Intent receivedIntent;
	private Car car;
	private Intent intent;
	private com.welleren.app.ui.view.LoadingDialog waitDialog;
	private String memberId;
	private String carId;

	/**
	 * true sets RESULT_CANCELED and ignores data, false sets RESULT_OK with data; every call in
	 * this class passes true. overridePendingTransition after finish swaps in the
	 * push_out_to_bottom exit animation, with 0 meaning no enter animation.
	 */
	private void finishWithResult(boolean isFinishingDirectly, Intent data) {
		if (isFinishingDirectly) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			setResult(Activity.RESULT_OK, data);
		}
		finish();
		overridePendingTransition(0, R.anim.push_out_to_bottom);
	}

	private void bindListeners() {
		finishLayout.setOnClickListener(this);
		defaultLayout.setOnClickListener(this);
		changeLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		// waitDialog is created here, so bindListeners must run before setDefaultCar or deleteCar.
		waitDialog = new com.welleren.app.ui.view.LoadingDialog(this);

	}

	private void initViews() {
		finishLayout = (LinearLayout) findViewById(R.id.ll_click_finish);
		titleText = (TextView) findViewById(R.id.tv_tittle);
		defaultLayout = (RelativeLayout) findViewById(R.id.rl_default);
		changeLayout = (RelativeLayout) findViewById(R.id.rl_change);
		deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
	}

	/**
	 * memberId comes from the stored login and carId from the car read in initData, and both are
	 * cached in fields before the asynchronous request.
	 */
	public void setDefaultCar() {
		LoginInfo loginInfo = Account.getInstance().getLoginInfo();
		waitDialog.show(getString(R.string.dialog_wait_msg));
		memberId = loginInfo.getMemberid();
		carId = car.getId();
		TaskExecutor.execute(ApiService.getInstance().updateDefaultCar(
				memberId, carId), MyPersonalIcarManagerList.this);
	}

	@Override
	public void onRequestError(HttpTag tag, HttpCode code, String message) {
		// The passed message is ignored: every failure shows the same net_connect_fail toast and
		// the sheet stays open.
		waitDialog.dismiss();
		ToastManager.getInstance().show(getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onRequestSuccess(HttpTag tag, Object Paras, Object obj) {
		super.onRequestSuccess(tag, Paras, obj);
		// Both outcomes close the sheet; a msgcode other than 100 also shows the server message
		// first.
		if (HttpTag.UPDATE_DEFAULT_CAR.equals(tag)) {
			BaseResponse baseResponse = (BaseResponse) obj;
			if (baseResponse.getMsgcode() == 100) {
				waitDialog.dismiss();
				finishWithResult(true, null);
			} else {
				waitDialog.dismiss();
				ToastManager.getInstance().show(baseResponse.getMsg());
				finishWithResult(true, null);
			}

		} else if (HttpTag.DELETE_CAR.equals(tag)) {
			BaseResponse baseResponse = (BaseResponse) obj;
			if (baseResponse.getMsgcode() == 100) {
				// The dismiss still runs after finish, because finish only schedules the teardown.
				finishWithResult(true, null);
				waitDialog.dismiss();

			} else {
				waitDialog.dismiss();
				ToastManager.getInstance().show(baseResponse.getMsg());
				finishWithResult(true, null);
			}
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.my_personal_message_bill_list);

	}

	@Override
	public void initData() {
		context = this;
		receivedIntent = getIntent();
		// The "car" extra must be present, because its plate is read just below.
		car = (Car) receivedIntent.getSerializableExtra("car");
		initViews();
		bindListeners();
		titleText.setText(car.getLicensePlate());
	}

	public void deleteCar() {
		LoginInfo loginInfo = Account.getInstance().getLoginInfo();
		waitDialog.show(getString(R.string.dialog_wait_msg));
		memberId = loginInfo.getMemberid();
		carId = car.getId();
		TaskExecutor.execute(ApiService.getInstance().deleteCar(memberId,
				carId), MyPersonalIcarManagerList.this);
	}

	/**
	 * requestCode== 1 表示 修改车辆
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A RESULT_OK from the edit screen closes this sheet too, with a plain finish that
			// sets no result and skips the slide-out animation.
			if (resultCode == RESULT_OK)
				finish();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data); // 总是调用父类的onActivityResult方法。
	}

	@Override
	public void onBackPressed() {
		// Back uses the same exit as cancel, so the result and animation match.
		finishWithResult(true, null);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_click_finish:
		// Tapping the outer area and tapping cancel take the same exit.
		case R.id.tv_cancel:
			finishWithResult(true, null);
			break;

		case R.id.rl_default:
			setDefaultCar();
			break;

		case R.id.rl_change: 
			intent = new Intent(context, MyPersonalIcarAddCars.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("car", car);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_delete:
			// The car is deleted only from the positive button; the negative button just dismisses
			// the dialog and leaves the sheet open.
			final ConfirmDialog dialog1 = new ConfirmDialog(
					MyPersonalIcarManagerList.this);
			dialog1.setMessage(getResources().getString(
					R.string.is_delete_defalt_car));

			dialog1.setPositiveButton(getResources().getString(
					R.string.dialog_btn_ok), new OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCar();
				}
			});

			dialog1.setNegativeButton(getResources().getString(
					R.string.dialog_btn_cancel), new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});

			dialog1.show();
			break;

		default:
			break;
		}
	}
}
