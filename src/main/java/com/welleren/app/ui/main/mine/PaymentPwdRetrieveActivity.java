/*
 * Lets a logged-in user confirm the phone number stored for their account with an SMS code, as the
 * first step of resetting the payment password. The stored login info supplies the phone number
 * and member id. Tapping the code button requests a code, and a successful reply locks that button
 * behind a two-minute countdown. An SMS receiver registered in initData fills in the code field,
 * and onDestroy unregisters it and cancels the timer. Tapping next sends the entered code, and a
 * successful reply opens PaymentPwdRetrieveTwoActivity.
 */
package com.welleren.app.ui.main.mine;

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
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.UserPersonalInfo;
import com.welleren.app.receiver.SmsValidCodeComeReceiver;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;

/**
 * 忘记支付密码
 */
public class PaymentPwdRetrieveActivity extends BaseActivity {

	/**
	 * Used only as the log tag inside the SMS listener.
	 */
	private String TAG = "PaymentPwdRetrieveActivity";
	private ImageView mBackIv;
	private Button mCodeBtn;
	private Button mNextBtn;
	private TimeCount mTimeCount;
	private TextView mPhoneTv;
	private EditText mCodeEt;
	private String mPhone;
	private LoadingDialog mLoadingDialog;
	private UserInfo mLoginInfo;
	private SmsValidCodeComeReceiver mReceiver;
	/**
	 * These two values only choose which request reqData builds; replies are told apart by their
	 * HTTP tag, not by these numbers.
	 */
	private int VERIFICATION_CODE = 1;// 获取验证码
	private int CUSER_PHONE = 2;// 校验手机验证码

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_payment_pwd_retrieve);
	}

	@Override
	public void initView() {
		mBackIv = (ImageView) findViewById(R.id.title_left_iv);
		mPhoneTv = (TextView) findViewById(R.id.payment_pwd_retrieve_phone_tv);
		mCodeBtn = (Button) findViewById(R.id.payment_pwd_retrieve_code_btn);
		mNextBtn = (Button) findViewById(R.id.payment_pwd_retrieve_next_btn);
		mCodeEt = (EditText) findViewById(R.id.payment_pwd_retrieve_code_et);
		initTitleBar();
		initEvent();
		initData();
	}

	/**
	 * Runs after initView has found the views, because it writes to mPhoneTv and the SMS listener
	 * writes to mCodeEt.
	 */
	private void initData() {
		// 120000 ms in total with a tick every 1000 ms, so the button is updated once a second for
		// two minutes.
		mTimeCount = new TimeCount(120000, 1000);

		mLoadingDialog = new LoadingDialog(this);
		
		/*
		 * 获取登录信息
		 */
		mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		
		mReceiver = new SmsValidCodeComeReceiver();
		
		// Registered here and unregistered in onDestroy; the two calls must stay paired, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(mReceiver, new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED"));
		
		// With no stored login info or no member, mPhone stays null and the phone label keeps its
		// layout text.
		UserPersonalInfo user = mLoginInfo != null ? mLoginInfo.getMember() : null;
		if(user != null){
			mPhone = user.getPhone();
			mPhoneTv.setText(StringUtil.encryptionNumber(mPhone));
		}
		
		// The code only fills the field; the user still has to tap next to send it.
		mReceiver.setOnSmsValidCodeComeListener(new SmsValidCodeComeReceiver.OnSmsValidCodeComeListener() {
			
			@Override
			public void onSmsValidCodeCome(String code) {
				LogUtil.i(TAG, "-----code---------");
				mCodeEt.setText(code);
			}
		});
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "支付密码重置");
	}

	private void initEvent() {
		mCodeBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.payment_pwd_retrieve_code_btn://获取验证码
			// A code request carries no code, so an empty string is passed.
			reqData(VERIFICATION_CODE,"");
			break;

		case R.id.payment_pwd_retrieve_next_btn://下一步
			next();
			break;
			
		case R.id.title_left_iv://返回
			finish();
			break;
		}
	}
	
	private void next(){
		String valicode = mCodeEt.getText().toString();
		// An empty field shows a tip and sends nothing.
		if(TextUtils.isEmpty(valicode)){
			TipsToast.getInstance().showTipsError(getString(R.string.register_valicode_tips));
		}else{//下一步
			reqData(CUSER_PHONE,valicode);
		}
	}
	
	/**
	 * 请求数据
	 */
	private void reqData(int reqType,String valicode) {
		// Without stored login info nothing is sent and no loading dialog appears, so the tap has
		// no visible effect.
		if(mLoginInfo != null){
			showLoading();
			HttpDataRequest httpDataRequest = null;
			if (reqType == VERIFICATION_CODE) {
				httpDataRequest = WelleRenGas.getInstance().getValicode(mPhone, "2");
			}else if(reqType == CUSER_PHONE){
				httpDataRequest = WelleRenGas.getInstance().cuserPhone(mLoginInfo.getMemberid(), mPhone, valicode);
			}
			
			// This activity is passed as the callback, so the reply is handled in onHttpRecvOK or
			// onHttpRecvError.
			TaskManager.startHttpDataRequset(httpDataRequest, this);
		}
	}
	
	/**
	 * 加载框
	 */
	private void showLoading(){
		// The isShowing check stops a second tap during a pending request from showing the dialog
		// again.
		if(mLoadingDialog != null && !mLoadingDialog.isShowing())
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
	}
	
	/**
	 * 关闭加载框
	 */
	private void dismissLoading(){
		if(mLoadingDialog != null)
			mLoadingDialog.closeDlg();
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object object, Object object2) {
		// The dialog is closed for every reply, including tags that are not handled below.
		dismissLoading();
		if(HttpTagDispatch.HttpTag.GET_VALICODE.equals(tag)){
			ResponseRet responseRet = (ResponseRet)object2;
			if(responseRet != null){
				// A msgcode of 100 means success for both the code request and the code check.
				if(responseRet.getMsgcode() == 100){//验证码获取成功
					// true locks the button and starts the countdown; false re-enables it so the
					// user can ask again.
					changeResendBtnStatus(true);
					
					TipsToast.getInstance().showTipsSuccess(
							getString(R.string.pay_order_wo_valicode_success));
					
				}else{//验证码获取失败
					changeResendBtnStatus(false);
					
					TipsToast.getInstance().showTipsError(responseRet.getMsg());
				}
			}
		}else if(HttpTagDispatch.HttpTag.CUSER_PHONE.equals(tag)){
			ResponseRet responseRet = (ResponseRet)object2;
			if(responseRet != null){
				if(responseRet.getMsgcode() == 100){//验证通过
					startAct();
				}else{//验证失败
					TipsToast.getInstance().showTipsError(responseRet.getMsg());
				}
			}
		}
		super.onHttpRecvOK(tag, object, object2);
	}
	
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String message) {
		dismissLoading();
		// Every failure shows the same network message, whatever the tag or error code.
		TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
		super.onHttpRecvError(tag, code, message);
	}

	/**
	 * 验证码倒计时
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			mCodeBtn.setText(getResources().getString(R.string.re_get));
			mCodeBtn.setEnabled(true);
			mCodeBtn.setBackgroundResource(R.drawable.selector_green_corners_bg);
			ColorStateList colorStateList = getResources().getColorStateList(R.color.btn_valicode_text_color);
			mCodeBtn.setTextColor(colorStateList);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mCodeBtn.setEnabled(false);
			// Integer division drops the remainder: with 45300 ms left the button shows 45
			// followed by the R.string.second text.
			mCodeBtn.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
		}
	}
	
	/**
	 * 重新获取验证码按钮的状态
	 * 
	 * @param isClickable
	 */
	private void changeResendBtnStatus(boolean isClickable) {
		if (isClickable) {
			mCodeBtn.setEnabled(false);
			mCodeBtn.setBackgroundResource(R.drawable.verification_code_selected_bg);
			mCodeBtn.setTextColor(Color.parseColor("#333333"));
			mTimeCount.start();
		} else {
			mCodeBtn.setEnabled(true);
		}
	}
	
	/**
	 * This screen is not finished, so it stays on the back stack under the next screen.
	 */
	private void startAct(){
		Intent intent = new Intent(PaymentPwdRetrieveActivity.this,PaymentPwdRetrieveTwoActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// destroyed.
		if (mTimeCount != null) {
			mTimeCount.cancel();
		}
		unregisterReceiver(mReceiver);
	}
}
