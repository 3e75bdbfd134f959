/*
 * Hosts the web page named by the RANDOM_COUPON_URL extra in a transparent WebView with JavaScript
 * enabled, and exposes an "appEvent" object whose closeWin method lets the page close this screen.
 * While a page loads a loading overlay is shown: onPageStarted starts a 30-second countdown and
 * shows the overlay, onPageFinished cancels it and hides the overlay, and if the countdown
 * finishes first the activity closes itself. onDestroy cancels the animation and timer and tears
 * down the WebView.
 */
package com.welleren.app.ui.main.homepage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

public class RandomCouponH5Act extends BaseActivity{
	/**
	 * Limit of 30000 ms for a page to finish loading; the 3000 ms ticks do nothing.
	 */
	private final int LOADING_TIME = 30000; //加载时间
	private final int LOADING_THREE = 3000; //加载计时器间隔时间
	private WebView mWebView;
	private ImageView loadingIv;
	private LinearLayout viewLoadingLayout;
	private Animation anim;
	
	private String mUrl;
	// 用于页面加载的计时器
	private OnLoadingTimer mLoadingTimer;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.act_random_coupon_h5);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void initView() {
		mWebView = (WebView)findViewById(R.id.random_coupon_webview);
		loadingIv = (ImageView)findViewById(R.id.loading_iv);
		viewLoadingLayout = (LinearLayout)findViewById(R.id.view_loading);
		// Background color 0 is fully transparent, and the alpha of 2 keeps the WebView almost
		// invisible over the layout behind it.
		mWebView.setBackgroundColor(0);  
		mWebView.getBackground().setAlpha(2);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setSaveFormData(false);
		mWebView.setVerticalScrollBarEnabled(false);
		// 添加js事件接口
		mWebView.addJavascriptInterface(new RandomCouponScriptInterface(),"appEvent");
		// setDisplayZoomControls exists only from API 11 on.
		if (Build.VERSION.SDK_INT >= 11) { 
	        mWebView.getSettings().setDisplayZoomControls(false); 
	    }
		
		mLoadingTimer = new OnLoadingTimer(LOADING_TIME, LOADING_THREE);
		anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.icon_rorate);
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.icon_rorate);  
		loadingIv.setAnimation(anim);   
		mUrl= getIntent().getStringExtra("RANDOM_COUPON_URL");
		// With a null or empty URL nothing is loaded, so no timer starts and no page events occur.
		if(!TextUtils.isEmpty(mUrl)){
			mWebView.loadUrl(mUrl);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(anim!=null){
			anim.cancel();
		}
		if(mLoadingTimer!=null){
			mLoadingTimer.cancel();
		}
		if(mWebView!=null){
			mWebView.stopLoading();
			mWebView.removeAllViews();
			mWebView.clearCache(true);
			mWebView.destroy();
		}
	}
	
	@Override
	public void onClickEvent(View view) {
	}
	
	private class RandomCouponScriptInterface{
		@JavascriptInterface
		public void closeWin(){
			finish();
		}
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,String url){
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// start() restarts the countdown, so each page start, redirects included, gets a fresh
			// 30 seconds.
			if(mLoadingTimer != null && viewLoadingLayout != null){
				mLoadingTimer.start();
				viewLoadingLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view,String url){
			view.setVisibility(View.VISIBLE);
			if(mLoadingTimer != null && viewLoadingLayout != null){
				mLoadingTimer.cancel();
				viewLoadingLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private class OnLoadingTimer extends CountDownTimer {

		public OnLoadingTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Reached only if no onPageFinished cancelled the countdown within 30 seconds; hides
			// the overlay and closes the screen.
			if (viewLoadingLayout != null) {
				viewLoadingLayout.setVisibility(View.GONE);
			}
			finish();
		}

		@Override
		public void onTick(long arg0) {
		}

	}
}
