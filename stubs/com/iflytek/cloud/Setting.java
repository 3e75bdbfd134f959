// Stand-in for the iFlytek speech SDK (MSC) settings. Only the log switch the app sets is kept;
// the stand-in has no speech engine.
package com.iflytek.cloud;

public class Setting {

    private static boolean sShowLog = true;

    public static void setShowLog(boolean showLog) {
        sShowLog = showLog;
    }

    public static boolean getShowLog() {
        return sShowLog;
    }
}
