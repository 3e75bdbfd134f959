/*
 * Shows a full-screen dialog that announces a user's new level, with a level badge image and a tip
 * text built from a title. The constructor inflates the layout, sizes the window and wires both
 * buttons. Callers then call setData to fill in the badge and text. Both buttons close through
 * closeDlg, and the check button also notifies an optional OnGoCheckListener afterwards.
 */
package com.welleren.app.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.utils.MobileUtil;

public class UserPromoteDialog extends Dialog implements View.OnClickListener {
	public interface OnGoCheckListener{
		public void onGoCheck();
	}
	
	private ImageView  mIvLevel;
	private ImageButton mBtnClose;
	private TextView mTvTips;
	private Button mBtnCheck;
    
	/**
	 * Used for string lookup, the status-bar height and closeDlg's UI-thread hop.
	 */
	private Activity mActivity;
	
	private OnGoCheckListener mOnGoCheckListener;
	
	private int mLevel;
	private String mTitle;

	public UserPromoteDialog(Activity act) {
		super(act, R.style.Custom_Dialog);
		setContentView(R.layout.layout_dialog_user_promote);
		mActivity = act;
		// Must follow the mActivity assignment, because setProperty passes mActivity to
		// MobileUtil.
		setProperty();
		this.setCanceledOnTouchOutside(false);
		initView();
		initListener();
		
	}
	
	private void initView() {
		mIvLevel = (ImageView) findViewById(R.id.iv_level);
		mBtnClose = (ImageButton) findViewById(R.id.btn_close);
		mTvTips = (TextView) findViewById(R.id.tv_tips);
		mBtnCheck = (Button)findViewById(R.id.btn_check);
	}
	
	private void initListener(){
		mBtnClose.setOnClickListener(this);
		mBtnCheck.setOnClickListener(this);
	}
	
	/**
	 * Only levels 2, 3 and 4 map to a drawable. Any other level leaves the badge's current
	 * background untouched.
	 */
	private void setImage(){
		switch(mLevel){
		case 2:
			mIvLevel.setBackgroundResource(R.drawable.user_level_silver);
			break;
		case 3:
			mIvLevel.setBackgroundResource(R.drawable.user_level_gold);
			break;
		case 4:
			mIvLevel.setBackgroundResource(R.drawable.user_level_deaman);
			break;
		default:
			break;
		}
	}
	
	public void setData(int level,String title){
		mLevel = level;
		mTitle = title;
		
		setImage();
		mTvTips.setText(mActivity.getString(R.string.level_promote_tips, mTitle));
	}
	
	public void setOnGoCheckListener(OnGoCheckListener l){
		mOnGoCheckListener = l;
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnClose){
			closeDlg();
		}else if(v == mBtnCheck){
			// The dialog is closed before the listener fires, and no listener is needed.
			closeDlg();
			if (null != mOnGoCheckListener){
				mOnGoCheckListener.onGoCheck();
			}
		}
	}

	public void closeDlg() {
		// Does nothing if the activity is null or finishing. The isShowing check makes repeated
		// calls harmless.
		if (null != mActivity && !mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (UserPromoteDialog.this.isShowing()) {
						UserPromoteDialog.this.dismiss();
					} // end of if
				}
			});
		} // end of if
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		return;
	}

	/**
	 * 设置界面宽度
	 */
	@SuppressWarnings("deprecation")
	private void setProperty() {

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕尺寸
		// Fills the screen below the status bar: a 1920-pixel display with a 60-pixel status bar
		// gives a height of 1860.
		lp.height = d.getHeight() - MobileUtil.getStatusBarHeight(mActivity);
		lp.width = d.getWidth();
		dialogWindow.setAttributes(lp);
	}
}
