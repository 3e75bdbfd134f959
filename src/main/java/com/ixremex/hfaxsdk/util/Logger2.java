/*
 * Error logging gate: messages reach Log.e only while enabled is true.
 */
package com.ixremex.hfaxsdk.util;

import android.util.Log;

public class Logger2 {
  private static boolean enabled = false;

  public static void logError(String tag, String msg) {
    if (enabled) Log.e(tag, msg);
  }

}
