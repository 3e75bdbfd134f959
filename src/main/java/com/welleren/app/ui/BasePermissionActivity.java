/*
 * Base screen that fills its layout, connects analytics and the app-wide exit list, and gives
 * subclasses helpers for the title bar, a loading dialog and a loading view. onCreate calls
 * setContentLayout before initView, so the title helpers and initView can find views only after
 * the subclass has set its layout. HTTP replies arrive through onHttpRecvOK, which logs the user
 * out and opens the login screen when a reply carries code 103. onStart, onPause and onStop track
 * whether the app has gone to the background, through SpRefreshLogin and the isForeground flag.
 * Clicks on any view that has this activity as its listener are passed on to onClickEvent.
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

/**
 * 带标题栏的基础Activity
 *
 * 主要完成一些
 * 1：统一的activity退出管理
 * 2：标题栏中文本、图片的设置和可见操作
 *
 * 子类负责填充布局、初始化视图，并让所有可点击视图触发onClickEvent事件
 */
public abstract class BasePermissionActivity extends CheckPermissionsActivity implements HttpDataResponse,
        GetImageResponse, View.OnClickListener {
    /**
     * Bundle handed to onCreate, kept so subclasses can restore state after initView; Android
     * passes null on a first launch.
     */
    private Bundle mSavedInstanceState;
    /**
     * showLoadingDl creates it on first use and reuses it for the life of the activity; onDestroy
     * closes it if it is still showing.
     */
    public LoadingDialog loadingDialog;

    /**
     * Runs first in onCreate, before any view lookup, so it must call setContentView.
     */
    public abstract void setContentLayout();

    /**
     * Runs after the layout and the analytics object are in place, so it may use findViewById and
     * mStatistical.
     */
    public abstract void initView();

    public abstract void onClickEvent(View v);

    /**
     * Filled from the application in onCreate unless a subclass set it earlier; onResume and
     * onPause skip reporting while it is null.
     */
    protected AnalyticsImp mStatistical;

    /**
     * Singleton taken in onCreate; add and exit throw a NullPointerException if called before
     * onCreate has run.
     */
    private ExitApplication exitApplication;

    /**
     * Set true on each resume and cleared in onPause only when no process of this package is in
     * the foreground.
     */
    private boolean isForeground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        setContentLayout();
        exitApplication = ExitApplication.getInstance();
        // Keeps an analytics instance that a subclass assigned before calling super.onCreate.
        if (this.mStatistical == null) {
            this.mStatistical = WelleRenGasApplication.getInstance().getAnalytics();
        }
        initView();
    }

    @Override
    public void onHttpRecvCancelled(HttpTagDispatch.HttpTag httpTag) {
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode errCode, String errMsg) {
    }

    /**
     * object1 must be null or a ResponseRet, otherwise the cast throws ClassCastException. Logout
     * and redirect happen only when a user is stored locally, so a 103 reply with no saved user is
     * ignored; an override that skips super loses this check.
     */
    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object object, Object object1) {
        // 登录失效(103)时注销本地用户并跳转登录
        if (object1 != null) {
            if (((ResponseRet) object1).getMsgcode() == 103) {
                if (UserInfoDBHelper.getInstance().getUserInfo() != null) {
                    UserInfoDBHelper.getInstance().logoutUserInfo();
                    startLoginActivity(true);
                }
            }
        }
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    /**
     * Registers an activity with the shared exit list that exit later acts on.
     */
    public void add(Activity activity) {
        exitApplication.addActivity(activity);
    }

    /**
     * Hands shutdown to the same ExitApplication instance that add registers activities with.
     */
    public void exit() {
        exitApplication.exit();
    }

    @Override
    protected void onStart() {
        // Clearing the flag here marks the app as back in front whenever any of its screens
        // starts.
        SpRefreshLogin.setSwitchBackground(false);
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // onPause also runs on every move between screens, so the process check keeps isForeground
        // true when another screen of the app takes over.
        if (!isAppOnForeground()) {
            isForeground = false;
        }
    }

    @Override
    protected void onStop() {
        // The background flag is set only when the app's task is no longer the front task, so
        // moving between the app's own screens leaves it false.
        if (!MobileUtil.isTaskInScreenFront(this.getPackageName())) {
            SpRefreshLogin.setSwitchBackground(true);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still visible before the window goes away.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.closeDlg();
        }
        super.onDestroy();
    }

    @Override
    public void onImageRecvError(ImageType arg0, Object arg1, int arg2) {
    }

    @Override
    public void onImageRecvOK(ImageType arg0, Object arg1, Bitmap arg2,
                              String arg3) {
    }

    /**
     * With isFinish true this screen leaves the back stack, so pressing back on the login screen
     * does not return here.
     */
    public void startLoginActivity(boolean isFinish) {
        Intent intent = new Intent(this, ActivityLoginRegister.class);
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    /**
     * 程序是否在前台运行
     */
    protected boolean isAppOnForeground() {
        // Looks for a running process named like this package with foreground importance; returns
        // false when the service or the process list is unavailable.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Returns a list of application processes that are running on the
        // device
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        String packageName = getPackageName();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Example: a process with the package name but a lower importance, such as visible,
            // does not count, so the result stays false.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type 0 shows llContainer and hides loadingView; types 1, 2 and 3 hide the container and show
     * loadingView in that state, and type 2 also sets the no-connection error. Any other type
     * changes nothing.
     */
    public void changeLoadingView(int type, LinearLayout llContainer, LoadingView loadingView) {
        switch (type) {
            case 0:
                llContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                loadingView.showState(0);
                break;
            case 1:
                llContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(1);
                break;
            case 2:
                llContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2);
                loadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
                break;
            case 3:
                llContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    /**
     * When resid is R.drawable.selector_back_bg the image is not set again, only shown, so the
     * view keeps the drawable it already has.
     */
    protected void setLeftIC(boolean visible, int resid) {
        // Each title helper looks its view up by id on every call, so the layout from
        // setContentLayout must contain that id or the call throws a NullPointerException.
        ImageView mLeftiv = (ImageView) findViewById(R.id.title_left_iv);
        if (visible) {
            if (resid != R.drawable.selector_back_bg) {
                mLeftiv.setImageResource(resid);
            }
            mLeftiv.setVisibility(View.VISIBLE);
        } else {
            mLeftiv.setVisibility(View.GONE);
        }
    }

    protected void setRigthIC(boolean visible, int resid) {
        ImageView mRightiv = (ImageView) findViewById(R.id.title_rigth_iv);
        if (visible) {
            mRightiv.setVisibility(View.VISIBLE);
            mRightiv.setImageResource(resid);
        } else {
            mRightiv.setVisibility(View.GONE);
        }
    }

    protected void setCenterIC(boolean visible, int resid) {
        ImageView mCenterIV = (ImageView) findViewById(R.id.title_center_iv);
        if (visible) {
            mCenterIV.setVisibility(View.VISIBLE);
            mCenterIV.setImageResource(resid);
        } else {
            mCenterIV.setVisibility(View.GONE);
        }
    }

    protected void setLeftText(boolean visible, String s) {
        TextView mLeftTv = (TextView) findViewById(R.id.title_left_tv);
        if (visible) {
            mLeftTv.setVisibility(View.VISIBLE);
            mLeftTv.setText(s);
        } else {
            mLeftTv.setVisibility(View.GONE);
        }
    }

    protected void setLeftTextInt(boolean visible, int RID) {
        TextView mLeftTv = (TextView) findViewById(R.id.title_left_tv);
        if (visible) {
            mLeftTv.setVisibility(View.VISIBLE);
            mLeftTv.setText(RID);
        } else {
            mLeftTv.setVisibility(View.GONE);
        }
    }

    protected void setRightText(boolean visible, String s) {
        TextView mLeftTv = (TextView) findViewById(R.id.title_rigth_tv);
        if (visible) {
            mLeftTv.setVisibility(View.VISIBLE);
            mLeftTv.setText(s);
        } else {
            mLeftTv.setVisibility(View.GONE);
        }
    }

    protected void setRightTextInt(boolean visible, int RId) {
        TextView mLeftTv = (TextView) findViewById(R.id.title_rigth_tv);
        if (visible) {
            mLeftTv.setVisibility(View.VISIBLE);
            mLeftTv.setText(RId);
        } else {
            mLeftTv.setVisibility(View.GONE);
        }
    }

    protected void setRightTextAndTextColor(boolean visible, String rightText, int colorId) {
        TextView mRightTextView = (TextView) findViewById(R.id.title_rigth_tv);
        if (visible) {
            mRightTextView.setVisibility(View.VISIBLE);
            mRightTextView.setText(rightText);
            // colorId is loaded as a color state list, so it must name a color or selector
            // resource; color and text are applied only when visible.
            ColorStateList csl = this.getBaseContext().getResources().getColorStateList(colorId);
            if (csl != null) {
                mRightTextView.setTextColor(csl);
            }
        } else {
            mRightTextView.setVisibility(View.GONE);
        }
    }

    protected void setRightTextAndTextColorAndTextSize(boolean visible, String rightText, int colorId, float size) {
        TextView mRightTextView = (TextView) findViewById(R.id.title_rigth_tv);
        if (visible) {
            mRightTextView.setVisibility(View.VISIBLE);
            mRightTextView.setText(rightText);
            // setTextSize with a single float takes the size in scaled pixels (sp).
            mRightTextView.setTextSize(size);
            // Passing R.color.selector_black_title_bar_text keeps the current text color and
            // changes only the text and its size.
            if (R.color.selector_black_title_bar_text != colorId) {
                ColorStateList csl = this.getBaseContext().getResources().getColorStateList(colorId);
                if (csl != null) {
                    mRightTextView.setTextColor(csl);
                }
            }
        } else {
            mRightTextView.setVisibility(View.GONE);
        }
    }

    protected void setTextStr(boolean visible, String cs) {
        TextView mCenterTv = (TextView) findViewById(R.id.title_center_tv);
        if (visible) {
            mCenterTv.setVisibility(View.VISIBLE);
            mCenterTv.setText(cs);
        } else {
            mCenterTv.setVisibility(View.GONE);
        }
    }

    protected void setTextStrAndColor(boolean visible, String cs, int colorID) {
        TextView mCenterTv = (TextView) findViewById(R.id.title_center_tv);
        // colorID goes straight to setTextColor, which reads it as an ARGB color value, and it is
        // applied even when the view is being hidden.
        mCenterTv.setTextColor(colorID);
        if (visible) {
            mCenterTv.setVisibility(View.VISIBLE);
            mCenterTv.setText(cs);
        } else {
            mCenterTv.setVisibility(View.GONE);
        }
    }

    protected void setTextInt(boolean visible, int sId) {
        TextView mCenterTv = (TextView) findViewById(R.id.title_center_tv);
        if (visible) {
            mCenterTv.setVisibility(View.VISIBLE);
            mCenterTv.setText(sId);
        } else {
            mCenterTv.setVisibility(View.GONE);
        }
    }

    protected void settitleBG(int resId) {
        // The title_bg view must be a RelativeLayout, or the cast throws.
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.title_bg);
        rl.setBackgroundResource(resId);
    }

    /**
     * 显示加载框
     */
    public void showLoadingDl() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Repeated calls while the dialog is up do not show it a second time.
        if (!loadingDialog.isShowing()) {
            loadingDialog.showDlg(getString(R.string.dialog_wait_msg));
        }
    }

    /**
     * 取消加载框
     */
    public void dismissLoadingDl() {
        // Does nothing when showLoadingDl has never run.
        if (loadingDialog != null) {
            loadingDialog.closeDlg();
        }
    }
}
