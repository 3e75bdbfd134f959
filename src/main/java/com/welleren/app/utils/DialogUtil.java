/*
 * Builds three modal AlertDialogs and reports each choice through a listener interface instead of
 * acting on it. The server-address dialog is the exception, because it also saves the address that
 * was entered. Every dialog is non-cancelable, so back presses and outside taps do nothing, and
 * the user must click a button or item to close it.
 */
package com.welleren.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.welleren.app.api.WelleRenGas;
import com.welleren.app.shareprefrence.SharePrenceUtil;

/**
 * 通用对话框：用户协议、测试服务器地址、扫码后的选择
 */
public class DialogUtil {

	private static DialogUtil mInstance;

	/**
	 * 用户协议对话框的选择
	 */
	public interface AgreementClickListener {
		void showAgreement();

		void cancelAgreement();

		void confirmAgreement();
	}

	/**
	 * 服务器地址对话框的选择
	 */
	public interface IpDialogClickListener {
		void ipClose();

		void ipSave();
	}

	/**
	 * 扫码后的选择
	 */
	public interface ScanDialogClickListener {
		void goodsOnClick();

		void aKeyRefuelingOnClick();

		void cancel();
	}

	/**
	 * Lazily creates the shared instance; the method is synchronized so two threads cannot each
	 * create one.
	 */
	public static synchronized DialogUtil getIstance() {
		if (mInstance == null) {
			mInstance = new DialogUtil();
		}
		return mInstance;
	}

	/**
	 * 首次启动的用户服务协议：同意、不同意、查看协议
	 */
	public void showAgreementDialog(Activity activity, final AgreementClickListener listener) {
		// The listener must be non-null, because each button calls into it without a check.
		new AlertDialog.Builder(activity)
				.setTitle("用户服务协议")
				.setMessage("请阅读并同意《用户服务协议》后使用本应用。")
				.setCancelable(false)
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.confirmAgreement();
					}
				})
				.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancelAgreement();
					}
				})
				.setNeutralButton("查看协议", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.showAgreement();
					}
				})
				.show();
	}

	/**
	 * 测试服务器地址（如 http://127.0.0.1:8080），保存后应用退出，下次启动生效
	 */
	public void showIpDialog(final Activity activity, final IpDialogClickListener listener) {
		final EditText editText = new EditText(activity);
		editText.setSingleLine(true);
		// The field starts with the current test base address, so the user edits it rather than
		// retyping it.
		editText.setText(WelleRenGas.TEST_BASE_SERVER);
		new AlertDialog.Builder(activity)
				.setTitle("服务器地址")
				.setView(editText)
				.setCancelable(false)
				.setPositiveButton("保存", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The trimmed address is saved before ipSave is called, so the listener
						// can rely on it being stored.
						SharePrenceUtil.saveServerAddress(activity, editText.getText().toString().trim());
						listener.ipSave();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.ipClose();
					}
				})
				.show();
	}

	/**
	 * 扫码识别到站点后：便利店购物、一键加油或取消
	 */
	public void showScanOrderDialog(Activity activity, final ScanDialogClickListener listener) {
		new AlertDialog.Builder(activity)
				.setCancelable(false)
				.setItems(new String[] {"便利店购物", "一键加油"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is shopping; any other index, here only item 1, is one-tap
						// refuelling.
						if (which == 0) {
							listener.goodsOnClick();
						} else {
							listener.aKeyRefuelingOnClick();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				})
				.show();
	}
}
