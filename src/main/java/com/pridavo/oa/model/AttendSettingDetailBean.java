/*
 * Holds an attendance setting as one flat bean of strings: the same is* switches, work-time,
 * range, location and GPS and WiFi fields as AttendSettingBean, with the six atime, atime Setother
 * and commute slots stored directly as fields instead of in nested holders, plus a workdate. It
 * has no sid field and no nested objects, so it serializes as a single object. A caller filling it
 * from AttendSettingBean has to copy each numbered slot out of the matching holder by hand.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * 打卡详细设置
 */
public class AttendSettingDetailBean implements Serializable {
    /**
     * Fixed at 1L; retyping a field still breaks loading of older serialized copies even with this
     * id unchanged, and a renamed field loads as null.
     */
    private static final long serialVersionUID = 1L;
    private String isLeave;
    private String isGo;
    private String isTrip;
    private String isDuty;
    private String isOvertime;
    /**
     * Capitalized field name; through the getUid and setUid accessors the property is seen as uid,
     * while tools that read fields directly see Uid.
     */
    private String Uid;//用户ID
    private String title;//考勤机名称

    private String worktimeF;//上班时间
    private String worktimeB;
    private String workafterF;//下班时间
    private String workafterB;
    private String ranges;//签到距离范围
    private String location;//位置
    /**
     * Kept as text, so the two modes in its comment must be matched as strings.
     */
    private String isOut;//签到时间 0 只需要签到时间  1需要位置信息

    //打卡时间是否启用
    private String atime1Setother;
    private String atime2Setother;
    private String atime3Setother;
    private String atime4Setother;
    private String atime5Setother;
    private String atime6Setother;
    //打卡时间
    private String atime1;
    private String atime2;
    private String atime3;
    private String atime4;
    private String atime5;
    private String atime6;
    /**
     * Six numbered commute values beside the atime slots; like them they are unchecked text.
     */
    private String commute1;
    private String commute2;
    private String commute3;
    private String commute4;
    private String commute5;
    private String commute6;
    private String locationOn;//1表示Gps，0表示关闭
    private String wifiOn;//1表示打开，0表示关闭
    /**
     * As in AttendSettingBean, several MACs share one comma-separated string, so a lookup must
     * split it; an empty string split on ',' gives one empty entry, not none.
     */
    private String wifiAddr;//wifi mac 多个mac地址用逗号隔开
    private String wifiName;//wifi 名称

    /**
     * Kept as a single string; nothing here parses or validates its format.
     */
    private String workdate;//上班日

    public String getIsLeave() {
        return isLeave;
    }

    public void setIsLeave(String isLeave) {
        this.isLeave = isLeave;
    }

    public String getIsGo() {
        return isGo;
    }

    public void setIsGo(String isGo) {
        this.isGo = isGo;
    }

    public String getIsTrip() {
        return isTrip;
    }

    public void setIsTrip(String isTrip) {
        this.isTrip = isTrip;
    }

    public String getIsOvertime() {
        return isOvertime;
    }

    public void setIsOvertime(String isOvertime) {
        this.isOvertime = isOvertime;
    }

    public String getIsDuty() {
        return isDuty;
    }

    public void setIsDuty(String isDuty) {
        this.isDuty = isDuty;
    }

    public String getUid() {
        return Uid;
    }

    public String getTitle() {
        return title;
    }

    public String getAtime1Setother() {
        return atime1Setother;
    }

    public String getAtime1() {
        return atime1;
    }

    public String getAtime2Setother() {
        return atime2Setother;
    }

    public String getAtime2() {
        return atime2;
    }

    public String getAtime3Setother() {
        return atime3Setother;
    }

    public String getAtime3() {
        return atime3;
    }

    public String getAtime4Setother() {
        return atime4Setother;
    }

    public String getAtime4() {
        return atime4;
    }

    public String getAtime5Setother() {
        return atime5Setother;
    }

