/*
 * First step of pay-password recovery: verifies the signed-in user's stored phone number with an
 * SMS code. Tapping get-code starts a two-minute countdown that locks the button, then requests a
 * code for that number. An SMS broadcast receiver registered in initView can fill the code field
 * automatically. Tapping next sends the member id, phone and code for checking, and a good reply
 * opens the ID-number screen. An OK result coming back from that chain closes this screen. The
 * receiver and the timer are released in onDestroy.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.content.IntentFilter;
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
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.StringUtil;

/**
 * 我的--设置--支付密码找回
 * 手机号码验证
 */
public class MineSettingFindPayPassword extends BaseActivity {
	/**
	 * Request code for the ID-number screen; onActivityResult matches on it.
	 */
	private static final int REQ_PAPER = 201;
	
	private EditText mEtCode;
	private ImageView mBtnBack;
	private Button mBtnGetCode, mBtnNext;
	private TextView tv_phone;
	private Intent intent;
	private LoadingDialog loginLoadingDialog;
	/**
	 * Full phone number from the stored member record, used for both the code request and the code
	 * check; it stays null when no member is stored.
	 */
	private String phoneFromDB;
    // 手机验证码安全计数器
    private TimeCount mTimeCount;
    // 网络获取的验证码
    protected String mCodeNet;
    
    private SmsValidCodeComeReceiver receiver;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_find_pay_pwd_verify_phone);
	}

	@Override
	public void initView() {
		loginLoadingDialog = new LoadingDialog(MineSettingFindPayPassword.this);
        /* 初始化验证码安全计数器 */
        mTimeCount = new TimeCount(2 * 60 * 1000, 1000);
        
        // 初始化短信接收器
        receiver = new SmsValidCodeComeReceiver();
        // Listens for incoming SMS broadcasts for the whole life of the activity. This
        // registration is paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(receiver, filter);
        
        // findWidget runs before setData because setData writes into tv_phone.
        findWidget();
        initTitleBar();
        setListener();
        setData();
        
        // The receiver passes the extracted code in here, and it only fills the field; the user
        // still has to tap next to send it.
        receiver.setOnSmsValidCodeComeListener(new SmsValidCodeComeReceiver.OnSmsValidCodeComeListener() {
            
            @Override
            public void onSmsValidCodeCome(String smsAuthCode) {
                mEtCode.setText(smsAuthCode);
            }
        });
	}

    // 设置相关头部
    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "支付密码找回");
    }
    
	private void setData() {
	    UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
	    if(userInfo!=null){
	        UserPersonalInfo userPersonalInfo = userInfo.getMember();
            if(userPersonalInfo != null){
                phoneFromDB = userPersonalInfo.getPhone();
                // The masked number is shown through the phone_no format string, while the full
                // number stays in phoneFromDB for the requests.
                tv_phone.setText(getString(R.string.phone_no, StringUtil.encryptionNumber(phoneFromDB)));
            }
	    }
    }

    /** 创建对应的控件对象 */
	private void findWidget() {
        mBtnBack = (ImageView)findViewById(R.id.title_left_iv);
        mBtnGetCode = (Button)findViewById(R.id.btn_get_code);
        mBtnNext = (Button)findViewById(R.id.btn_next);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        mEtCode = (EditText)findViewById(R.id.et_code);
    }
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Unregistering matches the registration in initView. Cancelling the timer stops onTick
	    // and onFinish from touching the button after the screen is gone.
	    unregisterReceiver(receiver);
	    mTimeCount.cancel();
	}
	
	/** 设置监听器 */
	private void setListener() {
	    mBtnBack.setOnClickListener(this);
	    mBtnNext.setOnClickListener(this);
	    mBtnGetCode.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.btn_get_code:
		    // 获取验证码
	        mTimeCount.start();
		    getValicode(phoneFromDB);
		    break;
		case R.id.btn_next:
		    // 校验验证码是否为空
		    String valiCode = mEtCode.getText().toString();
		    if(TextUtils.isEmpty(valiCode)){
		        TipsToast.getInstance().showTipsError(getResources().getString(R.string.register_valicode_tips));
		    }else{
		        cuserPhone(valiCode);
		    }
		    break;
		default:
			break;
		}
	}
	
	// 获取验证码
	public void getValicode(String phone){
	    // When no user is stored, nothing is sent and no dialog is shown.
	    UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
	    if(userInfo!=null){
	     loginLoadingDialog.showDlg(getString(R.string.dialog_wait_msg)); 
	     TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
	             .getValicode(phone, "2"), this);
	    }
	}
	
	// 验证验证码的接口
	public void cuserPhone(String valiCode){
	    UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if(userInfo!=null){
         loginLoadingDialog.showDlg(getString(R.string.dialog_wait_msg)); 
         // The stored member id identifies the account, and the full phoneFromDB is sent with it,
         // not the masked text on screen.
         String memberid = userInfo.getMemberid();
         TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
                 .cuserPhone(memberid, phoneFromDB, valiCode), this);
        }
	}
	
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag httpTag, Object param, Object task) {
		// The base class sees the reply first, then this screen handles its own two tags.
		super.onHttpRecvOK(httpTag, param, task);
		// Both replies are read as ResponseRet. Msgcode 100 is the accepting branch; any other
		// value, or a null reply, closes the dialog and shows the server message when there is
		// one.
		if (HttpTagDispatch.HttpTag.GET_VALICODE.equals(httpTag)) {
            ResponseRet vr = (ResponseRet) task;
            if (vr != null && vr.getMsgcode() == 100) {
                TipsToast.getInstance().showTipsSuccess(getString(R.string.operation_success));
                loginLoadingDialog.closeDlg();
            } else {
                loginLoadingDialog.closeDlg();
                if (vr != null) {
                    TipsToast.getInstance().showTipsError(vr.getMsg());
                }
            }
        }else if(HttpTagDispatch.HttpTag.CUSER_PHONE.equals(httpTag)){
            ResponseRet vr = (ResponseRet) task;
            if (vr != null && vr.getMsgcode() == 100) {
                TipsToast.getInstance().showTipsSuccess(getString(R.string.validation_phone_success));
                // The next screen receives the verified phone number and an empty string as its
                // code extra.
                intent = new Intent(MineSettingFindPayPassword.this, MineSettingFindPayPasswordPaper.class);
                intent.putExtra("phone", phoneFromDB);
                intent.putExtra("valiCode", "");
                startActivityForResult(intent,REQ_PAPER);
                mCodeNet = vr.getMsg();
                loginLoadingDialog.closeDlg();
            } else {
                loginLoadingDialog.closeDlg();
                if (vr != null) {
                    TipsToast.getInstance().showTipsError(vr.getMsg());
                }
            }
        }
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode errorCode, String msg) {
	    // Every error, for either request, closes the dialog and shows the same connection tip.
	    loginLoadingDialog.closeDlg();
	    TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
	}
	
	/**
     * 处理页面返回处理完 **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQ_PAPER:
            // Only an OK result closes this screen. There is no break, so control runs on into
            // default, which only breaks.
            if (resultCode == RESULT_OK) {
                finish();
            }
        default:
            break;
        }
    }
    
    /**
     * 自定义定时器控制验证码安全
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // After the last tick the button is enabled again and relabelled so the user can ask
            // for a new code.
            mBtnGetCode.setText(getResources().getString(R.string.re_get));
            mBtnGetCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mBtnGetCode.setEnabled(false);
            // Shows whole seconds left; for example, 59500 ms remaining gives 59 followed by the
            // seconds unit string.
            mBtnGetCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
        }
    }
}
