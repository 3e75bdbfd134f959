/*
 * Provides the shared base for activities that host support-library fragments, following the same
 * pattern as the plain activity base. onCreate stores the saved state and calls the subclass's
 * setContentLayout and then initView, and resume and pause are reported to the application's
 * analytics object. onStart and onStop set the background switch flag in SpRefreshLogin, and
 * onHttpRecvOK logs out and opens the login screen when a response carries msgcode 103. Clicks
 * reach the abstract onClickEvent, and the title bar helpers show or hide views found by fixed
 * ids. No loading dialog is kept here, and analytics is looked up on every resume and pause
 * instead of being cached.
 */
package com.welleren.app.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.ExitApplication;
import com.welleren.app.R;
import com.welleren.app.command.GetImageResponse;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ImageType;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.shareprefrence.SpRefreshLogin;
import com.welleren.app.ui.main.ActivityLoginRegister;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.utils.MobileUtil;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity implements
		HttpDataResponse, GetImageResponse, View.OnClickListener {

	/**
	 * Set true on resume, and cleared on a pause where isAppOnForeground finds the process out of
	 * the foreground.
	 */
	private boolean isForeground;

	/**
	 * Singleton set in onCreate; add and exit require onCreate to have run first.
	 */
	private ExitApplication exitApplication;

	/**
	 * Bundle given to onCreate; it is null on a fresh start.
	 */
	private Bundle mSavedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before the subclass hooks run, so they can read it through getSavedInstanceState.
		mSavedInstanceState = savedInstanceState;
		setContentLayout();
		exitApplication = ExitApplication.getInstance();
		// Runs after setContentLayout and after the exit helper is set, so initView works against
		// the installed layout.
		initView();
	}

	public Bundle getSavedInstanceState() {
		return mSavedInstanceState;
	}

	public void add(Activity activity) {
		exitApplication.addActivity(activity);
	}

	public void exit() {
		exitApplication.exit();
	}

	@Override
	protected void onStart() {
		// Cleared before super.onStart; onStop sets it again only when the app's task has left the
		// front.
		SpRefreshLogin.setSwitchBackground(false);
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched from the application on each call with no null check, so getAnalytics must
		// return an object at this point.
		WelleRenGasApplication.getInstance().getAnalytics().onResume(this);
		if (!isForeground) {
			isForeground = true;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		WelleRenGasApplication.getInstance().getAnalytics().onPause(this);
		// Cleared only when the whole process has left the foreground, so switching between the
		// app's own activities keeps it true.
		if (!isAppOnForeground()) {
			isForeground = false;
		}

	}

	@Override
	protected void onStop() {
		// The flag is set only when MobileUtil reports this package's task is no longer at the
		// front, not when another of the app's screens simply covers this one.
		if (!MobileUtil.isTaskInScreenFront(this.getPackageName())) {
			SpRefreshLogin.setSwitchBackground(true);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object stateObject) {
		// stateObject must be a ResponseRet or null, because of the cast. Codes other than 103 do
		// nothing here.
		if (stateObject != null
				&& ((ResponseRet) stateObject).getMsgcode() == 103) {
			// Acts only while a user record exists, so a repeated 103 after logout does not reopen
			// the login screen.
			if (UserInfoDBHelper.getInstance().getUserInfo() != null) {
				UserInfoDBHelper.getInstance().logoutUserInfo();
				startLoginActivity(true);
			}
			return;
		}

	}

	/**
	 * Empty defaults that subclasses override as needed.
	 */
	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {

	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {

	}

	@Override
	public void onImageRecvOK(ImageType type, Object param, Bitmap bitmap,
			String requestURL) {

	}

	@Override
	public void onImageRecvError(ImageType type, Object param, int what) {

	}

	/**
	 * Returns true only if a running process named exactly as the package has
	 * IMPORTANCE_FOREGROUND. A null service or a null process list yields false, and a process
	 * named as the package plus a suffix such as ":push" never counts.
	 */
	protected boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		String packageName = getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens ActivityLoginRegister. With isFinish true this activity also finishes, so Back does
	 * not lead back to it.
	 */
	public void startLoginActivity(boolean isFinish) {
		Intent intent = new Intent(this, ActivityLoginRegister.class);
		startActivity(intent);
		if (isFinish) {
			finish();
		}
	}

	public abstract void setContentLayout();

	public abstract void initView();

	/**
	 * Type 0 shows the container and hides loadView in state 0. Types 1, 2 and 3 hide the
	 * container and show loadView in that state, and type 2 additionally sets the no-connection
	 * error. Other values leave both views unchanged.
	 */
	public void changeLoadingView(int type, LinearLayout container,
			LoadingView loadView) {
		switch (type) {
		case 0:
			container.setVisibility(View.VISIBLE);
			loadView.setVisibility(View.GONE);
			loadView.showState(0);
			break;
		case 1:
			container.setVisibility(View.GONE);
			loadView.setVisibility(View.VISIBLE);
			loadView.showState(1);
			break;
		case 2:
			container.setVisibility(View.GONE);
			loadView.setVisibility(View.VISIBLE);
			loadView.showState(2);
			loadView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			break;
		case 3:
			container.setVisibility(View.GONE);
			loadView.setVisibility(View.VISIBLE);
			loadView.showState(3);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Views that use this activity as their click listener are forwarded to the subclass's
		// onClickEvent.
		onClickEvent(v);
	}

	public abstract void onClickEvent(View v);

	/**
	 * 
	 * @Title: setLeftIC
	 * @Description: 设置左图标是否显示, 显示时使用返回按钮背景
	 * @param isVisibleView
	 * @param idIC
	 */
	protected void setLeftIC(boolean isVisibleView, int idIC) {
		// title_left_iv must be in the current layout, or findViewById returns null and the next
		// call throws.
		ImageView iv = (ImageView) findViewById(R.id.title_left_iv);
		if (isVisibleView) {
			iv.setVisibility(ImageView.VISIBLE);
			// The shown graphic comes from the selector_back_bg background set each time the view
			// is made visible; idIC plays no part in this version.
			iv.setBackgroundResource(R.drawable.selector_back_bg);
		} else {
			iv.setVisibility(ImageView.GONE);
		}
	}

	/**
	 * 
	 * @Title: setRigthIC
	 * @Description: 设置右图标是否显示以及显示icon为那一张
	 * @param isVisibleView
	 * @param idIC
	 */
	protected void setRigthIC(boolean isVisibleView, int idIC) {
		// Needs title_rigth_iv in the layout; idIC is applied as the image each time the view is
		// shown.
		ImageView iv = (ImageView) findViewById(R.id.title_rigth_iv);
		if (isVisibleView) {
			iv.setVisibility(ImageView.VISIBLE);
			iv.setImageResource(idIC);
		} else {
			iv.setVisibility(ImageView.GONE);
		}
	}

	/**
	 * 
	 * @Title: setCenterIC
	 * @Description: 设置中间图标是否显示以及显示icon为那一张
	 * @param isVisibleView
	 * @param idIC
	 */
	protected void setCenterIC(boolean isVisibleView, int idIC) {
		ImageView iv = (ImageView) findViewById(R.id.title_center_iv);
		if (isVisibleView) {
			iv.setVisibility(ImageView.VISIBLE);
			iv.setImageResource(idIC);
		} else {
			iv.setVisibility(ImageView.GONE);
		}
	}

	/**
	 * 
	 * @Title: setLeftText
	 * @Description: 设置左文字是否显示以及显示内容
	 * @param isVisibleView
	 * @param str
	 */
	protected void setLeftText(boolean isVisibleView, String str) {

		TextView v = (TextView) findViewById(R.id.title_left_tv);
		if (isVisibleView) {
			v.setVisibility(TextView.VISIBLE);
			v.setText(str);
		} else {
			v.setVisibility(TextView.GONE);
		}
	}

	/**
	 * 
	 * @Title: setLeftTextInt
	 * @Description: 设置左文字是否显示以及显示内容
	 * @param isVisibleView
	 * @param text
	 *            文字ID
	 */
	protected void setLeftTextInt(boolean isVisibleView, int text) {
		TextView v = (TextView) findViewById(R.id.title_left_tv);
		if (isVisibleView) {
			v.setVisibility(TextView.VISIBLE);
			v.setText(text);
		} else {
			v.setVisibility(TextView.GONE);
		}
	}

	/**
	 * 
	 * @Title: setRightText
	 * @Description: 设置右文字是否显示以及显示内容
	 * @param isVisibleView
	 * @param str
	 */
	protected void setRightText(boolean isVisibleView, String str) {
		TextView v = (TextView) findViewById(R.id.title_rigth_tv);
		if (isVisibleView) {
			v.setVisibility(TextView.VISIBLE);
			v.setText(str);
		} else {
			v.setVisibility(TextView.GONE);
		}
	}

	/**
	 * 
	 * @Title: setRightTextInt
	 * @Description: 设置右文字是否显示以及显示内容
	 * @param isVisibleView
	 * @param str
	 *            文字ID
	 */
	protected void setRightTextInt(boolean isVisibleView, int str) {
		TextView v = (TextView) findViewById(R.id.title_rigth_tv);
		if (isVisibleView) {
			v.setVisibility(TextView.VISIBLE);
			v.setText(str);
		} else {
			v.setVisibility(TextView.GONE);
		}
	}

	/**
	 * 
	 * @Title: setRightTextAndTextColor
	 * @Description: 设置右文字显示以及显示内容
	 * @param isVisibleView
	 * @param text
	 *            文字
	 * @param textColorId
	 *            文字颜色ID
	 */
	protected void setRightTextAndTextColor(boolean isVisibleView, String text,
			int textColorId) {
		TextView v = (TextView) findViewById(R.id.title_rigth_tv);
		if (isVisibleView) {
			v.setVisibility(TextView.VISIBLE);
			v.setText(text);
			// textColorId must name a color resource, since Resources throws NotFoundException for
			// an unknown id; a selector gives different colors per state.
			ColorStateList colorStateList = getBaseContext().getResources()
					.getColorStateList(textColorId);
			if (colorStateList != null) {
				v.setTextColor(colorStateList);
			}
		} else {
			v.setVisibility(TextView.GONE);
		}
	}

	/**
	 * 
	 * @Title: setRightTextAndTextColorAndTextSize
	 * @Description: 设置右文字显示以及显示内容
	 * @param text
	 *            文字
	 * @param textColorId
	 *            文字颜色ID
	 * @param textSize
	 *            文字大小
	 * @param isVisibleView
	 */
	protected void setRightTextAndTextColorAndTextSize(
			boolean isVisibleView, String text, int textColorId, float textSize) {
		TextView v = (TextView) findViewById(R.id.title_rigth_tv);
		if (isVisibleView) {
			v.setVisibility(TextView.VISIBLE);
			v.setText(text);
			// The size is in scaled pixels. Unlike the plain activity base, the color is always
			// loaded here, including for selector_black_title_bar_text.
			v.setTextSize(textSize);
			ColorStateList colorStateList = getBaseContext().getResources()
					.getColorStateList(textColorId);
			if (colorStateList != null) {
				v.setTextColor(colorStateList);
			}
		} else {
			v.setVisibility(TextView.GONE);
		}
	}

	/**
	 * 
	 * @Title: setTextStr
	 * @Description: 设置中间文字Str
	 * @param isVisibleView
	 * @param str
	 */
	protected void setTextStr(boolean isVisibleView, String str) {
		TextView v = (TextView) findViewById(R.id.title_center_tv);
		if (isVisibleView) {
			v.setVisibility(TextView.VISIBLE);
			v.setText(str);
		} else {
			v.setVisibility(TextView.GONE);
		}

	}

	/**
	 * 
	 * @param isVisibleView
	 * @param str
	 * @param color
	 *            Title text color
	 */
	protected void setTextStrAndColor(boolean isVisibleView, String str,
			int color) {
		TextView v = (TextView) findViewById(R.id.title_center_tv);
		// color is a packed color value, not a resource id, and it is applied even when the view
		// is hidden.
		v.setTextColor(color);
		if (isVisibleView) {
			v.setVisibility(TextView.VISIBLE);
			v.setText(str);
		} else {
			v.setVisibility(TextView.GONE);
		}

	}

	/**
	 * 
	 * @Title: setTextInt
	 * @Description: 设置中间文字Str
	 * @param isVisibleView
	 * @param str
	 *            文字ID
	 */
	protected void setTextInt(boolean isVisibleView, int str) {
		TextView v = (TextView) findViewById(R.id.title_center_tv);
		if (isVisibleView) {
			v.setVisibility(TextView.VISIBLE);
			v.setText(str);
		} else {
			v.setVisibility(TextView.GONE);
		}
	}

	/**
	 * 设置标题栏背景
	 * 
	 * @param color
	 */
	protected void settitleBG(int color) {
		// Needs a RelativeLayout with id title_bg in the layout; color is a packed color value.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_bg);
		layout.setBackgroundColor(color);
	}
}
