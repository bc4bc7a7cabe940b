/*
 * Decides whether a calendar date is one of the 24 solar terms. It computes the sun's apparent
 * ecliptic longitude at the start and at the end of that date in UTC+8, and checks whether the
 * longitude crosses a multiple of 15 degrees in between. The constructor fixes the start of the
 * day; getSolartermsMsg samples sunLongitude twice and maps the crossed boundary to a name.
 */
package com.pridavo.oa.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 二十四节气。
 * 节气是太阳视黄经每走 15 度的时刻：黄经 0 度为春分，15 度清明 …… 345 度惊蛰。
 * 按北京时间，某一天内太阳视黄经越过 15 度的整数倍，这一天就是那个节气。
 * 太阳位置用低精度公式计算（误差约 0.01 度，约合 15 分钟）。
 */
public class SolarTermsUtil {

    /**
     * 按太阳视黄经排列：下标 i 对应 i * 15 度
     */
    private static final String[] SOLAR_TERMS = {
            "春分", "清明", "谷雨", "立夏", "小满", "芒种",
            "夏至", "小暑", "大暑", "立秋", "处暑", "白露",
            "秋分", "寒露", "霜降", "立冬", "小雪", "大雪",
            "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"};

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 这一天（北京时间）0 点的时刻
     */
    private final long mDayStart;

    public SolarTermsUtil(Calendar calendar) {
        // Only year, month and day are taken from the argument, read in its own time zone, then
        // rebuilt as midnight in GMT+08:00. clear() first zeroes the hour, minute, second and
        // milliseconds.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        day.clear();
        day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDayStart = day.getTimeInMillis();
    }

    /**
     * 这一天是节气时返回节气名（如"清明"），否则返回空串
     */
    public String getSolartermsMsg() {
        double start = sunLongitude(mDayStart);
        double end = sunLongitude(mDayStart + DAY_MILLIS);
        // 一天内黄经约走 1 度，最多越过一个 15 度的整数倍
        int startIndex = (int) Math.floor(start / 15);
        // Example: 14.6° gives index 0 and 15.6° gives 1, so the day is SOLAR_TERMS[1], 清明. At the
        // wrap, 359.5° gives 23 and 0.5° gives 0, which is raised to 24, and 24 % 24 picks 春分.
        int endIndex = (int) Math.floor(end / 15);
        if (endIndex < startIndex) {
            // 越过 360 度回到 0 度（春分）
            endIndex += 24;
        }
        if (endIndex != startIndex) {
            return SOLAR_TERMS[endIndex % 24];
        }
        return "";
    }

    /**
     * 某一时刻太阳的视黄经（度，0~360）
     */
    private static double sunLongitude(long millis) {
        // 儒略日，另加约 69 秒的力学时与世界时之差
        double jd = millis / (double) DAY_MILLIS + 2440587.5 + 69.0 / 86400;
        // Julian centuries since the J2000.0 epoch (JD 2451545.0).
        double t = (jd - 2451545.0) / 36525;
        // l0 is the sun's mean longitude and m its mean anomaly. c is the equation of center,
        // which is added to reach the true longitude.
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m)
                + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        // The constant and the omega term correct the true longitude for aberration and nutation,
        // giving the apparent longitude.
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        // Java's % keeps the sign of the dividend, so negative results are shifted into the range
        // 0–360.
        lambda %= 360;
        if (lambda < 0) {
            lambda += 360;
        }
        return lambda;
    }
}
