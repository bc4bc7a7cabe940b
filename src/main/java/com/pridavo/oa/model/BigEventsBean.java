/*
 * Holds one office content item as plain strings: codeName and codeNo, content, creation time,
 * tag, title, uuid, right, compareYear, type and a start time. Every getter returns the stored
 * field and every setter overwrites it, with no checks. It does not implement Serializable, unlike
 * the attendance beans, so ObjectOutputStream rejects it with NotSerializableException.
 */
package com.pridavo.oa.model;

/**
 * 综合办公内容实体
 */
public class BigEventsBean {
    private String codeName;
    private String codeNo;
    private String content;
    /**
     * Times are text, so sorting by crTime or startTime compares strings; that matches time order
     * only when every value uses the same fixed-width format.
     */
    private String crTime;
    private String tag;//标签
    private String title;

    private String uuid;
    private String right;
    private String compareYear;
    private String type;
    private String startTime;//起始时间

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCompareYear() {
        return compareYear;
    }

    public void setCompareYear(String compareYear) {
        this.compareYear = compareYear;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public String getContent() {
        return content;
    }

    public String getCrTime() {
        return crTime;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCrTime(String crTime) {
        this.crTime = crTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
