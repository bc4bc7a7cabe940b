/*
 * Carries one leave request through a workflow as plain text: the process step id, real id and
 * name, flow and run ids, step and flow-process fields, opFlag and prFlag markers, and the
 * applicant, department, leave type, annual leave, record time, allow and status fields. Every
 * field is a String, so numbers and dates arrive as text and any parsing falls to callers. Each
 * accessor reads or writes its own field only.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape, so adding or
 * removing members changes it and stops older serialized instances from being read back.
 */
public class LeaveBean implements Serializable{

    private String opFlag;

    public String getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }

    public String getPrFlag() {
        return prFlag;
    }

    public void setPrFlag(String prFlag) {
        this.prFlag = prFlag;
    }

    private String prFlag;
    /**
     * realPrcsId sits beside prcsId as an independent field; neither setter copies into the other.
     */
    private String realPrcsId;

    public String getRealPrcsId() {
        return realPrcsId;
    }

    public void setRealPrcsId(String realPrcsId) {
        this.realPrcsId = realPrcsId;
    }

    public String getPrcsName() {
        return prcsName;
    }

    public void setPrcsName(String prcsName) {
        this.prcsName = prcsName;
    }

    private String prcsName;

    public String getPrcsId() {
        return prcsId;
    }

    public void setPrcsId(String prcsId) {
        this.prcsId = prcsId;
    }

    private String prcsId;
    private String flowId;
    private String step;

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getRunId() {
        return runId;
    }

    public void setRunId(String runId) {
        this.runId = runId;
    }

    private String runId;
    private String userName;
    private String recordTime;
    /**
     * annualLeave is text like the rest, so any arithmetic on it needs parsing, and a null or
     * non-numeric value fails at the caller's parse rather than here.
     */
    private String annualLeave;
    private String flowPrcs;
    private String allow;
    private String createrName;
    private String leaveId;

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    private String leaveType;
    private String deptName;
    private String status;

    public String getAllow() {
        return allow;
    }

    public String getUserName() {
        return userName;
    }

    public String getAnnualLeave() {
        return annualLeave;
    }

    public String getCreaterName() {
        return createrName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getFlowPrcs() {
        return flowPrcs;
    }

    public String getLeaveId() {
        return leaveId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getStatus() {
        return status;
    }

    public void setAllow(String allow) {
        this.allow = allow;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAnnualLeave(String annualLeave) {
        this.annualLeave = annualLeave;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setFlowPrcs(String flowPrcs) {
        this.flowPrcs = flowPrcs;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
