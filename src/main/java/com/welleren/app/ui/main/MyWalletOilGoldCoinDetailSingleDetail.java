/*
 * Shows one trade record from intent extras. initPage reads the extras and colors, looks up views
 * and fills them, then makes the back button and the phone text clickable. tradeType 0 is shown as
 * money with a "¥" sign, and tradeType 1 as a plain coin count with a signed amount. Any other
 * tradeType fills only the purpose, date, number and remark texts. The balance shown is computed
 * here from the old balance and the changed amount, subtracting for changeType 2 and adding
 * otherwise.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ConfirmDialog;
import com.welleren.app.utils.MoneyFormatter;

public class MyWalletOilGoldCoinDetailSingleDetail extends BaseActivity {

	private Intent intent;
	private TextView changeTypeView;
	private TextView changeMoneyView;
	private TextView useView;
	private TextView dateView;
	private TextView numberView;
	private TextView balanceView;
	private TextView fastPayView;
	private TextView overPlusView;
	private Button backButton;
	private String tradeNo;
	private String date;
	private int changeType;
	private long changeMoney;
	private int tradeType;
	private TextView phoneView;
	String phone;
	private int outColor;
	private int inColor;
	private long oldMoney;
	private String remark;
	private String inOrOut;

	@Override
	public void initLayout() {
		this.setContentView(R.layout.my_wallet_oil_gold_coin_detail_single_detail);
	}

	@Override
	public void initPage() {
		this.readIntent();
		this.initViews();
		this.fillViews();
		backButton.setOnClickListener(this);
		phoneView.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_phone:
			callPhone();
			break;
		default:
			break;
		}
	}

	/**
	 * Must run before fillViews, which reads these fields. Missing extras give null text and zero
	 * numbers, so tradeType 0 is the default.
	 */
	private void readIntent() {
		intent = this.getIntent();
		tradeNo = intent.getStringExtra("tradeNo");
		date = intent.getStringExtra("date");
		phone = intent.getStringExtra("phone");
		remark = intent.getStringExtra("mRemark");
		inOrOut = intent.getStringExtra("InOrOut");
		changeType = intent.getIntExtra("type", 0);
		changeMoney = intent.getLongExtra("money", 0);
		oldMoney = intent.getLongExtra("mOldMoney", 0);
		tradeType = intent.getIntExtra("tradeType", 0);
		inColor = getResources().getColor(R.color.green);
		outColor = this.getResources().getColor(R.color.red_color);
	}

	private void initViews() {
		changeTypeView = (TextView) findViewById(R.id.tv_change_type);
		changeMoneyView = (TextView) findViewById(R.id.tv_change_money);
		useView = (TextView) findViewById(R.id.tv_use);
		dateView = (TextView) findViewById(R.id.tv_date);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		numberView = (TextView) findViewById(R.id.tv_number);
		balanceView = (TextView) findViewById(R.id.tv_user_balance);
		fastPayView = (TextView) findViewById(R.id.tv_fast_pay);
		overPlusView = (TextView) findViewById(R.id.tv_over_plus_no);
		backButton = (Button) findViewById(R.id.btn_back);
	}

	private void fillViews() {
		useView.setText(inOrOut);
		dateView.setText(date);
		numberView.setText(tradeNo);
		fastPayView.setText(remark);
		if (tradeType == 0) {
			// Only this amount goes through MoneyFormatter, and it gets no sign; showBalance sets
			// its color.
			changeMoneyView.setText("\u00a5" + MoneyFormatter.format(changeMoney));
			showBalance();
		} else if (tradeType == 1) {
			showTradeAmount();
			overPlusView.setText(getResources().getString(R.string.over_coin));
		}
	}

	/**
	 * Coin view: changeType 2 is an outflow, so old 100 and change 30 show "-30" in red with a
	 * balance of 70. Any other changeType shows "+30" in green with a balance of 130.
	 */
	private void showTradeAmount() {
		if (changeType == 2) {
			changeMoneyView.setText("-" + changeMoney);
			changeMoneyView.setTextColor(outColor);
			changeTypeView.setText(getResources().getString(R.string.coin_out));
			balanceView.setText(oldMoney - changeMoney + "");
		} else {
			changeMoneyView.setText("+" + changeMoney);
			changeMoneyView.setTextColor(inColor);
			balanceView.setText(oldMoney + changeMoney + "");
			changeTypeView.setText(getResources().getString(R.string.coin_in));
		}
	}

	/**
	 * Money view: changeType 1, and any value other than 2, adds, while 2 subtracts. The balance
	 * is the raw long with ".00" appended, so old 100, change 30 and type 2 give "¥70.00".
	 */
	private void showBalance() {
		if (changeType == 1) {
			changeTypeView.setText(getResources().getString(
					R.string.balance_in));
			changeMoneyView.setTextColor(inColor);
			balanceView.setText("\u00a5" + (oldMoney + changeMoney) + ".00");
		} else if (changeType == 2) {
			changeMoneyView.setTextColor(outColor);
			changeTypeView.setText(getResources().getString(
					R.string.balance_out));
			balanceView.setText("\u00a5" + (oldMoney - changeMoney) + ".00");
		} else {
			changeMoneyView.setTextColor(inColor);
			changeTypeView.setText(getResources()
					.getString(R.string.balance_in));
			balanceView.setText("\u00a5" + (oldMoney + changeMoney) + ".00");
		}
	}

	private void callPhone() {
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		// The message wraps the passed phone between two string resources. The cancel listener
		// gets the dialog so it can close it.
		confirmDialog.setMessage(getResources().getString(
				R.string.give_call)
				+ phone
				+ getResources().getString(R.string.give_call_now));
		confirmDialog.setPositiveButton(
				getResources().getString(R.string.dialog_btn_ok),
				new CallConfirmListener(this));
		confirmDialog.setNegativeButton(
				getResources().getString(R.string.dialog_btn_cancel),
				new CallCancelListener(this, confirmDialog));
		confirmDialog.show();
	}
}
