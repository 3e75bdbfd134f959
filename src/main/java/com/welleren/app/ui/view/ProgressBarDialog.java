/*
 * A dialog that shows download progress as a bar, an amount text such as "512K/2048K" and a
 * percent text. setDMax chooses the unit from the total size, kilobytes (K) by default or
 * megabytes (M) above one M, and stores the total in that unit. setDProgress scales by the same
 * unit and then posts a message, and the handler redraws the views from the two values. setDMax
 * should therefore be called before setDProgress.
 */
package com.welleren.app.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.utils.MobileUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 自定义的进度条ProgressBarDialog
 * 
 */

public class ProgressBarDialog extends Dialog implements View.OnClickListener {

    private ProgressBar mProgress;
    private TextView mTvProgressNumber;
    private TextView mTvProgressPercent;
    private Button mBtnCancel;
    private double mDMax;
    private double mDProgress;
    private Activity mActivity;

    private static final NumberFormat nf = NumberFormat.getPercentInstance();
    private static final DecimalFormat df = new DecimalFormat("###.##");

    public static final int K = 1024;
    public static final int M = 1024 * 1024;
    /**
     * The unit stays at K until setDMax picks one.
     */
    private int mMiddle = K;
    private int mPrev = 0;

    public ProgressBarDialog(Activity activity) {
	super(activity, R.style.Custom_Dialog);
	setContentView(R.layout.layout_progress_dialog);
	this.mActivity = activity;
	setProperty();
	setCanceledOnTouchOutside(false);
	initView();
	initListener();
	// The first update runs before any max is set: 0.0/0.0 is NaN, and (int) NaN is 0, so the bar
	// starts at 0.
	onProgressChanged();
    }

    private void initView() {
	mProgress = (ProgressBar) findViewById(R.id.progress);
	mProgress.setMax(100);
	mTvProgressNumber = (TextView) findViewById(R.id.progress_number);
	mTvProgressPercent = (TextView) findViewById(R.id.progress_percent);
	mBtnCancel = (Button) findViewById(R.id.btn_cancel);
    }

    private void initListener() {
	mBtnCancel.setOnClickListener(this);
    }

    private void onProgressChanged() {
	mViewUpdateHandler.sendEmptyMessage(0); // 向Handler发送消息,更新UI
    }

    public double getDMax() {
	return mDMax;
    }

    public void setDMax(double max) {
	// For example, a max of 5,000,000 is greater than 1,048,576, so the unit is M and mDMax is
	// about 4.77. A max of exactly 1,048,576 stays in K, giving 1024.
	if (max > M) {
	    mMiddle = M;
	} else {
	    mMiddle = K;
	}
	this.mDMax = max / mMiddle;
    }

    public double getDProgress() {
	return mDProgress;
    }

    public void setDProgress(double progress) {
	// The progress is divided by the unit chosen in the last setDMax, so both values stay in the
	// same unit.
	this.mDProgress = progress / mMiddle;
	onProgressChanged();
    }

    @Override
    public void setCancelable(boolean value) {
	// The cancel button is visible only while the dialog is cancelable.
	mBtnCancel.setVisibility(value ? View.VISIBLE : View.GONE);
	super.setCancelable(value);
    }

    @Override
    public void onClick(View v) {
	if (v == mBtnCancel) {
	    this.cancel();
	}
    }

    private Handler mViewUpdateHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    // For example, with progress 512 and max 2048 (both in K), the ratio is 0.25, so the bar
	    // shows 25. The percent text changes only when the whole-number percent differs from
	    // mPrev, which starts at 0.
	    double progress = mDProgress / mDMax;
	    int progressint = (int) (progress * 100);
	    mProgress.setProgress(progressint);
	    mTvProgressNumber.setText(df.format(mDProgress)
		    + (mMiddle == K ? "K" : "M") + "/"
		    + df.format(mDMax) + (mMiddle == K ? "K" : "M"));
	    if (mPrev != progressint) {
		mTvProgressPercent.setText(nf.format(progress));
		mPrev = progressint;
	    }
	};
    };

    private void setProperty() {
	Window win = this.getWindow();
	WindowManager.LayoutParams params = win.getAttributes();
	Display dis = this.getWindow().getWindowManager().getDefaultDisplay();
	// The dialog fills the display's width and its height minus the status bar.
	params.height = dis.getHeight() - MobileUtil.getStatusBarHeight(mActivity);
	params.width = dis.getWidth();
	win.setAttributes(params);
    }
}
