/*
 * Holds one meeting room as a flat set of eighteen fields: descriptive Strings, paired id and name
 * Strings for equipment, managers, departments and people, a String of meeting data, an int
 * roomStatus, an applying user and a boolean select. Setters store values as given and getters
 * return them unchanged, with no parsing of the text fields. Being Serializable, an instance can
 * be written out whole, since every field is a String or a primitive.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * 会议室;roomStatus 为 0 表示所选时段空闲,meetingWithBLOBs 为该会议室会议列表的 JSON 文本,
 * select 为本地勾选状态。
 */
public class RoomBean implements Serializable {

    private String sid;
    private String mrName;
    /**
     * mrCapacity is text, so comparing it with a head count needs Integer.parseInt, which throws
     * NumberFormatException on a value that is not a plain integer.
     */
    private String mrCapacity;
    private String mrDevice;
    private String mrPlace;
    private String mrDesc;
    /**
     * Ids and names for equipment, managers, departments and people each come as two separate
     * Strings; nothing here splits them or checks that an id string and its name string line up.
     */
    private String equipmentIds;
    private String equipmentNames;
    private String managerids;
    private String managetnames;
    private String meetroomdept;
    private String meetroomdeptName;
    private String meetroomperson;
    private String meetroompersonName;
    /**
     * The bean keeps this as raw text, so reading individual meetings means parsing it each time,
     * and a null or malformed value reaches the parser unchanged.
     */
    private String meetingWithBLOBs;
    /**
     * Primitive int, so a room whose status was never set reads 0, the same as an explicit 0.
     */
    private int roomStatus;
    private String applyUser;
    /**
     * Primitive boolean that reads false until set; it is serialized along with every other field.
     */
    private boolean select;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getMrName() {
        return mrName;
    }

    public void setMrName(String mrName) {
        this.mrName = mrName;
    }

    public String getMrCapacity() {
        return mrCapacity;
    }

    public void setMrCapacity(String mrCapacity) {
        this.mrCapacity = mrCapacity;
    }

    public String getMrDevice() {
        return mrDevice;
    }

    public void setMrDevice(String mrDevice) {
        this.mrDevice = mrDevice;
    }

    public String getMrPlace() {
        return mrPlace;
    }

    public void setMrPlace(String mrPlace) {
        this.mrPlace = mrPlace;
    }

    public String getMrDesc() {
        return mrDesc;
    }

    public void setMrDesc(String mrDesc) {
        this.mrDesc = mrDesc;
    }

    public String getEquipmentIds() {
        return equipmentIds;
    }

    public void setEquipmentIds(String equipmentIds) {
        this.equipmentIds = equipmentIds;
    }

    public String getEquipmentNames() {
        return equipmentNames;
    }

    public void setEquipmentNames(String equipmentNames) {
        this.equipmentNames = equipmentNames;
    }

    public String getManagerids() {
        return managerids;
    }

    public void setManagerids(String managerids) {
        this.managerids = managerids;
    }

    public String getManagetnames() {
        return managetnames;
    }

    public void setManagetnames(String managetnames) {
        this.managetnames = managetnames;
    }

    public String getMeetroomdept() {
        return meetroomdept;
    }

    public void setMeetroomdept(String meetroomdept) {
        this.meetroomdept = meetroomdept;
    }

    public String getMeetroomdeptName() {
        return meetroomdeptName;
    }

    public void setMeetroomdeptName(String meetroomdeptName) {
        this.meetroomdeptName = meetroomdeptName;
    }

    public String getMeetroomperson() {
        return meetroomperson;
    }

    public void setMeetroomperson(String meetroomperson) {
        this.meetroomperson = meetroomperson;
    }

    public String getMeetroompersonName() {
        return meetroompersonName;
    }

    public void setMeetroompersonName(String meetroompersonName) {
        this.meetroompersonName = meetroompersonName;
    }

    public String getMeetingWithBLOBs() {
        return meetingWithBLOBs;
    }

    public void setMeetingWithBLOBs(String meetingWithBLOBs) {
        this.meetingWithBLOBs = meetingWithBLOBs;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getApplyUser() {
        return applyUser;
    }

    public void setApplyUser(String applyUser) {
        this.applyUser = applyUser;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
