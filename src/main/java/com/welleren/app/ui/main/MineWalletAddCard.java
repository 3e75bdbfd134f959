/*
 * First step of adding a bank card: the user types a card number and the server is asked which
 * cards match it. The text watcher keeps mCardNo equal to the field and enables Next only at 14 or
 * more characters. Next calls findCardType, and a successful reply with cards opens
 * MineWalletAddCardBankMsg for a result. When that screen returns RESULT_OK, this one passes the
 * data back to its own caller and closes. Hint texts come from a bind-bank config, with string
 * resources as fallback.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.BankCardData;
import com.welleren.app.model.pojo.BindBankConfig;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.InfoConfigUtil;

import java.util.ArrayList;

public class MineWalletAddCard extends BaseActivity implements TextWatcher{
	private ImageView mBtnBack;	

	private Button mBtnNext;

	private EditText mEtCardNo;
	
	/**
	 * mCardNo is set only in afterTextChanged, so it holds the field's current text when Next is
	 * pressed.
	 */
	private String mCardNo,mMemberId;
	
	private LoadingDialog mLoadingDialog;
	private Intent intent;
	private TextView mTvCardHolder,mTvNoCredit,mTvCardList;
	private LinearLayout mLlNotFirstBindCard;
	/**
	 * Value of getBindToBankCard; when non-empty it is shown as the card holder and reveals the
	 * section for users who have bound a card before.
	 */
	private String isBinded;

	/**
	 * Request code that onActivityResult uses to recognise the result of the bank details screen.
	 */
	public static final int BIND_BANK_CARD_REQUEST_CODE = 0;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_wallet_add_card);
	}
	
	@Override
	public void initView() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			isBinded = userInfo.getBindToBankCard();
		}
		
		mLoadingDialog = new LoadingDialog(this);
		mBtnBack = (ImageView)this.findViewById(R.id.title_left_iv);
		mBtnNext = (Button)this.findViewById(R.id.btn_next);
		mEtCardNo = (EditText)this.findViewById(R.id.et_card_no);
		mTvCardHolder = (TextView)this.findViewById(R.id.tv_card_holder);
		mTvNoCredit = (TextView)this.findViewById(R.id.tv_no_credit);
		mTvCardList = (TextView)this.findViewById(R.id.tv_card_list);
		mLlNotFirstBindCard = (LinearLayout)this.findViewById(R.id.ll_not_first_bind_card);
		
		initTitleBar();
		
		if (!TextUtils.isEmpty(isBinded)) {
			mLlNotFirstBindCard.setVisibility(View.VISIBLE);
			mTvCardHolder.setText(isBinded);
		} else {
			mLlNotFirstBindCard.setVisibility(View.GONE);
		}
		
		mBtnBack.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mEtCardNo.addTextChangedListener(this);
		
		initData();
	}
	
	private void initTitleBar() {
		setTextInt(true, R.string.add_bank_card);
		setLeftIC(true, R.drawable.selector_back_bg);
	}

	private void initData() {
		BindBankConfig config = InfoConfigUtil.ReadBindBankConfig();
		// Without a config, both hints use built-in strings.
		if (config == null) {
			mTvNoCredit.setText(R.string.bind_card_warn);
			mTvCardList.setText(R.string.hold_bank_list);
		} else {
			String tip1 = config.getNoSupportCard(), tip2 = config.getBankCardList();
			// An empty unsupported-card hint hides that line; an empty bank list falls back to the
			// built-in list.
			if (TextUtils.isEmpty(tip1)) {
				mTvNoCredit.setVisibility(View.GONE);
			} else {
				mTvNoCredit.setText(config.getNoSupportCard());
			}
			if (TextUtils.isEmpty(tip2)) {
				mTvCardList.setText(R.string.hold_bank_list);
			} else {
				mTvCardList.setText(config.getBankCardList());
			}
		}
	}
	
	public void findCardType(String cardNo){
		UserInfo mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
		// With no cached user, no request is made and no loading dialog is shown.
		if (mUserInfo != null) {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
			mMemberId = mUserInfo.getMemberid();
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().findCardType(mMemberId,cardNo),this);
		}		
	}

	@Override
	public void onClickEvent(View v) {
		// Dispatches by view id; any other id is ignored.
		switch(v.getId()){
		case R.id.btn_next:
			StatService.onEvent(this, "event_add_bank_step2", "钱包添加银行卡step2", 1);
			findCardType(mCardNo);
			break;
			
		case R.id.title_left_iv:
			finish(); 
			break;
		}		
	}
	
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object req, Object res) {
		super.onHttpRecvOK(tag, req, res);
		if(HttpTagDispatch.HttpTag.FIND_CARD_TYPE.equals(tag))
		{
    		BankCardData bankCard = (BankCardData)res;
    		// Code 100 is success; in that branch the loading dialog is closed whether or not a
    		// list came back.
    		if (bankCard != null&&bankCard.getMsgcode()==100) {   			
    			ArrayList<BankCard> cards = bankCard.getBankCards();
    			// A null card list produces no message, while an empty list shows the server's
    			// message.
    			if (cards != null) {
    				if (!cards.isEmpty()) {
    					intent = new Intent(this,MineWalletAddCardBankMsg.class);
    					intent.putExtra("mCardNo", mCardNo);
    					intent.putExtra("bankCards", cards);
    					// "flag" is forwarded unchanged from this activity's own intent and
    					// defaults to false.
    					intent.putExtra("flag", getIntent().getBooleanExtra("flag", false));
    					startActivityForResult(intent,BIND_BANK_CARD_REQUEST_CODE);
    				}else{
    					TipsToast.getInstance().showTipsError(bankCard.getMsg());
    				}
				}
    			mLoadingDialog.closeDlg();
    		}else{
    			mLoadingDialog.closeDlg();
    			if (bankCard != null) {
    				TipsToast.getInstance().showTipsError(bankCard.getMsg());
    			}
    		}		
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errType, String message) {
		mLoadingDialog.closeDlg();
		TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case BIND_BANK_CARD_REQUEST_CODE:
			// Only RESULT_OK from the bind request is passed on with its data and closes this
			// screen; any other result leaves the user here to edit the number.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
				break;
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		mCardNo = s.toString();
		// For example, 13 characters keep Next disabled and 14 enable it; no digit or checksum
		// test is made here.
		if (mCardNo.length() >= 14) {
			mBtnNext.setEnabled(true);
		} else {
			mBtnNext.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
