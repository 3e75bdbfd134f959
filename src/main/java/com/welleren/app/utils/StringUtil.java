/*
 * Static helpers that turn fen amounts into yuan text, check phone numbers, plates and money
 * input, and reshape date strings, plus two readers of application state. Money goes through
 * BigDecimal built from integers or from a double's decimal string, so the printed digits are
 * exact. Most helpers fall back to the input, "0", 0 or "" instead of throwing.
 */
package com.welleren.app.utils;

import android.text.TextUtils;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.model.pojo.AppSwitchEntity;
import com.welleren.app.shareprefrence.SharePrenceUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 金额、手机号、车牌、日期等字符串工具
 */
public class StringUtil {

	/**
	 * Parallel to PROVINCE_SHORTS: index i in both arrays is one province, so their order and
	 * length must match.
	 */
	private static final String[] PROVINCES = {"北京", "天津", "上海", "重庆", "河北", "山西", "辽宁", "吉林", "黑龙江",
			"江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "海南", "四川", "贵州", "云南",
			"陕西", "甘肃", "青海", "台湾", "内蒙古", "广西", "西藏", "宁夏", "新疆", "香港", "澳门"};
	private static final String[] PROVINCE_SHORTS = {"京", "津", "沪", "渝", "冀", "晋", "辽", "吉", "黑",
			"苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "琼", "川", "贵", "云",
			"陕", "甘", "青", "台", "蒙", "桂", "藏", "宁", "新", "港", "澳"};

	/**
	 * 测试服务器地址（登录页长按设置，SharePrenceUtil.saveServerAddress 保存）
	 */
	public static String getIp() {
		WelleRenGasApplication app = WelleRenGasApplication.getInstance();
		if (app == null) {
			return "";
		}
		return SharePrenceUtil.getServerAddress(app);
	}

