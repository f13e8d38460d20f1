package com.brisaren.isport.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 日期时间工具类. Dates are read and written with SimpleDateFormat in the default time zone;
 * durations are given in milliseconds. Day strings are "yyyy-MM-dd".
 */
public class DateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    //==================== 时间戳 <-> 字符串 ====================

    /** Epoch milliseconds in the given pattern, e.g. ("MM.dd") gives "03.08". */
    public static String getStrTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm" (publish and comment times). */
    public static String getStrTime(long time) {
        return getStrTime(time, "yyyy-MM-dd HH:mm");
    }

    /** The current time in the given pattern. */
    public static String getSystemTime(String pattern) {
        return getStrTime(System.currentTimeMillis(), pattern);
    }

    /** Parses the text with the pattern into epoch milliseconds; 0 when it does not fit. */
    public static long getTimeStamp(String time, String pattern) {
        Date date = parse(time, pattern);
        return date == null ? 0 : date.getTime();
    }

    /** An "HH:mm" clock time as a Date on 1970-01-01; null when it does not fit. */
    public static Date stringToDate(String time) {
        return parse(time, "HH:mm");
    }

    /** true when end is earlier than start, both read with the pattern (e.g. "HH:mm"). */
    public static boolean timeCompare(String start, String end, String pattern) {
        Date s = parse(start, pattern);
        Date e = parse(end, pattern);
        return s != null && e != null && e.before(s);
    }

    /** Days from the first "yyyy-MM-dd" date to the second: ("2018-03-01", "2018-03-03") gives 2. */
    public static int DateCompare(String first, String second) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault());
        long diff = format.parse(second).getTime() - format.parse(first).getTime();
        // Rounded, so a day with a daylight-saving shift still counts as one.
        return (int) Math.round(diff / (double) DAY_MS);
    }

    /**
     * [hours, minutes] from the start to the end, both "yyyy-MM-dd HH:mm". Whole days are dropped,
     * so a sleep from 22:30 today to 06:45 tomorrow gives [8, 15].
     */
    public static int[] getTimeDifference(String start, String end) {
        Date s = parse(start, "yyyy-MM-dd HH:mm");
        Date e = parse(end, "yyyy-MM-dd HH:mm");
        if (s == null || e == null) {
            return new int[]{0, 0};
        }
        long minutes = (e.getTime() - s.getTime()) / 60000L;
        minutes = ((minutes % (24 * 60)) + 24 * 60) % (24 * 60);
        return new int[]{(int) (minutes / 60), (int) (minutes % 60)};
    }

    //==================== 以今天为起点的日期 ====================

    /** The day offset days from today, "yyyy-MM-dd": -1 is yesterday, 1 tomorrow. */
    public static String getBeforeOrAfterDay(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * The days between today and today + offset, today left out, nearest first: -3 gives
     * [yesterday, 2 days ago, 3 days ago].
     */
    public static ArrayList<String> getBeforeOrAfterDayList(int offset) {
        ArrayList<String> days = new ArrayList<String>();
        int step = offset < 0 ? -1 : 1;
        for (int i = 1; i <= Math.abs(offset); i++) {
            days.add(getBeforeOrAfterDay(i * step));
        }
        return days;
    }

    /** count consecutive days starting at today + start, "yyyy-MM-dd". */
    public static ArrayList<String> getAfterCustomDay(int start, int count) {
        ArrayList<String> days = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            days.add(getBeforeOrAfterDay(start + i));
        }
        return days;
    }

    /** Like getAfterCustomDay, where start may lie before today (a plan begun days ago). */
    public static ArrayList<String> getAfterandBeforeCustomDay(int start, int count) {
        return getAfterCustomDay(start, count);
    }

    /** Today and the 6 days after it, each "yyyy-MM-dd" followed by its week name, e.g. "2018-03-02周五". */
    public static ArrayList<String> getSevevDayWithWeekName() {
        ArrayList<String> days = new ArrayList<String>();
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            days.add(format.format(calendar.getTime()) + WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** The phone's time now: keys "year", "Month" (1-12), "Day", "hour" (0-23), "min". */
    public static HashMap<String, Integer> getLocalTime() {
        Calendar calendar = Calendar.getInstance();
        HashMap<String, Integer> time = new HashMap<String, Integer>();
        time.put("year", calendar.get(Calendar.YEAR));
        time.put("Month", calendar.get(Calendar.MONTH) + 1);
        time.put("Day", calendar.get(Calendar.DAY_OF_MONTH));
        time.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
        time.put("min", calendar.get(Calendar.MINUTE));
        return time;
    }

    //==================== 月历 ====================

    /** Number of days in the month; month is 0-based as in Calendar (0 = January). */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday of the month's first day, 1 (Sunday) to 7 (Saturday); month is 0-based. */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    //==================== 生日 ====================

    /**
     * [year, month, day] of a birthday written with any separators ("2000-10-1", "2000/10/01");
     * [2000, 10, 1] (the app's placeholder birthday) when it can't be read.
     */
    public static ArrayList<Integer> getUserYearMonthDay(String birthday) {
        ArrayList<Integer> ymd = new ArrayList<Integer>();
        String[] parts = birthday == null ? new String[0] : birthday.trim().split("[^0-9]+");
        if (parts.length >= 3 && !parts[0].isEmpty()) {
            for (int i = 0; i < 3; i++) {
                ymd.add(Integer.parseInt(parts[i]));
            }
        } else {
            ymd.add(2000);
            ymd.add(10);
            ymd.add(1);
        }
        return ymd;
    }

    /** Age in whole years today for the birthday (read as in getUserYearMonthDay). */
    public static int getAge(String birthday) {
        ArrayList<Integer> ymd = getUserYearMonthDay(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - ymd.get(0);
        int month = now.get(Calendar.MONTH) + 1;
        if (month < ymd.get(1) || (month == ymd.get(1) && now.get(Calendar.DAY_OF_MONTH) < ymd.get(2))) {
            age--;
        }
        return Math.max(age, 0);
    }

    //==================== 时长 ====================

    /** A duration as "HH:mm:ss": 3,725,000 ms gives "01:02:05". */
    public static String getFormatTime(long ms) {
        long s = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** A duration as "HH:mm:ss", like getFormatTime. */
    public static String getTimeByMs(long ms) {
        return getFormatTime(ms);
    }

    /** A duration as "HH:mm", or "HH:mm:ss" when withSeconds: 90 min gives "01:30". */
    public static String getHourTime(long ms, boolean withSeconds) {
        if (withSeconds) {
            return getFormatTime(ms);
        }
        long min = Math.max(ms, 0) / 60000;
        return String.format(Locale.US, "%02d:%02d", min / 60, min % 60);
    }

    /** A countdown clock as "HH:mm:ss"; the heart-rate training reads the minutes as the second field. */
    public static String countDown(long ms) {
        return getFormatTime(ms);
    }

    /** A duration for speech, e.g. "1小时2分5秒"; zero hours (and then zero minutes) are left out. */
    public static String getTimeStr(long ms) {
        long s = Math.max(ms, 0) / 1000;
        long h = s / 3600;
        long m = s / 60 % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(h).append("小时");
        }
        if (h > 0 || m > 0) {
            sb.append(m).append("分");
        }
        return sb.append(s % 60).append("秒").toString();
    }

    private static Date parse(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
