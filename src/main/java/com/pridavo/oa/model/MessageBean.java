/*
 * Holds one message-center entry as a flat set of sixteen fields behind plain getters and setters,
 * with no logic of its own; one class covers every role named in the class comment, so whatever a
 * given entry does not fill keeps its default value.
 */
package com.pridavo.oa.model;

/**
 * 消息中心的一条消息;分组标题也用它(name、img、num、type)。
 */
public class MessageBean {

    private String type;
    private String qid;
    /**
     * bodyId and num are primitive ints, so an unset value reads 0 and cannot be told apart from a
     * real zero; every other field is a String and reads null when unset.
     */
    private int bodyId;
    private String remindUrl;
    /**
     * runId and flowId are Strings while bodyId is an int, so matching them against numeric ids
     * needs a parse or String.valueOf.
     */
    private String runId;
    private String flowId;
    private String handleType;
    private String content;
    private String uid;
    private String userName;
    private String avater;
    /**
     * sendTimeStr is already formatted text; the bean keeps no raw timestamp to sort or reformat
     * from.
     */
    private String sendTimeStr;
    /**
     * isAttach is text rather than a boolean, so a check on it compares strings with equals, and a
     * null value must be guarded first.
     */
    private String isAttach;
    private String name;
    private String img;
    private int num;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public int getBodyId() {
        return bodyId;
    }

    public void setBodyId(int bodyId) {
        this.bodyId = bodyId;
    }

    public String getRemindUrl() {
        return remindUrl;
    }

    public void setRemindUrl(String remindUrl) {
        this.remindUrl = remindUrl;
    }

    public String getRunId() {
        return runId;
    }

    public void setRunId(String runId) {
        this.runId = runId;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public String getSendTimeStr() {
        return sendTimeStr;
    }

    public void setSendTimeStr(String sendTimeStr) {
        this.sendTimeStr = sendTimeStr;
    }

    public String getIsAttach() {
        return isAttach;
    }

    public void setIsAttach(String isAttach) {
        this.isAttach = isAttach;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
