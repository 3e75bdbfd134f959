/*
 * Asks the signed-in user to re-enter their login password before changing the phone number. The
 * phone number is read from the stored user record and shown masked. The password is checked
 * locally and then sent with that phone number as a login request. A good reply replaces the
 * stored user record and opens the phone-number change screen, whose OK result is passed back so
 * the caller can close this step as well.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.UserPersonalInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.StringUtil;

/**
 * 设置--手机号更改：验证登录密码
 */
public class MineSettingChangePhoneVerifyPwd extends BaseActivity{
    /**
     * Request code for the phone-number change screen; onActivityResult matches on it to forward
     * the result.
     */
    private static final int REQ_NEXT = 201;
    private ImageView mBtnBack;
    private Button mBtnNext;
    private LoadingDialog mLoadingDialog;
    private TextView mTvPhone;
    private EditText mEtPwd;
    
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_change_phone_verify_pwd);
	}
	
	@Override
	public void initView() {
        mLoadingDialog = new LoadingDialog(MineSettingChangePhoneVerifyPwd.this);
        // findWidget has to run before setData, because setData writes into mTvPhone.
        findWidget();
        setListener();
        setData();
	}
	
    /**
     * Full phone number from the stored member record and the account name sent in the login
     * request; it stays null when no user or member is stored.
     */
    private String mPhone;
	 private void setData() {
	     UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
	     if(userInfo!=null){
	         UserPersonalInfo member = userInfo.getMember();
             if(member!=null){
                 mPhone = member.getPhone();
                 // Only the masked form is displayed; the unmasked number stays in mPhone for the
                 // request.
                 mTvPhone.setText(StringUtil.encryptionNumber(mPhone));
             }
	     }
    }
	
	private void findWidget() {
        mBtnBack = (ImageView)findViewById(R.id.title_left_iv);
        mBtnNext = (Button)findViewById(R.id.btn_next);
        mTvPhone = (TextView)findViewById(R.id.tv_phone);
        mEtPwd = (EditText)findViewById(R.id.et_pwd);
        initTitleBar();
    }
	 private void initTitleBar() {
	        setLeftIC(true, R.drawable.selector_back_bg);
	        setTextStr(true, "验证登录密码");
	    }
	
	 private void setListener() {
        mBtnBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }
	
	@Override
	public void onClickEvent(View view) {
	    switch (view.getId()) {
        case R.id.title_left_iv:
            finish();
            break;
        case R.id.btn_next:
            loginUser();
            break;
        default:
            break;
        }
	}
	private void showLoading() {
        // The isShowing check stops repeated taps from calling showDlg on a dialog that is already
        // open.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
        }
    }
    private void dismissLoading() {
        if (null != mLoadingDialog) {
            mLoadingDialog.closeDlg();
        }
    }
    
    /**
     * Validates the trimmed password first: an empty field shows one tip and fewer than six
     * characters shows another, so "12345" stops here while "123456" goes on. Both failures
     * refocus the field and send nothing.
     */
    private void loginUser() {
        String password = mEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            mEtPwd.requestFocus();
            TipsToast.getInstance().showTipsError(getString(R.string.login_pwd_empty));
            return;
        } else if (password.length() < 6) {
            TipsToast.getInstance().showTipsError(getString(R.string.register_pwd_length_tips));
            mEtPwd.requestFocus();
            return;
        }
        showLoading();
        // The reply comes back through onHttpRecvOK or onHttpRecvError tagged LOGIN_USER, and each
        // of them closes the loading dialog.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().loginUser(mPhone, password), MineSettingChangePhoneVerifyPwd.this);
    }
    
    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag httpTag, Object param, Object task) {
        // The dialog is dismissed before the tag check, so it closes for any reply that reaches
        // this screen.
        dismissLoading();
        if (HttpTagDispatch.HttpTag.LOGIN_USER.equals(httpTag)) {
            UserInfo ui = (UserInfo) task;
            // Only a non-null reply with msgcode 100 counts as verified; any other reply shows the
            // server message, if there is one, and refocuses the password field.
            if (ui != null && ui.getMsgcode() == 100) {
                // The old record is cleared before the new one is saved, so the stored user is
                // replaced by this login's result rather than merged with it.
                UserInfoDBHelper.getInstance().logoutUserInfo();
                UserInfoDBHelper.getInstance().saveUserInfo(ui);
                Intent intent = new Intent(MineSettingChangePhoneVerifyPwd.this,MinePersonalMessageChangePhoneNumber.class);
                startActivityForResult(intent, REQ_NEXT);
            } else {
                if (ui != null) {
                    TipsToast.getInstance().showTipsError(ui.getMsg());
                }
                mEtPwd.requestFocus();
            }
        }
    }
    
    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode errorCode, String msg) {
        dismissLoading();
        if (HttpTagDispatch.HttpTag.LOGIN_USER.equals(httpTag)) {
            // A no-connection error gets the network tip; every other error code gets the
            // verification-failed tip.
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
                TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showTipsError(getString(R.string.validation_phone_failed));
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQ_NEXT:
            // Only an OK result is forwarded. On cancel this screen stays open so the user can try
            // again.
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
