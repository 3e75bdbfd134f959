// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Alipay can't be reached here, so a
// payment always ends as cancelled by the user: payV2 returns the result map with resultStatus
// "6001". PAID_FOR_TESTS is a plain field for tests only (nothing else sets it): while true,
// payV2 answers "9000" (paid) with the order string as its result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Set by tests only. */
    public static boolean PAID_FOR_TESTS = false;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (PAID_FOR_TESTS) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
