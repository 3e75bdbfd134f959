/*
 * Sending contract: a string message, optionally paired with a callback for the response.
 */
package com.ixremex.hfaxsdk.jsbridge;

public interface WebViewJavascriptBridge {
  void send(String data);
  void send(String data, CallBackFunction responseCallback);
}