	/**
	 * 分转元，保留两位小数，如 1234 -> "12.34"
	 */
	public static String fromFenToYuan(long fen) {
		// Division by 100 is exact, so scale 2 only pads: 5 gives "0.05".
		return new BigDecimal(fen).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 分转元，去掉末尾多余的0，如 1200 -> "12"，1250 -> "12.5"
	 */
	public static String fromFenToYuan3(long fen) {
		// toPlainString keeps stripped whole tens out of exponent form: 1000 gives "10", not
		// "1E+1".
		BigDecimal yuan = new BigDecimal(fen).divide(new BigDecimal(100)).stripTrailingZeros();
		return yuan.toPlainString();
	}

	/**
	 * 分转元，千分位格式，如 123456 -> "1,234.56"
	 */
	public static String fromFmtMicrometerFenToYuan(long fen) {
		DecimalFormat df = new DecimalFormat("#,##0.00");
		return df.format(new BigDecimal(fen).divide(new BigDecimal(100)));
	}

	/**
	 * 元转分，如 12.34 -> "1234"
	 */
	public static String fromYuanToFen(double yuan) {
		// Going through String.valueOf avoids the double's binary error: 12.34 times 100 is
		// 1234.00, printed "1234".
		return new BigDecimal(String.valueOf(yuan)).multiply(new BigDecimal(100))
				.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 金额文本：整数去掉小数部分，如 "12.00" -> "12"，"12.50" -> "12.5"
	 */
	public static String formatDecimal(String money) {
		// Empty text reads as zero; non-numeric text is returned unchanged.
		if (TextUtils.isEmpty(money)) {
			return "0";
		}
		try {
			return new BigDecimal(money).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return money;
		}
	}

	/**
	 * 保留两位小数
	 */
	public static String formatPercentage(double value) {
		// DecimalFormat rounds half-even, unlike format2Double's half-up, so 0.125 prints "0.12"
		// here but "0.13" there.
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * 保留两位小数
	 */
	public static String format2Double(double value) {
		return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 截取两位小数，不四舍五入
	 */
	public static String double2StringNoRounding(double value) {
		return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
	}

	/**
	 * 价格文字的金额："￥100.00" 得 100，减免 "-￥5.00" 得 5
	 */
	public static double fromString2Double(String str) {
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		try {
			// Minus signs are stripped too, so the result is never negative: "-￥1,205.50" gives
			// 1205.5, and leftover non-numeric text gives 0.
			return Double.parseDouble(str.replace("-", "").replace("￥", "").replace("¥", "").replace(",", "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 整数相除，舍去小数；除数为0时抛出异常
	 */
	public static int divInteger(int dividend, int divisor) throws IllegalAccessException {
		// The quotient truncates toward zero, so -7 / 2 is -3.
		if (divisor == 0) {
			throw new IllegalAccessException("除数不能为0");
		}
		return dividend / divisor;
	}

	/**
	 * 金额输入是否合法（最多两位小数）
	 */
	public static boolean checkYuan(String money) {
		// Accepts "0", "0.5" and "12.34"; rejects "01", "12." and "1.234".
		return !TextUtils.isEmpty(money) && Pattern.matches("^(0|[1-9]\\d*)(\\.\\d{1,2})?$", money);
	}

	/**
	 * 米转公里，不足1公里显示米
	 */
	public static String mToKm(double metre) {
		if (metre < 1000) {
			// The cast truncates, so 999.9 shows "999m"; 1500 shows "1.5km".
			return (long) metre + "m";
		}
		return new DecimalFormat("0.0").format(metre / 1000) + "km";
	}

	public static String metreToKm(double metre) {
		return mToKm(metre);
	}

	public static boolean isPhoneNumber(String phone) {
		return !TextUtils.isEmpty(phone) && Pattern.matches("^1\\d{10}$", phone);
	}

	/**
	 * 车牌号：省份简称 + 字母 + 5或6位字母数字
	 */
	public static boolean isLicensePlate(String plate) {
		// Input is uppercased first, so lowercase passes; a match is 7 or 8 characters: a CJK
		// character, a letter, 4 or 5 letters or digits, then a letter, digit or CJK character.
		return !TextUtils.isEmpty(plate)
				&& Pattern.matches("^[\u4e00-\u9fa5][A-Z][A-Z0-9]{4,5}[A-Z0-9\u4e00-\u9fa5]$", plate.toUpperCase(Locale.getDefault()));
	}

	/**
	 * 手机号中间四位隐藏，如 138****0001
	 */
	public static String encryptionNumber(String phone) {
		// Null and strings under 11 characters come back as is; only the characters at indexes 3
		// to 6 are masked.
		if (TextUtils.isEmpty(phone) || phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 省份名称转车牌简称
	 */
	public static String provinceForShort(String province) {
		if (!TextUtils.isEmpty(province)) {
			for (int i = 0; i < PROVINCES.length; i++) {
				// Prefix match, so "广东省" still maps to "粤"; the first matching entry wins.
				if (province.startsWith(PROVINCES[i])) {
					return PROVINCE_SHORTS[i];
				}
			}
		}
		return "";
	}

	/**
	 * 过滤掉字母、数字以外的字符
	 */
	public static String stringFilter(String str) {
		// str must not be null; CJK characters and spaces go too, so "京A 12345" becomes "A12345".
		return str.replaceAll("[^a-zA-Z0-9]", "");
	}

	/**
	 * 半角转全角，使中英文混排的 TextView 换行整齐
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Code points 65281 to 65374 shift down by 65248 into 33 to 126, and 12288 becomes 32,
			// so 65313 becomes 65; every other character is left as is.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 支付订单标题：按模板（{0}为订单号）生成，无模板时为订单号
	 */
	public static String getSubject(String tradeNo, String payTemplate) {
		if (TextUtils.isEmpty(payTemplate)) {
			return tradeNo;
		}
		// Braces and single quotes in the template follow MessageFormat syntax, not literal text.
		return MessageFormat.format(payTemplate, tradeNo);
	}

	/**
	 * 汇付开关（启动配置 appswitch 缓存）
	 */
	public static boolean hfaxSwitch() {
		WelleRenGasApplication app = WelleRenGasApplication.getInstance();
		if (app == null) {
			return false;
		}
		// A missing entry, an object of another type, a null hfax section or any value but "1" all
		// yield false.
		Object obj = app.getCache().getAsObject("acache_app_switch");
		if (obj instanceof AppSwitchEntity) {
			AppSwitchEntity entity = (AppSwitchEntity) obj;
			return entity.getHfax() != null && "1".equals(entity.getHfax().getHfaxswitch());
		}
		return false;
	}

	/**
	 * 链接追加经纬度参数
	 */
	public static String urlFormat(String url, String longitude, String latitude) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// "page" gets "?lng=…&lat=…", while "page?id=1" gets "&lng=…&lat=…".
		String sep = url.contains("?") ? "&" : "?";
		return url + sep + "lng=" + longitude + "&lat=" + latitude;
	}

	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 指定长度的随机字母数字串
	 */
	public static String getStringRandom(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		// A length of zero or less gives an empty string.
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	/**
	 * 毫秒时间转 yyyy-MM-dd
	 */
	public static String getTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 取日期 yyyy-MM-dd
	 */
	public static String getTime(String time) {
		if (!TextUtils.isEmpty(time) && time.length() >= 10) {
			return time.substring(0, 10);
		}
		return time;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转 yyyy.MM.dd
	 */
	public static String formatDate(String time) {
		try {
			// parse(String) reads the leading date and ignores the time after it; any failure,
			// null input included, returns the input.
			Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(time);
			return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(date);
		} catch (Exception e) {
			return time;
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转 "MM-dd HH:mm"
	 */
	public static String formatDateMyAssest(String time) {
		try {
			// The input must include seconds to parse; otherwise it is returned as is.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
			return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
		} catch (Exception e) {
			return time;
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 去掉秒
	 */
	public static String formatDateRemoveSeconds(String time) {
		if (!TextUtils.isEmpty(time) && time.length() == 19) {
			return time.substring(0, 16);
		}
		return time;
	}

	/**
	 * 距今天数
	 */
	public static long daysBetween(long time) {
		// Counts whole 24-hour blocks, truncated: 36 hours ago gives 1, and a future time gives 0
		// or less.
		return (System.currentTimeMillis() - time) / (24L * 60 * 60 * 1000);
	}
}
