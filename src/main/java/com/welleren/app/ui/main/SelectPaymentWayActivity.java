/*
 * Lists the bank cards passed in "select_list" plus a trailing add-card row, and marks the card
 * whose id matches "choosen_bank". A short balance shows the amount due instead of the title, and
 * row 0 then ignores taps. A tap returns that row's BankCard object, the add-card entry included,
 * under "choosen_select" with RESULT_OK. Cancel, the outside area and back return RESULT_CANCELED.
 * Every exit closes with push_out_to_bottom.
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
import com.welleren.app.ui.adapter.PaymentWayAdapter;
import com.welleren.app.utils.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择支付银行卡列表Activity
 * 
 */
public class SelectPaymentWayActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 取消按钮 */
	private Button cancelButton;
	/** 点击关闭区域 */
	private LinearLayout finishLayout;
	/** 标题文本 */
	private TextView titleText;
	/** 信息选择列表 */
	private ListView paymentListView;
	/** 余额不足 */
	private RelativeLayout enoughLayout;
	/** 实际价格 */
	private TextView actualMoneyText;

	/** 支付方式选择列表 */
	private List<BankCard> bankCards;

	/** 选择适配器 */
	private PaymentWayAdapter paymentAdapter;
	
	/** 是否余额足够 */
	private boolean balanceEnough;
	
	/** 已经选中的银行卡 */
	private BankCard choosenBank;
	
	@Override
	public void initContentView() {
		setContentView(R.layout.select_payment_way_activity);
	}

	@Override
	public void initComponents() {
		initViews();
		bindListeners();
		setupList();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		enoughLayout = (RelativeLayout) findViewById(R.id.rl_enough);
		finishLayout = (LinearLayout) findViewById(R.id.ll_click_finish);
		actualMoneyText = (TextView) findViewById(R.id.tv_actual_money);
		titleText = (TextView) findViewById(R.id.tv_title);
		paymentListView = (ListView) findViewById(R.id.lv_select);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		paymentListView.setOnItemClickListener(this);
		cancelButton.setOnClickListener(this);
		finishLayout.setOnClickListener(this);
	}
	
	/**
	 * 加载银行卡数据， 添加一个新绑卡项
	 */
	@SuppressWarnings("unchecked")
	private void loadBankCards(){
		// A missing list becomes empty, so the add-card row is always appended. The list ends one
		// longer than passed: 2 cards give 3 rows.
		bankCards = (List<BankCard>)getIntent().getSerializableExtra("select_list");
		if(null == bankCards){
			bankCards = new ArrayList<BankCard>();
		}
		BankCard item = new BankCard();
		// The add-card row gets id "-1" and the localized label as its bank name; when tapped, it
		// is returned like any card.
		item.setId("-1");
		item.setBankName(getString(R.string.payment_way_add_card));
		bankCards.add(item);
	}
	
	/**
	 * 查找当前选中的银行索引
	 */
	private int indexOfChoosenBank(){
		// Cards are compared by id, and each card's getId() is the receiver of equals. With no
		// choosen_bank or no match, index 0 is marked.
		int index = 0;
		if(null !=bankCards && null != choosenBank){
			for(int i=0; i<bankCards.size(); ++i){
				if(bankCards.get(i).getId().equals(choosenBank.getId())){
					index = i;
					break;
				}
			}
		}
		
		return index;
	}
	
	/**
	 * 设置选择列表
	 */
	private void setupList(){
		// Cards are loaded and choosen_bank is read before indexOfChoosenBank runs below, so the
		// lookup sees both.
		loadBankCards();
		balanceEnough = getIntent().getBooleanExtra("balance_enough", true);
		choosenBank = (BankCard) getIntent().getSerializableExtra("choosen_bank");
		
		enoughLayout.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		if(balanceEnough){
			titleText.setVisibility(View.VISIBLE);
		}else{
			enoughLayout.setVisibility(View.VISIBLE);
			long actualMoney = getIntent().getLongExtra("actual_money", 0L);
			actualMoneyText.setVisibility(View.VISIBLE);
			actualMoneyText.setText(getString(R.string.pay_way_actual_money, "\u00a5" +MoneyFormatter.format(actualMoney)));
		}
		
		paymentAdapter = new PaymentWayAdapter(this);
		paymentAdapter.setSelectedIndex(indexOfChoosenBank()); //取得当前选中项
		paymentAdapter.setBalanceEnough(balanceEnough);
		paymentListView.setAdapter(paymentAdapter);
		paymentAdapter.setData(bankCards);
	}

	/**
	 * 带结果返回
	 * 
	 * @param cancel 是否取消
	 * @param data 选中的数据
	 */
	private void finishWithResult(boolean cancel, Intent data) {
		if (cancel) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, data);
		}
		finish();
		overridePendingTransition(0, R.anim.push_out_to_bottom);
	}

	@Override
	public void onClickEvent(View v) {
		if (v == cancelButton || v == finishLayout) {
			finishWithResult(true, null);
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult(true, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position == 0 && !balanceEnough){
			//余额不足选择了调整方式
		}else{
			// The add-card row, always the last position, never becomes the marked selection, but
			// it is still returned as the result.
			if(position < paymentAdapter.getCount()-1){
				paymentAdapter.setSelectedIndex(position);
				paymentAdapter.notifyDataSetChanged();
			}
			Intent intent = new Intent();
			BankCard card = (BankCard)paymentAdapter.getItem(position);
			// The extra holds the BankCard itself, whereas SelectPayWayActivity puts a position
			// under the same key.
			intent.putExtra("choosen_select", card);
			finishWithResult(false, intent);
		}
	}

}
