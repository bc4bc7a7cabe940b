/*
 * Holds the identifiers and status flags of one mailbox entry, all as Strings, with getters and
 * setters that simply read and replace each field; any field that was never set reads as null.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

public class EmailIdBean implements Serializable {

    /**
     * bodyId and emailId are Strings here, while the nested status beans in EmailBean store them
     * as int.
     */
    private String bodyId;
    private String emailId;
    private String deleteFlag;
    private String readFlag;
    private String toId;

    public void setEmailId(String emailId){
        this.emailId = emailId;
    }

    public String getEmailId() {
        return this.emailId;
    }

    public String getBodyId() {
        return this.bodyId;
    }

    public String getDeleteFlag(){
        return this.deleteFlag;
    }

    public String getReadFlag() {
        return this.readFlag;
    }


    public String getToId() {
        return this.toId;
    }

    public void setBodyId(String bodyId) {
        this.bodyId = bodyId;
    }

    public void setDeleteFlag(String deleteFlag){
        this.deleteFlag = deleteFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

}
