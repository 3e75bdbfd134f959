/*
 * Caches app data by turning each object into a string with FileUtil.getSeriString, storing it
 * through the preference wrappers SpCityList, SpUpdate or SpCacheDataConfig, and later rebuilding
 * it with FileUtil.getObjectFromBytes plus a cast to a fixed type. Each Write method pairs with
 * the Read method that uses the same store and key, so the object handed to a Write must be of the
 * type its Read casts to. Write methods report any exception as false. Read methods print the
 * exception and return their starting value, null or an empty string.
 */
package com.welleren.app.utils;

import com.welleren.app.model.pojo.BindBankConfig;
import com.welleren.app.model.pojo.CityList;
import com.welleren.app.model.pojo.HistoryKeyword;
import com.welleren.app.model.pojo.HomeBanner;
import com.welleren.app.model.pojo.NewVersion;
import com.welleren.app.model.pojo.NewVersionInfo;
import com.welleren.app.model.pojo.OilNewsList;
import com.welleren.app.model.pojo.RefreshUserPoint;
import com.welleren.app.model.pojo.SaleData;
import com.welleren.app.model.pojo.ShareConfigList;
import com.welleren.app.model.pojo.SystemInitConfig;
import com.welleren.app.model.pojo.SystemMessageList;
import com.welleren.app.shareprefrence.SpCacheDataConfig;
import com.welleren.app.shareprefrence.SpCityList;
import com.welleren.app.shareprefrence.SpUpdate;

/**
 * 登陆信息及缓存数据的管理
 */
public class InfoConfigUtil {

