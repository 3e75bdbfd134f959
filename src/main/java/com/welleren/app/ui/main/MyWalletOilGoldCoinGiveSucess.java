/*
 * Shows the result of a completed gift, with the amount and receiver phone taken from the "coinNO"
 * and "phone" extras set by the giving screen. initView looks up views, binds the click listeners
 * and fills the texts.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

public class MyWalletOilGoldCoinGiveSucess extends BaseActivity {

	private TextView coinView;
	private TextView phoneView;
	private Intent successIntent;
	private Button backButton;
	private String coinNo;
	private Button shareButton;
	private Intent launchIntent;
	private String phone;

	@Override
	public void setContentLayout() {
		this.setContentView(R.layout.my_wallet_oil_gold_coin_give_success);
	}

	@Override
	public void initView() {
		this.initViews();
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		this.fillData();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			// Back starts MineWalletOilGoldCoin as a new activity instead of finishing this one.
			successIntent = new Intent(this, MineWalletOilGoldCoin.class);
			this.startActivity(successIntent);
			break;
		default:
			break;
		}
	}

	private void fillData() {
		launchIntent = getIntent();
		coinNo = launchIntent.getStringExtra("coinNO");
		phone = launchIntent.getStringExtra("phone");
		// Without a "coinNO" extra, neither text is set, even if a phone was passed.
		if (coinNo != null) {
			coinView.setText(coinNo);
			phoneView.setText(phone);
		}
	}

	private void initViews() {
		coinView = (TextView) findViewById(R.id.tv_coin);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		backButton = (Button) findViewById(R.id.btn_back);
		shareButton = (Button) findViewById(R.id.btn_share);
	}
}
