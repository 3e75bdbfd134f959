/*
 * Shows a share screen filled from the logged-in user's swap recommend data, and lets the user
 * share a member-specific link or send a share SMS to a picked contact. The share button logs a
 * stat event and then calls ShareManager, passing this activity as the ContactPickerListener.
 * startContactPicker opens the system contact picker with request code 201. onActivityResult reads
 * the chosen contact's phone number and hands it to sendShareSms, which shows the wait dialog and
 * runs the request through TaskExecutor. The HTTP callbacks, filtered on the SEND_SMS_SHARE tag,
 * close that dialog and show a toast. The close button and the back key both finish with
 * RESULT_CANCELED.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.RecommendData;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.ContactPickerListener;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.MoneyFormatter;
import com.welleren.app.utils.ShareManager;

public class ShareLayerActivity extends BaseActivity implements ContactPickerListener {
	private TextView contentText, recommendTipsText;
	private ImageView closeButton;
	private Button shareButton;
	private HyperLinkTextView recommendDisplay;
	private LoadingDialog waitDialog;

	/**
	 * Share title taken from the recommend data. It stays null when there is no login or no swap
	 * data, and the share then falls back to the share_gift string.
	 */
	private String shareAmount;

	@Override
	public void showLayout() {
		setContentView(R.layout.share_layer_activity);
	}

	@Override
	public void bindViews() {
		contentText = (TextView) findViewById(R.id.tv_content);
		recommendTipsText = (TextView) findViewById(R.id.tv_recommend_tips);

		recommendDisplay = (HyperLinkTextView) findViewById(R.id.tv_recommend_display);
		closeButton = (ImageView) findViewById(R.id.iv_gift_close);
		shareButton = (Button) findViewById(R.id.btn_share);
		waitDialog = new LoadingDialog(this);
		// Must run after the views above are found, because it writes into them.
		fillRecommendData();
		bindClickListeners();
	}

	// 绑定事件
	private void bindClickListeners() {
		closeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	/**
	 * With no login or no swap data, the views keep their layout text. The formatted gold amount
	 * is embedded in the display text and also passed as the substring to highlight in yellow.
	 */
	private void fillRecommendData() {
		RecommendData recommendData = null;
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			recommendData = loginInfo.getSwap();
		}

		if (recommendData != null) {
			String text = getString(R.string.pay_order_pwd_money_tips, Long.valueOf(recommendData.getUgoldNum()));
			String displayText = getString(R.string.recommend_display, Long.valueOf(recommendData.getMemberCount()),
					MoneyFormatter.maskPhone(recommendData.getPhone()), text);
			recommendDisplay.setHighlightedText(displayText, text, Color.parseColor("#ffd800"), false);

			contentText.setText(MoneyFormatter.formatText(recommendData.getShareinvitemsg()));
			recommendTipsText.setText(MoneyFormatter.formatText(recommendData.getSharemsg()));
			shareAmount = recommendData.getShareamount();
		}
	}

	@Override
	public void onClickEvent(View view) {
		if (view == shareButton) {
			// 埋点
			StatService.onEvent(this, "event_gas_ok_recommend_share", getString(R.string.done_order_success_event_to_share), 1);

			// Login is checked at tap time. A logged-out user is sent to the login screen instead
			// of sharing.
			LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
			if (loginInfo == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append("http://otherservice.example:19080/member/share/ugold/detail/");
				sb.append(loginInfo.getMemberid());// 共享的Url
				// The link ends with the member id. An empty or null shareAmount uses share_gift
				// as the title.
				ShareManager.getInstance().share(this, "share_recommend", TextUtils.isEmpty(shareAmount) ? getString(R.string.share_gift) : shareAmount, sb.toString(),
						true, this, null);
			}
		} else if (view == closeButton) {
			finishWithResult(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 201 matches the request code used in startContactPicker.
		case 201: {
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				Cursor c = managedQuery(contactData, null, null, null, null);
				// readPhoneNumber expects the cursor to sit on the picked contact's row.
				c.moveToFirst();
				String phoneNo = readPhoneNumber(c);
				// Spaces and hyphens are stripped, so "12-34 56" becomes "123456".
				phoneNo = phoneNo.trim().replace(" ", "").replace("-", "");
				Logger.debug("devtag", "所选手机号为：" + phoneNo);
				// This sentinel comes from readPhoneNumber when the contact cursor is empty. No
				// SMS is sent, and the error toast is posted after 100 ms.
				if ("sms_no_permission".equals(phoneNo)) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ToastManager.getInstance().showError("您禁止了访问联系人信息，请到权限管理中打开");
						}
					}, 100);
					return;
				}
				sendShareSms(phoneNo);
			}
			break;
		}
		}
	}

	@Override
	public void startContactPicker() {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, 201);
	}

	/**
	 * An empty cursor returns the sms_no_permission sentinel, and a contact without phone numbers
	 * returns the empty string. Otherwise it queries that contact's phone rows by id and walks
	 * them, keeping the latest number and stopping at the first row of type 2. For rows of types 1
	 * then 3, the type-3 number is returned.
	 */
	private String readPhoneNumber(Cursor c) {
		String phoneNumber = "";
		int columnNumber = c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		Logger.debug("devtag", "cursor.getCount(): " + c.getCount());
		if (c.getCount() == 0) {
			return "sms_no_permission";
		}
		if (c.getInt(columnNumber) > 0) {
			String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
			if (phones.moveToFirst()) {
				while (!phones.isAfterLast()) {
					int portraitColumnNumber = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int phone_type = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					phoneNumber = phones.getString(portraitColumnNumber);
					Logger.debug("devtag", "phoneNumber: " + phoneNumber);
					Logger.debug("devtag", "phone_type: " + phone_type);

					if (phone_type == 2) {
						break;
					}
					phones.moveToNext();
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}
		return phoneNumber;
	}

	/**
	 * Does nothing when logged out. Otherwise it shows the wait dialog and runs the request with
	 * this activity as callback, and the callbacks below handle the result under the
	 * SEND_SMS_SHARE tag.
	 */
	private void sendShareSms(String phoneNumber) {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			showWaitDialog();
			TaskExecutor.execute(ApiService.getInstance().sendShareSms(loginInfo.getMemberid(), phoneNumber), this);
		}

	}

	@Override
	public void onHttpError(HttpTagDispatch.HttpTag tag, HttpCode httpCode, String errorMessage) {
		// Other tags are ignored here.
		if (HttpTagDispatch.HttpTag.SEND_SMS_SHARE.equals(tag)) {
			dismissWaitDialog();
			ToastManager.getInstance().showError("分享失败");
		}
	}

	@Override
	public void onHttpSuccess(HttpTagDispatch.HttpTag tag, Object params, Object data) {
		if (HttpTagDispatch.HttpTag.SEND_SMS_SHARE.equals(tag)) {
			dismissWaitDialog();
			final BaseResponse response = (BaseResponse) data;
			// Only msgcode 100 counts as success. Any other code shows the server message after
			// 100 ms. A null response shows nothing, but the dialog is still closed.
			if (response != null && response.getMsgcode() == 100) {
				ToastManager.getInstance().show("分享成功");
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (response != null) {
							ToastManager.getInstance().showError(response.getMsg());
						}
					}
				}, 100);
			}
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult(true);
	}

	/**
	 * Both callers in this class pass true, so this always finishes with RESULT_CANCELED.
	 */
	private void finishWithResult(boolean cancel) {
		if (cancel) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	private void showWaitDialog() {
		// The isShowing check keeps a second request from re-showing a dialog that is already up.
		if (waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.show(getString(R.string.dialog_wait_msg));
		}
	}

	private void dismissWaitDialog() {
		if (waitDialog != null) {
			waitDialog.closeDialog();
		}
	}
}
