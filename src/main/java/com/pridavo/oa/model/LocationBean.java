/*
 * Holds one track point entirely as Strings: coordinates, a location text, three time values and a
 * residence time, each stored and returned unchanged.
 */
package com.pridavo.oa.model;

/**
 * 轨迹上的一个定位点;residence_time 为停留分钟数。
 */
public class LocationBean {

    /**
     * lat and lng are text, so map or distance math needs Double.parseDouble, which throws
     * NumberFormatException on text that is not a number and NullPointerException on null.
     */
    private String lat;
    private String lng;
    private String location;
    private String createTime;
    private String updateTime;
    private String time;
    /**
     * Also text, so summing this value over several points requires parsing each one first.
     */
    private String residence_time;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getResidence_time() {
        return residence_time;
    }

    public void setResidence_time(String residence_time) {
        this.residence_time = residence_time;
    }
}
