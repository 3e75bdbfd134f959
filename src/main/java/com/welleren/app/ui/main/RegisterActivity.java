/*
 * Registers a new account from a phone number, an SMS verification code and a password entered
 * twice, and sends the device's last known coordinates when it has them. The code request and the
 * registration request both run through TaskExecutor with this activity as callback. Their replies
 * are told apart by tag in onSaveSuccess and onSaveFailed. An SMS broadcast receiver registered in
 * initViews fills the code field through onSmsCodeReceived and is unregistered in onDestroy. After
 * a successful registration the login info is saved and broadcast, and RegisterSuccessActivity is
 * opened for result. Its return type is passed back to this activity's caller through
 * finishWithResult.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.receiver.SmsCodeListener;
import com.welleren.app.receiver.SmsValidCodeComeReceiver;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.HyperLinkListener;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.EventTracker;
import com.welleren.app.utils.LocationHelper;
import com.welleren.app.utils.MoneyFormatter;
import com.welleren.app.utils.NewsCache;

public class RegisterActivity extends BaseActivity implements SmsCodeListener, HyperLinkListener
{
    /**
     * Coordinates sent with the registration. They stay 0.0 unless requestLocation or its callback
     * sets them.
     */
    double longitude;
    double latitude;

    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText phoneInput;
    private EditText valicodeInput;
    private LoadingDialog waitDialog;

    Button getValicodeButton;
    private Button registerButton;
    private LinearLayout backLayout;
    private ImageView protocolCheck;
    private HyperLinkTextView protocolText;

    private SmsValidCodeComeReceiver smsReceiver;
    private ValidCodeTimer countDownTimer;
    /**
     * Starts true in initViews and is flipped by tapping the checkbox image. validateInputs
     * refuses to go on while it is false.
     */
    private boolean agreed;

    private void showLoadingDialog()
    {
        if (waitDialog != null && !waitDialog.isShowing())
        {
            waitDialog.show(getString(R.string.dialog_wait_msg));
        }
    }

    private void hideLoadingDialog()
    {
        if (waitDialog != null)
        {
            waitDialog.close();
        }
    }

    /**
     * 设置获取验证码按钮状态
     *
     * @param isCounting 是否开始倒计时
     */
    private void setValicodeButtonState(boolean isCounting)
    {
        // true disables the button and starts the countdown. false only re-enables the button and
        // does not touch a running countdown.
        if (isCounting)
        {
            getValicodeButton.setEnabled(false);
            countDownTimer.start();
        }
        else
        {
            getValicodeButton.setEnabled(true);
        }
    }

    private void openRegisterSuccess()
    {
        Intent intent = new Intent(this, RegisterSuccessActivity.class);
        // Request code 201 is matched in onActivityResult to forward the success screen's return
        // type.
        startActivityForResult(intent, 201);
    }

    private void openProtocolPage()
    {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_title", getString(R.string.register_protocal_title));
        intent.putExtra("web_url", "http://mobilewebservice.example:19080/agreement/registagreement.htm");
        startActivity(intent);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its own tip and
     * focuses its field. The order is agreement, phone present, phone exactly 11 characters and
     * accepted by isValidPhone, code present, password present, password at least 6 characters,
     * confirmation present, and confirmation equal to the password. All values are trimmed first,
     * so outer spaces do not count toward length. Example: with every other field correct, a
     * 5-character password stops at the length tip.
     */
    private boolean validateInputs()
    {
        boolean isValid = false;
        if (!agreed)
        {
            ToastManager.getInstance().showToast(getString(R.string.register_protocal_unagree_tips));
        }
        else
        {
            String password = passwordInput.getText().toString().trim();
            String confirmPwd = confirmPasswordInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();
            String validCode = valicodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone))
            {
                ToastManager.getInstance().showToast(getString(R.string.register_phone_null_tips));
                phoneInput.requestFocus();
            }
            else
            {
                if (phone.length() != 11 || !MoneyFormatter.isValidPhone(phone))
                {
                    ToastManager.getInstance().showToast(getString(R.string.register_phone_tips));
                    phoneInput.requestFocus();
                }
                else if (TextUtils.isEmpty(validCode))
                {
                    ToastManager.getInstance().showToast(getString(R.string.register_valicode_tips));
                    valicodeInput.requestFocus();
                }
                else if (TextUtils.isEmpty(password))
                {
                    ToastManager.getInstance().showToast(getString(R.string.register_pwd_tips));
                    passwordInput.requestFocus();
                }
                else if (password.length() < 6)
                {
                    ToastManager.getInstance().showToast(getString(R.string.register_pwd_length_tips));
                    passwordInput.requestFocus();
                }
                else if (TextUtils.isEmpty(confirmPwd))
                {
                    ToastManager.getInstance().showToast(getString(R.string.register_pwd_confirm_tips));
                    confirmPasswordInput.requestFocus();
                }
                else if (!password.equals(confirmPwd))
                {
                    ToastManager.getInstance().showToast(getString(R.string.register_confirm_pwd_tips));
                    confirmPasswordInput.requestFocus();
                }
                else
                {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    private void bindClickListeners()
    {
        registerButton.setOnClickListener(this);
        getValicodeButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        protocolCheck.setOnClickListener(this);
        // The receiver must already exist here, which is why initViews creates it before calling
        // bindClickListeners.
        smsReceiver.setListener(this);
    }

    private void setupProtocolText()
    {
        // The clickable phrase is inserted into the full sentence and then highlighted by passing
        // the same string again. Clicks reach onHyperLinkClick.
        String clickableText = getString(R.string.register_protocal_tip);
        String displayText = getString(R.string.perfect_pay_protocal, clickableText);
        protocolText.setHyperLink(displayText, clickableText, Color.parseColor("#217be0"), false);
        protocolText.setLinkListener(this);
    }

    /**
     * Uses the last fix when location is enabled and one exists; otherwise it asks for a fresh
     * location with no callback passed. A LocationCallback3 bound to this activity is added on
     * every call, even when location is disabled.
     */
    private void requestLocation()
    {
        LocationHelper locationHelper = LocationHelper.getInstance();
        if (locationHelper.isLocationEnabled())
        {
            BDLocation location = locationHelper.getLastLocation();
            if (location != null)
            {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
            }
            else
            {
                LocationHelper.getInstance().requestLocation(null);
            }
        }
        locationHelper.addCallback(new LocationCallback3(this));
    }

    @Override
    public void onHyperLinkClick()
    {
        openProtocolPage();
    }

    @Override
    public void setupContentView()
    {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initViews()
    {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        passwordInput = (EditText) findViewById(R.id.et_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_pwd_confirm);
        phoneInput = (EditText) findViewById(R.id.et_phone_number);
        valicodeInput = (EditText) findViewById(R.id.et_valicode);
        protocolCheck = (ImageView) findViewById(R.id.iv_protocal);
        protocolText = (HyperLinkTextView) findViewById(R.id.tv_register_protocal);
        getValicodeButton = (Button) findViewById(R.id.btn_get_valicode);
        registerButton = (Button) findViewById(R.id.btn_register);

        waitDialog = new LoadingDialog(this);
        // The timer is created here but not started; setValicodeButtonState(true) starts it after
        // a successful code request.
        countDownTimer = new ValidCodeTimer(this, 120000L, 1000L);

        smsReceiver = new SmsValidCodeComeReceiver();
        // The receiver is registered for this action string, and onDestroy must unregister it.
        IntentFilter filter = new IntentFilter("com.welleren.app.action.UNREAD_CHANGE");
        registerReceiver(smsReceiver, filter);
        agreed = true;
        bindClickListeners();
        setupProtocolText();
        requestLocation();
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data)
    {
        // Only an OK result from the success screen is handled. The return type it carries is
        // handed on unchanged, e.g. return_gas becomes this activity's own result extra.
        switch (reqCode)
        {
            case 201:
            {
                if (resCode == RESULT_OK)
                {
                    String returnType = data.getStringExtra("register_return_type");
                    finishWithResult(false, returnType);
                }
            }
        }
    }

    /**
     * A cancel sets RESULT_CANCELED with no data; otherwise RESULT_OK carries returnType under
     * register_return_type. The activity finishes in both cases.
     */
    private void finishWithResult(boolean isCancel, String returnType)
    {
        if (isCancel)
        {
            setResult(RESULT_CANCELED);
        }
        else
        {
            Intent data = new Intent();
            data.putExtra("register_return_type", returnType);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Hardware back acts like the back layout: the result is cancelled, so the returnType
        // argument is not used.
        finishWithResult(true, "return_normal");
    }

    /**
     * Applies the same phone rule as validateInputs but not the agreement check, so a code can be
     * requested before agreeing. The button is only disabled once the server replies with success.
     */
    private void requestValicode()
    {
        String phone = phoneInput.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && phone.length() == 11 && MoneyFormatter.isValidPhone(phone))
        {
            showLoadingDialog();
            TaskExecutor.execute(ApiService.getInstance().getValicode(phone, "1"), this);
        }
        else
        {
            ToastManager.getInstance().showToast(getString(R.string.register_phone_tips));
            phoneInput.requestFocus();
        }
    }

    private void submitRegister()
    {
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String validCode = valicodeInput.getText().toString().trim();
        // A fixed value is sent as the car id.
        String carId = "System";
        // Inputs are read again here after validateInputs has passed. The coordinates are whatever
        // requestLocation or its callback left in the fields.
        showLoadingDialog();
        TaskExecutor.execute(ApiService.getInstance().registerUser(phone, password,
                validCode, carId, longitude, latitude), this);
    }

    @Override
    public void onClickEvent(View v)
    {
        if (v == getValicodeButton)
        {
            requestValicode();
        }
        else if (v == registerButton)
        {
            if (validateInputs())
            {
                // The statistics event is logged on every validated submit, before the server
                // replies.
                StatService.onEvent(this, "event_register", getString(R.string.register_event_commit), 1);
                submitRegister();
            }
        }
        else if (v == backLayout)
        {
            finishWithResult(true, "return_normal");
        }
        else if (v == protocolCheck)
        {
            agreed = !agreed;
            // The check icon is swapped to match the new agreement state.
            protocolCheck.setImageResource(agreed ? R.drawable.ico_check : R.drawable.ico_uncheck);
        }
    }

    @Override
    public void onSaveSuccess(HttpTagDispatch.HttpTag tag, final Object result, Object resultEntity)
    {
        // The dialog is closed first for both tags, since either request may have opened it.
        hideLoadingDialog();
        if (HttpTagDispatch.HttpTag.GET_VALICODE.equals(tag))
        {
            BaseResponse response = (BaseResponse) resultEntity;
            // msgcode 100 marks success. On failure the button is enabled and the server message
            // is shown, or a local failure text when the reply is null.
            if (response == null || response.getMsgcode() != 100)
            {
                setValicodeButtonState(false);
                ToastManager.getInstance().showToast(response == null
                        ? getString(R.string.register_get_valicode_failed) : response.getMsg());
            }
            else
            {
                setValicodeButtonState(true);
            }
        }
        else if (HttpTagDispatch.HttpTag.REGISTER_USER.equals(tag))
        {
            LoginInfo loginInfo = (LoginInfo) resultEntity;
            if (loginInfo == null || loginInfo.getMsgcode() != 100)
            {
                ToastManager.getInstance().showToast(loginInfo == null
                        ? getString(R.string.register_failed) : loginInfo.getMsg());
            }
            else
            {
                // Login info must be saved before openRegisterSuccess, because
                // RegisterSuccessActivity reads the VIP number and gold count from LoginManager
                // when it starts.
                EventTracker.trackUser(this, loginInfo.getMember().getPhone(), loginInfo.getMember().getTags());
                NewsCache.savePhone(loginInfo.getMember().getPhone());
                LoginManager.getInstance().saveLoginInfo(loginInfo);
                //登录状态改变
                Intent intent = new Intent("com.welleren.app.action.LOGIN_INFO_CHANGED");
                sendBroadcast(intent);
                openRegisterSuccess();
            }
        }
    }

    @Override
    public void onSaveFailed(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode returnCode, String message)
    {
        hideLoadingDialog();
        if (HttpTagDispatch.HttpTag.GET_VALICODE.equals(tag))
        {
            ToastManager.getInstance().showToast(getString(R.string.register_get_valicode_failed));
        }
        else if (HttpTagDispatch.HttpTag.REGISTER_USER.equals(tag))
        {
            // Only a missing connection gets its own network message; every other failure code
            // shares the generic register failure text.
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(returnCode))
            {
                ToastManager.getInstance().showToast(getString(R.string.string_net_tips_text));
            }
            else
            {
                ToastManager.getInstance().showToast(getString(R.string.register_failed));
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with registerReceiver in initViews.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public void onSmsCodeReceived(String smsCode)
    {
        // Fills the code field from the received SMS; the user can still edit it before
        // submitting.
        valicodeInput.setText(smsCode);
    }
}
