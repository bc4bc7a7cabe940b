/*
 * Holds one weather result as a BasicBean with a city name and a list of DailyForecastBean
 * entries, each pairing a CondBean of a condition code and day and night text with a TmpBean of
 * max and min values. Every value is a String and every nested type is static, so each level is
 * built separately and linked through setters.
 */
package com.pridavo.oa.model;

import java.util.List;

/**
 * 天气接口 HeWeather5 的一条结果,只取城市与逐日预报。
 */
public class JdWeatherBean {

    private BasicBean basic;
    /**
     * The snake_case field and accessor names make the bean property names daily_forecast, code_d,
     * txt_d and txt_n, so renaming them changes what any name-based binding sees.
     */
    private List<DailyForecastBean> daily_forecast;

    public BasicBean getBasic() {
        return basic;
    }

    public void setBasic(BasicBean basic) {
        this.basic = basic;
    }

    public List<DailyForecastBean> getDaily_forecast() {
        return daily_forecast;
    }

    public void setDaily_forecast(List<DailyForecastBean> daily_forecast) {
        this.daily_forecast = daily_forecast;
    }

    public static class BasicBean {

        private String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    public static class DailyForecastBean {

        private CondBean cond;
        private TmpBean tmp;

        public CondBean getCond() {
            return cond;
        }

        public void setCond(CondBean cond) {
            this.cond = cond;
        }

        public TmpBean getTmp() {
            return tmp;
        }

        public void setTmp(TmpBean tmp) {
            this.tmp = tmp;
        }
    }

    public static class CondBean {

        private String code_d;
        private String txt_d;
        private String txt_n;

        public String getCode_d() {
            return code_d;
        }

        public void setCode_d(String code_d) {
            this.code_d = code_d;
        }

        public String getTxt_d() {
            return txt_d;
        }

        public void setTxt_d(String txt_d) {
            this.txt_d = txt_d;
        }

        public String getTxt_n() {
            return txt_n;
        }

        public void setTxt_n(String txt_n) {
            this.txt_n = txt_n;
        }
    }

    public static class TmpBean {

        /**
         * Temperatures stay as text, so comparing or averaging them needs parsing, and
         * Integer.parseInt throws NumberFormatException on a value that is not a plain integer.
         */
        private String max;
        private String min;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }
    }
}
