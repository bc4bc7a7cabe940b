/*
 * Formats numbers to one decimal place and finds the power of ten of a positive float.
 */
package com.pridavo.oa.utils;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;

public class Utility {

    public static String formatFloat(double f)
    {
        // The pattern "0.0" keeps one decimal and at least one integer digit, so 0.25 gives "0.2"
        // and 3.14159 gives "3.1".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(f);
    }

    /**
     * 计算值的指数是多少，比如7551为3
     * @param value
     * @return
     */
    @SuppressLint("FloatMath")
    public static int getScale(float value) {
        if (value >= 1 && value < 10) {
            return 0;
        } else if (value >= 10) {
            // Each step divides by 10 and adds 1 until the value falls in [1, 10); values below 1
            // multiply by 10 and subtract 1, so 0.05 gives getScale(5) - 2 = -2.
            return (getScale(value / 10) + 1);
        } else {
            return (getScale(value * 10) - 1);
        }
    }
}
