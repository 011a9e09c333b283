/*
 * Validates an 18-character identity number in order: length, 17 leading digits, birth date, area
 * code, and then the weighted check character. It returns the first failing stage's message, or an
 * empty string when all stages pass.
 */
package com.lorrirex.dfsphoneapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 身份证号码校验(18位)
 */
public class IDCardNumVerify {

	// 省级行政区代码
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
			"54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
	// 前17位的加权因子
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	// 余数 0-10 对应的校验码
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	private IDCardNumVerify() {
	}

	/**
	 * 校验身份证号码
	 * 
	 * @return 有效时返回 "", 否则返回错误信息
	 */
	public static String IDCardValidate(String IDStr) {
		// Uppercasing lets a lowercase x match the 'X' check code; a null input throws here.
		String id = IDStr.toUpperCase(Locale.US);
		if (id.length() != 18) {
			return "身份证号码长度应该为18位";
		}
		String ai = id.substring(0, 17);
		if (!ai.matches("\\d{17}")) {
			return "身份证号码除最后一位外，都应为数字";
		}
		// 出生日期
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Non-lenient parsing rejects dates such as month 13 or February 30 instead of rolling
		// them into the next month.
		format.setLenient(false);
		Date birthday;
		try {
			// Characters 7 to 14 (indexes 6 to 13) hold the birth date as yyyyMMdd.
			birthday = format.parse(ai.substring(6, 14));
		} catch (ParseException e) {
			return "身份证出生日期无效";
		}
		if (birthday.after(new Date())) {
			return "身份证出生日期不在有效范围";
		}
		// 地区码
		if (!AREA_CODES.contains(ai.substring(0, 2))) {
			return "身份证地区编码错误";
		}
		// 校验码
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (ai.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum modulo 11 indexes CHECK_CODES; for example, a sum of 189 leaves
		// remainder 2 and requires 'X' as the last character.
		if (CHECK_CODES[sum % 11] != id.charAt(17)) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "";
	}
}
