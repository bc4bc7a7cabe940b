/*
 * Holds a set of String fields for one VoteBean plus two nested lists. voteItemList holds
 * VoteItemBean entries, and voteTitleList holds VoteBean2 entries, each of which carries its own
 * VoteItemBean list. Counts such as voteCount and sum are kept as Strings, so any arithmetic
 * requires the caller to parse them. Unlike the nested types, this class is not Serializable.
 */
package com.pridavo.oa.model;

import java.util.List;

public class VoteBean {
    private String voteId;

    private String avatar;
    private String content;
    private String endDate;
    private String have;
    private String right;
    private String sendTime;
    private String subject;
    private String type;
    private String uid;
    private String userName;
    /**
     * Both lists start as null and the setters keep the references given, so changes a caller
     * makes later to a passed list show through the getter.
     */
    private List<VoteItemBean> voteItemList;
    /**
     * voteCount and sum are Strings with no parsing here, so a non-numeric value is stored without
     * error.
     */
    private String voteCount;
    private String sum;

    public String getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    /**
     * Returns the VoteBean2 list itself, which is null until setVoteTitleList runs.
     */
    public List<VoteBean2> getVoteTitleList() {
        return voteTitleList;
    }

    public void setVoteTitleList(List<VoteBean2> voteTitleList) {
        this.voteTitleList = voteTitleList;
    }

    /**
     * Declared after its accessors, this list's entries keep their own item lists, separate from
     * this bean's voteItemList.
     */
    private List<VoteBean2> voteTitleList;

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getHave() {
        return have;
    }

    public String getRight() {
        return right;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getVoteId() {
        return voteId;
    }

    public List<VoteItemBean> getVoteItemList() {
        return voteItemList;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHave(String have) {
        this.have = have;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    /**
     * Replaces the whole list reference rather than merging with any earlier list.
     */
    public void setVoteItemList(List<VoteItemBean> voteItemList) {
        this.voteItemList = voteItemList;
    }
}
