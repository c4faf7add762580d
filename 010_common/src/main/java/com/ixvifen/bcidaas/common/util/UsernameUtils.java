/*
 * Checks user identifiers against fixed regular expressions and converts text to toneless
 * lowercase pinyin with pinyin4j. The three public patterns back isUsername, isMobile and isEmail.
 * Each pattern is anchored with ^ and $, so find() succeeds only when the whole input matches, and
 * a null argument fails inside Pattern.matcher. ToPinyin wraps pinyin4j's checked format exception
 * in the nested runtime exception declared here.
 */
package com.ixvifen.bcidaas.common.util;

import com.ixvifen.bcidaas.common.util.exception.NestedRuntimeException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class UsernameUtils {

	private UsernameUtils() {
	}

	public static class UsernameUtilsRuntimeException extends NestedRuntimeException {

		public UsernameUtilsRuntimeException(String msg) {
			super(msg);
		}

		public UsernameUtilsRuntimeException(String msg, Throwable cause) {
			super(msg, cause);
		}
	}

	/**
	 * Three to 32 characters, each a letter, digit, dot, underscore or hyphen.
	 */
	public static final Pattern PATTERN_USERNAME = Pattern.compile("^[a-zA-Z0-9\\._-]{3,32}$");
	/**
	 * Exactly 11 digits: a 1, then a digit from 3 to 9, then nine more.
	 */
	public static final Pattern PATTERN_MOBILE = Pattern.compile("^(1[3-9])\\d{9}$");
	public static final Pattern PATTERN_EMAIL = Pattern.compile("^([A-Za-z0-9_\\-\\.])+\\@([A-Za-z0-9_\\-\\.])+\\.([A-Za-z]{2,4})$");
	
	private final static Pattern PATTERN = Pattern.compile("^[-\\+]?[\\d]*$");
	

	public static Boolean isUsername(String username) {
		Matcher matcher = PATTERN_USERNAME.matcher(username);
		if (matcher.find()) {
			return true;
		}
		return false;
	}

	public static Boolean isMobile(String mobile) {
		if (PATTERN_MOBILE.matcher(mobile).find()) {
			return true;
		}
		return false;
	}

	public static Boolean isEmail(String email) {
		Matcher matcher = PATTERN_EMAIL.matcher(email);
		if (matcher.find()) {
			return true;
		}
		return false;
	}

	/**
	 * Characters at or below code 128 are copied unchanged. Higher ones take the first pinyin
	 * reading, with ü written as v, and are dropped when pinyin4j returns no reading.
	 */
	public static String ToPinyin(String chinese) {

		char[] newChar = chinese.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < newChar.length; i++) {
			if (newChar[i] > 128) {
				try {
					String[] pingyin = PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat);
					if (pingyin != null && pingyin.length > 0) {
						sb.append(pingyin[0]);
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					throw new UsernameUtilsRuntimeException("Translate to Pinyin error", e);
				}
			} else {
				sb.append(newChar[i]);
			}
		}

		return sb.toString();

	}

}
