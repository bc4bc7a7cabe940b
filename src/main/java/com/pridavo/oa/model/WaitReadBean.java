/*
 * A holder for one pending-read item, with six string fields set one at a time. runId and flowId
 * stay text, and createDate is not parsed into a date here.
 */
package com.pridavo.oa.model;

/**
 * 首页待阅部件中的一条。
 */
public class WaitReadBean {

    private String runId;
    private String runName;
    private String flowId;
    private String uid;
    private String userName;
    /**
     * createDate keeps whatever text was set; sorting by it gives plain string order.
     */
    private String createDate;

    public String getRunId() {
        return runId;
    }

    public void setRunId(String runId) {
        this.runId = runId;
    }

    public String getRunName() {
        return runName;
    }

    public void setRunName(String runName) {
        this.runName = runName;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
