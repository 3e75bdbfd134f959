/*
 * Verifies the signed-in user's current phone number by SMS code before letting them change it.
 * initView registers an SMS receiver that fills the code field, wires the click handlers, and
 * shows the masked number read from the stored user record. Requesting a code and checking it both
 * go out through TaskManager and come back in onHttpRecvOK, told apart by HttpTag. A successful
 * code request starts a 120-second countdown on the resend button. A passed check, or the no-code
 * route through password verification, opens the next screen under REQ_NEXT, and an OK result from
 * either one closes this screen with OK as well.
 */
package com.welleren.app.ui.main.mine;

import android.app.Activity;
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
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.UserPersonalInfo;
import com.welleren.app.receiver.SmsValidCodeComeReceiver;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.MinePersonalMessageChangePhoneNumber;
import com.welleren.app.ui.main.MineSettingChangePhoneVerifyPwd;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.StringUtil;

/**
 * Des: Android App 更改手机号
 */
public class MineSettingChangePhone extends BaseActivity {
    /**
     * One request code serves both follow-up screens, so onActivityResult handles them the same
     * way.
     */
    private static final int REQ_NEXT = 201;

    private ImageView mBtnBack;
    private EditText mEtCode;
    private TextView mTvPhone;
    private Button mBtnGetCode;
    private Button mBtnNext;
    private TextView mTvNoCode;

    /**
     * Drives the resend button's countdown; it is created once in initView and cancelled in
     * onDestroy.
     */
    private TimeCount mTimeCount;

