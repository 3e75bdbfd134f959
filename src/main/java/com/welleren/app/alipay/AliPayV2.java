/*
 * Runs an Alipay payment off the main thread and reports the outcome through OnPayCallBack. The
 * constructor rejects a null activity or callback. payV2 skips empty order strings. Otherwise it
 * starts a thread that calls the SDK's blocking payV2 and sends the result map to mHandler. The
 * handler reads resultStatus: "9000" calls onPaySuccess; any other status, null included, uploads
 * the result text as an error log and calls onPayFailed.
 */
package com.welleren.app.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.welleren.app.utils.CommonMethodReqUtil;

import java.util.Map;

public class AliPayV2 {
    private OnPayCallBack mPayListener;
    private Activity mContext;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    public AliPayV2(Activity context, OnPayCallBack payListener) throws Exception {
        if (context == null || payListener == null) {
            throw new Exception("activity is null or OnPayCallBack is null!");
        }

        mContext = context;
        mPayListener = payListener;
    }

    public void payV2(String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }

        final String orderInfoFinal = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                // Blocks this worker thread until the payment flow ends, which is why it cannot
                // run on the UI thread.
                Map<String, String> result = alipay.payV2(orderInfoFinal, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so
     * AliPayV2 must be constructed on a thread with a looper, normally the main thread, where the
     * callbacks then run.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        if (mPayListener != null) {
                            mPayListener.onPaySuccess();
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        CommonMethodReqUtil.getInstance().uploadErrLog(resultInfo);

                        if (mPayListener != null) {
                            mPayListener.onPayFailed("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
