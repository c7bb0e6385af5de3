/*
 * Formats the current time and second-based timestamps as strings in the default locale and time
 * zone. formatRelativeTime picks a coarse unit by shifting the timestamp forward one year and one
 * month and comparing with now. It takes its patterns from AppResources string resources, so it
 * needs that context set; without it the empty patterns produce empty text.
 */
package com.netease.eplay.res;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 时间格式工具
 */
public class TimeFormatUtils {

    /**
     * 时间格式：yyyy-MM-dd HH:mm:ss
     */
    public static String formatNow() {
        Calendar calendar = new GregorianCalendar();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return formatter.format(calendar.getTime());
    }

    /**
     * 时间格式：MM-dd
     */
    public static String formatDate(double timestamp) {
        // 时间戳单位为秒，需要转成毫秒
        long ms = Math.round(timestamp * 1000);
        // Only month and day are shown, so timestamps a year apart give the same text.
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(ms);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd",
                Locale.getDefault());
        return formatter.format(calendar.getTime());
    }

    /**
     * 时间格式：yyyyMMddHHmmss
     */
    public static String formatNowCompact() {
        Calendar calendar = new GregorianCalendar();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault());
        return formatter.format(calendar.getTime());
    }

    /**
     * 时间格式：刚刚/n分钟前/n小时前/n天前/n月前/具体日期
     */
    public static String formatRelativeTime(double ts) {
        String timeString = null;
        // 时间戳单位为秒，需要转成毫秒
        long msSince1970 = Math.round(ts * 1000);

        GregorianCalendar now = new GregorianCalendar();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(msSince1970);

        GregorianCalendar nextYear = new GregorianCalendar();
        nextYear.setTimeInMillis(msSince1970);
        nextYear.add(Calendar.YEAR, 1);
        // Adding a year and testing before(now) sends anything older than one calendar year to the
        // absolute-date branch.
        if (nextYear.before(now)) {
            // 一年以前，显示具体日期
            SimpleDateFormat formatter = new SimpleDateFormat(
                    AppResources.getString2(StringIds.etext_time_real), Locale.getDefault());
            timeString = formatter.format(calendar.getTime());
        } else {
            GregorianCalendar nextMonth = new GregorianCalendar();
            nextMonth.setTimeInMillis(msSince1970);
            nextMonth.add(Calendar.MONTH, 1);
            if (nextMonth.before(now)) {
                // 一个月以前，显示n月前
                int monthDiff = now.get(Calendar.MONTH)
                        - calendar.get(Calendar.MONTH);
                // Only month numbers are compared, wrapped across the year end: November to
                // February gives 1 - 10 = -9, plus 12 = 3.
                if (monthDiff < 0)
                    monthDiff += 12;
                timeString = String.format(Locale.getDefault(),
                                AppResources.getString2(StringIds.etext_time_month), monthDiff);
            } else {
                // 一个月以内，显示
                // n天前/n小时前/n分钟前/刚刚
                long dMinutes = (now.getTimeInMillis() - msSince1970) / 1000 / 60;
                // Each unit is floored from whole minutes: 90 minutes gives dHours 1 and dDays 0,
                // so the hour pattern is used with 1.
                long dHours = dMinutes / 60;
                long dDays = dHours / 24;
                if (dDays >= 1) {
                    timeString = String.format(Locale.getDefault(),
                                    AppResources.getString2(StringIds.etext_time_day), dDays);
                } else if (dHours >= 1) {
                    timeString = String.format(Locale.getDefault(),
                            AppResources.getString2(StringIds.etext_time_hour), dHours);
                } else if (dMinutes >= 1) {
                    timeString = String.format(Locale.getDefault(),
                                    AppResources.getString2(StringIds.etext_time_minute), dMinutes);
                } else {
                    // Reached for gaps under a minute and for future timestamps, whose minute
                    // count is negative; the extra argument is ignored if the pattern has no
                    // placeholder.
                    timeString = String.format(Locale.getDefault(),
                            AppResources.getString2(StringIds.etext_time_just), dMinutes);
                }
            }
        }
        return timeString;
    }
}
