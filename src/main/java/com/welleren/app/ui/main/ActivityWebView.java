/*
 * Shows one web page in a WebView and configures the title bar, back behaviour and right-hand
 * button from Intent extras that are read once in initView. As the page loads, its title is
 * cached, and the share button later passes that title to the share dialog. A completed share
 * reaches onComplete, which sends a share-record request; the HTTP callbacks that receive its
 * answer do nothing. In-page http and https links stay in the WebView, while other schemes and
 * downloads are handed to the system as ACTION_VIEW intents. Back, from the title icon or the
 * system key, first walks the WebView history when allowed and only then finishes.
 */
package com.welleren.app.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.ShareUtils;

import java.util.HashMap;

/**
 * HttpDataResponse lets this activity be the listener for the share-record request.
 * PlatformActionListener receives the outcome of the share dialog.
 */
public class ActivityWebView extends Activity implements HttpDataResponse,
		View.OnClickListener, PlatformActionListener {

	private RelativeLayout mRlTitle;
	private TextView mTvTitle, mTvRightTop;
	private ImageView mBack;

	private WebView mWebView;
	private String mUrl;
	private String mContentTitle;
	// 右侧按钮的类型
	private int mRightTopType;
	/**
	 * Share category sent with the share record. When it is null or empty, no record is sent.
	 */
	private String mShareType;
	/**
	 * mCanGoBack gates history navigation in quitActivity. mIsGetWebTitle lets the page's own
	 * title replace the title bar text after a link is followed.
	 */
	private boolean mCanGoBack, mIsGetWebTitle;

	private String TAG = ActivityWebView.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout();

		initView();
	}

	public void setContentLayout() {
		setContentView(R.layout.activity_webview);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initView() {
		mBack = (ImageView) findViewById(R.id.title_left_iv);
		mRlTitle = (RelativeLayout) findViewById(R.id.title_bg);
		mTvTitle = (TextView) findViewById(R.id.title_center_tv);
		mTvRightTop = (TextView) findViewById(R.id.title_rigth_tv);

		// 0 hides the right button, 1 shares, and 2 and 3 open the point or level rule page. Any
		// other value leaves the button as the layout defines it.
		mRightTopType = getIntent().getIntExtra("web_right_top_type", 0);

		initRightTop();

		boolean isFull = getIntent().getBooleanExtra("web_is_full", false);
		// web_is_full hides the whole title bar, including the back and right buttons.
		mRlTitle.setVisibility(isFull ? View.GONE : View.VISIBLE);

		// Defaults to true, so back walks the page history unless the caller passes false.
		mCanGoBack = getIntent().getBooleanExtra("web_can_go_back", true);

		mShareType = getIntent().getStringExtra("web_share_type");
		mIsGetWebTitle = getIntent().getBooleanExtra("is_get_web_title", false);

		mWebView = (WebView) findViewById(R.id.webView);

		mBack.setImageResource(R.drawable.selector_back_bg);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);

		mTvRightTop.setOnClickListener(this);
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
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setHorizontalScrollBarEnabled(false);

		LogUtil.i(TAG, "--------------webview1-------");
		// Each progress tick enables the right button and caches the current page title, which
		// clickRightTop passes as the share title.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mTvRightTop.setEnabled(true);
				mContentTitle = mWebView.getTitle();
				LogUtil.i(TAG, "--------------1-----setWebChromeClient-------"
						+ mContentTitle);

				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				// The dialog cannot be cancelled, so the callback is always answered. The final
				// false tells WebView not to retain the choice, so the prompt can appear again for
				// the same origin.
				new AlertDialog.Builder(ActivityWebView.this)
						.setMessage("是否允许 " + origin + " 获取您的位置?")
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										callback.invoke(origin, true, false);
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										callback.invoke(origin, false, false);
									}
								})
						.show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					String url) {

				// From the first intercepted link on, this client replaces the one set above.
				// Later progress then updates the title bar (when is_get_web_title is set) instead
				// of mContentTitle.
				view.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (mIsGetWebTitle) {
							String wvTitle = mWebView.getTitle();
							LogUtil.i(TAG,
									"--------------2-----setWebViewClient-------"
											+ wvTitle);
							if (!TextUtils.isEmpty(wvTitle)) {
								mTvTitle.setText(wvTitle);
							}
						}
						super.onProgressChanged(view, newProgress);
					}

				});

				try {
					// Returning false for an empty URL lets the WebView handle the load itself.
					if (TextUtils.isEmpty(url)) {
						return false;
					}
					// Loading the URL here and returning true keeps web links inside this WebView
					// instead of passing them to another app.
					if (url.startsWith("http://") || url.startsWith("https://")) {
						view.loadUrl(url);
						LogUtil.i(TAG,
								"-------------------setWebViewClient--http--url---"
										+ url);
						return true;
					}

					// 非 http(s) 链接交给系统处理
					Intent it = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					// Schemes such as tel: or mailto: go to whatever app handles them. If none
					// does, startActivity throws and the catch below only logs it.
					startActivity(it);
					LogUtil.i(TAG,
							"------------------setWebViewClient--intentview--url---"
									+ url);

					return true;
				} catch (Exception e) {
					LogUtil.i(TAG, "open url failed: " + url + " " + e);
					// Returning true even on failure stops the WebView from trying to load a
					// scheme it cannot display.
					return true;
				}
			}
		});

		// Downloads are not fetched by the app. The URL is opened with ACTION_VIEW, and a missing
		// handler is only logged.
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				LogUtil.i("DevLog", "download url: " + url);
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					LogUtil.i("DevLog", "no activity for download url: " + url);
				}
			}
		});

		mTvTitle.setVisibility(View.VISIBLE);
		// The first URL comes from web_url, and the title bar starts with web_title.
		mUrl = getIntent().getStringExtra("web_url");
		LogUtil.i("DevLog", "webView url:" + mUrl);
		mWebView.loadUrl(mUrl);
		mTvTitle.setText(getIntent().getStringExtra("web_title"));
		LogUtil.i(TAG, "--------------5---------title---"
				+ getIntent().getStringExtra("web_title"));
	}

	/**
	 * Sets the right button's visibility and label from mRightTopType. clickRightTop uses the same
	 * numbering to choose the action.
	 */
	private void initRightTop() {
		switch (mRightTopType) {
		case 0:
			mTvRightTop.setVisibility(View.GONE);
			break;
		case 1:
			mTvRightTop.setVisibility(View.VISIBLE);
			mTvRightTop.setText(R.string.dialog_btn_share_);
			break;

		case 2:
			mTvRightTop.setVisibility(View.VISIBLE);
			mTvRightTop.setText(R.string.point_rule);
			break;
		case 3:
			mTvRightTop.setVisibility(View.VISIBLE);
			mTvRightTop.setText(R.string.level_rule);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles both title bar clicks, which onClick forwards here. Any other view id is ignored.
	 */
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left_iv:
			quitActivity();
			break;
		case R.id.title_rigth_tv:
			clickRightTop();
			break;
		}
	}

	/**
	 * Type 1 shares the cached page title and the initial URL (not the current page), with this
	 * activity as listener so onComplete can record the share. Types 2 and 3 open a new instance
	 * of this screen on the rule page, choosing the test or production address by
	 * WelleRenGas.IS_TEST.
	 */
	private void clickRightTop() {
		switch (mRightTopType) {
		case 1:
			ShareUtils.getInstance().showShare(this, 17, mContentTitle, mUrl, "", this);
			break;
		case 2:
			startWeb(
					WelleRenGas.IS_TEST ? WelleRenGas.TEST_POINT_HELP_URL : WelleRenGas.POINT_HELP_URL,
					getString(R.string.point_rule));
			break;
		case 3:
			startWeb(
					WelleRenGas.IS_TEST ? WelleRenGas.TEST_LEVEL_HELP_URL : WelleRenGas.LEVEL_HELP_URL,
					getString(R.string.level_rule));
			break;
		}
	}

	// 更新分享记录,不关心返回
	private void updateShareRecord() {
		// Nothing is sent without a stored user and a share type. The request goes out with this
		// activity as listener, and its callbacks are empty.
		UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		if (info != null && !TextUtils.isEmpty(mShareType)) {
			HttpDataRequest request = WelleRenGas.getInstance().updateShareRecord(
					info.getMemberid(), mShareType, mUrl);
			TaskManager.startHttpDataRequset(request, this);
		}
	}

	@Override
	protected void onResume() {
		// Page timing is keyed by the web_title extra, so onPause passes the same name to close
		// the period.
		StatService.onPageStart(this, getIntent().getStringExtra("web_title"));
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPageEnd(this, getIntent().getStringExtra("web_title"));
		super.onPause();
	}

	/**
	 * Finishes at once, without walking page history as quitActivity does.
	 */
	public void exit() {
		finish();
	}

	/**
	 * Passes only a title and a URL, so the new screen uses the defaults: no right button, title
	 * bar shown, history back enabled.
	 */
	private void startWeb(String url, String title) {
		Intent infoIntent = new Intent(this, ActivityWebView.class);
		infoIntent.putExtra("web_title", title);
		infoIntent.putExtra("web_url", url);
		startActivity(infoIntent);
	}

	/**
	 * Example: after following two links with mCanGoBack true, two back presses return to the
	 * first page and the third finishes.
	 */
	private void quitActivity() {
		if (mCanGoBack && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		quitActivity();
	}

	/**
	 * The share-record result is not used, so these three HTTP callbacks do nothing.
	 */
	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag paramHttpTag) {
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag paramHttpTag, HttpEngine.HttpCode paramHttpCode,
			String paramString) {
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag paramHttpTag, Object paramObject,
			Object paramObject2) {
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/**
	 * Only a completed share is recorded; the error and cancel callbacks below do nothing.
	 */
	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		updateShareRecord();
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {

	}

	@Override
	public void onCancel(Platform platform, int i) {

	}
}
