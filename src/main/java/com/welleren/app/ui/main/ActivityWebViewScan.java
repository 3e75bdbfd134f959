/*
 * Shows a web page in a WebView that keeps every link inside itself. The page is titled from
 * web_title or a fixed scan-result label. A share object is exposed to page script so the script
 * can open the share dialog. A progress bar and the share button react to load progress. A global
 * layout listener scrolls the layout up when the visible window shrinks, such as when the soft
 * keyboard opens. Each exit path (title icon, title text, system back and exit) sets RESULT_OK and
 * finishes without walking page history.
 */
package com.welleren.app.ui.main;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.ShareUtils;

public class ActivityWebViewScan extends BaseActivity implements
		View.OnClickListener {

	// UI控件
	private RelativeLayout mRlayout;
	private TextView mTvTitle, mTvShare;
	private ImageView mBack;
	private ProgressBar mProgressBar;
	private WebView mWebView;

	private String mUrl;

	private boolean mIsGetWebTitle;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		mBack = (ImageView) findViewById(R.id.title_left_iv);
		mTvTitle = (TextView) findViewById(R.id.title_center_tv);
		mTvShare = (TextView) findViewById(R.id.title_rigth_tv);

		// web_is_share shows the share button; without it the button is hidden.
		boolean isShare = getIntent().getBooleanExtra("web_is_share", false);
		mTvShare.setVisibility(isShare ? View.VISIBLE : View.GONE);

		mIsGetWebTitle = getIntent().getBooleanExtra("is_get_web_title", false);

		View view = findViewById(R.id.webview_v);
		mRlayout = (RelativeLayout) findViewById(R.id.webview_rl);
		mWebView = (WebView) findViewById(R.id.webView);
		mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);

		mTvTitle.setOnClickListener(this);
		mTvShare.setOnClickListener(this);
		mTvTitle.setVisibility(View.VISIBLE);
		mBack.setImageResource(R.drawable.selector_back_bg);
		mBack.setVisibility(View.VISIBLE);

		addLayoutListener(mRlayout, view);

		final WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// 缓存开启
		settings.setAppCacheEnabled(true);
		settings.setAllowFileAccess(true);
		// save form save
		settings.setSavePassword(true);
		settings.setSupportZoom(true);

		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setHorizontalScrollBarEnabled(false);

		// 供页面 js 调用 startShare
		mWebView.addJavascriptInterface(new Object() {
			// Page script calls this as share.startShare(title, url). WebView invokes it on a
			// background thread, not the UI thread, and it forwards straight to the activity
			// method.
			@JavascriptInterface
			public void startShare(String title, String url) {
				ActivityWebViewScan.this.startShare(title, url);
			}
		}, "share");

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a complete load hides the progress bar, enables sharing and, when
				// is_get_web_title is set, swaps in the page's title.
				if (100 == newProgress) {
					mProgressBar.setVisibility(View.INVISIBLE);
					mTvShare.setEnabled(true);

					if (mIsGetWebTitle
							&& !TextUtils.isEmpty(mWebView.getTitle())) {
						mTvTitle.setText(mWebView.getTitle());
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					String url) {
				// After the first intercepted link this client replaces the one above. It applies
				// the page title at every progress step, not only at 100.
				view.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (100 == newProgress) {
							mProgressBar.setVisibility(View.INVISIBLE);
							mTvShare.setEnabled(true);
						}
						if (mIsGetWebTitle
								&& !TextUtils.isEmpty(mWebView.getTitle())) {
							mTvTitle.setText(mWebView.getTitle());
						}
						super.onProgressChanged(view, newProgress);
					}
				});

				// Every URL, whatever its scheme, is loaded in this WebView and reported as
				// handled, so no link leaves the screen.
				view.loadUrl(url);
				return true;
			}
		});
		mUrl = getIntent().getStringExtra("web_url");
		mWebView.loadUrl(mUrl);

		String title = getIntent().getStringExtra("web_title");
		// An absent or empty web_title falls back to the fixed scan-result label.
		if (!TextUtils.isEmpty(title)) {
			mTvTitle.setText(title);
		} else {
			mTvTitle.setText("扫描结果");
		}

		mBack.setOnClickListener(this);
	}

	/**
	 * Called from the share button with the title bar text and current URL, or from page script.
	 * No listener is passed, so share outcomes are not reported back here.
	 */
	public void startShare(String title, String url) {
		LogUtil.i("DevLog", "title: " + title);
		LogUtil.i("DevLog", "url: " + url);
		ShareUtils.getInstance().showShare(this, 17, title, url, "", null);
	}

	@Override
	public void exit() {
		quitActivity();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left_iv:
		case R.id.title_center_tv:
			quitActivity();
			break;
		case R.id.title_rigth_tv:
			// Uses the URL now shown, which differs from web_url once links have been followed.
			startShare(mTvTitle.getText().toString(), mWebView.getUrl());
			break;
		default:
			break;
		}
	}

	private void quitActivity() {
		// RESULT_OK is set on every exit, so a caller waiting for a result cannot tell how the
		// screen was left.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		quitActivity();
	}

	/**
	 * Runs on every layout pass of main. The hidden height is the root height minus the visible
	 * frame's bottom. Above 100 px, main scrolls so the bottom edge of scroll meets the visible
	 * bottom; otherwise main resets to 0. Example: root 1920 and visible bottom 1200 give 720
	 * hidden; if scroll ends at 1500, main scrolls by 300.
	 */
	public void addLayoutListener(final View main, final View scroll) {

		main.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						Rect rect = new Rect();
						main.getWindowVisibleDisplayFrame(rect);
						int mainInvisibleHeight = main.getRootView()
								.getHeight()
								- rect.bottom;
						if (mainInvisibleHeight > 100) {
							int[] location = new int[2];
							scroll.getLocationInWindow(location);// 获取滚动条的坐标，此坐标应该跟随软键盘的弹起而变化
							int scrollHeight = (location[1] + scroll
									.getHeight()) - rect.bottom;
							main.scrollTo(0, scrollHeight);
						} else {
							main.scrollTo(0, 0);
						}
					}
				});
	}
}
