// Stand-in for the ShanYan one-key login SDK (carrier phone-number sign-in). The carrier service
// can't be reached here, so every call reports it unavailable through the app's listener (on the
// main thread) and no auth page opens: the app's password login is the way in.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    /** Result code of every call: the one-key login service is unavailable. */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String MSG_UNAVAILABLE = "one-key login unavailable";

    private static OneKeyLoginManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ShanYanUIConfig mAuthThemeConfig;

    public static synchronized OneKeyLoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new OneKeyLoginManager();
        }
        return sInstance;
    }

    public void init(Context context, String appId, final InitListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.getInitStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
                }
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.getPhoneInfoStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
                }
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        mAuthThemeConfig = config;
    }

    /** The auth page can't open; the login listener is never called. */
    public void openLoginAuth(boolean finishAfterLogin, final OpenLoginAuthListener openListener,
            OneKeyLoginListener loginListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openListener != null) {
                    openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
                }
            }
        });
    }
}
