/*
 * Shows the wallet screen: balance and coin count read from the cached LoginInfo, plus the
 * member's bank cards fetched from the server and listed in a ListView with an inflated header and
 * footer. loadBankCards sends the request with this activity as the callback, and onRequestSuccess
 * or onRequestFailed then switch between the content, error and loading states through
 * setLoadingState. Tapping a card stores it in selectedBankCard and opens a one-entry choice
 * dialog. A RESULT_OK for request code 0 then opens MyWalletDialog with that stored card. onResume
 * re-reads LoginInfo and fetches again, so the page refreshes when the user comes back to it.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.BankCardData;
import com.welleren.app.model.pojo.BankItem;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.BankCardAdapter;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.utils.ChoiceDialogUtils;

import java.util.ArrayList;

/**
 * 我的钱包_父Activity
 * 
 */
public class MyWalletActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Button backButton;
	private RelativeLayout balanceLayout, oilLayout, plusCardLayout;
	private ListView bankCardListView;
	private BankCardAdapter bankCardAdapter;
	private TextView balanceText, coinText, addBankCardText, firstBindGiveText;
	/**
	 * Holds this activity. It is set in initView and used as the Context for the inflaters and the
	 * navigation intents.
	 */
	private Context context;
	private LinearLayout headerView = null;
	private LinearLayout footerView = null;
	private long balance, goldNum;
	private LoadingView loadingView;
	private LinearLayout contentLayout;
	/**
	 * memberId is taken again for each card-list request. bindToBankCard keeps its last non-null
	 * login value and decides whether the first-bind hint shows.
	 */
	private String memberId, bindToBankCard;
	private Intent intent;
	/**
	 * Card tapped in onItemClick, kept so that onActivityResult can pass it on after the choice
	 * dialog returns.
	 */
	private BankCard selectedBankCard;
	private ArrayList<BankCard> bankCards;

	/**
	 * Filled once by initBankItems and handed to the BankCardAdapter constructor, separately from
	 * the fetched cards.
	 */
	private ArrayList<BankItem> bankItems = new ArrayList<BankItem>();
	/**
	 * bankIcons and bankNames are parallel arrays: index i of one pairs with index i of the other.
	 * Both must keep the same order, and bankNames must be at least as long, because the loop is
	 * bounded by bankIcons.length.
	 */
	private int[] bankIcons = { R.drawable.icbc, R.drawable.abc,
			R.drawable.boc, R.drawable.cmbc, R.drawable.ccb,
			R.drawable.ecitic, R.drawable.cib, R.drawable.bcc,
			R.drawable.cmbcc, R.drawable.hxb, R.drawable.psbc,
			R.drawable.cebb };
	private String[] bankNames = { "工商银行", "农业银行", "中国银行", "招商银行", "建设银行",
			"中信银行", "兴业银行", "交通银行", "民生银行", "华夏银行", "邮储银行", "光大银行" };

	private void updateFirstBindGive() {
		// Without login info the field keeps its previous value, so on the very first call it is
		// null and the hint shows.
		LoginInfo logininfo = LoginManager.getInstance().getLoginInfo();
		if (logininfo != null) {
			bindToBankCard = logininfo.getBindToBankCard();
		}
		// 未绑定银行卡时显示首次绑定赠送提示
		if (!TextUtils.isEmpty(bindToBankCard)) {
			firstBindGiveText.setVisibility(View.GONE);
		} else {
			firstBindGiveText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化 银行图标和数据
	 */
	private void initBankItems() {
		// Builds one BankItem per icon, giving 12 items. For example, index 0 pairs the first
		// drawable with 工商银行.
		for (int i = 0; i < bankIcons.length; i++) {
			BankItem bankItem = new BankItem();
			bankItem.setName(bankNames[i]);
			bankItem.setIcon(bankIcons[i]);
			bankItems.add(bankItem);
		}
	}

	/**
	 * Every registered view uses this activity as its click listener, and onClickEvent switches on
	 * these views' ids.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		oilLayout.setOnClickListener(this);
		plusCardLayout.setOnClickListener(this);
		addBankCardText.setOnClickListener(this);
		loadingView.setRetryListener(new RetryListener(this));
	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		balanceText = (TextView) findViewById(R.id.tv_check_balance);
		coinText = (TextView) findViewById(R.id.tv_check_coin);
		addBankCardText = (TextView) findViewById(R.id.tv_add_bank_card);
		balanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
		oilLayout = (RelativeLayout) findViewById(R.id.rl_oil);
		plusCardLayout = (RelativeLayout) findViewById(R.id.rl_plus_card);
		contentLayout = (LinearLayout) findViewById(R.id.rl_all_content);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		firstBindGiveText = (TextView) findViewById(R.id.tv_first_bind_give);
	}

	private void loadBalance() {
		LoginInfo logininfo = LoginManager.getInstance().getLoginInfo();
		if (logininfo != null) {
			balance = logininfo.getBalance();
			goldNum = logininfo.getuGoldNum();
			// A zero value leaves the text as the layout set it. For example, balance 25 is shown
			// as ¥25 followed by the point_zero_zero string resource.
			if (balance != 0) {
				balanceText
						.setText("¥"
								+ balance
								+ getResources().getString(R.string.point_zero_zero));
			}
			if (goldNum != 0) {
				coinText.setText(goldNum + "");
			}
		}
		loadBankCards();
	}

	/**
	 * 银行卡信息
	 */
	public void loadBankCards() {
		// This runs only when login info is present: it switches to loading state 3 first, then
		// sends the card-list request. Without login info nothing is shown or sent.
		LoginInfo logininfo = LoginManager.getInstance().getLoginInfo();
		if (logininfo != null) {
			setLoadingState(3, contentLayout,
					loadingView);
			memberId = logininfo.getMemberid();
			TaskExecutor.execute(ApiService.getInstance().findBankCardList(
					memberId), this);
		}
	}

	/**
	 * 设置加载页面状态：0 内容页面；1 加载失败；2 网络错误；3 加载中
	 */
	@Override
	public void setLoadingState(int state, LinearLayout contentLayout,
			LoadingView loadingView) {

		// Content stays visible for states 0 to 2 and is hidden only while loading (3). State 2
		// also passes ERROR_NO_CONNECT to the loading view, and any other number changes nothing.
		switch (state) {

		case 0:
			contentLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.setState(0);
			break;
		case 1:
			contentLayout.setVisibility(View.VISIBLE);
			// States 1 and 2 show the loading view so its error message and retry control are visible.
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(1);
			break;
		case 2:
			contentLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(2);
			loadingView.setErrorCode(HttpCode.ERROR_NO_CONNECT);
			break;
		case 3:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(3);
			break;
		default:
			break;
		}

	}

	@Override
	public void onRequestFailed(HttpTag cmd, HttpCode statusCode,
			String responseMsg) {
		// Any failure, whatever the status code, is shown as the network-error state 2.
		setLoadingState(2, contentLayout, loadingView);
	}

	@Override
	public void onRequestSuccess(HttpTag cmd, Object request, Object response) {
		super.onRequestSuccess(cmd, request, response);
		// Only the card-list tag is handled. A msgcode of 100 counts as success, and any other
		// code shows failed state 1.
		if (HttpTag.FIND_MEMEBER_BANK_CARD_LIST.equals(cmd)) {
			BankCardData bankCardData = (BankCardData) response;
			if (bankCardData.getMsgcode() == 100) {
				bankCards = bankCardData.getBankCards();
				// The first card in the server's list is dropped before the list reaches the
				// adapter.
				bankCards.remove(0);
				bankCardAdapter.setData(bankCards);
				bankCardAdapter.notifyDataSetChanged();
				setLoadingState(0, contentLayout,
						loadingView);
			} else {
				setLoadingState(1, contentLayout,
						loadingView);
			}
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.my_wallet);
	}

	@Override
	public void initView() {
		context = this;

		bankCardListView = (ListView) findViewById(R.id.lv_bank_card);
		{
			// 运用Inflater,将XML定义归结为View
			LayoutInflater headerInflater = LayoutInflater.from(context);
			headerView = (LinearLayout) headerInflater.inflate(
					R.layout.my_wallet_headview, null);
		}
		{
			// 运用Inflater,将XML定义归结为View
			LayoutInflater footerInflater = LayoutInflater.from(context);
			footerView = (LinearLayout) footerInflater.inflate(
					R.layout.my_wallet_footerview, null);
		}

		// 加载headerView,一定要在setAdapter之前
		bankCardListView.addHeaderView(headerView, null, false);
		// The false flag makes the header and footer rows disabled, so onItemClick fires only for
		// card rows.
		bankCardListView.addFooterView(footerView, null, false);

		findViews();
		bindListeners();
		loadBalance();

		initBankItems();
		// The adapter starts from the static bankItems list. The fetched cards reach it later
		// through setData in onRequestSuccess.
		bankCardAdapter = new BankCardAdapter(this, bankItems);
		bankCardListView.setAdapter(bankCardAdapter);
		bankCardListView.setOnItemClickListener(this);

		updateFirstBindGive();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 with RESULT_OK forwards selectedBankCard to MyWalletDialog under the key
		// bankCard. Other codes and results only reach the superclass.
		switch (requestCode) {
		case 0:
			if (RESULT_OK == resultCode) {
				intent = new Intent(this, MyWalletDialog.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bankCard", selectedBankCard);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClickEvent(View v) {
		// The plus-card row and the add-card text both open MyWalletAddCard, started without
		// asking for a result.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_balance:
			intent = new Intent(context, MyWalletBalance.class);
			startActivity(intent);
			break;
		case R.id.rl_oil:
			intent = new Intent(context, MyWalletOilGoldCoin.class);
			startActivity(intent);
			break;
		case R.id.rl_plus_card:
			intent = new Intent(context, MyWalletAddCard.class);
			startActivity(intent);
			break;
		case R.id.tv_add_bank_card:
			intent = new Intent(context, MyWalletAddCard.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reading the item through the parent lets the list's own adapter account for the header
		// row in the position.
		selectedBankCard = (BankCard) parent.getItemAtPosition(position);
		ArrayList<String> listItems = new ArrayList<String>();
		listItems.add("解除绑定");

		// The dialog offers the single entry 解除绑定 and is titled with the card's bank name.
		ChoiceDialogUtils.showChoiceDialog(this, listItems, -1, 0,
				selectedBankCard.getBankName());
	}

	@Override
	protected void onResume() {
		// LoginInfo and the card list are read afresh here, so changes made on the screens opened
		// from this one show up on return.
		loadBalance();
		loadBankCards();
		updateFirstBindGive();
		super.onResume();
	}
}
