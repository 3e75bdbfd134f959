// Stand-in for the JPush (Jiguang push) SDK: the base of the app's push service. A plain Service
// so the manifest can name the app's subclass; it does no work and binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
