package com.ixremex.hfaxsdk.jsbridge;

/**
 * @Description: 接收js发送过来的数据处理器
 */
public interface BridgeHandler {

  /**
   * @param data
   *            js发送过来的数据
   * @param function
   *            回传给js的方法
   */
  void handler(String data, CallBackFunction function);
}
