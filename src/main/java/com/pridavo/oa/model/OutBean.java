/*
 * Carries one workflow record as plain strings: flow and run ids, process step id, name and real
 * id, step and flow-process fields, creator and department names, submit time, out type and the
 * opFlag and prFlag markers. It shares the process-tracking fields of LeaveBean, adds submitTime
 * and outType, and, unlike LeaveBean, does not implement Serializable. Each accessor touches only
 * its own field.
 */
package com.pridavo.oa.model;

/**
 * Without Serializable, writing an instance through Java serialization throws
 * NotSerializableException.
 */
public class OutBean {

    private String opFlag;

    public String getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }

    private String flowId;
    private String runId;
    private String submitTime;
    private String flowPrcs;
    private String createrName;
    /**
     * opFlag and prFlag are free text; nothing here limits their values, and each reads back null
     * until set.
     */
    private String prFlag;

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getRealPrcsId() {
        return realPrcsId;
    }

    public void setRealPrcsId(String realPrcsId) {
        this.realPrcsId = realPrcsId;
    }

    private String realPrcsId;

    public String getPrcsName() {
        return prcsName;
    }

    public void setPrcsName(String prcsName) {
        this.prcsName = prcsName;
    }

    private String prcsName;

    public String getPrFlag() {
        return prFlag;
    }

    public void setPrFlag(String prFlag) {
        this.prFlag = prFlag;
    }


    public String getPrcsId() {
        return prcsId;
    }

    public void setPrcsId(String prcsId) {
        this.prcsId = prcsId;
    }

    private String prcsId;

    public String getRunId() {
        return runId;
    }

    public void setRunId(String runId) {
        this.runId = runId;
    }


    private String deptName;

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    private String step;
    private String outType;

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

    public String getOutType() {
        return outType;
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

    public void setOutType(String outType) {
        this.outType = outType;
    }


}
