package com.welleren.app.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.alibaba.sdk.android.trade.page.MyCartsPage;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ActivityTBBCWebView extends Activity implements HttpDataResponse, View.OnClickListener {

    private String TAG = ActivityTBBCWebView.class.getName();
    private WebView mWebView;
    private ImageView mBack;
    private RelativeLayout mRlTitle;
    private TextView mTvTitle;
    private TextView mTvRightTop;

    private String mUrl;
    private String mCurUrl;
    private boolean mCanGoBack;
    private boolean mIsGetWebTitle;

    private final String TB_TMALL_URL = "http://mall.example:19080/member/shop/index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout();
        initView();

    }

    public void setContentLayout() {
        setContentView(R.layout.activity_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        mBack = (ImageView) findViewById(R.id.title_left_iv);
        mRlTitle = (RelativeLayout) findViewById(R.id.title_bg);
        mTvTitle = (TextView) findViewById(R.id.title_center_tv);
        mTvRightTop = (TextView) findViewById(R.id.title_rigth_tv);

        mRlTitle.setVisibility(getIntent().getBooleanExtra("web_is_full", false) ? View.GONE : View.VISIBLE);
        mCanGoBack = getIntent().getBooleanExtra("web_can_go_back", true);
        mIsGetWebTitle = getIntent().getBooleanExtra("is_get_web_title", false);

        mWebView = (WebView) findViewById(R.id.webView);

        mBack.setOnClickListener(this);
        mTvRightTop.setOnClickListener(this);

        mBack.setImageResource(R.drawable.selector_back_bg);
        mBack.setVisibility(View.VISIBLE);

        mTvTitle.setVisibility(View.VISIBLE);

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
        mWebView.addJavascriptInterface(this, "albc");
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView wv, int progress) {
                super.onProgressChanged(wv, progress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public void onProgressChanged(WebView wv, int progress) {
                        if (mIsGetWebTitle) {
                            mTvTitle.setText(mWebView.getTitle());
                        }
                        super.onProgressChanged(wv, progress);
                    }
                });
                try {
                    if (TextUtils.isEmpty(url))
                        return false;
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        mCurUrl = url;
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }

                } catch (Exception e) {
                    return true;
                }
                return true;
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                LogUtil.i("zhangkui", "download url: " + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.i("zhangkui", "no activity for download url: " + url);
                }
            }
        });

        // 纯网页
        mUrl = getIntent().getStringExtra("web_url");
        LogUtil.i("zhangkui", "url:" + mUrl);
        mWebView.loadUrl(mUrl);

        mTvTitle.setText(getIntent().getStringExtra("web_title"));

    }

    public void onClickEvent(View view) {
        if (view.getId() == R.id.title_left_iv) {
            quitActivity();
        }
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object parseObject, Object paseExtra) {

    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String message) {
    }

    @Override
    public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
    }

    @JavascriptInterface
    public void showTaoBaoItemDetail(final String id) {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        // 1.封装针对淘宝业务对象
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        Map<String, String> exParams = new HashMap<String, String>();
        final String isvCode = userInfo.getMemberid() + StringUtil.getStringRandom(3) + id;
        exParams.put("isv_code", isvCode);
        exParams.put("itemDetailViewType", "taobaoH5");
        ItemDetailPage detailPage = new ItemDetailPage(id, exParams);

        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";

        // 2.封装自定义页面，无页面不用封装
        // 直接执行打开操作（详情）
        tradeService.show(detailPage, taokeParams, this, null, new TradeProcessCallback() {

            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                // 商品支付成功通知
                updateTbNotice(id, isvCode, 1);
            }

            @Override
            public void onFailure(int code, String msg) {
                // 商品支付失败通知
                updateTbNotice(id, isvCode, 0);
            }
        });
    }

    /**
     * 显示购物车
     */
    @JavascriptInterface
    public void showCart() {
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        tradeService.show(new MyCartsPage(), null, ActivityTBBCWebView.this, null, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 显示订单列表
     */
    @JavascriptInterface
    public void showOrderList() {
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        tradeService.show(new MyOrdersPage(0, false), null, ActivityTBBCWebView.this, null, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    protected void onResume() {
        StatService.onPageStart(this, getIntent().getStringExtra("web_title"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPageEnd(this, getIntent().getStringExtra("web_title"));
        super.onPause();
    }

    /**
     * 淘宝的淘客商品的点击和购买转入凭证
     *
     * @param goodsId
     * @param isvCode
     * @param tag
     */
    private void updateTbNotice(String goodsId, String isvCode, int tag) {
        UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
        if (info != null) {
            String memberId = info.getMemberid();
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().tbGoodsNotice(memberId, goodsId, isvCode, tag),
                    this);
        }
    }

    @JavascriptInterface
    public void exit() {
        finish();
    }

    private void quitActivity() {
        if (!TextUtils.isEmpty(mCurUrl) && mCurUrl.equals(TB_TMALL_URL)) {
            finish();
        } else {
            if (mCanGoBack && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        quitActivity();
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

}
