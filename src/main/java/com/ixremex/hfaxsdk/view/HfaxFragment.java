/*
 * Hosts a JavaScript-bridge WebView that loads the URL passed in the fragment arguments and shows
 * load progress. Progress appears either as an inline bar or as a blocking dialog, depending on
 * AppState.progressStyle. Connection failures swap in a bundled error page, and certificate errors
 * are screened before a load may go on. A title bar is shown or hidden when pages finish, by
 * comparing the page URL with two configurable addresses. onViewCreated fixes the setup order:
 * views are looked up first, then the dialog, the bridge handlers and the WebView settings, and
 * only then the load, because every later step uses mWebView.
 */
package com.ixremex.hfaxsdk.view;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixremex.hfaxsdk.core.AppState;
import com.ixremex.hfaxsdk.share.ContactHandler;
import com.ixremex.hfaxsdk.share.NavigationHandler;
import com.ixremex.hfaxsdk.share.LoadingHandler;
import com.ixremex.hfaxsdk.share.PurchaseHandler;
import com.ixremex.hfaxsdk.share.ShareHandler;
import com.ixremex.hfaxsdk.jsbridge.BridgeWebView;
import com.ixremex.hfaxsdk.jsbridge.BridgeWebViewClient;
import com.ixremex.hfaxsdk.jsbridge.CallBackFunction;
import com.ixremex.hfaxsdk.jsbridge.DefaultHandler;
import com.ixremex.hfaxsdk.tools.HfaxResIDFinder;
import com.ixremex.hfaxsdk.tools.SSLCertUtil;
import com.ixremex.hfaxsdk.util.Logger2;

