/*
 * Lets the user set a payment password and a password-free payment limit, then saves both to the
 * server. A commit tap runs checkInputData, and only when it passes does savePerfectAccount send
 * the request and show the loading dialog. The reply comes back through onHttpRecvOK or
 * onHttpRecvError, tagged SAVE_PERFECT_ACCOUNT. On success, updateUserInfo copies the settings
 * into the locally stored user and broadcasts the change. The page then either shows a dialog,
 * when opened with is_register_perfect, or shows a toast and finishes. mIsFree is the shared
 * state: the switch image, the visibility of the limit row and the values sent all follow it.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.MemberSetting;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.CommonMethodReqUtil;

/**
 * @description 完善支付信息界面<br/>
 */
public class ActivityPerfectPayInfo extends BaseActivity {
    /**
     * Entered in yuan; both the request and the stored setting multiply it by 100, so 500 becomes
     * 50000.
     */
    private static final String DEFAULT_FREE_MONEY = "500";//默认免密支付金额(元)
    private EditText mEtPayPwd;//支付密码
    private EditText mEtConfirmPayPwd;//确认支付密码
    private EditText mEtFreeMoney;//免密支付金额
    private ImageView mIvFree;//免密支付开关
    private Button mBtnCommit;//提交按钮
    private RelativeLayout mRlFree;//免密支付layout
    private LoadingDialog mLoadingDialog;//显示正在获取数据状态

