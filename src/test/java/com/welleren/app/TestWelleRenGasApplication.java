package com.welleren.app;

import android.content.Context;

import com.welleren.app.shareprefrence.SharePrenceUtil;
import com.welleren.stub.backend.BackendServer;

/**
 * Robolectric creates this in place of WelleRenGasApplication (its Test* lifecycle): it starts the
 * backend stand-in once per sandbox and writes its address into the app's test-server setting
 * before onCreate, where WelleRenGas first loads.
 */
public class TestWelleRenGasApplication extends WelleRenGasApplication {

    private static BackendServer backend;

    public static synchronized BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start();
        }
        return backend;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SharePrenceUtil.saveServerAddress(this, backend().baseUrl());
    }
}
