/*
 * Shows a full-screen confirm/cancel dialog whose OK button is locked for a six-second countdown
 * each time it is shown. Both buttons close the dialog by default, and the title, message and
 * buttons can be customised before showDlg. Showing and closing are posted to the activity's UI
 * thread and do nothing once the activity is finishing. The inner timer rewrites the OK label
 * every second until it re-enables the button.
 */
package com.welleren.app.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.utils.MobileUtil;

/**
 * description:  自制的可以刷新的对话框
 */


public class RefreshAlertDialog extends Dialog {
    private Activity mActivity;
    private Button mCancelBtn;
    private Button mOkBtn;
    private View mLine;
    private TextView mTitleTxt;
    private TextView mMsgTxt;
    private ImageView mTitleLineImg;

    private MyCountDownTimer mCountDownTimer;

    /**
     * Default handler for both buttons; a non-null listener passed to setCancelBtn or setOkBtn
     * replaces it, and that listener must then close the dialog itself if needed.
     */
    private View.OnClickListener onClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            closeDlg();
        }
    };

    public RefreshAlertDialog(Activity activity) {
        super(activity, R.style.Custom_Dialog);
        setContentView(R.layout.layout_dialog);
        // mActivity is assigned before setProperty because the window sizing reads the status bar
        // height through it.
        mActivity = activity;
        setProperty();
        setCanceledOnTouchOutside(false);
        initView();
        initListener();
    }

    private void initView(){
        mCancelBtn = (Button) findViewById(R.id.btn_cancel);
        mOkBtn = (Button) findViewById(R.id.btn_confirm);
        mLine = findViewById(R.id.view_btn_line);
        mTitleTxt = (TextView) findViewById(R.id.txt_title);
        mMsgTxt = (TextView) findViewById(R.id.txt_msg);
        mTitleLineImg = (ImageView) findViewById(R.id.img_title_line);
        // 6000 ms in total with 1000 ms ticks; the same timer object is restarted on every
        // showDlg.
        mCountDownTimer = new MyCountDownTimer(6000,1000);
    }

    private void initListener(){
        mCancelBtn.setOnClickListener(onClick);
        mOkBtn.setOnClickListener(onClick);
    }

    /**
     * An empty or null title falls back to the default title string; either way the title and its
     * divider image are made visible.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTxt.setText(title);
        } else {
            mTitleTxt.setText(R.string.dialog_title_msg);
        }
        mTitleTxt.setVisibility(View.VISIBLE);
        mTitleLineImg.setVisibility(View.VISIBLE);
    }

    //设置提示内容
    public void setMessage(String content){
        mMsgTxt.setText(content);
    }

    //设置提示内容的显示位置，例如右上角即 Gravity.RIGHT|Gravity.TOP
    public void setMessageGravity(int gravity){
        mMsgTxt.setGravity(gravity);
    }

    /**
     * Empty text falls back to the default cancel label; calling this also shows the cancel button
     * and the line between the two buttons.
     */
    public void setCancelBtn(String txt, View.OnClickListener l){
        if (!TextUtils.isEmpty(txt)) {
            mCancelBtn.setText(txt);
        } else {
            mCancelBtn.setText(R.string.dialog_btn_cancel);
        }
        if (l!= null){
            mCancelBtn.setOnClickListener(l);
        }
        mCancelBtn.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
    }

    /**
     * The label set here is overwritten by the countdown once showDlg starts the timer, and it is
     * reset to the default OK text when the countdown ends.
     */
    public void setOkBtn(String txt, View.OnClickListener l){
        if (!TextUtils.isEmpty(txt)) {
            mOkBtn.setText(txt);
        } else {
            mOkBtn.setText(R.string.dialog_btn_ok);
        }
        if (l!=null){
            mOkBtn.setOnClickListener(l);
        }
    }

    public void showDlg(){
        if (null == mActivity || mActivity.isFinishing()){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The isShowing check keeps a second call from restarting the countdown on a
                // dialog that is already visible.
                if (!isShowing()){
                    mCountDownTimer.start();
                    show();
                }
            }
        });
    }

    public void closeDlg(){
        if (null == mActivity || mActivity.isFinishing()){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()){
                    dismiss();
                }
            }
        });
    }

    private void setProperty() {
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        // 获取屏幕宽、高用
        lp.height = d.getHeight() - MobileUtil.getStatusBarHeight(mActivity);
        lp.width = d.getWidth(); // 宽度设置为全屏
        dialogWindow.setAttributes(lp);

    }

    private class MyCountDownTimer extends CountDownTimer{

        /**
         * @param millisInFuture The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mOkBtn.setEnabled(false); //不可点击
            // Remaining seconds use integer division, so with 4300 ms left the label shows the OK
            // text followed by 4 in full-width brackets.
            mOkBtn.setText(mActivity.getString(R.string.dialog_btn_ok)+"（"+millisUntilFinished/1000+"）");//设置倒计时时间

        }

        @Override
        public void onFinish() {
            mOkBtn.setText(R.string.dialog_btn_ok);
            mOkBtn.setEnabled(true);//重新获得点击
        }
    }

}
