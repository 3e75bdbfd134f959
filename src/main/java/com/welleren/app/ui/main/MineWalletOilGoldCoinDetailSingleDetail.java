/*
 * Displays one transaction record from intent extras set by the list screen. The trade type picks
 * the layout (0 balance, 1 coin), and the change type picks sign, colour and label (2 is
 * outgoing). The balance after the transaction is computed as the old money plus or minus the
 * change. Tapping the phone text opens a confirmation dialog whose OK button calls the service
 * line.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;

public class MineWalletOilGoldCoinDetailSingleDetail extends BaseActivity {

	private TextView mTvChangeType, mTvChangeMoney, mTvUse, mTvDate, mTvPhone,
			mTvNumber, mTvOldMoney, mTvRemark, mTvOverPlusNo;

	private int mGreenInt, mRed;
	// 后退按钮
	private ImageView mBtnBack;

	private Intent intentData;
	private String mPhone, mTradeNo, mDate, mRemark, mInOrOut;
	private long mMoney, mOldMoney;
	private int mType, mTradeType;
	

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_wallet_gold_sheet_detail);
	}

	@Override
	public void initView() {
		// This must precede setText, which needs the extras and the two colours loaded here.
		getDataFromIntent();
		findWidget();
		initTitleBar();
		setText();
		mBtnBack.setOnClickListener(this);
		mTvPhone.setOnClickListener(this);
	}
	
	private void initTitleBar() {
		setTextStr(true,"收支明细");
		setLeftIC(true, R.drawable.selector_back_bg);
	}

	private void setText() {

		mTvUse.setText(mInOrOut);
		mTvDate.setText(mDate);
		mTvNumber.setText(mTradeNo);
		mTvRemark.setText(mRemark);

		// A missing tradeType defaults to 0 and shows as balance; any value other than 0 or 1
		// leaves the amount and label unset.
		if (mTradeType == 0) { // 余额
			// Balance amounts pass through the StringUtil formatter with a ¥ prefix and carry no
			// sign, so only the colour marks direction.
			mTvChangeMoney.setText("¥"
					+ StringUtil.fromFmtMicrometerFenToYuan(mMoney));

			balanceConsume();

		} else if (mTradeType == 1) { // 油币
			goldConsume();
			mTvOverPlusNo.setText(R.string.over_coin);
		}

	}

	private void goldConsume() {
		// In coin mode, type 2 is outgoing and anything else, including a missing type, is
		// incoming; old 500, change 120, type 2 shows "-120" and a remainder of 380.
		if (mType == 2) { // 支出
			mTvChangeMoney.setText("-" + mMoney);
			mTvChangeMoney.setTextColor(mRed);
			mTvChangeType
					.setText(getResources().getString(R.string.coin_out));
			mTvOldMoney.setText((mOldMoney - mMoney) + "");
		} else {
			mTvChangeMoney.setText("+" + mMoney);
			mTvChangeMoney.setTextColor(mGreenInt);
			mTvOldMoney.setText((mOldMoney + mMoney) + "");
			mTvChangeType
					.setText(getResources().getString(R.string.coin_in));

		}
	}

	private void balanceConsume() {
		// 判断明细更改类型 (1-收入,2-支出)
		if (mType == 1) {
			mTvChangeType
					.setText(getResources().getString(R.string.balance_in));
			mTvChangeMoney.setTextColor(mGreenInt);
			mTvOldMoney.setText("¥"
					+ StringUtil.fromFmtMicrometerFenToYuan(mOldMoney + mMoney)
					+ "");
		} else if (mType == 2) {
			mTvChangeMoney.setTextColor(mRed);
			mTvChangeType.setText(getResources().getString(
					R.string.balance_out));
			mTvOldMoney.setText("¥"
					+ StringUtil
							.fromFmtMicrometerFenToYuan((mOldMoney - mMoney))
					+ "");
		} else {
			mTvChangeMoney.setTextColor(mGreenInt);
			mTvChangeType.setText(getResources().getString(
					R.string.balance_in));
			mTvOldMoney.setText("¥"
					+ StringUtil
							.fromFmtMicrometerFenToYuan((mOldMoney + mMoney))
					+ "");
		}
	}

	private void getDataFromIntent() {
		intentData = this.getIntent();
		mTradeNo = intentData.getStringExtra("tradeNo");
		mDate = intentData.getStringExtra("date");
		mPhone = intentData.getStringExtra("phone");
		mRemark = intentData.getStringExtra("mRemark");
		mInOrOut = intentData.getStringExtra("InOrOut");

		// Missing numeric extras default to 0, so an empty intent shows a zero incoming balance
		// record.
		mType = intentData.getIntExtra("type", 0);
		mMoney = intentData.getLongExtra("money", 0);
		mOldMoney = intentData.getLongExtra("mOldMoney", 0);
		mTradeType = intentData.getIntExtra("tradeType", 0);
		
		//余额收入和油币收入的颜色
		mGreenInt = getResources().getColor(R.color.green);
		// Outgoing amounts use the title bar colour; incoming ones use green.
		mRed = getResources().getColor(R.color.title_bg_color);	
	}

	private void findWidget() {
		mTvChangeType = (TextView) findViewById(R.id.tv_change_type);
		mTvChangeMoney = (TextView) findViewById(R.id.tv_change_money);
		mTvUse = (TextView) findViewById(R.id.tv_use);
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mTvNumber = (TextView) findViewById(R.id.tv_number);
		mTvOldMoney = (TextView) findViewById(R.id.tv_user_balance);
		mTvRemark = (TextView) findViewById(R.id.tv_fast_pay);
		mTvOverPlusNo = (TextView) findViewById(R.id.tv_over_plus_no);

		mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		case R.id.title_left_iv:
			finish();
			break;

		case R.id.tv_phone:
			call();
			break;
		}
	}
	
	private void call() {
        final AlertDialog dlg = new AlertDialog(this);
        // The message places the record's phone between two string resources, but the OK action
        // below does not receive that number.
        dlg.setMessage(
                getResources().getString(R.string.give_call) + mPhone + getResources().getString(R.string.give_call_now) );
        dlg.setOkBtn(getResources().getString(R.string.dialog_btn_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener does not close the dialog; it only passes the activity to
                        // MobileUtil.callService.
                        MobileUtil.callService(MineWalletOilGoldCoinDetailSingleDetail.this);
                    }
                });
        dlg.setCancelBtn(getResources().getString(R.string.dialog_btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.closeDlg();
                    }
                });
        dlg.show();
	}

}
