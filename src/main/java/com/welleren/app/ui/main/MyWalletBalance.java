/*
 * Shows the member's cash balance. initData binds views and listeners, then requestBalance fetches
 * the amount for the logged-in member, and the reply lands in onRequestSuccess or onRequestFailed.
 * Each stage passes a different code to setLoadingState for contentLayout and loadingView: 3 when
 * the request starts, 0 after a balance is shown, 1 for a non-100 msgcode and 2 for a failed
 * request. The retry listener and onRestart both run the fetch again, so the figure refreshes
 * after returning from the recharge or detail pages.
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

public class MyWalletBalance extends BaseActivity {
	private Button backButton;
	private String memberId;
	private Intent navIntent;
	private TextView balanceText, detailText;
	private Button chargeButton;
	private LinearLayout contentLayout;
	private LoadingView loadingView;

	@Override
	public void initLayout() {
		setContentView(R.layout.my_wallet_balance);
	}

	@Override
	public void initData() {
		initViews();
		bindClickListeners();
		requestBalance();
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		detailText.setOnClickListener(this);
		chargeButton.setOnClickListener(this);
		loadingView.setRetryListener(new BalanceRetryListener(this));
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		balanceText = (TextView) findViewById(R.id.tv_current_balance);
		detailText = (TextView) findViewById(R.id.tv_detail);
		chargeButton = (Button) findViewById(R.id.btn_charge);
		contentLayout = (LinearLayout) findViewById(R.id.rl_all_content);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
	}

	// 网络请求成功
	@Override
	public void onRequestSuccess(HttpTag httpTag, Object requestParamsData,
			Object resultObject) {
		super.onRequestSuccess(httpTag, requestParamsData, resultObject);
		if (HttpTag.F_BALANCE.equals(httpTag)) {
			BaseResponse baseResponse = (BaseResponse) resultObject;
			if (baseResponse.getMsgcode() == 100) {
				// msg holds the amount. For example, msg "25" becomes "¥25" followed by the
				// point_zero_zero string resource.
				String balance = "¥" + baseResponse.getMsg()
						+ getResources().getString(R.string.point_zero_zero);
				balanceText.setText(balance);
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
		case R.id.btn_charge:
			// navIntent is reused for each navigation, and only the latest target is kept in it.
			navIntent = new Intent(getApplicationContext(),
					RechargeActivity.class);
			startActivity(navIntent);
			break;
		case R.id.tv_detail:
			navIntent = new Intent(getApplicationContext(),
					MyWalletOilGoldCoinDetail.class);
			startActivity(navIntent);
			break;
		}

	}

	// 获取余额
	public void requestBalance() {
		LoginManager loginManager = LoginManager.getInstance();
		LoginInfo loginInfo = loginManager.getLoginInfo();

		// Without login info, neither the loading state nor the request happens, so the view keeps
		// whatever it last showed.
		if (loginInfo != null) {
			setLoadingState(3, contentLayout, loadingView);
			memberId = loginInfo.getMemberid();
			TaskExecutor.execute(
					ApiService.getInstance().getBalance(memberId),
					MyWalletBalance.this);
		}
	}

	@Override
	protected void onRestart() {
		// Called when the user comes back from a page this screen started, such as recharge or
		// detail. It sends a new balance request before the framework call.
		requestBalance();
		super.onRestart();
	}

}
