/*
 * Ties page load events to BridgeWebView's message queue and defines the script that the view
 * injects. On page start the view begins queuing outgoing messages; on page finish it injects
 * BRIDGE_JS and flushes the queue. The script mirrors the native protocol: it posts {handlerName,
 * data, callbackId} through the native interface, keeps its own callbacks under "js_cb_" ids, and
 * in _fromNative either runs the stored callback for a responseId or calls a handler and replies.
 */
package com.ixremex.hfaxsdk.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面开始加载时让桥排队，加载完成时注入桥脚本 window.WebViewJavascriptBridge：
 * registerHandler(name, fn(data, reply))、callHandler(name, data, fn(response))、send(data, fn)、init(defaultFn)，
 * 就绪时派发 WebViewJavascriptBridgeReady 事件。
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * text() turns non-strings into JSON text, with undefined becoming {}. parse() returns the raw
     * text when it is not valid JSON. When no page handler matches, the script still replies with
     * {}, so a waiting native callback runs. The early return keeps the handlers already
     * registered when the script is injected again.
     */
    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},seq=0,defaultHandler=null;"
            + "function post(m){window." + BridgeWebView.JS_INTERFACE_NAME + ".postMessage(JSON.stringify(m));}"
            + "function text(d){return typeof d==='string'?d:JSON.stringify(d===undefined?{}:d);}"
            + "function parse(t){try{return JSON.parse(t);}catch(e){return t;}}"
            + "function send(n,d,cb){var m={data:text(d)};if(n){m.handlerName=n;}"
            + "if(typeof cb==='function'){var id='js_cb_'+(++seq);callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "var bridge={"
            + "init:function(h){defaultHandler=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){send(n,d,cb);},"
            + "send:function(d,cb){send(null,d,cb);},"
            + "_fromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb){cb(parse(m.responseData));}return;}"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;"
            + "var reply=function(r){if(m.callbackId){post({responseId:m.callbackId,responseData:text(r)});}};"
            + "if(h){h(parse(m.data),reply);}else{reply({});}}"
            + "};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=bridge;document.dispatchEvent(e);"
            + "})();";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // super runs first, then the view starts queuing before the new page can run any bridge
        // code.
        webView.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageLoaded();
    }
}
