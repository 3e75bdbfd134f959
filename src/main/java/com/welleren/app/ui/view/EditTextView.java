/*
 * An EditText that tells an InputDoneLinstener when the Enter key is released. It can also fill in
 * its text, put the cursor at the end and open the soft keyboard after a short delay. Both
 * constructors register the view as its own key listener, so calling setOnKeyListener elsewhere
 * would replace this Enter handling.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.welleren.app.utils.MobileUtil;

/**
 * 自定义输入框view
 * 
 */
public class EditTextView extends EditText implements View.OnKeyListener {
	private InputDoneLinstener mInputDoneLinstener;

	public InputDoneLinstener getInputDoneLinstener() {
		return mInputDoneLinstener;
	}

	public void setInputDoneLinstener(InputDoneLinstener inputDoneLinstener) {
		mInputDoneLinstener = inputDoneLinstener;
	}

	public EditTextView(Context context) {
		super(context);
		initListener();
	}

	public EditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListener();
	}

	private void initListener() {
		setOnKeyListener(this);
	}

	/**
	 * 设置值，并延时弹出键盘
	 * 
	 * @param pText
	 */
	public void setTextAndRequestFocus(String pText) {
		// Null or empty input gives empty text with the cursor at 0. Otherwise the cursor goes
		// after the last character.
		setText(TextUtils.isEmpty(pText) ? "" : pText);
		setSelection(TextUtils.isEmpty(pText) ? 0 : pText.length());
		// new Handler() binds to the calling thread's looper, so this method must be called on a
		// thread that has one, normally the UI thread. The keyboard opens 200 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MobileUtil.showInputKeyboard(true, EditTextView.this);
			}
		}, 200);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key up is handled, so one Enter press fires onInputDone once.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)
				&& (mInputDoneLinstener != null)) {
			mInputDoneLinstener.onInputDone();
		}
		// Returning false lets the EditText still handle every key normally, including Enter.
		return false;
	}

	/**
	 * 回车键监听接口
	 * 
	 */
	public interface InputDoneLinstener {
		public void onInputDone();
	}

}
