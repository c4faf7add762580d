/*
 * Date helpers built on the default-zone Calendar: three read or shift a single field, and
 * computeDateSegments turns a set of chosen date ranges into the uncovered ranges inside a bounded
 * window. That method clamps the request and every chosen range to a window running from January 1
 * fifty years back to January 1 fifty years ahead. It then marks each day of the request that no
 * chosen range covers and joins consecutive marked days into ranges. Any end that reaches the
 * window edge is reported as null.
 */
package com.ixvifen.bcidaas.common.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalendarUtils {

    /**
     * Works through set rather than add, so with the default lenient Calendar an out-of-range
     * value rolls into higher fields: MONTH 11 plus 2 gives 13, read back as month 1 of the next
     * year.
     */
    public static Date add(int field, Date date, int value){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int fieldNewValue = c.get(field) + value;
        c.set(field, fieldNewValue);
        return c.getTime();
    }

    public static int get(int field, Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }

    /**
     * Compares only the given field, so MONTH is equal for the same month in different years.
     */
    public static boolean isEqualField(int field, Date d1, Date d2){
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);

        return c1.get(field) == c2.get(field);
    }

    /**
     * 计算非选中的日期区间，日期格式为yyyyMMdd
     * @param startDate
     * @param endDate
     * @param originalDateSegments
     * @return
     */
    public static Map<java.sql.Date, java.sql.Date> computeDateSegments(java.sql.Date startDate, java.sql.Date endDate, Map<java.sql.Date, java.sql.Date> originalDateSegments) {

        if(originalDateSegments == null){
            throw new IllegalArgumentException("'originalDateSegments' must be not null.");
        }

        Date now = new Date();
        java.sql.Date minDate = getMinDate(now);
        java.sql.Date maxDate = getMaxDate(now);

        // 起始时间不能小于-50年
        startDate = getStartDate(startDate, minDate);
        // 截至时间不能大于+50年
        endDate = getEndDate(endDate, maxDate);

        Map<java.sql.Date, java.sql.Date> newOriginalDateSegments = new LinkedHashMap<>();
        for (Map.Entry<java.sql.Date, java.sql.Date> originalDateSegment : originalDateSegments.entrySet()) {
            java.sql.Date originalStartDate = getStartDate(originalDateSegment.getKey(), minDate);
            java.sql.Date originalEndDate = getEndDate(originalDateSegment.getValue(), maxDate);
            // Keeps one range per clamped start. A later entry with the same start replaces the
            // stored one unless the stored end lies after it, so the latest end wins.
            if(newOriginalDateSegments.containsKey(originalStartDate) && newOriginalDateSegments.get(originalStartDate).after(originalEndDate)){
                continue;
            }
            newOriginalDateSegments.put(originalStartDate, originalEndDate);
        }

        // 获取非选中的范围
        List<java.sql.Date> dates = new ArrayList<>();
        // Walks the request in fixed 24-hour steps while the day is before endDate plus one day,
        // so endDate itself is visited when both ends share a time of day.
        for (java.sql.Date date = new java.sql.Date(startDate.getTime()); date.before(new java.sql.Date(endDate.getTime() + (1000L * 60 * 60 * 24)));
             date = new java.sql.Date(date.getTime() + (1000L * 60 * 60 * 24))) {
            boolean in = false;
            for (Map.Entry<java.sql.Date, java.sql.Date> newOriginalDateSegment : newOriginalDateSegments.entrySet()) {
                // Shifting the bounds by one day turns the strict after and before tests into an
                // inclusive start-to-end check for days stepped from the same time of day.
                if (date.after(new java.sql.Date(newOriginalDateSegment.getKey().getTime() - (1000L * 60 * 60 * 24))) &&
                        date.before(new java.sql.Date(newOriginalDateSegment.getValue().getTime() + (1000L * 60 * 60 * 24)))) {
                    in = true;
                }
            }
            if(!in){
                dates.add(date);
            }
        }

        // 将连续的日期合并为区间
        Map<java.sql.Date, java.sql.Date> newDateSegments = new LinkedHashMap<>();
        if(!dates.isEmpty()){
            java.sql.Date newStartDate = null;
            java.sql.Date newEndDate = null;
            for (java.sql.Date temp : dates) {
                if(newStartDate == null){
                    newStartDate = temp;
                }
                if(newEndDate == null){
                    newEndDate = temp;
                }

                // The first pass always fails this test and stores (first, first). A later put
                // with the same key overwrites that entry in place, so days 1, 2, 3, 5 yield {1→3,
                // 5→5}.
                if(!temp.equals(new java.sql.Date(newEndDate.getTime() + (1000L * 60 * 60 * 24)))){
                    newDateSegments.put(newStartDate, newEndDate);
                    newStartDate = temp;
                }
                newEndDate = temp;
            }
            newDateSegments.put(newStartDate, newEndDate);
        }

        Map<java.sql.Date, java.sql.Date> newNewDateSegments = new LinkedHashMap<>();
        for (Map.Entry<java.sql.Date, java.sql.Date> newDateSegment : newDateSegments.entrySet()) {
            java.sql.Date newStartDate = newDateSegment.getKey();
            java.sql.Date newEndDate = newDateSegment.getValue();
            // A start at or before the lower bound, or an end at or after the upper bound, becomes
            // null to mark that side as open; LinkedHashMap accepts the null key.
            if(newStartDate.before(minDate) || newStartDate.equals(minDate)){
                newStartDate = null;
            }
            if(newEndDate.after(maxDate) || newEndDate.equals(maxDate)){
                newEndDate = null;
            }
            newNewDateSegments.put(newStartDate,newEndDate);
        }

        return newNewDateSegments;
    }

    /**
     * Midnight in the default zone on January 1 of the current year minus fifty, built by parsing
     * a yyyyMMdd string, so year Y gives (Y−50)0101.
     */
    private static java.sql.Date getMinDate(Date now) {
        java.sql.Date nowSql = new java.sql.Date(now.getTime());
        // 起始时间不能小于-50年
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        int year = cal.get(Calendar.YEAR);
        try {
            return new java.sql.Date(new SimpleDateFormat("yyyyMMdd").parse((year - 50) + "0101").getTime());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static java.sql.Date getMaxDate(Date now) {
        java.sql.Date nowSql = new java.sql.Date(now.getTime());
        // 截至时间不能大于+50年
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        int year = cal.get(Calendar.YEAR);
        try {
            return new java.sql.Date(new SimpleDateFormat("yyyyMMdd").parse((year + 50) + "0101").getTime());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null start, or one earlier than minDate, is raised to minDate; getEndDate mirrors this
     * against maxDate.
     */
    private static java.sql.Date getStartDate(java.sql.Date startDate, java.sql.Date minDate) {
        if(startDate == null){
            return minDate;
        }else if(startDate.before(minDate)){
            return minDate;
        }else{
            return startDate;
        }
    }


    private static java.sql.Date getEndDate(java.sql.Date endDate, java.sql.Date maxDate) {
        if(endDate == null){
            return maxDate;
        }else if(endDate.after(maxDate)){
            return maxDate;
        }else{
            return endDate;
        }
    }


}
