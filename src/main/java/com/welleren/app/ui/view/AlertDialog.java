/*
 * Builds a dialog from layout_dialog with a title, a message and a cancel and an OK button, sized
 * to the full screen width and the screen height minus the status bar. By default both buttons
 * just close it. Callers set it up after construction: setTitle reveals the title and its divider
 * image, setCancelBtn reveals the cancel button and the separator line, and setOkBtn relabels the
 * OK button. A listener passed to either button setter replaces the default close, so that
 * listener must close the dialog itself. closeDlg posts the dismiss to the UI thread and does
 * nothing once the activity is finishing.
 */
package com.welleren.app.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.utils.MobileUtil;

/**
 * Customed AlertDailog which is more flexible than the default one
 *
 */
public class AlertDialog extends Dialog{

	private Button mCancelBtn,mOkBtn;
	/**
	 * Separator between the two buttons, shown together with the cancel button.
	 */
	private View mLine;

	private TextView mTitleTxt,mMsgTxt;
	private ImageView mTitleLineImg;

	private Activity mActivity;

	/**
	 * Default handler for both buttons; it closes the dialog.
	 */
	private View.OnClickListener onClick = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			closeDlg();
		}
	};

	public AlertDialog(final Activity activity) {
		// The content view is set before initView, whose findViewById calls need the inflated
		// layout.
		super(activity, R.style.Custom_Dialog);
		setContentView(R.layout.layout_dialog);

		// Assigned before setProperty, which needs the activity to read the status bar height.
		this.mActivity = activity;
		setProperty();
		setCanceledOnTouchOutside(false);
		initView();
		initListener();
	}

	private void initView() {
		mCancelBtn = (Button) findViewById(R.id.btn_cancel);
		mOkBtn = (Button) findViewById(R.id.btn_confirm);
		mLine = findViewById(R.id.view_btn_line);
		mTitleTxt = (TextView) findViewById(R.id.txt_title);
		mMsgTxt = (TextView) findViewById(R.id.txt_msg);
		mTitleLineImg = (ImageView) findViewById(R.id.img_title_line);

	}

	private void initListener() {
		mCancelBtn.setOnClickListener(onClick);
		mOkBtn.setOnClickListener(onClick);
	}

	/**
	 * Show Dialog Title
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		// A null or empty title falls back to the dialog_title_msg string; the title is shown in
		// either case.
		if (!TextUtils.isEmpty(title)) {
			mTitleTxt.setText(title);
		} else {
			mTitleTxt.setText(R.string.dialog_title_msg);
		}
		mTitleTxt.setVisibility(View.VISIBLE);
		mTitleLineImg.setVisibility(View.VISIBLE);
	}

	/**
	 * Show Dialog Message
	 *
	 * @param msg
	 */
	public void setMessage(String msg) {
		mMsgTxt.setText(msg);
	}

	public void setMessageSize(float size) {
		mMsgTxt.setTextSize(size);
	}

	public void setMessageGravity(int gravity) {
		mMsgTxt.setGravity(gravity);
	}

	/**
	 * Hide Dialog Cancel Button
	 */
	public void setCancelBtnGone() {
		if (mCancelBtn != null) {
			mCancelBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Setting Dialog Cancel Button
	 *
	 * @param btnName
	 * @param onClickListener
	 */
	public void setCancelBtn(String btnName, View.OnClickListener onClickListener) {
		if (!TextUtils.isEmpty(btnName)) {
			mCancelBtn.setText(btnName);
		} else {
			mCancelBtn.setText(R.string.dialog_btn_cancel);
		}

		// A null listener keeps the current one, which is the default close unless it was replaced
		// earlier.
		if(null != onClickListener) {
			mCancelBtn.setOnClickListener(onClickListener);
		}

		mCancelBtn.setVisibility(View.VISIBLE);
		mLine.setVisibility(View.VISIBLE);
	}

	/**
	 * Setting Dialog OK Button
	 *
	 * @param btnName
	 * @param onClickListener
	 */
	public void setOkBtn(String btnName, View.OnClickListener onClickListener) {
		if (!TextUtils.isEmpty(btnName)) {
			mOkBtn.setText(btnName);
		} else {
			mOkBtn.setText(R.string.dialog_btn_ok);
		}

		if(null != onClickListener) {
			mOkBtn.setOnClickListener(onClickListener);
		}
	}

	public void closeDlg() {
		// Skipped when the activity is null or finishing; isShowing is checked inside the posted
		// task because the dialog may already be gone when it runs.
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isShowing()) {
						dismiss();
					}
				}
			});
		}
	}

	// Setting Dialog attributes
	private void setProperty() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		// For example, a 1920-pixel-tall display with a 60-pixel status bar gives a dialog 1860
		// pixels high.
		p.height = d.getHeight() - MobileUtil.getStatusBarHeight(mActivity); // 高度设置为屏幕高度减去状态栏高度
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialogWindow.setAttributes(p);
	}
}