	/**
	 * 城市信息写入
	 */
	public static boolean WriteCityList(Object CityList) {
		try {
			// Serializing first means a non-serializable object throws here, before anything is
			// stored, so the old cached value stays in place.
			String seri_str = FileUtil.getSeriString(CityList);
			// City data has its own store rather than a key in the shared SpCacheDataConfig store.
			SpCityList.setCityList(seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 城市信息读取
	 */
	public static CityList ReadCityList() {
		CityList ret_info = null;
		try {
			// The stored string is turned back into an object and cast; a missing entry, corrupt
			// data or a different stored type lands in the catch and yields null.
			ret_info = (CityList) FileUtil
					.getObjectFromBytes(SpCityList.getCityList());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

	/**
	 * 版本信息写入
	 */
	public static boolean WriteNewsVersionInfo(String channel, Object data) {
		try {
			String seri_str = FileUtil.getSeriString(data);
			// The key embeds the channel, so each channel keeps its own cached version info; for
			// example channel "abc" uses key "newversion_infoabc", and a null channel becomes
			// "newversion_infonull" by string concatenation.
			SpCacheDataConfig.setConfig("newversion_info" + channel, seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 版本读取
	 */
	public static NewVersionInfo ReadNewsVersionInfo(String channel) {
		NewVersionInfo ret_info = null;
		try {
			// Must build the key exactly as WriteNewsVersionInfo does, or the lookup misses that
			// channel's entry.
			ret_info = (NewVersionInfo) FileUtil
					.getObjectFromBytes(SpCacheDataConfig.getConfig("newversion_info"+channel));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

	/**
	 * 版本信息写入
	 */
	public static boolean WriteNewVersion(Object data) {
		try {
			String seri_str = FileUtil.getSeriString(data);
			// Stored in SpUpdate, separate from the per-channel entries kept by
			// WriteNewsVersionInfo under SpCacheDataConfig.
			SpUpdate.setNewVersion(seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 版本读取
	 */
	public static NewVersion ReadNewVersion() {
		NewVersion ret_info = null;
		try {
			// Reads back what WriteNewVersion stored, cast to NewVersion rather than
			// NewVersionInfo.
			ret_info = (NewVersion) FileUtil.getObjectFromBytes(SpUpdate
					.getNewVersion());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

	/**
	 * 登录手机号写入
	 */
	public static boolean WriteLoginPhone(Object data) {
		try {
			String seri_str = FileUtil.getSeriString(data);
			SpCacheDataConfig.setConfig("login_phone", seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 登录手机号读取
	 */
	public static String ReadLoginPhone() {
		// The empty string is returned only if the read or the cast throws.
		String ret_info = "";
		try {
			// The cast succeeds only if WriteLoginPhone was given a String; any other type throws
			// ClassCastException and the empty default is returned.
			ret_info = (String) FileUtil.getObjectFromBytes(SpCacheDataConfig
					.getConfig(	"login_phone"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

	/**
	 * 登录密码写入
	 */
	public static boolean WriteLoginPwd(Object data) {
		try {
			String seri_str = FileUtil.getSeriString(data);
			// Stored the same way as every other entry: the serialized form of the object under a
			// fixed key.
			SpCacheDataConfig.setConfig("login_pwd", seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 登录密码读取
	 */
	public static String ReadLoginPwd() {
		String ret_info = "";
		try {
			// Same cast rule as ReadLoginPhone: only a String written by WriteLoginPwd comes back;
			// anything else yields the empty default.
			ret_info = (String) FileUtil.getObjectFromBytes(SpCacheDataConfig
					.getConfig(	"login_pwd"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

	/**
	 * 主页头部BANNER写入
	 */
	public static boolean WriteHomeBanner(Object data) {
		try {
			String seri_str = FileUtil.getSeriString(data);
			// Writing replaces the whole cached banner object; there is no merge with the old
			// value.
			SpCacheDataConfig.setConfig("home_banner", seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 主页头部BANNER读取
	 */
	public static HomeBanner ReadHomeBanner() {
		HomeBanner ret_info = null;
		try {
			ret_info = (HomeBanner) FileUtil.getObjectFromBytes(SpCacheDataConfig
					.getConfig(	"home_banner"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

	/**
	 * 搜索关键字写入
	 */
	public static boolean WriteHistoryKeyword(Object data) {
		try {
			String seri_str = FileUtil.getSeriString(data);
			// The whole keyword object is stored under one key, so callers read, change and write
			// it back as a unit.
			SpCacheDataConfig.setConfig("history_keyword", seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 搜索关键字读取
	 */
	public static HistoryKeyword ReadHistoryKeyword() {
		HistoryKeyword ret_info = null;
		try {
			ret_info = (HistoryKeyword) FileUtil
					.getObjectFromBytes(SpCacheDataConfig
							.getConfig("history_keyword"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

	/**
	 * 分享配置写入
	 */
	public static boolean WriteShareConfigList(Object data) {
		try {
			String seri_str = FileUtil.getSeriString(data);
			// All fixed keys share one SpCacheDataConfig namespace, so a new key must not repeat
			// an existing one or the entries overwrite each other.
			SpCacheDataConfig.setConfig("share_config_list", seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 分享配置读取
	 */
	public static ShareConfigList ReadShareConfigList() {
		ShareConfigList ret_info = null;
		try {
			ret_info = (ShareConfigList) FileUtil
					.getObjectFromBytes(SpCacheDataConfig
							.getConfig("share_config_list"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

	/**
	 * 系统配置写入
	 */
	public static boolean WriteSystemInitConfig(Object data) {
		try {
			String seri_str = FileUtil.getSeriString(data);
			// Stored under "system_config"; ReadSystemInitConfig casts what it finds there to
			// SystemInitConfig.
			SpCacheDataConfig.setConfig("system_config", seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 系统配置读取
	 */
	public static SystemInitConfig ReadSystemInitConfig() {
		SystemInitConfig ret_info = null;
		try {
			ret_info = (SystemInitConfig) FileUtil
					.getObjectFromBytes(SpCacheDataConfig
							.getConfig("system_config"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

	/**
	 * 资讯列表写入
	 */
	public static boolean WriteNewsList(Object data) {
		try {
			String seri_str = FileUtil.getSeriString(data);
			// Read back by ReadNewsList as OilNewsList, so callers should pass that type here.
			SpCacheDataConfig.setConfig("news_list_data", seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 资讯列表读取
	 */
	public static OilNewsList ReadNewsList() {
		OilNewsList ret_info = null;
		try {
			ret_info = (OilNewsList) FileUtil
					.getObjectFromBytes(SpCacheDataConfig
							.getConfig("news_list_data"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

	/**
	 * 系统消息写入
	 */
	public static boolean WriteSystemMessageList(Object data) {
		try {
			String seri_str = FileUtil.getSeriString(data);
			// Returns true as soon as the serialized string is handed to the store.
			SpCacheDataConfig.setConfig("system_message_list_data", seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 系统消息读取
	 */
	public static SystemMessageList ReadSystemMessageList() {
		SystemMessageList ret_info = null;
		try {
			ret_info = (SystemMessageList) FileUtil
					.getObjectFromBytes(SpCacheDataConfig
							.getConfig("system_message_list_data"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

	/**
	 * 绑定银行配置写入
	 */
	public static boolean WriteBindBankConfig(Object data) {
		try {
			String seri_str = FileUtil.getSeriString(data);
			// Uses the same serialize-and-store path as the other Write methods.
			SpCacheDataConfig.setConfig("bind_bank_config", seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 绑定银行配置读取
	 */
	public static BindBankConfig ReadBindBankConfig() {
		BindBankConfig ret_info = null;
		try {
			ret_info = (BindBankConfig) FileUtil
					.getObjectFromBytes(SpCacheDataConfig
							.getConfig("bind_bank_config"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

	/**
	 * 用户积分写入
	 */
	public static boolean WriteRefreshUserPoint(Object data, String user_id) {
		try {
			String seri_str = FileUtil.getSeriString(data);
			// The key embeds the user id, so each user's points are cached separately; for example
			// user_id "42" uses key "user_point42".
			SpCacheDataConfig.setConfig("user_point" + user_id, seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 用户积分读取
	 */
	public static RefreshUserPoint ReadRefreshUserPoint(String user_id) {
		RefreshUserPoint ret_info = null;
		try {
			// The same user_id must be passed as on write, since a different id builds a different
			// key and the lookup fails, returning null.
			ret_info = (RefreshUserPoint) FileUtil
					.getObjectFromBytes(SpCacheDataConfig
							.getConfig("user_point" + user_id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

	/**
	 * 促销列表写入
	 */
	public static boolean WriteSaleList(Object data) {
		try {
			String seri_str = FileUtil.getSeriString(data);
			// Read back by ReadSaleList and cast to SaleData.
			SpCacheDataConfig.setConfig("sale_list_data", seri_str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 促销列表读取
	 */
	public static SaleData ReadSaleList() {
		SaleData ret_info = null;
		try {
			// A failed read or cast leaves null, so callers must handle a missing sale list.
			ret_info = (SaleData) FileUtil.getObjectFromBytes(SpCacheDataConfig
					.getConfig(	"sale_list_data"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret_info;
	}

}
