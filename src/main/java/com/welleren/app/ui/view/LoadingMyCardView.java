/*
 * A status overlay for a card list that switches among loading, empty, error and loaded states by
 * the codes given to showState. Both constructors inflate the layout and start in the loading
 * state. The animation is started and stopped through posts on the image, while visibility changes
 * at once. The caller chooses the error text with setErrorState and wires the retry and add-card
 * clicks.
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

public class LoadingMyCardView extends LinearLayout  {
	
	private ImageView mLoadingImg;
	private ViewGroup mErrorLayout;
	private ViewGroup mEmptyLayout;
	private TextView mLoadingTxt;
	private TextView mErrorTxt;
	private AnimationDrawable mAnimationDrawable;
	private TextView mAddOilCard;

	public LoadingMyCardView(Context context) {
		super(context);
		initView(context);
	}

	public LoadingMyCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Passing this as the root attaches the layout's children directly to this LinearLayout.
		inflate(context, R.layout.layout_mycard_loading, this);
		mLoadingImg = (ImageView) findViewById(R.id.loading_img);
		mErrorLayout = (ViewGroup) findViewById(R.id.error_layout);
		mEmptyLayout = (ViewGroup) findViewById(R.id.empty_layout);
		mLoadingTxt = (TextView) findViewById(R.id.tv_loading);
		mErrorTxt = (TextView) findViewById(R.id.txt_error);
		// The cast needs loading_img's background in the layout to be an AnimationDrawable.
		mAnimationDrawable = (AnimationDrawable) mLoadingImg.getBackground();
		mAddOilCard = (TextView) findViewById(R.id.add_oil_card_tv);
		showLoadingImg();
	}

	/**
	 * 设置空视图
	 * 
	 * @param emptyLayout
	 */
	public void setEmptyView(ViewGroup emptyLayout) {
		// Only changes which view showState toggles. The given view is not added to this layout
		// here.
		mEmptyLayout = emptyLayout;
	}

	/**
	 * 设置错误状态
	 * 
	 * @param code
	 */
	public void setErrorState(HttpEngine.HttpCode code) {
		// A null code throws a NullPointerException here. Any code other than ERROR_NO_CONNECT
		// shows the generic network error text.
		if (code.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)) {
			mErrorTxt.setText(R.string.tips_no_network);
		} else {
			mErrorTxt.setText(R.string.tips_network_error);
		}
	}

	
	/**
	 * Codes 1 to 4 are empty, error, loading and loaded. Any other value changes nothing.
	 */
	public void showState(int nState) {
		switch (nState) {
		case 1: // 空
			hiddenLoadingImg();
			mEmptyLayout.setVisibility(VISIBLE);
			mErrorLayout.setVisibility(GONE);
			break;
		case 2: // 错误
			hiddenLoadingImg();
			mErrorLayout.setVisibility(VISIBLE);
			mEmptyLayout.setVisibility(GONE);
			break;
		case 3: // 加载中
			showLoadingImg();
			mEmptyLayout.setVisibility(GONE);
			mErrorLayout.setVisibility(GONE);
			break;
		case 4: // 加载完成
			hiddenLoadingImg();
			mEmptyLayout.setVisibility(GONE);
			mErrorLayout.setVisibility(GONE);
			break;
		}
	}


	private void showLoadingImg() {
		mLoadingImg.setVisibility(View.VISIBLE);
		mLoadingTxt.setVisibility(View.VISIBLE);
		// The posted run starts the animation on the UI thread after work already queued. Stopping
		// first makes it restart from the first frame.
		mLoadingImg.post(new Runnable() {
			public void run() {
				try {
					if (mAnimationDrawable.isRunning()) {
						mAnimationDrawable.stop();
					}
					mAnimationDrawable.start();
				} catch (Exception e) {

				}
			}
		});
	}

	private void hiddenLoadingImg() {
		mLoadingImg.setVisibility(View.GONE);
		mLoadingTxt.setVisibility(View.GONE);
		// Stopping is posted too, so a queued start and a later stop run in call order.
		mLoadingImg.post(new Runnable() {
			public void run() {
				try {
					mAnimationDrawable.stop();
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Stops the animation and hides the loading views. It should be called when the host is torn
	 * down.
	 */
	public void onDestory() {
		hiddenLoadingImg();
	}
	
	
	/**
	 * 设置按钮事件
	 * @param listener
	 */
	public void setRetryButtonClickedListener(OnClickListener listener) {
		// The whole error layout works as the retry button.
		mErrorLayout.setOnClickListener(listener);
	}

	/**
	 * 添加油卡点击监听返回
	 * @param listener
	 */
	public void oilCardClickedListener(OnClickListener listener) {
		//防止当没有油卡时候，该空指针出现异常
		if (mAddOilCard != null && listener != null) {
			mAddOilCard.setOnClickListener(listener);
		}
	}
}
