/*
 * Formats, parses and compares dates as text with SimpleDateFormat in the device's default locale
 * and time zone, creating a new formatter on every call. The pattern constants feed most methods.
 * Millisecond values are turned into text by formatDate and timeStamp2Date, and text is turned
 * back into dates or millis by stringToDate and getStringToDate. getWhichDay and getTime build
 * relative labels from string resources and hard-coded text. Most parse failures end in null, 0 or
 * the unchanged input instead of an exception, but formatDate throws on non-numeric text.
 */
package com.pridavo.oa.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import androidx.annotation.RequiresApi;

import com.pridavo.oa.MyApplication;
import com.pridavo.oa.R;
import com.pridavo.oa.widget.calendar.LunarCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间格式化工具类
 */

@SuppressLint({"SimpleDateFormat", "UseValueOf"})
public class DateUtils {
    /**
     * 默认时间格式
     **/
    public static final String FORMAT_TIMESTAMP = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_TIMESTAMP_I = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YYYYM_Ym = "yyyy-M";
    public static final String FORMAT_YYYYMM_Ym = "yyyy-MM";
    public static final String FORMAT_HH = "HH";
    public static final String FORMAT_HHMMSS = "HH:mm:ss";
    public static final String FORMAT_HHMM = "HH:mm";
    public static final String FORMAT_MMDD_HHMM = "MM-dd HH:mm";
    public static final String FORMAT_YYYYMMDD = "yyyy-MM-dd";
    public static final String FORMAT_MMDD2 = "MM-dd";
    public static final String FORMAT_MMDD = "MM月dd日";
    public static final String FORMAT_YYYYMMDD_HZ = "yyyy年MM月dd日";
    // Public and mutable list, filled with nine patterns by the static block below.
    public static List<String> formatSet = new ArrayList<>();

    static {
        formatSet.add(FORMAT_TIMESTAMP);
        formatSet.add(FORMAT_TIMESTAMP_I);
        formatSet.add("yyyyMMddHHmmss");
        formatSet.add(FORMAT_YYYYMMDD);
        formatSet.add(FORMAT_YYYYMM_Ym);
        formatSet.add(FORMAT_HHMMSS);
        formatSet.add(FORMAT_HHMM);
        formatSet.add(FORMAT_MMDD_HHMM);
        formatSet.add(FORMAT_HH);
    }

