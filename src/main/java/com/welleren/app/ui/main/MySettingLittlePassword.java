/*
 * Settings screen for small-amount password-free payment. A slider turns the feature on or off, an
 * amount field sets its limit, and the payment password authorises the change. payStatus is "1"
 * while the slider is on and "0" while it is off; it is loaded from the cached member setting,
 * flipped by toggleSlider, and sent with the password and amount by requestSetPassword. A code-100
 * SMOMEY_NO_PWD reply writes the status and amount back into the cached login info and closes the
 * screen. Code 104 opens a confirm dialog with the server's message, and any other code shows that
 * message as a toast.
 */
package com.welleren.app.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ConfirmDialog;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;

public class MySettingLittlePassword extends BaseActivity {

	private Button backButton, commitButton;
	private EditText moneyEditText, passwordEditText;
	private ImageView sliderImage;
	private Boolean sliderOn = false;
	private LoadingDialog loadingDialog;
	private RelativeLayout littleMoneyLayout;
	/**
	 * payStatus mirrors sliderOn as "1" or "0"; moneyAmount keeps the amount of the last sent
	 * request until its reply is saved.
	 */
	private String payStatus = "", moneyAmount;

	private void loadMemberSetting() {
		LoginManager loginManager = LoginManager.getInstance();
		LoginInfo logininfo = loginManager.getLoginInfo();
		if (logininfo != null) {
			long money = logininfo.getMemberSetting().getMoney();
			// This text is replaced straight away by updateSliderState, which applies the default
			// when the stored amount is 0.
			moneyEditText.setText(money + "");
			updateSliderState(logininfo.getMemberSetting().getPayStatus(), logininfo.getMemberSetting().getMoney()+"");
		}
	}

	private void showErrorDialog(String string) {
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(string);
		confirmDialog.setPositiveButton(
				getResources().getString(R.string.dialog_btn_ok), new OkButtonListener(this));
		confirmDialog.setNegativeButton(
				getResources().getString(R.string.dialog_btn_cancel), new CancelButtonListener(this, confirmDialog));

		confirmDialog.show();
	}

	private void updateSliderState(String string, String money) {
		// Any status other than "1", including null, counts as off.
		if (string != null && string.equals("1")) {
			sliderImage.setImageResource(R.drawable.icon_slider_open);
			sliderOn = true;
			payStatus = "1";
			littleMoneyLayout.setVisibility(View.VISIBLE);
		} else {
			sliderOn = false;
			payStatus = "0";
			littleMoneyLayout.setVisibility(View.GONE);
			sliderImage.setImageResource(R.drawable.icon_slider_close);
		}

		// A stored amount of 0, which saveLittleSettings writes when the feature is off, shows the
		// rmb_500_ string instead; a stored 200 shows "200".
		if (money != null && !"0".equals(money)) {
			moneyEditText.setText(money);
		} else {
			moneyEditText.setText(getResources().getString(R.string.rmb_500_));
		}

	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		sliderImage.setOnClickListener(this);
	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		littleMoneyLayout = (RelativeLayout) findViewById(R.id.rl_little_money);// 小额免密框父类布局
		commitButton = (Button) findViewById(R.id.btn_commit);
		sliderImage = (ImageView) findViewById(R.id.iv_slider);
		moneyEditText = (EditText) findViewById(R.id.et_money);
		passwordEditText = (EditText) findViewById(R.id.et_password);

	}

