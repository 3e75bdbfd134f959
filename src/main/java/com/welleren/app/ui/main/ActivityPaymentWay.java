/*
 * Shows a bottom sheet listing payment ways and returns the one the user taps to the calling page.
 * The card list, the pre-selected card, the balance flag and the amount to pay all come from
 * intent extras in initView. initListData must build the list before findSelectIndex searches it
 * for the pre-selected card. onItemClick puts the tapped card and its position in the result
 * intent. Cancel, a tap on the outer area and Back all end in quitActivity with RESULT_CANCELED.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.SelectPaymentWayAdapter;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：选择支付方式页面<br/>
 */
public class ActivityPaymentWay extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private RelativeLayout mRlEnough; // 余额不足时显示
	private LinearLayout mLlClickFinish; // 点击关闭页面
	private TextView mTvActualMoney; // 实付金额
	private TextView mTvTitle; // 余额足够时显示的标题
	private ListView mLvData;
	private Button mBtnCancel;

	/**
	 * Rows shown in the list; initListData always appends the add-card entry last, so the list is
	 * never empty.
	 */
	private List<BankCard> mPaymentWayConfig; // 支付方式
	private SelectPaymentWayAdapter mSelectAdapter;
	private boolean mIsBalanceEnough;// 是否足够支付

	private BankCard mSelectBankCard; // 待选择的支付卡
	/**
	 * Read from the FROM_PAYMENT_METHOD extra; when the extra is missing it is 0, so onItemClick
	 * takes the branch for other callers.
	 */
	private int type;
	private int FROM_PAYMENTMETHOD = 1;// 跳转类型：来自支付方式页面

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_payment_way);
	}

	@Override
	public void initView() {
		mRlEnough = (RelativeLayout) findViewById(R.id.rl_enough);
		mLlClickFinish = (LinearLayout) findViewById(R.id.ll_click_finish);
		mTvActualMoney = (TextView) findViewById(R.id.tv_actual_money);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mLvData = (ListView) findViewById(R.id.lv_select);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);

		mLvData.setOnItemClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mLlClickFinish.setOnClickListener(this);

		// Must run before findSelectIndex below, which searches this list; the choosen_bank card
		// read a few lines down is also needed before that call.
		initListData();
		type = getIntent().getIntExtra("FROM_PAYMENT_METHOD", 0);
		mIsBalanceEnough = getIntent()
								.getBooleanExtra("balance_enough", true);
		mSelectBankCard = (BankCard) getIntent().getSerializableExtra(
				"choosen_bank");

		// Both headers are hidden first, then exactly one is shown according to the balance flag,
		// which defaults to true when the extra is missing.
		mRlEnough.setVisibility(View.GONE);
		mTvTitle.setVisibility(View.GONE);
		if (mIsBalanceEnough) {
			mTvTitle.setVisibility(View.VISIBLE);
		} else {
			mRlEnough.setVisibility(View.VISIBLE);
			// A missing actual_money extra shows as 0 behind the yen sign.
			double actualMonney = getIntent().getDoubleExtra("actual_money", 0);
			mTvActualMoney.setVisibility(View.VISIBLE);
			mTvActualMoney.setText(getString(R.string.pay_way_actual_money,
					"\u00a5" + StringUtil.formatPercentage(actualMonney)));
		}
		mSelectAdapter = new SelectPaymentWayAdapter(this);
		mSelectAdapter.setSelectIdex(findSelectIndex());
		mSelectAdapter.setBalanceEnough(mIsBalanceEnough);
		mLvData.setAdapter(mSelectAdapter);
		mSelectAdapter.addDataList(mPaymentWayConfig);

	}

	/**
	 * 初始化列表数据
	 */
	private void initListData() {
		mPaymentWayConfig = (List<BankCard>) getIntent().getSerializableExtra(
				"select_list");
		if (null == mPaymentWayConfig) {
			mPaymentWayConfig = new ArrayList<BankCard>();
		}

		// 加载"添加银行卡"列表项
		BankCard paymentWay = new BankCard();
		// The id -1 marks the add-card row; because it is added last, onItemClick treats position
		// getCount()-1 as this row.
		paymentWay.setId("-1");
		paymentWay.setBankName(getString(R.string.payment_way_add_card));
		mPaymentWayConfig.add(paymentWay);
	}

	/**
	 * 找出被选中的支付方式
	 */
	private int findSelectIndex() {
		LogUtil.i("findSelectIndex", "----1--");
		// Cards are matched by id: with list ids 7, 9, -1 and selected id 9 the result is 1. With
		// no selected card or no match, the first row (0) is highlighted.
		if (null != mPaymentWayConfig && null != mSelectBankCard) {
			for (int i = 0; i < mPaymentWayConfig.size(); i++) {
				BankCard paymentWay = mPaymentWayConfig.get(i);
				LogUtil.i("findSelectIndex", "----2--");
				if (paymentWay.getId().equals(mSelectBankCard.getId())) {
					LogUtil.i("findSelectIndex", "----3---i--" + i);
					return i;
				}
			}
		}
		LogUtil.i("findSelectIndex", "----4---i--" + 0);
		return 0;
	}

	@Override
	public void onClickEvent(View v) {
		if ((v == mBtnCancel) || (v == mLlClickFinish)) {
			quitActivity(true, null);
		}
	}

	/**
	 * 将选中的支付方式回传给调用方
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/**
		 * 根据传入参数不同进行跳转
		 */
		if (type == FROM_PAYMENTMETHOD) {
			// Only positions below count-1 are real payment ways; tapping the final add-card row
			// leaves the highlight where it was.
			if (position < mSelectAdapter.getCount() - 1) {
				mSelectAdapter.setSelectIdex(position);
				mSelectAdapter.notifyDataSetChanged();
			}

		} else {
			// When the balance is not enough, taps on the first row are ignored and the page stays
			// open.
			if ((position == 0) && !mIsBalanceEnough) {
				return;
			}
			if (position < mSelectAdapter.getCount() - 1) {
				mSelectAdapter.setSelectIdex(position);
				mSelectAdapter.notifyDataSetChanged();
			}
			Intent intent = new Intent();
			// choosen_index carries the BankCard from the adapter and BANK_CARD_SELECTED carries
			// its list position.
			intent.putExtra("choosen_index",
					mSelectAdapter.getItem(position));
			intent.putExtra("BANK_CARD_SELECTED", position);

			quitActivity(false, intent);
		}

		Intent intent;
		intent = new Intent();
		intent.putExtra("choosen_index",
				mSelectAdapter.getItem(position));
		intent.putExtra("BANK_CARD_SELECTED", position);
		quitActivity(false, intent);
	}

	/**
	 * 关闭页面并返回结果
	 * 
	 * @param cancel
	 *            回退
	 * @param intent
	 *            返回的数据
	 */
	private void quitActivity(boolean cancel, Intent intent) {
		// Cancel returns RESULT_CANCELED with no data; otherwise RESULT_OK with the given intent.
		if (cancel) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, intent);
		}

		finish();
		// Called right after finish so the page leaves with the disappear_from_bottom animation
		// instead of the default transition.
		overridePendingTransition(0, R.anim.disappear_from_bottom);
	}

	@Override
	public void onBackPressed() {
		quitActivity(true, null);
	}

}
