/*
 * Connects native code and page JavaScript through JSON messages. doSend builds a call and either
 * queues it or evaluates it through the page's _fromNative; page messages arrive on JsReceiver,
 * move to the main thread and reach handleMessageFromJs. A call carries a callbackId, and its
 * native callback waits in responseCallbacks until a message with the matching responseId returns.
 * BridgeWebViewClient drives the queue: onPageStarted starts queuing, and onPageLoaded injects the
 * bridge script and flushes the queue. Incoming calls go to the named handler, or to
 * defaultHandler when no handler matches.
 */
package com.ixremex.hfaxsdk.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixremex.hfaxsdk.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView 与页面 js 的桥：
 * 页面经 js 接口 {@link #JS_INTERFACE_NAME}.postMessage(json) 发消息给原生，
 * 原生经 window.WebViewJavascriptBridge._fromNative(json) 发消息给页面。
 * 消息为 json：{handlerName, data, callbackId} 为调用，{responseId, responseData} 为回复；
 * data / responseData 都是字符串(页面传对象时为其 json 文本)。
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    private static final String TAG = "BridgeWebView";
    public static final String JS_INTERFACE_NAME = "HfaxNativeBridge";
    private static final String JS_DISPATCH = "window.WebViewJavascriptBridge._fromNative(%s);";

    /**
     * Native handlers the page can call by name; registering the same name again replaces the
     * earlier handler.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    /**
     * Native callbacks waiting for a page reply, keyed by callbackId. Each one is removed when its
     * reply arrives; one whose reply never comes stays in the map.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** 页面的桥脚本就绪前发往页面的消息 **/
    private List<String> startupMessages = new ArrayList<String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented for each callback; together with the timestamp it keeps callback ids distinct
     * within this view.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        // JavaScript must be on for both the injected bridge script and the dispatched messages to
        // run.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsReceiver(), JS_INTERFACE_NAME);
        // A different WebViewClient set later would stop onPageStarted/onPageLoaded from being
        // called, so queued messages would never be sent.
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored and any handler already registered under that name is kept.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        messageHandlers.remove(handlerName);
    }

    /**
     * 调用页面注册的 js handler
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    /**
     * 发给页面的默认 handler
     */
    @Override
    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            // Null data goes out as an empty string, so the page always receives a string.
            message.put("data", data == null ? "" : data);
            if (responseCallback != null) {
                // Ids look like "java_cb_3_<millis>"; the page echoes this id back as responseId.
                String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queueMessage(message.toString());
    }

    private void queueMessage(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(String message) {
        // JSONObject.quote turns the message into a JS string literal, so _fromNative receives
        // JSON text and parses it itself.
        String script = String.format(JS_DISPATCH, JSONObject.quote(message));
        // evaluateJavascript exists from API 19; older versions run the script through a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /**
     * 新页面开始加载，桥脚本就绪前的消息先排队
     */
    void onPageStarted() {
        // A page that starts loading while a queue already exists keeps the messages queued
        // earlier.
        if (startupMessages == null) {
            startupMessages = new ArrayList<String>();
        }
    }

    /**
     * 页面加载完成：注入桥脚本，发出排队的消息
     */
    void onPageLoaded() {
        // Re-injecting on every page finish is harmless: the script returns at once if
        // window.WebViewJavascriptBridge already exists.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(BridgeWebViewClient.BRIDGE_JS, null);
        } else {
            loadUrl("javascript:" + BridgeWebViewClient.BRIDGE_JS);
        }
        List<String> messages = startupMessages;
        // Cleared before the flush, so any message sent while flushing or afterwards is dispatched
        // directly.
        startupMessages = null;
        if (messages != null) {
            for (String message : messages) {
                dispatchMessage(message);
            }
        }
    }

    /**
     * 处理页面发来的消息(主线程)
     */
    void handleMessageFromJs(String json) {
        Logger2.logError(TAG, "from js: " + json);
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The fallback null means a missing key gives null. A message with responseId is a reply
        // to an earlier native call, not a new call.
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            // Removed so that each callback runs at most once; an unknown id is ignored.
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(message.optString("responseData", ""));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // The page asked for no reply, so anything the handler passes here is dropped.
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data == null ? "" : data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Replies also go through the queue, so a reply made while a new page is loading
                // waits for the script.
                queueMessage(response.toString());
            }
        };
        String handlerName = message.optString("handlerName", null);
        // A missing or unregistered handler name falls back to defaultHandler; if that is null
        // too, the message is dropped without a reply.
        BridgeHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(message.optString("data", ""), responseFunction);
        }
    }

    /**
     * 页面调用的 js 接口；WebView 在自己的线程调用，转到主线程处理
     */
    public class JsReceiver {
        /**
         * Called on a WebView thread; posting to the main looper keeps handler calls and map
         * updates on the main thread.
         */
        @JavascriptInterface
        public void postMessage(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(json);
                }
            });
        }
    }
}
