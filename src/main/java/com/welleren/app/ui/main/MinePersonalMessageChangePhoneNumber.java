/*
 * Lets the user replace the account phone number: they enter a new number, request an SMS code,
 * and confirm with that code. initView builds a 120-second countdown for the get-code button and
 * registers an SMS broadcast receiver whose listener fills the code field; onDestroy cancels the
 * timer and unregisters the receiver. Both requests go through TaskManager with this activity as
 * the callback and are told apart by HttpTag in onHttpRecvOK. After a successful change the new
 * number is saved as the login phone and a success screen is opened for result; when it returns
 * RESULT_OK, this screen also finishes with RESULT_OK.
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
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.SmsValidCodeComeReceiver;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.StringUtil;

/***********************************************************
 * 修改手机号码
 *********************************************************/
public class MinePersonalMessageChangePhoneNumber extends BaseActivity{
    private EditText mEtPhone, mEtCode;
    private Button mBtnGetCode,mBtnOk;
    private LoadingDialog mLoadingDialog;
    private ImageView mBtnBack;
    /**
     * Countdown that keeps the get-code button disabled while a sent code is still fresh.
     */
    private TimeCount mTimeCount;
    /**
     * mPhone is the current number from the database, used to reject an unchanged number;
     * mNewPhone keeps the submitted number until the success reply saves it.
     */
    private String mPhone, mNewPhone;
    private SmsValidCodeComeReceiver mReceiver;
    /**
     * Request code for the success screen; onActivityResult reacts only to this code paired with
     * RESULT_OK.
     */
    private static final int REQ_SUCCESS = 201;//手机号修改跳转成功界面请求码
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_change_mobile);
	}
	
	@Override
	public void initView() {
		mLoadingDialog = new LoadingDialog(this);
		// 120000 ms in total with a tick every 1000 ms, so the button counts down from about 120
		// seconds.
		mTimeCount = new TimeCount(120000, 1000);
		
		//注册短信内容监听广播
		mReceiver=new SmsValidCodeComeReceiver();
    	IntentFilter filter=new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
	 	// Registered here and unregistered in onDestroy; the two calls must stay paired, since
	 	// unregisterReceiver throws for a receiver that is not registered.
	 	registerReceiver(mReceiver,filter); 
	 	//获取控件 注册控件监听的方法
		findWidget();
		setListener();
		//从数据库读取用户信息
		getDataFromDb();	

		// When the receiver reports a code it is written straight into the code field, so the user
		// need not type it.
		mReceiver.setOnSmsValidCodeComeListener(new SmsValidCodeComeReceiver.OnSmsValidCodeComeListener() {
			
			@Override
			public void onSmsValidCodeCome(String code) {
				mEtCode.setText(code);
			}
		});
	}
	private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "验证新手机号");
    }
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops its callbacks from touching the views of the destroyed
		// screen.
		mTimeCount.cancel();
		unregisterReceiver(mReceiver);
	}

	/**
	 * 从数据库获取用户信息
	 */
	private void getDataFromDb() {
		UserInfo userinfo = UserInfoDBHelper.getInstance().getUserInfo();
		// If no user is stored, mPhone stays null and the same-number check in checkInputData
		// never matches.
		if (userinfo != null) {
			mPhone = userinfo.getMember().getPhone();
		}
	}

	private void setListener() {
		mBtnBack.setOnClickListener(this);
		mBtnGetCode.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
	}

	/**
	 * 获取控件
	 */
	private void findWidget() {
		mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
		mBtnOk = (Button) findViewById(R.id.btn_confirm);
		mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
		mEtPhone = (EditText) findViewById(R.id.et_input_phone_number);
		mEtCode = (EditText) findViewById(R.id.et_code);
		// The title bar is set up once the widgets have been looked up.
		initTitleBar();
	}
	
	/**
	 * 获取短信验证码
	 */
	private void sendValicode(){
		String phone = mEtPhone.getText().toString().trim();
		// Only an 11-character string that StringUtil.isPhoneNumber accepts is sent; anything else
		// shows a hint and focuses the phone field.
		if (TextUtils.isEmpty(phone) || (phone.length() != 11)
				|| (!StringUtil.isPhoneNumber(phone))) {
			TipsToast.getInstance().showTipsError(getString(R.string.register_phone_tips));
			mEtPhone.requestFocus();
		} else {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
			// The reply to this request arrives in onHttpRecvOK under GET_VALICODE.
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getValicode(phone, "1"), this);
		}
	}

	/**
	 * 更换手机号码
	 */
	public void upMemberPhone() {
		UserInfo userinfo = UserInfoDBHelper.getInstance().getUserInfo();
		// Without a stored user nothing is sent and no dialog is shown.
		if (userinfo != null) {
			//修改手机号码接口
			mNewPhone = mEtPhone.getText().toString().trim();
			String code = mEtCode.getText().toString().trim();
			String memberId = userinfo.getMemberid();
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().upMemberPhone(memberId, mNewPhone, code), this);
		}
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
		super.onHttpRecvOK(tag, param, result);
		// The dialog is closed before the tag check, so it closes for every reply that reaches
		// this method.
		mLoadingDialog.closeDlg();
		if (HttpTagDispatch.HttpTag.UP_MEMBER_PHONE.equals(tag)) {
			ResponseRet resData = (ResponseRet) result;
			// Success is msgcode 100; another code shows the server message, and a null result
			// shows nothing.
			if (resData != null && resData.getMsgcode() == 100) {
				//设置保存登录手机号
				InfoConfigUtil.WriteLoginPhone(mNewPhone);
				// Opened for result so that the success screen's RESULT_OK can close this screen
				// too.
				startActivityForResult(new Intent(this,MineSettingChangePhoneSuccess.class), REQ_SUCCESS);
			} else if (resData != null) {
				TipsToast.getInstance().showTipsError(resData.getMsg());
			}
		} else if (HttpTagDispatch.HttpTag.GET_VALICODE.equals(tag)) {
			ResponseRet resData = (ResponseRet) result;
			// Success starts the countdown and moves focus to the code field; failure re-enables
			// the button and shows the server message.
			if (resData.getMsgcode() == 100) {
				changeResendBtnStatus(true);
				mEtCode.requestFocus();
				TipsToast.getInstance().showTipsSuccess(getString(R.string.pay_order_wo_valicode_success));
			} else {
				changeResendBtnStatus(false);
				TipsToast.getInstance().showTipsError(resData.getMsg());
			}
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code://获取短信验证码
			sendValicode();
			break;
		case R.id.btn_confirm://校验输入后修改手机号码
			// upMemberPhone runs only when checkInputData returns true.
			if (checkInputData()) {
				//发起修改手机号码接口
				upMemberPhone();
			}
			break;
		case R.id.title_left_iv:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * start=true locks the button with grey text and starts the countdown, and TimeCount.onFinish
	 * later restores its look; false only re-enables it.
	 */
	private void changeResendBtnStatus(boolean start) {
		if (start) {
			mBtnGetCode.setEnabled(false);
			mBtnGetCode.setBackgroundResource(R.drawable.verification_code_selected_bg);
			mBtnGetCode.setTextColor(Color.parseColor("#333333"));
			// 开始倒计时
			mTimeCount.start();
		} else {
			mBtnGetCode.setEnabled(true);
		}

	}

	/**
	 * 验证输入的信息
	 * 
	 * @return 是否验证通过
	 */
	private boolean checkInputData() {
		String phone = mEtPhone.getText().toString().trim();
		String valicode = mEtCode.getText().toString().trim();
		// Checks run in order and stop at the first failure: empty phone, bad format, same as the
		// current number, then empty code; each failure focuses the field at fault.
		if (TextUtils.isEmpty(phone)) {
			TipsToast.getInstance().showTipsError(getString(R.string.phone_null_tips));
			mEtPhone.requestFocus();
			return false;
		} else {
			if (phone.length() != 11 || (!StringUtil.isPhoneNumber(phone))) {
				TipsToast.getInstance().showTipsError(getString(R.string.register_phone_tips));
				mEtPhone.requestFocus();
				return false;
			} else if (phone.equals(mPhone)) {
				TipsToast.getInstance().showTipsError(
						getResources().getString(R.string.phone_is_exist));
				mEtPhone.requestFocus();
				return false;
			}

				if (TextUtils.isEmpty(valicode)) {
					TipsToast.getInstance().showTipsError(
							getString(R.string.register_valicode_tips));
					mEtCode.requestFocus();
					return false;
				} else{
						return true;
				}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errcode, String errmsg) {
		mLoadingDialog.closeDlg();
		TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
	}
	
	/**
	 * Inner class so its callbacks can reach mBtnGetCode and the activity's resources.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mBtnGetCode.setText(getResources().getString(R.string.re_get));
			mBtnGetCode.setEnabled(true);
			mBtnGetCode.setBackgroundResource(R.drawable.selector_green_corners_bg);
			ColorStateList csl = getResources().getColorStateList(R.color.btn_valicode_text_color);
			mBtnGetCode.setTextColor(csl);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mBtnGetCode.setEnabled(false);
			// Integer division gives whole seconds; for example 119999 ms left shows 119 followed
			// by the second label.
			mBtnGetCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes or results are ignored and leave this screen open.
		if (requestCode==REQ_SUCCESS&& resultCode==RESULT_OK) {
			setResult(RESULT_OK);
			MinePersonalMessageChangePhoneNumber.this.finish();
		}
	}
}
