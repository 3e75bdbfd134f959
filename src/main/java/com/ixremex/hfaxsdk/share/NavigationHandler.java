/*
 * Registers the navigation bridge names through which a web page opens, stacks, pops and closes
 * pages, and hands results back to the page that opened them. present starts a new activity. push
 * adds a fragment onto the back stack under the name "registerFragment". The pop, popToRoot,
 * popToEntry, close and exit names unwind those pages while calling saved CallBackFunctions with
 * the page's data. Callbacks are kept in three places: static CallBackBean fields for the start
 * fragment of the first activity, the activity's last present callback, and each fragment's last
 * push callback. The AppState flags written here carry state from popToEntry into a later
 * reloadWebView.
 */
package com.ixremex.hfaxsdk.share;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixremex.hfaxsdk.core.AppState;
import com.ixremex.hfaxsdk.jsbridge.BridgeHandler;
import com.ixremex.hfaxsdk.jsbridge.BridgeWebView;
import com.ixremex.hfaxsdk.jsbridge.CallBackFunction;
import com.ixremex.hfaxsdk.tools.BaseRegisterHandle;
import com.ixremex.hfaxsdk.tools.CallBackBean;
import com.ixremex.hfaxsdk.tools.CallBackPress;
import com.ixremex.hfaxsdk.tools.HfaxResIDFinder;
import com.ixremex.hfaxsdk.util.JsonUtils;
import com.ixremex.hfaxsdk.util.Logger2;
import com.ixremex.hfaxsdk.view.HfaxActivity;
import com.ixremex.hfaxsdk.view.HfaxFragment;

import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * 跳转
 */
public class NavigationHandler extends BaseRegisterHandle {

    /**
     * Set only by the close handler; clearPendingHandler uses it to cancel the delayed finish.
     */
    private Handler handler;

    /**
     * Holds the activity through a WeakReference, so a delayed message does not keep the activity
     * reachable. If the activity has already been collected, the message is ignored.
     */
    private static class PopHandler extends Handler {
        private WeakReference<HfaxActivity> activityRef;

        public PopHandler(HfaxActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HfaxActivity act = activityRef.get();
            if (act == null) return;

            // what 1 finishes the activity. what 2 pops, inclusively, the back-stack entries named
            // "registerFragment", which is the name addFragment gives every pushed fragment. That
            // leaves the activity's non-pushed fragments in place.
            switch (msg.what) {
                case 1:
                    act.finish();
                    break;
                case 2:
                    act.getFragmentManager().popBackStack("registerFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    break;
            }
        }
    }

    public NavigationHandler(HfaxFragment hfaxFragment) {
        super(hfaxFragment);
    }

    @Override
    public void init(final BridgeWebView webView) {

        //present
        webView.registerHandler("present", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                
                // Every present call overwrites the static presentFunction. Only on the start
                // fragment of the first activity is the callback also kept as the initial present
                // callback. The initial push callback is cleared at the same time, so at most one
                // initial callback waits for popToEntry or popToRoot.
                CallBackBean.presentFunction = callBackFunction;
                if (hfaxActivity.isFirstActivity && getHfaxFragment().isStartActivityFragment) {
                    CallBackBean.initialPresentCallback = callBackFunction;
                    CallBackBean.initialPushCallback = null;
                }
                try {
                    // The trimmed url reaches the new activity as the intent extra "url".
                    String url = JsonUtils.getString(data, "url").trim();
                    Intent intent = hfaxActivity.getNewIntent(hfaxActivity);
                    intent.putExtra("url", url);
                    hfaxActivity.startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.logError("tag", getClass().getSimpleName() + " json解析失败……");
                }
            }
        });

