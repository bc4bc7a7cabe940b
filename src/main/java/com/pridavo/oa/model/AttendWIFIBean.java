/*
 * Holds one WiFi choice for check-in: a selected flag plus the router MAC and network name as
 * strings.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * 设置打卡Wifi
 */
public class AttendWIFIBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Primitive boolean, so an unset bean reads false; the accessor follows the isX pattern for
     * booleans.
     */
    private boolean bl_isCheak;
    private String route_Mac;
    private String wifi_name;

    public boolean isBl_isCheak() {
        return bl_isCheak;
    }

    public void setBl_isCheak(boolean bl_isCheak) {
        this.bl_isCheak = bl_isCheak;
    }

    public String getRoute_Mac() {
        return route_Mac;
    }

    public void setRoute_Mac(String route_Mac) {
        this.route_Mac = route_Mac;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }

}
