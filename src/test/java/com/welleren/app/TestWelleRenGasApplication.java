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

    public static synchronized BackendServer backend() {
        return backend;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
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
