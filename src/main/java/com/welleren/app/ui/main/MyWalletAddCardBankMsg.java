/*
 * Second step of binding a card: takes the card number and the server's card list from the intent
 * and shows the first entry's bank and card type. It then collects the holder name, ID number and
 * phone, plus the expiry and three-digit code for credit cards. Every text change and every toggle
 * of the agreement checkbox reruns updateSubmitState, which copies the fields into members and
 * enables submit only when the required set is valid. Submit sends saveBankCard. A success reply
 * carries JSON with an Id, and the details plus that Id go to
 * MyWalletAddCardBankMsgValidationPhone with request code 0. That screen's RESULT_OK is passed up
 * to the caller, while result code 1 submits again.
 */
package com.welleren.app.ui.main;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.MoneyFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletAddCardBankMsg extends BaseActivity implements
		TextWatcher, CompoundButton.OnCheckedChangeListener {

	private Button backButton, submitButton;
	private CheckBox agreeCheckBox;
	private Dialog datePickerDialog;
	private TextView userWarnText, cardTypeText, bankNameText;
	private EditText cardNameEdit
	, paperNoEdit, bankPhoneEdit, threeNoEdit;
	EditText creditDateEdit;
	private Intent intent;
	/**
	 * These members hold the last values read by updateSubmitState, and submit sends them.
	 * paperType starts as 0, and payWay starts as the savings label until initView sees a credit
	 * card.
	 */
	private String cardNo, paperType = "0", paperNumber =  "", phone =  "", cardType,
			creditDate = "",threeNo = "",holderName = "",bindToBankCard,
			bankCardId, memberId, bankName, payWay = "储蓄卡";
	private List<String> bankNames = new ArrayList<String>();
	private List<String> cardKinds = new ArrayList<String>();
	private boolean agreed = true;
	private LinearLayout creditLayout,notFirstBindLayout;
	private LoadingDialog loadingDialog;

	// 信用卡有效期 年月
	private Calendar calendar = null;

	/**
	 * Parses the SDK string from Build. A value that is not a number yields 0, which the
	 * date-picker code treats as below 11.
	 */
	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return sdkVersion;
	}

	/**
	 * Depth-first search of the view tree that returns the first DatePicker it meets. It returns
	 * null if the group is null or holds none.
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
	 * The expiry field has both a click listener, which opens the date picker, and a text watcher,
	 * so a date written into it revalidates the form.
	 */
	private void bindListeners() {
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		userWarnText.setOnClickListener(this);
		cardNameEdit.addTextChangedListener(this);
		creditDateEdit.addTextChangedListener(this);
		creditDateEdit.setOnClickListener(this);
		threeNoEdit.addTextChangedListener(this);
		paperNoEdit.addTextChangedListener(this);
		bankPhoneEdit.addTextChangedListener(this);
		agreeCheckBox.setOnCheckedChangeListener(this);
	}

	private void findViews() {
		submitButton = (Button) findViewById(R.id.btn_next);
		cardTypeText = (TextView) findViewById(R.id.tv_card_type);
		bankNameText = (TextView) findViewById(R.id.tv_bank_name);
		userWarnText = (TextView) findViewById(R.id.tv_user_warn);
		backButton = (Button) findViewById(R.id.btn_back);
		creditLayout = (LinearLayout) findViewById(R.id.ll_credit);
		cardNameEdit = (EditText) findViewById(R.id.et_card_name);
		creditDateEdit = (EditText) findViewById(R.id.et_credit_date);
		threeNoEdit = (EditText) findViewById(R.id.et_three_no);
		paperNoEdit = (EditText) findViewById(R.id.et_paper_no);
		bankPhoneEdit = (EditText) findViewById(R.id.et_bank_phone);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
		notFirstBindLayout =  (LinearLayout) findViewById(R.id.ll_not_first_bind_card);
	}

	/**
	 * 读取绑定卡填写的数据，并设置提交按钮是否可用
	 */
	private void updateSubmitState() {
		// Requirements depend on two things. An existing binding drops the name and ID checks,
		// because that section is hidden. A credit card adds a non-empty expiry and a code of
		// exactly 3 characters. A valid phone and a ticked agreement are needed in all four
		// combinations.
		holderName = cardNameEdit.getText().toString();
		creditDate = creditDateEdit.getText().toString();
		threeNo = threeNoEdit.getText().toString();
		paperNumber = paperNoEdit.getText().toString();
		phone = bankPhoneEdit.getText().toString();
		agreed = agreeCheckBox.isChecked();

		if(!TextUtils.isEmpty(bindToBankCard)){
			if(payWay.equals(getResources().getString(R.string.pay_way_payment_credit))){//信用卡
				if (TextUtils.isEmpty(creditDate)
						|| threeNo.length() != 3
						|| !MoneyFormatter.isValidPhone(phone) || !agreed) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
			}else{//储蓄卡
				// Example: a bound savings card with a valid phone and the box ticked enables
				// submit and sets paperType to empty, so it is sent blank. On every other path
				// paperType keeps its value.
				if(!MoneyFormatter.isValidPhone(phone) || !agreed){
					submitButton.setEnabled(false);
				}else{
					submitButton.setEnabled(true);
					paperType ="";
				}
			}
		}else{
			if(payWay.equals(getResources().getString(R.string.pay_way_payment_credit))){
				if (TextUtils.isEmpty(holderName)
						|| TextUtils.isEmpty(creditDate)
						|| threeNo.length() != 3
						|| TextUtils.isEmpty(paperNumber)
						|| !MoneyFormatter.isValidPhone(phone) || !agreed) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
			}else{
				if (TextUtils.isEmpty(holderName)
						|| TextUtils.isEmpty(paperNumber)
						|| !MoneyFormatter.isValidPhone(phone) || !agreed) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
			}
		}
	}

	@Override
	public void onRequestFailed(HttpTag cmd, HttpCode statusCode,
			String responseMsg) {
		// Any failure dismisses the wait dialog and shows the generic connection message.
		loadingDialog.dismiss();
		ToastManager.getInstance().showToast(
				getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onRequestSuccess(HttpTag cmd, Object request, Object response) {
		super.onRequestSuccess(cmd, request, response);
		if (HttpTag.SAVE_MEMBER_BANK_CARD.equals(cmd)) {
			BaseResponse baseResponse = (BaseResponse) response;
			// With msgcode 100 the msg field is parsed as a JSON object. A missing Id or bad JSON
			// is caught and only logged, and an empty Id starts nothing. The dialog is still
			// dismissed in every case.
			if (baseResponse.getMsgcode() == 100) {

				try {
					JSONObject obj = new JSONObject(baseResponse.getMsg());
					bankCardId = obj.getString("Id");
					if(!TextUtils.isEmpty(bankCardId)){
						intent = new Intent(this,MyWalletAddCardBankMsgValidationPhone.class);
						// These extras copy the values captured when submit was tapped, plus the
						// new card Id from the reply.
						intent.putExtra("mCardNo", cardNo);
						intent.putExtra("mBankName", bankName);
						intent.putExtra("mPaperType", paperType);
						intent.putExtra("mPaperNumber", paperNumber);
						intent.putExtra("mBankCardType", cardType);
						intent.putExtra("isBinded", bindToBankCard);
						intent.putExtra("Id", bankCardId);
						intent.putExtra("phone", phone);
						intent.putExtra("mHolderName", holderName);
						startActivityForResult(intent, 0);
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

				loadingDialog.dismiss();
			} else {
				loadingDialog.dismiss();
				ToastManager.getInstance().showToast(
						baseResponse.getMsg());
			}
		}
	}

	/**
	 * 提交银行卡信息
	 */
	public void submitBankCard(String cardNo, String bankName, String holderName,
			 String paperType, String paperNumber, String phoneNumber,
			 String cardType, String creditDate, String threeDigit) {
		// Nothing is sent without login info. Otherwise the wait dialog shows until a request
		// callback dismisses it.
		LoginInfo logininfo = LoginManager.getInstance().getLoginInfo();
		if (logininfo != null) {
			loadingDialog.show(getString(R.string.dialog_wait_msg));
			memberId = logininfo.getMemberid();
			TaskExecutor.execute(ApiService.getInstance().saveBankCard(cardNo, memberId,
					bankName, holderName, paperType, paperNumber, phoneNumber,
					cardType, creditDate, threeDigit), this);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateSubmitState();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,

			int after) {

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.my_wallet_add_card_bank_msg);
	}

	@Override
	public void initView() {
		// The dialog and views are created, and bindToBankCard is read, before any listener is
		// attached, so validation never runs before they are set.
		loadingDialog = new LoadingDialog(this);
		findViews();
		LoginInfo logininfo = LoginManager.getInstance().getLoginInfo();
		if (logininfo != null) {
			bindToBankCard = logininfo.getBindToBankCard();
			
		}
		bindListeners();

		@SuppressWarnings("unchecked")
		ArrayList<BankCard> bankCards = (ArrayList<BankCard>) getIntent()
				.getSerializableExtra("bankCards");
		// The intent must carry a non-empty bankCards list, since the first entry decides the card
		// type and bank. The add-card screen starts this one only when its list is non-empty.
		cardNo = getIntent().getExtras().getString("mCardNo");
		
		for(int i=0;i<bankCards.size();i++){
			bankNames.add(bankCards.get(i).getBankName());
			cardKinds.add(bankCards.get(i).getKind());
		}
		// 判断信用卡/储蓄卡
		cardType = bankCards.get(0).getCardType();
		// A cardType of 1 is shown as savings and leaves payWay at its default. Any other value
		// switches payWay to the credit label, which the credit checks compare against.
		if (cardType.equals("1")) {
			cardTypeText.setText(getString(R.string.pay_way_payment_savings));
		} else {
			cardTypeText.setText(getString(R.string.pay_way_payment_credit));
			payWay = getString(R.string.pay_way_payment_credit);
		}

		bankName = bankCards.get(0).getBankName().trim();
		bankNameText.setText(bankName);
		// An existing binding hides the first-bind fields. In both branches the credit fields show
		// only for a credit card.
		if(!TextUtils.isEmpty(bindToBankCard)){
			notFirstBindLayout.setVisibility(View.GONE);
			if (payWay.equals(getResources().getString(R.string.pay_way_payment_credit))) {
				creditLayout.setVisibility(View.VISIBLE);
			} else {
				creditLayout.setVisibility(View.GONE);
			}
		}else{
			notFirstBindLayout.setVisibility(View.VISIBLE);
			if (payWay.equals(getResources().getString(R.string.pay_way_payment_credit))) {
				creditLayout.setVisibility(View.VISIBLE);
			} else {
				creditLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}else if(resultCode ==1) {
				submitButton.performClick();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		updateSubmitState();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			submitBankCard(cardNo, bankName, holderName, paperType, paperNumber,
					phone, cardType, creditDate, threeNo);
			break;
		case R.id.tv_user_warn:
			intent = new Intent(this, WebViewActivity.class);
			// Opens the bind-card agreement page in WebViewActivity with a localized title.
			intent.putExtra("web_url",
					"http://mobilewebservice.example:19080/agreement/bindcard.htm");
			intent.putExtra("web_title", getString(R.string.bind_bank_card_agreement));
			startActivity(intent);
			break;
		case R.id.et_credit_date:
			// The picker opens on today's date. After the dialog is shown, the DatePicker is
			// located inside its decor view so that one column can be hidden.
			calendar = Calendar.getInstance();
			datePickerDialog = new DatePickerDialog(this,
					new DateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();

			int sdkVersion = getSdkVersion();
			DatePicker datePicker = findDatePicker((ViewGroup) datePickerDialog
					.getWindow().getDecorView());
			if (datePicker != null) {
				// Which child gets hidden depends on the SDK. Below 11, including the fallback 0,
				// it is the third child of the picker's first group. Above 14 it is the third
				// spinner, if at least three exist, and from 11 to 14 nothing changes. For
				// example, SDK 10 takes the first branch, SDK 12 neither, and SDK 19 the second.
				if (sdkVersion < 11) {
					// SDK 11 以下 年月日显示去掉日
					((ViewGroup) datePicker.getChildAt(0)).getChildAt(2)
							.setVisibility(View.GONE);
				} else if (sdkVersion > 14) {
					// SDK 14 以上 去掉'日'
					ViewGroup mSpinners = null;
					View first = datePicker.getChildAt(0);
					if (first instanceof ViewGroup
							&& ((ViewGroup) first).getChildAt(0) instanceof ViewGroup) {
						mSpinners = (ViewGroup) ((ViewGroup) first).getChildAt(0);
					}
					// The instanceof and count checks keep the hide step from failing when the
					// picker's layout lacks the expected nesting.
					if (mSpinners != null && mSpinners.getChildCount() > 2) {
						mSpinners.getChildAt(2).setVisibility(View.GONE);
					}
				}
			}

			break;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
