/*
 * Runs phone registration: the user enters a phone number, an SMS code and a password twice, and
 * must keep the protocol box ticked. Sending a code validates the phone and starts an HTTP
 * request; in onHttpRecvOK, a success tagged GET_VALICODE locks the send button for a two-minute
 * countdown. Submitting validates every field, saves the password and sends the register request
 * with the last known coordinates; on success the user is cached, server URLs are set, broadcasts
 * go out and a success screen opens whose return type is passed back as this screen's result. An
 * SMS receiver registered in initView fills the code field and is unregistered in onDestroy,
 * together with the countdown.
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

import com.amap.api.location.AMapLocation;
import com.baidu.mobstat.StatService;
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
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.JPushInitUtil;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.StringUtil;

/**
 * 注册界面
 * 
 */
public class ActivityRegister extends BaseActivity implements
		HyperLinkTextView.ClickHyperLinkListener,
		SmsValidCodeComeReceiver.OnSmsValidCodeComeListener,
		LocationManageUtil.OnLocationListener {
	/**
	 * Matches the success screen's answer in onActivityResult.
	 */
	private static final int REQ_REGISTER_SUCCESS = 201;

	private EditText mEtPhoneNumber;
	private EditText mEtValicode; // 验证码
	private EditText mEtPassword;
	private EditText mEtConfirmPwd; // 确认密码
	private ImageView mIvProtocal;
	private HyperLinkTextView mTvProtocal;
	private Button mBtnSendValicode; // 获取验证码
	private Button mBtnCommit; // 提交

	private ImageView mLlBack;

	/**
	 * Starts true, so submitting works unless the user unticks the box.
	 */
	private boolean mIsAgreeProtocal = true;// 是否同意协议默认同意
	private LoadingDialog mLoadingDialog; // 加载进度条
	/**
	 * Built with 120000 ms in total and a 1000 ms tick, so the button stays locked for two minutes
	 * after each successful send.
	 */
	private MyCountDownTimer mCountDownTime;

	// 短信验证码接收监听类
	private SmsValidCodeComeReceiver mSmsValidCodeComeReceiver;

	// 位置信息
	private double mLongitude;
	/**
	 * Both stay 0.0 if no fix arrives before submit, and are sent to the server as they are.
	 */
	private double mLatitude;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initView() {
		mLlBack = (ImageView) findViewById(R.id.title_left_iv);
		mEtPhoneNumber = (EditText) findViewById(R.id.et_phone);
		mEtValicode = (EditText) findViewById(R.id.et_valicode);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		mEtConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
		mIvProtocal = (ImageView) findViewById(R.id.iv_protocal);
		mTvProtocal = (HyperLinkTextView) findViewById(R.id.tv_protocal);
		mBtnSendValicode = (Button) findViewById(R.id.btn_get_valicode);
		mBtnCommit = (Button) findViewById(R.id.btn_commit);

		mLoadingDialog = new LoadingDialog(this);
		mCountDownTime = new MyCountDownTimer(120000L, 1000);

		mSmsValidCodeComeReceiver = new SmsValidCodeComeReceiver();
		// Registered here and unregistered in onDestroy; the two must stay paired or the receiver
		// leaks or the unregister throws.
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		this.registerReceiver(mSmsValidCodeComeReceiver, filter);

		initTitleBar();
		initListener();
		initProtocal();
		initLocation();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "\u7528\u6237\u6ce8\u518c");
	}
	
	private void initListener() {
		mBtnCommit.setOnClickListener(this);
		mBtnSendValicode.setOnClickListener(this);
		mLlBack.setOnClickListener(this);
		mIvProtocal.setOnClickListener(this);
		mSmsValidCodeComeReceiver
				.setOnSmsValidCodeComeListener(ActivityRegister.this);
	}
	
	private void initProtocal() {
		String protocalName = getString(R.string.register_protocal_title);
		String protocal = getString(R.string.perfect_pay_protocal,
				protocalName);
		// Only the protocol name inside the sentence is clickable; a tap reaches onClickHyperLink
		// and opens the protocol page.
		mTvProtocal.setClickText(protocal, protocalName,
				Color.parseColor("#217be0"), false);
		mTvProtocal.setClickHyperLinkListener(this);
	}

	private void initLocation() {
		LocationManageUtil manageUtil = LocationManageUtil.getInstance();
		// A fix is read or requested only while the location helper is stopped; while it is
		// running, this screen neither reads a fix nor registers, so coordinates come only from
		// onReceiveLocation.
		if(manageUtil.isStop()){
			AMapLocation loc = manageUtil.getLocation();
			if(null != loc) {
				mLongitude = loc.getLongitude();
				mLatitude = loc.getLatitude();
			}else{
				manageUtil.startLocation(this);
			}
		}
	}
	@Override
	public void onReceiveLocation(AMapLocation amapLocation, String locType,
			String locTime) {
		// A null fix is ignored and the previous coordinates stay.
		if (null != amapLocation) {
			mLongitude = amapLocation.getLongitude();
			mLatitude = amapLocation.getLatitude();
		}
	}
	@Override
	public void onClickEvent(View view) {
		if (view == mBtnSendValicode) {// 获取验证码
			sendValicode();
		} else if (view == mBtnCommit) { // 提交
			if (checkInputData()) {
				StatService.onEvent(this, "event_new_register_step2",
						getString(R.string.register_event_commit), 1);
				registerUser();
			}
		} else if (view == mLlBack) { // 后退
			quitActivity(true, "return_normal");
		} else if (view == mIvProtocal) { // 协议选框
			mIsAgreeProtocal = !mIsAgreeProtocal;
			mIvProtocal
					.setImageResource(mIsAgreeProtocal ? R.drawable.icon_check
							: R.drawable.icon_uncheck);
		}
	}

	@Override
	public void onClickHyperLink() {
		openProtocal();
	}

	@Override
	public void onSmsValidCodeCome(String smsValidCodes) {
		// An arriving code replaces whatever the user had typed.
		mEtValicode.setText(smsValidCodes);
	}

	private void openProtocal() {
		Intent intent = new Intent(ActivityRegister.this, ActivityWebView.class);
		intent.putExtra("web_title",
				getString(R.string.register_protocal_title));
		intent.putExtra("web_url", WelleRenGas.REGISTER_PROTOCAL_URL);
		startActivity(intent);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows its message and
	 * focuses that field. Values are trimmed first, so " 12345 " counts as 5 characters and fails
	 * the 6-character minimum.
	 */
	private boolean checkInputData() {
		if (!mIsAgreeProtocal) {
			TipsToast.getInstance().showTipsError(
					getString(R.string.register_protocal_unagree_tips));
			return false;
		}

		String phoneNumber = mEtPhoneNumber.getText().toString().trim();
		String valicode = mEtValicode.getText().toString().trim();
		String pwd = mEtPassword.getText().toString().trim();
		String confirmPwd = mEtConfirmPwd.getText().toString().trim();

		if (TextUtils.isEmpty(phoneNumber)) {
			TipsToast.getInstance().showTipsError(
					getString(R.string.register_phone_null_tips));
			mEtPhoneNumber.requestFocus();
			return false;
		}

		// The number must be exactly 11 characters and also pass StringUtil's phone check.
		if (phoneNumber.length() != 11
				|| !StringUtil.isPhoneNumber(phoneNumber)) {
			TipsToast.getInstance().showTipsError(
					getString(R.string.register_phone_tips));
			mEtPhoneNumber.requestFocus();
			return false;
		}

		if (TextUtils.isEmpty(valicode)) {
			TipsToast.getInstance().showTipsError(
					getString(R.string.register_valicode_tips));
			mEtValicode.requestFocus();
			return false;
		}

		if (TextUtils.isEmpty(pwd)) {
			TipsToast.getInstance().showTipsError(
					getString(R.string.register_pwd_tips));
			mEtPassword.requestFocus();
			return false;
		}

		if (pwd.length() < 6) {
			TipsToast.getInstance().showTipsError(
					getString(R.string.register_pwd_length_tips));
			mEtPassword.requestFocus();
			return false;
		}

		if (TextUtils.isEmpty(confirmPwd)) {
			TipsToast.getInstance().showTipsError(
					getString(R.string.register_pwd_confirm_tips));
			mEtConfirmPwd.requestFocus();
			return false;
		}

		// Both values are trimmed, so passwords differing only in outer spaces count as equal.
		if (!pwd.equals(confirmPwd)) {
			TipsToast.getInstance().showTipsError(
					getString(R.string.register_confirm_pwd_tips));
			mEtConfirmPwd.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * 展示加载动画
	 */
	private void showLoading() {
		// The isShowing guard stops a second request from opening the dialog again.
		if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
			String loadingStr = getString(R.string.dialog_wait_msg);
			mLoadingDialog.showDlg(loadingStr);
		}
	}

	/**
	 * 关闭加载动画
	 */
	private void dismissLoading() {
		if (null != mLoadingDialog) {
			mLoadingDialog.closeDlg();
		}
	}

	/**
	 * 验证码发送成功改变发送按钮的状态
	 * 
	 * @param isEnable
	 */
	private void changeResendBtnStatus(boolean isEnable) {
		// True means the send succeeded: the button is locked, restyled and the countdown starts.
		// False only re-enables it.
		if (isEnable) { // 验证码发送成功修改发送状态按钮
			mBtnSendValicode.setEnabled(false);
			mBtnSendValicode
					.setBackgroundResource(R.drawable.verification_code_selected_bg);
			mBtnSendValicode.setTextColor(Color.parseColor("#333333")); // 不可用字体颜色
			mCountDownTime.start();
		} else {// 验证码发送失败修改发送状态按钮
			mBtnSendValicode.setEnabled(true);
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendValicode() {
		String phoneNumber = mEtPhoneNumber.getText().toString().trim();
		// Same phone rules as checkInputData, but without the protocol check.
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11
				|| !StringUtil.isPhoneNumber(phoneNumber)) {
			TipsToast.getInstance().showTipsError(
					getString(R.string.register_phone_tips));
			mEtPhoneNumber.requestFocus();
			return;
		}

		// 请求发送验证码
		showLoading();
		HttpDataRequest url = WelleRenGas.getInstance().getValicode(phoneNumber, "1");
		TaskManager.startHttpDataRequset(url, this);
	}

	/**
	 * 注册用户
	 */
	private void registerUser() {
		String phone = mEtPhoneNumber.getText().toString().trim();
		String password = mEtPassword.getText().toString().trim();
		String smsValicode = mEtValicode.getText().toString().trim();

		showLoading();
		// 保存登录密码
		InfoConfigUtil.WriteLoginPwd(password);
		HttpDataRequest url = WelleRenGas.getInstance().registerUser(phone, password,
				smsValicode, "System", mLongitude, mLatitude);
		TaskManager.startHttpDataRequset(url, this);
	}
	
	/**
	 * 注册成功
	 */
	private void startRegisterSuccess() {
		StatService.onEvent(this, "event_new_register_step3_done",
				getString(R.string.register_event_done), 1);
		Intent i = new Intent(this, ActivityRegisterSuccess.class);
		startActivityForResult(i, REQ_REGISTER_SUCCESS);
	}

	/****************************** Http请求回调方法 *****************************/

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param,
			Object result) {
		// The dialog is closed for every tag, before the result is read.
		dismissLoading();
		if (HttpTagDispatch.HttpTag.GET_VALICODE.equals(tag)) {// 短信验证码
			ResponseRet response = (ResponseRet) result;

			// Msgcode 100 is treated as success here and in the register branch; a null response
			// re-enables the button without showing a message.
			if (null != response && response.getMsgcode() == 100) {
				changeResendBtnStatus(true);
			} else {
				changeResendBtnStatus(false);
				if (null != response) {
					TipsToast.getInstance().showTipsError(response.getMsg());
				}
			}
		} else if (HttpTagDispatch.HttpTag.REGISTER_USER.equals(tag)) {// 注册用户
			UserInfo userInfo = (UserInfo) result;

			if (null != userInfo && userInfo.getMsgcode() == 100) {

				UserPersonalInfo info = userInfo.getMember();
				if (null != info) {
					JPushInitUtil.setAliasAndTags(ActivityRegister.this,
							info.getCode(), info.getTags());
					InfoConfigUtil.WriteLoginPhone(info.getPhone());
				}
				
				// 缓存用户信息				
				UserInfoDBHelper.getInstance().saveUserInfo(userInfo);
				// Replaces the base server addresses with the ones returned for this user before
				// the broadcasts let other screens react.
				WelleRenGas.getInstance().setBaseServer(
						userInfo.getServiceurl(), userInfo.getSecurepayurl());
				sendBroadcast(new Intent("com.welleren.app.action.USER_INFO_CHANGED"));
				//发送广播，用户已注册或登陆
				sendBroadcast(new Intent("com.welleren.app.action.USER_LOGIN"));
				
				startRegisterSuccess();
			} else {
				if (null != userInfo) {
					TipsToast.getInstance().showTipsError(userInfo.getMsg());
				}
			}

		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag,
			HttpEngine.HttpCode statusCode, String errMsg) {
		dismissLoading();
		if (HttpTagDispatch.HttpTag.GET_VALICODE.equals(tag)) {
			TipsToast.getInstance().showTipsError(
					getString(R.string.register_get_valicode_failed));
		} else if (HttpTagDispatch.HttpTag.REGISTER_USER.equals(tag)) {
			// Only the register request separates "no connection" from other failures; a code
			// request shows one message for all errors.
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(statusCode)) {
			TipsToast.getInstance().showTipsError(
					getString(R.string.string_net_tips_text));
			} else {
			TipsToast.getInstance().showTipsError(
					getString(R.string.register_failed));
			}
		}
	}

	private class MyCountDownTimer extends CountDownTimer { // 验证码倒计时
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mBtnSendValicode.setText(R.string.register_valicode_resend);
			mBtnSendValicode.setEnabled(true);
			mBtnSendValicode
					.setBackgroundResource(R.drawable.selector_green_corners_bg);
			ColorStateList colorStateList = getResources().getColorStateList(
					R.color.btn_valicode_text_color);
			mBtnSendValicode.setTextColor(colorStateList);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mBtnSendValicode.setEnabled(false);
			// Integer division gives whole seconds, e.g. 45300 ms left shows 45.
			mBtnSendValicode.setText(String.format(
					getString(R.string.register_resend_second),
					millisUntilFinished / 1000));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_REGISTER_SUCCESS:
			// A cancelled result or missing data leaves this screen open.
			if (RESULT_OK == resultCode && null != data) {
				String returnType = data
						.getStringExtra("register_return_type");
				quitActivity(false, returnType);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 退出当前界面
	 * 
	 * @param isCancel
	 *            是否取消
	 * @param returnType
	 *            传送返回类型
	 */
	private void quitActivity(boolean isCancel, String returnType) {
		// When cancelling, returnType is ignored and no data is returned.
		if (isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra("register_return_type", returnType);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		quitActivity(true, "return_normal");
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops ticks from touching the button after the screen is destroyed.
		this.unregisterReceiver(mSmsValidCodeComeReceiver);
		if (null != mCountDownTime) {
			mCountDownTime.cancel();
		}
		super.onDestroy();
	}
}
