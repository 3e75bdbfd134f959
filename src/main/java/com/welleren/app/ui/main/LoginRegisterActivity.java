/*
 * Entry screen that offers a choice between logging in and registering. Each button finishes with
 * RESULT_OK and a login_type of "login_normal" or "login_register". Starting the screen enables
 * ProgressHelper. The back key needs a second press within 2000 ms to clear the login and exit the
 * app.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welleren.app.R;
import com.welleren.app.store.UnreadCounter;
import com.welleren.app.account.LoginManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.ProgressHelper;

public class LoginRegisterActivity extends BaseActivity {

	private Button loginButton;

	private Button registerButton;

	private Toast toast;
	private int backInterval = 2000;
	private long lastBackTime = Integer.MIN_VALUE;

	/**
	 * Both buttons pass skip as false, so this screen always returns RESULT_OK with a login_type.
	 */
	private void finishWithResult(boolean skip, boolean login) {
		if (skip) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra("login_type", login ? "login_normal"
					: "login_register");
			setResult(RESULT_OK, data);
		}
		finish();
	}

	private void setListeners() {
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	protected void exitApp() {
		LoginManager.getInstance().clearLogin();
		MainActivity.getInstance().exitApp();
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.login_register_activity);

	}

	@Override
	public void initViews() {
		loginButton = (Button) findViewById(R.id.btn_login);
		registerButton = (Button) findViewById(R.id.btn_register);
		ProgressHelper.getInstance(this).setEnabled(true);
		setListeners();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first press shows the toast. A later press more than 2000 ms after the previous one
		// shows it again, and a quicker one cancels it and exits. Returning true consumes every
		// back event, so the screen never closes by back alone.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Ignoring repeats means holding the key counts as one press.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (toast == null) {
					toast = Toast.makeText(this,
							getString(R.string.keycode_back_alert_message),
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (backInterval < (System.currentTimeMillis() - lastBackTime)) {
						toast.show();
					} else {
						toast.cancel();
						toast = null;
						exitApp();
					}
				}
				lastBackTime = System.currentTimeMillis();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClickEvent(View view) {
		if (view == loginButton) {
			finishWithResult(false, true);
		} else if (view == registerButton) {
			finishWithResult(false, false);
		}
	}

	@Override
	protected void onPause() {
		UnreadCounter.setPaused(false);
		super.onPause();
	}
}
