package com.welleren.app.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.welleren.app.WelleRenGasApplication;

/**
 * 全局提示Toast
 *
 * One Toast for the whole app, so a new tip replaces the one on screen instead of queueing behind
 * it. Error, success, warning and soft warning tips differ only in how long they stay.
 */
public class TipsToast {

	private static TipsToast mInstance;

	private Toast mToast;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private TipsToast() {
	}

	public static synchronized TipsToast getInstance() {
		if (mInstance == null) {
			mInstance = new TipsToast();
		}
		return mInstance;
	}

	public void showTipsError(String msg) {
		showTips(msg, Toast.LENGTH_SHORT);
	}

	public void showTipsSuccess(String msg) {
		showTips(msg, Toast.LENGTH_SHORT);
	}

	public void showTipsWarning(String msg) {
		showTips(msg, Toast.LENGTH_LONG);
	}

	public void showTipsSoftWarning(String msg) {
		showTips(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * An empty message shows nothing. Calls from other threads are posted to the main thread.
	 */
	private void showTips(final String msg, final int duration) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(msg, duration);
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					show(msg, duration);
				}
			});
		}
	}

	private void show(String msg, int duration) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(WelleRenGasApplication.getInstance(), msg, duration);
		mToast.show();
	}
}
