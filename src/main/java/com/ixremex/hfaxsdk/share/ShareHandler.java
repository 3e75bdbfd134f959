/*
 * Registers a "share" handler on the bridge web view that reads share fields from the incoming
 * JSON and opens a share popup anchored to the bottom of the fragment's web view. The web view
 * that anchors the popup is taken from the fragment, not from the web argument that receives the
 * registration, and it is stored when init runs. The share id comes from CallBackBean when it is
 * non-empty, otherwise from AppState.
 */
package com.ixremex.hfaxsdk.share;

import android.text.TextUtils;
import android.view.Gravity;

import com.ixremex.hfaxsdk.core.AppState;
import com.ixremex.hfaxsdk.jsbridge.BridgeHandler;
import com.ixremex.hfaxsdk.jsbridge.BridgeWebView;
import com.ixremex.hfaxsdk.jsbridge.CallBackFunction;
import com.ixremex.hfaxsdk.tools.BaseRegisterHandle;
import com.ixremex.hfaxsdk.tools.CallBackBean;
import com.ixremex.hfaxsdk.util.JsonUtils;
import com.ixremex.hfaxsdk.util.Logger2;
import com.ixremex.hfaxsdk.view.HfaxFragment;
import com.ixremex.hfaxsdk.view.HfaxShareWindow;

import java.util.HashMap;

import org.json.JSONException;

public class ShareHandler extends BaseRegisterHandle {

    private BridgeWebView webView;

    public ShareHandler(HfaxFragment mF) {
        super(mF);
    }

    @Override
    public void init(BridgeWebView web) {
        this.webView = getHfaxFragment().getWebView();
        web.registerHandler("share", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // A missing key becomes an empty string through JsonUtils.getString, while
                    // malformed JSON throws before the window is built.
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("content", JsonUtils.getString(data, "content"));
                    maps.put("friend", JsonUtils.getString(data, "friend"));
                    maps.put("smscontent", JsonUtils.getString(data, "smscontent"));
                    maps.put("title", JsonUtils.getString(data, "title"));
                    maps.put("url", JsonUtils.getString(data, "url"));
                    String shareID;
                    if (TextUtils.isEmpty(CallBackBean.shareID)) {
                        shareID = AppState.getInstance().getShareId();
                    } else {
                        shareID = CallBackBean.shareID;
                    }
                    // The popup is built with the application context, so getActivity() must be
                    // non-null when a share message arrives.
                    HfaxShareWindow window = new HfaxShareWindow(getHfaxFragment().getActivity().getApplicationContext(), maps,
                            shareID);
                    window.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.logError("tag", getClass().getSimpleName() + " json解析失败……");
                }
            }
        });
    }
}
