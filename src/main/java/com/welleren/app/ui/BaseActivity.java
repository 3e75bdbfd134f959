/*
 * Provides the shared base for the app's plain activities. onCreate stores the saved state, calls
 * the subclass's setContentLayout and then its initView, and the lifecycle hooks report resume and
 * pause to the analytics object and set the background switch flag in SpRefreshLogin. The HTTP and
 * image callbacks are empty defaults, except onHttpRecvOK, which logs the user out and opens the
 * login screen when a response carries msgcode 103. Clicks go to the abstract onClickEvent, and
 * the title bar helpers show or hide views looked up by fixed ids, so the current layout must
 * contain those ids. One lazily built LoadingDialog is shared by showLoadingDl, dismissLoadingDl
 * and onDestroy.
 */
package com.welleren.app.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.welleren.app.plugin.analytics.AnalyticsImp;
import com.welleren.app.shareprefrence.SpRefreshLogin;
import com.welleren.app.ui.main.ActivityLoginRegister;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.utils.MobileUtil;

import java.util.List;

public abstract class BaseActivity extends Activity implements HttpDataResponse,
		GetImageResponse, View.OnClickListener {

	/**
	 * Analytics hook that is told about each resume and pause. onCreate keeps a value that is
	 * already assigned and otherwise takes it from the application instance.
	 */
	protected AnalyticsImp mStatistical;

	/**
	 * Set true on resume, and set false on a pause where isAppOnForeground finds the process no
	 * longer in the foreground.
	 */
	private boolean isForeground;

	/**
	 * Created on the first showLoadingDl call and reused after that. It stays null until then,
	 * which is why dismissLoadingDl and onDestroy check it.
	 */
	public LoadingDialog loadingDialog;

	/**
	 * Singleton obtained in onCreate. add and exit dereference it, so they must not be called
	 * before onCreate has run.
	 */
	private ExitApplication exitApplication;

	/**
	 * Bundle passed to onCreate and returned by getSavedInstanceState; it is null on a fresh
	 * start.
	 */
	private Bundle mSavedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before setContentLayout and initView, so both can already call
		// getSavedInstanceState.
		mSavedInstanceState = savedInstanceState;
		// The subclass installs its layout before initView runs, so views looked up in initView,
		// and by the title bar helpers, come from that layout.
		setContentLayout();
		exitApplication = ExitApplication.getInstance();
		if (mStatistical == null) {
			mStatistical = WelleRenGasApplication.getInstance().getAnalytics();
		}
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
		// Cleared before super.onStart, so the flag reads false while any activity built on this
		// base is starting; onStop may set it again.
		SpRefreshLogin.setSwitchBackground(false);
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Guarded because the analytics object taken from the application may be null.
		if (mStatistical != null) {
			mStatistical.onResume(this);
		}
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
		if (mStatistical != null) {
			mStatistical.onPause(this);
		}
		// isForeground is cleared only when the whole process has left the foreground, so moving
		// between the app's own activities leaves it true.
		if (!isAppOnForeground()) {
			isForeground = false;
		}

	}

	@Override
	protected void onStop() {
		// Marks the app as switched to the background only when MobileUtil reports that this
		// package's task is not at the front. An activity that stops because another of the app's
		// activities covers it leaves the flag alone.
		if (!MobileUtil.isTaskInScreenFront(this.getPackageName())) {
			SpRefreshLogin.setSwitchBackground(true);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy so the dialog is not left attached to a destroyed window.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.closeDlg();
		}
		super.onDestroy();
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object stateObject) {
		// stateObject is cast to ResponseRet, so callers must pass that type or null. Any msgcode
		// other than 103 falls through and does nothing here, leaving it to an overriding
		// subclass.
		if (stateObject != null
				&& ((ResponseRet) stateObject).getMsgcode() == 103) {
			// The logout and redirect happen only while a user record exists, so a second 103
			// response after logout returns quietly instead of opening the login screen again.
			if (UserInfoDBHelper.getInstance().getUserInfo() != null) {
				UserInfoDBHelper.getInstance().logoutUserInfo();
				startLoginActivity(true);
			}
			return;
		}

	}

	/**
	 * Empty defaults, so subclasses override only the callbacks they need.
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
	 * Scans the running processes for one whose name equals the package name exactly and whose
	 * importance is IMPORTANCE_FOREGROUND. A missing service or process list counts as not
	 * foreground, and a secondary process named as the package plus a suffix such as ":push" never
	 * matches.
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
	 * Opens ActivityLoginRegister on top of this activity. With isFinish true this activity is
	 * finished as well, so Back from the login screen does not return to it.
	 */
	public void startLoginActivity(boolean isFinish) {
		Intent intent = new Intent(this, ActivityLoginRegister.class);
		startActivity(intent);
		if (isFinish) {
			this.finish();
		}
	}

	/**
	 * Called first in onCreate to install this screen's layout.
	 */
	public abstract void setContentLayout();

	/**
	 * Called at the end of onCreate, once the layout, the exit helper and analytics are set up.
	 */
	public abstract void initView();

	/**
	 * Switches between the content container and the loading view. Type 0 shows the content and
	 * hides loadView in state 0. Types 1 and 3 hide the content and show loadView in that state,
	 * and type 2 does the same but also sets the no-connection error. Any other type changes
	 * nothing.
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
		// Every view that registers this activity as its click listener ends up in onClickEvent.
		onClickEvent(v);
	}

	public abstract void onClickEvent(View v);

	/**
	 * 
	 * @Title: setLeftIC
	 * @Description: 设置左图标是否显示以及显示icon为那一张
	 * @param isVisibleView
	 * @param idIC
	 */
	protected void setLeftIC(boolean isVisibleView, int idIC) {
		// title_left_iv must exist in the current layout; otherwise findViewById returns null and
		// the next call throws.
		ImageView iv = (ImageView) findViewById(R.id.title_left_iv);
		if (isVisibleView) {
			// Passing selector_back_bg keeps the image already in the layout and only makes the
			// view visible; any other id replaces that image.
			if (idIC != R.drawable.selector_back_bg) {
				iv.setImageResource(idIC);
			}
			iv.setVisibility(ImageView.VISIBLE);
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
	 * @param text
	 *            文字ID
	 */
	protected void setRightTextInt(boolean isVisibleView, int text) {
		TextView v = (TextView) findViewById(R.id.title_rigth_tv);
		if (isVisibleView) {
			v.setVisibility(TextView.VISIBLE);
			v.setText(text);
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
			// Resolved as a ColorStateList, so a selector resource supplies colors per state.
			// textColorId must be a color resource id, or Resources throws NotFoundException.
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
			// setTextSize(float) takes the value in scaled pixels.
			v.setTextSize(textSize);
			// Passing selector_black_title_bar_text leaves the view's current color unchanged
			// instead of loading it.
			if (R.color.selector_black_title_bar_text != textColorId) {
				ColorStateList colorStateList = getBaseContext().getResources()
						.getColorStateList(textColorId);
				if (colorStateList != null) {
					v.setTextColor(colorStateList);
				}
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
		// is being hidden.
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
	 * @param text
	 *            文字ID
	 */
	protected void setTextInt(boolean isVisibleView, int text) {
		TextView v = (TextView) findViewById(R.id.title_center_tv);
		if (isVisibleView) {
			v.setVisibility(TextView.VISIBLE);
			v.setText(text);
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

	public void showLoadingDl() {
		// One dialog per activity, created on first use and reused.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		// Skips the show call while the dialog is already visible, so repeated calls do not stack
		// dialogs.
		if (!loadingDialog.isShowing())
			loadingDialog.showDlg(getString(R.string.dialog_wait_msg));
	}

	public void dismissLoadingDl() {
		// Does nothing if showLoadingDl was never called.
		if (loadingDialog != null)
			loadingDialog.closeDlg();
	}
}