    public String getAtime5() {
        return atime5;
    }

    public String getAtime6Setother() {
        return atime6Setother;
    }

    public String getAtime6() {
        return atime6;
    }

    public String getWorktimeF() {
        return worktimeF;
    }

    public String getWorktimeB() {
        return worktimeB;
    }

    public String getWorkafterF() {
        return workafterF;
    }

    public String getWorkafterB() {
        return workafterB;
    }

    public String getLocation() {
        return location;
    }

    public String getRanges() {
        return ranges;
    }

    public String getIsOut() {
        return isOut;
    }

    public String getLocationOn() {
        return locationOn;
    }

    public String getWifiOn() {
        return wifiOn;
    }

    public String getWifiAddr() {
        return wifiAddr;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWorkdate() {
        return workdate;
    }

    public String getCommute1() {
        return commute1;
    }

    public String getCommute2() {
        return commute2;
    }

    public String getCommute3() {
        return commute3;
    }

    public String getCommute4() {
        return commute4;
    }

    public String getCommute5() {
        return commute5;
    }

    public String getCommute6() {
        return commute6;
    }

    /**
     * Assigns the field without this. because the parameter differs only by case; renaming the
     * parameter to Uid would make it assign itself and leave the field unchanged.
     */
    public void setUid(String uid) {
        Uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAtime1Setother(String atime1Setother) {
        this.atime1Setother = atime1Setother;
    }

    public void setAtime1(String atime1) {
        this.atime1 = atime1;
    }

    public void setAtime2Setother(String atime2Setother) {
        this.atime2Setother = atime2Setother;
    }

    public void setAtime2(String atime2) {
        this.atime2 = atime2;
    }

    public void setAtime3Setother(String atime3Setother) {
        this.atime3Setother = atime3Setother;
    }

    public void setAtime3(String atime3) {
        this.atime3 = atime3;
    }

    public void setAtime4Setother(String atime4Setother) {
        this.atime4Setother = atime4Setother;
    }

    public void setAtime4(String atime4) {
        this.atime4 = atime4;
    }

    public void setAtime5Setother(String atime5Setother) {
        this.atime5Setother = atime5Setother;
    }

    public void setAtime5(String atime5) {
        this.atime5 = atime5;
    }

    public void setAtime6Setother(String atime6Setother) {
        this.atime6Setother = atime6Setother;
    }

    public void setAtime6(String atime6) {
        this.atime6 = atime6;
    }

    public void setWorktimeF(String worktimeF) {
        this.worktimeF = worktimeF;
    }

    public void setWorktimeB(String worktimeB) {
        this.worktimeB = worktimeB;
    }

    public void setWorkafterF(String workafterF) {
        this.workafterF = workafterF;
    }

    public void setWorkafterB(String workafterB) {
        this.workafterB = workafterB;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRanges(String ranges) {
        this.ranges = ranges;
    }

    public void setIsOut(String isOut) {
        this.isOut = isOut;
    }

    public void setLocationOn(String locationOn) {
        this.locationOn = locationOn;
    }

    public void setWifiOn(String wifiOn) {
        this.wifiOn = wifiOn;
    }

    public void setWifiAddr(String wifiAddr) {
        this.wifiAddr = wifiAddr;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWorkdate(String workdate) {
        this.workdate = workdate;
    }

    public void setCommute1(String commute1) {
        this.commute1 = commute1;
    }

    public void setCommute2(String commute2) {
        this.commute2 = commute2;
    }

    public void setCommute3(String commute3) {
        this.commute3 = commute3;
    }

    public void setCommute4(String commute4) {
        this.commute4 = commute4;
    }

    public void setCommute5(String commute5) {
        this.commute5 = commute5;
    }

    public void setCommute6(String commute6) {
        this.commute6 = commute6;
    }

    /**
     * Static accessor for the constant; it reports the class-wide id, not anything about a
     * particular instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
