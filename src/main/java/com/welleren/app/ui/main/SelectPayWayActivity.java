/*
 * Lets the user pick a payment way from the KeyValueConfig options in "select_list". Extras set
 * the header and how PayWayAdapter draws each row: balance_enough, is_bind_card, choosen_bank, and
 * whether this is a recharge payment. When the balance is short, a panel with the amount due
 * replaces the title and a tap on row 0 is ignored. A row tap returns its position as
 * "choosen_select". The adapter's onChangePayWay callback instead returns an index found by key
 * plus "change_payment". Every exit closes with push_out_to_bottom.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.manager.LoginManager;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.KeyValueConfig;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.PayWayAdapter;
import com.welleren.app.ui.adapter.PayWayListener;
import com.welleren.app.utils.MoneyFormatter;

import java.util.List;

/**
 * 选择支付方式列表Activity
 * 
 */
public class SelectPayWayActivity extends BaseActivity implements AdapterView.OnItemClickListener, PayWayListener {

	/** 取消按钮 */
	private Button cancelButton;
	/** 点击关闭区域 */
	private LinearLayout finishLayout;
	/** 标题所在行 */
	private LinearLayout titleLayout;
	/** 标题文本 */
	private TextView titleText;
	/** 信息选择列表 */
	private ListView payWayListView;
	/** 余额不足 */
	private RelativeLayout enoughLayout;
	/** 余额不足标题 */
	private TextView enoughTitle;
	/** 实际价格 */
	private TextView actualMoneyText;

	/** 支付方式选择列表 */
	private List<KeyValueConfig> payWayOptions;

	/** 选择适配器 */
	private PayWayAdapter payWayAdapter;
	
	/** 用户是否绑定银行卡 */
	private boolean isBindCard;
	
	/** 是否余额足够 */
	private boolean balanceEnough;
	
	/** 是否是充值缴费时选择支付方式 */
	private boolean isRechargePayWay;
	
	/** 已经选中的银行卡 */
	private BankCard choosenBank;
	
	
	@Override
	public void initContentView() {
		setContentView(R.layout.select_pay_way_activity);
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
		finishLayout = (LinearLayout) findViewById(R.id.ll_click_finish);
		titleLayout = (LinearLayout)findViewById(R.id.ll_title);
		enoughLayout = (RelativeLayout) findViewById(R.id.rl_enough);
		titleText = (TextView) findViewById(R.id.tv_title);
		enoughTitle = (TextView) findViewById(R.id.tv_enough_title);
		actualMoneyText = (TextView) findViewById(R.id.tv_actual_money);
		payWayListView = (ListView) findViewById(R.id.lv_select);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		payWayListView.setOnItemClickListener(this);
		finishLayout.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	/**
	 * 设置选择列表
	 */
	@SuppressWarnings("unchecked")
	private void setupList(){
		payWayOptions = (List<KeyValueConfig>)getIntent().getSerializableExtra("select_list");
		int choosenSelect = getIntent().getIntExtra("choosen_select", 0); //默认选择第一个
		// All three flags default to true when absent. A caller passing none gets the plain title,
		// a bound card, and the recharge lookup in onChangePayWay.
		balanceEnough = getIntent().getBooleanExtra("balance_enough", true);
		isBindCard = getIntent().getBooleanExtra("is_bind_card", true);
		isRechargePayWay = getIntent().getBooleanExtra("is_recharge_pay_way", true);
		choosenBank = (BankCard) getIntent().getSerializableExtra("choosen_bank");
		
		// Both headers are hidden first and exactly one is then shown, so they never appear
		// together.
		enoughLayout.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		if(balanceEnough){
			titleText.setVisibility(View.VISIBLE);
		}else{
			enoughLayout.setVisibility(View.VISIBLE);
			enoughTitle.setText(R.string.pay_way_title_change);
			long actualMoney = getIntent().getLongExtra("actual_money", 0L);
			actualMoneyText.setVisibility(View.VISIBLE);
			actualMoneyText.setText(getString(R.string.pay_way_actual_money, "\u00a5" +MoneyFormatter.format(actualMoney)));
		}
		
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		// This is true when nobody is logged in; with a login it is true only when
		// getBindToBankCard is non-empty.
		boolean isRegisterPasswordSet = true;
		if(loginInfo != null){
			isRegisterPasswordSet = !TextUtils.isEmpty(loginInfo.getBindToBankCard()) ;
		}
		
		payWayAdapter = new PayWayAdapter(this);
		payWayAdapter.setSelectedIndex(choosenSelect);
		payWayAdapter.setBalanceEnough(balanceEnough);
		payWayAdapter.setBindCard(isBindCard);
		payWayAdapter.setBoundToBankCard(isRegisterPasswordSet);
		payWayAdapter.setChoosenBank(choosenBank);
		payWayListView.setAdapter(payWayAdapter);
		payWayAdapter.setData(payWayOptions);
		// onChangePayWay reads payWayOptions, which is filled from the intent above, so it needs
		// the "select_list" extra to be non-null.
		payWayAdapter.setPayWayListener(this);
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
		// A tap on row 0 while the balance is short does nothing and keeps the page open.
		if(position == 0 && !balanceEnough){
			//余额不足选择了调整方式
		}else{
			payWayAdapter.setSelectedIndex(position);
			payWayAdapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.putExtra("choosen_select", position);
			finishWithResult(false, intent);
		}
	}
	
	@Override
	public void onChangePayWay() {
		// The scan stops at the first match. For example, keys ["2","5","5"] with isRechargePayWay
		// give index 1.
		int index = 0;
		//充值缴费时查找key为"5"的支付方式，否则查找key为"1"的支付方式，找不到时默认第一个
		for(int i=0; i<payWayOptions.size(); ++i){
			KeyValueConfig config = payWayOptions.get(i);
			if(isRechargePayWay){
				if("5".equals(config.getKey())){
					index = i;
					break;
				}
			}else{
				if("1".equals(config.getKey())){
					index = i;
					break;
				}
			}
		}
		Intent intent = new Intent();
		intent.putExtra("choosen_select", index);
		// The extra "change_payment" = 1 lets the caller tell this path from a plain row tap,
		// which puts only "choosen_select".
		intent.putExtra("change_payment", 1);
		finishWithResult(false, intent);
	}

}
