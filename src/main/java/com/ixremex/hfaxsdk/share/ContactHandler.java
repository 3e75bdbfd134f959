/*
 * Registers three JavaScript bridge names on a BridgeWebView so a web page can show a native
 * alert, open the phone dialer, or copy an identifier and launch a messaging app. The alert
 * handler replies through its CallBackFunction only when the user taps its single button.
 * callPhone and subscribeWechat never reply; they pass a type string and a value into
 * showConfirmDialog. That dialog's positive button switches on the same type string to reach
 * dialPhone or copyWechatId, both of which use the inherited hfaxActivity to start an activity or
 * reach a system service.
 */
package com.ixremex.hfaxsdk.share;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixremex.hfaxsdk.jsbridge.BridgeHandler;
import com.ixremex.hfaxsdk.jsbridge.BridgeWebView;
import com.ixremex.hfaxsdk.jsbridge.CallBackFunction;
import com.ixremex.hfaxsdk.tools.BaseRegisterHandle;
import com.ixremex.hfaxsdk.tools.HfaxResIDFinder;
import com.ixremex.hfaxsdk.view.HfaxFragment;
import com.ixremex.hfaxsdk.util.JsonUtils;
import com.ixremex.hfaxsdk.util.Logger2;

import org.json.JSONException;

public class ContactHandler extends BaseRegisterHandle {

    public ContactHandler(HfaxFragment hfaxFragment) {
        super(hfaxFragment);
    }

    @Override
    public void init(BridgeWebView webView) {

        //alert
        webView.registerHandler("alert", new BridgeHandler() {

            @Override
            public void handler(final String data, final CallBackFunction callBackFunction) {

                try {
                    // Both fields come from the JSON in data. If parsing throws, the catch only
                    // logs, no dialog appears, and the page's callback is never called.
                    final String title = JsonUtils.getString(data, "title");
                    final String message = JsonUtils.getString(data, "message");

                    new AlertDialog.Builder(getHfaxFragment().getActivity())
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Sends back the original request payload unchanged, not the
                                    // parsed title and message, and only after the user confirms.
                                    // The reply goes out before the dialog is dismissed.
                                    callBackFunction.onCallBack(data);
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.logError("tag", getClass().getSimpleName() + " json解析失败……");
                }
            }
        });

        //callPhone
        webView.registerHandler("callPhone", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction callBackFunction) {

                try {
                    String phone = JsonUtils.getString(data, "phoneNumber");
                    // Nothing is sent through callBackFunction. The dialer opens only if the user
                    // taps the positive button of the confirm dialog.
                    showConfirmDialog("callphone", phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //subscribeWechat
        webView.registerHandler("subscribeWechat", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction callBackFunction) {

                try {
                    String wechatId = JsonUtils.getString(data, "content");
                    // The content field is the text that will be copied to the clipboard. As with
                    // callPhone, the page gets no reply.
                    showConfirmDialog("wechat", wechatId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a custom dialog from the hfax_dialog_confirm layout, and type chooses both its texts
     * and what the positive button does. Only "callphone" and "wechat" are matched. Any other type
     * keeps the layout's own texts and leaves a positive button that just dismisses. Every
     * exception, including a null view from a missing id, is caught and printed, and in that case
     * the page sees no dialog.
     */
    private void showConfirmDialog(final String type, final String content) {

        try {
            FrameLayout viewBox = (FrameLayout) LayoutInflater.from(getHfaxFragment().getActivity()).inflate(HfaxResIDFinder.getResLayoutID("hfax_dialog_confirm"), null);
            final AlertDialog dialog = new AlertDialog.Builder(getHfaxFragment().getActivity()).create();
            // Back presses and outside taps cannot close it, so the two buttons are the only way
            // out.
            dialog.setCancelable(false);
            // show() runs before setContentView because an AlertDialog builds its own content
            // while it is being shown. Content set earlier would be replaced.
            dialog.show();
            dialog.setContentView(viewBox);

            // View ids are resolved by name at run time through HfaxResIDFinder. A name not
            // present in the layout gives a null view, and the setText or listener call below then
            // lands in the catch.
            TextView tv_message = (TextView) viewBox.findViewById(HfaxResIDFinder.getResIdID("tv_hfax_dialog_message"));
            Button btn_pos = (Button) viewBox.findViewById(HfaxResIDFinder.getResIdID("btn_hfax_dialog_positive"));
            Button btn_neg = (Button) viewBox.findViewById(HfaxResIDFinder.getResIdID("btn_hfax_dialog_negative"));
            TextView tv_title = (TextView) viewBox.findViewById(HfaxResIDFinder.getResIdID("tv_hfax_dialog_title"));

            String titleStr;

            if ("callphone".equals(type)) {
                tv_message.setText("拨打客服热线:" + content);
                btn_pos.setText("呼叫");
                titleStr = "提示";
                tv_title.setText(titleStr);
            } else if ("wechat".equals(type)) {
                tv_message.setText("已复制公众号，请打开微信－选择右上角＋ －添加朋友－粘贴并搜索－即可关注示例平台");
                btn_pos.setText("去关注");
                titleStr = "温馨提示";
                tv_title.setText(titleStr);
            }

            // type and content are final captures, so this listener acts on the values of this
            // particular call.
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if ("callphone".equals(type)) {
                        dialPhone(content);
                    } else if ("wechat".equals(type)) {
                        copyWechatId(content);
                    }
                    dialog.dismiss();
                }
            });

            btn_neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dialPhone(String phone) {

                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                // startActivity throws when no app handles a tel: URI; that exception is caught
                // and printed.
                try {
                    hfaxActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
    }

    private void copyWechatId(String content) {
        //将微信id复制到剪贴板
        ClipboardManager clipboardManager = (ClipboardManager) hfaxActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; the text placed on the clipboard is content.
        ClipData wechatID = ClipData.newPlainText("wechatID", content);
        clipboardManager.setPrimaryClip(wechatID);
        //打开微信
        Intent intent = hfaxActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            hfaxActivity.startActivity(intent);
        } else {
            Toast.makeText(hfaxActivity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }
}