    /**
     * Phone number from the stored member record; it stays null when no user or member is stored,
     * and it is sent as is in both requests.
     */
    private String mPhone;
    private LoadingDialog mLoadingDialog;
    private SmsValidCodeComeReceiver mReceiver;    //短信回调监听器

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mine_change_phone);
    }

    @Override
    public void initView() {
        mLoadingDialog = new LoadingDialog(this);

        // 120000 ms in total with 1000 ms ticks gives a 120-second lockout, updated once a second.
        mTimeCount = new TimeCount(120000, 1000);

        mReceiver = new SmsValidCodeComeReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // This registration is paired with unregisterReceiver in onDestroy, so the receiver lives
        // for the whole activity.
        registerReceiver(mReceiver, intentFilter);

        findWidget();
        setListener();
        initTitleBar();
        setData();

        // Any code the receiver hands over from an incoming SMS replaces whatever the user has
        // typed.
        mReceiver.setOnSmsValidCodeComeListener(new SmsValidCodeComeReceiver.OnSmsValidCodeComeListener() {
            @Override
            public void onSmsValidCodeCome(String valicode) {
                mEtCode.setText(valicode);
            }
        });
    }

    private void setData() {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            UserPersonalInfo memberInfo = userInfo.getMember();
            if (memberInfo != null) {
                mPhone = memberInfo.getPhone();
                // Only the masked form is shown; the raw number stays in mPhone for the requests.
                String aStr = StringUtil.encryptionNumber(mPhone);
                mTvPhone.setText(aStr);
            }
        }
    }

    private void findWidget() {
        mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvNoCode = (TextView) findViewById(R.id.tv_no_code);
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "验证原手机号");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in initView. Cancelling the timer stops
        // onTick and onFinish from touching the button after the activity is gone.
        unregisterReceiver(mReceiver);
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    private void setListener() {
        mBtnBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mTvNoCode.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                this.finish();
                break;
            case R.id.btn_get_code:
                getValicode();
                break;
            case R.id.btn_next:
                // An empty field is rejected locally with a tip; any non-empty text goes to the
                // server without further checks.
                String code = mEtCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    TipsToast.getInstance().showTipsError(getString(R.string.register_valicode_tips));
                } else {
                    cuserPhone(code);
                }
                break;

            case R.id.tv_no_code:
                // Route for users who get no SMS: they verify by password instead, under the same
                // request code.
                Intent intent = new Intent(MineSettingChangePhone.this, MineSettingChangePhoneVerifyPwd.class);
                startActivityForResult(intent, REQ_NEXT);
                break;
        }
    }

    private void showLoading() {
        // Skipping while the dialog is already showing keeps a second tap from opening another
        // one.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
        }
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDlg();
        }
    }

    /**
     * true locks the button, restyles it and starts the countdown; false only re-enables it and
     * leaves the styling alone. TimeCount.onFinish restores the styling when the countdown ends.
     */
    private void changeResendBtnStatus(boolean isEnable) {
        if (isEnable) {
            mBtnGetCode.setEnabled(false);
            //验证码按钮背景
            mBtnGetCode.setBackgroundResource(R.drawable.verification_code_selected_bg);
            mBtnGetCode.setTextColor(Color.parseColor("#333333"));
            mTimeCount.start();
        } else {
            mBtnGetCode.setEnabled(true);
        }
    }

    /**
     * Nothing happens, not even the loading dialog, when no user is stored. The reply arrives in
     * onHttpRecvOK under GET_VALICODE.
     */
    public void getValicode() {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            showLoading();
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getValicode(mPhone, "2"), this);
        }
    }

    /**
     * 验证验证码
     */
    public void cuserPhone(String valicode) {
        // Sends the member id, the current phone and the typed code; the reply comes back under
        // CUSER_PHONE.
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            showLoading();
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().cuserPhone(userInfo.getMemberid(), mPhone, valicode), this);
        }
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
        super.onHttpRecvOK(tag, param, result);
        // Only msgcode 100 counts as success. A null result just closes the loading dialog and
        // shows no message.
        if (HttpTagDispatch.HttpTag.GET_VALICODE.equals(tag)) {
            dismissLoading();
            ResponseRet responseRet = (ResponseRet) result;
            if (responseRet != null) {
                if (responseRet.getMsgcode() == 100) {
                    // 切换倒计时
                    changeResendBtnStatus(true);
                    TipsToast.getInstance().showTipsSuccess(getString(R.string.pay_order_wo_valicode_success));
                } else {
                    // 获取验证码失败
                    changeResendBtnStatus(false);
                    TipsToast.getInstance().showTipsError(responseRet.getMsg());
                }
            }
        } else if (HttpTagDispatch.HttpTag.CUSER_PHONE.equals(tag)) {
            dismissLoading();
            ResponseRet responseRet = (ResponseRet) result;
            if (responseRet != null) {
                if (responseRet.getMsgcode() == 100) {
                    // A passed check moves on to entering the new number; its OK result is
                    // forwarded in onActivityResult.
                    Intent intent = new Intent(MineSettingChangePhone.this, MinePersonalMessageChangePhoneNumber.class);
                    startActivityForResult(intent, REQ_NEXT);
                } else {
                    // 验证失败
                    TipsToast.getInstance().showTipsError(responseRet.getMsg());
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag dtag, HttpEngine.HttpCode code, String msg) {
        // Every failed request ends the same way, whatever its tag: the dialog closes and a
        // generic connection error is shown. The resend button is left as it was.
        dismissLoading();
        TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
    }

    /**
     * Declared as an inner class so it can reach mBtnGetCode and the activity's resources
     * directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the clickable look that changeResendBtnStatus(true) replaced.
            mBtnGetCode.setText(getResources().getString(R.string.re_get));
            mBtnGetCode.setEnabled(true);

            //验证码按钮背景
            mBtnGetCode.setBackgroundResource(R.drawable.selector_green_corners_bg);
            ColorStateList csl = getResources().getColorStateList(R.color.btn_valicode_text_color);
            mBtnGetCode.setTextColor(csl);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetCode.setEnabled(false);
            // Integer division floors the remaining time, so 119500 ms shows as 119 followed by
            // the seconds suffix.
            mBtnGetCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // If either follow-up screen returns OK, the change is finished, so the OK is passed up
        // and this screen closes. Any other result leaves it open.
        if (requestCode == REQ_NEXT && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
