/*
 * Lets a web page show and hide one shared ProgressDialog through two bridge names.
 * showLoadingIndicator creates the dialog on its first call and reuses it afterwards, then sets
 * the message and shows it. When timeout is positive, it also starts a background thread that
 * dismisses the dialog after that many seconds. hideLoadingIndicator dismisses the dialog if it is
 * showing. Neither handler replies through its callback.
 */
package com.ixremex.hfaxsdk.share;

import android.app.ProgressDialog;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixremex.hfaxsdk.jsbridge.BridgeHandler;
import com.ixremex.hfaxsdk.jsbridge.BridgeWebView;
import com.ixremex.hfaxsdk.jsbridge.CallBackFunction;
import com.ixremex.hfaxsdk.tools.BaseRegisterHandle;
import com.ixremex.hfaxsdk.util.JsonUtils;
import com.ixremex.hfaxsdk.util.Logger2;
import com.ixremex.hfaxsdk.view.HfaxFragment;

import org.json.JSONException;

/**
 * 加载框
 */
public class LoadingHandler extends BaseRegisterHandle {

    /**
     * Stays null until the first showLoadingIndicator call. After that it is shared by both
     * handlers and the timeout thread, and it is public so it can be read outside this class.
     */
    public ProgressDialog progressDialog;

    public LoadingHandler(HfaxFragment hfaxFragment) {
        super(hfaxFragment);
    }

    @Override
    public void init(BridgeWebView webView) {

        //showLoadingIndicator
        webView.registerHandler("showLoadingIndicator", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {

                try {
                    final String title = JsonUtils.getString(data, "title");
                    // timeout is in seconds: a value of 3 leads to a sleep of 3 * 1000 = 3000 ms.
                    // Zero or a negative value starts no thread, so the dialog stays until
                    // hideLoadingIndicator runs.
                    final int timeout = JsonUtils.getInt(data, "timeout");

                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(hfaxActivity, ProgressDialog.THEME_HOLO_LIGHT);
                    }
                    // A null or empty title falls back to a fixed default message.
                    if (TextUtils.isEmpty(title)) {
                        progressDialog.setMessage("页面加载中");
                    } else {
                        progressDialog.setMessage(title);
                    }
                    progressDialog.show();

                    if (timeout > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(timeout * 1000);
                                // The check runs after waking. A dialog that was already hidden is
                                // left alone. Because every call shares one dialog, a dialog shown
                                // again by a later call within the window is also dismissed by
                                // this earlier timer.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.logError("tag", getClass().getSimpleName() + " json解析失败……");
                }
            }
        });

        //hideLoadingIndicator
        webView.registerHandler("hideLoadingIndicator", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
