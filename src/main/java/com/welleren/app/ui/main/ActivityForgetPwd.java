/*
 * Runs the password-recovery screen: the user enters a phone number, asks for an SMS code, and
 * submits the phone and code for checking. When the code is requested, the send button starts a
 * 120-second countdown. An SMS broadcast receiver can fill the code field by itself. Both requests
 * report back through onHttpRecvOK and onHttpRecvError, which branch on the request tag. A checked
 * phone opens ActivityResetPassword for a result, and an OK result there finishes this screen with
 * RESULT_OK too. The receiver is registered in initView and unregistered in onDestroy, so initView
 * must have run before destruction.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.receiver.SmsValidCodeComeReceiver;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.StringUtil;

/**
 * 忘记密码
 */
public class ActivityForgetPwd extends BaseActivity implements SmsValidCodeComeReceiver.OnSmsValidCodeComeListener {
	/**
	 * Request code for the reset screen; onActivityResult only reacts when it matches.
	 */
	private static final int REQ_RESET_PWD = 201;
	private ImageView mLlBack;
	private EditText mEtPhone;
	private EditText mEtValicode;
	private Button mBtnSendValicode;
	private Button mBtnCommit;
	private LoadingDialog mLoadingDialog;
	/**
	 * The phone is captured when commit is pressed, so edits made to the field afterwards do not
	 * change what startResetPassword passes on.
	 */
	private String mPhone;
	private MyCountDownTimer mCountDownTime;
	private SmsValidCodeComeReceiver mSmsValidCodeComeReceiver;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_forget_pwd);
	}
	
	@Override
	public void initView() {
		mLlBack = (ImageView)findViewById(R.id.title_left_iv);
		mEtPhone = (EditText)findViewById(R.id.et_phone);
		mEtValicode = (EditText)findViewById(R.id.et_valicode);
		mBtnSendValicode = (Button)findViewById(R.id.btn_get_valicode);
		mBtnCommit = (Button)findViewById(R.id.btn_commit);
		
		mLoadingDialog = new LoadingDialog(this);
		// The timer runs for 120000 ms with 1000 ms ticks, so the button shows seconds counting
		// down from about 120.
		mCountDownTime = new MyCountDownTimer(120 * 1000, 1000);
		mSmsValidCodeComeReceiver = new SmsValidCodeComeReceiver();
		// The receiver listens for incoming SMS broadcasts and is unregistered in onDestroy; each
		// register needs that matching unregister.
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(mSmsValidCodeComeReceiver, intentFilter);
		
		initTitleBar();
		initListener();
	}
	
	private void initListener() {
		mBtnCommit.setOnClickListener(this);
		mBtnSendValicode.setOnClickListener(this);
		mLlBack.setOnClickListener(this);
		mSmsValidCodeComeReceiver.setOnSmsValidCodeComeListener(this);
	}
	
	private void initTitleBar(){
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "密码重置");
	}

	@Override
	public void onClickEvent(View v) {
		// Sending a code skips checkInputData because only the phone number is needed at that
		// point.
		if(v == mBtnSendValicode) {
			sendValicode();
		} else if (v == mBtnCommit && checkInputData()) {
			checkPhone();
		} else if (v == mLlBack) {
			quitActivity(true);
		}
	}
	
	@Override
	public void onSmsValidCodeCome(String code) {
		mEtValicode.setText(code);
	}
	
	/**
	 * Checks run in order: empty phone, phone not exactly 11 characters or rejected by
	 * isPhoneNumber, empty code, then code shorter than 4. The first failure shows a toast,
	 * focuses the offending field and returns false. For example, a 5-digit phone stops at the
	 * second check.
	 */
	private boolean checkInputData() {
		String phone = mEtPhone.getText().toString().trim();
		String valicode = mEtValicode.getText().toString().trim();
		if(TextUtils.isEmpty(phone)) {
			TipsToast.getInstance().showTipsError(getString(R.string.register_phone_null_tips));
			mEtPhone.requestFocus();
		} else if (phone.length() != 11 || !StringUtil.isPhoneNumber(phone)) {
			TipsToast.getInstance().showTipsError(getString(R.string.register_phone_tips));
			mEtPhone.requestFocus();
		} else if(TextUtils.isEmpty(valicode)) {
			TipsToast.getInstance().showTipsError(getString(R.string.register_valicode_tips));
			mEtValicode.requestFocus();
		} else if (valicode.length() < 4) {
			TipsToast.getInstance().showTipsError(getString(R.string.register_valicode_length_tips));
			mEtValicode.requestFocus();
		} else {
			return true;
		}
		return false;
	}

	private void showLoading() {
		// The isShowing guard avoids stacking a second dialog when a request starts while one is
		// already shown.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		}
	}
	
	private void dismissLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.closeDlg();
		}
	}

	/**
	 * Each tick keeps the button disabled and shows the whole seconds left, for example 45300 ms
	 * gives 45. onFinish re-enables it with the resend text, the green background and the text
	 * colour list.
	 */
	private class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mBtnSendValicode.setText(R.string.register_valicode_resend);
			mBtnSendValicode.setEnabled(true);
			mBtnSendValicode.setBackgroundResource(R.drawable.selector_green_corners_bg);
			final ColorStateList colors = getResources().getColorStateList(R.color.btn_valicode_text_color);
			mBtnSendValicode.setTextColor(colors);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mBtnSendValicode.setEnabled(false);
			mBtnSendValicode.setText(String.format(getString(R.string.register_resend_second), Long.valueOf(millisUntilFinished / 1000L)));
		}
	}

	/**
	 * True disables the button, swaps in the selected background and dark text, and starts the
	 * countdown. False only re-enables the button with the resend text and leaves background and
	 * colour unchanged.
	 */
	private void changeEnable(boolean enable) {
		if(enable) {
			mBtnSendValicode.setEnabled(false);
			mBtnSendValicode.setBackgroundResource(R.drawable.verification_code_selected_bg);
			mBtnSendValicode.setTextColor(Color.parseColor("#333333"));
			mCountDownTime.start();
		} else {
			mBtnSendValicode.setEnabled(true);
			mBtnSendValicode.setText(R.string.register_valicode_resend);
		}
	}

	private void sendValicode() {
		String phone = mEtPhone.getText().toString().trim();
		// Unlike checkInputData, this path has no explicit 11-character length check.
		if(TextUtils.isEmpty(phone) || !StringUtil.isPhoneNumber(phone)) {
			TipsToast.getInstance().showTipsError(getString(R.string.register_phone_tips));
			mEtPhone.requestFocus();
		} else {
			showLoading();
			// The reply arrives tagged GET_VALICODE in onHttpRecvOK or onHttpRecvError, and both
			// close the loading dialog.
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getValicode(phone, "2"), this);
		}
	}

	private void checkPhone() {
		mPhone = mEtPhone.getText().toString().trim();
		String valicode = mEtValicode.getText().toString().trim();
		showLoading();
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().checkPhone(mPhone, valicode), this);
	}

	private void startResetPassword() {
		Intent intent = new Intent(this,ActivityResetPassword.class);
		intent.putExtra("phone", mPhone);
		startActivityForResult(intent, REQ_RESET_PWD);
	}

	/**
	 * The loading dialog is closed first for any tag. A msgcode of 100 counts as success. For a
	 * code request, success starts the countdown and anything else re-enables the button. For the
	 * phone check, success opens the reset screen. A non-null failed response shows its message,
	 * and a null response shows nothing.
	 */
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag httpTag, Object extraData, Object resultObj) {
		dismissLoading();
		if(HttpTagDispatch.HttpTag.GET_VALICODE.equals(httpTag)) {
			ResponseRet response = (ResponseRet) resultObj;
			if(response != null && response.getMsgcode() == 100) {
				changeEnable(true);
			} else {
				changeEnable(false);
				if(response != null) {
					TipsToast.getInstance().showTipsError(response.getMsg());
				}
			}
		} else if (HttpTagDispatch.HttpTag.CPHONEK_CODE.equals(httpTag)) {
			ResponseRet response = (ResponseRet) resultObj;
			if(response != null && response.getMsgcode() == 100) {
				startResetPassword();
			} else if(response != null) {
				TipsToast.getInstance().showTipsError(response.getMsg());
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode httpErrCode, String errReason) {
		dismissLoading();
		// Transport errors only show a fixed message; the send button's state is not changed here.
		if(HttpTagDispatch.HttpTag.GET_VALICODE.equals(httpTag)) {
			TipsToast.getInstance().showTipsError(getString(R.string.register_get_valicode_failed));
		} else if(HttpTagDispatch.HttpTag.CPHONEK_CODE.equals(httpTag)) {
			TipsToast.getInstance().showTipsError(getString(R.string.validation_phone_failed));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result leaves this screen open so the user can try again.
		if(requestCode == REQ_RESET_PWD && resultCode == RESULT_OK) {//密码重置成功后，关闭本界面
			quitActivity(false);
		}
	}
	
	//用户是否取消了操作，是：取消，否：完成
	private void quitActivity(boolean isCancel) {
		if(isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// The back key reports a cancel, the same as the title-bar back icon.
		quitActivity(true);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mSmsValidCodeComeReceiver);
		if (mCountDownTime != null) {
			// Cancelling stops ticks that would otherwise keep updating the button after the
			// activity is gone.
			mCountDownTime.cancel();
		}
		super.onDestroy();
	}

}