    /**
     * 获取当前本地时间
     *
     * @return 按 format 格式化的当前时间
     */
    public static String getNowDate(String format) {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * 获取偏移若干个月后的当前时间
     *
     * @param format      时间格式
     * @param beforeCount 偏移的月数
     */
    public static String getLastMonthDate(String format, int beforeCount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // A negative beforeCount moves back in time; Calendar clamps the day of month, so the 31st
        // moved by one month lands on the last day of a shorter month.
        calendar.add(Calendar.MONTH, beforeCount);
        Date date = calendar.getTime();
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * 按指定格式格式化日期
     */
    public static String getFormatDate(Date today, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        String time = df.format(today);
        return time;
    }

    /**
     * 按指定格式解析字符串，解析失败返回 null
     */
    public static Date stringToDate(String timeString, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over instead of failing; only unparseable text leaves date null.
            date = formatter.parse(timeString);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * 判断是24小时还是12小时
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public static boolean is24Hours(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static Date getGapDate(long currentTime) {
        String sDate = "";
        Date date = null;
        SimpleDateFormat dtLong = new SimpleDateFormat(FORMAT_TIMESTAMP);

        // Formatting to whole seconds and parsing back drops the milliseconds: an instant 789 ms
        // past a second comes back as that second with 000 ms.
        sDate = dtLong.format(new Long(currentTime));
        try {

            date = dtLong.parse(sDate);

        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return date;

    }

    /**
     * 获取今天星期几
     */
    public static String getDayOfWeek(Context context) {
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and each value maps to its string
        // resource.
        Calendar cal = Calendar.getInstance();
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return context.getString(R.string.Sunday);
            case Calendar.MONDAY:
                return context.getString(R.string.Monday);
            case Calendar.TUESDAY:
                return context.getString(R.string.Tuesday);
            case Calendar.WEDNESDAY:
                return context.getString(R.string.Wednesday);
            case Calendar.THURSDAY:
                return context.getString(R.string.Thursday);
            case Calendar.FRIDAY:
                return context.getString(R.string.Friday);
            case Calendar.SATURDAY:
                return context.getString(R.string.Saturday);
        }
        return "";
    }

    /**
     * 计算两个日期之间相差的天数
     */
    public static int daysBetween(Date date1, Date date2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        // Adding the zone and DST offsets turns each instant into local wall-clock millis, so day
        // boundaries follow local time.
        long timestart = cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        cal.setTime(date2);
        long timeend = cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        // Integer division truncates toward zero: two midnights 48 hours apart give 172800000 /
        // 86400000 = 2, while a gap 36 hours back gives -1, not -2.
        return Integer.parseInt(String.valueOf((timeend - timestart) / (1000 * 60 * 60 * 24)));
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public static String getWhichDay(String currentDate, Context context) {
        try {
            if (currentDate == null || currentDate.isEmpty()) return "";
            // Strips a trailing ".0" fraction, as in "... 08:30:00.0", so the text matches
            // FORMAT_TIMESTAMP.
            if (currentDate.endsWith(".0")) {
                currentDate = currentDate.substring(0, currentDate.length() - 2);
            }
            Date before = stringToDate(currentDate, FORMAT_TIMESTAMP);
            // today is local midnight of the current day and day is midnight of the input's date
            // part, so the gap counts whole calendar days.
            Date today = getSystemString(FORMAT_YYYYMMDD);
            Date day = stringToDate(currentDate.split(" ")[0], FORMAT_YYYYMMDD);
            int dayGap = daysBetween(today, day);
            // Gaps from -2 to 2 become a day label plus HH:mm; the labels for -2, 1 and 2 are
            // hard-coded, while yesterday and today come from resources.
            if (dayGap == -2) {
                currentDate = "前天 " + getFormatDate(before, FORMAT_HHMM);
            } else if (dayGap == -1) {
                currentDate = context.getString(R.string.yesterday)
                        + " " + getFormatDate(before, FORMAT_HHMM);
            } else if (dayGap == 0) {
                currentDate = context.getString(R.string.today) + " "
                        + getFormatDate(before, FORMAT_HHMM);
            } else if (dayGap == 1) {
                currentDate = "明天 " + getFormatDate(before, FORMAT_HHMM);
            } else if (dayGap == 2) {
                currentDate = "后天 " + getFormatDate(before, FORMAT_HHMM);
            } else {
                // Outside that range, the year is left out only when the input falls in the
                // current year.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                if (getFormatDate(before, "yyyy").equals(year + "")) {
                    currentDate = getFormatDate(before, FORMAT_MMDD_HHMM);
                } else {
                    currentDate = getFormatDate(before, FORMAT_TIMESTAMP_I);
                }
            }
        } catch (Exception e) {

        }
        // On any failure, such as unparseable input leaving before null, the input is returned
        // with only the ".0" removed.
        return currentDate;

    }

    @SuppressLint("SimpleDateFormat")
    public static long getStringToDate(String dateString, int i) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_TIMESTAMP);
        SimpleDateFormat minuteFormat = new SimpleDateFormat(FORMAT_TIMESTAMP_I);
        SimpleDateFormat dayFormat = new SimpleDateFormat(FORMAT_YYYYMMDD);
        Date date = null;
        long dateN = 0;
        try {
            // Tries the full timestamp pattern, then the minute pattern, then the day pattern; the
            // first that parses wins, and if all three fail the result is 0.
            date = dateFormat.parse(dateString);
            dateN = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                date = minuteFormat.parse(dateString);
                dateN = date.getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
                try {
                    date = dayFormat.parse(dateString);
                    dateN = date.getTime();
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
            }

        }
        // When i is 11 the millis are divided by 1000, truncating to whole seconds; any other i
        // returns milliseconds.
        if (i == 11) {
            return dateN / 1000;
        } else {
            return dateN;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static long getStringToDate(String dateString, int i, String pattern) {
        // Single-pattern variant; a parse failure yields 0 in either unit.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        long dateN = 0;
        try {
            date = dateFormat.parse(dateString);
            dateN = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (i == 11) {
            return dateN / 1000;
        } else {
            return dateN;
        }
    }

    public static String getSystemDate() {
        Date today = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = df.format(today);
        return time;
    }

    // Re-parses today's "yyyy-MM-dd" text with the given pattern; with FORMAT_YYYYMMDD this is
    // local midnight today, and a ParseException gives null.
    public static Date getSystemString(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = formatter.parse(getSystemDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDate(String milSecond) {
        if (milSecond == null) return "";
        // Long.parseLong throws NumberFormatException for non-numeric text, which propagates to
        // the caller.
        long millis = Long.parseLong(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(millis);
        return format.format(date);
    }

    public static String formatDate(String milSecond, String pattern) {
        if (milSecond == null) return "";
        long millis = Long.parseLong(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date(millis);
        return format.format(date);
    }

    public static boolean dateCompare(String endtime, String stime) {
        // Lexicographic comparison matches date order only for zero-padded yyyy-MM-dd text; the
        // result is true only when endtime is strictly after stime's date part, so the same day
        // gives false.
        int order = endtime.compareTo(stime.split(" ")[0]);
        if (order > 0) return true;
        return false;
    }

    public static String StringToFormat(String dateString, String format, String toFormat) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String formatDate = dateString;
        try {
            // If either pattern or the parse fails, dateString is returned unchanged.
            Date date = dateFormat.parse(dateString);
            SimpleDateFormat toDateFormat = new SimpleDateFormat(toFormat);
            formatDate = toDateFormat.format(date);
        } catch (Exception e) {
        }
        return formatDate;
    }

    /**
     * 获取今天星期几
     */
    public static String getDayOfWeek() {
        // Same mapping as getDayOfWeek(Context), using the application context for the resources.
        Calendar cal = Calendar.getInstance();
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return MyApplication.getContext().getString(R.string.Sunday);
            case Calendar.MONDAY:
                return MyApplication.getContext().getString(R.string.Monday);
            case Calendar.TUESDAY:
                return MyApplication.getContext().getString(R.string.Tuesday);
            case Calendar.WEDNESDAY:
                return MyApplication.getContext().getString(R.string.Wednesday);
            case Calendar.THURSDAY:
                return MyApplication.getContext().getString(R.string.Thursday);
            case Calendar.FRIDAY:
                return MyApplication.getContext().getString(R.string.Friday);
            case Calendar.SATURDAY:
                return MyApplication.getContext().getString(R.string.Saturday);
        }
        return "";
    }

    public static String getTime(String time) {

        Calendar mycalendar = Calendar.getInstance();
        int now_day = mycalendar.get(Calendar.DATE);
        // now is captured before mycalendar is reused for the input time, so this order must stay.
        long now = mycalendar.getTimeInMillis();
        Date date = stringToDate(time, DateUtils.FORMAT_TIMESTAMP);
        // Text that does not match FORMAT_TIMESTAMP is returned as given.
        if (date == null) return time;
        mycalendar.setTime(date);
        long then = mycalendar.getTimeInMillis();
        // period is in seconds and positive for past times; a future time gives a negative period
        // and falls to the last branch, returning the text unchanged.
        long period = (now - then) / 1000;

        StringBuffer strBuffer = new StringBuffer();
        // Buckets by elapsed seconds: 150 gives "2" plus the ago text, 5400 gives 1 hour, 100000
        // gives the yesterday text, and 3 to 7 days gives the whole day count.
        if (period >= 0 && period < 60) {
            strBuffer.append(MyApplication.getContext().getString(R.string.just));
        } else if (period >= 60 && period < 3600) {
            long minutes = period / 60;
            strBuffer.append(minutes + " " + MyApplication.getContext().getString(R.string.ago));
        } else if (period >= 3600 && period < 3600 * 24) {
            long hours = period / 3600;
            strBuffer.append(hours + " " + MyApplication.getContext().getString(R.string.hourago));
        } else if (period >= 3600 * 24 && period < 3600 * 24 * 2) {
            strBuffer.append(MyApplication.getContext().getString(R.string.yday));
        } else if (period >= 3600 * 24 * 2 && period < 3600 * 24 * 3) {
            strBuffer.append(MyApplication.getContext().getString(R.string.dby) + " " +
                    DateUtils.StringToFormat(time, DateUtils.FORMAT_TIMESTAMP, DateUtils
                            .FORMAT_HHMM));
        } else if (period >= 3600 * 24 * 3 && period < 3600 * 24 * 7) {
            long days = period / (3600 * 24);
            strBuffer.append(days + MyApplication.getContext().getString(R.string.sns_time));
        } else {
            strBuffer.append(time);
        }
        return strBuffer.toString();
    }

    /**
     * 获取当前农历日期
     */
    public static String getLunarDay() {
        LunarCalendar Lunar = new LunarCalendar();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to pass months 1 to 12.
        String LunarDate = Lunar.getLunarDate(now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DATE), false);
        return LunarDate;
    }

    /**
     * 获取当前农历月份
     */
    public static String getLunarMouth() {
        LunarCalendar Lunar = new LunarCalendar();
        Calendar now = Calendar.getInstance();
        // Passes the zero-based Calendar.MONTH unchanged, so January is 0.
        String LunarDate = Lunar.getLunarM(now.get(Calendar.MONTH));
        return LunarDate;
    }

    public static boolean TimeIsMoreDiffValue(long before, long after, int diff) {
        long diffValue = 0;
        //格式化时间
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_TIMESTAMP);
        // The round trip through text truncates both instants to whole seconds before comparing:
        // before 1000 and after 62500 become 1000 and 62000, a difference of 61000.
        String beforeText = timeStamp2Date(before, FORMAT_TIMESTAMP);
        String afterText = timeStamp2Date(after, FORMAT_TIMESTAMP);
        try {
            Date beforeDate = dateFormat.parse(beforeText);
            Date afterDate = dateFormat.parse(afterText);
            long afterMillis = afterDate.getTime();
            long beforeMillis = beforeDate.getTime();
            diffValue = afterMillis - beforeMillis;
            // diff is in milliseconds and is compared inclusively, so 61000 against 60000 returns
            // true.
            if (diffValue >= diff) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;

    }

    // The argument is used as milliseconds since the epoch; a null or empty format falls back to
    // the FORMAT_TIMESTAMP pattern.
    public static String timeStamp2Date(long seconds, String format) {
        if (format == null || format.isEmpty()) format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(seconds));
    }


}
