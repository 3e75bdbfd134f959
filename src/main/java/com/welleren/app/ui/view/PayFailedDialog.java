/*
 * A modal dialog for payment results that are not a plain success. It has four areas (paid but
 * invoicing failed, no result with a refresh button, a loading animation while the result is
 * fetched, and failed), and setDialogType makes exactly one of them visible. Button clicks either
 * go to PayFailedListener or close the dialog or call customer service. showLoadingDialog and
 * closeLoadingDialog run on the Activity's UI thread and start or stop the loading frame
 * animation. If the listener passed in is null, the views are not wired and mCtx stays null, so
 * the loading show and close calls do nothing.
 */
package com.welleren.app.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.MobileUtil;

public class PayFailedDialog extends Dialog implements View.OnClickListener {
    /** 浮层相应回调 **/
    private PayFailedListener mListener;
    /** 上下文 **/
    private Context mCtx;

    private AnimationDrawable mAnimat;
    private ImageView mPfCloseIv, mLoadingIv;// 关闭按钮、加载图片
    private Button mPfRefreshBtn, mRePaymentBtn;// 刷新按钮、重新支付
    /** 成功、失败按钮，拔打客服 **/
    private TextView mSucTv, mFailedTv, mCallServiceTv;
    private LinearLayout mPfRefreshLl, mPfLoadingLl, mPfSucFailedLl,
	    mFailedLl;// 刷新区域、加载区域，支付成功失败区域提示区域
    private PayFailedType mCurDialogType;// 当前显示的是什么dialog

    public PayFailedDialog(Context ctx, PayFailedListener listener) {
	super(ctx, R.style.RedPacketsStyle);

	// 得到加载view
	setContentView(R.layout.dialog_pay_failed);
	// The context and the listener are stored, and the views found, only when a listener is given.
	if (listener != null) {
	    mCtx = ctx;
	    mListener = listener;

	    // 设置dialog不能自己取消
	    setCanceledOnTouchOutside(false);

	    // 建立view对象
	    initView();
	}
    }

    /**
     * 初始化View
     */
    private void initView() {
	// 得到控件对象
	mPfCloseIv = (ImageView) findViewById(R.id.pfCloseIv);
	mPfRefreshBtn = (Button) findViewById(R.id.pfRefreshBtn);
	mRePaymentBtn = (Button) findViewById(R.id.pf_repayment_btn);
	mSucTv = (TextView) findViewById(R.id.pf_suc_tv);
	mFailedTv = (TextView) findViewById(R.id.pf_failed_tv);
	mCallServiceTv = (TextView) findViewById(R.id.pf_call_service_tv);
	mLoadingIv = (ImageView) findViewById(R.id.pfLoadingIv);
	mPfRefreshLl = (LinearLayout) findViewById(R.id.pfRefreshLl);
	mPfLoadingLl = (LinearLayout) findViewById(R.id.pfLoadingLl);
	mPfSucFailedLl = (LinearLayout) findViewById(R.id.pfsfLl);
	mFailedLl = (LinearLayout) findViewById(R.id.pf_failed_ll);

	// 设置监听事件
	mPfCloseIv.setOnClickListener(this);
	mPfRefreshBtn.setOnClickListener(this);
	mSucTv.setOnClickListener(this);
	mFailedTv.setOnClickListener(this);
	mCallServiceTv.setOnClickListener(this);
	mRePaymentBtn.setOnClickListener(this);

	// 建立动画类、得到相应的背景
	mAnimat = (AnimationDrawable) mLoadingIv.getBackground();
    }

    /** 隐藏加载的dialog、关闭 **/
    private void pfHide() {
	// The animation is stopped first, and then hide() makes the window invisible without
	// dismissing the dialog, so show() can bring it back later.
	hiddenLoadingImg();
	hide();
    }

    /** 显示加载dialog **/
    public void showLoadingDialog() {
	// Activity是否销毁
	if (mCtx != null && !((Activity) mCtx).isFinishing()) {
	    ((Activity) mCtx).runOnUiThread(new Runnable() {
		public void run() {
		    // 显示dialog
		    showLoadingImg();
		    PayFailedDialog.this.show();
		}
	    });
	}
    }

    /** 关闭加载Dialog **/
    public void closeLoadingDialog() {
	// Activity是否销毁
	if (mCtx != null && !((Activity) mCtx).isFinishing()) {
	    ((Activity) mCtx).runOnUiThread(new Runnable() {
		public void run() {
		    // 当前dialog是否正在显示
		    if (isShowing()) {
			hiddenLoadingImg();
			dismiss();
		    }
		}
	    });
	}
    }

    /** 拔打客服电话 ***/
    private void callService() {
	MobileUtil.callService(mCtx);
    }