	private void saveLittleSettings() {

		LoginManager manager = LoginManager.getInstance();
		LoginInfo info = manager.getLoginInfo();
		// Relies on login info being cached; requestSetPassword required it before sending the
		// request that this success reply answers.
		info.getMemberSetting().setPayStatus(payStatus);
		if ("1".equals(payStatus)) {
			try {
				// If moneyAmount does not parse as a long, the exception is printed and the
				// previously stored amount is kept.
				info.getMemberSetting().setMoney(Long.valueOf(moneyAmount));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else {
			// Turning the feature off always stores 0, which updateSliderState later shows as the
			// default amount.
			info.getMemberSetting().setMoney(0L);
		}
		LoginManager.getInstance().saveLoginInfo(info);

	}

	/**
	 * Changes only local state and views; nothing is sent or saved until a commit succeeds.
	 */
	private void toggleSlider() {
		sliderOn = !sliderOn;
		if (sliderOn) {
			payStatus = "1";
			sliderImage.setImageResource(R.drawable.icon_slider_open);
			littleMoneyLayout.setVisibility(View.VISIBLE);
		} else {
			payStatus = "0";
			sliderImage.setImageResource(R.drawable.icon_slider_close);
			littleMoneyLayout.setVisibility(View.GONE);
		}
	}

	private void submitWithPassword() {
		String money = moneyEditText.getText().toString();
		String password = passwordEditText.getText().toString();
		// Only the empty string is rejected; any other text, spaces included, is sent as the
		// password.
		if (password.equals("")) {
			ToastManager.getInstance().showError(
					getResources().getString(R.string.please_input_pay_password));
			return;
		} else {
			requestSetPassword(password, money);
		}
	}

	private void checkMoneyThenSubmit() {
		String money = moneyEditText.getText().toString();
		if (!TextUtils.isEmpty(money)) {
			// Reached only with the slider on; an amount of 0 or less is refused, so "0" shows the
			// little_money_can_not_zero error.
			if (Integer.parseInt(money) > 0) {
				submitWithPassword();
			} else {
				ToastManager.getInstance().showError(
						getResources().getString(R.string.little_money_can_not_zero));
			}
		} else {
			ToastManager.getInstance().showError(
					getResources().getString(R.string.input_little_money_no));
		}
	}

	@Override
	public void onRequestFailed(HttpTag httpTag, HttpCode code, String message) {
		loadingDialog.dismiss();
		ToastManager.getInstance().showError(
				getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onRequestSuccess(HttpTag httpTag, Object request,
			Object response) {
		super.onRequestSuccess(httpTag, request, response);
		if (HttpTag.SMOMEY_NO_PWD.equals(httpTag)) {
			BaseResponse baseResponse = (BaseResponse) response;
			if (baseResponse.getMsgcode() == 100) {
				// savePayStatus and saveLittleSettings both store payStatus; the second also
				// stores the amount and saves the login info again.
				savePayStatus(payStatus);
				loadingDialog.dismiss();
				ToastManager.getInstance().showSuccess(
						getResources().getString(
								R.string.little_pay_password_set_success));
				saveLittleSettings();
				finish();
			} else if (baseResponse.getMsgcode() == 104) {
				loadingDialog.dismiss();
				showErrorDialog(baseResponse.getMsg());

			} else {
				loadingDialog.dismiss();
				ToastManager.getInstance().showError(baseResponse.getMsg());
			}
		}

	}

	// 设置密码后保存支付状态
	public void savePayStatus(String payStatus) {
		LoginManager manager = LoginManager.getInstance();
		LoginInfo info = manager.getLoginInfo();

		if (info != null) {
			info.getMemberSetting().setPayStatus(payStatus);
			manager.saveLoginInfo(info);
		}

	}

	/**
	 * money is kept in moneyAmount before sending so saveLittleSettings can store the same amount
	 * after success; with the slider off, the field's current text is still sent.
	 */
	public void requestSetPassword(String valiPassword, String money) {

		LoginManager manager = LoginManager.getInstance();
		LoginInfo info = manager.getLoginInfo();

		if (info != null) {
			moneyAmount  = money;
			loadingDialog.show(getString(R.string.dialog_wait_msg));

			String memberId = info.getMemberid();

			TaskExecutor.execute(ApiService.getInstance()
					.setLittlePassword(memberId, valiPassword, payStatus, money), this);

		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_setting_little_password);
	}

	@Override
	public void initialize() {
		loadingDialog = new LoadingDialog(this);
		findViews();
		bindListeners();
		loadMemberSetting();
	}

	@Override
	public void onClickEvent(View v) {
		if (v == sliderImage) {
			toggleSlider();
		} else if (v == commitButton) {
			// With the slider off the amount is not validated; only the password is checked.
			if (sliderOn) {
				checkMoneyThenSubmit();
			} else {
				submitWithPassword();
			}
		} else if (v == backButton) {
			finish();
		}
	}

}
