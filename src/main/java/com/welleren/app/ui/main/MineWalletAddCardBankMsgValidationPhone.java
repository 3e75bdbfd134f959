/*
 * Runs the SMS-code step of adding a bank card and, after verification, decides whether the user
 * goes on to pay or comes straight back with the new card. initView reads the card details from
 * the launching intent and starts a 60-second countdown that keeps the resend button disabled. The
 * next button sends the typed code with mId to updateMemberBankCardPhone. The resend button
 * resubmits the card details through saveMemberBankCard, whose reply supplies a new Id and
 * restarts the countdown. Replies arrive in onHttpRecvOK, keyed by tag. When the pay screen
 * reports success, onActivityResult closes this screen with RESULT_OK.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.BankCardInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡，输入验证码
 */
public class MineWalletAddCardBankMsgValidationPhone extends BaseActivity {

    private ImageView mBtnBack;
    private TextView mTvWarnPhone;
    private Button mBtnNext;
    private Button mBtnGetCode;
    private EditText mEtCode;
    private String mPhone;
    private String mCardNo;
    private String mHolderName;
    private String mBankName;
    private String mBankCardType;
    /**
     * initView replaces this default with the intent's "mPaperType" extra, which is null when the
     * extra is absent.
     */
    private String mPaperType = "0";
    private String mPaperNumber = "";
    /**
     * Nothing in this class assigns mValidDate or mCvn2, so a resend always sends them as empty
     * strings.
     */
    private String mValidDate = "";
    private String mCvn2 = "";
    private String mMemberId;
    /**
     * Id of the pending binding request; the verify call sends it with the code, and a successful
     * resend replaces it.
     */
    private String mId;
    /**
     * One timer shared by the first countdown and every resend; onDestroy cancels it.
     */
    private TimeCount mTimeCount;
    private LoadingDialog mLoadingDialog;
    private String mCode;
    private BankCardInfo mBankCardInfo;
    private String TAG = MineWalletAddCardBankMsgValidationPhone.class.getSimpleName();

    // 礼盒页请求结果
    private final static int REQ_BIND_BANK_CARD_GIFT_BOX = 201;
    // 付款页，支付成功请求结果
    private final static int REQ_BIND_BANK_CARD_PAY = 202;


