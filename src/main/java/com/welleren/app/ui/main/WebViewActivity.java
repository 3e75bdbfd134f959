/*
 * Shows a web page whose URL and title come from intent extras, with an optional share action.
 * Both the back key and a tap on the title step back through the WebView history, and finish only
 * when none is left. The share button appears only when web_is_share is true, and it shares the
 * page URL with this activity as the success callback. On success, a logged-in user's share is
 * recorded through ApiService with the web_share_type extra and the URL.
 */
package com.welleren.app.ui.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareSuccessCallback;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.ShareManager;

/**
 * WebView
 * 
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, ShareSuccessCallback {

	TextView titleText;
	TextView shareText;
	WebView webView;
	ProgressBar progressBar;
	String shareTitle;

	private String webUrl;
	private String shareType;

	@Override
	public void onBackPressed() {
		goBackOrFinish();
	}

	private void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void showLayout() {
		setContentView(R.layout.layout_webview);
	}

	@Override
	public void bindViews() {
		titleText = (TextView) findViewById(R.id.txt_title_bar);
		shareText = (TextView) findViewById(R.id.tv_share);
		shareText.setVisibility(getIntent().getBooleanExtra("web_is_share", false) ? View.VISIBLE : View.GONE);
		shareType = getIntent().getStringExtra("web_share_type");

		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);

		titleText.setOnClickListener(this);
		shareText.setOnClickListener(this);

		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);

		webView.setWebChromeClient(new WebChromeClientImpl(this));
		webView.setWebViewClient(new WebViewClientImpl(this));
		
		webUrl = getIntent().getStringExtra("web_url");
		// JavaScript and both clients are set before loadUrl, so the first load already goes
		// through them.
		webView.loadUrl(webUrl);
		titleText.setText(getIntent().getStringExtra("web_title"));
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.txt_title_bar:
			goBackOrFinish();
			break;

		case R.id.tv_share:
			ShareManager.getInstance().share(this, "share_recommend", shareTitle, webUrl, false, null, this);
			break;
		}
	}
	
	@Override
	public void onShareSuccess() {
		recordShare();
	}
	
	/**
	 * Logged-out users are skipped. The record request runs with this activity as callback.
	 */
	private void recordShare() {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			TaskExecutor.execute(ApiService.getInstance().recordShare(loginInfo.getMemberid(), shareType, webUrl), this);
		}
	}
}
