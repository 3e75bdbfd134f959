/*
 * Sends free-text feedback for the logged-in member. Tapping the title bar's right text cleans the
 * input and rejects empty, repeated or short text, then feedBack starts the request behind a
 * loading dialog. On success, onHttpRecvOK stores the sent text as the last opinion and clears the
 * field.
 */
package com.welleren.app.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;

public class ActivityFeedback extends BaseActivity{
	private ImageView mBtnBack;
	private Button mBtnCommit;
	private EditText mEtContent;
	/**
	 * Cleaned text of the latest send attempt; onHttpRecvOK saves this field, not what is in the
	 * edit box, as the last opinion.
	 */
	private String content;
	private TextView mTvSend;
	private LoadingDialog mLoadingDialog;
	private String mMemberId;
	/**
	 * Matches runs of anything other than digits, ASCII letters, CJK ideographs U+4E00 to U+9FA5
	 * and the listed punctuation; those runs are deleted, so spaces and emoji vanish and "a b"
	 * becomes "ab".
	 */
	private final String reg = "[^0-9a-zA-Z\\u4e00-\\u9fa5，。？！,.?!“”]+" ;
	@Override
	public void initView() {
		mLoadingDialog = new LoadingDialog(this);
		mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
		mBtnCommit = (Button) findViewById(R.id.btn_commit);
		mEtContent = (EditText)findViewById(R.id.et_content);
		mTvSend = (TextView)findViewById(R.id.title_rigth_tv);
		initTitleBar();
		mBtnBack.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
		mTvSend.setOnClickListener(this);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_feedback);
	}
	private void initTitleBar() {
		setTextStr(true, "意见反馈");
		setLeftIC(true, R.drawable.selector_back_bg);
		setRightTextAndTextColorAndTextSize(true, "发送", R.color.selector_black_title_bar_text, 15.0f);
	}
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.title_rigth_tv:
			content = mEtContent.getText().toString().trim();
			// Cleaning runs after trim, so text made only of other symbols ends up empty and is
			// refused as empty.
			content = content.replaceAll(reg, "");
			if (TextUtils.isEmpty(content)) {
				TipsToast.getInstance().showTipsError(getResources().getString(R.string.input_your_suggest));
			} else {
				String lastFeedContent = SpUpdate.getLastOpinion();
				// Text identical to the last successful send is refused before the length check.
				if(content.equals(lastFeedContent)){
					TipsToast.getInstance().showTipsError(getString(R.string.raction_feedback_tips));
					break;
				}
				// Length is counted after cleaning; 12 typed characters with 3 removed leave 9 and
				// are refused.
				if(content.length()<10){
					TipsToast.getInstance().showTipsError(getString(R.string.raction_feedback_can_not_less));
					break;
				}
				StatService.onEvent(this,
						"event_interact_feedback_send", "意见反馈发送",
						1);
				feedBack(content);
			}
			break;
		}
	}
	
	public void feedBack(String content) {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		// With no stored user nothing is sent and no dialog appears.
		if(userInfo != null){
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
			mMemberId = userInfo.getMemberid();
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().feedBack(mMemberId, content), this);
		}
		
	}
	
	/**
	 * Caution:
	 *		获取数据成功进入此方法
	 */
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object object) {
		super.onHttpRecvOK(tag, param, object);
		if (HttpTagDispatch.HttpTag.FEED_BACK.equals(tag)) {
			ResponseRet ret = (ResponseRet) object;
			if (ret == null || ret.getMsgcode() != 100) {
				mLoadingDialog.closeDlg();
				TipsToast.getInstance().showTipsError(ret != null ? ret.getMsg()
						: getResources().getString(R.string.net_connect_fail));
			}else{
				mLoadingDialog.closeDlg();
				// Stored for the duplicate check on the next send.
				SpUpdate.setLastOpinion(content);
				TipsToast.getInstance().showTipsSuccess(getResources().getString(R.string.interact_success));
				mEtContent.setText("");
			}
		}

	}
	
	/**
	 * Caution:
	 * 		获取数据失败进入此方法
	 */
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String message) {
		// Any error, whatever the tag, closes the dialog and shows the generic network failure
		// tip.
		mLoadingDialog.closeDlg();
		TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
	}
}
