/*
 * Hosts a web payment page in a WebView and decides how to close by asking the server for the
 * trade's state. The URL, trade number, title and two flags come from intent extras, and page
 * script can call paySuccess through the JavaScript bridge to finish with RESULT_OK. Back press
 * and the back icon do not close the page directly; they start jdPayQuery. Its reply in
 * onHttpRecvOK maps the state to a result code or to a retry dialog that queries again.
 * quitActivity is the shared exit, setting the result before finish.
 */
package com.welleren.app.ui.main;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.JDPayQuery;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.RefreshAlertDialog;
import com.welleren.app.ui.view.TipsToast;

/**
 * @Description 京东支付页面
 */
public class ActivityJDPay extends BaseActivity implements View.OnClickListener {

	//标题栏
	private ImageView mBack;//返回键
	private TextView mTvTitle;//标题栏中间文本
	private TextView mTvShare;//标题栏右边文本

	private WebView mWebView;//webview
	private ProgressBar mProgressBar;//进度条

	private String mUrl;//URL地址
	private String mTradeNo;//交易单号
	/**
	 * When true, the title bar text is replaced by the page's own title as loading progresses.
	 */
	private boolean mIsGetWebTitle;//是否获取webview标题
	private LoadingDialog mLoadingDialog;//加载对话框


	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_webview);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		mBack = (ImageView) findViewById(R.id.title_left_iv);
		mTvTitle = (TextView) findViewById(R.id.title_center_tv);
		mTvShare = (TextView) findViewById(R.id.title_rigth_tv);
		// The share text stays hidden unless the caller passes true.
		boolean isShare = getIntent().getBooleanExtra("web_is_share", false);
		mTvShare.setVisibility(isShare ? View.VISIBLE:View.GONE);

		mIsGetWebTitle = getIntent().getBooleanExtra("is_get_web_title", false);//是否获取webview标题
		mWebView = (WebView) findViewById(R.id.webView);
		mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);

		mLoadingDialog = new LoadingDialog(this);
		mBack.setOnClickListener(this);
		mTvShare.setOnClickListener(this);
		mBack.setImageResource(R.drawable.selector_back_bg);
		mBack.setVisibility(View.VISIBLE);

		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		// Exposes this activity's @JavascriptInterface methods, here paySuccess, to scripts in the
		// loaded page.
		mWebView.addJavascriptInterface(this, "jdpay");
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only at full progress is the bar hidden, share enabled and, if asked, the page
				// title copied.
				if (100 == newProgress) {
					mProgressBar.setVisibility(View.INVISIBLE);
					mTvShare.setEnabled(true);
					if (mIsGetWebTitle) {
						mTvTitle.setText(mWebView.getTitle());//设置webview标题
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		//跳转的页面在当前webview中继续加载，并动态设置webview标题
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// After the first in-page navigation this client replaces the first one: it only
				// updates the title on each tick and no longer hides the bar or enables share.
				view.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (mIsGetWebTitle) {
							mTvTitle.setText(mWebView.getTitle());//设置webview标题
						}
						super.onProgressChanged(view, newProgress);
					}
				});
				view.loadUrl(url);
				// Returning true after loading the URL in this same view keeps navigation inside
				// the WebView instead of handing it off.
				return true;
			}
		});

		mUrl = getIntent().getStringExtra("web_url");
		// The "content" extra carries the trade number sent by jdPayQuery.
		mTradeNo = getIntent().getStringExtra("content");
		mWebView.loadUrl(mUrl);
		mTvTitle.setText(getIntent().getStringExtra("web_title"));
	}


	private void showLoading() {
		if (null != mLoadingDialog) {
			if (!mLoadingDialog.isShowing()) {
				mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
			}
		}
	}

	private void dismissLoading() {
		if (null != mLoadingDialog) {
			mLoadingDialog.closeDlg();
		}
	}

	private void showRefreshDialog() {
		final RefreshAlertDialog dlg = new RefreshAlertDialog(this);
		dlg.setMessage(getString(R.string.jd_pay_query));
		// With no cancel path, the only way out of the dialog is OK, which queries again.
		dlg.setCancelable(false);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setOkBtn(getString(R.string.dialog_btn_ok), new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dlg.closeDlg();
				jdPayQuery();
			}
		});
		dlg.showDlg();
	}

	private void jdPayQuery() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		// Without a stored user no request is sent and the page stays open.
		if (null == userInfo) {
			return;
		}
		//显示加载
		showLoading();
		// The reply comes back through onHttpRecvOK or onHttpRecvError on this activity.
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().jdPayQuery(userInfo.getMemberid(), mTradeNo), this);
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object extInfo, Object obj) {
		super.onHttpRecvOK(tag, extInfo, obj);
		dismissLoading();
		if (HttpTagDispatch.HttpTag.JD_PAY_QUERY.equals(tag)) {
			JDPayQuery response = (JDPayQuery) obj;
			// msgcode 100 marks a valid reply. State 0 exits cancelled with a failure toast, state
			// 1 exits OK, and state 6 exits cancelled only when record is 0; for example, state 6
			// with record 3 opens the retry dialog. Any other state leaves the page open.
			if (null != response && response.getMsgcode() == 100) {
				if (response.getState() == 0) {
					quitActivity(true);
				} else if (response.getState() == 1) {
					quitActivity(false);
				} else if (response.getState() == 6) {
					if (0 == response.getRecord()) {
						quitActivity(true);
					} else {
						showRefreshDialog();
					}
				}
			} else if (null != response) {
				TipsToast.getInstance().showTipsError(response.getMsg());
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errCode, String errMsg) {
		dismissLoading();
		if (HttpTagDispatch.HttpTag.JD_PAY_QUERY.equals(tag)) {
			// Only a no-connection error shows a toast; other errors just close the loading
			// dialog.
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errCode)) {
				TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
			}
		}
	}

	@Override
	public void exit() {
		quitActivity(false);
	}

	@JavascriptInterface
	public void paySuccess() {
		quitActivity(false);
	}

	@Override
	public void onClickEvent(View v) {
		// Compares the view id, so any view with the back icon's id triggers the query.
		if (R.id.title_left_iv == v.getId()) {
			jdPayQuery();
		}
	}

	private void quitActivity(boolean isShowToast) {
		// true is the failure path (toast plus RESULT_CANCELED); false reports RESULT_OK.
		if (isShowToast) {
			TipsToast.getInstance().showTipsError(getString(R.string.bind_card_pay_failed));
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never closes the page without first querying the payment
		// state.
		jdPayQuery();
	}
}
