/*
 * Holds fifteen string fields with plain getters and setters and no checks or conversion; ids,
 * flags and step are all text, so numeric comparison needs parsing first. It implements neither
 * Serializable nor equals and hashCode, so two beans with equal fields are still different keys in
 * a HashMap or HashSet, and Java serialization rejects it.
 */
package com.pridavo.oa.model;

public class BusinessBean {
    /**
     * Both flags are strings with no fixed set of values in this class; compare them with equals,
     * since == on strings compares references.
     */
    private String prFlag;
    private String opFlag;
    /**
     * realPrcsId, prcsId and flowPrcs are separate fields with no link kept between them; setting
     * one does not update the others.
     */
    private String realPrcsId;
    private String runId;
    private String outId;
    private String step;
    private String flowId;
    private String prcsId;
    private String flowPrcs;
    private String prcsName;
    private String allow;
    private String reason;
    /**
     * recordTime is text; ordering records by it works only as a string comparison unless it is
     * parsed.
     */
    private String recordTime;


    private String createrName;
    private String deptName;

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

    public String getRealPrcsId() {
        return realPrcsId;
    }

    public void setRealPrcsId(String realPrcsId) {
        this.realPrcsId = realPrcsId;
    }

    public String getRunId() {
        return runId;
    }

    public void setRunId(String runId) {
        this.runId = runId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
    public String getAllow() {
        return allow;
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

    public String getOutId() {
        return outId;
    }

    public String getPrcsId() {
        return prcsId;
    }

    public String getPrcsName() {
        return prcsName;
    }

    public String getStep() {
        return step;
    }

    public void setAllow(String allow) {
        this.allow = allow;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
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

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public void setPrcsId(String prcsId) {
        this.prcsId = prcsId;
    }

    public void setPrcsName(String prcsName) {
        this.prcsName = prcsName;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
