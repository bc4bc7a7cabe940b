/*
 * A holder for one flow row from a work query, filled through setters. flowId and workLevel are
 * ints, while runId stays a string, so the two ints read as 0 when never set. Since a workLevel of
 * 0 means normal, a row whose level was never set also looks normal. status and workLevelCHN are
 * free text stored next to the numbers, not derived from them here.
 */
package com.pridavo.oa.model;

/**
 * 工作查询结果中的一条流程;workLevel 为 0 表示普通。
 */
public class WorkDTO {

    private String runId;
    private String runName;
    private int flowId;
    private String flowName;
    private String userName;
    /**
     * beginTime is text and is not parsed here, so no date order is checked.
     */
    private String beginTime;
    private String status;
    /**
     * workLevel and workLevelCHN are set independently, and nothing keeps the text label in step
     * with the number.
     */
    private int workLevel;
    private String workLevelCHN;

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

    public int getFlowId() {
        return flowId;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getWorkLevel() {
        return workLevel;
    }

    public void setWorkLevel(int workLevel) {
        this.workLevel = workLevel;
    }

    public String getWorkLevelCHN() {
        return workLevelCHN;
    }

    public void setWorkLevelCHN(String workLevelCHN) {
        this.workLevelCHN = workLevelCHN;
    }
}
