/*
 * Runs the fast login/registration screen: a button opens a one-key phone authorization page, and
 * the token it returns is sent to the server with the current coordinates. The server's reply then
 * leads to one of three places: a registration-success page, a device-verification page, or
 * straight to the home page. A 3000 ms countdown timer re-enables the fast button, so repeated
 * taps are throttled. Coordinates come from the shared location manager's last fix, or from
 * onReceiveLocation when a new fix is requested. Every successful path stores the user record,
 * switches the API base servers and broadcasts user-changed and login intents.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.config.ShanYanAgreementConfig;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.OneKeyLoginStatus;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.UserPersonalInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.StateButton;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.JPushInitUtil;
import com.welleren.app.utils.JsonBuilder;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.Utility;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.sdk.base.api.ToolUtils;

public class ActivityLoginRegister extends BaseActivity implements LocationManageUtil.OnLocationListener {

	/**
	 * Request codes that let onActivityResult tell the registration-success page apart from the
	 * device-verification page.
	 */
	private final static int REQ_REGISTER_SUCCESS = 201;
	private final static int REQ_DEVICE_VERIFY = 202;
	private LinearLayout mClose;
	private StateButton mFastLoginBtn;
	private StateButton mSwitchAccountBtn;
	private LoadingDialog mLoadingDialog;
	private TimeOutTimer mTimeOutTimer;
	/**
	 * Used as both the total time and the tick interval of the throttle timer, so it does nothing
	 * until onFinish fires once after 3 s.
	 */
	private final int LOADING_THREE = 3000;
	/**
	 * Stays 0.0 until a fix arrives; reqFastLogin sends whatever value is present when the token
	 * comes back.
	 */
	private double mLongitude;
	private double mLatitude;
	/**
	 * Holds the server reply between the FAST_LOGIN response and the device-verification result,
	 * because saveUserInfo reads it rather than taking a parameter.
	 */
	private UserInfo mUserInfo;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_login_register);
	}

	@Override
	public void initView() {
		mClose = (LinearLayout) findViewById(R.id.lr_close_iv);
		mFastLoginBtn = (StateButton) findViewById(R.id.fast_login_btn);
		mSwitchAccountBtn = (StateButton) findViewById(R.id.switch_account_bnt);

		initLocation();
		initData();
		initListener();
	}

	private void initData() {
		// Pre-fetches the phone number through the one-key manager; only status code 1022 is
		// logged, and no other code changes state.
		getPhoneInfo();
		mLoadingDialog = new LoadingDialog(this);
		// The timer is built once here; after closeTimeTask sets it to null, starTimer and
		// cancelTimer do nothing.
		initTimer();
	}

	private void initListener() {
		mClose.setOnClickListener(this);
		mFastLoginBtn.setOnClickListener(this);
		mSwitchAccountBtn.setOnClickListener(this);
	}

	private void getPhoneInfo() {
		OneKeyLoginManager.getInstance().getPhoneInfo(
		        new GetPhoneInfoListener() {

			        @Override
			        public void getPhoneInfoStatus(int code, String result) {
				        if (code == 1022) {
					        Log.e("lib", "getPhoneInfoStatus预取号code=" + code + "result=" + result);
				        }
			        }
		        });
	}

	private void getDesc() {
		String ras = ToolUtils.getAppMd5(this);
		String sign = ToolUtils.getAppMd5(this).replace(":", "").toUpperCase();
		Log.i("lib", "ras:" + ras);
		Log.i("lib", "sign:" + sign);
	}

	/**
	 * Shows the loading dialog and starts the throttle timer, then opens the authorization page.
	 * The first listener reports whether the page opened: it hides loading and shows an error
	 * toast for any code other than 1000. The second listener reports the user's login action on
	 * that page.
	 */
	private void getAuthorizationPage() {
		showLoading();
		starTimer();
		// The theme must be set before openLoginAuth so that the page it opens uses this
		// configuration.
		OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanAgreementConfig.getCJSConfig(getApplicationContext()));
		OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
			@Override
			public void getOpenLoginAuthStatus(int code, String result) {
				dismissLoading();
				if (code == 1000) {
					Log.e("lib", "getOpenLoginAuthStatus Code=" + code + "result=" + result);
				} else {
					Log.e("lib", "getOpenLoginAuthStatus2 Code=" + code + "result=" + result);
					TipsToast.getInstance().showTipsError("请检查是否开启移动网络或使用其它方式登录/注册。");
				}
			}
		}, new OneKeyLoginListener() {
			@Override
			public void getOneKeyLoginStatus(int code, String result) {
				Log.e("lib", "getOneKeyLoginStatuscode=" + code + "result=" + result);

				// Only code 1000 with a non-empty result is parsed; if the status is null or the
				// token is empty, nothing else happens and no request is sent.
				if (code == 1000) {
					if (!TextUtils.isEmpty(result)) {
						OneKeyLoginStatus status = JsonBuilder.toObject(result, OneKeyLoginStatus.class);
						if (status != null) {
							String token = status.getToken();
							if (!TextUtils.isEmpty(token)) {
								reqFastLogin(token);
							}
						}
					} else {
						TipsToast.getInstance().showTipsError("无法获取手机号请使用其它方式登录/注册。");
					}
				} else if (code != 1011) {
					TipsToast.getInstance().showTipsError(result);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		if (view == mClose) {
			finish();
		} else if (view == mFastLoginBtn) {
			// The flag is cleared here and set again only by the timer's onFinish or by
			// closeTimeTask, so a second tap within 3 s gets the warning toast.
			if (enableFastBtn) {
				enableFastBtn = false;
				getAuthorizationPage();
			} else {
				TipsToast.getInstance().showTipsWarning("操作过于频繁，请稍后再试。");
			}
		} else if (view == mSwitchAccountBtn) {
			toLoginPage();
		}
	}

	@Override
	protected void onPause() {
		// Clears the stored show-login-register flag whenever this screen leaves the foreground.
		SpUpdate.setShowLoginRegister(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeTimeTask();
	}

	private void showLoading() {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		}
	}

	private void dismissLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.closeDlg();
		}
	}

	private void starTimer() {
		if (mTimeOutTimer != null) {
			mTimeOutTimer.start();
		}
	}

	private void cancelTimer() {
		if (mTimeOutTimer != null) {
			mTimeOutTimer.cancel();
		}
	}

	/**
	 * Besides cancelling, this sets the timer to null and re-enables the button, so no pending
	 * onFinish can run after destruction.
	 */
	private void closeTimeTask() {
		if (mTimeOutTimer != null) {
			mTimeOutTimer.cancel();
		}
		mTimeOutTimer = null;
		enableFastBtn = true;
	}

	private void initTimer() {
		if (mTimeOutTimer == null) {
			mTimeOutTimer = new TimeOutTimer(LOADING_THREE, LOADING_THREE);
		}
	}

	private void initLocation() {
		LocationManageUtil locationManger = LocationManageUtil.getInstance();
		// Does nothing unless the manager is stopped; in that case the last fix is reused, or a
		// new one is requested with this activity as listener.
		if (locationManger.isStop()) {
			AMapLocation lastLocation = locationManger.getLocation();
			if (lastLocation != null) {
				mLongitude = lastLocation.getLongitude();
				mLatitude = lastLocation.getLatitude();
			} else {
				locationManger.startLocation(this);
			}
		}
	}

	@Override
	public void onReceiveLocation(AMapLocation location, String address, String describe) {
		if (location != null) {
			mLongitude = location.getLongitude();
			mLatitude = location.getLatitude();
		}
	}

	/**
	 * Sends the coordinates with two empty strings and the token; the reply arrives in
	 * onHttpRecvOK or onHttpRecvError under the FAST_LOGIN tag.
	 */
	private void reqFastLogin(String token) {
		TaskManager.startHttpDataRequset(
		        WelleRenGas.getInstance().fastLogin(mLongitude, mLatitude, "", "", token), this);
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object extraObj, Object result) {
		dismissLoading();
		if (HttpTagDispatch.HttpTag.FAST_LOGIN.equals(tag)) {
			final UserInfo userInfo = (UserInfo) result;
			// Only msgcode 100 takes the success path; a null reply or any other code shows the
			// message, if there is one, and logs out the stored user.
			if (userInfo != null && userInfo.getMsgcode() == 100) {
				// A newly registered user is saved right away and sent to the registration-success
				// page; an existing user goes through the device check below.
				if (userInfo.isRegister()) {
					// 注册成功
					UserPersonalInfo info = userInfo.getMember();
					if (info != null) {
						JPushInitUtil.setAliasAndTags(this, info.getCode(), info.getTags());
						InfoConfigUtil.WriteLoginPhone(info.getPhone());
					}
					UserInfoDBHelper.getInstance().saveUserInfo(userInfo);
					WelleRenGas.getInstance().setBaseServer(userInfo.getServiceurl(), userInfo.getSecurepayurl());
					sendBroadcast(new Intent("com.welleren.app.action.USER_INFO_CHANGED"));
					sendBroadcast(new Intent("com.welleren.app.action.USER_LOGIN"));

					startRegisterSuccess();
				} else {
					// 添加设备验证
					mUserInfo = userInfo;
					// With imeiverify 0, the user is saved and goes home. Otherwise, a phone found
					// in WHITE_LIST skips verification, and any other phone opens device
					// verification. If the phone is empty, nothing is saved and the screen stays
					// put.
					if (userInfo.getImeiverify() == 0) {
						saveUserInfo();
						quitLoginActivity(false, true);
					} else {
						UserPersonalInfo info = userInfo.getMember();
						String phone = "";
						if (info != null) {
							phone = info.getPhone();
						}
						if (!TextUtils.isEmpty(phone)) {
							for (int i = 0; i < WelleRenGas.WHITE_LIST.length; i++) {
								if (phone.equals(WelleRenGas.WHITE_LIST[i])) {
									saveUserInfo();
									quitLoginActivity(false, true);
									return;
								}
							}
							startDeviceVerify(phone);
						}
					}
				}
			} else {
				if (userInfo != null) {
					TipsToast.getInstance().showTipsError(userInfo.getMsg());
				}
				UserInfoDBHelper.getInstance().logoutUserInfo();
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errCode, String errDesc) {
		dismissLoading();
		if (HttpTagDispatch.HttpTag.FAST_LOGIN.equals(tag)) {
			if (!TextUtils.isEmpty(errDesc)) {
				TipsToast.getInstance().showTipsError(errDesc);
			} else {
				TipsToast.getInstance().showTipsError(getString(R.string.login_failed));
			}
		}
	}

	private void startRegisterSuccess() {
		StatService.onEvent(this, "event_fast_register_done", this.getString(R.string.register_event_done), 1);
		Intent intent = new Intent(this, ActivityRegisterSuccess.class);
		startActivityForResult(intent, REQ_REGISTER_SUCCESS);
	}

	private void saveUserInfo() {
		// Needs mUserInfo and its member to be non-null. The stored user is logged out before
		// saving so the new record replaces the old one.
		JPushInitUtil.setAliasAndTags(this, mUserInfo.getMember().getCode(), mUserInfo.getMember().getTags());
		UserInfoDBHelper.getInstance().logoutUserInfo();
		UserInfoDBHelper.getInstance().saveUserInfo(mUserInfo);
		WelleRenGas.getInstance().setBaseServer(mUserInfo.getServiceurl(), mUserInfo.getSecurepayurl());
		sendBroadcast(new Intent("com.welleren.app.action.USER_INFO_CHANGED"));
		sendBroadcast(new Intent("com.welleren.app.action.USER_LOGIN"));

		InfoConfigUtil.WriteLoginPhone(mUserInfo.getMember().getPhone());
	}

	/**
	 * Passes the phone and the whole reply to the verification page; only its RESULT_OK completes
	 * the login in onActivityResult.
	 */
	private void startDeviceVerify(String phone) {
		Intent intent = new Intent(this, ActivityDeviceVerify.class);
		intent.putExtra("phone", phone);
		intent.putExtra("content", mUserInfo);
		startActivityForResult(intent, REQ_DEVICE_VERIFY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQ_REGISTER_SUCCESS: {
				if (resultCode == RESULT_OK) {
					// Goes to the home page and finishes only when the result is RESULT_OK and
					// carries data.
					if (data != null) {
						quitRegisterActivity();
					}
				}
				break;
			}
			case REQ_DEVICE_VERIFY: {
				if (resultCode == RESULT_OK) {
					if (mUserInfo != null) {
						// Sets imeiverify to 0 before saving so that the stored record counts as
						// verified; navigation home happens even if mUserInfo is null.
						mUserInfo.setImeiverify(0);
						saveUserInfo();
					}
					quitLoginActivity(false, true);
				}
				break;
			}
		}
	}

	private void quitRegisterActivity() {
		Utility.toHomePageAct(this);
		finish();
	}

	/**
	 * Sets a result, with a login_type extra unless it is a cancel, then opens the home page
	 * without finishing this activity.
	 */
	private void quitLoginActivity(boolean isCancel, boolean isLogin) {
		if (isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra("login_type", isLogin ? "login_normal" : "login_register");
			setResult(RESULT_OK, intent);
		}
		Utility.toHomePageAct(this);
	}

	/**
	 * Sets the same result as quitLoginActivity but finishes this activity instead of opening the
	 * home page.
	 */
	private void quitActivity(boolean isCancel, boolean isLogin) {
		if (isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra("login_type", isLogin ? "login_normal" : "login_register");
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	private void toLoginPage() {
		Intent intent = new Intent(this, ActivityLogin.class);
		startActivity(intent);
	}

	private boolean enableFastBtn = true;

	/**
	 * Only onFinish matters; it re-enables the fast login button once the 3 s throttle ends.
	 */
	private class TimeOutTimer extends CountDownTimer {

		public TimeOutTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			enableFastBtn = true;
		}
	}
}
