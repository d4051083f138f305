package com.velsatra.support;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化
 */
public class DateFormatHelper {
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "HH:mm:ss";
    /** 录像文件名中的日期时间，如 "20240101_123000"，去掉"_"后为 stringToDateStr/stringToTimeStr 的输入 */
    public static final String SOURCE_PATTERN = "yyyyMMddHHmmss";

    public enum DateFormat {
        /** 文件名用，如 "20240101_123000" */
        DATA_16("yyyyMMdd_HHmmss"),
        /** 显示用，如 "2024-01-01 12:30:00" */
        DATA_18("yyyy-MM-dd HH:mm:ss");

        public final String pattern;

        DateFormat(String pattern) {
            this.pattern = pattern;
        }
    }

    /** 毫秒时间按指定格式输出 */
    public static String getDateForTimes(long timeMs, DateFormat format) {
        return format(timeMs, format.pattern);
    }

    /** 毫秒时间的日期部分，如 "2024-01-01" */
    public static String getDateForTimes(long timeMs) {
        return format(timeMs, DATE_PATTERN);
    }

    /** 毫秒时间的时间部分，如 "12:30:00" */
    public static String stringForTime(long timeMs) {
        return format(timeMs, TIME_PATTERN);
    }

    /**
     * 时长格式化，不足一小时为 "mm:ss"，否则为 "H:mm:ss"
     * @param durationMs 时长毫秒数
     */
    public static String getDuration(long durationMs) {
        long totalSeconds = durationMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** "yyyyMMddHHmmss" 转日期 "yyyy-MM-dd"，无法解析时抛出 ParseException */
    public static String stringToDateStr(String source) throws ParseException {
        return reformat(source, DATE_PATTERN);
    }

    /** "yyyyMMddHHmmss" 转时间 "HH:mm:ss"，无法解析时抛出 ParseException */
    public static String stringToTimeStr(String source) throws ParseException {
        return reformat(source, TIME_PATTERN);
    }

    private static String format(long timeMs, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMs));
    }

    private static String reformat(String source, String pattern) throws ParseException {
        Date date = new SimpleDateFormat(SOURCE_PATTERN, Locale.US).parse(source);
        return format(date.getTime(), pattern);
    }
}
