/*
 * Carries one check record as twenty String fields, each with a matching getter and setter and no
 * logic beyond storing and returning the value. Because every field is a String and the class
 * implements Serializable, an instance can be written with standard Java serialization without
 * further work. Fields start null, and no setter rejects null or empty input.
 */
package com.pridavo.oa.model.cahe;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; adding, removing
 * or retyping a field changes that value, and instances serialized before the change then fail to
 * deserialize.
 */
public class CheckInfoBean implements Serializable {

    /**
     * checkId is held as text, so ids are stored and compared as strings; no numeric parsing
     * happens here.
     */
    private String checkId;
    private String checkType;
    private String checkTypeUser;
    private String checkInfo;
    private String mark;
    /**
     * checkTime is kept as text with no format check, so any string, including an empty one, is
     * accepted.
     */
    private String checkTime;
    private String location;
    private String subCommunity;
    private String gridId;
    private String gridName;
    private String userId;
    private String userName;
    /**
     * Attachment data comes in two forms, the id and name pairs (attachmentId with attachmentName,
     * and attachmentId2 with attachmentName2) and the separate attachments1 and attachments2
     * strings; no setter updates one form from another.
     */
    private String attachmentId;
    private String attachmentName;
    private String attachmentId2;
    private String attachmentName2;
    /**
     * infoName and codeName are plain text fields that no code here ties to the check fields.
     */
    private String infoName;
    private String codeName;
    private String attachments1;
    private String attachments2;
    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public void setAttachmentId(String attachmentId){
        this.attachmentId = attachmentId;
    }
    public String getAttachmentId(){
        return this.attachmentId;
    }

    public void setAttachmentId2(String attachmentId2){
        this.attachmentId2 = attachmentId2;
    }
    public String getAttachmentId2(){
        return this.attachmentId2;
    }

    public void setAttachmentName(String attachmentName){
        this.attachmentName = attachmentName;
    }
    public String getAttachmentName(){
        return this.attachmentName;
    }

    public void setAttachmentName2(String attachmentName2){
        this.attachmentName2 = attachmentName2;
    }
    public String getAttachmentName2(){
        return this.attachmentName2;
    }

    public void setCheckId(String checkId){
        this.checkId = checkId;
    }
    public String getCheckId(){
        return this.checkId;
    }

    public void setCheckInfo(String checkInfo){
        this.checkInfo = checkInfo;
    }
    public String getCheckInfo(){
        return this.checkInfo;
    }

    public void setCheckTime(String checkTime){
        this.checkTime = checkTime;
    }
    public String getCheckTime(){
        return this.checkTime;
    }

    public void setCheckType(String checkType){
        this.checkType = checkType;
    }
    public String getCheckType(){
        return this.checkType;
    }

    public void setCheckTypeUser(String checkTypeUser){
        this.checkTypeUser = checkTypeUser;
    }
    public String getCheckTypeUser(){
        return this.checkTypeUser;
    }

    public void setGridId(String gridId){
        this.gridId = gridId;
    }
    public String getGridId(){
        return this.gridId;
    }

    public void setGridName(String gridName){
        this.gridName = gridName;
    }
    public String getGridName(){
        return this.gridName;
    }

    public void setLocation(String location){
        this.location = location;
    }
    public String getLocation(){
        return this.location;
    }

    public void setSubCommunity(String subCommunity){
        this.subCommunity = subCommunity;
    }
    public String getSubCommunity(){
        return this.subCommunity;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }
    public String getUserId(){
        return this.userId;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }
    public String getUserName(){
        return this.userName;
    }

    /**
     * Returns attachments2 as stored; it is independent of attachmentId2 and attachmentName2.
     */
    public String getAttachments2() {
        return attachments2;
    }

    public void setAttachments2(String attachments2) {
        this.attachments2 = attachments2;
    }

    public String getAttachments1() {
        return attachments1;
    }

    public void setAttachments1(String attachments1) {
        this.attachments1 = attachments1;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    /**
     * mark starts null and changes only through setMark.
     */
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
