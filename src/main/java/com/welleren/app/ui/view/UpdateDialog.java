/*
 * Shows an app-update dialog with a version label, message text, an update button and a close
 * icon, sized to the full display width. The constructor applies the layout and window size, then
 * finds the views and wires the close icon. Callers set the version, message and update handler
 * afterwards. force() hides the close icon, and touches outside the dialog never cancel it.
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

public class UpdateDialog extends Dialog {

	private Activity mActivity;
	private ImageView mCloseIv;
	private TextView mMsgTv;
	private Button mUpdateBtn;
	private TextView mVersionTv; 

	public UpdateDialog(Activity activity) {
		super(activity, R.style.Custom_Dialog);
		setContentView(R.layout.dialog_update);
		// This must be assigned before setProperty, which passes the activity to the status bar
		// height lookup.
		mActivity = activity;
		setProperty();
		setCanceledOnTouchOutside(false);
		initView();
		initListener();
	}

	private void initView() { 
		mVersionTv=(TextView)findViewById(R.id.update_version_tv);
		mMsgTv = (TextView) findViewById(R.id.update_msg_tv);
		mUpdateBtn = (Button) findViewById(R.id.update_btn);
		mCloseIv = (ImageView) findViewById(R.id.update_close_iv);
	}

	private void initListener() {
		mCloseIv.setOnClickListener(onClick);
	}

	/**
	 * A null listener is ignored and any earlier listener stays in place. Until this is called,
	 * the update button has no click handler from this class.
	 */
	public void clickUpdate(View.OnClickListener listener) {
		if (listener != null) {
			mUpdateBtn.setOnClickListener(listener);
		}

	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			closeDlg();
		}
	};

	/**
	 * Dismissal is posted to the activity's UI thread, so this may be called from any thread.
	 * Nothing happens once the activity is finishing, and the isShowing check skips a dialog that
	 * is already hidden.
	 */
	public void closeDlg() {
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

	/**
	 * 强制更新.
	 */
	public void force() {
		if (mCloseIv != null) {
			mCloseIv.setVisibility(View.GONE);
		}
	}
	public void setVersion(String version){
		// Null or empty text is ignored, so the layout's own text stays.
		if(!TextUtils.isEmpty(version)&&mVersionTv!=null){
			mVersionTv.setText(version);
		}
	}
	public void setMsg(String msg) {
		if (!TextUtils.isEmpty(msg) && mMsgTv != null) {
			mMsgTv.setText(msg);
		}
	}

	private void setProperty() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display d = this.getWindow().getWindowManager().getDefaultDisplay(); 
		 // With a 1920-pixel display and a 72-pixel status bar, the height is 1848 and the width
		 // is the full display width.
		 lp.height = d.getHeight()-MobileUtil.getStatusBarHeight(mActivity);
		 lp.width = d.getWidth();
		dialogWindow.setAttributes(lp);
	}
 

}
