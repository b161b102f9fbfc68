/*
 * Checks an 18-character resident ID number in three steps, stopping at the first failure. The
 * first 17 characters must be digits and the last a digit or X. Characters 7 to 14 must be a real
 * date that is not in the future. The last character must match the check code computed from the
 * first 17 digits.
 */
package com.idcard;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验(18位居民身份证)
 */
public class IdcardUtils {

	/** 前17位的加权因子 */
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 校验码: 加权和除以11的余数0-10对应的字符 */
	private static final char[] VERIFY_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 校验18位身份证号码: 前17位为数字,出生日期有效,末位校验码正确
	 */
	public static boolean validateCard(String idCard) {
		// Upper-casing first lets a trailing lowercase x pass; null and every other length or
		// character return false.
		if (idCard == null || !idCard.toUpperCase().matches("\\d{17}[\\dX]")) {
			return false;
		}
		// 出生日期
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			// Non-lenient parsing rejects impossible dates such as month 13 or 30 February instead
			// of rolling them into a later date.
			format.setLenient(false);
			// Characters at indexes 6 to 13 hold the birth date in yyyyMMdd form.
			Date birth = format.parse(idCard.substring(6, 14));
			// A birth date later than the current moment is rejected.
			if (birth.after(new Date())) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		// 校验码
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The regex check above guarantees these 17 characters are digits, so subtracting '0'
			// gives their values 0 to 9.
			sum += (idCard.charAt(i) - '0') * POWER[i];
		}
		// For example, a weighted sum of 189 gives 189 % 11 = 2, so the number must end in X or x.
		return VERIFY_CODE[sum % 11] == Character.toUpperCase(idCard.charAt(17));
	}
}
