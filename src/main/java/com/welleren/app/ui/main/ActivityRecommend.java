/*
 * Shows a share-campaign web page whose title, button text and URL come from a ShareConfig looked
 * up by the share_type extra, which is 17 when absent. If no config is found, the loading view is
 * set to state 1 and no page is loaded. Otherwise the content layout replaces the loading view and
 * the WebView loads the config's share URL. The share button sends a guest to login, and for a
 * signed-in user shares the config's content with a link made from the config's get URL plus the
 * member id.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.account.UserManager;
import com.welleren.app.prefs.AlertTypeUtil;
import com.welleren.app.model.pojo.ShareConfig;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.ShareUtils;

public class ActivityRecommend extends BaseActivity{
	private TextView titleView;
	private Button shareButton;
	private RelativeLayout contentLayout;
	private LoadingView loadingView;
	private WebView webView;
	private ShareConfig shareConfig;
	ProgressBar progressBar;
	
	private int shareType;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_recommend);
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.txt_title_bar);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_all_content);
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar)findViewById(R.id.loading_progress);
		shareButton = (Button) findViewById(R.id.btn_share);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		
		shareType = getIntent().getIntExtra("share_type", 17);
		
		webView.getSettings().setBuiltInZoomControls(false);
		// JavaScript is turned on so the loaded page can run its scripts; navigation and progress
		// go through the two client classes set below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebChromeClient(new RecommendChromeClient(this));
		webView.setWebViewClient(new RecommendWebViewClient(this));
		
		bindListeners();
		loadShareConfig();
	}

	private void bindListeners() {
		titleView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}
	
	private void loadShareConfig(){
		Logger.debug("devlog", "mShareType: " + shareType);
		shareConfig = ShareUtils.getShareConfig(this, shareType);
		if(shareConfig == null){
			loadingView.setState(1);
		}else{
			loadingView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			titleView.setText(shareConfig.getTitle());
			shareButton.setText(shareConfig.getButton());
			Logger.debug("devlog", "mShareType url: " + shareConfig.getShareUrl());
			webView.loadUrl(shareConfig.getShareUrl());
		}
	}

	@Override
	public void onClickEvent(View view) {
		// The title bar also works as the back control.
		if(view == titleView){
			finish();
		}else if(view == shareButton){
			StatService.onEvent(this, "event_interact_recomment_share", "推荐有奖分享得金豆", 1);
			// The shown flag is set before the login check, so it is set even when the user is
			// sent to login.
			AlertTypeUtil.setShown(true);
			//分享
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			if(userInfo == null){
				startActivity(new Intent(this, ActivityLogin.class));
			}else{
				// Uses the config loaded in loadShareConfig. The member id is appended directly to
				// its get URL, and the share call passes type 17 whatever share_type was.
				String url = shareConfig.getGetUrl();
				String memberId = userInfo.getMemberid();
				ShareUtils.getInstance().share(this,17,shareConfig.getContent(),url+memberId, null);
			}
		}
	}
	

}
