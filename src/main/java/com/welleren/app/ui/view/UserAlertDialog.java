/*
 * Shows a web page in a full-width dialog, with a checkbox and a close button. The page's
 * JavaScript can call openWeb, which closes the dialog and passes a title, a link and a login flag
 * to the listener, or exit, which only closes it. Closing through closeDlg or the back key stores
 * the inverse of the checkbox state through SpUpdate, keyed by the alert type given to setUrl.
 */
package com.welleren.app.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.welleren.app.R;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;

public class UserAlertDialog extends Dialog {

	private Activity mActivity;
	public UserAlertDialog(Activity activity) {
		super(activity, R.style.Custom_Dialog);
		setContentView(R.layout.layout_dialog_user_alert);
		// This must be assigned before setProperty, which passes the activity to the status bar
		// height lookup.
		mActivity = activity;
		setProperty();
		setCanceledOnTouchOutside(false);
		initView();
		initListener();
	}

	private WebView mWebView;
	private CheckBox mCbTips;
	private ImageButton mBtnClose;

	private void initView() {
		mWebView = (WebView) findViewById(R.id.webView);
		mCbTips = (CheckBox) findViewById(R.id.cb_alert);
		mBtnClose = (ImageButton) findViewById(R.id.btn_close);

		mWebView.getSettings().setBuiltInZoomControls(false);
		// JavaScript must be on for the page to reach openWeb and exit through the bridge.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		// Exposes openWeb/exit to the page's JavaScript as "share"
		mWebView.addJavascriptInterface(this, "share");
		// Returning true after loading the URL here keeps each clicked link inside this WebView.
		// The chrome client set on each navigation only passes progress to the default handling.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						super.onProgressChanged(view, newProgress);
					}
				});
				view.loadUrl(url);
				return true;
			}
		});
	}

	private void initListener() {
		mBtnClose.setOnClickListener(this.onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			closeDlg();
		}
	};

	/**
	 * The stored type is what the close paths save with the checkbox state. It stays null if this
	 * method is never called.
	 */
	public void setUrl(String url, String alertType) {
		mWebView.loadUrl(url);
		this.mAlertType = alertType;
	}

	private OnOpenWebListener mOnOpenWebListener;
	private String mAlertType;

	public void setOnOpenWebListener(
			OnOpenWebListener mOnOpenWebListener) {
		this.mOnOpenWebListener = mOnOpenWebListener;
	}

	public static interface OnOpenWebListener {
		void onOpenWeb(String title, String link, boolean needLogin);
	}

	/**
	 * needLogin becomes true only for the exact string "true", and a null value throws
	 * NullPointerException. Without a listener the dialog stays open. With one, the dismissal is
	 * posted first and the listener runs right away, so it may run before the dialog is gone.
	 */
	public void openWeb(String title, String url, String needLogin) {
		LogUtil.i("alertdev", "title: " + title);
		LogUtil.i("alertdev", "url: " + url);
		if (mOnOpenWebListener != null) {
			closeDlg();
			mOnOpenWebListener.onOpenWeb(title, url,
					needLogin.equals("true") ? true : false);
		}
	}

	public void exit() {
		closeDlg();
	}

	public void closeDlg() {
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isShowing()) {
						// The state is written only while the dialog is showing, just before it is
						// dismissed.
						SpUpdate.setUserAlert(
								!mCbTips.isChecked(), mAlertType);
						dismiss();
					}
				}
			});

		}
	}

	@Override
	public void onBackPressed() {
		// The back key skips closeDlg, so the same state is saved here before the default handling
		// cancels the dialog.
		SpUpdate.setUserAlert(!mCbTips.isChecked(),
				mAlertType);
		super.onBackPressed();
	}

	private void setProperty() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display d = this.getWindow().getWindowManager().getDefaultDisplay();
		// With a 1920-pixel display and a 72-pixel status bar, the height is 1848 and the width
		// fills the display.
		lp.height = d.getHeight() - MobileUtil.getStatusBarHeight(mActivity);
		lp.width = d.getWidth();
		dialogWindow.setAttributes(lp);
	}

}
