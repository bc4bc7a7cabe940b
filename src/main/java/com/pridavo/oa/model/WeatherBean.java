/*
 * Holds six String values, namely location, tempertureNow, tempertureOfDay, weather, weihao and
 * picture. Plain accessors store the values as given, and unlike most beans here the class is not
 * Serializable.
 */
package com.pridavo.oa.model;

public class WeatherBean {
    private String location;
    /**
     * Both temperature fields are Strings, so any unit or sign is whatever the setter received,
     * and nothing here parses or compares them.
     */
    private String tempertureNow;
    private String tempertureOfDay;
    private String weather;
    private String weihao;
    /**
     * picture is a String with no checks, so an empty or null value is stored as given.
     */
    private String picture;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getLocation() {
        return location;
    }

    public String getTempertureNow() {
        return tempertureNow;
    }

    public String getTempertureOfDay() {
        return tempertureOfDay;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeihao() {
        return weihao;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTempertureNow(String tempertureNow) {
        this.tempertureNow = tempertureNow;
    }

    public void setTempertureOfDay(String tempertureOfDay) {
        this.tempertureOfDay = tempertureOfDay;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWeihao(String weihao) {
        this.weihao = weihao;
    }
}
