/*
 * Holds a userPriv code with its privName and an mclick flag, and each setter stores its argument
 * as given.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

public class UserActorBean implements Serializable{
    private String userPriv;
    private String privName;
    /**
     * Because mclick is a Boolean object, it stays null until it is set, so a caller that unboxes
     * it to a boolean must set it first.
     */
    private Boolean mclick;//true为单选，false为多选

    public void setMclick(Boolean mclick) {
        this.mclick = mclick;
    }

    public Boolean getMclick() {
        return mclick;
    }

    public String getUserPriv() {
        return userPriv;
    }

    public String getPrivName() {
        return privName;
    }

    public void setUserPriv(String userPriv) {
        this.userPriv = userPriv;
    }

    public void setPrivName(String privName) {
        this.privName = privName;
    }
}
