/*
 * Shows one fuel purchase passed as "gas_record_detail". Order, paid, coupon and saving amounts
 * are in fen, converted by fromFenToYuan, and shown with a currency prefix or a format string. A
 * zero coupon or a zero saving hides that line. The payment line prefers the record's own
 * description and falls back to mapping the pay-type code.
 */
package com.welleren.app.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.GasRecordInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.StringUtil;

/**
 * 加油记录详情：显示 "gas_record_detail" 传入的一条加油记录（GasRecordInfo，金额单位为分）
 */
public class MineBuyOilRecordDetail extends BaseActivity {

	private TextView addressText, dateText, octaneText, licensePlateText, payMoneyText, payMethodText, gasMoneyText,
			saleText, goldNumText, spareMoneyText;
	private Button backButton;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_buy_oil_record_detail);
	}

	@Override
	public void initView() {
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
		// The back button is the only view given this listener, which is why onClickEvent finishes
		// on any click.
		backButton.setOnClickListener(this);
		showRecord();
	}

	private void showRecord() {
		GasRecordInfo record = (GasRecordInfo) getIntent().getSerializableExtra("gas_record_detail");
		if (record == null) {
			// With no record every view keeps its layout text.
			return;
		}
		dateText.setText(record.getCreatedTime());
		octaneText.setText(record.getOctaneRating());
		licensePlateText.setText(record.getLicensePlate());
		addressText.setText(record.getBuyOilAddress());
		// 订单金额与实付金额
		gasMoneyText.setText("¥" + StringUtil.fromFenToYuan(record.getOrderMoney()));
		payMoneyText.setText("¥" + StringUtil.fromFenToYuan(record.getPaymoney()));
		// 优惠券抵扣
		if (record.getCouponMoney() == 0) {
			// INVISIBLE keeps the coupon view's space, unlike the GONE used for the saving line
			// below.
			saleText.setVisibility(View.INVISIBLE);
		} else {
			saleText.setText("¥" + StringUtil.fromFenToYuan(record.getCouponMoney()));
		}
		// The gold-coin count sits between two string resources, with no formatting of the number.
		goldNumText.setText(getString(R.string.use_gold_coin) + record.getUGoldNum() + getString(R.string.one_coin_balance));
		// 共节省
		if (record.getSaveMoney() == 0) {
			spareMoneyText.setVisibility(View.GONE);
		} else {
			// For example, a saving of 350 fen is converted to yuan and placed into the
			// done_order_spare_money format.
			spareMoneyText.setText(getString(R.string.done_order_spare_money, StringUtil.fromFenToYuan(record.getSaveMoney())));
		}
		// 支付方式：有描述用描述，否则按支付方式编码
		if (!TextUtils.isEmpty(record.getPaymentDescription())) {
			payMethodText.setText(record.getPaymentDescription());
		} else if ("3".equals(record.getPayType())) {
			payMethodText.setText(R.string.pay_way_alipay);
		} else if ("4".equals(record.getPayType())) {
			payMethodText.setText(R.string.pay_way_weixin);
		} else if ("5".equals(record.getPayType())) {
			payMethodText.setText(R.string.pay_way_bank_card);
		} else if ("7".equals(record.getPayType())) {
			payMethodText.setText(R.string.pay_way_buy_oil_card);
		} else if ("13".equals(record.getPayType())) {
			payMethodText.setText(R.string.pay_way_jd_bt);
		} else {
			payMethodText.setText(R.string.pay_way_balance);
		}
	}

	/**
	 * Any click finishes, since only the back button is registered.
	 */
	@Override
	public void onClickEvent(View v) {
		// 只有返回按钮
		finish();
	}
}
