// Stand-in for the Umeng analytics SDK (MobclickAgent). Nothing is sent anywhere: with debug mode
// on, each event, page visit, resume and pause is written to the debug log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    private static void log(String text) {
        if (sDebugMode) {
            Log.d(TAG, text);
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " (" + label + ")");
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("page end " + pageName);
    }
}
