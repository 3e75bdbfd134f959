/*
 * Exposes the app's custom push-message permission name as a compile-time string constant.
 */
package com.welleren.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.welleren.app.permission.JPUSH_MESSAGE";
	}
}
