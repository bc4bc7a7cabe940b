/*
 * Holds one event as nine String fields, each reached through a getter and setter pair that stores
 * and returns the value unchanged with no checks or conversion, so any field never set reads as
 * null.
 */
package com.pridavo.oa.model;

/**
 * 首页网格事件部件中的一条事件。
 */
public class EventInfoBean {

    private String eventId;
    private String codeName;
    private String createrName;
    /**
     * dateTime is kept as text, so sorting events by it with string comparison is only
     * chronological if every value shares one fixed-width layout with the most significant part
     * first.
     */
    private String dateTime;
    /**
     * Every identifier here, flowId included, is a String, so comparisons on them must use equals
     * rather than ==.
     */
    private String flowId;
    private String flowRunName;
    private String realPrcsId;
    private String rumId;
    private String step;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getFlowRunName() {
        return flowRunName;
    }

    public void setFlowRunName(String flowRunName) {
        this.flowRunName = flowRunName;
    }

    public String getRealPrcsId() {
        return realPrcsId;
    }

    public void setRealPrcsId(String realPrcsId) {
        this.realPrcsId = realPrcsId;
    }

    public String getRumId() {
        return rumId;
    }

    public void setRumId(String rumId) {
        this.rumId = rumId;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
