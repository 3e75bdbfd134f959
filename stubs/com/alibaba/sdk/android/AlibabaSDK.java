// Stand-in for the Alibaba Baichuan / TAE SDK entry point. The Taobao services can't be reached
// here: asyncInit reports failure to its callback, and getService gives stand-in services whose
// pages report failure (no purchase happens).
package com.alibaba.sdk.android;

import android.content.Context;

import com.alibaba.sdk.android.trade.TradeService;
import com.taobao.tae.sdk.callback.InitResultCallback;

public class AlibabaSDK {

    public static final int SERVICE_UNAVAILABLE = 10010;

    private static final TradeService sTradeService = new TradeService();

    public static void asyncInit(Context context, InitResultCallback callback) {
        if (callback != null) {
            callback.onFailure(SERVICE_UNAVAILABLE, "Baichuan service unavailable");
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == TradeService.class) {
            return (T) sTradeService;
        }
        return null;
    }
}
