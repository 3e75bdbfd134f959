/*
 * Shows the member's gold-coin count and caches it in the login info. initData binds views and
 * listeners and calls requestGoldNum, whose reply lands in onRequestSuccess or onRequestFailed.
 * setLoadingState receives 3 when the request starts, 0 after success, 1 for a non-100 msgcode and
 * 2 for a failed request. loginManager is assigned inside requestGoldNum and read again in the
 * success handler, so that call must come before any reply. The retry listener and onRestart run
 * the fetch again.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.api.ApiService;
import com.welleren.app.login.LoginManager;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingView;

public class MyWalletOilGoldCoin extends BaseActivity {
	private Button backButton, giveButton;
	private LoginManager loginManager;
	private LoadingView loadingView;
	private TextView goldNumText, detailText;
	private LinearLayout contentLayout;
	private String goldNum, memberId;

	private Intent navIntent;

	@Override
	public void initLayout() {
		setContentView(R.layout.my_wallet_oil_gold_coin);
	}

	@Override
	public void initData() {
		initViews();
		bindClickListeners();
		requestGoldNum();
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		detailText.setOnClickListener(this);
		giveButton.setOnClickListener(this);
		loadingView.setRetryListener(new GoldCoinRetryListener(this));
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		giveButton = (Button) findViewById(R.id.btn_give);
		detailText = (TextView) findViewById(R.id.tv_detail);
		goldNumText = (TextView) findViewById(R.id.tv_current);
		contentLayout = (LinearLayout) findViewById(R.id.rl_all_content);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
	}

	// 网络请求成功
	@Override
	public void onRequestSuccess(HttpTag httpTag, Object requestParamsData,
			Object resultObject) {
		super.onRequestSuccess(httpTag, requestParamsData, resultObject);
		if (HttpTag.GET_MEMBER_ACCOUNT_U_GOLD_NUM.equals(httpTag)) {
			BaseResponse baseResponse = (BaseResponse) resultObject;
			if (baseResponse.getMsgcode() == 100) {
				// A null msg skips both the display and the cache, but the state still becomes 0.
				if (baseResponse.getMsg() != null) {

					goldNum = baseResponse.getMsg();
					goldNumText.setText(String.valueOf(baseResponse.getMsg()));
					LoginInfo loginInfo = loginManager.getLoginInfo();
					// msg is parsed as a long. For example, "120" stores 120 and saves the login
					// info. A non-numeric msg makes parseLong throw before the save.
					loginInfo.setuGoldNum(Long.parseLong(goldNum));
					loginManager.saveLoginInfo(loginInfo);
				}
				setLoadingState(0, contentLayout, loadingView);
			} else {
				setLoadingState(1, contentLayout, loadingView);
			}
		}
	}

	// 请求失败
	@Override
	public void onRequestFailed(HttpTag httpTag, HttpCode errorCode,
			String requestParamData) {
		setLoadingState(2, contentLayout, loadingView);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_give:
			openBuyPage();
			break;
		case R.id.tv_detail:
			navIntent = new Intent(getApplicationContext(),
					MyWalletOilGoldCoinDetail.class);
			// The detail page is the same one the balance screen opens, but here it gets the
			// "gold" extra.
			navIntent.putExtra("gold", "gold");
			startActivity(navIntent);
			break;
		}

	}

	// 获取金币
	final void requestGoldNum() {
		loginManager = LoginManager.getInstance();
		// This line expects login info to be present, because it calls getMemberid on the result
		// directly.
		memberId = loginManager.getLoginInfo().getMemberid();
		setLoadingState(3, contentLayout, loadingView);
		TaskExecutor.execute(ApiService.getInstance().getGoldNum(memberId),
				MyWalletOilGoldCoin.this);
	}

	@Override
	protected void onRestart() {
		// Refreshes the count when the user returns from the buy or detail page.
		requestGoldNum();
		super.onRestart();
	}

	private void openBuyPage() {
		Intent intent = new Intent(this, MyWalletOilGoldCoinBuyActivity.class);
		startActivity(intent);
	}
}
