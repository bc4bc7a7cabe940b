/*
 * Formats chat message times and converts between millisecond timestamps and a
 * seconds-with-fraction string form. isCheHui, getTime(long) and getTime(Long, Long) accept
 * 10-digit second values and multiply them by 1000. getTime(long) and getMonth build relative
 * labels against today's midnight from getTimesmorning. getTime(Long, Long) builds period-of-day
 * labels and falls back to the two-argument getTime and getYearTime. Formats use the default
 * locale and time zone, and apart from the fixed dayNames table no state is kept.
 */
package com.jalnelor.chatdemo.utils;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    // 日期格式定义
    public static final String FORMAT_TIMESTAMP = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_TIMESTAMP_I = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_HHMM = "HH:mm";
    public static final String FORMAT_HHMMSS = "HH:mm:ss";
    public static final String FORMAT_MMDD = "MM月dd日";
    public static final String FORMAT_MMDD_HHMM = "MM-dd HH:mm";
    public static final String FORMAT_MMDD1 = "MM/dd";

    public static final String FORMAT_YYYYMMDD_Hm = "yyyy年MM月dd日 HH:mm";

    public static final String FORMAT_YYYYMMDD_HM = "yyyy年MM月dd日 HH:mm:ss";

    public static final String FORMAT_YYYYMMDD_HZ = "yyyy年MM月dd日";

    public static final String FORMAT_YYYYMMDD = "yyyy-MM-dd";
    public static final String FORMAT_YYYYMMDD1 = "yyyy/MM/dd";
    public static final String FORMAT_YYYYMM = "yyyy年MM月";
    public static final String FORMAT_YYMMdd = "yyMMdd";
    public static final String FORMAT_YYYYMMDD_HH24 = "yyyyMMddHHmmss";
    public static final String FORMAT_YYYYMM_Ym = "yyyy-MM";
    public static final String FORMAT_YYYYM_Ym = "yyyy-M";

    /**
     * Indexed by DAY_OF_WEEK - 1, because Calendar numbers Sunday as 1.
     */
    static String[] dayNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };


    /**
     * Current time in epoch milliseconds.
     */
    public static Long getNormolLongTime(){
        return new Date().getTime();
    }

    /**
     * 把正常的时间戳转为dx规定的时间戳
     * @param time
     * @return
     */
    public static String getMyStringTime(Long time){
        // time*1000/1E06 equals time/1000, turning milliseconds into seconds with six decimals,
        // e.g. 1500000000123 gives "1500000000.123000". The decimal separator is always a period.
        return new DecimalFormat("#.000000", new DecimalFormatSymbols(Locale.US)).format(time*1000/1E06) + "";
    }

    /**
     * Same conversion as the Long overload after parsing; a non-numeric string throws
     * NumberFormatException.
     */
    public static String getMyStringTime(String timeText){
        Long time = Long.parseLong(timeText);
        return new DecimalFormat("#.000000", new DecimalFormatSymbols(Locale.US)).format(time*1000/1E06) + "";
    }

    /**
     * 把dx规定的时间戳转为正常的时间戳
     * @param time
     * @return
     */
    public static Long getMyLongTime(String time){
        // Inverse of getMyStringTime: parses seconds, shifts three decimal places and truncates,
        // e.g. "1500000000.123000" gives 1500000000123. BigDecimal.valueOf works from the double's
        // shortest decimal string, so the digits shift exactly before truncation.
        double seconds = Double.parseDouble(time);
        return BigDecimal.valueOf(seconds).movePointRight(3).longValue();
    }

    // I. 各种数据格式的时间的转换.
    // 1. 根据长整型返回符合格式时间串.
    @SuppressLint("SimpleDateFormat")
    public static String longToString(Long lngDate, String strFormat) {
        // Builds a new SimpleDateFormat on each call, so no formatter is shared between threads;
        // it uses the default locale and zone.
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        return sdf.format(lngDate.longValue());
    }

    public static boolean isCheHui(long timestamp){
        long timeMillis=timestamp;
        // True once more than 300 seconds have passed since the timestamp; exactly 300 seconds or
        // a future time gives false. Ten-digit values are taken as seconds, e.g. 1500000000
        // becomes 1500000000000 ms.
        if(String.valueOf(timeMillis).length()==10)
        {
            timeMillis = timestamp * 1000;
        }
        Calendar calendar = Calendar.getInstance();
        int d = calendar.get(Calendar.DATE);
        long timeInMillis = calendar.getTimeInMillis();

        long secondsAgo = (timeInMillis - timeMillis) / 1000;
        if(secondsAgo>300){
            return true;
        }
        return false;
    }


    /**
     * 根据当前时间移动消息时间
     * 
     * @param timestamp
     * @return
     */
    public static String getTime(long timestamp) {
        // Label ladder: under a minute 刚刚, under an hour N分钟前 (150 s gives 2分钟前). Otherwise it
        // compares calendar days against today's midnight: today gives a 12-hour time with its
        // AM/PM marker, up to 24 h before midnight gives 昨天, up to 7 days gives the weekday name,
        // older in the same year gives MM/dd, and other years give yyyy/MM/dd. Future timestamps
        // give a negative secondsAgo and land in the calendar branch.
        long timeMillis=timestamp;
        if(String.valueOf(timeMillis).length()==10)
        {
            timeMillis = timestamp * 1000;
        }

    	 Calendar calendar = Calendar.getInstance();
       	 int d = calendar.get(Calendar.DATE);
       	 long timeInMillis = calendar.getTimeInMillis();
       	    long secondsAgo = (timeInMillis - timeMillis) / 1000;
    	    StringBuilder tmStr = new StringBuilder();
       	    	 
    	 if (secondsAgo >= 0 && secondsAgo < 60 ) {
    		  tmStr.append("刚刚");
    	  } else if (secondsAgo >= 60 && secondsAgo < 60 * 60) {
    		  tmStr.append((secondsAgo / 60) + "" + "分钟前");
    	  }else {
               DateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
               Calendar calendarA = Calendar.getInstance();  
               Calendar calendarB = Calendar.getInstance();  
                 
               try {  
                   // Formatting and reparsing through yyyy-MM-dd truncates both times to local
                   // midnight; only their YEAR fields are compared afterwards.
                   calendarA.setTime(format.parse(format.format(timeInMillis)));  
                   calendarB.setTime(format.parse(format.format(timeMillis)));  
                 }   
               catch (ParseException e) {  
                   e.printStackTrace();  
                 }  
               long timesmorning = getTimesmorning();
               if(calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR))
               {
                	   if(timeMillis - timesmorning > 0)
                	   {
                		   tmStr.append(TimeUtil.longToString(Long.valueOf(timeMillis), "a hh:mm"));
                	   }
                	   else
                	   {
                		// Distance from the message back to today's midnight; e.g. 23:00 on the
                		// day before yesterday is 25 hours before, which exceeds 86400000 ms and
                		// so shows a weekday instead of 昨天.
                		long msBeforeMidnight = timesmorning-timeMillis;
                		if(msBeforeMidnight < 86400000 )
                		{
                			tmStr.append("昨天");
                		}
                		else
                		{
                			// 86400000 * 7 is 604800000, which still fits in an int.
                			if(msBeforeMidnight < 86400000 * 7 )
                			{
                				tmStr.append(TimeUtil.longToString(Long.valueOf(timeMillis), "EEEE"));
                			}
                			else
                			{
                				tmStr.append(TimeUtil.longToString(Long.valueOf(timeMillis), "MM/dd"));
                			}
                		}
                	   }
               }
               else
               {
               	tmStr.append(TimeUtil.longToString(Long.valueOf(timeMillis), "yyyy/MM/dd"));
               }	
    	  }
    	  return tmStr.toString();
    }
    /**
     * Labels a millisecond timestamp 本周 when it is less than seven days before today's midnight, a
     * test that any later time, today or future, also passes. Next it gives 本月 when year and month
     * match today's, else a yyyy-MM label. This method does not convert ten-digit second values.
     */
    public static String getMonth(long timestamp) {
        long timeMillis=timestamp;
    	 Calendar calendar = Calendar.getInstance();
       	 int d = calendar.get(Calendar.DATE);
       	 long timeInMillis = calendar.getTimeInMillis();
       	    long secondsAgo = (timeInMillis - timeMillis) / 1000;
    	    StringBuilder tmStr = new StringBuilder();
               DateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
               Calendar calendarA = Calendar.getInstance();  
               Calendar calendarB = Calendar.getInstance();  
                 
               try {  
                   calendarA.setTime(format.parse(format.format(timeInMillis)));  
                   calendarB.setTime(format.parse(format.format(timeMillis)));  
                 }   
               catch (ParseException e) {  
                   e.printStackTrace();  
                 }  
               long msBeforeMidnight = getTimesmorning()-timeMillis;
               if(msBeforeMidnight < 86400000 * 7 )
               {
            	   return "本周";
               }
               if(calendarB.get(Calendar.YEAR) == calendarA.get(Calendar.YEAR)
                       && calendarB.get(Calendar.MONTH) == calendarA.get(Calendar.MONTH))
               {
            	   return "本月";
               }
               tmStr.append(TimeUtil.longToString(Long.valueOf(timeMillis), "yyyy-MM"));
    	  return tmStr.toString();
    }
    /**
     * Today's local midnight in epoch milliseconds, the shared cutoff for getTime(long) and
     * getMonth.
     */
    private static Long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
    
    public static String getTime(Long time,Long minTime) {
       
	    String mDescribe = "";
	    // Returns null when minTime is given and time is less than 120000 ms (two minutes) after
	    // it. The check runs before the ten-digit seconds conversion, so both values are compared
	    // as passed in.
	    if(minTime!=null&&time-minTime<120000l){
	    	return null;
	    }
    	
	    if (time.toString().length() == 10) {
	        time = time * 1000;
	    }
	    Calendar nowCal = Calendar.getInstance();
	    Calendar timeCal =  Calendar.getInstance();
	    timeCal.setTimeInMillis(time);
	    
	    int hour = timeCal.get(Calendar.HOUR_OF_DAY);
	    // Period words by hour: 0-5 凌晨, 6-11 上午, 12 中午, 13-17 下午, 18-23 晚上; the word is built into
	    // both fallback patterns.
	    if (hour >= 0 && hour < 6) {
	        mDescribe = "凌晨";
	    } else if (hour >= 6 && hour < 12) {
	        mDescribe = "上午";
	    } else if (hour == 12) {
	        mDescribe = "中午";
	    } else if (hour > 12 && hour < 18) {
	        mDescribe = "下午";
	    } else if (hour >= 18) {
	        mDescribe = "晚上";
	    }
	    // The period word comes before the 24-hour HH:mm field, e.g. 15:30 on 3 May gives 5月3日
	    // 下午15:30.
	    String pattern = "M月d日 " + mDescribe + "HH:mm";
	    String yearPattern = "yyyy年M月d日 " + mDescribe + "HH:mm";
	    // 某年某月某日 某时 某分
	
	    String label = null;
	    boolean isThisYear = nowCal.get(Calendar.YEAR) == timeCal.get(Calendar.YEAR);
	    // 判断某个人发送的信息时间比我本地时间要早一年就认为是去年了不进行比较
	    // 今年
	    if (isThisYear) {
	        String otime = null;
	        // 本月
	        if (nowCal.get(Calendar.MONTH) == timeCal.get(Calendar.MONTH)) {
	            // The same-month day difference picks the label: 0 gives the period word plus
	            // HH:mm, 1 gives 昨天, and 2 to 6 give a weekday name only within the same
	            // WEEK_OF_YEAR and not on Sunday. All other cases use the month-day pattern,
	            // including yesterday in the previous month and future days.
	            switch (nowCal.get(Calendar.DATE) - timeCal.get(Calendar.DATE)) {
	                case 0:
	                    otime = mDescribe + " " + getHourAndMin(time);
	                    break;
	                case 1:
	                    otime = "昨天 " + getHourAndMin(time);
	                    break;
	                case 2:
	                case 3:
	                case 4:
	                case 5:
	                case 6:
	            	   // Week membership follows the default locale's first day of the week.
	            	   if(nowCal.get(Calendar.WEEK_OF_YEAR)==timeCal.get(Calendar.WEEK_OF_YEAR))
                       {
	            		   if (timeCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {

	     	                    // The weekday and time are joined with no separator, e.g. 周三14:05.
	     	                    otime = (dayNames[timeCal.get(Calendar.DAY_OF_WEEK) - 1]
	                                    + "" + getHourAndMin(time));
	                           } else {
	                        	   otime = getTime(time, pattern);
	                           }
			           }
                       else
                       {
                   	       otime = getTime(time, pattern);
                       }
	                    break;
	                default:
	                    otime = getTime(time, pattern);
	                    break;
	            }
	        } else {
	            otime = getTime(time, pattern);
	
	        }
	        label = otime;
	    } else {
	        // Other years use yearPattern, which adds the full year in front.
	        label = getYearTime(time, yearPattern);
	
	    }
	    return label;
	}

    /**
     * Returns a 24-hour HH:mm string in the default zone.
     */
    public static String getHourAndMin(long time) {
    	SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * getTime(long, String) and getYearTime do the same thing: both format with the given pattern
     * in the default locale and zone.
     */
    public static String getTime(long time, String fommat) {
    	SimpleDateFormat format = new SimpleDateFormat(fommat);
        //HH:mm表示24小时，hh:mm表示12小时
        return format.format(new Date(time));
    }

    public static String getYearTime(long time, String fommat) {
        SimpleDateFormat format = new SimpleDateFormat(fommat);
        //HH:mm表示24小时，hh:mm表示12小时
        return format.format(new Date(time));
    }

}
