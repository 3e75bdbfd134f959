/*
 * Subclasses the JPush message receiver without overriding anything, so only inherited behaviour
 * applies.
 */
package com.welleren.app.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class JpushReceiver extends JPushMessageReceiver {
}
