/*
 * Lets the user pick a payment card from a list passed in the intent and returns the choice to the
 * caller. initListData loads the "select_list" extra and appends an add-card entry with id "-1".
 * initView then preselects the card that matches the "choosen_bank" extra and shows either the
 * title or the amount due, depending on the "balance_enough" flag. A row tap returns the card and
 * its position with RESULT_OK, while cancel, the outside area or back return RESULT_CANCELED.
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
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择
 */
public class PaymentWayActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener{

	private TextView mTvTitle;

	/**
	 * 选择列表
	 */
	private ListView mLvData;
	private Button mBtnCancel;
	private LinearLayout mLlClickFinish;

	private SelectPaymentWayAdapter mSelectAdapter;
	private List<BankCard> mPaymentWayConfig;
	private RelativeLayout mRlEnough;
	private TextView mTvActualMoney;
	/**
	 * True when the balance covers the payment; this shows the title, and false shows the amount
	 * due.
	 */
	private boolean mIsBalanceEnough;
	private BankCard mSelectBankCard;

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
		initListData();
		// 余额是否满足
		mIsBalanceEnough = getIntent().getBooleanExtra("balance_enough", true);
		// 选中的银行卡
		mSelectBankCard = (BankCard) (getIntent().getSerializableExtra("choosen_bank"));
		mRlEnough.setVisibility(View.GONE);
		mTvTitle.setVisibility(View.GONE);
		if(mIsBalanceEnough){
			mTvTitle.setVisibility(View.VISIBLE);
		}else{
			mRlEnough.setVisibility(View.VISIBLE);
			// Defaults to 0 when the caller passed no amount.
			double actualMoney = getIntent().getDoubleExtra("actual_money", 0d);
			mTvActualMoney.setVisibility(View.VISIBLE);
			mTvActualMoney.setText(getString(R.string.pay_way_actual_money, "¥" + StringUtil.formatPercentage(actualMoney)));
		}
		mSelectAdapter = new SelectPaymentWayAdapter(this);
		// 设置选中index
		mSelectAdapter.setSelectIdex(findSelectIndex());
		mSelectAdapter.setBalanceEnough(mIsBalanceEnough);
		mLvData.setAdapter(mSelectAdapter);
		mSelectAdapter.addDataList(mPaymentWayConfig);
	}
	/**
	 * 初始化列表数据
	 */
	private void initListData() {
		// A missing list becomes empty, so the add-card entry is always present and always last.
		mPaymentWayConfig = (List<BankCard>) (getIntent().getSerializableExtra("select_list"));
		if(mPaymentWayConfig == null){
			mPaymentWayConfig = new ArrayList<BankCard>();
		}
		BankCard item = new BankCard();
		item.setId("-1");
		item.setBankName(getString(R.string.payment_way_add_card));
		mPaymentWayConfig.add(item);
	}
	
	/**
	 * Matches by id: for cards with ids 5 and 7 and a chosen id of 7 this returns 1; no match or
	 * no chosen card gives 0.
	 */
	private int findSelectIndex() {
		if(mPaymentWayConfig != null && mSelectBankCard != null){
			for(int i = 0 ; i < mPaymentWayConfig.size() ; i++){
				if(mPaymentWayConfig.get(i).getId().equals(mSelectBankCard.getId())){
					return i;
				}
			}
		}
		return 0;
	}
	@Override
	public void onClickEvent(View v) {
		if(v == mBtnCancel || v == mLlClickFinish){
			quitActivity(true, null);
		}
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Marks the tapped row before the result is sent.
		if(position <= mSelectAdapter.getCount()){
			mSelectAdapter.setSelectIdex(position);
			mSelectAdapter.notifyDataSetChanged();
		}
		Intent data = new Intent();
		// The card is stored under "choosen_index" and its position under "BANK_CARD_SELECTED";
		// tapping the add-card row returns the entry with id "-1".
		data.putExtra("choosen_index", (BankCard)mSelectAdapter.getItem(position));
		data.putExtra("BANK_CARD_SELECTED", position);
		quitActivity(false, data);
	}

	private void quitActivity(boolean canceled, Intent data) {
		if(canceled){
			setResult(RESULT_CANCELED);
		}else{
			setResult(RESULT_OK, data);
		}
		finish();
		// Plays the exit animation after finish.
		overridePendingTransition(0, R.anim.disappear_from_bottom);
	}
	
	
	@Override
	public void onBackPressed() {
		// Back is treated like cancel, so the caller receives RESULT_CANCELED.
		quitActivity(true, null);
	}
}
