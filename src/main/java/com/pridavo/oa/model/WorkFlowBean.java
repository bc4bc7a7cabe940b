/*
 * Holds one workflow entry as a mutable, serializable set of properties, each read and written
 * only through its own getter and setter, with no validation, conversion or side effects. Every
 * value except id is kept as a String, including the times and the numeric-looking ids, so any
 * parsing or comparison happens in the code that reads it. Instances are also the element type of
 * both lists in WorkFlowListBean.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets default Java serialization write every instance field below, and
 * since they are Strings and one int, a bean serializes with no extra work.
 */
public class WorkFlowBean implements Serializable {
    /**
     * Unlike every other field, id is a primitive int, so a bean that was never given an id reads
     * 0 rather than null, and that cannot be told apart from a real id of 0.
     */
    private int id;

    private String uid;
    private String opFlag;
    /**
     * This and the other time fields are plain Strings with no format enforced, so sorting them as
     * text only matches time order if every value uses the same fixed-width layout.
     */
    private String prcsTime;
    private String state;
    private String jbbz;//经办备注
    private String createTime;
    private String receive;
    private String avatar;
    private String deliverTime;
    private String runId;
    private String prcsFlag;
    private String userName;
    private String prcsId;
    private String flowPrcs;
    private String flowType;
    private String flowRun;
    private String receiptTime;//接收时间

    private String flowProcess;
    /**
     * flowId is a String here but an int in WorkNewType.ObjBean, so copying across needs
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    private String flowId;

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public String getFlowPrcs() {
        return flowPrcs;
    }

    public void setFlowPrcs(String flowPrcs) {
        this.flowPrcs = flowPrcs;
    }

    public String getPrcsId() {
        return prcsId;
    }

    public void setPrcsId(String prcsId) {
        this.prcsId = prcsId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPrcsFlag() {
        return prcsFlag;
    }

    public void setPrcsFlag(String prcsFlag) {
        this.prcsFlag = prcsFlag;
    }

    public String getRunId() {
        return runId;
    }

    public void setRunId(String runId) {
        this.runId = runId;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getJbbz() {
        return jbbz;
    }

    public void setJbbz(String jbbz) {
        this.jbbz = jbbz;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }

    public String getPrcsTime() {
        return prcsTime;
    }

    public void setPrcsTime(String prcsTime) {
        this.prcsTime = prcsTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFlowRun() {
        return flowRun;
    }

    public void setFlowRun(String flowRun) {
        this.flowRun = flowRun;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public String getFlowProcess() {
        return flowProcess;
    }

    public void setFlowProcess(String flowProcess) {
        this.flowProcess = flowProcess;
    }

    /**
     * Stores whatever is passed, null included; its getter sits further up, and bean tools pair
     * them by name, not by position.
     */
    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    private String sortName;
    private String bz;
    /**
     * ObjBean holds flowNo as an int, so a value like "007" parsed into it becomes 7 and loses its
     * leading zeros.
     */
    private String flowNo;//流程编号
    private String autoName;
    private String depName;//部门
    private String flowName;//流程名称
    private String runName;//流程工作名称
    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getFlowNo() {
        return flowNo;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }

    public String getAutoName() {
        return autoName;
    }

    public String getDepName() {
        return depName;
    }

    public String getFlowName() {
        return flowName;
    }

    public String getRunName() {
        return runName;
    }

    public void setAutoName(String autoName) {
        this.autoName = autoName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public void setRunName(String runName) {
        this.runName = runName;
    }
}
