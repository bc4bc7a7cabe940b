/*
 * Carries one document entry as a mutable serializable value object in which each private field
 * has a getter that returns it and a setter that replaces it, with no validation, conversion or
 * derived values. The fields flowId, id, prFlag, realPrcsId, runId and step are held as int, while
 * DocumentBean keeps fields of the same names as String, so moving data between the two needs
 * explicit parsing or formatting.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and previously serialized instances can then no longer be read.
 */
public class DocSelectiveDTO implements Serializable {

    private String avatar;
    private String createrName;
    private String documentType;
    /**
     * The int fields default to 0 when never set, so reading 0 from a getter does not show whether
     * the value was filled in or left unset.
     */
    private int flowId;
    private String flowName;
    private int id;
    private int prFlag;
    private String printDate;
    private int realPrcsId;
    private int runId;
    private int step;
    private String tableName;
    private String title;
    private String workLevel;
    /**
     * workLevelCHN is stored separately from workLevel, and neither setter touches the other
     * field, so callers have to set both for the two to match.
     */
    private String workLevelCHN;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String value) {
        this.avatar = value;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String value) {
        this.createrName = value;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String value) {
        this.documentType = value;
    }

    public int getFlowId() {
        return flowId;
    }

    public void setFlowId(int value) {
        this.flowId = value;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String value) {
        this.flowName = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public int getPrFlag() {
        return prFlag;
    }

    public void setPrFlag(int value) {
        this.prFlag = value;
    }

    public String getPrintDate() {
        return printDate;
    }

    public void setPrintDate(String value) {
        this.printDate = value;
    }

    public int getRealPrcsId() {
        return realPrcsId;
    }

    public void setRealPrcsId(int value) {
        this.realPrcsId = value;
    }

    public int getRunId() {
        return runId;
    }

    public void setRunId(int value) {
        this.runId = value;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int value) {
        this.step = value;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String value) {
        this.tableName = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getWorkLevel() {
        return workLevel;
    }

    public void setWorkLevel(String value) {
        this.workLevel = value;
    }

    public String getWorkLevelCHN() {
        return workLevelCHN;
    }

    public void setWorkLevelCHN(String value) {
        this.workLevelCHN = value;
    }
}
