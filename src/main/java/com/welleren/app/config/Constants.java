/*
 * Holds build switches, values agreed with the server, and static mutable flags that screens read
 * and write. The mutable flags live only in process memory and return to their initial values when
 * the process restarts.
 */
package com.welleren.app.config;

/**
 * 全局常量与运行时标志
 */
public class Constants {

	/** 测试环境下允许长按登录页切换服务器地址，并打印返回数据日志 **/
	public static final boolean IP_SWITCH = true;
	/** 测试环境下汇付SDK使用测试地址 **/
	public static final boolean HFAX_TEST_SDK_SWITCH = false;

	/** 客服电话 **/
	public static final String SERVICE_PHONE = "4000000000";

	/** 日志TAG **/
	public static final String LOG_TEST = "log_test";
	/**
	 * Log tags passed to the logging utilities.
	 */
	public static final String LOG_ERR = "log_err";

	/** 3DES 密钥（24字节）与向量（8字节），与服务端约定 **/
	public static final String DES3_SECRET_KEY = "wellerengas@2016#mobile!";
	public static final String DES3_IV = "01234567";

	/** 首页引导对话框是否显示 **/
	public static boolean SHOW_GUIDE_DIALOG = false;
	/** 登录后首次进入首页，刷新常用油号 **/
	public static boolean MYHABITOILTYPE_LOGIN_STATE_FIRST = true;
	/** 消息中心是否有未读消息 **/
	public static boolean MSG_CENTER_UNREAD_MAG = false;
	/** 首页菜单图标是否下载完成 **/
	public static boolean ICON_ICON_FINISH = false;

	/** 用户当前位置 **/
	public static double USER_LOCATION_LONGITUDE;
	/**
	 * The coordinates stay 0.0 and the province name stays empty until something assigns them.
	 */
	public static double USER_LOCATION_LATITUDE;
	public static String USER_PROVINCE_NAME = "";
}
