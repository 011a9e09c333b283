package com.lorrirex.dfsphoneapp.util;

import com.lorrirex.common.util.DateUtil;
import com.lorrirex.common.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 字符串工具
 * <p>
 * 经纬度有三种形式: double; 显示用文字 "N:30.592800" / "E:114.305500" (6位小数);
 * 与服务器交换的 JSON 文字为普通十进制数, 如 "30.5928" (发送时为 "30.592800")。
 * 空文字对应空文字, 转 double 时为 0。
 * <p>
 * 日期: dateToString "yyyy-MM-dd HH:mm:ss"; dateToString2、calendarToString2、stringToString2
 * "yyyy-MM-dd"; dateFormater2 "yyyy/MM/dd"。
 */
public class StringUtils {

	private static final String LATITUDE_PREFIX = "N:";
	private static final String LONGITUDE_PREFIX = "E:";

	public final static ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		}
	};

	private final static ThreadLocal<SimpleDateFormat> dayFormater = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		}
	};

	private StringUtils() {
	}

	/**
	 * null 或 "" 为空
	 */
	public static boolean isEmpty(String str) {
		return Util.isNullOrEmpty(str);
	}

	/**
	 * 是否全为数字
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}

	/**
	 * Integer 或数字文字转为 int, 其他为 0
	 */
	public static int toInt(Object obj) {
		if (obj instanceof Number) {
			return ((Number) obj).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 日期时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String dateToString(Date date) {
		return DateUtil.formatDate(date);
	}

	/**
	 * 日期 yyyy-MM-dd
	 */
	public static String dateToString2(Date date) {
		return dayFormater.get().format(date);
	}

	/**
	 * 日期 yyyy-MM-dd
	 */
	public static String calendarToString2(Calendar calendar) {
		return dayFormater.get().format(calendar.getTime());
	}

	/**
	 * 服务器日期(时间) "yyyy-MM-dd ..." 转为 yyyy-MM-dd, 无法解析时原样返回
	 */
	public static String stringToString2(String date) {
		try {
			return dayFormater.get().format(dayFormater.get().parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * 距今是否不到12小时
	 */
	public static boolean in12hours(Date date) {
		return System.currentTimeMillis() - date.getTime() < 12 * 60 * 60 * 1000L;
	}

	/**
	 * Map 转 JSON
	 */
	public static String genJsonData(HashMap<String, Object> map) {
		return GsonUtil.toJson(map);
	}

	/** 纬度 double 转显示文字 */
	public static String Latitude2String(double latitude) {
		return LATITUDE_PREFIX + String.format(Locale.US, "%.6f", latitude);
	}

	/** 经度 double 转显示文字 */
	public static String Longitude2String(double longitude) {
		return LONGITUDE_PREFIX + String.format(Locale.US, "%.6f", longitude);
	}

	/** 纬度显示文字转 double */
	public static double Latitude2double(String latitude) {
		return toDouble(latitude);
	}

	/** 经度显示文字转 double */
	public static double Longitude2double(String longitude) {
		return toDouble(longitude);
	}

	/** 纬度 JSON 文字转显示文字 */
	public static String LatitudeJsong2String(String json) {
		return isEmpty(json) ? "" : Latitude2String(Double.parseDouble(json));
	}

	/** 经度 JSON 文字转显示文字 */
	public static String LongitudeJsong2String(String json) {
		return isEmpty(json) ? "" : Longitude2String(Double.parseDouble(json));
	}

	/** 纬度显示文字转 JSON 文字 */
	public static String LatitudeString2Json(String latitude) {
		return numberText(latitude);
	}

	/** 经度显示文字转 JSON 文字 */
	public static String LongitudeString2Json(String longitude) {
		return numberText(longitude);
	}

	/**
	 * 显示文字中 "N:"/"E:" 之后的数字文字
	 */
	private static String numberText(String text) {
		return isEmpty(text) ? "" : text.substring(text.indexOf(':') + 1).trim();
	}

	/**
	 * 显示文字转 double, 空文字为 0
	 */
	private static double toDouble(String text) {
		String number = numberText(text);
		return number.length() == 0 ? 0 : Double.parseDouble(number);
	}
}
