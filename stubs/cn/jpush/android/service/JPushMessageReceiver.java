// Stand-in for the JPush (Jiguang push) SDK: the base of the app's receiver for JPush operation
// results (alias/tag results and the like). A plain BroadcastReceiver so the manifest can name the
// app's subclass; the stand-in sends it nothing.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
