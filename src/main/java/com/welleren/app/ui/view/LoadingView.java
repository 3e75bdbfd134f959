/*
 * Shows one of four states inside an inflated layout: a loading indicator with a frame animation,
 * an error panel, an empty panel, or none of them. Callers switch states with showState, pick the
 * error text with setErrorState and handle taps on the error panel through the retry listener. The
 * animation is started and stopped through posts to the image's message queue, so the drawable is
 * driven from the UI thread after any pending layout work.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.http.HttpEngine;

public class LoadingView extends LinearLayout {

	private ImageView mLoadingImg;
	private TextView mLoadingTxt;
	private TextView mErrorTxt;
	private ViewGroup mErrorLayout;
	private ViewGroup mEmptyLayout;
	private TextView mEmptyTv;

	private AnimationDrawable mAnimationDrawable;

	public LoadingView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initView(context);
	}

	public LoadingView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_loading, this);
		mLoadingImg = (ImageView) findViewById(R.id.loading_img);
		mErrorLayout = (ViewGroup) findViewById(R.id.error_layout);
		mEmptyLayout = (ViewGroup) findViewById(R.id.empty_layout);
		mLoadingTxt = (TextView) findViewById(R.id.tv_loading);
		mErrorTxt = (TextView) findViewById(R.id.txt_error);
		mEmptyTv = (TextView) findViewById(R.id.empty_txt);
		// The cast requires the layout to give the loading image an AnimationDrawable background;
		// any other background throws here, during construction.
		mAnimationDrawable = (AnimationDrawable) mLoadingImg.getBackground();
		// Each new view starts in the loading state with the animation running.
		showLoadingImg();
	}
	
	public void setEmptyText(String text) {
		if (mEmptyTv != null) mEmptyTv.setText(text);
	}
	
	/**
	 * Only the reference used by showState is replaced; the passed group is not added to this
	 * layout, and the inflated empty panel stops being toggled.
	 */
	public void setEmptyView(ViewGroup view) {
		mEmptyLayout = view;
	}

	/**
	 * Only ERROR_NO_CONNECT gets the no-network text; every other code falls through to the
	 * generic error text.
	 */
	public void setErrorState(HttpEngine.HttpCode code) {
		if (code.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)) { //无网络
			mErrorTxt.setText(R.string.tips_no_network);
		} else {
			mErrorTxt.setText(R.string.tips_network_error); //加载错误
		}
	}

	// 1:空数据 2:错误 3:加载中 4:完成
	public void showState(int state) {
		// Values other than 1 to 4 match no case and leave every child unchanged.
		switch (state) {
		case 2:
			hiddenLoadingImg();
			mErrorLayout.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
			break;

		case 3:
			showLoadingImg();
			mEmptyLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.GONE);
			break;
			
		case 1:
			hiddenLoadingImg();
			mEmptyLayout.setVisibility(View.VISIBLE);
			mErrorLayout.setVisibility(View.GONE);
			break;

		case 4:
			hiddenLoadingImg();
			mEmptyLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.GONE);
			break;
		}
	}

	private void showLoadingImg() {
		mLoadingImg.setVisibility(View.VISIBLE);
		mLoadingTxt.setVisibility(View.VISIBLE);
		// Stopping a running animation before start makes a repeated call restart from the first
		// frame, because start on an already running AnimationDrawable does nothing.
		mLoadingImg.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (mAnimationDrawable.isRunning()) {
						mAnimationDrawable.stop();
					}
					mAnimationDrawable.start();
				} catch (Exception e) {}
			}
		});
	}
	
	private void hiddenLoadingImg() {
		mLoadingImg.setVisibility(View.GONE);
		mLoadingTxt.setVisibility(View.GONE);
		mLoadingImg.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					mAnimationDrawable.stop();
				} catch (Exception e) {}
			}
		});
	}
	
	/**
	 * Only the indicator is hidden and the animation stopped; the error and empty panels keep
	 * their current visibility.
	 */
	public void onDestory() {
		hiddenLoadingImg();
	}

	/**
	 * The whole error panel is the click target, so a tap anywhere on it fires the listener.
	 */
	public void setRetryButtonClickedListener(OnClickListener listener) {
		mErrorLayout.setOnClickListener(listener);
	}
}
