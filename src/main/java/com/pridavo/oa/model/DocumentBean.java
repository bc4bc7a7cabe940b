/*
 * Holds one document record in a flat serializable bean where every field is a String, including
 * numeric-looking ones such as id, runId, flowId and step. Each getter returns the stored field
 * and each setter replaces it, with no checks, defaults or cross-field logic, so a field that was
 * never set reads as null. The field declarations are spread among the accessors, which Java
 * allows, and every accessor reaches its field wherever that field is declared.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure; changing the
 * field set changes that value and stops earlier serialized instances from deserializing.
 */
public class DocumentBean implements Serializable {
    /**
     * codeName, createTime, flowPrcs, prcsName, uid, opFlag, flowRunName, prcsTime and formLevel
     * have no field of the same name in DocSelectiveDTO, while documentType and flowName exist
     * only there.
     */
    private String codeName;
    private String createTime;
    private String createrName;
    /**
     * Kept as String, unlike the int field of the same name in DocSelectiveDTO; comparing it as a
     * number needs parsing first, and Integer.parseInt throws NumberFormatException on null or
     * non-numeric text.
     */
    private String flowId;
    private String flowPrcs;
    private String id;
    private String prcsName;
    private String printDate;
    private String realPrcsId;
    private String runId;
    private String step;
    private String title;
    private String uid;
    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Reads opFlag, which is declared just below; Java lets a method refer to a field declared
     * later in the class body.
     */
    public String getOpFlag() {
        return this.opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }

    private String opFlag;


    private String avatar;
    private String flowRunName;
    private String prcsTime;
    private String prFlag;
    private String tableName;

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFlowRunName() {
        return this.flowRunName;
    }

    public void setFlowRunName(String flowRunName) {
        this.flowRunName = flowRunName;
    }

    public String getPrcsTime() {
        return this.prcsTime;
    }

    public void setPrcsTime(String prcsTime) {
        this.prcsTime = prcsTime;
    }

    public String getPrFlag() {
        return this.prFlag;
    }

    public void setPrFlag(String prFlag) {
        this.prFlag = prFlag;
    }

    public String getTableName() {
        return this.tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRunId(String runId) {
        this.runId = runId;
    }

    public String getRunId() {
        return runId;
    }

    public String getRealPrcsId() {
        return this.realPrcsId;
    }

    public void setRealPrcsId(String realPrcsId) {
        this.realPrcsId = realPrcsId;
    }

    public String getPrintDate() {
        return this.printDate;
    }

    public void setPrintDate(String printDate) {
        this.printDate = printDate;
    }

    public String getCodeName() {
        return this.codeName;
    }

    public String getCreaterName() {
        return this.createrName;
    }

    public String getFlowId() {
        return this.flowId;
    }

    public String getFlowPrcs() {
        return this.flowPrcs;
    }


    public String getPrcsName() {
        return this.prcsName;
    }

    public String getStep() {
        return this.step;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setFlowPrcs(String flowPrcs) {
        this.flowPrcs = flowPrcs;
    }

    public void setPrcsName(String prcsName) {
        this.prcsName = prcsName;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    private String formLevel;

    public String getFormLevel() {
        return this.formLevel;
    }

    public void setFormLevel(String formLevel) {
        this.formLevel = formLevel;
    }
    private String workLevel;
    public String getWorkLevel() {
        return this.workLevel;
    }
    public void setWorkLevel(String workLevel){
        this.workLevel = workLevel;
    }
    /**
     * workLevelCHN is held independently of workLevel, so setting one leaves the other unchanged.
     */
    private String workLevelCHN;
    public String getWorkLevelCHN() {
        return this.workLevelCHN;
    }
    public void setWorkLevelCHN(String workLevelCHN) {
        this.workLevelCHN = workLevelCHN;
    }
}
