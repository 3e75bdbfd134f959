/*
 * Logs a user in by phone and password, and routes to registration, password recovery or device
 * verification as needed. loginUser checks the input and sends the request. onHttpRecvOK saves the
 * session at once when the reply needs no device check or the phone is in WelleRenGas.WHITE_LIST;
 * otherwise it opens device verification and saves only after that returns OK. saveUserInfo writes
 * state in a set order: push alias, clear the old user, store the new one, point the API at the
 * returned servers, broadcast, remember the phone. A long press on the title opens a server
 * address dialog when both test flags are on.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.config.Constants;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.UserPersonalInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.DialogUtil;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.JPushInitUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.utils.Utility;

/**
 * @Description 用户登录页面
 */
public class ActivityLogin extends BaseActivity {
	/**
	 * Request codes that onActivityResult uses to tell the registration and verification results
	 * apart.
	 */
	private static final int REQ_REGISTER = 201;
	private static final int REQ_DEVICE_VERIFY = 202;

	private EditText mEtPhone;//手机号输入栏
	private EditText mEtPwd;//密码输入栏

	private Button mBtnCommit;//具体登录按钮
	private ImageView mIvClear;//清除手机号按钮
	private TextView mTvRegister;//注册按钮
	private TextView mTvForgetPwd;//忘记密码按钮
	private TextView mTitleTv;//标题栏
	private CheckBox mPwdCb;//设置密码是否可见
	private View mChangeIpBg;

	private UserInfo mUserInfo;
	/**
	 * When true, initView opens registration at once.
	 */
	private boolean mIsLoginRegister;//是否直接进入注册页面
	private LoadingDialog mLoadingDialog;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initView() {
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mBtnCommit = (Button) findViewById(R.id.btn_commit);
		mIvClear = (ImageView) findViewById(R.id.iv_clear);
		mTvRegister = (TextView) findViewById(R.id.title_rigth_tv);
		mTvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		mTitleTv = (TextView) findViewById(R.id.title_center_tv);
		mChangeIpBg = findViewById(R.id.change_ip_bg_v);
		mPwdCb = (CheckBox)findViewById(R.id.pwd_cb);
		mLoadingDialog = new LoadingDialog(this);
		mIsLoginRegister = getIntent().getBooleanExtra("is_login_register",false);

		initTitleBar();

		// Registration is started before listeners and data are set up, and initView still
		// finishes its setup afterwards.
		if(mIsLoginRegister){
			startRegister();
		}
        initListener();
        initData();
	}




