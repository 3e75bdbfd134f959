/*
 * Second step of changing the pay password. It takes the old pay password that step one passes as
 * an intent extra, checks the new entry and its confirmation, and sends both to the server.
 * Validation is a chain in which each check calls the next only on success and otherwise shows a
 * tip. On a success response it opens step three with request code 201; when that returns
 * RESULT_OK, this step also sets RESULT_OK and finishes, so the result travels back to step one.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.task.TaskManager;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;

public class MineSettingChangePayPasswordStepTwo extends BaseActivity {
	private Button nextButton, backButton;
	private EditText newPasswordEdit, confirmPasswordEdit;

	/**
	 * oldPassword comes from the launching intent and is null when the extra is absent; in that
	 * case matching entries send nothing.
	 */
	private String newPassword, confirmPassword, oldPassword;
	private Intent nextIntent, launchIntent;
	private LoadingDialog loadingDialog;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_change_pay_pwd_change);
	}

	@Override
	public void initView() {
		loadingDialog = new LoadingDialog(this);
		launchIntent = getIntent();
		initViews();
		bindClickListeners();
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void initViews() {
		// The key "oldPassword" must match the one step one writes into the intent.
		oldPassword = launchIntent.getStringExtra("oldPassword");
		backButton = (Button) findViewById(R.id.btn_back);
		nextButton = (Button) findViewById(R.id.btn_next);
		newPasswordEdit = (EditText) findViewById(R.id.et_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_password);
	}

	/**
	 * 修改支付密码
	 * 
	 * @param oldPassword
	 *            用户原来的支付密码
	 * @param payPassword
	 *            用户新设置的密码
	 */
	public void requestChangePayPassword(String oldPassword, String payPassword) {
		UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		if (info != null) {
			// The dialog is shown only when a request is actually sent, and both HTTP callbacks
			// dismiss it.
			loadingDialog.showDlg(getString(R.string.dialog_wait_msg));
			String memberId = info.getMemberid();
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().sresetAccountPwd(
					memberId, oldPassword, payPassword), this);
		}
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object req, Object rsp) {
		super.onHttpRecvOK(tag, req, rsp);
		if (HttpTagDispatch.HttpTag.SRE_SET_ACCOUNT_PWD.equals(tag)) {
			ResponseRet collectResponse = (ResponseRet) rsp;
			// Msgcode 100 is success and moves on to step three; any other code shows the server
			// message and keeps the user on this screen.
			if (collectResponse.getMsgcode() == 100) {
				loadingDialog.dismiss();
				nextIntent = new Intent(this,
						MineSettingChangePayPasswordStepThree.class);
				startActivityForResult(nextIntent, 201);
			} else {
				loadingDialog.dismiss();
				TipsToast.getInstance().showTipsError(collectResponse.getMsg());
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
		loadingDialog.dismiss();
		TipsToast.getInstance().showTipsError(
				getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			readInputs();
			break;
		default:
			break;
		}
	}

	private void readInputs() {
		// Unlike the login-password screen, these inputs are not trimmed, so spaces count toward
		// the length and must match exactly.
		newPassword = newPasswordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();
		if (TextUtils.isEmpty(newPassword)) {
			TipsToast.getInstance().showTipsError(
					getResources().getString(R.string.input_new_pay_password));
		} else {
			checkNewLength();
		}
	}

	private void checkNewLength() {
		// "12345" (5 characters) is rejected and "123456" (6) is accepted.
		if (newPassword.length() < 6) {
			TipsToast
					.getInstance()
					.showTipsError(getResources()
							.getString(R.string.new_passwrd_can_not_too_short));
		} else {
			checkConfirmNotEmpty();
		}
	}

	private void checkConfirmNotEmpty() {
		if (TextUtils.isEmpty(confirmPassword)) {
			TipsToast
					.getInstance()
					.showTipsError(getResources().getString(
							R.string.confirm_password_cannot_null));
		} else {
			checkConfirmMatches();
		}
	}

	private void checkConfirmMatches() {
		if (!confirmPassword.equals(newPassword)) {
			TipsToast
					.getInstance()
					.showTipsError(getResources().getString(
							R.string.two_times_input_not_same));
		} else {
			if (oldPassword != null) {
				// The confirmed value is sent; it equals newPassword here because the match check
				// just passed.
				requestChangePayPassword(oldPassword, confirmPassword);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			// Any other result, such as RESULT_CANCELED, leaves this screen open for another
			// attempt.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
