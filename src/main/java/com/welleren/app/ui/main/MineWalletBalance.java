/*
 * Shows the member's wallet balance, fetched from the server. The fetch runs in initView, again on
 * every onRestart, and from the loading view's retry button. changeLoadingView switches between
 * the content layout and the loading view: state 3 while loading, 0 on success, 1 when the server
 * returns a failure code, and 2 on a request error. The title's right text opens the income and
 * expense detail page. Recharge opens only when the stored recharge switch equals 1.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.StringUtil;

public class MineWalletBalance extends BaseActivity {

	private Intent intent;
	private ImageView mBtnBack;
	private TextView mTvCurrentBalance;
	private TextView mTvDetail;
	private Button mBtnCharge;
	private LinearLayout mLlAllContent;
	private LoadingView mLoadingView;
	/**
	 * Read once in initView. onRestart refetches only the balance, so a change to this flag takes
	 * effect only when the activity is created again.
	 */
	private int mRechargeOnOff;

	private String mMemberId;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_wallet_balance);
	}

	@Override
	protected void onRestart() {
		// Refetching on restart updates the amount after the user comes back from recharge or
		// detail screens.
		fBalance();
		super.onRestart();
	};

	@Override
	public void initView() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (null != userInfo) {
			mRechargeOnOff = userInfo.getRechargeOnOff();
		}
		initTitleBar();
		findWidget();
		setListener();
		fBalance();
	}

	private void initTitleBar() {
		setTextStr(true, "余额");
		setLeftIC(true, R.drawable.selector_back_bg);
		setRightTextAndTextColorAndTextSize(true, "收支明细", R.color.content_text_color, 15);
	}

	private void setListener() {
		mBtnBack.setOnClickListener(this);
		mTvDetail.setOnClickListener(this);
		mBtnCharge.setOnClickListener(this);
		// Retry uses the same fetch, so it also needs a stored user to do anything.
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fBalance();
			}
		});
	}

	private void findWidget() {
		mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
		mTvCurrentBalance = (TextView) findViewById(R.id.tv_current_balance);
		mTvDetail = (TextView) findViewById(R.id.title_rigth_tv);
		mBtnCharge = (Button) findViewById(R.id.btn_charge);
		mLlAllContent = (LinearLayout) findViewById(R.id.rl_all_content);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
	}

	// 点击事件处理
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.title_left_iv: // 返回
				this.finish();
				break;
			case R.id.title_rigth_tv: // 收支明细
				intent = new Intent(getApplicationContext(), MineWalletOilGoldCoinDetail.class);
				startActivity(intent);
				break;
			case R.id.btn_charge: // 充值
				// 点击钱包【余额-充值】按钮 使用情况
				StatService.onEvent(MineWalletBalance.this, "event_mine_balance_recharge", "我-余额-充值", 1);
				// Only the value 1 opens recharge; any other value, including 0 when no user was
				// stored, shows the recharge-off warning.
				if (mRechargeOnOff == 1) {
					intent = new Intent(getApplicationContext(), ActivityRecharge.class);
					startActivity(intent);
				} else {
					TipsToast.getInstance().showTipsWarning(getString(R.string.recharge_off));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 余额
	 */
	public void fBalance() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		// With no stored user, no request is sent and the loading view keeps its current state.
		if (null != userInfo) {
			changeLoadingView(3, mLlAllContent, mLoadingView); // 加载中
			mMemberId = userInfo.getMemberid();
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().fBalance(mMemberId), this);
		}
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object req, Object res) {
		super.onHttpRecvOK(tag, req, res);
		if (HttpTagDispatch.HttpTag.F_BALANCE.equals(tag)) {
			ResponseRet repBalance = (ResponseRet) res;
			if (repBalance != null && repBalance.getMsgcode() == 100) {
				// msg holds the balance as a whole number of fen; Long.valueOf parses it, and
				// StringUtil.fromFmtMicrometerFenToYuan formats it after the yuan sign.
				mTvCurrentBalance.setText("¥" + StringUtil.fromFmtMicrometerFenToYuan(Long.valueOf(repBalance.getMsg())));
				changeLoadingView(0, mLlAllContent, mLoadingView);
			} else {
				// A non-100 code or a null reply switches to state 1 rather than the network-error
				// state 2.
				changeLoadingView(1, mLlAllContent, mLoadingView);
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
		// Any request error moves to state 2, whatever the tag, so the retry button can fetch
		// again.
		changeLoadingView(2, mLlAllContent, mLoadingView);
	}

}
