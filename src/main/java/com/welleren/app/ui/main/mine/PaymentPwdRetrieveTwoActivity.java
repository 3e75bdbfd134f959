/*
 * Lets the user enter and confirm a new payment password, then sends it with the stored member id.
 * On commit the checks run as a chain: the password is not empty, it has at least 6 characters,
 * the confirmation is not empty, and the two entries match. The first check that fails shows its
 * tip and stops the chain. A RESET_NEWPWD reply with msgcode 100 and msg "true" opens
 * PaymentPwdRetrieveSucActivity and finishes this screen; any other reply shows an error.
 */
package com.welleren.app.ui.main.mine;

import android.content.Intent;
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
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;

/**
 * 支付密码重置，设置新密码
 */
public class PaymentPwdRetrieveTwoActivity extends BaseActivity {

	private ImageView mBackIv;
	private LoadingDialog mLoadingDialog;
	private Button mCommitBtn;
	private EditText mPwdEt;
	private EditText mConfirmPwdEt;
	/**
	 * Filled when the user commits and read by the later checks in the chain.
	 */
	private String mPwd;
	private String mConfirmPwd;
	private UserInfo mLoginInfo;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_payment_pwd_retrieve_two);
	}
	
	/**
	 * 标题栏
	 */
	private void initTitleBar(){
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "支付密码重置");
	}

	@Override
	public void initView() {
		mBackIv = (ImageView) findViewById(R.id.title_left_iv);
		mCommitBtn = (Button) findViewById(R.id.retrieve_pwd_commit_btn);
		mPwdEt = (EditText) findViewById(R.id.retrieve_pwd_et);
		mConfirmPwdEt = (EditText) findViewById(R.id.retrieve_pwd_confirm_pwd_et);
		
		initTitleBar();
		initEvent();
		initData();
	}

	private void initEvent() {
		mCommitBtn.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
	}

	private void initData() {
		mLoadingDialog = new LoadingDialog(this);
		/*
		 * 获取登录信息
		 */
		mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.retrieve_pwd_commit_btn:// 提交密码
			validationPasswordIsNull();
			break;
		case R.id.title_left_iv:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证密码
	 */
	private void validationPasswordIsNull() {
		// Both fields are read at tap time, so every later check sees the same input.
		mPwd = mPwdEt.getText().toString();
		mConfirmPwd = mConfirmPwdEt.getText().toString();
		if (TextUtils.isEmpty(mPwd)) {
			TipsToast.getInstance().showTipsError(
					getResources().getString(
							R.string.input_new_pay_password));
		} else{
			validationPasswordLength();
		}
	}
	
	/**
	 * 验证确认密码
	 */
	private void validationPasswordConfirmIsNull() {
		mConfirmPwd = mConfirmPwdEt.getText().toString();
		if (TextUtils.isEmpty(mConfirmPwd)) {
			TipsToast.getInstance().showTipsError(
					getResources().getString(
							R.string.confirm_password_cannot_null));
		} else
			validationTwoPasswordIsSame();
	}
	
	/**
	 * 验证密码位数
	 */
	private void validationPasswordLength() {
		// Only the length is checked: "12345" fails and "123456" passes, whatever characters they
		// contain.
		if (mPwd.length() >= 6) {
			validationPasswordConfirmIsNull();
		} else {
			TipsToast.getInstance().showTipsError(
					getResources().getString(
							R.string.perfect_pay_pwd_length_tips));
		}
	}

	/**
	 * 验证两次输入密码是否相同
	 */
	private void validationTwoPasswordIsSame() {
		// Plain String.equals, so the match is exact and case-sensitive.
		if (mConfirmPwd.equals(mPwd)) {
			reqData(mPwd);
		} else {
			TipsToast.getInstance().showTipsError(
					getResources().getString(R.string.two_times_input_not_same_));
		}
	}

	/**
	 * 请求数据
	 */
	private void reqData(String pwd) {
		showLoading();
		if(mLoginInfo != null){
			// Sends the member id and the new password; with no stored login info no request is
			// made.
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().resetnewpwd(mLoginInfo.getMemberid(),pwd),this);
		}
	}

	/**
	 * 加载框
	 */
	private void showLoading() {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing())
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
	}

	/**
	 * 关闭加载框
	 */
	private void dismissLoading() {
		if (mLoadingDialog != null)
			mLoadingDialog.closeDlg();
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object object, Object object2) {
		super.onHttpRecvOK(tag, object, object2);
		// The dialog is closed for every tag before the reply is examined.
		dismissLoading();
		
		if (HttpTagDispatch.HttpTag.RESET_NEWPWD.equals(tag)) {
			
			ResponseRet responseRet = (ResponseRet) object2;
			
			if (responseRet != null) {
				
				// msgcode 100 shows the success toast, and msg must also equal "true" to move on.
				// For example, msgcode 100 with msg "false" shows the success toast followed by
				// the failure tip.
				if(responseRet.getMsgcode() == 100){
					TipsToast.getInstance().showTipsSuccess(getResources().getString(R.string.operation_success));
					
					if(responseRet != null){
						String str = responseRet.getMsg();
						if(TextUtils.isEmpty(str) || !str.equals("true")){//支付密码重置失败
							TipsToast.getInstance().showTipsError("支付密码重置失败");
							
						}else{
							startAct();
						}
					}else{
						TipsToast.getInstance().showTipsError("支付密码重置失败");
					}	
					
				}else{//支付密码重置失败
					TipsToast.getInstance().showTipsError(responseRet.getMsg());
				}	
			}
		}
	}
	
	private void startAct(){
		Intent intent = new Intent(PaymentPwdRetrieveTwoActivity.this,PaymentPwdRetrieveSucActivity.class);
		startActivity(intent);
		
		// Finishing removes this entry screen from the back stack before the success screen opens.
		finish();
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String message) {
		dismissLoading();
		// Any request error shows the generic network failure tip, whatever the tag.
		TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
	}
}
