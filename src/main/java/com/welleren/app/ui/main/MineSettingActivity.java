/*
 * Shows the settings menu. Each row opens a settings screen, and the password, find-pay-password
 * and small-payment rows log an analytics event first. The find-pay-password row needs a bound
 * bank card from the cached user; when none is stored it offers a dialog about the personal info
 * page instead. bankCard is loaded in init and again in every onResume, so a card bound elsewhere
 * counts after returning. Quit shows a confirmation CommonDialog whose listeners get both the
 * activity and the dialog.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.user.UserManager;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.CommonDialog;

/**
 * 设置页面
 */
public class MineSettingActivity extends BaseActivity {

	/**登录密码修改 按钮*/
	private RelativeLayout rlPassword;

	/**设置支付密码 按钮*/
	private RelativeLayout rlPayPassword;

	/**找回支付密码 按钮*/
	private RelativeLayout rlFindPay;

	/**小额免密 按钮*/
	private RelativeLayout rlLittle;

	/**设置手势密码*/
	private RelativeLayout rlGesture;

	/**
	 * Set to this in init and used as the Context for the Intents in onClickEvent.
	 */
	Context context;

	/**
	 * Shared by every navigation case and overwritten on each click.
	 */
	Intent intent;

	/**绑定的银行卡*/
	private String bankCard;
	/**
	 * Quit row; its click opens showQuitDialog instead of navigating.
	 */
	private RelativeLayout rlQuit;
	private Button btnBack;

	@Override
	public void initLayout() {
		setContentView(R.layout.my_setting);
	}

	@Override
	protected void onResume() {
		loadBankCard();
		super.onResume();
	}

	@Override
	public void init() {
		context = this;
		// The activity passes itself to registerActivity in BaseActivity before any views are
		// bound.
		registerActivity(this);
		// 绑定控件
		bindViews();
		// 绑定控件的监听事件
		bindClickListeners();
		loadBankCard();
	}

	/**
	 * 加载绑定的银行卡
	 */
	private void loadBankCard() {
		// With no cached user, bankCard keeps its earlier value, which starts as null.
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			bankCard = userInfo.getBindToBankCard();
		}
	}

	/**
	 * 绑定控件的监听事件
	 */
	private void bindClickListeners() {
		// 返回键监听
		btnBack.setOnClickListener(this);
		// 登录密码修改
		rlPassword.setOnClickListener(this);
		// 支付密码设置
		rlPayPassword.setOnClickListener(this);
		// 找回支付密码
		rlFindPay.setOnClickListener(this);
		// 小额免密
		rlLittle.setOnClickListener(this);
		// 设置手势
		rlGesture.setOnClickListener(this);
		// 退出登录
		rlQuit.setOnClickListener(this);
	}

	private void bindViews() {
		// 返回键
		btnBack = findViewById(R.id.btn_back);
		// 登录密码修改
		rlPassword = findViewById(R.id.rl_password);
		// 支付密码设置
		rlPayPassword = findViewById(R.id.rl_pay_password);
		// 找回支付密码
		rlFindPay = findViewById(R.id.rl_find_pay);
		// 小额免密
		rlLittle = findViewById(R.id.rl_little);
		// 设置手势
		rlGesture = findViewById(R.id.rl_gesture);
		// 退出登录
		rlQuit = findViewById(R.id.rl_quit);
	}

	@Override
	public void onClickEvent(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_password:
			StatService.onEvent(this, "event_login_pwd_modify", "设置登录密码修改", 1);
			intent = new Intent(context, MineSettingChangeLoginPassword.class);
			startActivity(intent);
			break;
		case R.id.rl_pay_password:
			StatService.onEvent(this, "event_pay_pwd_modify", "设置支付密码修改", 1);

			intent = new Intent(context, MineSettingChangePayPasswrodStepOne.class);
			startActivity(intent);
			break;
		case R.id.rl_find_pay:
			StatService.onEvent(this, "event_find_pay_pwd", "设置找回支付密码", 1);
			// A null or empty card number leads to the personal-info dialog instead of the
			// find-pay-password screen.
			if (!TextUtils.isEmpty(bankCard)) {
				intent = new Intent(context, MineSettingFindPayPassword.class);
				startActivity(intent);
			} else {
				showPersonalDialog();
			}
			break;
		case R.id.rl_little:
			StatService.onEvent(this, "event_mine_settings_free", "设置小额免密管理", 1);
			intent = new Intent(context, MineSettingLittlePassword.class);
			startActivity(intent);
			break;
		case R.id.rl_gesture:
			// The gesture row opens ActivityNotDeveloped and logs no analytics event.
			intent = new Intent(context, ActivityNotDeveloped.class);
			startActivity(intent);
			break;
		case R.id.rl_quit:
			showQuitDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 当点击退出按钮时候的dialog设置
	 */
	private void showQuitDialog() {
		// Both listeners receive the dialog, so either button can act on it.
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setMessage(getResources().getString(R.string.is_quit));
		dialog.setPositiveButton(getResources().getString(R.string.dialog_btn_ok), new QuitConfirmListener(this, dialog));
		dialog.setNegativeButton(getResources().getString(R.string.dialog_btn_cancel), new QuitCancelListener(this, dialog));
		dialog.show();
	}

	/**
	 * 显示前往个人信息页面的dialog
	 * 
	 */
	private void showPersonalDialog() {
		// Same layout as the quit dialog, with the go-to-personal-info message and their own
		// listeners.
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setMessage(getResources().getString(R.string.is_go_to_personal_message));
		dialog.setPositiveButton(getResources().getString(R.string.dialog_btn_ok), new PersonalConfirmListener(this, dialog));
		dialog.setNegativeButton(getResources().getString(R.string.dialog_btn_cancel), new PersonalCancelListener(this, dialog));
		dialog.show();
	}
}