    /**
     * 初始化标题栏
     * */
    private void initTitleBar(){
        setTextStr(true,"登录");
        setRightTextAndTextColorAndTextSize(true, "注册", R.color.selector_black_title_bar_text,15);
    }
	/**
	 * 初始化监听
	 * */
	private void initListener(){
        
		mBtnCommit.setOnClickListener(this);
		mIvClear.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);
        mTitleTv.setOnLongClickListener(new IpClickListener());
		mPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// Moves the cursor back to the end of the text after the display mode
					// switches.
					mEtPwd.setSelection(mEtPwd.getText().length());
				}else{
					mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mEtPwd.setSelection(mEtPwd.getText().length());
				}
			}
		});
		mEtPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit is passed through StringUtil.stringFilter. Writing back with setText
				// re-enters this watcher, and the loop stops once the text equals its filtered
				// form.
				String content = mEtPwd.getText().toString();
				if(!TextUtils.isEmpty(content)){
					String newContent = StringUtil.stringFilter(content);
					if(!content.equals(newContent)){
						mEtPwd.setText(newContent);
						mEtPwd.setSelection(newContent.length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}


	/**
	 * 初始化数据
     * */
	private void initData() {
		String phone = InfoConfigUtil.ReadLoginPhone();

		if(!TextUtils.isEmpty(phone)){
			mEtPhone.setText(phone);
			// The cursor is placed at the end only for an 11-character number.
			if(phone.length()==11){
				mEtPhone.setSelection(phone.length());
			}
		}
	}

	/**
	 * 存储用户信息
	 * */
	private void saveUserInfo(){
		//设置别名
		JPushInitUtil.setAliasAndTags(this, mUserInfo.getMember().getCode(), mUserInfo.getMember().getTags());
		// The old stored user is cleared before the new one is saved.
		UserInfoDBHelper.getInstance().logoutUserInfo();
		//保存用户信息
		UserInfoDBHelper.getInstance().saveUserInfo(mUserInfo);
		// API base addresses are switched to the servers returned in the login reply.
		WelleRenGas.getInstance().setBaseServer(mUserInfo.getServiceurl(), mUserInfo.getSecurepayurl());
		sendBroadcast(new Intent("com.welleren.app.action.USER_INFO_CHANGED"));
		sendBroadcast(new Intent("com.welleren.app.action.USER_LOGIN"));
		InfoConfigUtil.WriteLoginPhone(mUserInfo.getMember().getPhone());
	}

	@Override
	public void onClickEvent(View v) {
		if(v == mBtnCommit){
			loginUser();
		}else if(v == mTvRegister){
			StatService.onEvent(
					ActivityLogin.this,
					"event_login_register_step1",
					getString(R.string.login_event_register),
					1);
			startRegister();
		}else if(v == mTvForgetPwd){
			startForgetPwd();
		}else if(v == mIvClear){
			mEtPhone.setText("");
		}
	}

	private void showLoading(){
        if (null != mLoadingDialog) {
            if(!mLoadingDialog.isShowing()){
                mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
            }
        }
    }
    private void dismissLoading(){
        if (null != mLoadingDialog) {
            mLoadingDialog.closeDlg();
        }
    }
	
	/**
	 * 用户登录
	 * */
	private void loginUser() {
		String phone = mEtPhone.getText().toString().trim();
		String pwd = mEtPwd.getText().toString().trim();

		// Checks run in order: empty phone, phone format, empty password, then length under 6. The
		// first failure focuses its field, shows a toast and returns without a request. Input is
		// trimmed first, so " 123456 " passes as "123456", while "12345" fails on length.
		if(TextUtils.isEmpty(phone)){
			mEtPhone.requestFocus();
			TipsToast.getInstance().showTipsError(getString(R.string.login_account_empty));
			return;
		}
		if(!StringUtil.isPhoneNumber(phone)){
			TipsToast.getInstance().showTipsError(getString(R.string.login_phone_format_error));
			mEtPhone.requestFocus();
			return;
		}
		if(TextUtils.isEmpty(pwd)){
			mEtPwd.requestFocus();
			TipsToast.getInstance().showTipsError(getString(R.string.login_pwd_empty));
			return;
		}
        if(pwd.length()<6){
            TipsToast.getInstance().showTipsError(getString(R.string.register_pwd_length_tips));
            mEtPwd.requestFocus();
            return;
        }
		// The password is stored before the request is sent; quitUser later writes null to clear
		// it.
		InfoConfigUtil.WriteLoginPwd(pwd);
		showLoading();
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().loginUser(phone, pwd), this);
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object extij, Object obj) {
		dismissLoading();
		if (HttpTagDispatch.HttpTag.LOGIN_USER.equals(tag)) {
			UserInfo info = (UserInfo) obj;
			// msgcode 100 marks success; imeiverify 0 means no device check, so the session is
			// saved and the page exits as a normal login.
			if (null != info && info.getMsgcode() == 100) {
				mUserInfo = info;
				LogUtil.i("log_test", "info.getImeiverify(): " + info.getImeiverify());
				if (info.getImeiverify() == 0) {
					saveUserInfo();
					quitActivity(false,true);
				} else {
					UserPersonalInfo memberInfo = info.getMember();
					String phone = "";
					if (null != memberInfo) {
						phone = memberInfo.getPhone();
					}
					boolean isSkip = false;
					if (!TextUtils.isEmpty(phone)) {
						// Linear exact-match scan; an empty or missing member phone never matches.
						for (int i = 0; i < WelleRenGas.WHITE_LIST.length; i++) {
							if (phone.equals(WelleRenGas.WHITE_LIST[i])) {
								isSkip = true;
								break;
							}
						}
					}
					if (isSkip) {   //白名单
						saveUserInfo();
						quitActivity(false,true);
					} else {
						startDeviceVerify();
					}
				}
			}else{
				// A failed reply clears any stored user; a null reply shows no toast.
				UserInfoDBHelper.getInstance().logoutUserInfo();
				if (null != info) {
					TipsToast.getInstance().showTipsError(info.getMsg());
				}
				mEtPhone.requestFocus();
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errCode, String errMsg) {
        dismissLoading();
		if(HttpTagDispatch.HttpTag.LOGIN_USER.equals(tag)){
			// The engine's error text is shown when present, otherwise a generic login-failed
			// message.
			if(!TextUtils.isEmpty(errMsg)){
			    TipsToast.getInstance().showTipsError(errMsg);
			}else{
				TipsToast.getInstance().showTipsError(getString(R.string.login_failed));
			}
		}
	}
	
	/**
	 * 跳转注册页
	 * */
	private void startRegister(){
		Intent i = new Intent(this, ActivityRegister.class);
		startActivityForResult(i, REQ_REGISTER);
	}
	
	/**
	 * 进入忘记密码页面
	 * */
	private void startForgetPwd(){
		Intent i = new Intent(this, ActivityForgetPwd.class);
		startActivity(i);
	}
	
	/**
	 * 进入充值页面
	 * */
	private void startRecharge(){
		Intent intent = new Intent(this, ActivityRecharge.class);
		startActivity(intent);
	}

	/**
	 * 进入设备绑定页面
	 * */
	private void startDeviceVerify(){
		Intent i = new Intent(this, ActivityDeviceVerify.class);
		i.putExtra("phone", mEtPhone.getText().toString().trim());
		// The whole login reply is passed on, while the phone comes from the input field rather
		// than from the reply.
		i.putExtra("content", mUserInfo);
		startActivityForResult(i, REQ_DEVICE_VERIFY);
	}

	/**
	 * 关闭页面
	 * */
	private void quitActivity(boolean isError,boolean isNormalLogin){
		// The result intent carries "login_normal" or "login_register" so the caller can tell how
		// the user got in.
		if(isError){
			setResult(RESULT_CANCELED);
		}else{
			Intent resultIntent = new Intent();
			String type = "login_register";
			if(isNormalLogin){      //正常登陆
				type = "login_normal";
			}
			resultIntent.putExtra("login_type", type);
			setResult(RESULT_OK, resultIntent);
		}
		Utility.toHomePageAct(this);
	}

	protected void mainExit() {
		UserInfoDBHelper.getInstance().logoutUserInfo();
		ActivityMain.getInstance().mainExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
			case REQ_REGISTER:
				if(resultCode== RESULT_OK){
					// The registration page's return type picks a follow-up page; the activity
					// then exits as a registration login either way.
					String returnTyep = data.getStringExtra("register_return_type");

					if("return_gas".equals(returnTyep)) {
						startGasPlace();
					}else if("return_recharge".equals(returnTyep)){
						startRecharge();
					}

					quitActivity(false,false);
				}
				break;
			case REQ_DEVICE_VERIFY:
				if (resultCode == RESULT_OK) {
					// Verification success clears imeiverify on the cached reply before saving.
					// With no cached reply, the page still exits but nothing is saved.
					if (null != mUserInfo) {
						mUserInfo.setImeiverify(0);
						saveUserInfo();
					}
					quitActivity(false,true);
				}
				break;
		}
	}

	private class IpClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			// Returning false leaves the long press unconsumed.
			if (WelleRenGas.IS_TEST && Constants.IP_SWITCH) {
				showIpConfig(true);
				showIpDialog();
			}
			return false;
		}
	}

	private void showIpDialog() {
		DialogUtil.getIstance().showIpDialog(this, new DialogUtil.IpDialogClickListener() {
			@Override
			public void ipClose() {
				showIpConfig(false);
			}

			@Override
			public void ipSave() {
				// Saving a new server address closes this page and calls mainExit, which clears
				// the stored user and asks ActivityMain to exit.
				showIpConfig(false);
				finish();
				mainExit();
			}
		});
	}

	private void showIpConfig(boolean showConfig) {
		if (showConfig) {
			mChangeIpBg.setVisibility(View.VISIBLE);
		} else {
			mChangeIpBg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, quitUser clears the stored user and password and sets
		// Constants.MYHABITOILTYPE_LOGIN_STATE_FIRST.
		super.onBackPressed();
		quitUser();
	}

	private void quitUser() {
		Constants.MYHABITOILTYPE_LOGIN_STATE_FIRST = true;
		UserInfoDBHelper.getInstance().logoutUserInfo();
		InfoConfigUtil.WriteLoginPwd(null);
	}

	private void startGasPlace(){
	}
}
