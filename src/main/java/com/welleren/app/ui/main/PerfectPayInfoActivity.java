/*
 * Collects a payment password and an optional small-amount password-free limit, then saves them
 * through a SAVE_PERFECT_ACCOUNT request. Clicks go to onClickEvent, which toggles the
 * password-free switch or runs validateInput before submitPerfectInfo. On success the response
 * handler updates the stored login info, broadcasts the change, and either shows a confirm dialog
 * (when started from registration) or finishes. Back and the back button both finish with
 * RESULT_CANCELED.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welleren.app.R;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.MemberSetting;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ConfirmDialog;
import com.welleren.app.ui.view.HyperLinkListener;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.manager.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.task.TaskExecutor;

public class PerfectPayInfoActivity extends BaseActivity implements HyperLinkListener {

    private LinearLayout backLayout;
    private EditText payPwdEdit;
    private EditText payPwdConfirmEdit;
    private Button commitButton;
    private ImageView freeSwitchIcon;
    private EditText freeMoneyEdit;
    private RelativeLayout freeMoneyLayout;
    /**
     * Drives the switch icon, the visibility of the amount row, and the "1"/"0" flag sent and
     * stored.
     */
    private boolean freeMoneyEnabled;

    private LoadingDialog waitDialog;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.perfect_pay_info_activity);
    }

    @Override
    public void initViews() {
        this.backLayout = (LinearLayout) findViewById(R.id.ll_back);
        this.payPwdEdit = (EditText) findViewById(R.id.et_pay_pwd);
        this.payPwdConfirmEdit = (EditText) findViewById(R.id.et_pay_pwd_confirm);
        this.freeMoneyEdit = (EditText) findViewById(R.id.et_free_money);
        this.freeSwitchIcon = (ImageView) findViewById(R.id.iv_small_free);
        this.commitButton = (Button) findViewById(R.id.btn_commit);
        this.freeMoneyLayout = (RelativeLayout) findViewById(R.id.rl_small_free);
        this.waitDialog = new LoadingDialog(this);

        bindListeners();

        initFreeMoneyDefault();
    }

    private void bindListeners() {
        this.backLayout.setOnClickListener(this);
        this.commitButton.setOnClickListener(this);
        this.freeSwitchIcon.setOnClickListener(this);
    }

    private void initFreeMoneyDefault() {
        this.freeMoneyEnabled = true;
        updateFreeMoneyView();
        // Starts with the switch on and an amount of 500 already filled in.
        this.freeMoneyEdit.setText("500");
    }

    @Override
    public void onBackPressed() {
        // System back is handled like the back button: the activity finishes cancelled instead of
        // by default.
        finishWithResult(true, true);
    }

    @Override
    public void onClickEvent(View view) {
        if (view == this.backLayout) {
            finishWithResult(true, true);
        } else if (view == this.freeSwitchIcon) {
            freeMoneyEnabled = !freeMoneyEnabled;
            updateFreeMoneyView();
        } else if (view == this.commitButton) {
            if (validateInput()) {
                submitPerfectInfo();
            }
        }
    }

    @Override
    public void onProtocolClick() {
        openProtocolPage();
    }

    final void finishWithResult(boolean isCancel, boolean isRecharge) {
        if (isCancel) {
            // The caller gets RESULT_CANCELED with no data, so it cannot tell back apart from any
            // other cancel.
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            // On success the caller reads "register_return_type", whose value is chosen by
            // isRecharge.
            data.putExtra("register_return_type",
                    isRecharge ? "return_normal" : "return_recharge");
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    private void openProtocolPage() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_title", getString(R.string.perfect_pay_protocal_title));
        intent.putExtra("web_url", "http://mobilewebservice.example:19080/agreement/payagreement.htm");
        startActivity(intent);
    }

    private boolean validateInput() {
        // Checks run in a fixed order; the first failure shows a warning, focuses the offending
        // field and stops, so only one message shows at a time.
        String pwd = payPwdEdit.getText().toString().trim();
        String confirmPwd = payPwdConfirmEdit.getText().toString().trim();
        String freeCount = freeMoneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastManager.getInstance().showWarning(getString(R.string.perfect_pay_pwd_tips));
            payPwdEdit.requestFocus();
            return false;
        } else if (pwd.length() < 6) {
            ToastManager.getInstance().showWarning(getString(R.string.perfect_pay_pwd_length_tips));
            payPwdEdit.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(confirmPwd)) {
            ToastManager.getInstance().showWarning(getString(R.string.perfect_pay_confirm_pwd_tips));
            payPwdConfirmEdit.requestFocus();
            return false;
        } else if (!pwd.equals(confirmPwd)) {
            ToastManager.getInstance().showWarning(getString(R.string.perfect_pay_pwd_confirm_tips));
            payPwdConfirmEdit.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(freeCount)) {
            ToastManager.getInstance().showWarning(getString(R.string.perfect_pay_free_money_tips));
            freeMoneyEdit.requestFocus();
            return false;
        } else if ("0".equals(freeCount)) {
            ToastManager.getInstance().showWarning(getString(R.string.perfect_pay_free_money_limit_tips));
            freeMoneyEdit.requestFocus();
            return false;
        }
        return true;
    }

    private void updateFreeMoneyView() {
        freeSwitchIcon.setImageResource(freeMoneyEnabled ? R.drawable.icon_slider_open : R.drawable.icon_slider_close);
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
        // toggled.
        freeMoneyLayout.setVisibility(freeMoneyEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    private void submitPerfectInfo() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        // Without login info nothing is sent and no wait dialog appears.
        if (loginInfo != null) {
            String payPwd = payPwdEdit.getText().toString().trim();
            String freeAmount = freeMoneyEdit.getText().toString().trim();
            showWaitDialog();
            TaskExecutor.execute(ApiService.getInstance().getSavePerfectAccountRequest(
                            loginInfo.getMemberid(), payPwd,
                            freeMoneyEnabled ? "1" : "0", freeAmount),
                    this);
        }
    }

    private void showWaitDialog() {
        // The isShowing check keeps a second tap from showing the dialog twice.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.showMessage(getString(R.string.dialog_wait_msg));
        }
    }

    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismissDialog();
        }
    }

    private void saveLocalInfo() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            // Marks the account as completed locally, so the stored state matches the server
            // without another request.
            loginInfo.setPerfect(1);
            MemberSetting memberSetting = loginInfo.getMemberSetting();
            memberSetting.setPayStatus(freeMoneyEnabled ? "1" : "0");
            try {
                // If the amount does not parse as a Long, the exception is caught and the login
                // info is still saved and broadcast.
                memberSetting.setMoney(freeMoneyEnabled ? Long.valueOf(freeMoneyEdit.getText().toString().trim()) : 0l);
                loginInfo.setMemberSetting(memberSetting);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoginManager.getInstance().saveLoginInfo(loginInfo);
            // Tells other screens that the stored login info changed.
            this.sendBroadcast(new Intent("com.welleren.app.action.LOGIN_INFO_CHANGED"));
        }
    }

    @Override
    public void onResponse(HttpTag httpTag, Object requestObject, Object responseObject) {
        // The dialog is dismissed before the tag check, so every response closes it.
        dismissWaitDialog();
        if (HttpTag.SAVE_PERFECT_ACCOUNT.equals(httpTag)) {
            BaseResponse response = (BaseResponse) responseObject;
            // A msgcode of 100 is success; otherwise the server message is shown, or a generic
            // failure text when the body is null.
            if (response == null || response.getMsgcode() != 100) {
                ToastManager.getInstance().showWarning(response != null
                        ? response.getMsg() : getString(R.string.perfect_pay_commit_failed));
            } else {
                saveLocalInfo();
                // Callers that set "is_register_perfect" get a dialog instead of a toast and an
                // immediate finish.
                boolean isPerfectFromRegister = getIntent().getBooleanExtra("is_register_perfect", false);
                if (isPerfectFromRegister) {
                    showRegisterPerfectAlert();
                } else {
                    ToastManager.getInstance().showSuccess(getString(R.string.perfect_pay_commit_success));
                    finish();
                }
            }
        }
    }

    private void showRegisterPerfectAlert() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleText(getString(R.string.perfect_pay_alert_title));
        confirmDialog.setMessageText(getString(R.string.perfect_pay_alert_message));
        confirmDialog.setRightButton(getString(R.string.perfect_pay_alert_right_btn), new RegisterAlertConfirmListener(this, confirmDialog));
        confirmDialog.setLeftButton(getString(R.string.perfect_pay_alert_left_btn), new RegisterAlertCancelListener(this, confirmDialog));
        // Not cancelable, so the dialog closes only through one of its two buttons.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    @Override
    public void onRequestError(HttpTag httpTag, HttpCode httpCode, String errMsg) {
        // Errors also close the dialog first, so a failed request never leaves it on screen.
        dismissWaitDialog();
        if (HttpTag.SAVE_PERFECT_ACCOUNT.equals(httpTag)) {
            ToastManager.getInstance().showWarning(getString(R.string.perfect_pay_commit_failed));
        }
    }
}
