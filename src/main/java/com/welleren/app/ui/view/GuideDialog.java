/*
 * A guide dialog that fills the screen width and the height below the status bar. It is closed by
 * tapping its image, and that tap also clears Constants.SHOW_GUIDE_DIALOG. Touches outside the
 * dialog do not close it.
 */
package com.welleren.app.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.config.Constants;
import com.welleren.app.utils.MobileUtil;

/**
 * 引导对话框
 * 
 */
public class GuideDialog extends Dialog {
	private Activity mActivity;
	private ImageView mGuideIv;

	public GuideDialog(Activity activity) {
		super(activity, R.style.Custom_Dialog);
		setContentView(R.layout.layout_guide_dialog);
		mActivity = activity;
		// Runs after mActivity is assigned, because the status bar height is read through it.
		setProperty();
		setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {
		mGuideIv = (ImageView) findViewById(R.id.gd_guide_iv);
		mGuideIv.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Constants.SHOW_GUIDE_DIALOG = false;
			}
		});

	}

	/**
	 * 设置窗口宽高（屏幕宽度，屏幕高度减去状态栏高度）
	 */
	private void setProperty() {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		// For example, a 1920 px display with a 72 px status bar gives a window height of 1848 px.
		wl.height = d.getHeight() - MobileUtil.getStatusBarHeight(mActivity);
		wl.width = d.getWidth();
		window.setAttributes(wl);
	}

}
