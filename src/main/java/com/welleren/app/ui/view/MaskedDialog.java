/*
 * Shows a dialog sized to the screen minus the status bar, with a single home button that forwards
 * clicks to the caller's listener. Touches outside the dialog do not close it.
 */
package com.welleren.app.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.welleren.app.R;
import com.welleren.app.utils.MobileUtil;

public class MaskedDialog extends Dialog {
	
	private Activity mAct;
	private View.OnClickListener mListener;

    public MaskedDialog(Activity act, View.OnClickListener listener) throws Exception {
        super(act, R.style.Custom_Dialog);
        setContentView(R.layout.layout_dialog_masked);
        // The exception is thrown only when both arguments are null; if either one is given,
        // construction continues.
        if (act == null && listener == null) {
        	throw new Exception("actvity or listener is null");
        }
        mListener = listener;
        mAct = act;
        // This has to run after mAct is assigned, because setProperty reads it to measure the
        // status bar.
        setProperty();
        setCanceledOnTouchOutside(false);//点击外部无效
        initView();
    }
    
    private void initView() {
    	Button homeBtn = (Button) findViewById(R.id.masked_home_btn);
    	homeBtn.setOnClickListener(mListener);
    }
    
    private void setProperty() {
    	Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // Full display height minus the status bar, for example 1920 - 72 gives 1848 pixels, so
        // the dialog fills the screen below the status bar.
        wl.height = d.getHeight() - MobileUtil.getStatusBarHeight(mAct);
        wl.width = d.getWidth();
        dialogWindow.setAttributes(wl);
    }
}
