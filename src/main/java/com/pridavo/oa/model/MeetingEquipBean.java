/*
 * Describes one piece of meeting equipment by name, sid and status text, plus a selection flag.
 */
package com.pridavo.oa.model;

public class MeetingEquipBean {
    private String equipmentName;
    /**
     * Primitive boolean, so select starts false and getSelect can never return null, unlike the
     * Boolean flags in FileKnowBean and LanguageBean.
     */
    private boolean select;
    private String sid;
    private String status;

    public String getEquipmentName() {
        return equipmentName;
    }

    public String getSid() {
        return sid;
    }

    public String getStatus() {
        return status;
    }

    public boolean getSelect() {
        return select;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
