/*
 * Pairs a display name with a language code string and a selection flag.
 */
package com.pridavo.oa.model;

public class LanguageBean {

    private String name;
    private String lan;

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    /**
     * Boolean wrapper, so getSelect returns null until setSelect is called.
     */
    private Boolean isSelect;

    public String getName() {
        return name;
    }

    public String getLan() {
        return lan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }
}
