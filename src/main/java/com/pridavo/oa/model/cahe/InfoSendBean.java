/*
 * Carries one result as plain data: a boolean flag, a message, a single ObjectBean record and a
 * list of ObjBean records, each reachable through a getter and setter pair. No method validates,
 * copies or derives anything. Every setter stores the given value or reference as is, and every
 * getter hands it back unchanged. The two nested record types share sixteen fields with the same
 * names and types, and ObjectBean adds two more strings and two attachment lists. Nothing links
 * the single object to the list, so callers must fill and read each part on its own.
 */
package com.pridavo.oa.model.cahe;

import com.pridavo.oa.model.Attachment;

import java.util.List;

/**
 * A new instance starts with object, msg and obj null and flag false. These hold until the
 * matching setter runs, so readers must handle the unset case.
 */
public class InfoSendBean {

    private ObjectBean object;
    /**
     * Exposed as isFlag because it is a primitive boolean. It can never be null, so an unset bean
     * reads as false, the same as an explicit false.
     */
    private boolean flag;
    private String msg;
    /**
     * The field name and the nested type name differ from object and ObjectBean by only a few
     * letters. When editing, check which of the two is meant, since they hold different types and
     * are never kept in step.
     */
    private List<ObjBean> obj;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the returned list
     * changes this bean's contents directly.
     */
    public List<ObjBean> getObj() {
        return obj;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getObj. Passing null clears the field.
     */
    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Record type for the single object field. It holds the same sixteen fields as ObjBean plus
     * kongBai, kongBaia and the two attachment lists. There is no conversion to or from ObjBean,
     * so copying between the two must be done field by field.
     */
    public static class ObjectBean {

        private String attendants;
        private String conferenceTheme;
        /**
         * Held as a primitive long, so an unset value reads as 0 rather than null. Code that
         * checks for a missing time has to treat 0 as absent.
         */
        private long deliveryTime;
        private String enclosure;
        private String enclosureid;
        private String gridName;
        /**
         * Primitive int, so 0 is what an unset record reports, and the type offers no way to tell
         * an absent id from a real 0.
         */
        private int infoid;
        private String informationClassification;
        private String informationDelivery;
        private String kongBai;
        private String kongBaia;
        private String meetingContent;
        private String meetingPlace;
        private long meetingTime;
        private int numberParticipants;
        private String sendCommunityCommunity;
        private String userName;
        private String userid;
        /**
         * Both attachment lists start null and are stored by reference, like obj on the outer
         * class. They sit beside the strings enclosure and enclosureid, and no code here keeps the
         * strings and the lists consistent with each other.
         */
        private List<Attachment> attachments1;
        private List<Attachment> attachments2;

        public List<Attachment> getAttachments2() {
            return attachments2;
        }

        public void setAttachments2(List<Attachment> attachments2) {
            this.attachments2 = attachments2;
        }

        public String getKongBai() {
            return kongBai;
        }

        public void setKongBai(String kongBai) {
            this.kongBai = kongBai;
        }

        public String getKongBaia() {
            return kongBaia;
        }

        public void setKongBaia(String kongBaia) {
            this.kongBaia = kongBaia;
        }

        public List<Attachment> getAttachments1() {
            return attachments1;
        }

        public void setAttachments1(List<Attachment> attachments1) {
            this.attachments1 = attachments1;
        }

        public String getAttendants() {
            return attendants;
        }

        public void setAttendants(String attendants) {
            this.attendants = attendants;
        }

        public String getConferenceTheme() {
            return conferenceTheme;
        }

        public void setConferenceTheme(String conferenceTheme) {
            this.conferenceTheme = conferenceTheme;
        }

        public long getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(long deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getEnclosure() {
            return enclosure;
        }

        public void setEnclosure(String enclosure) {
            this.enclosure = enclosure;
        }

        public String getEnclosureid() {
            return enclosureid;
        }

        public void setEnclosureid(String enclosureid) {
            this.enclosureid = enclosureid;
        }

        public String getGridName() {
            return gridName;
        }

        public void setGridName(String gridName) {
            this.gridName = gridName;
        }

        public int getInfoid() {
            return infoid;
        }

        public void setInfoid(int infoid) {
            this.infoid = infoid;
        }

        public String getInformationClassification() {
            return informationClassification;
        }

        public void setInformationClassification(String informationClassification) {
            this.informationClassification = informationClassification;
        }

        public String getInformationDelivery() {
            return informationDelivery;
        }

        public void setInformationDelivery(String informationDelivery) {
            this.informationDelivery = informationDelivery;
        }

        public String getMeetingContent() {
            return meetingContent;
        }

        public void setMeetingContent(String meetingContent) {
            this.meetingContent = meetingContent;
        }

        public String getMeetingPlace() {
            return meetingPlace;
        }

        public void setMeetingPlace(String meetingPlace) {
            this.meetingPlace = meetingPlace;
        }

        public long getMeetingTime() {
            return meetingTime;
        }

        public void setMeetingTime(long meetingTime) {
            this.meetingTime = meetingTime;
        }

        public int getNumberParticipants() {
            return numberParticipants;
        }

        public void setNumberParticipants(int numberParticipants) {
            this.numberParticipants = numberParticipants;
        }

        public String getSendCommunityCommunity() {
            return sendCommunityCommunity;
        }

        public void setSendCommunityCommunity(String sendCommunityCommunity) {
            this.sendCommunityCommunity = sendCommunityCommunity;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

    }

    /**
     * Element type of the obj list. It repeats ObjectBean's sixteen shared fields but has no
     * attachment lists and no kongBai fields, so copying an ObjectBean into an ObjBean drops those
     * four values.
     */
    public static class ObjBean {

        private String attendants;
        private String conferenceTheme;
        private long deliveryTime;
        private String enclosure;
        private String enclosureid;
        private String gridName;
        private int infoid;
        private String informationClassification;
        private String informationDelivery;
        private String meetingContent;
        private String meetingPlace;
        /**
         * Like deliveryTime, a primitive long that reads 0 until set.
         */
        private long meetingTime;
        /**
         * Primitive int, so an unset record reports 0 participants, which the type cannot tell
         * apart from a real count of zero.
         */
        private int numberParticipants;
        private String sendCommunityCommunity;
        private String userName;
        private String userid;

        public String getAttendants() {
            return attendants;
        }

        public void setAttendants(String attendants) {
            this.attendants = attendants;
        }

        public String getConferenceTheme() {
            return conferenceTheme;
        }

        public void setConferenceTheme(String conferenceTheme) {
            this.conferenceTheme = conferenceTheme;
        }

        public String getEnclosure() {
            return enclosure;
        }

        public void setEnclosure(String enclosure) {
            this.enclosure = enclosure;
        }

        public String getEnclosureid() {
            return enclosureid;
        }

        public void setEnclosureid(String enclosureid) {
            this.enclosureid = enclosureid;
        }

        public String getGridName() {
            return gridName;
        }

        public void setGridName(String gridName) {
            this.gridName = gridName;
        }

        public int getInfoid() {
            return infoid;
        }

        public void setInfoid(int infoid) {
            this.infoid = infoid;
        }

        public String getInformationClassification() {
            return informationClassification;
        }

        public void setInformationClassification(String informationClassification) {
            this.informationClassification = informationClassification;
        }

        public String getInformationDelivery() {
            return informationDelivery;
        }

        public void setInformationDelivery(String informationDelivery) {
            this.informationDelivery = informationDelivery;
        }

        public String getMeetingContent() {
            return meetingContent;
        }

        public void setMeetingContent(String meetingContent) {
            this.meetingContent = meetingContent;
        }

        public String getMeetingPlace() {
            return meetingPlace;
        }

        public void setMeetingPlace(String meetingPlace) {
            this.meetingPlace = meetingPlace;
        }

        public long getMeetingTime() {
            return meetingTime;
        }

        public void setMeetingTime(long meetingTime) {
            this.meetingTime = meetingTime;
        }

        public int getNumberParticipants() {
            return numberParticipants;
        }

        public void setNumberParticipants(int numberParticipants) {
            this.numberParticipants = numberParticipants;
        }

        public String getSendCommunityCommunity() {
            return sendCommunityCommunity;
        }

        public void setSendCommunityCommunity(String sendCommunityCommunity) {
            this.sendCommunityCommunity = sendCommunityCommunity;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        /**
         * The deliveryTime accessors come last here, unlike in ObjectBean. Member order does not
         * change behaviour, so either layout can be kept.
         */
        public long getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(long deliveryTime) {
            this.deliveryTime = deliveryTime;
        }
    }
}
