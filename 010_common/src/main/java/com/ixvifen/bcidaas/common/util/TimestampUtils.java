/*
 * Truncates instants to the first millisecond of their calendar month and builds lists of such
 * month starts. Every public method ends in getCurrentMonth(long), which resets day, hour, minute,
 * second and millisecond on a Calendar in the JVM default time zone, so results follow that zone.
 * getMonthListByStartTime truncates both ends, then steps a Calendar forward one month at a time
 * from the start.
 */
package com.ixvifen.bcidaas.common.util;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimestampUtils {

    private TimestampUtils(){}
	
	public static Timestamp getCurrentMonth() {
		return getCurrentMonth(System.currentTimeMillis());
	}

	public static Timestamp getCurrentMonth(Date date) {
		return getCurrentMonth(date.getTime());
	}

	public static Timestamp getCurrentMonth(Timestamp timestamp) {
		return getCurrentMonth(timestamp.getTime());
	}

	public static Timestamp getLastMonth() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.MONTH, -1);
		return getCurrentMonth(cal.getTimeInMillis());
	}

	public static List<Timestamp> getMonthListByStartTime(Timestamp startTime) {
		return getMonthListByStartTime(startTime, new Timestamp(System.currentTimeMillis()));
	}

	/**
	 * Returns month starts from startedAt's month up to but excluding endedAt's month. A start in
	 * month M and an end in M+2 give M and M+1, and equal months give an empty list.
	 */
	public static List<Timestamp> getMonthListByStartTime(Timestamp startedAt, Timestamp endedAt) {
		List<Timestamp> monthList = new ArrayList<Timestamp>();
		Timestamp ts = getCurrentMonth(startedAt);
		Timestamp ed = getCurrentMonth(endedAt);
		Calendar cal = Calendar.getInstance();
		while (ts.getTime() < ed.getTime()) {
			monthList.add(ts);
			cal.setTimeInMillis(ts.getTime());
			cal.add(Calendar.MONTH, 1);
			ts = new Timestamp(cal.getTimeInMillis());
		}
		return monthList;
	}

	public static Timestamp getCurrentMonth(long timestamp) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return new Timestamp(cal.getTimeInMillis());
	}

}
