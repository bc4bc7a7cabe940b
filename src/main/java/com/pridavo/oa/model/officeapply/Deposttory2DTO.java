/*
 * Holds one type's numeric id and name; the id reads as 0 and the name as null until their setters
 * run.
 */
package com.pridavo.oa.model.officeapply;

/**
 * 办公用品类型。
 */
public class Deposttory2DTO {

    private int id;
    private String typeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
