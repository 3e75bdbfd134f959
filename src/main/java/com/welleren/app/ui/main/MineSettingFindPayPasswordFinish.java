/*
 * Last input step of pay-password recovery: takes the ID type and number passed from the earlier
 * screen and checks the new pay password locally. It then sends the password together with the
 * stored member id and those ID values. Validation runs as a chain in which each method calls the
 * next only when its own check passes: new password not empty, at least six characters,
 * confirmation not empty, both entries equal. A good reply opens the success screen, and an OK
 * result from that screen is passed back and closes this one.
 */
package com.welleren.app.ui.main;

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
 * 我的--设置--支付密码找回
 * 重置支付密码页面
 */
public class MineSettingFindPayPasswordFinish extends BaseActivity {
	private static final int REQ_SUCCESS = 201;
	private ImageView mBtnBack;
	private Button mBtnCommit;
	private EditText mEtPassword, mEtConfirmPassword;
	/**
	 * The ID values come from the intent once; the two password fields are refilled on every
	 * commit tap.
	 */
	private String mIdNumber, mIdType, mPassword, mPasswordConfirm;
	private Intent intent,intentData;
	private LoadingDialog mLoadingDialog;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_find_pay_pwd_reset);
	}

	@Override
	public void initView() {
		mLoadingDialog = new LoadingDialog(MineSettingFindPayPasswordFinish.this);
		// The intent is read first so the ID values are ready before any request can be sent.
		getDataFromIntent();
		findWidget();
		initTitleBar();
		setListener();
	}

    /** 设置相关头部 */
	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "支付密码找回");
	}

	/** 解析从上一个页面传递过来的数据 */
	private void getDataFromIntent() {
		intentData = getIntent();
		// Both extras are null if the sender left them out, and they are passed to the request as
		// they are.
		mIdNumber = intentData.getStringExtra("idNumber");
		mIdType = intentData.getStringExtra("idType");
	}

	/** 设置监听器 */
	private void setListener() {
		mBtnBack.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
	}
	
	/** 创建对应的控件对象 */
	private void findWidget() {
		mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
		mBtnCommit = (Button) findViewById(R.id.btn_commit);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		mEtConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
	}
	
    /**
     * The nePhone parameter carries the new pay password, since the only caller passes mPassword.
     * Nothing is sent and no dialog is shown when no user is stored.
     */
    public void updateMemberAccountPwd(String nePhone){
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if(userInfo!=null){
         mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg)); 
         String memberid = userInfo.getMemberid();
         TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
                 .updateMemberAccountPwd(memberid, mIdType,mIdNumber,nePhone), this);
        }
    }
    
    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag httpTag, Object param, Object task) {
        super.onHttpRecvOK(httpTag, param, task);
        // Only the update tag is handled. Msgcode 100 on a non-null reply opens the success
        // screen; anything else closes the dialog and shows the server message if there is one.
        if(HttpTagDispatch.HttpTag.UPDATE_MEMEBER_ACCOUNT_PWD.equals(httpTag)){
            ResponseRet ret = (ResponseRet) task;
            if(ret!=null && ret.getMsgcode()==100){
                TipsToast.getInstance().showTipsSuccess(getResources().getString(R.string.operation_success));
                mLoadingDialog.closeDlg();
                intent = new Intent(MineSettingFindPayPasswordFinish.this,MineSettingFindPayPasswordFinishSucess.class);
                // The success screen reports OK when left by either back path, and that result is
                // handled in onActivityResult.
                startActivityForResult(intent, REQ_SUCCESS);
            }else{
                mLoadingDialog.closeDlg();
                if(ret!=null){
                    TipsToast.getInstance().showTipsError(ret.getMsg());
                }
            }
        }
    }
    
    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode errorCode, String msg) {
        // Every network error closes the dialog and shows the same connection tip.
        mLoadingDialog.closeDlg();
        TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
    }

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.btn_commit:
		    validationPasswordIsNull();
			break;
		default:
			break;
		}
	}

	/** 判断新密码是否为空 */
    private void validationPasswordIsNull() {
        // Both fields are read at the start of the chain; validationPasswordConfirmIsNull reads
        // the confirmation again before it is compared.
        mPassword = mEtPassword.getText().toString();
        mPasswordConfirm = mEtConfirmPassword.getText().toString();
        if(TextUtils.isEmpty(mPassword)){
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.input_new_pay_password));
        }else{
            validationPasswordLength();
        }
    }
    /** 判断确认密码是否为空 */
    private void validationPasswordConfirmIsNull() {
        mPasswordConfirm = mEtConfirmPassword.getText().toString();
        if(TextUtils.isEmpty(mPasswordConfirm)){
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.confirm_password_cannot_null));
        }else{
            validationTwoPasswordIsSame();
        }
    }
    
    /** 判断密码长度是否合法 */
    private void validationPasswordLength() {
        // Six or more characters pass, so "12345" is rejected and "123456" goes on to the
        // confirmation check.
        if(mPassword.length()>=6){
            validationPasswordConfirmIsNull();
        }else{
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.perfect_pay_pwd_length_tips));
        }
    }

    // 判断两次输入的是否一致
    private void validationTwoPasswordIsSame() {
        // Exact string comparison without trimming, so a trailing space in one field counts as a
        // mismatch.
        if(mPasswordConfirm.equals(mPassword)){
            updateMemberAccountPwd(mPassword);
        }else{
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.two_times_input_not_same_));
        }
    }
	
    /**
     * 处理页面返回处理完 **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQ_SUCCESS:
            // Only an OK result is forwarded and closes this screen. With no break, control then
            // runs into default, which only breaks.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        default:
            break;
        }
    }

}
