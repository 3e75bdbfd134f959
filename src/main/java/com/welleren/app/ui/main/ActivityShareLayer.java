/*
 * Shows a share page from a ShareConfig in a WebView and lets the user share a link, either from
 * the native button or from page script through the "share" JavaScript bridge. initView sets up
 * the WebView, its clients and the click listeners, then initData reads the intent extras and
 * loads the config's share URL. Sharing needs a stored user; without one the login screen opens
 * instead. When the "flag" extra is 1, each share by a stored user also sends the callTag request
 * built from the member, order and station ids. Close, back and the page's exit() all finish with
 * RESULT_CANCELED.
 */
package com.welleren.app.ui.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.ShareConfig;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.ShareUtils;

public class ActivityShareLayer extends BaseActivity {

    private RelativeLayout mRlAllContent;

    private WebView mWebView;

    private ProgressBar mProgressBar;

    private Button mBtnShare;

    private ImageView mIvClose;

    private LoadingView mLoadingView;

    private ShareConfig mShareConfig;

    /**
     * Read from the "flag" extra, default 0; only the value 1 makes a share also call reqCallTag.
     * The three ids below come from extras and are passed to callTag unchanged.
     */
    private int mCallTag = 0;
    private String mMemberId;
    private String mStationId;
    private String mOrderId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_share_layer);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_gift_close);
        mRlAllContent = (RelativeLayout) findViewById(R.id.rl_all_content);
        mWebView = (WebView) findViewById(R.id.webView);
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        mBtnShare = (Button) findViewById(R.id.btn_share);
        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 这条语句是根据 cache-control
        // 来处理默认缓存 （推荐使用）
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 排版适应屏幕
        settings.setUseWideViewPort(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); // 设置滚动条的样式
        mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示

        // Makes this activity reachable from page script under the name "share"; only the methods
        // marked @JavascriptInterface, shareAct and exit, can be called from the page.
        mWebView.addJavascriptInterface(this, "share");
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView wv, int progress) {
                // The bar is hidden once the first page reports 100; later same-host loads run
                // under the replacement client set in shouldOverrideUrlLoading, which leaves the
                // bar alone.
                if (100 == progress) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                super.onProgressChanged(wv, progress);
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links off the share page's host open in an outside browser, so only the share
                // page's own pages reach the "share" bridge.
                String host = Uri.parse(url).getHost();
                // The host match ignores case, so a link to the share host written in capitals
                // stays in the WebView. A URL with no host, such as a mailto: address, has a null
                // host and is handed to an outside app.
                if (host == null || !host.equalsIgnoreCase(Uri.parse(mShareConfig.getShareUrl()).getHost())) {
                    try {
                        // If no app handles the URL, the exception is printed and the page stays
                        // put; returning true in either case keeps the WebView from loading it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Swaps in a chrome client that only calls super, so further loads never touch the
                // progress bar; the URL is then loaded in this same WebView.
                view.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public void onProgressChanged(WebView wv, int progress) {
                        super.onProgressChanged(wv, progress);
                    }
                });
                view.loadUrl(url);
                return true;
            }
        });

        initListener();

        initData();

    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
    }

    private void initData() {
        // The config comes serialized under "content"; the flag and the three ids come from their
        // own extras and may be absent.
        mShareConfig = (ShareConfig) getIntent().getSerializableExtra("content");
        mCallTag = getIntent().getIntExtra("flag", 0);
        mMemberId = getIntent().getStringExtra("Id");
        mStationId = getIntent().getStringExtra("station_id");
        mOrderId = getIntent().getStringExtra("tradeNo");

        // Without a passed config, the one ShareUtils finds for the value 5 is used.
        if (mShareConfig == null) {
            mShareConfig = ShareUtils.findConfig(this, 5);
        }

        if (mShareConfig == null) {
            // No config from either source: the loading view shows state 1, no page is loaded and
            // the button text is not set.
            mLoadingView.showState(1);
            return;
        }

        mLoadingView.setVisibility(View.GONE);
        mRlAllContent.setVisibility(View.VISIBLE);
        mBtnShare.setText(mShareConfig.getButton());

        mWebView.loadUrl(mShareConfig.getShareUrl());
    }

    @Override
    public void onClickEvent(View view) {
        // The native share button takes the same path as the page's script call.
        if (view == mBtnShare) {
            shareAct();
        } else if (view == mIvClose) {
            quitActivity(true);
        }
    }

    private void reqCallTag() {
        // The callTag request gets this activity as its listener in TaskManager.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().callTag(mMemberId, mOrderId, mStationId), this);
    }

    @JavascriptInterface
    public void shareAct() {
        // Page scripts call this on the WebView's bridge thread, so the work runs on the main
        // thread, where the share panel and the login screen may open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("zhangkui", "startShare===========");
                // The shared flag and the stat event are recorded before the login check, so a tap
                // by a logged-out user is counted too.
                SpUpdate.setShared(true);
                StatService.onEvent(ActivityShareLayer.this, "event_gas_done_layer_share", getString(R.string.done_order_success_event_to_share), 1);
                UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
                if (null == userInfo) {
                    startActivity(new Intent(ActivityShareLayer.this, ActivityLogin.class));
                } else {
                    // The link is the get URL with the member id appended and no separator added:
                    // a get URL ending in "m=" and member id "42" give a link ending in "m=42".
                    String getUrl = mShareConfig.getGetUrl();
                    String memberid = userInfo.getMemberid();
                    String shareUrl = getUrl + memberid;
                    ShareUtils.getInstance().showShare(ActivityShareLayer.this, 17,
                                    mShareConfig.getContent(), shareUrl, mShareConfig.getLogo(),
                                    null);

                    LogUtil.i("zhangkui", "mCallTag: " + mCallTag);

                    // callTag is only sent after the share panel opens for a stored user, so a tap
                    // that leads to login sends nothing.
                    if (mCallTag == 1) {
                        reqCallTag();
                    }
                }
            }
        });

    }

    @Override
    @JavascriptInterface
    public void exit() {
        quitActivity(true);
    }

    private void quitActivity(boolean canceled) {
        // The result is set before finish so the caller's onActivityResult receives it.
        if (canceled) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        quitActivity(true);
    }

}
