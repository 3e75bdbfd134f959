/*
 * Collects the cardholder, ID number and phone, plus an expiry month and three-digit security code
 * for credit cards, to bind a bank card whose number and bank list arrive as intent extras.
 * initView uses the first card in the "bankCards" list to pick the card-type label, the bank name
 * and which input sections show. Stored user info tells whether a card was bound before. Each text
 * change and each agreement toggle goes through validationIsCanNext, which copies the inputs into
 * fields and enables Next. Next sends a save request; a reply with an Id opens the phone
 * validation screen, whose result either finishes this screen or resubmits.
 */
package com.welleren.app.ui.main;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包(绑定银行卡)
 *
 */
public class MineWalletAddCardBankMsg extends BaseActivity implements TextWatcher,CompoundButton.OnCheckedChangeListener{

	private ImageView mBtnBack;
	private Intent intent;
	private EditText mEtCardHolderName;
	private EditText mEtCreditDate;
	private EditText mEtThreeNo;
	private EditText mEtPaperNo;
	private EditText mEtBankPhone;
	private TextView mTvBankCardType;
	private TextView mTvBankName;
	private Button mBtnNext;
	private CheckBox mCbAgree;
	private LinearLayout mLlNotFirstBindCard;
	private LinearLayout mLlCredit;
	private List<String> listBankName = new ArrayList<String>();
	private List<String> listCardType = new ArrayList<String>();
	private TextView mTvUserWarn;
	
	/**
	 * A non-empty value means a card was bound before, which hides the first-bind section and
	 * relaxes validation; null or empty is treated as a first bind.
	 */
	private String isBinded;//是否之前绑定过银行卡,空为未绑定
	private String bindCardHint;
	
