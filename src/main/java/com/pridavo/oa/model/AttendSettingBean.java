/*
 * Holds one attendance setting as strings: the is* switches, the four work-time boundaries,
 * sign-in range and location, GPS and WiFi switches with the allowed MAC list, and three nested
 * holders of six numbered slots each. TimeEntity holds atime1 to atime6, SwitchEntity holds
 * atime1Setother to atime6Setother, and WorkEntity holds commute1 to commute6. The outer bean
 * references one of each through timeList, atimeSetotherList and commuteList, which are null until
 * set. The slots share only their numbering, so reading slot 3 means calling getAtime3,
 * getAtime3Setother and getCommute3 on the three holders. Locations is a separate holder for
 * coordinates and an address.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

public class AttendSettingBean implements Serializable{

    /**
     * Switches are kept as strings, not booleans, so checks compare text with equals rather than
     * using them as conditions; null means the value was never set.
     */
    private String isLeave;
    private String isGo;
    private String isTrip;
    private String isDuty;
    private String isOvertime;

    /**
     * Each of these three holds a single nested object, not a collection; the getters below spell
     * the type out fully qualified, which names the same nested classes the setters take.
     */
    private SwitchEntity atimeSetotherList;
    private TimeEntity timeList;
    private WorkEntity commuteList;
    private String sid;//用户ID
    private String uid;//考勤机ID
    private String title;//考勤机名称
    private String worktimeF;//上班时间
    private String worktimeB;
    private String workafterF;//下班时间
    private String workafterB;
    /**
     * Kept as text; any distance check must parse it first, and a null or non-numeric value makes
     * Integer.parseInt or Double.parseDouble throw.
     */
    private String ranges;//签到距离范围
    private String location;//位置
    private String isOut;//签到时间 0 只需要签到时间  1需要位置信息
    /**
     * locationOn and wifiOn are independent strings; the bean does not make either switch depend
     * on the other or on isOut.
     */
    private String locationOn;//1表示Gps，0表示关闭
    private String wifiOn;//1表示打开，0表示关闭
    /**
     * Because several MACs share this one string, a matching check must split on ','; a value
     * holding two MACs joined by one comma splits into two entries, and any spaces after the comma
     * stay in the pieces unless trimmed.
     */
    private String wifiAddr;//wifi mac 多个mac地址用逗号隔开
    private String wifiName;//wifi 名称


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

    public String getIsDuty() {
        return isDuty;
    }

    public void setIsDuty(String isDuty) {
        this.isDuty = isDuty;
    }

    public String getIsOvertime() {
        return isOvertime;
    }

    public void setIsOvertime(String isOvertime) {
        this.isOvertime = isOvertime;
    }

    public com.pridavo.oa.model.AttendSettingBean.SwitchEntity getAtimeSetotherList() {
        return atimeSetotherList;
    }

    public com.pridavo.oa.model.AttendSettingBean.TimeEntity getTimeList() {
        return timeList;
    }

    public com.pridavo.oa.model.AttendSettingBean.WorkEntity getCommuteList() {
        return commuteList;
    }

    public String getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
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

    public String getRanges() {
        return ranges;
    }

    public String getLocation() {
        return location;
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

    public void setAtimeSetotherList(SwitchEntity atimeSetotherList) {
        this.atimeSetotherList = atimeSetotherList;
    }

    public void setTimeList(TimeEntity timeList) {
        this.timeList = timeList;
    }

    public void setCommuteList(WorkEntity commuteList) {
        this.commuteList = commuteList;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setRanges(String ranges) {
        this.ranges = ranges;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Declared after the accessors but applies to the whole class; keeping it at 1L lets earlier
     * serialized settings load after fields are only added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Static nested, so it can be created without an AttendSettingBean, as new
     * AttendSettingBean.Locations(). Latitude and longitude are strings while location is a boxed
     * Float that may be null. No serialVersionUID is declared, so the serialization runtime
     * derives one from the class shape and any member change alters it.
     */
    public static class Locations implements Serializable {
        private String latitude;
        private String longitude;
        private String address;
        private Float location;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Float getLocation() {
            return location;
        }

        public void setLocation(Float location) {
            this.location = location;
        }

        /**
         * Builds a debug string field by field; string concatenation turns null into the text
         * null, so a fresh instance prints Locations{latitude='null', longitude='null',
         * address='null', location=null}.
         */
        @Override
        public String toString() {
            return "Locations{" +
                    "latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", address='" + address + '\'' +
                    ", location=" + location +
                    '}';
        }
    }

    /**
     * A non-static inner class: each instance keeps a reference to an enclosing AttendSettingBean,
     * so it must be created as outer.new TimeEntity(), and Java serialization writes that
     * enclosing bean along with it.
     */
    public class TimeEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The six slots have no array or index behind them; code that loops over slots has to call
         * each numbered accessor in turn.
         */
        private String atime1;
        private String atime2;
        private String atime3;
        private String atime4;
        private String atime5;
        private String atime6;

        public void setAtime1(String atime1) {
            this.atime1 = atime1;
        }

        public void setAtime2(String atime2) {
            this.atime2 = atime2;
        }

        public void setAtime3(String atime3) {
            this.atime3 = atime3;
        }

        public void setAtime4(String atime4) {
            this.atime4 = atime4;
        }

        public void setAtime5(String atime5) {
            this.atime5 = atime5;
        }

        public void setAtime6(String atime6) {
            this.atime6 = atime6;
        }

        public String getAtime1() {
            return atime1;
        }

        public String getAtime2() {
            return atime2;
        }

        public String getAtime3() {
            return atime3;
        }

        public String getAtime4() {
            return atime4;
        }

        public String getAtime5() {
            return atime5;
        }

        public String getAtime6() {
            return atime6;
        }
    }


    /**
     * Unlike TimeEntity and SwitchEntity this holder is static, so new
     * AttendSettingBean.WorkEntity() works on its own and carries no reference to an outer bean;
     * it also declares no serialVersionUID.
     */
    public static class WorkEntity implements Serializable {
        private String commute1;
        private String commute2;
        private String commute3;
        private String commute4;
        private String commute5;
        private String commute6;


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
    }

    /**
     * Inner class like TimeEntity, with the same need for an enclosing instance; its six values
     * follow the same 1 to 6 numbering as TimeEntity's slots, linked only through their names.
     */
    public class SwitchEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private String atime1Setother;
        private String atime2Setother;
        private String atime3Setother;
        private String atime4Setother;
        private String atime5Setother;
        private String atime6Setother;

        public String getAtime1Setother() {
            return atime1Setother;
        }

        public String getAtime2Setother() {
            return atime2Setother;
        }

        public String getAtime3Setother() {
            return atime3Setother;
        }

        public String getAtime4Setother() {
            return atime4Setother;
        }

        public String getAtime5Setother() {
            return atime5Setother;
        }

        public String getAtime6Setother() {
            return atime6Setother;
        }

        public void setAtime1Setother(String atime1Setother) {
            this.atime1Setother = atime1Setother;
        }

        public void setAtime6Setother(String atime6Setother) {
            this.atime6Setother = atime6Setother;
        }

        public void setAtime2Setother(String atime2Setother) {
            this.atime2Setother = atime2Setother;
        }

        public void setAtime3Setother(String atime3Setother) {
            this.atime3Setother = atime3Setother;
        }

        public void setAtime4Setother(String atime4Setother) {
            this.atime4Setother = atime4Setother;
        }

        public void setAtime5Setother(String atime5Setother) {
            this.atime5Setother = atime5Setother;
        }
    }
}
