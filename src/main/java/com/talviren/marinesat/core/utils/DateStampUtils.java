/*
 * Static date helpers built on SimpleDateFormat and Calendar in the default time zone and locale.
 * They parse strings to Date, format epoch millis either as local time or shifted to UTC wall
 * time, produce Chinese relative labels such as minutes ago, yesterday or the day before, step a
 * date string forward one day, and find the length of a month. Each call creates its own formatter
 * or calendar, so calls share no mutable state.
 */
package com.talviren.marinesat.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateStampUtils {

    /**
     * On a ParseException the stack trace is printed and null is returned, so callers must handle
     * null.
     */
    public static Date parseDate(String date, String format) {
        Date dt = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try {
            dt = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt;
    }

    /**
     * 使用用户本地时间
     *
     * @param unixTime
     * @return
     */
    public static String formatLocalTime(long unixTime, String format) {
        // The formatter already shows the default zone's time, so no offset is added.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(unixTime);
    }

    /**
     * 使用用户本地时间
     *
     * @param unixTime
     * @return
     */
    public static String formatUnixTime(long unixTime, String format) {
        // Gives the same output as formatLocalTime: both format the instant in the default zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(unixTime);
    }

    /**
     * Minute precision in UTC: at UTC+8, epoch 0 gives 1970-01-01 00:00.
     */
    public static String formatDateMinute(long gmtUnixTime) {
        return formatUtcTime(gmtUnixTime, "yyyy-MM-dd HH:mm");
    }

    public static String formatUtcTime(long gmtUnixTime, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Subtracting the zone's offset at that time, daylight saving included, makes the
        // default-zone formatter print UTC wall time: at UTC+8, epoch 0 prints 00:00, not 08:00.
        return dateFormat.format(gmtUnixTime - TimeZone.getDefault().getOffset(gmtUnixTime));
    }

    /**
     * 获取当前时区的UTC时间
     */
    public static long currentTimeMillis() {
        // The millisecond value does not depend on the zone. Only the calendar fields do.
        Calendar calendar = Calendar.getInstance();//获取日期管理器实例；
        return calendar.getTimeInMillis();//获取当前实例的UTC时间
    }

    /**
     * 获取本地相对于一个时间点的相对时间
     */
    public static String formatRelativeTime(long date) {
        Calendar curCalendar = Calendar.getInstance();
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(date);// 设置日历的时间，以毫秒为单位
        String strTime;
        if (curCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {// 年
            if (curCalendar.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH)) {// 月
                if (curCalendar.get(Calendar.DAY_OF_MONTH) == targetCalendar.get(Calendar.DAY_OF_MONTH)) {// 日
                    // The absolute difference is used, so a target later today also reports
                    // minutes. Example: 30 s gives 刚刚, 90 s gives 1分钟前, and 2 h gives the HH:mm
                    // form.
                    long time = Math.abs(new Date().getTime() - date);
                    if (time < 60 * 60 * 1000) {
                        int min = (int) (time / 1000 / 60);
                        if (min < 1) {
                            strTime = "刚刚";
                        } else {
                            strTime = min + "分钟前";
                        }
                    } else {
                        strTime = formatLocalTime(date, "HH:mm");
                    }
                } else {
                    // Year and month already match here, so each step back compares only the day
                    // number. With today the 15th, a target on the 14th gives 昨天 and one on the
                    // 13th gives 前天. Other days fall to the MM-dd HH:mm form.
                    curCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    if (curCalendar.get(Calendar.DAY_OF_MONTH) == targetCalendar.get(Calendar.DAY_OF_MONTH)) {// 日
                        strTime = "昨天" + formatLocalTime(date, "HH:mm");
                    } else {
                        curCalendar.add(Calendar.DAY_OF_MONTH, -1);
                        if (curCalendar.get(Calendar.DAY_OF_MONTH) == targetCalendar.get(Calendar.DAY_OF_MONTH)) {// 日
                            strTime = "前天" + formatLocalTime(date, "HH:mm");
                        } else {
                            strTime = formatLocalTime(date, "MM-dd HH:mm");
                        }
                    }
                }
            } else {
                strTime = formatLocalTime(date, "MM-dd HH:mm");
            }
        } else {
            // A different year shows only the date, with no time.
            strTime = formatLocalTime(date, "yyyy-MM-dd");
        }
        return strTime;
    }

    /**
     * 获取第二天
     *
     * @param date
     * @return
     */
    public static String formatNextDay(String date, String format) {
        // The date must match the format. Otherwise parseDate returns null and getTime throws.
        long today = parseDate(date, format).getTime();
        // Exactly 24 hours in milliseconds is added. Month ends roll over through the parsed
        // instant, so the last day of a month gives the 1st of the next.
        long after = today + 1000 * 60 * 60 * 24;
        return formatUnixTime(after, format);
    }

    /**
     * 获取某年中某月的最大天数
     *
     * @param year
     * @param month
     * @return
     */
    public static int getMaxDayOfMonth(int year, int month) {
        // The month argument is 1-based and is converted to Calendar's 0-based month below.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);//年
        calendar.set(Calendar.MONTH, month - 1);//月
        // The day is set to 1 before any recompute, so a current day such as 31 cannot push a
        // short month into the next one.
        calendar.set(Calendar.DATE, 1);//日
        // Rolling the date back from the 1st wraps to the last day of the same month without
        // changing the month. Example: month 2 of a leap year gives 29.
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }
}