        //push
        webView.registerHandler("push", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // Mirrors present: only the first activity's start fragment records an initial
                // callback, and the opposite one is cleared.
                if (hfaxActivity.isFirstActivity && getHfaxFragment().isStartActivityFragment) {
                    CallBackBean.initialPushCallback = callBackFunction;
                    CallBackBean.initialPresentCallback = null;
                }
                try {
                    String url = JsonUtils.getString(data, "url").trim();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    HfaxFragment fragment = getHfaxFragment().getNewFragment();
                    // The new fragment keeps the callback, so a later pop or back press from that
                    // fragment can answer the page that pushed it.
                    if (callBackFunction != null) {
                        fragment.setLastPushCallBack(callBackFunction);
                    }
                    addFragment(fragment, bundle);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.logError("tag", getClass().getSimpleName() + " json解析失败……");
                }
            }
        });

        //popToEntry
        webView.registerHandler("popToEntry", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // Tells the next reloadWebView with a url to add a fresh start fragment instead of
                // loading into the current WebView.
                AppState.isPopToEntry = true;
                if (getHfaxFragment().progressDialog != null) {
                    getHfaxFragment().progressDialog.show();
                }
                PopHandler handler = new PopHandler(hfaxActivity);
                Message msg;
                long delay;
                // In both branches the pending initial callbacks are answered first. In the first
                // activity the pushed fragments are popped (what 2) after 500 ms. In any later
                // activity, CallBackBean.isPopToEntry is set and the activity finishes (what 1)
                // after 1200 ms.
                if (hfaxActivity.isFirstActivity) {
                    invokePendingCallbacks(data);
                    msg = handler.obtainMessage();
                    msg.what = 2;
                    delay = 500;
                } else {
                    CallBackBean.isPopToEntry = true;
                    invokePendingCallbacks(data);
                    msg = handler.obtainMessage();
                    msg.what = 1;
                    delay = 1200;
                }
                handler.sendEmptyMessageDelayed(msg.what, delay);
            }
        });

        //popToRoot
        webView.registerHandler("popToRoot", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // popBackStack is queued rather than immediate, so the callbacks below run before
                // the fragments are actually removed.
                hfaxActivity.getFragmentManager().popBackStack("registerFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                invokePendingCallbacks(data);
            }
        });

        //pop
        webView.registerHandler("pop", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {

                // For a fragment flagged isStartActivityFragment, pop answers the activity's last
                // present callback and finishes the activity. For any other fragment, it answers
                // that fragment's own push callback and pops one back-stack entry. Either reply
                // passes data through orDefaultJson.
                if (getHfaxFragment().isStartActivityFragment) {
                    if (hfaxActivity.getLastPresentCallBack() != null) {
                        CallBackFunction callBack = hfaxActivity.getLastPresentCallBack();
                        callBack.onCallBack(JsonUtils.orDefaultJson(data));
                    }
                    hfaxActivity.finish();
                } else {
                    if (getHfaxFragment().getLastPushCallBack() != null) {
                        CallBackFunction callBack = getHfaxFragment().getLastPushCallBack();
                        callBack.onCallBack(JsonUtils.orDefaultJson(data));
                    }
                    hfaxActivity.getFragmentManager().popBackStack();
                }
            }
        });

        // Installs the activity's back-press hook. The hook only replies to a callback with the
        // given data; it does not navigate. For a start fragment it uses the activity's present
        // callback. Otherwise it looks up the fragment tagged "hfaxfragment", the tag addFragment
        // gives each pushed fragment.
        hfaxActivity.setOnPress(new CallBackPress() {
            @Override
            public void onBackPressed(String data) {
                    CallBackFunction callBack;
                    if (getHfaxFragment().isStartActivityFragment) {
                        if (hfaxActivity.getLastPresentCallBack() == null) return;;
                        callBack = hfaxActivity.getLastPresentCallBack();
                    } else {
                        // When several pushed fragments share the tag, findFragmentByTag returns
                        // the most recently added one that is still attached.
                        HfaxFragment fragment = (HfaxFragment) hfaxActivity.getFragmentManager().findFragmentByTag("hfaxfragment");
                        if (fragment == null) return;
                        callBack = fragment.getLastPushCallBack();
                    }
                    callBack.onCallBack(JsonUtils.orDefaultJson(data));
            }
        });

        //close
        webView.registerHandler("close", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {

                // Replies before scheduling the finish. The finish is posted 300 ms later on the
                // handler field, and clearPendingHandler can cancel it.
                if (hfaxActivity.getLastPresentCallBack() != null) {
                    CallBackFunction callBack = hfaxActivity.getLastPresentCallBack();
                    callBack.onCallBack(JsonUtils.orDefaultJson(data));
                }
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hfaxActivity.finish();
                    }
                }, 300);
            }
        });

        //reloadWebView
        webView.registerHandler("reloadWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {

                try {
                    String url = JsonUtils.getString(data, "url").trim();
                    if (!TextUtils.isEmpty(url)) {
                        // After popToEntry, the first non-empty url adds a new fragment flagged
                        // isStartActivityFragment under the tag "fragment". This add has no
                        // back-stack entry, and the flag is cleared so later reloads take the
                        // loadUrl branch. An empty url just reloads the current page.
                        if (AppState.isPopToEntry) {
                            AppState.isPopToEntry = false;
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            HfaxFragment fragment = getHfaxFragment().getNewFragment();
                            fragment.setArguments(bundle);
                            fragment.isStartActivityFragment = true;
                            // commitAllowingStateLoss lets the transaction go through even after
                            // the activity has saved its state, where commit() would throw.
                            hfaxActivity.getFragmentManager()
                                    .beginTransaction()
                                    .add(HfaxResIDFinder.getResIdID("fl_hfax_activity_container"),
                                            fragment,
                                            "fragment")
                                    .commitAllowingStateLoss();
                        } else {
                            webView.loadUrl(url);
                        }
                    } else {
                        webView.reload();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.logError("tag", "json解析失败!");
                }
            }
        });

        //退出
        webView.registerHandler("exit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // Replies with the raw data first. Then it sets AppState.isExit and drops both
                // initial callbacks, so nothing answers them after the activity finishes.
                callBackFunction.onCallBack(data);
                // 清除push的initialPushCallback,initialPresentCallback的回调事件
                AppState.isExit = true;
                resetCallback();
                hfaxActivity.finish();
            }
        });

        // Also registers passParameter on the same WebView.
        getUnionPayResult(webView);
    }

    /**
     * 添加fragment
     */
    private void addFragment(Fragment fragment, Bundle bundle) {
        // Each pushed fragment is added on top of the container rather than replacing its content.
        // The tag "hfaxfragment" and the back-stack name "registerFragment" are the names that
        // popToRoot, popToEntry and the back-press hook look up.
        fragment.setArguments(bundle);
        getHfaxFragment()
                .getActivity()
                .getFragmentManager()
                .beginTransaction()
                .add(HfaxResIDFinder.getResIdID("fl_hfax_activity_container"), fragment, "hfaxfragment")
                .addToBackStack("registerFragment")
                .commitAllowingStateLoss();
    }

    /**
     * 获取银联支付返回结果
     */
    private void getUnionPayResult(BridgeWebView webView) {
        // Stores both URLs on the current fragment, and an empty value is replaced by the
        // fragment's hfaxSDKerrorUrl. The page gets no reply.
        webView.registerHandler("passParameter", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                try {
                    Logger2.logError("tag", "data = " + s);
                    String unionPayRedirectActionUrl = JsonUtils.getString(s, "unionPayRedirectActionUrl");
                    String unionPaySdkSuccess = JsonUtils.getString(s, "unionPayReturnActionUrl");
                    Logger2.logError("tag", "unionPayRedirectActionUrl = " + unionPayRedirectActionUrl);
                    Logger2.logError("tag", "unionPayReturnActionUrl = " + unionPaySdkSuccess);
                    getHfaxFragment().setAccessUrl(TextUtils.isEmpty(unionPayRedirectActionUrl) ? getHfaxFragment().hfaxSDKerrorUrl : unionPayRedirectActionUrl);
                    getHfaxFragment().setUnionPayMark(TextUtils.isEmpty(unionPaySdkSuccess) ? getHfaxFragment().hfaxSDKerrorUrl : unionPaySdkSuccess);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.logError("tag", "json解析失败!");
                }
            }
        });
    }

    // 重置CallBack
    private void resetCallback() {
        // Unlike invokePendingCallbacks, this drops both initial callbacks without calling them.
        CallBackBean.initialPushCallback = null;
        CallBackBean.initialPresentCallback = null;
    }

    /**
     * 执行相关回调函数
     * <p>
     * 若存在 initialPushCallback，则执行其回调方法。
     * 若存在 initialPresentCallback，则执行其回调方法。
     *
     * @param data 回调函数传入数据
     */
    private void invokePendingCallbacks(String data) {
        // Each initial callback is called at most once, because it is cleared right after use; a
        // second popToEntry or popToRoot then finds nothing. Both checks run, but present and push
        // clear each other, so normally only one fires.
        if (CallBackBean.initialPushCallback != null) {
            CallBackBean.initialPushCallback.onCallBack(JsonUtils.orDefaultJson(data));
            CallBackBean.initialPushCallback = null;
        }
        if (CallBackBean.initialPresentCallback != null) {
            CallBackBean.initialPresentCallback.onCallBack(JsonUtils.orDefaultJson(data));
            CallBackBean.initialPresentCallback = null;
        }
    }

    /**
     * Cancels whatever is still queued on the handler created by close, such as its 300 ms finish.
     * It does nothing if close never ran, and PopHandler instances are not affected.
     */
    public void clearPendingHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