    public MineWalletAddCardBankMsgValidationPhone() {
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.my_wallet_add_card_bank_msg_validation_phone);
    }

    @Override
    public void initView() {
        mHolderName=getIntent().getStringExtra("mHolderName");
        mLoadingDialog = new LoadingDialog(this);
        // 60000 ms in total with a tick every 1000 ms, so the button counts down from about 60
        // seconds before onFinish enables it again.
        mTimeCount = new TimeCount(60000, 1000);
        // The countdown starts on entry, so the resend button stays locked for the first minute
        // even before any resend.
        mTimeCount.start();
        mBtnBack = (ImageView) findViewById(R.id.title_left_iv);

        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        // It is disabled here as well as in onTick, so it cannot be tapped before the first tick
        // arrives.
        mBtnGetCode.setEnabled(false);
        mTvWarnPhone = (TextView)findViewById(R.id.tv_warn_phone);
        mEtCode = (EditText)findViewById(R.id.et_code);
        mBtnBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);

        mId = getIntent().getStringExtra("Id");
        mPhone = getIntent().getStringExtra("phone");
        mCardNo = getIntent().getStringExtra("mCardNo");
        mBankName = getIntent().getStringExtra("mBankName");
        mPaperType = getIntent().getStringExtra("mPaperType");
        mPaperNumber = getIntent().getStringExtra("mPaperNumber");
        mBankCardType = getIntent().getStringExtra("mBankCardType");
        mTvWarnPhone.setText(getString(R.string.input_phone_code_warn_, StringUtil.encryptionNumber(mPhone)));
        initTitleBar();
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextInt(true, R.string.input_phone_code);
    }

    /**
     * 修改预留手机号码
     */
    public void updateMemberBankCardPhone() {


        // trim() means a code of only spaces counts as empty and shows the tip instead of being
        // sent.
        mCode = mEtCode.getText().toString().trim();
        if(TextUtils.isEmpty(mCode)){
            TipsToast.getInstance().showTipsError(getString(R.string.register_valicode_tips));
            mEtCode.requestFocus();
            return;
        }


        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        // Without a stored user, nothing is sent and no loading dialog appears, so the tap has no
        // visible effect.
        if (userInfo != null) {
            mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
            mMemberId = userInfo.getMemberid();
            // The reply is handled in onHttpRecvOK under UPDATE_MEMBER_BANK_CARD_PHONE, or in
            // onHttpRecvError on failure; each path closes the dialog.
            TaskManager.startHttpDataRequset(
                    WelleRenGas.getInstance().updateMemberBankCardPhone(mMemberId, mId, mCode), this);
        }
    }

    /**
     * 添加银行卡
     *
     * @param cardNo     银行卡号
     * @param bankCode   银行
     * @param accName    开户名
     * @param paperType  证件类型
     * @param paperNo    证件号码
     * @param reservPhone  手机号码
     * @param bankCardType  储蓄卡信用卡类型
     * @param validDate    有效日期
     * @param cvn2          cvn2
     */
    public void saveMemberBankCard(String cardNo, String bankCode, String accName, String paperType,
                                   String paperNo, String reservPhone, String bankCardType,
                                   String validDate, String cvn2) {

        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        // Same guard as the verify call: with no stored user, the resend does nothing.
        if (userInfo != null) {

            mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
            mMemberId = userInfo.getMemberid();
            // The reply comes back tagged SAVE_MEMBER_BANK_CARD, and its msg carries the new Id.
            TaskManager.startHttpDataRequset(
                    WelleRenGas.getInstance().saveMemberBankCard(cardNo, mMemberId, bankCode, accName, paperType,
                            paperNo, reservPhone,  bankCardType, validDate, cvn2), this);
        }
    }

    /**
     * 获取验证码计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            mBtnGetCode.setText(getResources().getString(R.string.re_get));
            mBtnGetCode.setEnabled(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disabled again on every tick, because mTimeCount.start() restarts the timer after
            // onFinish has already enabled the button.
            mBtnGetCode.setEnabled(false);
            // Integer division drops the fraction: 45300 ms left shows "45" followed by the
            // seconds string.
            mBtnGetCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            case R.id.title_left_iv:
                finish();
                break;

            case R.id.btn_next:
                // 添加银行卡step4
                StatService.onEvent(this, "event_add_bank_step4", "钱包添加银行卡step4", 1);
                // Verification continues only if the code field is non-empty and a user is stored.
                updateMemberBankCardPhone();
                break;

            case R.id.btn_get_code:

                // A resend reuses the card details read from the intent in initView, plus the
                // empty date and CVN2 fields.
                saveMemberBankCard(mCardNo, mBankName, mHolderName, mPaperType,
                        mPaperNumber, mPhone, mBankCardType, mValidDate, mCvn2);
                break;
        }
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object req, Object res) {
        super.onHttpRecvOK(tag, req, res);
        if (HttpTagDispatch.HttpTag.UPDATE_MEMBER_BANK_CARD_PHONE.equals(tag)) {
            mBankCardInfo = (BankCardInfo) res;
            // The dialog closes before the result is checked, so it also closes on failure codes.
            mLoadingDialog.closeDlg();
            LogUtil.i(TAG, "---------1----------"+ mBankCardInfo);
            // 100 is the success code. Any other non-null reply shows the server's msg, and a null
            // reply leaves the screen unchanged.
            if(mBankCardInfo !=null && mBankCardInfo.getMsgcode()==100){
                LogUtil.i(TAG, "---------2----------" + getIntent().getBooleanExtra("flag", false));
                // Example routes: channel "2" with flag false opens the pay screen; channel "2"
                // with flag true returns at once without a DB write; any other channel saves the
                // holder name and returns.
                if ("2".equals(mBankCardInfo.getChannel()) && !getIntent().getBooleanExtra("flag", false)) {
                    Intent intent = new Intent(MineWalletAddCardBankMsgValidationPhone.this, MineWalletAddCardBankPay.class);
                    intent.putExtra("money", mBankCardInfo.getBindmoney());
                    intent.putExtra("Id", mBankCardInfo.getBankCard().getId());
                    intent.putExtra("mHolderName", mHolderName);
                    intent.putExtra("content", mBankCardInfo.getBankverifymsg());
                    // The pay screen's answer is handled in onActivityResult under
                    // REQ_BIND_BANK_CARD_PAY.
                    startActivityForResult(intent, REQ_BIND_BANK_CARD_PAY);
                } else {
                        LogUtil.i(TAG, "---------3----------");
                        if (!"2".equals(mBankCardInfo.getChannel())) {
                            // Channel "2" skips this write here; on the pay path,
                            // MineWalletAddCardBankPay writes the holder name after payment
                            // succeeds.
                            saveData2Db();
                        }

                        // 添加银行卡step5，成功
                        StatService.onEvent(this, "event_add_bank_step5_done", "钱包添加银行卡step5成功", 1);
                        BankCard bankCard = mBankCardInfo.getBankCard();
                        Intent returnIntent = new Intent();
                        // The caller receives the new card under "new_bank_card". The pay path's
                        // setResult carries no such extra.
                        returnIntent.putExtra("new_bank_card", bankCard);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                }

            }else if (mBankCardInfo != null) {
                TipsToast.getInstance().showTipsError(mBankCardInfo.getMsg());
            }
        } else if (HttpTagDispatch.HttpTag.SAVE_MEMBER_BANK_CARD.equals(tag)) {
            ResponseRet rep = (ResponseRet) res;
            if (rep.getMsgcode() == 100) {

                LogUtil.i(TAG, "---------4----------");
                mLoadingDialog.closeDlg();
                try {
                    // The server puts a JSON string in msg. getString throws JSONException when
                    // "Id" is missing, so mId keeps its old value and the countdown is not
                    // restarted.
                    JSONObject obj = new JSONObject(rep.getMsg());
                    String id = obj.getString("Id");
                    if (!TextUtils.isEmpty(id)) {
                        // Replacing mId means the next verify uses the most recently sent code.
                        // mId and the countdown change only when a non-empty Id comes back.
                        mId = id;
                        mTimeCount.start();// 倒计时
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The parse error is both printed and sent to the remote error log.
                    CommonMethodReqUtil.getInstance().uploadErrLog(e);
                }

            } else {
                mLoadingDialog.closeDlg();
                // A failed resend leaves mId and the button state unchanged, so the user can tap
                // resend again at once.
                TipsToast.getInstance().showTipsError(rep.getMsg());
            }
        }
    }

    private void startGiftActivity(long bindmoney) {
        Intent intent = new Intent(MineWalletAddCardBankMsgValidationPhone.this, ActivityGiveGold.class);
        // bindmoney fills the placeholder of bind_bank_card_box_gas_tips; the result would come
        // back under request code 201.
        intent.putExtra("gift_content", getString(R.string.bind_bank_card_box_gas_tips, bindmoney));
        intent.putExtra("share_type", 18);
        startActivityForResult(intent, REQ_BIND_BANK_CARD_GIFT_BOX);
    }


    /**
     * 接收activity返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful payment is handled. A cancelled pay screen leaves the user here, where
        // "next" can verify again.
        if (requestCode==REQ_BIND_BANK_CARD_PAY && resultCode==RESULT_OK) {
            StatService.onEvent(this, "event_add_bank_step5_done", "钱包添加银行卡step5成功", 1);
            // This setResult passes no intent, so the caller gets RESULT_OK without a
            // "new_bank_card" extra.
            setResult(RESULT_OK);
            finish();
        }
    }

    // 保存绑定信息到数据库
    private void saveData2Db() {
        UserInfoDBHelper userDb = UserInfoDBHelper.getInstance();
        UserInfo userInfo = userDb.getUserInfo();

        // An empty holder name leaves the stored value untouched, but saveUserInfo still runs.
        if(!TextUtils.isEmpty(mHolderName)) {
            userInfo.setBindToBankCard(mHolderName);
        }


        userDb.saveUserInfo(userInfo);
    }

    @Override
    protected void onDestroy() {
        if (mTimeCount != null) {
            // Cancelling stops onTick and onFinish from touching mBtnGetCode after the activity is
            // gone.
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
        // Every failed request, whatever its tag, closes the dialog and shows the same
        // network-failure tip.
        mLoadingDialog.closeDlg();
        TipsToast.getInstance().showTipsError(getResources().getString(
                R.string.net_connect_fail));
    }

}
