/*
 * Verifies the user's device with an SMS code sent to the phone number passed in the launching
 * intent. initView registers an SMS receiver, reads the phone number and serialized UserInfo from
 * the intent, and requests a code at once; the resend button repeats that request. The code
 * request and the verification submission both go through TaskManager with this activity as the
 * callback, and onHttpRecvOK and onHttpRecvError tell them apart by HttpTag. A successful
 * verification finishes with RESULT_OK, while back, the title arrow and the back key finish with
 * RESULT_CANCELED.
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
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.SmsValidCodeComeReceiver;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;

public class ActivityDeviceVerify extends BaseActivity implements HyperLinkTextView.ClickHyperLinkListener,SmsValidCodeComeReceiver.OnSmsValidCodeComeListener{

	private ImageView mLlBack;
	private LoadingDialog mLoadingDialog;
	private EditText mEtValicode;
	private Button mBtnResend, mBtnCommit;
	private String mUserPhone;
	private TextView mTvCallService;
	private SmsValidCodeComeReceiver mSmsValidCodeComeReceiver;
	private UserInfo mLoginInfo;
	/**
	 * Countdown that keeps the resend button locked; it is started only after the server accepts a
	 * code request.
	 */
	private TimeCount mTimeCount; 

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_device_verify);

	}

	@Override
	public void initView() {
		mLlBack = (ImageView)findViewById(R.id.title_left_iv);
		mEtValicode = (EditText)findViewById(R.id.et_valicode);
		mBtnResend = (Button)findViewById(R.id.btn_get_valicode);
		mBtnCommit = (Button)findViewById(R.id.btn_commit);
		mTvCallService = (TextView)findViewById(R.id.tv_call_service);
		
		initTitleBar();
		
		mLoadingDialog = new LoadingDialog(this);
		// 120000 ms in total with a tick every 1000 ms, so the button label counts down in whole
		// seconds for two minutes.
		mTimeCount = new TimeCount(120000, 1000);
		mSmsValidCodeComeReceiver = new SmsValidCodeComeReceiver();
		// Registered here and unregistered in onDestroy; the receiver passes an extracted code to
		// onSmsValidCodeCome, which fills the input field.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(mSmsValidCodeComeReceiver, filter);
		
		mUserPhone = getIntent().getStringExtra("phone");
		// toCommit reads memberid and sessionid from this object without a null check, so the
		// caller must supply it.
		mLoginInfo = (UserInfo)getIntent().getSerializableExtra("content");
		initListener();
		// initListener runs first so the receiver's listener is attached before the requested SMS
		// can arrive.
		getValicode();
	}
	
	private void initTitleBar(){
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true,"身份验证");
	}
	
	private void initListener() {
		mBtnCommit.setOnClickListener(this);
		mBtnResend.setOnClickListener(this);
		mLlBack.setOnClickListener(this);
		mTvCallService.setOnClickListener(this);
		mSmsValidCodeComeReceiver.setOnSmsValidCodeComeListener(this);
	}
	@Override
	public void onClickEvent(View v) {
		if(v == mBtnResend){		
			getValicode();
		}
		else if(v == mBtnCommit){
			// Submits only when the trimmed code is non-empty.
			if(checkText()){
				toCommit();	
			}

		}
		else if(v == mLlBack){
			quitActivity(true);
		}
		else if(v == mTvCallService){
			MobileUtil.callService(this);
		}

	}

	@Override
	public void onClickHyperLink() {
		startProtocal();

	}
	
	@Override
	public void onSmsValidCodeCome(String valicode) {
		mEtValicode.setText(valicode);

	}
	
	private void startProtocal(){
		Intent it = new Intent(this, ActivityWebView.class);
		it.putExtra("web_title", getString(R.string.register_protocal_title));
		it.putExtra("web_url", WelleRenGas.REGISTER_PROTOCAL_URL);
		startActivity(it);
	}

	private boolean checkText(){
		// Whitespace-only input counts as empty; focus returns to the field so the user can type
		// the code.
		if(TextUtils.isEmpty(mEtValicode.getText().toString().trim())){
			TipsToast.getInstance().showTipsError(getString(R.string.register_valicode_tips));
			mEtValicode.requestFocus();
			return false;
		}

		return true;
	}

	private void showLoading(){
		// The isShowing check stops a second request from reopening a dialog that is already
		// visible.
		if(mLoadingDialog != null && !mLoadingDialog.isShowing()){
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		}

	}

	private void dismissLoading(){
		if(mLoadingDialog != null){
			mLoadingDialog.closeDlg();
		}
	}
	
	private void changeResendBtnStatus(boolean valicodeGet) {
			LogUtil.i("welleren_test", "-----ActivityDeviceVerify------2------" + valicodeGet);
	
	     // On true the button is disabled, restyled and the countdown started, and
	     // TimeCount.onFinish later restores it; on false it is only re-enabled, and its text and
	     // background stay as they are.
	     if(valicodeGet){
	    	 mBtnResend.setEnabled(false);
	    	 mBtnResend.setBackgroundResource(R.drawable.verification_code_selected_bg);
	    	 int colorID = Color.parseColor("#333333");
	    	 mBtnResend.setTextColor(colorID);
	    	 mTimeCount.start();
	     }else{
	    	 mBtnResend.setEnabled(true);  	 
	     }


	}

	private void getValicode(){
		showLoading();     
		// The reply arrives in onHttpRecvOK or onHttpRecvError, and both of them close the loading
		// dialog.
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getValicode(mUserPhone,"2"),this);

	}

	private void toCommit(){

		String valicode = mEtValicode.getText().toString().trim();
		showLoading();		
		// Memberid and sessionid come from the UserInfo passed in the intent, and the phone number
		// comes from its extra.
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().deviceVerify(mLoginInfo.getMemberid(),mUserPhone,valicode,mLoginInfo.getSessionid()),this);
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag httpTag, Object userTag, Object httpRet) {
		// Closed before the tag is checked, so the dialog is closed whichever request has
		// finished.
		dismissLoading();

		if(HttpTagDispatch.HttpTag.GET_VALICODE.equals(httpTag)){
			ResponseRet retObj = (ResponseRet)httpRet;
			// Only msgcode 100 counts as success; for example, a reply with any other code shows
			// the server's message and re-enables resend, and a null reply shows the generic
			// failure string.
			if (retObj != null && retObj.getMsgcode() == 100){
				changeResendBtnStatus(true);
			}else{
				changeResendBtnStatus(false);
				TipsToast.getInstance().showTipsError(retObj != null ? retObj.getMsg() : getString(R.string.register_get_valicode_failed));
			}

		}
		else if(HttpTagDispatch.HttpTag.DEVICE_VERIFY.equals(httpTag)){
			ResponseRet retObj = (ResponseRet)httpRet;
			if (retObj != null && retObj.getMsgcode() == 100){	
				// The caller receives RESULT_OK only on this path.
				quitActivity(false);				
			}else{				
				TipsToast.getInstance().showTipsError(retObj != null ? retObj.getMsg() : getString(R.string.register_failed));
			}

		}
		
	}

	@Override
	public void onHttpRecvError( HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode errCode, String errStr) {
		dismissLoading();
		if(HttpTagDispatch.HttpTag.GET_VALICODE.equals(httpTag)){
			TipsToast.getInstance().showTipsError(getString(R.string.register_get_valicode_failed));

		}
		else if(HttpTagDispatch.HttpTag.DEVICE_VERIFY.equals(httpTag)){
			// Only verification failures are split into no connection and other errors; any failed
			// code request shows the same message.
			if(HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errCode)){
				TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
			}else{
				TipsToast.getInstance().showTipsError(getString(R.string.register_failed));
			}
		}
	}
	
	/**
	 * Finishes the activity, reporting whether verification was cancelled.
	 * @param cancel true to return RESULT_CANCELED, false to return RESULT_OK
	 */
	private void quitActivity(boolean cancel){
		if(cancel){
			setResult(RESULT_CANCELED);
			
		}else{
		    setResult(RESULT_OK);
		}
		 LogUtil.i("welleren_test", "-----ActivityDeviceVerify------1---isCancel---" + cancel);
		finish();
	}
	
	/**
	 * 按下back键事件
	 */
	@Override
	public void onBackPressed() {
		// The back key cancels, just as the title arrow does.
		quitActivity(true);

	}
	
	@Override  
	protected void onDestroy() {
	    // Pairs with registerReceiver in initView; cancelling the timer stops onTick and onFinish
	    // from touching the button after the activity is destroyed.
	    unregisterReceiver(mSmsValidCodeComeReceiver);
	    if(mTimeCount != null){
	    	mTimeCount.cancel();
	    }
		super.onDestroy();
	}


	/**
	 * Drives the resend button's label and state during the lockout that changeResendBtnStatus
	 * starts.
	 */
	private class TimeCount extends CountDownTimer {
		
			public TimeCount(long millisInFuture, long countDownInterval) {
		            super(millisInFuture, countDownInterval);
		      
		        }
		 
		        @Override  
		        public void onFinish() {// 计时完毕时触发  
		            // Puts back the green background and the colour state list, replacing the
		            // fixed #333333 colour set when the button was locked.
		            mBtnResend.setText(R.string.register_valicode_resend);
		            mBtnResend.setEnabled(true);
		            mBtnResend.setBackgroundResource(R.drawable.selector_green_corners_bg);
		    		ColorStateList colorStateList = getResources().getColorStateList(R.color.btn_valicode_text_color);
		    		mBtnResend.setTextColor(colorStateList);
		        }  
		        
		        @Override  
		        public void onTick(long millisUntilFinished){// 计时过程显示  
		            mBtnResend.setEnabled(false);
		            // Integer division drops the fraction, so 45300 ms left is shown as 45 in the
		            // resend-seconds string.
		            mBtnResend.setText(String.format(getString(R.string.register_resend_second), millisUntilFinished / 1000));  

		        }

	}

}