	//银行卡的卡号
	private String mCardNo;
    //银行卡的开户行
	private String mBankName;
	//持卡人姓名
	private String mHolderName = "";
	//证件类型
	private String mPaperType = "0";
	//证件号
	private String mPaperNumber = "";
	//手机号
	private String mPhone = "";
	//信用卡有效期
	private String mValidDate = "";
	//信用卡三位安全码
	private String mCvn2 = "";
	//银行卡类型，借记卡1；信用卡2
	private String mBankCardType;
	//用户ID
	private String mMemberId;
	//勾选同意服务协议
	private boolean isChecked = true;
	/**
	 * Server-issued Id from a successful save reply, forwarded to the phone validation screen.
	 */
	private String resultId;
	private LoadingDialog mLoadingDialog;
	private Calendar calendar = null;
	private Dialog mdialog;
	/**
	 * 绑定银行卡请求码
	 */
	public static final int BIND_BANK_CARD_REQUEST_CODE = 0;
	/**
	 * 验证页面返回后需重新提交银行卡信息的resultcode
	 */
	public static final int BIND_BANK_CARD_GET_VALI_CODE_RESULT_CODE = 1;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_wallet_add_card_bank_msg);
	}

	@Override
	public void initView() {
		
		mLoadingDialog = new LoadingDialog(this);
		findWidget();
		initTitleBar();
		
		// If no user info is stored, isBinded and bindCardHint stay null and the screen behaves as
		// a first bind.
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if(userInfo!=null){
			isBinded = userInfo.getBindToBankCard();
			bindCardHint = userInfo.getBindCardHint();
		}
		
		setListener();
		// The loop copies every card's name and kind into the lists, but only the first card's
		// type and bank name decide what is displayed and submitted.
		ArrayList<BankCard> bankCards = (ArrayList<BankCard>) getIntent().getSerializableExtra("bankCards");
		mCardNo = getIntent().getExtras().getString("mCardNo");
		for (int i = 0; i < bankCards.size(); i++) {
			listBankName.add(bankCards.get(i).getBankName());
			listCardType.add(bankCards.get(i).getKind());
		}
		
		// Card type "1" gets the savings label and any other value gets the credit label; only "2"
		// shows the credit section below.
		mBankCardType = bankCards.get(0).getCardType();
		if(mBankCardType.equals("1")){
			mTvBankCardType.setText(getString(R.string.pay_way_payment_savings));
		}else{
			mTvBankCardType.setText(getString(R.string.pay_way_payment_credit));
		}
		mBankName = bankCards.get(0).getBankName().trim();
		mTvBankName.setText(mBankName);
		
		// Both branches set the credit section the same way; they differ only in whether the
		// first-bind section (name and ID number) shows.
		if(!TextUtils.isEmpty(isBinded)){
			mLlNotFirstBindCard.setVisibility(View.GONE);
			if(mBankCardType.equals("2")){
				mLlCredit.setVisibility(View.VISIBLE);
			}else{
				mLlCredit.setVisibility(View.GONE);
			}
		}else{
			mLlNotFirstBindCard.setVisibility(View.VISIBLE);
			if(mBankCardType.equals("2")){
				mLlCredit.setVisibility(View.VISIBLE);
			}else{
				mLlCredit.setVisibility(View.GONE);
			}
		}
	}
	
	private void setListener(){
		mBtnNext.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mTvUserWarn.setOnClickListener(this);
		mEtCardHolderName.addTextChangedListener(this);
		mEtCreditDate.addTextChangedListener(this);
		// The expiry field both triggers revalidation on text change and opens the month picker
		// when clicked.
		mEtCreditDate.setOnClickListener(this);
		mEtThreeNo.addTextChangedListener(this);
		mEtPaperNo.addTextChangedListener(this);
		mEtBankPhone.addTextChangedListener(this);
		mCbAgree.setOnCheckedChangeListener(this);
	}

	private void findWidget() {
		mBtnNext = (Button) findViewById(R.id.btn_next);
		
		mTvBankCardType = (TextView) findViewById(R.id.tv_card_type);
		mTvBankName = (TextView) findViewById(R.id.tv_bank_name);
		mTvUserWarn = (TextView) findViewById(R.id.tv_user_warn);
		mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
		mLlCredit = (LinearLayout) findViewById(R.id.ll_credit);
		mEtCardHolderName = (EditText) findViewById(R.id.et_card_name);
		mEtCreditDate = (EditText) findViewById(R.id.et_credit_date);
		mEtThreeNo = (EditText) findViewById(R.id.et_three_no);
		mEtPaperNo = (EditText) findViewById(R.id.et_paper_no);
		mEtBankPhone = (EditText) findViewById(R.id.et_bank_phone);
		mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
		mLlNotFirstBindCard = (LinearLayout) findViewById(R.id.ll_not_first_bind_card);
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextInt(true, R.string.input_bank_msg);
	}
	
	/**
	 * 保存会员银行卡
	 * @param cardNo
	 * @param bankName
	 * @param mHolderName
	 * @param mPaperType
	 * @param mPaperNumber
	 * @param mPhone
	 * @param mBankCardType
	 * @param mValidDate
	 * @param mCvn2
	 */
	public void saveMemberBankCard(String cardNo,String bankName,String mHolderName,String mPaperType,String mPaperNumber,String mPhone,String mBankCardType,String mValidDate,String mCvn2){
		
		// With no stored user info nothing is sent and no loading dialog appears.
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if(null != userInfo){
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
			mMemberId = userInfo.getMemberid();
			// This activity is passed as the callback, so the reply arrives in onHttpRecvOK under
			// the SAVE_MEMBER_BANK_CARD tag or in onHttpRecvError, both of which close the loading
			// dialog.
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().saveMemberBankCard(cardNo,mMemberId,bankName,mHolderName,mPaperType,mPaperNumber,mPhone,mBankCardType,mValidDate,mCvn2), this);
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_next:
			StatService.onEvent(this, "event_add_bank_step3", "钱包添加银行卡step3", 1);
			// Sends the values last copied from the inputs by validationIsCanNext, not a fresh
			// read of the fields.
			saveMemberBankCard(mCardNo,mBankName,mHolderName,mPaperType,mPaperNumber,mPhone,mBankCardType,mValidDate,mCvn2);
			break;
			
		case R.id.tv_user_warn:
			intent = new Intent(this, ActivityWebView.class);
			intent.putExtra("web_url", WelleRenGas.BIND_BANK_CARD_PROTOCAL_URL);
			intent.putExtra("web_title", getString(R.string.bind_bank_card_agreement));
			this.startActivity(intent);
			break;
			
		case R.id.et_credit_date:
			calendar = Calendar.getInstance();
			mdialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// monthOfYear is zero-based, so it is shifted by one and zero-padded to two
					// digits: 8 gives "-09", while 9 gives "-10" with no padding.
					if (monthOfYear < 9) {
						mEtCreditDate.setText(year + "-0" +(monthOfYear + 1) );
					} else {
						mEtCreditDate.setText(year + "-" +  (monthOfYear + 1));
					}
				}
			},calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			
			mdialog.show();
			// 隐藏日期选择器中的"日"列，只保留年和月
			int sdkVersionNumber = getSDKVersionNumber();
			// The picker is found by a recursive search of the shown dialog's view tree, so show()
			// must come first.
			DatePicker dp = findDatePicker((ViewGroup) mdialog.getWindow().getDecorView());
			if (dp != null) {
				ViewGroup findViewById = (ViewGroup) dp.getChildAt(0);
				if (findViewById != null) {
					if (sdkVersionNumber < 11) {
						View child = findViewById.getChildAt(2);
						if (child != null) {
							child.setVisibility(View.GONE);
						}
					} else if (sdkVersionNumber > 14) {
						ViewGroup findViewById2 = (ViewGroup) findViewById.getChildAt(0);
						if (findViewById2 != null) {
							View child = findViewById2.getChildAt(2);
							if (child != null) {
								child.setVisibility(View.GONE);
							}
						}
					}
				}
			}
			
			break;
			
		case R.id.title_left_iv:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object obj, Object arg2) {
		super.onHttpRecvOK(tag, obj, arg2);
		// Replies with any other tag are left to the superclass handling only.
		if (HttpTagDispatch.HttpTag.SAVE_MEMBER_BANK_CARD.equals(tag)) {
			ResponseRet baseBean = (ResponseRet) arg2;
			// Msgcode 100 marks success; the msg field then holds a JSON string whose "Id" key
			// identifies the saved card.
			if (null != baseBean && baseBean.getMsgcode() == 100) {
				
				JSONObject json;
				try {
					json = new JSONObject(baseBean.getMsg());
					resultId = json.getString("Id");
					// An empty Id opens nothing; the dialog is still closed below.
					if(!TextUtils.isEmpty(resultId)){
						intent = new Intent(this,
								MineWalletAddCardBankMsgValidationPhone.class);
						intent.putExtra("mCardNo", mCardNo);
						intent.putExtra("mBankName", mBankName);
						intent.putExtra("mPaperType", mPaperType);
						intent.putExtra("mPaperNumber", mPaperNumber);
						intent.putExtra("mBankCardType", mBankCardType);
						intent.putExtra("bindCardHint", bindCardHint);
						intent.putExtra("Id", resultId);
						intent.putExtra("phone", mPhone);
						intent.putExtra("mHolderName", mHolderName);
						// The caller's "flag" extra is forwarded unchanged, defaulting to false.
						intent.putExtra("flag",getIntent().getBooleanExtra("flag", false));
						startActivityForResult(intent, BIND_BANK_CARD_REQUEST_CODE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
				
				mLoadingDialog.closeDlg();
			} else {
				mLoadingDialog.closeDlg();
				// A null reply only closes the dialog; otherwise the server's message is shown as
				// the error.
				if (null != baseBean) {
					TipsToast.getInstance().showTipsError(baseBean.getMsg());
				}
			}
		}
	}
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag Tag, HttpEngine.HttpCode errCode, String statusLine) {
		mLoadingDialog.closeDlg();
		TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case BIND_BANK_CARD_REQUEST_CODE:
			// Success from validation passes its data back to this screen's caller and closes this
			// screen too.
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK, data);
				finish();
			}else if(resultCode == BIND_BANK_CARD_GET_VALI_CODE_RESULT_CODE){//重新提交银行卡信息
				
				// Repeats the Next click path, which sends the stored field values again.
				mBtnNext.performClick();
			}
			
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		validationIsCanNext();
	}
	
	/**
	 * Rules for enabling Next: a credit card ("2") needs a non-empty expiry, a CVN of exactly
	 * three characters, a phone accepted by StringUtil.isPhoneNumber and the agreement ticked,
	 * while a debit card needs only phone and agreement. On a first bind both types also need
	 * non-empty name and ID number. Example: a first-bind debit card with name, ID, a valid phone
	 * and the box ticked is enabled, and clearing the name disables it.
	 */
	private void validationIsCanNext(){
		mHolderName = mEtCardHolderName.getText().toString();
		mValidDate = mEtCreditDate.getText().toString();
		mCvn2 = mEtThreeNo.getText().toString();
		mPaperNumber = mEtPaperNo.getText().toString();
		mPhone = mEtBankPhone.getText().toString();
		isChecked = mCbAgree.isChecked();
		
		if(!TextUtils.isEmpty(isBinded)){
			if(mBankCardType.equals("2")){
				if(!TextUtils.isEmpty(mValidDate)&&mCvn2.length()==3&&StringUtil.isPhoneNumber(mPhone)&&isChecked){
					mBtnNext.setEnabled(true);
				}else{
					mBtnNext.setEnabled(false);
				}
			}else{
				if(StringUtil.isPhoneNumber(mPhone)&&isChecked){
					mBtnNext.setEnabled(true);
					// mPaperType starts as "0" and only this branch changes it, to the empty
					// string, which then stays for later submits.
					mPaperType = "";//借记卡传证件类型:空字符串
				}else{
					mBtnNext.setEnabled(false);
				}
			}
		}else{
			if(mBankCardType.equals("2")){
				if(!TextUtils.isEmpty(mHolderName)&&!TextUtils.isEmpty(mValidDate)&&mCvn2.length()==3&&!TextUtils.isEmpty(mPaperNumber)&&StringUtil.isPhoneNumber(mPhone)&&isChecked){
					mBtnNext.setEnabled(true);
				}else{
					mBtnNext.setEnabled(false);
				}
			}else{
				if(!TextUtils.isEmpty(mHolderName)&&!TextUtils.isEmpty(mPaperNumber)&&StringUtil.isPhoneNumber(mPhone)&&isChecked){
					mBtnNext.setEnabled(true);
				}else{
					mBtnNext.setEnabled(false);
				}
			}
		}
		
		
	}

	/**
	 * The isChecked parameter shadows the field; validation reads the checkbox state itself.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		validationIsCanNext();
		
	}
	
	/**
	 * Depth-first search that returns the first DatePicker found, or null when none exists or the
	 * group is null.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null) 
						return result;
				}
			}
		}
		return null;
	}
	
	/**
	 * Build.VERSION.SDK is a string; a non-numeric value is reported and yields 0, which takes the
	 * below-11 branch when hiding the day column.
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			CommonMethodReqUtil.getInstance().uploadErrLog(e);
			sdkVersion = 0;
		}
		return sdkVersion;

	}
}
