/*
 * Holds String fields and a VoteItemBean list for one entry of a VoteBean voteTitleList. Its
 * accessors store and return values unchanged.
 */
package com.pridavo.oa.model;

import java.io.Serializable;
import java.util.List;

public class VoteBean2 implements Serializable{

    private String voteId;
    private String content;
    /**
     * parentId is a plain String with no object link here, so any matching to a parent happens
     * outside this bean.
     */
    private String parentId;
    private String subject;
    private String type;
    /**
     * sum is a String, so totals need parsing and nothing checks them against the items.
     */
    private String sum;
    /**
     * voteItemList is null until set, and it is kept by reference rather than copied.
     */
    private List<VoteItemBean> voteItemList;

    public List<VoteItemBean> getVoteItemList() {
        return voteItemList;
    }

    public void setVoteItemList(List<VoteItemBean> voteItemList) {
        this.voteItemList = voteItemList;
    }

    public String getContent() {
        return content;
    }

    public String getSum() {
        return sum;
    }

    public String getParentId() {
        return parentId;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }
}
