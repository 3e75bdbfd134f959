/*
 * Lets the user turn small-amount password-free payment on or off and set its limit, then sends
 * that choice to the server and keeps a local copy. On start, initView wires the widgets and reads
 * the cached user record to set the switch state (mIsOpen) and the amount field. Tapping the
 * switch flips mIsOpen. Tapping commit runs checkData and then sMoneyNoPwd, which converts the
 * amount to fen, stores it in mPassPwdMoney and sends it with the password. When the server
 * answers with code 100, updateLoginInfo writes mIsOpen and mPassPwdMoney back to the cached user
 * record before the screen closes.
 */
package com.welleren.app.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;

/**
 * 小额免密支付
 */
public class MineSettingLittlePassword extends BaseActivity {
	private ImageView mBtnBack;

	private Button mBtnCommit;

	private ImageView mIvSlider;

	private EditText mEtMoney;

	private EditText mEtPassword;

	private RelativeLayout mRlLittleMoney;
	
	private LoadingDialog mLoadingDialog;

	/**
	 * Switch state; it decides whether the amount area is visible and whether status "1" or "0" is
	 * sent and stored.
	 */
	private boolean mIsOpen;

	/**
	 * Amount in fen from the last submit, kept so updateLoginInfo stores the same value the server
	 * accepted.
	 */
	private String mPassPwdMoney;
	 
	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_setting_little_password);
	}

	@Override
	public void initView() {
		// findWidget must run before getDataFromDb, because initData writes to the views that
		// findWidget looks up.
		findWidget();
		setListener();
		initTitleBar();
		getDataFromDb();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "小额免密码");
	}
	
	// 刷新界面要用的DB数据
	private void getDataFromDb() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		
		long money = 0l;
		// Without a cached user record, the switch and amount field keep their layout defaults and
		// mIsOpen stays false.
		if (userInfo != null) {
			money = userInfo.getMemberSetting().getMoney();
			// Only the status string "1" counts as open; any other value, null included, means
			// closed.
			mIsOpen= "1".equals(userInfo.getMemberSetting().getPayStatus()) ? true : false;
			initData(money);
		}
		
	}

	private void initData(long money) {
		if (mIsOpen) {
			mIvSlider.setImageResource(R.drawable.icon_switch_on);
			mRlLittleMoney.setVisibility(View.VISIBLE);
		} else {
			mRlLittleMoney.setVisibility(View.GONE);
			mIvSlider.setImageResource(R.drawable.icon_switch_off);
		}
		// Stored money is in fen and shown in yuan by integer division, so 50000 becomes "500" and
		// 12345 becomes "123"; zero falls back to 500.
		if (money != 0l) {
			mEtMoney.setText("" + (money / 100));
		} else{
			mEtMoney.setText("500");
		}
	}
	
	private void setListener() {
		mBtnBack.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
		mIvSlider.setOnClickListener(this);
	}

	private void findWidget() {
		mBtnBack = (ImageView) MineSettingLittlePassword.this.findViewById(R.id.title_left_iv);
		mRlLittleMoney  = (RelativeLayout) findViewById(R.id.rl_little_money);
		this.mBtnCommit = (Button) this.findViewById(R.id.btn_commit);
		this.mIvSlider = (ImageView) this.findViewById(R.id.iv_slider);
		this.mEtMoney = (EditText) this.findViewById(R.id.et_money);
		this.mEtPassword = (EditText) this.findViewById(R.id.et_password);
		this.mLoadingDialog = new LoadingDialog(this);
	}

	// 设置小额免密
	public void sMoneyNoPwd() {
		// With no cached user record, nothing is sent and no loading dialog appears.
		UserInfo mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (mUserInfo != null) {
			String inputStr = this.mEtMoney.getText().toString();
			String payPwd = this.mEtPassword.getText().toString();
			// 转换成分传给服务器
			mPassPwdMoney = StringUtil.fromYuanToFen(Double
					.valueOf(TextUtils.isEmpty(inputStr) ? "0" : inputStr));
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
			// The request carries the member id, the typed password, "1" or "0" from the switch,
			// and the fen amount; the reply arrives in onHttpRecvOK or onHttpRecvError on this
			// activity.
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
					.sMoneyNoPwd(mUserInfo.getMemberid(), payPwd, mIsOpen ? "1" : "0",
							mPassPwdMoney), this);
		}
	}

	// 更新数据字段 更改成功之后赋值给本地
	private void updateLoginInfo() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		try {
			// When the switch is closed the stored limit is reset to 0 rather than set to the sent
			// amount; an exception here is logged and uploaded, and the record is still saved
			// afterwards.
			userInfo.getMemberSetting().setPayStatus(
					mIsOpen ? "1" : "0");
			userInfo.getMemberSetting().setMoney(
					mIsOpen ? Long.valueOf(mPassPwdMoney) : 0l);
		} catch(Exception e){
			e.printStackTrace();
			CommonMethodReqUtil.getInstance().uploadErrLog(e);
		}
		UserInfoDBHelper.getInstance().saveUserInfo(userInfo);
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object req, Object res) {
		super.onHttpRecvOK(tag, req, res);
		if (HttpTagDispatch.HttpTag.SMOMEY_NO_PWD.equals(tag)) {
			ResponseRet responseRet = (ResponseRet) res;
			// Code 100 means success; the local record is updated before finishing so that
			// reopening this screen shows the new values.
			if (responseRet != null&&responseRet.getMsgcode()==100) {
				updateLoginInfo();
				mLoadingDialog.closeDlg();
				TipsToast.getInstance().showTipsSuccess(getResources().getString(R.string.little_pay_password_set_success));
				finish();
			}else if(responseRet != null&&responseRet.getMsgcode()==104){
				mLoadingDialog.closeDlg();
				callService(responseRet.getMsg());
			}else {
				mLoadingDialog.closeDlg();
				// A null response only closes the loading dialog and shows no message.
				if (responseRet != null) {
					TipsToast.getInstance().showTipsError(responseRet.getMsg());
				}
			}
		}
	}
	
	private void callService(String msg){
		final AlertDialog dlg = new AlertDialog(this);
		dlg.setMessage(msg);
		dlg.setOkBtn(getResources().getString(R.string.dialog_btn_ok),
				new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						MobileUtil.callService(MineSettingLittlePassword.this);
					}
				});
		dlg.setCancelBtn(getResources().getString(R.string.dialog_btn_cancel),
				new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						dlg.closeDlg();
					}
				});
		dlg.show();
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errType, String msg) {
		// Every network error, whatever its tag, closes the loading dialog and shows the generic
		// connection-failure toast.
		mLoadingDialog.closeDlg();
		TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mIvSlider) {
			this.controlSlider();
		} else if (mBtnCommit == v) {
			if (checkData()) {
				this.sMoneyNoPwd();
			}
		} else if (mBtnBack == v) {
			finish();
		}
	}

	// 切换开关状态并显示或隐藏金额输入区
	private void controlSlider() {
		// Flipping changes only local state and visuals; nothing is saved until a commit succeeds.
		mIsOpen = !mIsOpen;
		if (mIsOpen) {
			mIvSlider.setImageResource(R.drawable.icon_switch_on);
			mRlLittleMoney.setVisibility(View.VISIBLE);
		} else {
			mIvSlider.setImageResource(R.drawable.icon_switch_off);
			mRlLittleMoney.setVisibility(View.GONE);
		}
	}

	private boolean checkData() {
		String inputStr = this.mEtMoney.getText().toString();
		String payPwd = this.mEtPassword.getText().toString();
		// When open, the amount must be present and a positive whole number and the password must
		// be filled in; when closed, only the password is checked, since the amount area is
		// hidden.
		if (mIsOpen) {
			if (TextUtils.isEmpty(inputStr)) {
				TipsToast.getInstance().showTipsError(
						getResources().getString(R.string.input_little_money_no));
				return false;
			}
			// The amount is parsed as an int, so "0" is rejected here.
			if (Integer.parseInt(inputStr) <= 0) {
				TipsToast.getInstance().showTipsError(
						getResources().getString(R.string.little_money_can_not_zero));
				return false;
			}
			if (TextUtils.isEmpty(payPwd)) {
				TipsToast.getInstance().showTipsError(getString(R.string.please_input_pay_password));
				return false;
			}
		} else {
			if (TextUtils.isEmpty(payPwd)) {
				TipsToast.getInstance().showTipsError(getString(R.string.please_input_pay_password));
				return false;
			}
		}
		return true;
	}
}
