/*
 * Builds identifiers whose leading characters are a timestamp, so that they sort roughly by
 * creation time, and fills the rest with random UUID text. generate creates the prefix from the
 * current time and can append four hex digits of a time-based UUID. generateByUuidPrefix then
 * trims the random UUID so that the total keeps the UUID's length.
 */
package com.ixvifen.bcidaas.common.util;

import com.fasterxml.uuid.Generators;
import com.fasterxml.uuid.impl.TimeBasedGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * uuid生成策略:时间戳 + TimeBasedGenerator.generate().toString 的固定位数 +
 * UUID.randomUUID().toString
 */
public class SequentialUuidUtils {

	private static final String defaultSeparate = "-";
	private static final TimeBasedGenerator timeBasedGenerator;

	static {
		// One time-based generator, created at class load and shared by all calls.
		timeBasedGenerator = Generators.timeBasedGenerator();
	}

	/**
	 * 
	 * @param keepUuidHyphen 是否保留uuid中的 -
	 * @param separate  排序uuidb分割符
	 * @param datePattern 时间格式,如果为空,则使用System.currentTimeMillis
	 */
	public static String generate(boolean keepUuidHyphen,  String separate,  String datePattern) {
		return generate(keepUuidHyphen, separate, datePattern, true);
	}

	/**
	 * 
	 * @param keepUuidHyphen 是否保留uuid中的 -
	 * @param separate  排序uuidb分割符
	 * @param datePattern 时间格式,如果为空,则使用System.currentTimeMillis
	 * @param useTimeBasedGenerator 使用TimeBasedGenerator控制器
	 */
	public static String generate(boolean keepUuidHyphen,  String separate,  String datePattern, boolean useTimeBasedGenerator) {
		String uuidPrefix = generateUuidPrefix(datePattern, separate);
		if (useTimeBasedGenerator) {
			// Characters 4 to 8 of the time-based UUID string are the last four hex digits of its
			// first group, the low bits of its timestamp.
			uuidPrefix = uuidPrefix + timeBasedGenerator.generate().toString().toUpperCase().substring(4, 8);
			if (separate != null) {
				uuidPrefix = uuidPrefix + separate;
			}else {
				uuidPrefix = uuidPrefix + defaultSeparate;
			}
		}

		return generateByUuidPrefix(uuidPrefix, keepUuidHyphen);
	}

	private static String generateByUuidPrefix(String uuidPrefix, boolean keepUuidHyphen) {
		String randonUUID = UUID.randomUUID().toString().toUpperCase();
		if (!keepUuidHyphen) {
			randonUUID = randonUUID.replace(defaultSeparate, "");
		} 
		
		// Total length equals the UUID text length, 36 or 32 characters; e.g. a 13-digit
		// millisecond prefix plus separator, four hex digits and separator is 19 characters,
		// leaving 17 random ones. A prefix longer than the UUID text makes substring throw.
		return uuidPrefix + randonUUID.substring(0, randonUUID.length() - uuidPrefix.length());
	}

	private static String generateUuidPrefix(String datePattern, String separate) {
		long millis = System.currentTimeMillis();
		StringBuffer uuidPrefix = new StringBuffer();
		if (datePattern != null) {
			// A new formatter is made per call, so no formatter is shared between threads; the
			// formatted date is upper-cased along with the rest of the prefix.
			String s = new SimpleDateFormat(datePattern).format(new Date(millis));
			uuidPrefix.append(s);
		} else {
			uuidPrefix.append(millis);
		}

		if (separate != null) {
			uuidPrefix.append(separate);
		} else {
			uuidPrefix.append(defaultSeparate);
		}

		return uuidPrefix.toString().toUpperCase();
	}

	private static Object timeMillisLock = new Object();
	private static long lastTimeMillis = 0;

	/**
	 * 返回严格递增的毫秒时间戳
	 */
	private static long currentTimeMillis() {
		long millis = 0;
		synchronized (timeMillisLock) {
			// Advances past the last returned value, e.g. a last value of 1000 and a clock of 998
			// give 1001, so values strictly increase even if the clock stalls or moves back.
			for (millis = System.currentTimeMillis(); millis <= lastTimeMillis; millis += 1L) {
				;
			}
			lastTimeMillis = millis;
		}
		return millis;
	}

}