    /**
     * Starts true in initData and flips on each tap of mIvFree.
     */
    private boolean mIsFree;//是否免密支付(true: 切换到开)
    private ImageView mLlBack;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_perfect_pay_info);
    }

    @Override
    public void initView() {
        mLlBack = (ImageView) findViewById(R.id.title_left_iv);
        mEtPayPwd = (EditText) findViewById(R.id.et_pay_pwd);
        mEtConfirmPayPwd = (EditText) findViewById(R.id.et_confirm_pay_pwd);
        mEtFreeMoney = (EditText) findViewById(R.id.et_free_money);
        mIvFree = (ImageView) findViewById(R.id.iv_free);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mRlFree = (RelativeLayout) findViewById(R.id.rl_free);
        mLoadingDialog = new LoadingDialog(this);
        initTitleBar();
        initListener();
        initData();
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "账户安全设置");
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mLlBack.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mIvFree.setOnClickListener(this);
    }

    private void initData() {
        // The switch starts on, so the limit row is visible and prefilled with DEFAULT_FREE_MONEY.
        mIsFree = true;//默认免密支付开启
        changeFreeView();
        mEtFreeMoney.setText(DEFAULT_FREE_MONEY);//默认500元
    }

    /**
     * 根据免密支付情况改变界面
     */
    private void changeFreeView() {
        mIvFree.setImageResource(mIsFree ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        // INVISIBLE keeps the row's space in the layout; the limit field keeps its text, and
        // checkInputData still checks it when the switch is off.
        mRlFree.setVisibility(mIsFree ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == mLlBack) {
            quitActivity(true, true);
        } else if (v == mIvFree) {//免密支付开关
            mIsFree = !mIsFree;
            changeFreeView();
        } else if (v == mBtnCommit) {//提交信息
            if (checkInputData()) {
                savePerfectAccount();
            }
        }
    }

    private boolean checkInputData() {
        // Checks run in a fixed order and stop at the first failure, which shows a toast and
        // focuses the field: empty password, fewer than 6 characters, empty confirmation,
        // mismatch, empty limit, limit equal to the text 0.
        String payPwd = mEtPayPwd.getText().toString().trim();
        String confirmPwd = mEtConfirmPayPwd.getText().toString().trim();
        String freeMoney = mEtFreeMoney.getText().toString().trim();
        if (TextUtils.isEmpty(payPwd)) {
            TipsToast.getInstance().showTipsError(getString(R.string.perfect_pay_pwd_tips));
            mEtPayPwd.requestFocus();
            return false;
        } else if (payPwd.length() < 6) {
            TipsToast.getInstance().showTipsError(getString(R.string.perfect_pay_pwd_length_tips));
            mEtPayPwd.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(confirmPwd)) {
            TipsToast.getInstance().showTipsError(getString(R.string.perfect_pay_confirm_pwd_tips));
            mEtConfirmPayPwd.requestFocus();
            return false;
        } else if (!payPwd.equals(confirmPwd)) {
            TipsToast.getInstance().showTipsError(getString(R.string.perfect_pay_pwd_confirm_tips));
            mEtConfirmPayPwd.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(freeMoney)) {
            TipsToast.getInstance().showTipsError(getString(R.string.perfect_pay_free_money_tips));
            mEtFreeMoney.requestFocus();
            return false;
        } else if ("0".equals(freeMoney)) {
            TipsToast.getInstance().showTipsError(getString(R.string.perfect_pay_free_money_limit_tips));
            mEtFreeMoney.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 保存完善的账户信息
     */
    private void savePerfectAccount() {
        UserInfo user = UserInfoDBHelper.getInstance().getUserInfo();
        // Without a stored user there is no member id to send, so the tap does nothing and no
        // loading dialog appears.
        if (user == null) {
            return;
        }
        String payPwd = mEtPayPwd.getText().toString().trim();
        String freeMoney = mEtFreeMoney.getText().toString().trim();
        showLoading();
        // The switch state is sent as 1 or 0; the limit text is parsed as a whole number of yuan
        // and multiplied by 100, e.g. 500 gives 50000. The limit is sent whether or not the switch
        // is on.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
                .savePerfectAccount(user.getMemberid(), payPwd,
                        mIsFree ? "1" : "0", "" + Long.parseLong(freeMoney) * 100), this);
    }

    /**
     * 显示Loading界面
     */
    private void showLoading() {
        // The isShowing check keeps repeated commits from stacking several loading dialogs.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
        }
    }

    /**
     * 隐藏loading 界面
     */
    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDlg();
        }
    }

    /**
     * Runs only after the server accepts the save. It marks the stored user as perfected and sets
     * the pay status to 1 or 0. The limit is stored times 100 when the switch is on and as 0 when
     * it is off.
     */
    private void updateUserInfo() {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            userInfo.setPerfect(1);

            MemberSetting settings = userInfo.getMemberSetting();
            settings.setPayStatus(mIsFree ? "1" : "0");
            try {
                // A parse failure is printed and uploaded as an error log; the user is still saved
                // below with the perfect flag and pay status already changed.
                settings.setMoney(mIsFree ? Long.valueOf(
                        mEtFreeMoney.getText().toString().trim())
                        * 100
                        : 0);
                userInfo.setMemberSetting(settings);
            } catch (Exception e) {
                e.printStackTrace();
                CommonMethodReqUtil.getInstance().uploadErrLog(e);
            }
            UserInfoDBHelper.getInstance().saveUserInfo(userInfo);
            // 用户信息发生改变
            Intent userChangeIntent = new Intent(
                    "com.welleren.app.action.USER_INFO_CHANGED");
            // Receivers registered for USER_INFO_CHANGED learn that the stored user was rewritten.
            sendBroadcast(userChangeIntent);// 发送广播
        }
    }

    /**
     * 操作成功，显示充值或者进入主页面的对话框
     */
    private void showDoneDialog() {
        // Shown only after a registration flow. Each button closes the dialog and returns
        // RESULT_OK with a different register_return_type.
        final AlertDialog dlg = new AlertDialog(this);
        dlg.setTitle(getString(R.string.operation_success));
        dlg.setMessage(getString(R.string.perfect_pay_alert_message));
        dlg.setOkBtn(getString(R.string.perfect_pay_alert_right_btn),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.closeDlg();
                        // The right button returns return_recharge.
                        quitActivity(false, false);
                    }
                });

        dlg.setCancelBtn(getString(R.string.perfect_pay_alert_left_btn),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.closeDlg();
                        // The left button returns return_normal.
                        quitActivity(false, true);
                    }
                });
        // The dialog cannot be dismissed, so the page closes only through one of its two buttons.
        dlg.setCancelable(false);
        dlg.show();
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object data, Object result) {
        dismissLoading();
        if (HttpTagDispatch.HttpTag.SAVE_PERFECT_ACCOUNT.equals(tag)) {
            ResponseRet responseRet = (ResponseRet) result;
            // Msgcode 100 means success; any other code shows the server's message, and a null
            // result shows the generic failure text.
            if (responseRet != null && responseRet.getMsgcode() == 100) {
                updateUserInfo();
                // Pages opened with is_register_perfect set show the done dialog; all others show
                // a success toast and close.
                if (getIntent().getBooleanExtra("is_register_perfect", false)) {
                    showDoneDialog();
                } else {
                    TipsToast.getInstance().showTipsSuccess(getString(R.string.perfect_pay_commit_success));
                    finish();
                }
            } else {
                TipsToast.getInstance().showTipsError(responseRet != null
                        ? responseRet.getMsg() : getString(R.string.perfect_pay_commit_failed));
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errorCode, String msg) {
        // The loading dialog is closed for every reply, but only a SAVE_PERFECT_ACCOUNT error
        // shows the failure toast.
        dismissLoading();
        if (HttpTagDispatch.HttpTag.SAVE_PERFECT_ACCOUNT.equals(tag)) {
            TipsToast.getInstance().showTipsError(getString(R.string.perfect_pay_commit_failed));
        }
    }

    /**
     * @param cancel         true:表示取消回退，false：表示正常回退
     * @param isReturnNormal 当cancel为false时有效
     *                       true:表示普通正常回退， false:表示注册完成后回退页面，马上充值
     */
    private void quitActivity(boolean cancel, boolean isReturnNormal) {
        // A cancelled exit returns RESULT_CANCELED with no data. A normal exit returns RESULT_OK
        // with register_return_type set to return_normal or return_recharge.
        if (cancel) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("register_return_type", isReturnNormal ? "return_normal" : "return_recharge");
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back acts like the title-bar back icon and returns RESULT_CANCELED.
        quitActivity(true, true);
    }
}
