/*
 * Wallet home screen showing the user's balance, coin count and bound bank cards, with links to
 * the balance, oil coin and add-card screens. Balance and user switches come from UserManager's
 * cached user, while the card list is fetched through TaskExecutor into a BankCardAdapter whose
 * data each successful response replaces. showState switches between the content and a LoadingView
 * for the loading, no-data and network-error cases. onResume repeats the refreshes, so changes
 * made on other screens appear on return. Tapping a card opens a one-item choice dialog; a
 * RESULT_OK for request code 0 then opens MineWalletDialog with that card.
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

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.manager.UserManager;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.BankCardData;
import com.welleren.app.model.pojo.BankItem;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.BankCardAdapter;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.utils.AmountUtils;
import com.welleren.app.utils.ChoiceDialogUtils;

import java.util.ArrayList;

/**
 * 我的钱包主界面 Filename: MineWalletActivity.java
 */
public class MineWalletActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Context context;
	private RelativeLayout balanceLayout;
	private RelativeLayout oilLayout;
	private RelativeLayout plusCardLayout;
	private ListView bankListView;
	private String memberId;
	private ArrayList<BankCard> bankCards;
	private Intent intent;
	private BankCard selectedCard;
	private BankCardAdapter bankAdapter;
	private Button backButton;
	private TextView balanceText;
	private TextView coinText;
	private TextView addBankCardText;
	private LinearLayout contentLayout;
	private LoadingView loadingView;
	private LinearLayout footerView = null;
	private LinearLayout headerView = null;
	private TextView firstBindGiveText;
	// 不同银行对应的显示图标，名称
	private int[] bankIcons = new int[] { R.drawable.icbc, R.drawable.abc, R.drawable.boc, R.drawable.cmbc, R.drawable.ccb, R.drawable.ecitic,
			R.drawable.cib, R.drawable.bcc, R.drawable.cmbcc, R.drawable.hxb, R.drawable.psbc, R.drawable.cebb };

	/**
	 * Indexed in parallel with bankIcons: buildBankItems loops over bankIcons.length, so this
	 * array needs at least as many entries (both hold 12), in the same order.
	 */
	private String[] bankNames = new String[] { "工商银行", "农业银行", "中国银行", "招商银行", "建设银行", "中信银行", "兴业银行", "交通银行", "民生银行", "华夏银行", "邮储银行",
			"光大银行" };

	/**
	 * Filled once in initialize and given to the adapter as its first data; later card responses
	 * replace the adapter's data with the fetched list.
	 */
	private ArrayList<BankItem> bankItems = new ArrayList<BankItem>();
	private String bindCardHint;
	// 银行卡绑定的开关
	private int bankOnOff;
	private long balance;
	private long uGoldNum;

	@Override
	public void loadContentView() {
		setContentView(R.layout.activity_mine_wallet);
	}

	@Override
	protected void onResume() {
		// refreshBalance already ends by calling loadBankCards, so this line starts a second card
		// request; both responses go through the same handler, and whichever arrives last is
		// displayed.
		refreshBalance();
		loadBankCards();
		refreshBindHint();
		super.onResume();
	}

	@Override
	public void initialize() {
		context = MineWalletActivity.this;
		bankListView = (ListView) findViewById(R.id.lv_bank_card);
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_wallet_headview, null);
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_wallet_footerview, null);
		// Passing false makes the header and footer unselectable; because they shift item
		// positions, onItemClick uses getItemAtPosition rather than indexing the card list.
		bankListView.addHeaderView(headerView, null, false);
		bankListView.addFooterView(footerView, null, false);
		findViews();
		bindClickListeners();
		refreshBalance();
		buildBankItems();
		bankAdapter = new BankCardAdapter(this, bankItems);
		bankListView.setAdapter(bankAdapter);
		bankListView.setOnItemClickListener(this);
		refreshBindHint();
	}

	private void refreshBindHint() {
		UserInfo info = UserManager.getInstance().getUserInfo();
		if (info != null) {
			bindCardHint = info.getBindCardHint();
			bankOnOff = info.getBankOnOff();
		}
		// bankOnOff keeps its last value when no user is cached and starts at 0, which hides the
		// footer holding the add-card entry.
		if (bankOnOff == 0) {
			footerView.setVisibility(View.GONE);
		} else {
			footerView.setVisibility(View.VISIBLE);
			// The hint is shown only when it is non-empty, and hidden again when a later refresh
			// returns an empty hint.
			if (!TextUtils.isEmpty(bindCardHint)) {
				firstBindGiveText.setVisibility(View.VISIBLE);
				firstBindGiveText.setText(bindCardHint);
			} else {
				firstBindGiveText.setVisibility(View.GONE);
			}
		}
	}

	private void buildBankItems() {
		for (int i = 0; i < this.bankIcons.length; i++) {
			BankItem item = new BankItem();
			item.setBankName(this.bankNames[i]);
			item.setBankIcon(this.bankIcons[i]);
			bankItems.add(item);
		}
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		oilLayout.setOnClickListener(this);
		plusCardLayout.setOnClickListener(this);
		addBankCardText.setOnClickListener(this);
		loadingView.setRetryListener(new WalletRetryListener(this));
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

	private void refreshBalance() {
		UserInfo info = UserManager.getInstance().getUserInfo();
		if (info != null) {
			balance = info.getBalance();
			uGoldNum = info.getuGoldNum();
			// The balance and coin count are always displayed, including 0.
			balanceText.setText("¥" + AmountUtils.format(balance));
			coinText.setText(uGoldNum + "");
		}
		loadBankCards();
	}

	public void loadBankCards() {
		UserInfo info = UserManager.getInstance().getUserInfo();
		if (info != null) {
			// State 3 hides the content and shows the loading view until the response or error
			// handler changes the state.
			showState(3, contentLayout, loadingView);
			memberId = info.getMemberid();
			TaskExecutor.execute(ApiFactory.getInstance().getBankCards(memberId), this);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_oil:
			intent = new Intent(context, MineWalletOilGoldCoin.class);
			startActivity(intent);
			break;
		case R.id.rl_balance:
			intent = new Intent(context, MineWalletBalance.class);
			startActivity(intent);
			break;
		case R.id.tv_add_bank_card:
		case R.id.rl_plus_card:
			// Records a StatService analytics event before opening the add-card screen; both the
			// text link and the plus row take this path.
			StatService.onEvent(this, "event_add_bank_step1", "钱包添加银行卡step1卡号",1);
			intent = new Intent(context, MineWalletAddCard.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpResponse(HttpTagDispatch.HttpTag tag, Object req, Object rsp) {
		super.onHttpResponse(tag, req, rsp);
		if (HttpTagDispatch.HttpTag.FIND_MEMEBER_BANK_CARD_LIST.equals(tag)) {
			BankCardData bcd = (BankCardData) rsp;
			// Any code other than 100 shows the no-data state and leaves the adapter's previous
			// data in place.
			if (bcd.getMsgcode() == 100) {
				bankCards = bcd.getBankCards();
				// The first entry of the returned list is dropped before display. A missing list
				// is treated as empty.
				if (bankCards == null) {
					bankCards = new ArrayList<BankCard>();
				}
				if (!bankCards.isEmpty()) {
					bankCards.remove(0);
				}
				bankAdapter.setData(bankCards);
				bankAdapter.notifyDataSetChanged();
				showState(0, contentLayout, loadingView);
			} else {
				showState(1, contentLayout, loadingView);
			}
		}
	}

	// 0: 显示内容, 1: 无数据, 2: 网络错误, 3: 加载中
	@Override
	public void showState(int state, LinearLayout contentLayout, LoadingView loadingView) {
		// Only state 3 hides the content; states 1 and 2 keep it visible and make loadingView
		// INVISIBLE, so it still takes up its space. Values outside 0 to 3 change nothing.
		switch (state) {
		case 0:
			contentLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.setState(0);
			break;
		case 1:
			contentLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			loadingView.setState(1);
			break;
		case 2:
			contentLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			loadingView.setState(2);
			loadingView.setErrorCode(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			break;
		case 3:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(3);
			break;
		}
	}

	@Override
	public void onHttpError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
		// Every error, whatever the tag, shows the network-error state with ERROR_NO_CONNECT.
		showState(2, contentLayout, loadingView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
		// Kept in a field because onActivityResult needs the card after the choice dialog returns.
		selectedCard = (BankCard) parent.getItemAtPosition(position);
		ArrayList<String> items = new ArrayList<String>();
		items.add("解除绑定");
		// Offers a single unbind option, titled with the card's bank name.
		ChoiceDialogUtils.show(this, items, -1, 0, selectedCard.getBankName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (RESULT_OK == resultCode) {
				// Opens the follow-up screen with the card stored at the last item click; request
				// code 0 is the only one handled here.
				intent = new Intent(MineWalletActivity.this, MineWalletDialog.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bankCard", selectedCard);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
