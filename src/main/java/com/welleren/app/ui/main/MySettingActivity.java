/*
 * Settings menu that routes each row tap to its own screen, asks before quitting, and lets the
 * retrieve-pay-password row through only when the member has a bound bank card. initData runs
 * initViews, which finds the rows, makes this activity their click listener and reads the bound
 * card number from LoginManager. onResume reads that number again, and onClickEvent branches on
 * the clicked view's id.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ConfirmDialog;

/**
 * 设置
 */
public class MySettingActivity extends BaseActivity {
	/**
	 * Set to this activity in initViews and used as the Intent source for every navigation.
	 */
	Context context;
	/**
	 * Reused for each navigation; only the latest Intent is kept.
	 */
	Intent intent;
	
	private Button backButton;
	private RelativeLayout passwordLayout;
	private RelativeLayout payPasswordLayout;
	private RelativeLayout findPayLayout;
	private RelativeLayout littleLayout;
	private RelativeLayout gestureLayout;
	private RelativeLayout quitLayout;
	
	/**
	 * Null until loadBankCardNo finds login info; a null and an empty value both send the
	 * retrieve-pay-password row to the personal-info dialog.
	 */
	private String bankCardNo; // 绑定的银行卡号
	
	/**
	 * Leaves bankCardNo unchanged when LoginManager has no login info.
	 */
	private void loadBankCardNo() {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			bankCardNo = loginInfo.getBindToBankCard(); // 绑定的银行卡号
		}
	}
	
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		payPasswordLayout.setOnClickListener(this);
		findPayLayout.setOnClickListener(this);
		littleLayout.setOnClickListener(this);
		gestureLayout.setOnClickListener(this);
		quitLayout.setOnClickListener(this);
	}

	/**
	 * Must run after the layout is set, since every findViewById here searches the inflated
	 * my_setting layout.
	 */
	private void initViews() {
		context = this;
		registerActivity(this);
		
		backButton = (Button) findViewById(R.id.btn_back);
		passwordLayout = (RelativeLayout) findViewById(R.id.rl_password);
		payPasswordLayout = (RelativeLayout) findViewById(R.id.rl_pay_password);
		findPayLayout = (RelativeLayout) findViewById(R.id.rl_find_pay);
		littleLayout = (RelativeLayout) findViewById(R.id.rl_little);
		gestureLayout = (RelativeLayout) findViewById(R.id.rl_gesture);
		quitLayout = (RelativeLayout) findViewById(R.id.rl_quit);
		
		bindClickListeners();
		loadBankCardNo();
	}

	/**
	 * 退出对话框
	 */
	private void showQuitDialog() {
		// Both button listeners receive this activity and the dialog instance.
		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(getResources().getString(R.string.is_quit));
		confirmDialog.setPositiveButton(getResources().getString(R.string.dialog_btn_ok),
				new QuitConfirmListener(this, confirmDialog));

		confirmDialog.setNegativeButton(getResources().getString(R.string.dialog_btn_cancel),
				new QuitCancelListener(this, confirmDialog));
		confirmDialog.show();
	}
	
	/**
	 * 去完善个人信息对话框
	 */
	private void showPersonalMessageDialog() {
		// Unlike the quit dialog, only the cancel listener receives the dialog; the confirm
		// listener gets just the activity.
		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(getResources().getString(R.string.is_go_to_personal_message));
		confirmDialog.setPositiveButton(getResources().getString(R.string.dialog_btn_ok),
				new PersonalMessageConfirmListener(this));

		confirmDialog.setNegativeButton(getResources().getString(R.string.dialog_btn_cancel),
				new PersonalMessageCancelListener(this, confirmDialog));
		confirmDialog.show();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.my_setting);
	}

	@Override
	public void initData() {
		this.initViews();
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.rl_password: // 修改密码
			intent = new Intent(context, MySettingChangeLoginPassword.class);
			startActivity(intent);
			break;
			
		case R.id.rl_pay_password: // 修改支付密码
			intent = new Intent(context, MySettingChangePayPasswrodStepOne.class);
			startActivity(intent);
			break;
			
		case R.id.rl_find_pay: // 找回支付密码
			// Only a non-empty card number opens MySettingFindPayPassword; otherwise the user is
			// first asked to complete personal information.
			if (!TextUtils.isEmpty(bankCardNo)) {
				intent = new Intent(context, MySettingFindPayPassword.class);
				startActivity(intent);
			} else {
				showPersonalMessageDialog();
			}
			break;
			
		case R.id.rl_little: // 小额免密
			intent = new Intent(context, MySettingLittlePassword.class);
			startActivity(intent);
			break;
			
		case R.id.rl_gesture: // 手势密码
			intent = new Intent(context, GeneralNothingActivity.class);
			startActivity(intent);
			break;
			
		case R.id.rl_quit: // 退出
			showQuitDialog();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Reloads before super.onResume so that a card bound while another screen was on top is
		// seen by the next tap on the retrieve row.
		loadBankCardNo();
		super.onResume();
	}
}
