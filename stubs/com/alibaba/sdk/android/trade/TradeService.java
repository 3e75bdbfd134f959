// Stand-in for the Alibaba Baichuan trade service: shows Taobao item, cart and order pages. No
// Taobao page can be opened here, so show() reports failure to the callback; nothing is bought.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;

public class TradeService {

    public void show(Object page, TaokeParams taokeParams, Activity activity, Object uiParams,
            TradeProcessCallback callback) {
        if (callback != null) {
            callback.onFailure(AlibabaSDK.SERVICE_UNAVAILABLE, "Taobao page unavailable");
        }
    }
}
