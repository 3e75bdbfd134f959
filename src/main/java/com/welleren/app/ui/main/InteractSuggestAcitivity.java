/*
 * Collects a feedback message, filters it and submits it under the logged-in member's id. Tapping
 * the send view trims the text and strips disallowed characters. It then rejects the text if it is
 * empty, equal to the last feedback held by UnreadCounter, or shorter than 10 characters.
 * sendFeedback shows a wait dialog and starts the request. The response handlers hide the dialog,
 * show a toast, and clear the input when msgcode is 100.
 */
package com.welleren.app.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.ApiService;
import com.welleren.app.account.LoginManager;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.store.UnreadCounter;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;

public class InteractSuggestAcitivity extends BaseActivity {

	private Button backButton;
	private Button commitButton;
	private EditText contentEdit;
	private TextView sendView;
	private LoadingDialog loadingDialog;
	private String memberId;
	private String content;
	/**
	 * Matches every run of characters other than ASCII letters and digits, CJK ideographs U+4E00
	 * to U+9FA5, and the listed Chinese and ASCII punctuation; spaces are removed as well, so
	 * "good job!" becomes "goodjob!".
	 */
	private final String filterPattern = "[^0-9a-zA-Z\u4e00-\u9fa5，。？！,.?!“”]+";

	@Override
	public void onTaskFailed(HttpTag tag, HttpCode errorCode, String errorMsg) {
		// Handles every failed task the same way, whatever the tag.
		loadingDialog.hideLoading();
		ToastManager.getInstance().showError(
				getResources().getString(R.string.net_connect_fail));
	}

	@Override
	public void onTaskSuccess(HttpTag tag, Object src, Object target) {
		super.onTaskSuccess(tag, src, target);
		if (HttpTag.FEED_BACK.equals(tag)) {
			BaseResponse response = (BaseResponse) target;
			// A msgcode of 100 means the feedback was accepted; otherwise the server's message is
			// shown and the text is kept for another try.
			if (response.getMsgcode() == 100) {
				loadingDialog.hideLoading();
				ToastManager.getInstance().showSuccess(
						getResources().getString(R.string.interact_success));
				contentEdit.setText("");
			} else {
				loadingDialog.hideLoading();
				ToastManager.getInstance().showError(response.getMsg());
			}
		}
	}

	public void sendFeedback(String content) {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		// Without login info nothing is sent and no message is shown.
		if (loginInfo != null) {
			loadingDialog.show(getString(R.string.dialog_wait_msg));
			memberId = loginInfo.getMemberid();
			TaskExecutor.execute(ApiService.getInstance().sendFeedback(
					memberId, content), this);
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.interact_suggest);
	}

	@Override
	public void initViews() {
		loadingDialog = new LoadingDialog(this);
		backButton = (Button) findViewById(R.id.btn_back);
		commitButton = (Button) findViewById(R.id.btn_commit);
		contentEdit = (EditText) findViewById(R.id.et_content);
		sendView = (TextView) findViewById(R.id.tv_send);
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		sendView.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back: {
			finish();
		}
			break;
		case R.id.tv_send: {
			content = contentEdit.getText().toString().trim();
			// Filtering runs after trimming and before the checks, so the 10-character minimum
			// counts only the characters that survive the filter.
			content = content.replaceAll(filterPattern, "");
			if (TextUtils.isEmpty(content)) {
				ToastManager.getInstance().showError(
						getResources().getString(R.string.input_your_suggest));
			} else if (content.equals(UnreadCounter.getLastFeedback())) {
				ToastManager.getInstance().showError(
						getString(R.string.raction_feedback_tips));
			} else if (content.length() < 10) {
				ToastManager.getInstance().showError(
						getString(R.string.raction_feedback_can_not_less));
			} else {
				sendFeedback(content);
			}
		}
			break;
		default:
			break;
		}

	}
}
