/*
 * Converts a Chinese full name to pinyin in one of the FormatType layouts. getName splits the name
 * into surname and given name. It takes two characters when the first two are a key in the
 * compound-surname dictionary, and one otherwise. getFullPinyin then converts each part. For the
 * surname it checks the polyphonic dictionary first and the compound dictionary second, then falls
 * back to per-character pinyin4j conversion. Both dictionaries are static and are filled once when
 * the class is initialised, so every call shares them.
 */
package com.ixvifen.bcidaas.common.util.nameToPinyin;

import com.ixvifen.bcidaas.common.util.ArrayUtils;
import com.ixvifen.bcidaas.common.util.StringUtils;
import com.ixvifen.bcidaas.common.util.UsernameUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class NameToPinyinUtils {

	public static final String SEPARATOR_DOT = ".";
	private static CompoundSurnameDictionary compoundDict = new CompoundSurnameDictionary();
	private static PolyphonicCharacterDictionary polyphonicDict = new PolyphonicCharacterDictionary();

	static {
		// Runs during class initialisation, before any static method here can execute, so lookups
		// see the loaded data.
		compoundDict.load("nameToPinyinDict/compound_surname_dict.txt");
		polyphonicDict.load("nameToPinyinDict/polyphonic_character_dict.txt");
	}

	private NameToPinyinUtils() {
	}

	/**
	 * 是否复姓
	 *
	 * @param name 中文姓名
	 * @return true为复姓，否则为单姓
	 */
	public static Boolean isCompoundSurname(String name) {
		// A name of one character, or an empty name, cannot start with a two-character surname.
		if (name.length() < 2) {
			return false;
		}

		String surname = name.substring(0, 2);
		return compoundDict.isCompoundSurname(surname);
	}

	/**
	 * 是否多音字
	 *
	 * @param surname 中文姓名
	 * @return true为多音字，否则为单音字
	 */
	public static Boolean isPolyphonicCharacter(String surname) {
		return polyphonicDict.isPolyphonicCharacter(surname);
	}


	/**
	 * 获取中文姓名的全拼（无空格）
	 *
	 * @param name      中文姓名
	 * @param isSurname true为中文姓，否则为中文名
	 * @return 全拼（无空格独立部分）
	 */
	private static String getFullPinyin(String name, boolean isSurname) {
		// 优先匹配多音字
		if (isSurname && isPolyphonicCharacter(name)) {
			// The whole surname string is the lookup key, so a dictionary entry takes the place of
			// pinyin4j's first reading for that surname.
			return polyphonicDict.getPinyin(name);
		}

		// 其次匹配复姓
		if (isSurname && isCompoundSurname(name)) {
			return compoundDict.getPinyin(name);
		}

		// Given names, and surnames found in neither dictionary, are converted one character at a
		// time. A character with no reading adds nothing.
		StringBuilder fullPinyin = new StringBuilder();
		for (char c : name.toCharArray()) {
			fullPinyin.append(toPinyin(String.valueOf(c)));
		}

		return fullPinyin.toString();
	}


	private static String toPinyin(String chineseCharacter) {
		char[] newChar = chineseCharacter.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < newChar.length; i++) {
			// This is the same conversion as UsernameUtils.ToPinyin: characters above code 128
			// take their first toneless lowercase reading.
			if (newChar[i] > 128) {
				try {
					String[] pingyin = PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat);
					if (pingyin != null && pingyin.length > 0) {
						sb.append(pingyin[0]);
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					throw new UsernameUtils.UsernameUtilsRuntimeException("Translate to Pinyin error", e);
				}
			} else {
				sb.append(newChar[i]);
			}
		}

		return sb.toString();

	}

	/**
	 * 姓名格式化
	 *
	 * @param fullName   中文全称
	 * @param formatType 格式化类型
	 * @return 格式化结果，格式化失败返回null
	 */
	public static String convertName(String fullName, FormatType formatType) {
		String name = null;
		if (StringUtils.isEmpty(fullName)) {
			return name;
		}

		switch (formatType) {
			case FULL_SURNAME_FULL_NAME_WITH_DOT:
				name = getFullSurnameFullNameWithDot(fullName);
				break;
			case FULL_NAME_FULL_SURNAME_WITH_DOT:
				name = getFullNameFullSurnameWithDot(fullName);
				break;
			case INITIALS_NAME_FULL_SURNAME_WITH_DOT:
				name = getInitialsNameFullSurnameWithDot(fullName);
				break;

			// FULL_SURNAME_FULL_NAME returns here and skips the check below, so its result is
			// never turned into null.
			default:
				return getFullSurnameFullName(fullName);
		}

		final String NULLVALUE = NameToPinyinUtils.SEPARATOR_DOT;
		// A bare dot means both halves converted to empty text, and that case is reported as null.
		name = NULLVALUE.equals(name) ? null : name;
		return name;
	}

	/**
	 * 获取不小于number且个位数字在数组中的最小值
	 *
	 * @param number     十进制整数
	 * @param array 个位数字候选值
	 * @return 不小于number且个位数字在数组中的最小值，数组为空时返回number
	 */
	public static int findNumberWithRemainderInArray(int number, Integer[] array) {
		// Otherwise the method increments number until its last digit is in the array. For
		// example, 23 with {5, 8} checks 3, then 4, then 5, and returns 25.
		if (ArrayUtils.isEmpty(array)) {
			return number;
		}

		boolean found = false;
		do {
			int remainder = number % 10;
			for (int value : array) {
				if (value == remainder) {
					found = true;
					break;
				}
			}
			if (!found) {
				++number;
			}
		} while (!found);

		return number;
	}

	/**
	 * 姓（全拼）名（全拼）
	 *
	 * @param fullName 中文姓名
	 * @return 格式化结果
	 */
	public static String getFullSurnameFullName(String fullName) {
		String surname = getName(fullName)[0];
		String givenName = getName(fullName)[1];

		return getFullPinyin(surname, true)
				+ getFullPinyin(givenName, false);

	}

	/**
	 * 姓（全拼）.名（全拼）
	 *
	 * @param fullName 中文姓名
	 * @return 格式化结果
	 */
	public static String getFullSurnameFullNameWithDot(String fullName) {
		String surname = getName(fullName)[0];
		String givenName = getName(fullName)[1];

		return getFullPinyin(surname, true)
				+ SEPARATOR_DOT
				+ getFullPinyin(givenName, false);

	}

	/**
	 * 名（全拼）.姓（全拼）
	 *
	 * @param fullName 中文姓名
	 * @return 格式化结果
	 */
	public static String getFullNameFullSurnameWithDot(String fullName) {
		String surname = getName(fullName)[0];
		String givenName = getName(fullName)[1];

		return getFullPinyin(givenName, false)
				+ SEPARATOR_DOT
				+ getFullPinyin(surname, true);

	}

	/**
	 * 名（首字母）.姓（全拼）
	 *
	 * @param fullName 中文姓名
	 * @return 格式化结果
	 */
	public static String getInitialsNameFullSurnameWithDot(String fullName) {
		String surname = getName(fullName)[0];
		String givenName = getName(fullName)[1];
		StringBuilder initials = new StringBuilder();
		// Only the first letter of each given-name character's pinyin is kept, so two characters
		// give two initials. The dictionaries are not consulted for the given name.
		for (char c : givenName.toCharArray()) {
			String pinyin = toPinyin(String.valueOf(c));
			if (StringUtils.isNotEmpty(pinyin)) {
				initials.append(pinyin.charAt(0));
			}
		}

		return initials.toString()
				+ SEPARATOR_DOT
				+ getFullPinyin(surname, true);
	}

	/**
	 * 将中文名称拆解为姓、名
	 *
	 * @param fullName 中文姓名
	 * @return 姓、名
	 */
	private static String[] getName(String fullName) {
		String surname;
		String givenName;
		// fullName must be non-empty, which convertName checks before calling. A compound surname
		// moves the split point from index 1 to index 2.
		if (NameToPinyinUtils.isCompoundSurname(fullName)) { // 是否复姓
			surname = fullName.substring(0, 2);
			givenName = fullName.substring(2);
		} else {
			surname = fullName.substring(0, 1);
			givenName = fullName.substring(1);
		}
		return new String[]{surname, givenName};
	}

}
