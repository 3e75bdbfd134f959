/*
 * Shows a recommend-with-reward page for the share config matching the intent's share_type,
 * loading its share URL into a JavaScript-enabled WebView whose "share" bridge lets the page call
 * shareAct and exit. Links on the config's host stay in the WebView; other links go to an external
 * app. Sharing, from the button or the page, records a stat event and the shared flag, then opens
 * login when no user is stored, or the share panel with the config's get URL followed by the
 * member id.
 */
package com.welleren.app.ui.main.discover;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.ShareConfig;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.ActivityLogin;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.ShareUtils;

public class ActivityRecommend extends BaseActivity {

    private WebView mWebView;
    private ImageView mBack;
    private RelativeLayout mRlAllContent;
    private Button mBtnShare;
    private ProgressBar mProgressBar;
    private LoadingView mLoadingView;
    private ShareConfig mShareConfig;

    private int mShareType;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_recommend);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {

        mBack = (ImageView) findViewById(R.id.title_left_iv);
        mRlAllContent = (RelativeLayout) findViewById(R.id.rl_all_content);
        mWebView = (WebView) findViewById(R.id.webView);
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        mBtnShare = (Button) findViewById(R.id.btn_share);
        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
        // Falls back to 17 when the intent carries no share_type; this value picks the config in
        // initData.
        mShareType = getIntent().getIntExtra("share_type", 17);

        mWebView.getSettings().setBuiltInZoomControls(false);//隐藏缩放控制按钮
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        // Added before initData loads the first page, so scripts on it can reach shareAct and
        // exit.
        mWebView.addJavascriptInterface(this, "share");//添加js交互接口类

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar once a page reaches 100 percent; nothing in this class shows it
                // again.
                if (100 == newProgress) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links to another host, or any link while no config is found, go to an external
                // app; if none can handle it, the error is printed and the link is still consumed.
                if (!isShareHost(url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                // For same-host links the chrome client is replaced by one that only calls super,
                // so later progress no longer hides mProgressBar; the link then loads in this
                // view.
                WebChromeClient wvcc = new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                    }
                };
                view.setWebChromeClient(wvcc);
                view.loadUrl(url);
                return true;
            }
        });

        initTitleBar();
        initListener();
        initData();
    }


    private boolean isShareHost(String url) {
        // A URL without a host, or a missing config or share URL, counts as foreign; hosts are
        // compared case-insensitively.
        if (url == null || mShareConfig == null || mShareConfig.getShareUrl() == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String shareHost = Uri.parse(mShareConfig.getShareUrl()).getHost();
        return host != null && host.equalsIgnoreCase(shareHost);
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "推荐有奖");
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
    }

    private void initData() {

        LogUtil.i("devuser", "mShareType: " + mShareType);
        mShareConfig = ShareUtils.findConfig(this, mShareType);
        // With no config, loading state 1 is shown and the content stays hidden; otherwise title,
        // button text and page all come from the config.
        if (mShareConfig == null) {
            mLoadingView.showState(1);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mRlAllContent.setVisibility(View.VISIBLE);
            setTextStr(true, mShareConfig.getTitle());
            mBtnShare.setText(mShareConfig.getButton());
            LogUtil.i("devuser", "mShareType url: " + mShareConfig.getShareUrl());
            mWebView.loadUrl(mShareConfig.getShareUrl());

        }

    }

    @Override
    public void onClickEvent(View v) {
        if (v == mBack) {
            finish();
        } else if (v == mBtnShare) {
            shareAct();
        }
    }

    @JavascriptInterface
    public void shareAct() {
        // Page scripts call this on the WebView's bridge thread, so the work runs on the main
        // thread, where the share panel and the login screen may open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StatService.onEvent(ActivityRecommend.this, "event_interact_recomment_share",
                        "推荐有奖分享得金豆", 1);
                SpUpdate.setShared(true);

                UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
                if (userInfo == null) {// 没有登录的话进行登录
                    Intent intent = new Intent(ActivityRecommend.this, ActivityLogin.class);
                    startActivity(intent);
                } else {
                    String uid = userInfo.getMemberid();
                    String shareUrl = mShareConfig.getGetUrl();
                    // The member id is appended straight to the config's get URL, with no
                    // separator added here.
                    shareUrl += uid; //userId

                    ShareUtils.getInstance().showShare(ActivityRecommend.this, 17, mShareConfig.getContent(), shareUrl, "", null);
                }
            }
        });

    }

    @Override
    @JavascriptInterface
    public void exit() {
        finish();
    }

}
