/*
 * A serializable holder for one grid event, filled through setters. It carries the event's own
 * data (id, type and parent type, description, time, location, grid and people) plus strings that
 * tie it to a flow run and step. Two time fields sit side by side, eventTime as a long and
 * dateTime as text, and nothing keeps them in step. Attachments are kept as one JSON string, so
 * callers must parse it themselves.
 */
package com.pridavo.oa.model.cahe;

import java.io.Serializable;

/**
 * 网格事件;attachments2 为附件列表的 JSON 文本。
 */
public class EventInfoBean implements Serializable {

    private String eventId;
    private String eventType;
    private String eventTypeParent;
    private String eventInfo;
    /**
     * eventTime reads as 0 when never set, and that cannot be told apart from an explicit 0.
     */
    private long eventTime;
    /**
     * dateTime is independent text; setting eventTime does not update it, and setting it does not
     * update eventTime.
     */
    private String dateTime;
    private String location;
    /**
     * gridId is an int here, while CheckGridBean holds its grid id as a string. gridName carries
     * the readable label separately.
     */
    private int gridId;
    private String gridName;
    /**
     * userName and createrName are separate fields, each set on its own; filling one does not fill
     * the other.
     */
    private String userName;
    private String createrName;
    /**
     * flowId and the other flow fields here are all strings. flowId in particular is an int in
     * WorkDTO, so convert before matching the two.
     */
    private String flowId;
    private String flowPrcs;
    private String flowRunName;
    private String flowStatus;
    /**
     * prcsId and realPrcsId are both stored as given, and this class does not relate one to the
     * other.
     */
    private String prcsId;
    private String realPrcsId;
    private String rumId;
    private String step;
    /**
     * The JSON in attachments2 is neither parsed nor checked here, so a malformed value only fails
     * when a caller parses it.
     */
    private String attachments2;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventTypeParent() {
        return eventTypeParent;
    }

    public void setEventTypeParent(String eventTypeParent) {
        this.eventTypeParent = eventTypeParent;
    }

    public String getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(String eventInfo) {
        this.eventInfo = eventInfo;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getGridId() {
        return gridId;
    }

    public void setGridId(int gridId) {
        this.gridId = gridId;
    }

    public String getGridName() {
        return gridName;
    }

    public void setGridName(String gridName) {
        this.gridName = gridName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getFlowPrcs() {
        return flowPrcs;
    }

    public void setFlowPrcs(String flowPrcs) {
        this.flowPrcs = flowPrcs;
    }

    public String getFlowRunName() {
        return flowRunName;
    }

    public void setFlowRunName(String flowRunName) {
        this.flowRunName = flowRunName;
    }

    public String getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }

    public String getPrcsId() {
        return prcsId;
    }

    public void setPrcsId(String prcsId) {
        this.prcsId = prcsId;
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

    public String getAttachments2() {
        return attachments2;
    }

    public void setAttachments2(String attachments2) {
        this.attachments2 = attachments2;
    }
}
