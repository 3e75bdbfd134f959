/*
 * A loading dialog, sized to the screen below the status bar, with a message and a frame
 * animation. showDlg shows it only while the activity is not finishing and
 * MobileUtil.isForgroundRunning() is true. closeDlg moves to the UI thread, stops the animation
 * and dismisses the dialog, but skips this if the activity is finishing, or on API 17 and above if
 * it is destroyed.
 */
package com.welleren.app.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.utils.MobileUtil;

/**
 * 加载对话框
 * 
 */
public class LoadingDialog extends Dialog {

	private TextView mTxtLoading;
	private Activity mActivity;
	private ImageView mLoadingImg;
	private AnimationDrawable mAnimationDrawable;

	public LoadingDialog(Activity context) {
		super(context, R.style.Custom_Loading);
		mActivity = context;
		setContentView(R.layout.layout_dialog_loading);
		setProperty();
		setCanceledOnTouchOutside(false);
		mTxtLoading = (TextView) findViewById(R.id.txt_loading_msg);
		mLoadingImg = (ImageView) findViewById(R.id.loading_img);
		// The cast needs loading_img's background in the layout to be an AnimationDrawable.
		mAnimationDrawable = (AnimationDrawable) mLoadingImg.getBackground();
	}

	public void setMessage(String message) {
		// Null or empty text is ignored, so the previous message stays.
		if (!(TextUtils.isEmpty(message))) {
			mTxtLoading.setText(message);
		}
	}

	/**
	 * 显示进度框
	 */
	public void showDlg(String text) {
		if (!(TextUtils.isEmpty(text))) {
			mTxtLoading.setText(text);
		}
		// If this check fails, the text is still updated, but the dialog is not shown.
		if (null != mActivity && !mActivity.isFinishing() && MobileUtil.isForgroundRunning()) {
			showLoadingImg();
			show();
		}
	}

	/**
	 * 关闭对话框
	 */
	public void closeDlg() {
		// Activity.isDestroyed exists only from API 17, so older devices check isFinishing alone.
		if (Build.VERSION.SDK_INT >= 17) {// isDestroyed 需要 API 17
			if (null != mActivity && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
				dismissDialog();
			}
		} else {
			if (null != mActivity && !mActivity.isFinishing()) {
				dismissDialog();
			}
		}
	}

	private void dismissDialog() {
		// runOnUiThread lets closeDlg be called from worker threads. The isShowing check makes
		// repeated closes harmless.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (isShowing()) {
					hiddenLoadingImg();
					dismiss();
				}
			}
		});
	}
	
	private void showLoadingImg() {
		try {
			// AnimationDrawable.start does nothing while the animation is running, so stopping
			// first makes it restart from the first frame.
			if (mAnimationDrawable.isRunning()) {
				mAnimationDrawable.stop();
			}
			mAnimationDrawable.start();
		} catch (Exception e) {

		}
	}

	private void hiddenLoadingImg() {
		try {
			mAnimationDrawable.stop();
		} catch (Exception e) {

		}
	}


	/**
	 * 设置窗口宽高（屏幕宽度，屏幕高度减去状态栏高度）
	 */
	private void setProperty() {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		// Same sizing as GuideDialog. For example, a 1920 px display with a 72 px status bar gives
		// 1848 px.
		wl.height = d.getHeight() - MobileUtil.getStatusBarHeight(mActivity);
		wl.width = d.getWidth();
		window.setAttributes(wl);
	}

}
