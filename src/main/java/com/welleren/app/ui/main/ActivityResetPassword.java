/*
 * Lets the user set a new password for the phone number passed in the "phone" extra. On commit,
 * checkInputData validates both fields. Only if they pass does resetPwd show a loading dialog and
 * start the reset request. The reply arrives in onHttpRecvOK or onHttpRecvError, and both close
 * the dialog first. A successful reply opens the success screen; when that screen returns
 * RESULT_OK, this activity finishes with RESULT_OK. Back and the title arrow finish with
 * RESULT_CANCELED.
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
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;

public class ActivityResetPassword extends BaseActivity {
    private Button mBtnCommit;
    private EditText mEtConfirmPwd;
    private EditText mEtNewPwd;
    private ImageView mLlBack;
    private LoadingDialog mLoadingDialog;
    private String mPhone;
    private static final int REQ_RESET_PWD_SUCCESS = 201;

    public void setContentLayout() {
        setContentView(R.layout.activity_reset_password);
    }

    public void initView() {
        this.mLlBack = (ImageView) findViewById(R.id.title_left_iv);
        this.mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        this.mEtConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
        this.mBtnCommit = (Button) findViewById(R.id.btn_commit);
        this.mLoadingDialog = new LoadingDialog(this);
        this.mPhone = getIntent().getStringExtra("phone");
        initTitleBar();
        initListener();
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "密码重置");
    }

    public void onClickEvent(View v) {
        // If validation fails, the else-if below fails as well, because the clicked view is the
        // commit button. The click then does nothing beyond the error toast.
        if (v == this.mBtnCommit && checkInputData()) {
            resetPwd();
        } else if (v == this.mLlBack) {
            quitActivity(true);
        }
    }

    private void initListener() {
        this.mBtnCommit.setOnClickListener(this);
        this.mLlBack.setOnClickListener(this);
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which shows its toast and
     * focuses the field at fault. Both values are trimmed, so "  12345 " counts as 5 characters
     * and fails the 6-character minimum, while "abcdef" and "abcdef " match.
     */
    private boolean checkInputData() {
        String newPwd = this.mEtNewPwd.getText().toString().trim();
        String confirmPwd = this.mEtConfirmPwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            TipsToast.getInstance().showTipsError(getString(R.string.forget_pwd_new_pwd_tips));
            this.mEtNewPwd.requestFocus();
            return false;
        } else if (newPwd.length() < 6) {
            TipsToast.getInstance().showTipsError(getString(R.string.forget_pwd_length_tips));
            this.mEtNewPwd.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(confirmPwd)) {
            TipsToast.getInstance().showTipsError(getString(R.string.forget_pwd_confirm_pwd_tips));
            this.mEtConfirmPwd.requestFocus();
            return false;
        } else if (!newPwd.equals(confirmPwd)) {
            TipsToast.getInstance().showTipsError(getString(R.string.forget_pwd_confirm_tips));
            this.mEtConfirmPwd.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    private void showLoading() {
        // The dialog is skipped when already showing, so a second commit while waiting does not
        // call showDlg again.
        if (this.mLoadingDialog != null && !this.mLoadingDialog.isShowing()) {
            this.mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
        }
    }

    private void dismissLoading() {
        if (this.mLoadingDialog != null) {
            this.mLoadingDialog.closeDlg();
        }
    }

    private void resetPwd() {
        // The field is read again here rather than passed from checkInputData; the same trim keeps
        // it identical to the value that was validated.
        String newPwd = this.mEtNewPwd.getText().toString().trim();
        showLoading();
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().resetPwd(this.mPhone, newPwd), this);
    }

    private void startResetPwdSuccess() {
        startActivityForResult(new Intent(this, ActivityResetPwdSuccess.class), REQ_RESET_PWD_SUCCESS);
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object tesk, Object data) {
        dismissLoading();
        // Only the RESET_PWD reply is handled. A null body shows the generic failure text, a
        // msgcode other than 100 shows the server's own message, and 100 counts as success.
        if (HttpTagDispatch.HttpTag.RESET_PWD.equals(tag)) {
            ResponseRet ret = (ResponseRet) data;
            if (ret == null) {
                TipsToast.getInstance().showTipsError(getString(R.string.reset_pwd_failed));
            } else if (ret.getMsgcode() != 100) {
                TipsToast.getInstance().showTipsError(ret.getMsg());
            } else {
                startResetPwdSuccess();
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode error, String msg) {
        dismissLoading();
        if (HttpTagDispatch.HttpTag.RESET_PWD.equals(tag)) {
            TipsToast.getInstance().showTipsError(getString(R.string.reset_pwd_failed));
        }
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result leaves this screen open.
        if (requestCode == REQ_RESET_PWD_SUCCESS && resultCode == RESULT_OK) {
            quitActivity(false);
        }
    }

    private void quitActivity(boolean isCanneled) {
        if (isCanneled) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        quitActivity(true);
    }
}
