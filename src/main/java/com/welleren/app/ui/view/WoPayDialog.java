/*
 * Collects a verification code for a payment, showing the amount and the member's phone, and hands
 * the typed code to an OnWoPayCommitListener. The send button shows a loading dialog and starts an
 * HTTP request through TaskManager, with this dialog as the HttpDataResponse. The response
 * callbacks close the loading dialog. On success they lock the send button for a 120-second
 * countdown. setData must run before the send button is used, since the request reads mUserInfo,
 * and closeDlg cancels the countdown and restores the button before dismissing.
 */
package com.welleren.app.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;

public class WoPayDialog extends Dialog implements View.OnClickListener, 
                    HttpDataResponse{
	public interface OnWoPayCommitListener{
		public void onWoPayCommit(String vailcode);
	}
	
	/**
	 * Counts down 120 seconds in one-second ticks and relabels the send button on each tick.
	 */
	private MyCountDownTimer mCountDownTime;
	
	private ImageButton mBtnClose;
	private TextView  mTvMoney;
	private TextView mTvPhone;
	private EditText mEtValicode;
	private Button mBtnSendValicode;
	private Button mBtnCommit;
	private Activity mActivity;
	private LoadingDialog mLoadingDialog;
	private OnWoPayCommitListener mOnWoPayCommitListener;
	
	/**
	 * Set only by setData. sendValicode dereferences it, so tapping send before setData has run
	 * fails.
	 */
	private UserInfo mUserInfo;
	
	public WoPayDialog(Activity act) {
		super(act, R.style.Custom_Dialog);
		setContentView(R.layout.layout_dialog_wo_pay);
		mActivity = act;
		setProperty();
		this.setCanceledOnTouchOutside(false);
		initView();
		initListener();
	}
	
	
	private void initView() {
		mBtnClose = (ImageButton) findViewById(R.id.btn_close);
		mTvMoney = (TextView)findViewById(R.id.tv_money);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mEtValicode = (EditText) findViewById(R.id.et_valicode);
		mBtnSendValicode = (Button)findViewById(R.id.btn_get_valicode);
		mBtnCommit   = (Button) findViewById(R.id.btn_commit);
		mLoadingDialog = new LoadingDialog(mActivity);
		mCountDownTime = new MyCountDownTimer(120*1000,1000);
	}
	
	private void initListener() {
		mBtnClose.setOnClickListener(this);
		mBtnSendValicode.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
	
	}
	
	public void setData(String money,UserInfo userInfo){
		mUserInfo = userInfo;
		mTvMoney.setText("\u00a5"+money);
		mTvPhone.setText(mActivity.getString(R.string.phone_no,mUserInfo.getMember().getPhone()));
	}
	
	public void setOnWoPayCommitListener(OnWoPayCommitListener listener){
		mOnWoPayCommitListener = listener;
	}
	

	@Override
	public void onClick(View v) {
		if (v == mBtnClose){
			closeDlg();
		}else if(v == mBtnCommit){
			// The text is trimmed, so input of only spaces counts as empty and triggers the error
			// toast.
			String vailcode = mEtValicode.getText().toString().trim();
			if (TextUtils.isEmpty(vailcode)){
				TipsToast.getInstance().showTipsError(
						mActivity.getString(R.string.register_valicode_tips));
				mEtValicode.requestFocus();
			}else{
				// The dialog stays open after a commit, so closing it is left to the listener or
				// the user.
				if (null != mOnWoPayCommitListener){
					mOnWoPayCommitListener.onWoPayCommit(vailcode);
				}
			}
			
		}else if(v == mBtnSendValicode){
			sendValicode();
		}
	}
	
	/**
	 * 改变重新发送的button状态
	 * @param start
	 */
	private void changeResendBtnStatus(boolean start){
		// true disables the button and starts the countdown. false only re-enables it and leaves
		// the label as it is.
		if (start){
			mBtnSendValicode.setEnabled(false);
			mCountDownTime.start();
		}else{
			mBtnSendValicode.setEnabled(true);
		}
	}
	
	private class MyCountDownTimer extends CountDownTimer{

		public MyCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mBtnSendValicode.setText(R.string.register_valicode_resend);
			mBtnSendValicode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The division truncates, so 119500 ms remaining shows as 119.
			mBtnSendValicode.setEnabled(false);
			mBtnSendValicode.setText(String.format(mActivity.getString(
					R.string.register_resend_second
			), millisUntilFinished / 1000));
		}
		
	}
	
	private void showLoading(){
		// Skipped when the loading dialog is already showing.
		if (null != mLoadingDialog && !mLoadingDialog.isShowing()){
			mLoadingDialog.showDlg(mActivity.getString(R.string.dialog_wait_msg));
		}
	}
	
	private void dismissLoading(){
		if (null != mLoadingDialog){
			mLoadingDialog.closeDlg();
		}
	}

	public void closeDlg() {
		if (null != mActivity && !mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (WoPayDialog.this.isShowing()) {
						// Resetting here means a reopened dialog starts with an enabled send
						// button and its initial label, not a half-run countdown.
						mCountDownTime.cancel();
						mBtnSendValicode.setText(R.string.register_get_valicode);
						mBtnSendValicode.setEnabled(true);
						WoPayDialog.this.dismiss();
					} // end of if
				}
			});
		} // end of if
	}
	
	
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object ret) {
		dismissLoading();
		// Only the verification-code tag is handled. Other tags just close the loading dialog.
		if (HttpTagDispatch.HttpTag.WO_PAY_VALICODE.equals(tag)) {
			ResponseRet passportRet = (ResponseRet)ret;
			// A msgcode of 100 counts as success. Anything else, or a null result, re-enables the
			// send button and shows the server's message or a generic failure text.
			if (passportRet != null && passportRet.getMsgcode()==100) {
				changeResendBtnStatus(true);
				mEtValicode.requestFocus();
				MobileUtil.showInputKeyboard(true, mEtValicode);
				TipsToast.getInstance().showTipsWarning(
						mActivity.getString(R.string.pay_order_wo_valicode_success));
			}else {
				changeResendBtnStatus(false);
				TipsToast.getInstance().showTipsError(passportRet != null ? passportRet.getMsg()
						: mActivity.getString(R.string.register_get_valicode_failed));
			}
		}
	}
	
	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
		
	}
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String errmsg) {
		dismissLoading();
		// The loading dialog is closed for every tag, but only the verification-code tag shows an
		// error toast. The send button stays enabled, since it is disabled only on success.
		if (HttpTagDispatch.HttpTag.WO_PAY_VALICODE.equals(tag)) {
			TipsToast.getInstance().showTipsError(
					mActivity.getString(R.string.register_get_valicode_failed));
			return;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through closeDlg, so the countdown is cancelled and the button reset rather
		// than just cancelling the dialog.
		closeDlg();
		return;
	}

	/**
	 * 设置界面宽度
	 */
	@SuppressWarnings("deprecation")
	private void setProperty() {

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕尺寸
		// Full display width, and the height minus the status bar, matching UserPromoteDialog's
		// sizing.
		lp.height = d.getHeight() - MobileUtil.getStatusBarHeight(mActivity);
		lp.width = d.getWidth();
		dialogWindow.setAttributes(lp);
	}
	
	private void sendValicode() {
		showLoading();
		LogUtil.i("devuser","mUserInfo.getWo56(): "+mUserInfo.getWo56());
		// Sends the memberid and the wo56 value. The result comes back to this dialog through
		// onHttpRecvOK or onHttpRecvError.
		TaskManager.startHttpDataRequset(
					WelleRenGas.getInstance().wo56Code(
							mUserInfo.getMemberid(),mUserInfo.getWo56()), this);
	}

	
}