    /**
     * 显示加载动画
     */
    private void showLoadingImg() {
	// 执行动画
	mLoadingIv.post(new Runnable() {
	    public void run() {
		try {
		    if (mAnimat != null) {
			// AnimationDrawable.start() does nothing while the animation runs, so stopping first
			// makes it start again from the first frame.
			if (mAnimat.isRunning()) {
			    mAnimat.stop();
			}
			mAnimat.start();
		    }
		} catch (Exception e) {
		    // 异常记录
		    CommonMethodReqUtil.getInstance().uploadErrLog(e);
		}
	    }
	});
    }

    /**
     * 隐藏加载动画
     */
    private void hiddenLoadingImg() {
	// 关闭动画
	mLoadingIv.post(new Runnable() {
	    public void run() {
		try {
		    if (mAnimat != null) {
			mAnimat.stop();
		    }
		} catch (Exception e) {
		    // 异常记录
		    CommonMethodReqUtil.getInstance().uploadErrLog(e);
		}
	    }
	});
    }

    /**
     * A null type is ignored. This only switches which area is visible; it does not show the
     * dialog itself. For example, NO_RESULT leaves only the refresh area visible.
     */
    public void setDialogType(PayFailedType curType) {
	if (null != curType) {
	    mCurDialogType = curType;
	    switch (curType) {
	    case PAY_SUC_FAILED:// 支付成功，开票失败
		paySucFailed();
		break;
	    case NO_RESULT:// 支付无结果，需要刷新
		noResult();
		break;
	    case PAY_FIND:// 正在获取支付结果
		payFind();
		break;
	    case FAILED:// 支付失败
		failedPage();
		break;
	    }
	}
    }

    /** 取消dialog **/
    public void dismissDialog() {
	pfHide();
    }

    /** 支付成功，开票失败 **/
    private void paySucFailed() {
	// 显示相应的dialog界面
	showDialogView(PayFailedType.PAY_SUC_FAILED);
    }

    /** 无支付结果 **/
    private void noResult() {
	// 显示相应的dialog界面
	showDialogView(PayFailedType.NO_RESULT);
    }

    /** 获取支付结果 **/
    private void payFind() {
	// 显示相应的dialog界面
	showDialogView(PayFailedType.PAY_FIND);
    }

    /** 支付失败界面 **/
    private void failedPage() {
	// 显示相应的dialog界面
	showDialogView(PayFailedType.FAILED);
    }

    /** 显示相应对话框内容 **/
    private void showDialogView(PayFailedType curType) {
	// Each case hides the other three areas before showing its own, so only one area is visible at
	// a time.
	if (null != curType) {
	    switch (curType) {
	    case PAY_SUC_FAILED:
		mPfRefreshLl.setVisibility(View.GONE);
		mPfLoadingLl.setVisibility(View.GONE);
		mFailedLl.setVisibility(View.GONE);
		mPfSucFailedLl.setVisibility(View.VISIBLE);
		break;
	    case NO_RESULT:
		mPfSucFailedLl.setVisibility(View.GONE);
		mPfLoadingLl.setVisibility(View.GONE);
		mFailedLl.setVisibility(View.GONE);
		mPfRefreshLl.setVisibility(View.VISIBLE);
		break;
	    case PAY_FIND:
		mPfSucFailedLl.setVisibility(View.GONE);
		mPfRefreshLl.setVisibility(View.GONE);
		mFailedLl.setVisibility(View.GONE);
		mPfLoadingLl.setVisibility(View.VISIBLE);
		break;
	    case FAILED:
		mPfRefreshLl.setVisibility(View.GONE);
		mPfLoadingLl.setVisibility(View.GONE);
		mPfSucFailedLl.setVisibility(View.GONE);
		mFailedLl.setVisibility(View.VISIBLE);
		break;
	    }
	}
    }

    public enum PayFailedType {
	PAY_SUC_FAILED, NO_RESULT, PAY_FIND, FAILED
    }

    /**
     * The dialog calls these methods from onClick for the refresh button, the failed text and the
     * success text.
     */
    public interface PayFailedListener {
	/** 刷新支付结果 ***/
	void payRefreshBtn();

	/** 点击支付失败 ***/
	void payFailedBtn();

	/** 支付成功重新开票 **/
	void paySucBtn();
    }

    @Override
    public void onClick(View view) {
	// Both the close icon and the repayment button only hide the dialog, and the call-service text
	// dials directly. The other three clicks are passed to mListener, which is non-null here
	// because click listeners are only set when a listener was given.
	switch (view.getId()) {
	case R.id.pfCloseIv:
	    // 关闭dialog
	    dismissDialog();
	    break;
	case R.id.pfRefreshBtn:
	    // 点击刷新按钮
	    mListener.payRefreshBtn();
	    break;
	case R.id.pf_call_service_tv:
	    // 拔打客服电话
	    callService();
	    break;
	case R.id.pf_failed_tv:
	    // 点击支付失败，重新支付
	    mListener.payFailedBtn();
	    break;
	case R.id.pf_repayment_btn:
	    // 重試支付
	    dismissDialog();
	    break;
	case R.id.pf_suc_tv:
	    // 支付成功，重新开票
	    mListener.paySucBtn();
	    break;
	}
    }
}
