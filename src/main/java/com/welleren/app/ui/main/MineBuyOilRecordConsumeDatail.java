/*
 * Fills the detail screen from the NotOilData passed as "NotOilData". Both prices go through
 * fromFmtMicrometerFenToYuan and the rmb_change format, while counts are shown as plain numbers. A
 * numeric pay-type code is mapped to a fixed name.
 */
package com.welleren.app.ui.main;

import android.view.View;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.NotOilData;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.StringUtil;

/**
 * 非油消费详情：显示 "NotOilData" 传入的一条便利店消费记录（金额单位为分）
 */
public class MineBuyOilRecordConsumeDatail extends BaseActivity {

	private TextView mTvStationName, mTvGoodsName, mTvLicensePlate, mTvDate, mTvOriginalPrice, mTvMoney, mTvBuyAmount,
			mTvPayWay, mTvGoldNum;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_buy_oil_record_consume_detail);
	}

	@Override
	public void initView() {
		setTextStr(true, "消费详情");
		setLeftIC(true, R.drawable.selector_back_bg);
		// The back icon is the only view given this listener, and onClickEvent closes the screen
		// for it.
		findViewById(R.id.title_left_iv).setOnClickListener(this);
		mTvStationName = (TextView) findViewById(R.id.tv_station_name);
		mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		mTvLicensePlate = (TextView) findViewById(R.id.tv_license_plate);
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mTvOriginalPrice = (TextView) findViewById(R.id.tv_o_price);
		mTvMoney = (TextView) findViewById(R.id.tv_money);
		mTvBuyAmount = (TextView) findViewById(R.id.tv_buy_amount);
		mTvPayWay = (TextView) findViewById(R.id.tv_pay_method);
		mTvGoldNum = (TextView) findViewById(R.id.tv_gold_num);

		NotOilData data = (NotOilData) getIntent().getSerializableExtra("NotOilData");
		if (data == null) {
			// Without the extra every field keeps its layout text.
			return;
		}
		mTvStationName.setText(data.getStationname());
		mTvGoodsName.setText(data.getGoodsname());
		mTvLicensePlate.setText(data.getLicenseplate());
		mTvDate.setText(data.getPaytime());
		// The original price and the paid price are both converted from fen the same way and set
		// into the same rmb_change format string.
		mTvOriginalPrice.setText(getString(R.string.rmb_change, StringUtil.fromFmtMicrometerFenToYuan(data.getOriginalprice())));
		mTvMoney.setText(getString(R.string.rmb_change, StringUtil.fromFmtMicrometerFenToYuan(data.getPrice())));
		mTvBuyAmount.setText(String.valueOf(data.getBuyamount()));
		mTvGoldNum.setText(String.valueOf(data.getUgoldnum()));
		// 支付方式编码同消费列表
		String pay = "";
		// Only codes 1, 3, 4, 5, 7, 11 and 13 have names; any other code leaves the pay way empty.
		switch (data.getPaytype()) {
			case 1:
				pay = "余额支付";
				break;
			case 3:
				pay = "支付宝";
				break;
			case 4:
				pay = "微信支付";
				break;
			case 5:
				pay = "银行卡";
				break;
			case 7:
				pay = "油企卡";
				break;
			case 11:
				pay = "京东支付";
				break;
			case 13:
				pay = "京东白条";
				break;
			default:
				break;
		}
		mTvPayWay.setText(pay);
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.title_left_iv) {
			finish();
		}
	}
}
