package com.welleren.app;

import android.content.Context;

import com.welleren.app.shareprefrence.SharePrenceUtil;
import com.welleren.stub.backend.BackendServer;

/**
 * Robolectric creates this in place of WelleRenGasApplication (its Test* lifecycle) for every test:
 * it starts a fresh backend stand-in, on the same port each time since WelleRenGas keeps the address
 * for the whole sandbox, and writes its address into the app's test-server setting before onCreate,
 * where WelleRenGas first loads.
 */
public class TestWelleRenGasApplication extends WelleRenGasApplication {

    private static BackendServer backend;

    /** The app's singletons that hold the previous test's application, files or user. */
    private static final String[][] SINGLETONS = {
            {"com.welleren.app.db.UserInfoDBHelper", "mDBInstance"},
            {"com.welleren.app.db.GasDataDBHelper", "mDBInstance"},
            {"com.welleren.app.utils.ACache", "mInstance"},
            {"com.welleren.app.utils.LocationManageUtil", "instance"},
            {"com.welleren.app.utils.RemoteConfigHelper", "mInstance"},
            {"com.welleren.app.utils.CheckVersionUtil", "mInstance"},
            {"com.welleren.app.utils.CommonMethodReqUtil", "instance"},
            {"com.welleren.app.utils.DialogUtil", "mInstance"},
            {"com.welleren.app.utils.TagAliasOperatorHelper", "mInstance"},
            {"com.welleren.app.utils.TTSController", "mInstance"},
            {"com.welleren.app.ui.view.TipsToast", "mInstance"},
            {"com.welleren.app.ui.main.ActivityMain", "mInstance"},
            {"com.welleren.app.ExitApplication", "mInstance"},
            {"com.ixremex.hfaxsdk.core.AppState", "instance"},
    };

    public static synchronized BackendServer backend() {
        return backend;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Each test is a fresh start of the app, as a new process would be.
        for (String[] singleton : SINGLETONS) {
            try {
                java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        synchronized (TestWelleRenGasApplication.class) {
            int port = 0;
            if (backend != null) {
                port = Integer.parseInt(backend.baseUrl().substring(backend.baseUrl().lastIndexOf(':') + 1));
                backend.stop();
            }
            backend = BackendServer.start(port);
        }
        SharePrenceUtil.saveServerAddress(this, backend().baseUrl());
    }
}
