/*
 * Shows one fuel purchase record, received as a serializable extra under "gas_record_detail",
 * which is the key MyBuyOilRecordActivity.onItemClick uses. initView binds the views, registers
 * the back button and then calls showRecord to fill them. Any click closes the screen.
 */
package com.welleren.app.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.BuyOilRecordPayHistoryListItem;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.StringUtil;

public class MyBuyOilRecordDetail extends BaseActivity {

	private TextView addressText, dateText, octaneText, licensePlateText, payMoneyText, payMethodText, gasMoneyText,
			saleText, goldNumText, spareMoneyText;
	private Button backButton;

	private void bindViews() {
		dateText = (TextView) findViewById(R.id.tv_date);
		octaneText = (TextView) findViewById(R.id.tv_OctaneRating);
		licensePlateText = (TextView) findViewById(R.id.tv_LicensePlate);
		payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
		payMethodText = (TextView) findViewById(R.id.tv_pay_method);
		addressText = (TextView) findViewById(R.id.tv_address);
		backButton = (Button) findViewById(R.id.btn_back);
		gasMoneyText = (TextView) findViewById(R.id.tv_gas_money);
		saleText = (TextView) findViewById(R.id.tv_sale);
		goldNumText = (TextView) findViewById(R.id.tv_gold_num);
		spareMoneyText = (TextView) findViewById(R.id.tv_spare_money);
	}

	private void showRecord() {
		BuyOilRecordPayHistoryListItem record = (BuyOilRecordPayHistoryListItem) getIntent().getSerializableExtra(
				"gas_record_detail");

		// When the extra is absent, every view keeps its layout default.
		if (record != null) {
			dateText.setText(record.getCreatedTime());
			octaneText.setText(record.getOctaneRating());
			licensePlateText.setText(record.getLicensePlate());// 车牌.
			// The paid amount is the total minus the gold coin number. For example, 20000 and 500
			// give 19500, which is passed to formatPercentage.
			payMoneyText.setText("¥" + StringUtil.formatPercentage(record.getPayMoney() - record.getUGoldNum()));
			gasMoneyText.setText("¥" + StringUtil.formatPercentage(record.getPayMoney()));// 加油的总金额

			// With no gold used, the sale line is hidden with INVISIBLE, which keeps its space,
			// while the spare line below uses GONE, which removes it.
			if (record.getUGoldNum() == 0) {
				saleText.setVisibility(View.INVISIBLE);
			} else {
				saleText.setText("¥" + StringUtil.formatPercentage(record.getUGoldNum()));// 代表使用了多少金币，所抵扣的钱
			}

			goldNumText.setText(getResources().getString(R.string.use_gold_coin)
					+ record.getUGoldNum() + getResources().getString(R.string.one_coin_balance));
			
			// The spare amount is the same UGoldNum value used above; it is formatted through the
			// done_order_spare_money string.
			long spareMoney = record.getUGoldNum();
			if (spareMoney == 0) {
				spareMoneyText.setVisibility(View.GONE);
			} else {
				spareMoneyText.setText(getString(R.string.done_order_spare_money, spareMoney));

			}

			addressText.setText(record.getBuyOilAddress());
			String payWayCode = record.getPayType();
			// Pay type codes "1" to "7" each map to a payment-method string. Any other code leaves
			// the method text unchanged.
			if (payWayCode.equals("1")) {
				payMethodText.setText(getResources().getString(R.string.pay_way_balance));
			} else if (payWayCode.equals("2")) {
				payMethodText.setText(getResources().getString(R.string.pay_way_red_bag));
			} else if (payWayCode.equals("3")) {
				payMethodText.setText(getResources().getString(R.string.pay_way_alipay));
			} else if (payWayCode.equals("4")) {
				payMethodText.setText(getResources().getString(R.string.pay_way_weixin));
			} else if (payWayCode.equals("5")) {
				payMethodText.setText(getResources().getString(R.string.pay_way_bank_card));
			} else if (payWayCode.equals("6")) {
				payMethodText.setText(getResources().getString(R.string.pay_way_cash));
			} else if (payWayCode.equals("7")) {
				payMethodText.setText(getResources().getString(R.string.pay_way_buy_oil_card));
			}
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_buy_oil_record_detail);
	}

	@Override
	public void initView() {
		bindViews();
		backButton.setOnClickListener(this);
		showRecord();
	}

	@Override
	public void onClickEvent(View v) {
		// Only the back button has this listener, so any click here closes the screen.
		finish();
	}

}
