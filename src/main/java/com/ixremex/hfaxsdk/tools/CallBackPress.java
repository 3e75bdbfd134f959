/*
 * Listener that HfaxActivity calls with an empty string on back press while back-press listening
 * is on.
 */
package com.ixremex.hfaxsdk.tools;

public interface CallBackPress {
    void onBackPressed(String param);
}
