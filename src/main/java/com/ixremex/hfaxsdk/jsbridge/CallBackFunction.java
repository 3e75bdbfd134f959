/*
 * Callback interface that receives a single string result through onCallBack.
 */
package com.ixremex.hfaxsdk.jsbridge;

public interface CallBackFunction {
  void onCallBack(String data);
}
