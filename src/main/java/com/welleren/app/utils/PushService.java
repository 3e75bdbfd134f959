/*
 * Empty subclass of JPush's JCommonService; all its behavior comes from the SDK base class.
 */
package com.welleren.app.utils;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
