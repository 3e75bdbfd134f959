/*
 * Holds state shared across the SDK's screens in static fields: back-press and pop-to-entry flags
 * and bridge callbacks. One instance field carries a present callback; HfaxActivity copies the
 * static presentFunction into an instance and clears the static.
 */
package com.ixremex.hfaxsdk.tools;

import com.ixremex.hfaxsdk.jsbridge.CallBackFunction;

public class CallBackBean  {
    /**
     * 是否打开返回按钮监听
     */
    public static boolean mIsOpenBackPressed = false;
    public static String shareID;
    /**
     * 是否可以直接返回到入口App
     */
    public static boolean isPopToEntry = false;
    /** 表单提交完成后出栈回调 **/
    private CallBackFunction presentCallBack;
    /** 表单提交完成回调 **/
    public static CallBackFunction presentFunction;
    /** Fragment入栈后回调 **/
    public static CallBackFunction initialPushCallback;
    /** Present新Webview回调 **/
    public static CallBackFunction initialPresentCallback;

    public  CallBackFunction getPresentCallBack() {
        return presentCallBack;
    }

    public  void setPresentCallBack(CallBackFunction presentCallBack) {
        this.presentCallBack = presentCallBack;
    }
}
