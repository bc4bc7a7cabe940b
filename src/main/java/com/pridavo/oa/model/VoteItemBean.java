/*
 * Holds one item as String fields plus a voteSelect flag. VoteBean and VoteBean2 both keep lists
 * of these items.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

public class VoteItemBean implements Serializable{
    private String itemId;
    private String itemName;
    /**
     * voteCount and sum are Strings that are never parsed here, so a non-numeric value is
     * accepted.
     */
    private String voteCount;
    private String voteId;
    private String voteUser;
    /**
     * voteSelect is a primitive boolean, so each item starts unselected and can never be null,
     * unlike the String fields.
     */
    private boolean voteSelect;
    private String sum;
    /**
     * edText is an independent String field that starts as null, and setting it changes no other
     * field.
     */
    private String edText;

    public String getEdText() {
        return edText;
    }

    public void setEdText(String edText) {
        this.edText = edText;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public boolean isVoteSelect() {
        return voteSelect;
    }

    public void setVoteSelect(boolean voteSelect) {
        this.voteSelect = voteSelect;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getVoteCount() {
        return voteCount;
    }

    public String getVoteId() {
        return voteId;
    }

    public String getVoteUser() {
        return voteUser;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setVoteUser(String voteUser) {
        this.voteUser = voteUser;
    }
}
