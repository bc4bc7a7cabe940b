/*
 * A setter-and-getter holder for one unit's details in ten string fields. Each field stays null
 * until its setter runs. No field is validated, trimmed or formatted, so a blank value from the
 * source stays blank.
 */
package com.pridavo.oa.model;

/**
 * 单位信息。
 */
public class UnitBean {

    private String unitName;
    private String address;
    /**
     * telNo and faxNo are strings, so leading zeros and separators are kept as received.
     */
    private String telNo;
    private String faxNo;
    private String postNo;
    /**
     * The email and url values are not checked for form; any text is accepted.
     */
    private String email;
    private String url;
    private String bankName;
    /**
     * bankNo is text rather than a numeric type, so a long run of digits is stored in full and
     * cannot overflow.
     */
    private String bankNo;
    /**
     * content holds free text; this class sets no length limit.
     */
    private String content;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFaxNo(String faxNo) {
        this.faxNo = faxNo;
    }

    public String getPostNo() {
        return postNo;
    }

    public void setPostNo(String postNo) {
        this.postNo = postNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