public class HfaxFragment extends Fragment {
    protected BridgeWebView mWebView;
    protected ImageView im_error_page;
    protected HfaxWebChromeClient hfaxWebChromeClient;
    private ProgressBar mprogressBar;
    /**
     * Held only so bridge handlers can store and fetch a callback through the getter and setter;
     * this class never invokes it.
     */
    private CallBackFunction lastPushCallBack;
    private NavigationHandler mChangeView;
    private LoadingHandler mLoading;
    public ProgressDialog progressDialog;
    public boolean isStartActivityFragment = false;
    public boolean isFirstFragment = false;
    /**
     * Local page that onReceivedError loads after a connection failure; it is public so it can be
     * replaced before an error occurs.
     */
    public String hfaxSDKerrorUrl = "file:///android_asset/hfaxSdkError.html";//错误显示的位置
    private RelativeLayout rl_title;
    /**
     * Compared by exact string equality with each finished page URL, so it must be set before that
     * page finishes loading.
     */
    private String accessUrl = "";//加载完成后显示标题的页面地址
    private String unionPayMark = "";//加载完成后隐藏标题的页面地址，标题的返回按钮也加载该地址


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(HfaxResIDFinder.getResLayoutID("hfax_fragment"), container, false);
    }
    /**
     * Takes effect on the next onPageFinished; an earlier match is not applied again.
     */
    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public void setUnionPayMark(String unionPayMark) {
        this.unionPayMark = unionPayMark;
    }
    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initProgressDialog();
        addRegisterHandle();
        initWebviewSetting();
        loadWebviewUrl();
    }

    public void initView(View view) {
        mWebView = (BridgeWebView) view.findViewById(HfaxResIDFinder.getResIdID("webview_hfax_fragment"));
        im_error_page = (ImageView) view.findViewById(HfaxResIDFinder.getResIdID("im_hfax_fragment_load_error_page"));
        mprogressBar = (ProgressBar) view.findViewById(HfaxResIDFinder.getResIdID("pb_hfax_webview_progressBar"));
        hfaxWebChromeClient = new HfaxWebChromeClient();
        rl_title = (RelativeLayout) view.findViewById(HfaxResIDFinder.getResIdID("rl_hfax_fragment_bangka_title"));
        LinearLayout ll_fragment_bangkahao_back = (LinearLayout) view.findViewById(HfaxResIDFinder.getResIdID("ll_fragment_bangka_title_back"));
        // The back control in the title bar does not go back in history; it loads unionPayMark and
        // hides the bar straight away rather than waiting for onPageFinished.
        ll_fragment_bangkahao_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl(unionPayMark);
                rl_title.setVisibility(View.GONE);
            }
        });

    }

    public void initWebviewSetting() {
        mWebView.requestFocus();
        WebSettings mWebSettings = mWebView.getSettings();
        // Settings below disable the cache and force every load to the network, while form data
        // and DOM storage are kept.
        mWebSettings.setSaveFormData(true);//Web表单数据采用持久化方式保存
        mWebSettings.setAppCacheEnabled(false);//Applicaton Cache（HTML5的一种离线缓存机制）
        mWebSettings.setCacheMode(mWebSettings.LOAD_NO_CACHE);
        mWebSettings.setSupportZoom(false);//不支持缩放
        mWebSettings.setDomStorageEnabled(true);//开启DOM storage API 功能
        // setSavePassword is only called below API 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            mWebSettings.setSavePassword(false);
        // Removes JavaScript interface names that some older platform WebViews register by
        // themselves, so page script cannot reach them.
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        // setMixedContentMode exists from API 21; in compatibility mode some insecure subresources
        // may load on a secure page.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置默认的Handler，js调用webview方法的接口方法类
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(hfaxWebChromeClient);
        // The client wraps the same WebView so that bridge message handling and the fragment's
        // error and SSL handling run on one client.
        mWebView.setWebViewClient(new HfaxBridgeWebViewClient(mWebView));

    }

    public void initProgressDialog() {
        // The dialog is created once and reused; it cannot be cancelled by the user and is closed
        // only by onProgressChanged at 100 in progress style 1, or by onDestroyView.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("页面加载中");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);

        }
    }

    public void addRegisterHandle() {
        // Each handler is built with this fragment. Only the navigation and loading handlers are
        // kept, because onDestroy and onDestroyView need them.
        mChangeView = new NavigationHandler(this);
        new ShareHandler(this);
        mLoading = new LoadingHandler(this);
        new ContactHandler(this);
        new PurchaseHandler(this);
    }



    /**
     * Called from both onResume and onStop, so the keyboard is closed whenever the fragment
     * becomes visible or stops; nothing happens if no view has focus or the view has no window
     * token.
     */
    protected void hideSoftInput() {
        View view = getActivity().getCurrentFocus();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Both dialogs are dismissed before the view is torn down so that neither stays showing
        // after its window is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mLoading.progressDialog != null && mLoading.progressDialog.isShowing()) {
            mLoading.progressDialog.dismiss();
        }
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending work is cleared after super.onDestroy so that queued navigation does not run
        // against a destroyed fragment.
        mChangeView.clearPendingHandler();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideSoftInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSoftInput();
    }
    public void loadWebviewUrl() {
        // Without arguments nothing is loaded, and the WebView stays empty until something else
        // calls loadUrl.
        if (getArguments() != null) {
            String url = getArguments().getString("url");
            mWebView.loadUrl(url);
            Logger2.logError("HfaxFragment url = ", url);
        }
    }

    /**
     * Returns a bare instance with no arguments, so it loads no page until a "url" argument is
     * supplied.
     */
    public HfaxFragment getNewFragment() {
        return new HfaxFragment();

    }

    public BridgeWebView getWebView() {
        return mWebView;
    }

    public WebChromeClient getChromeClient() {
        return hfaxWebChromeClient;
    }

    public ImageView getErrorPage() {
        return im_error_page;
    }

    public CallBackFunction getLastPushCallBack() {
        return lastPushCallBack;
    }

    public void setLastPushCallBack(CallBackFunction lastPushCallBack) {
        this.lastPushCallBack = lastPushCallBack;
    }

    public class HfaxWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Style 0 drives the inline bar and style 1 drives the blocking dialog; any other
            // value shows no progress at all.
            switch (AppState.progressStyle) {
                case 0:
                    // For example, with values 30, 70 and 100, the bar is made visible at 30, set
                    // to 70, and hidden at 100.
                    if (newProgress >= 100) {
                        mprogressBar.setVisibility(View.GONE);
                    } else {
                        if (!mprogressBar.isShown()) {
                            mprogressBar.setVisibility(View.VISIBLE);
                        }
                        mprogressBar.setProgress(newProgress);
                    }
                    break;

                case 1: {
                    // show() or dismiss() can throw if the activity window is no longer valid, so
                    // the exception is caught here to keep progress callbacks from crashing the
                    // page.
                    try {
                        if (newProgress >= 100) {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } else {
                            if (progressDialog != null) {
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            }
        }
    }

    /**
     * When SSLCertUtil accepts the certificate the load proceeds. Otherwise the load is cancelled
     * and the warning dialog is shown.
     */
    private void checkHttps(SslErrorHandler handler, SslError error) {
        // Only error.getCertificate() is checked, and only in the SSL_INVALID and SSL_UNTRUSTED
        // cases routed here by onReceivedSslError.
        boolean mark = SSLCertUtil.chkMySSLCNCert(error.getCertificate());

        if (mark) {
            handler.proceed();
        } else {
            handler.cancel();
            // The load is already cancelled before the dialog is attempted, so a failure while
            // building the dialog still leaves the load cancelled.
            try {
                showDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void showDialog() {
        try {
            FrameLayout inflate = (FrameLayout) LayoutInflater.from(getActivity()).inflate(HfaxResIDFinder.getResLayoutID("hfax_dialog_confirm"), null);
            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            //证书错误弹出的对话框，不能取消
            dialog.setCancelable(false);
            // setContentView is called after show() because the AlertDialog window needs to be
            // created before its content can be replaced with the custom layout.
            dialog.show();
            dialog.setContentView(inflate);
            TextView tv_hfax_dialog_message = (TextView) inflate.findViewById(HfaxResIDFinder.getResIdID("tv_hfax_dialog_message"));
            Button btn_hfax_dialog_positive = (Button) inflate.findViewById(HfaxResIDFinder.getResIdID("btn_hfax_dialog_positive"));
            Button btn_hfax_dialog_negative = (Button) inflate.findViewById(HfaxResIDFinder.getResIdID("btn_hfax_dialog_negative"));
            TextView tv_hfax_dialog_title = (TextView) inflate.findViewById(HfaxResIDFinder.getResIdID("tv_hfax_dialog_title"));
            tv_hfax_dialog_message.setText("证书错误，为了您的财产安全，建议退出！");
            btn_hfax_dialog_negative.setText("退出");
            btn_hfax_dialog_positive.setText("取消");
            tv_hfax_dialog_title.setText("安全警告");
            btn_hfax_dialog_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            btn_hfax_dialog_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The exit button ends the whole process.
                    System.exit(0);
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class HfaxBridgeWebViewClient extends BridgeWebViewClient {
        public HfaxBridgeWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


            // Both checks run, so if the two addresses are equal the bar ends up hidden, because
            // the second check wins.
            if (accessUrl.equals(url)) {
                Logger2.logError("tag", "onPageFinished 显示 ");
                rl_title.setVisibility(View.VISIBLE);
            }
            if (unionPayMark.equals(url)) {
                rl_title.setVisibility(View.GONE);
                Logger2.logError("tag", "onPageFinished 不显示 ");
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger2.logError("tag", "onReceivedError errorCode = " + errorCode);
            // These are the WebViewClient codes for host lookup failure (-2), connection failure
            // (-6) and timeout (-8); other errors leave the failed page as it is. about:blank is
            // loaded first to clear the failed content before the local error page.
            if (errorCode == -2 || errorCode == -6 || errorCode == -8) {
                view.loadUrl("about:blank");
                view.loadUrl(hfaxSDKerrorUrl);
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Invalid and untrusted certificates get a second check by SSLCertUtil; every other
            // primary error, for example an expired certificate or a host mismatch, is cancelled
            // at once and only a toast is shown.
            switch (error.getPrimaryError()) {
                case SslError.SSL_INVALID:
                case SslError.SSL_UNTRUSTED:
                    checkHttps(handler, error);
                    break;
                default:
                    handler.cancel();
                    Toast.makeText(getActivity(), "https证书异常", Toast.LENGTH_LONG).show();

            }

        }
    }


}
